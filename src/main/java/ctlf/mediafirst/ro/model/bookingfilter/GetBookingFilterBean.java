package ctlf.mediafirst.ro.model.bookingfilter;

/**
 * One filter label of the Get Booking tab and whether it is ticked.
 */
public class GetBookingFilterBean {

	private String status;
	private boolean selected;

	public GetBookingFilterBean(String status, boolean selected) {
		this.status = status;
		this.selected = selected;
	}

	public String getStatus(){
		return status;
	}

	public boolean isSelected(){
		return selected;
	}
}

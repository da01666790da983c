package ctlf.mediafirst.ro.model.driverstatus;

/**
 * One availability label ("Available", "Busy", "Unavailable") and whether it is the chosen one.
 */
public class DriverStatusBean {

	private String status;
	private boolean selected;

	public DriverStatusBean(String status, boolean selected) {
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

package ctlf.mediafirst.ro.model.tickets;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the ticket list. Status is 0 Closed, 1 New, 2 Pending, 3 Processing, 4 Solved,
 * 5 Unsolved; created_date is "yyyy-MM-dd'T'HH:mm:ss"; booking is a booking key or null.
 */
public class TicketsItem{

	@SerializedName("id")
	private int id;

	@SerializedName("booking")
	private String booking;

	@SerializedName("status")
	private int status;

	@SerializedName("created_date")
	private String createdDate;

	public int getId(){
		return id;
	}

	public String getBooking(){
		return booking;
	}

	public int getStatus(){
		return status;
	}

	public String getCreatedDate(){
		return createdDate;
	}
}

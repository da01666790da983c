package ctlf.mediafirst.ro.model.ticketdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the api/tickets/{id}/details answer. It is passed to the reply screen as a
 * Serializable extra, so it and everything it holds are Serializable.
 */
public class TicketsDetailResponse implements Serializable {

	@SerializedName("status")
	private int status;

	@SerializedName("ticket")
	private Ticket ticket;

	public int getStatus(){
		return status;
	}

	public Ticket getTicket(){
		return ticket;
	}
}

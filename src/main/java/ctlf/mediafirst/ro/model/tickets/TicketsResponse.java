/*
 * Read-only Gson model holding the top-level status code and the ticket rows, set only by
 * deserialization and returned as is.
 */
package ctlf.mediafirst.ro.model.tickets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the api/tickets/list answer.
 */
public class TicketsResponse{

	@SerializedName("status")
	private int status;

	@SerializedName("tickets")
	private List<TicketsItem> tickets;

	public int getStatus(){
		return status;
	}

	public List<TicketsItem> getTickets(){
		return tickets;
	}
}

/*
 * Read-only Gson model of one thread message. It is Serializable so that it can travel inside a
 * Ticket, and each field stays a raw String.
 */
package ctlf.mediafirst.ro.model.ticketdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One message of a ticket's thread; created_date is "yyyy-MM-dd'T'HH:mm:ss".
 */
public class MessagesItem implements Serializable {

	/**
	 * Left as unparsed text.
	 */
	@SerializedName("created_date")
	private String createdDate;

	@SerializedName("user")
	private String user;

	@SerializedName("message")
	private String message;

	public String getCreatedDate(){
		return createdDate;
	}

	public String getUser(){
		return user;
	}

	public String getMessage(){
		return message;
	}
}

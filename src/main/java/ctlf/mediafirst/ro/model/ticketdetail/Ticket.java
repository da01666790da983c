package ctlf.mediafirst.ro.model.ticketdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ctlf.mediafirst.ro.model.department.DepartmentsItem;

/**
 * One ticket with its thread. Status codes as in tickets.TicketsItem; booking may be null.
 * Departments use the same {id, name} item as the department list.
 */
public class Ticket implements Serializable {

	@SerializedName("id")
	private int id;

	@SerializedName("status")
	private int status;

	@SerializedName("booking")
	private String booking;

	@SerializedName("description")
	private String description;

	@SerializedName("departments")
	private List<DepartmentsItem> departments;

	@SerializedName("messages")
	private List<MessagesItem> messages;

	public int getId(){
		return id;
	}

	public int getStatus(){
		return status;
	}

	public String getBooking(){
		return booking;
	}

	public String getDescription(){
		return description;
	}

	public List<DepartmentsItem> getDepartments(){
		return departments;
	}

	public List<MessagesItem> getMessages(){
		return messages;
	}
}

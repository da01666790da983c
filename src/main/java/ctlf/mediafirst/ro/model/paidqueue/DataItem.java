package ctlf.mediafirst.ro.model.paidqueue;

import com.google.gson.annotations.SerializedName;

/**
 * One paid queue area. Status is "available", "JOINED" or anything else for a full queue. The
 * other values are text (Gson turns numbers into String) and callers expect them non-null.
 */
public class DataItem{

	@SerializedName("id")
	private int id;

	@SerializedName("name")
	private String name;

	@SerializedName("status")
	private String status;

	@SerializedName("drivers_in_queue")
	private String drivers_in_queue;

	@SerializedName("joined_at")
	private String joined_at;

	@SerializedName("number_in_list")
	private String number_in_list;

	@SerializedName("will_be_available_in")
	private String will_be_available_in;

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getStatus(){
		return status;
	}

	public String getDrivers_in_queue(){
		return drivers_in_queue;
	}

	public String getJoined_at(){
		return joined_at;
	}

	public String getNumber_in_list(){
		return number_in_list;
	}

	public String getWill_be_available_in(){
		return will_be_available_in;
	}
}

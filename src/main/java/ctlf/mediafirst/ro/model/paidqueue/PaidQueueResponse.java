package ctlf.mediafirst.ro.model.paidqueue;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the api/driver/queue/list answer: one entry per queue area.
 */
public class PaidQueueResponse{

	@SerializedName("status")
	private int status;

	@SerializedName("data")
	private List<DataItem> data;

	public int getStatus(){
		return status;
	}

	public List<DataItem> getData(){
		return data;
	}
}

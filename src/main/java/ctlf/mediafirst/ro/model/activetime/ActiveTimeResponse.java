package ctlf.mediafirst.ro.model.activetime;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the api/driver/timelogs answer: one entry per day.
 */
public class ActiveTimeResponse{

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

package ctlf.mediafirst.ro.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a plain {"status","message"} answer (paid queue join and leave).
 */
public class CommonResponse{

	@SerializedName("status")
	private int status;

	@SerializedName("message")
	private String message;

	public int getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}
}

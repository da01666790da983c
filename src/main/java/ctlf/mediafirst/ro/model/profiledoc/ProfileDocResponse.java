package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the api/driver answer (also returned by api/driver/{id}/update).
 */
public class ProfileDocResponse{

	@SerializedName("status")
	private int status;

	@SerializedName("driver")
	private Driver driver;

	public int getStatus(){
		return status;
	}

	public Driver getDriver(){
		return driver;
	}
}

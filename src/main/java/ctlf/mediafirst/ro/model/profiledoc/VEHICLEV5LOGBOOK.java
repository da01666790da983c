package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

/**
 * The vehicle_files VEHICLE_V5LOG_BOOK slot. Only its review status is read:
 * "APPROVED", "PENDING APPROVAL" or anything else.
 */
public class VEHICLEV5LOGBOOK{

	@SerializedName("status")
	private String status;

	public String getStatus(){
		return status;
	}
}

package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

/**
 * The vehicle_files VEHICLE_PHV_LICENSE slot. Only its review status is read:
 * "APPROVED", "PENDING APPROVAL" or anything else.
 */
public class VEHICLEPHVLICENSE{

	@SerializedName("status")
	private String status;

	public String getStatus(){
		return status;
	}
}

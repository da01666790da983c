package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

/**
 * The driver_files PCO_LICENSE slot. Only its review status is read:
 * "APPROVED", "PENDING APPROVAL" or anything else.
 */
public class PCOLICENSE{

	@SerializedName("status")
	private String status;

	public String getStatus(){
		return status;
	}
}

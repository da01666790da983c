package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

/**
 * Maps the driver's off_days_types object. Keys are capitalised day names. Nothing reads it yet.
 */
public class OffDaysTypes{

	@SerializedName("Monday")
	private String monday;

	@SerializedName("Tuesday")
	private String tuesday;

	@SerializedName("Wednesday")
	private String wednesday;

	@SerializedName("Thursday")
	private String thursday;

	@SerializedName("Friday")
	private String friday;

	@SerializedName("Saturday")
	private String saturday;

	@SerializedName("Sunday")
	private String sunday;
}

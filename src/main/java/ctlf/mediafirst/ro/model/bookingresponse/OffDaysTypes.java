/*
 * Holds the off_days_types object of a driver record, one String per weekday. Gson fills it by
 * matching the capitalized day names in the JSON to the lowercase fields. The setters and getters
 * pass values through unchanged, and toString lists all seven days.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

public class OffDaysTypes {

	/**
	 * Key matching is case-sensitive, so a JSON key "monday" would not match and the field would
	 * stay null. The fields are declared out of calendar order.
	 */
	@SerializedName("Monday")
	private String monday;

	@SerializedName("Thursday")
	private String thursday;

	@SerializedName("Friday")
	private String friday;

	@SerializedName("Sunday")
	private String sunday;

	@SerializedName("Wednesday")
	private String wednesday;

	@SerializedName("Tuesday")
	private String tuesday;

	@SerializedName("Saturday")
	private String saturday;

	public void setMonday(String monday){
		this.monday = monday;
	}

	public String getMonday(){
		return monday;
	}

	public void setThursday(String thursday){
		this.thursday = thursday;
	}

	public String getThursday(){
		return thursday;
	}

	public void setFriday(String friday){
		this.friday = friday;
	}

	public String getFriday(){
		return friday;
	}

	public void setSunday(String sunday){
		this.sunday = sunday;
	}

	public String getSunday(){
		return sunday;
	}

	public void setWednesday(String wednesday){
		this.wednesday = wednesday;
	}

	public String getWednesday(){
		return wednesday;
	}

	public void setTuesday(String tuesday){
		this.tuesday = tuesday;
	}

	public String getTuesday(){
		return tuesday;
	}

	public void setSaturday(String saturday){
		this.saturday = saturday;
	}

	public String getSaturday(){
		return saturday;
	}

	/**
	 * Unlike the other record classes, the labels are the lowercase field names, not the
	 * capitalized JSON keys. Days print in declaration order, Monday, Thursday, Friday, Sunday,
	 * Wednesday, Tuesday, Saturday, and an absent day prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"OffDaysTypes{" +
			"monday = '" + monday + '\'' + 
			",thursday = '" + thursday + '\'' + 
			",friday = '" + friday + '\'' + 
			",sunday = '" + sunday + '\'' + 
			",wednesday = '" + wednesday + '\'' + 
			",tuesday = '" + tuesday + '\'' + 
			",saturday = '" + saturday + '\'' + 
			"}";
		}
}

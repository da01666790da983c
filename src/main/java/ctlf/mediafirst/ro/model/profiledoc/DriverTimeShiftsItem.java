/*
 * Carries one entry of a driver's shift list as Gson reads it: a date, a location, and start and
 * end times for a day shift and a night shift. Every value stays a raw string, so nothing here
 * checks formats or parses dates. A key missing from the JSON leaves its field null.
 */
package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

public class DriverTimeShiftsItem{

	/**
	 * The date is kept as text exactly as received, so comparing or sorting dates needs parsing by
	 * the caller.
	 */
	@SerializedName("date")
	private String date;

	@SerializedName("night_time_shift_end")
	private String nightTimeShiftEnd;

	@SerializedName("day_time_shift_end")
	private String dayTimeShiftEnd;

	@SerializedName("day_time_shift_start")
	private String dayTimeShiftStart;

	@SerializedName("night_time_shift_start")
	private String nightTimeShiftStart;

	@SerializedName("location")
	private String location;

	public String getDate(){
		return date;
	}

	public void setDate(String date){
		this.date = date;
	}

	public String getNightTimeShiftEnd() {
		return nightTimeShiftEnd;
	}

	public void setNightTimeShiftEnd(String nightTimeShiftEnd) {
		this.nightTimeShiftEnd = nightTimeShiftEnd;
	}

	public String getDayTimeShiftEnd(){
		return dayTimeShiftEnd;
	}

	public void setDayTimeShiftEnd(String dayTimeShiftEnd){
		this.dayTimeShiftEnd = dayTimeShiftEnd;
	}

	public String getDayTimeShiftStart(){
		return dayTimeShiftStart;
	}

	public void setDayTimeShiftStart(String dayTimeShiftStart){
		this.dayTimeShiftStart = dayTimeShiftStart;
	}

	public String getNightTimeShiftStart(){
		return nightTimeShiftStart;
	}

	public void setNightTimeShiftStart(String nightTimeShiftStart){
		this.nightTimeShiftStart = nightTimeShiftStart;
	}

	public String getLocation(){
		return location;
	}

	public void setLocation(String location){
		this.location = location;
	}

	@Override
 	public String toString(){
		// Unlike the document classes beside it, these labels match the JSON keys, and null values
		// print as null.
		return 
			"DriverTimeShiftsItem{" + 
			"date = '" + date + '\'' + 
			",night_time_shift_end = '" + nightTimeShiftEnd + '\'' +
			",day_time_shift_end = '" + dayTimeShiftEnd + '\'' + 
			",day_time_shift_start = '" + dayTimeShiftStart + '\'' + 
			",night_time_shift_start = '" + nightTimeShiftStart + '\'' +
			",location = '" + location + '\'' +
			"}";
		}

}

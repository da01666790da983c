package ctlf.mediafirst.ro.model.activetime;

import com.google.gson.annotations.SerializedName;

/**
 * One day's time log: date "yyyy-MM-dd" and the day's total "H:MM".
 */
public class DataItem{

	@SerializedName("date")
	private String date;

	@SerializedName("daily_total")
	private String dailyTotal;

	public String getDate(){
		return date;
	}

	public String getDailyTotal(){
		return dailyTotal;
	}
}

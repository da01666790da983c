/*
 * Maps one booking extra from JSON through Gson, where each @SerializedName ties a field to its
 * JSON key. Setters and getters pass values through unchanged, and toString prints them using the
 * JSON key names.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

public class BookingExtra {

	@SerializedName("extra_details")
	private String extraDetails;

	/**
	 * Gson reads charge as a whole number, so a fractional JSON value such as 2.5 fails parsing. A
	 * missing or null key leaves the field at 0.
	 */
	@SerializedName("charge")
	private int charge;

	@SerializedName("name")
	private String name;

	@SerializedName("icon")
	private String icon;

	@SerializedName("short_name")
	private String shortName;

	@SerializedName("id")
	private int id;

	/**
	 * A missing or null key leaves these booleans false, which cannot be told apart from an
	 * explicit false.
	 */
	@SerializedName("pre_checked")
	private boolean preChecked;

	@SerializedName("priority")
	private int priority;

	@SerializedName("show_on_booking_form")
	private boolean showOnBookingForm;

	public void setExtraDetails(String extraDetails){
		this.extraDetails = extraDetails;
	}

	public String getExtraDetails(){
		return extraDetails;
	}

	public void setCharge(int charge){
		this.charge = charge;
	}

	public int getCharge(){
		return charge;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setIcon(String icon){
		this.icon = icon;
	}

	public String getIcon(){
		return icon;
	}

	public void setShortName(String shortName){
		this.shortName = shortName;
	}

	public String getShortName(){
		return shortName;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setPreChecked(boolean preChecked){
		this.preChecked = preChecked;
	}

	public boolean isPreChecked(){
		return preChecked;
	}

	public void setPriority(int priority){
		this.priority = priority;
	}

	public int getPriority(){
		return priority;
	}

	public void setShowOnBookingForm(boolean showOnBookingForm){
		this.showOnBookingForm = showOnBookingForm;
	}

	public boolean isShowOnBookingForm(){
		return showOnBookingForm;
	}

	/**
	 * Wraps each value in single quotes after its JSON key name. A null string prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"BookingExtra{" + 
			"extra_details = '" + extraDetails + '\'' + 
			",charge = '" + charge + '\'' + 
			",name = '" + name + '\'' + 
			",icon = '" + icon + '\'' + 
			",short_name = '" + shortName + '\'' + 
			",id = '" + id + '\'' + 
			",pre_checked = '" + preChecked + '\'' + 
			",priority = '" + priority + '\'' + 
			",show_on_booking_form = '" + showOnBookingForm + '\'' + 
			"}";
		}
}

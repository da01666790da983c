/*
 * Describes one car type as it appears nested under "car_type" in a booking, read by Gson into
 * fields whose @SerializedName values fix the JSON keys. Gson sets the fields by reflection, not
 * through the setters, and missing keys leave the Java defaults in place. The accessors only read
 * and write the fields, and no value is checked or combined with any other here, so any use of
 * these numbers happens in the calling code.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mutable holder with no equals or hashCode, so two instances with the same id are different
 * objects to collections.
 */
public class CarType{

	@SerializedName("image")
	private String image;

	@SerializedName("passengers")
	private int passengers;

	/**
	 * Every numeric setting in this class is an int, so a fractional JSON value such as 1.5 makes
	 * Gson throw, while a missing or null value leaves 0.
	 */
	@SerializedName("every_extra_distance_cost")
	private int everyExtraDistanceCost;

	@SerializedName("minimum_charge")
	private int minimumCharge;

	@SerializedName("every_extra_distance")
	private int everyExtraDistance;

	@SerializedName("description")
	private String description;

	@SerializedName("quick_quote_pricing")
	private int quickQuotePricing;

	@SerializedName("duration_extra_charge_after")
	private int durationExtraChargeAfter;

	@SerializedName("long_distance")
	private int longDistance;

	/**
	 * A JSON boolean is expected; a missing key, or a JSON null (which leaves the primitive
	 * untouched), gives false.
	 */
	@SerializedName("show_on_booking_form")
	private boolean showOnBookingForm;

	@SerializedName("price_unit")
	private int priceUnit;

	@SerializedName("duration_extra_charge")
	private int durationExtraCharge;

	@SerializedName("luggage")
	private int luggage;

	@SerializedName("hand_luggage")
	private int handLuggage;

	@SerializedName("name")
	private String name;

	@SerializedName("long_distance_adjustment")
	private int longDistanceAdjustment;

	@SerializedName("short_name")
	private String shortName;

	@SerializedName("max_price_undispatched_booking")
	private int maxPriceUndispatchedBooking;

	@SerializedName("id")
	private int id;

	@SerializedName("dynamic_pricing_charge")
	private int dynamicPricingCharge;

	/**
	 * Elements take their generic Gson shapes: numbers become Double, objects become maps and
	 * arrays become lists.
	 */
	@SerializedName("replacements")
	private List<Object> replacements;

	@SerializedName("tour_extra_price_per_hour")
	private int tourExtraPricePerHour;

	/**
	 * Read as a boolean, not a number, so a JSON status of 1 fails to deserialize rather than
	 * becoming true.
	 */
	@SerializedName("status")
	private boolean status;

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setPassengers(int passengers){
		this.passengers = passengers;
	}

	public int getPassengers(){
		return passengers;
	}

	public void setEveryExtraDistanceCost(int everyExtraDistanceCost){
		this.everyExtraDistanceCost = everyExtraDistanceCost;
	}

	public int getEveryExtraDistanceCost(){
		return everyExtraDistanceCost;
	}

	public void setMinimumCharge(int minimumCharge){
		this.minimumCharge = minimumCharge;
	}

	public int getMinimumCharge(){
		return minimumCharge;
	}

	public void setEveryExtraDistance(int everyExtraDistance){
		this.everyExtraDistance = everyExtraDistance;
	}

	public int getEveryExtraDistance(){
		return everyExtraDistance;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setQuickQuotePricing(int quickQuotePricing){
		this.quickQuotePricing = quickQuotePricing;
	}

	public int getQuickQuotePricing(){
		return quickQuotePricing;
	}

	public void setDurationExtraChargeAfter(int durationExtraChargeAfter){
		this.durationExtraChargeAfter = durationExtraChargeAfter;
	}

	public int getDurationExtraChargeAfter(){
		return durationExtraChargeAfter;
	}

	public void setLongDistance(int longDistance){
		this.longDistance = longDistance;
	}

	public int getLongDistance(){
		return longDistance;
	}

	public void setShowOnBookingForm(boolean showOnBookingForm){
		this.showOnBookingForm = showOnBookingForm;
	}

	public boolean isShowOnBookingForm(){
		return showOnBookingForm;
	}

	public void setPriceUnit(int priceUnit){
		this.priceUnit = priceUnit;
	}

	public int getPriceUnit(){
		return priceUnit;
	}

	public void setDurationExtraCharge(int durationExtraCharge){
		this.durationExtraCharge = durationExtraCharge;
	}

	public int getDurationExtraCharge(){
		return durationExtraCharge;
	}

	public void setLuggage(int luggage){
		this.luggage = luggage;
	}

	public int getLuggage(){
		return luggage;
	}

	public void setHandLuggage(int handLuggage){
		this.handLuggage = handLuggage;
	}

	public int getHandLuggage(){
		return handLuggage;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setLongDistanceAdjustment(int longDistanceAdjustment){
		this.longDistanceAdjustment = longDistanceAdjustment;
	}

	public int getLongDistanceAdjustment(){
		return longDistanceAdjustment;
	}

	public void setShortName(String shortName){
		this.shortName = shortName;
	}

	public String getShortName(){
		return shortName;
	}

	public void setMaxPriceUndispatchedBooking(int maxPriceUndispatchedBooking){
		this.maxPriceUndispatchedBooking = maxPriceUndispatchedBooking;
	}

	public int getMaxPriceUndispatchedBooking(){
		return maxPriceUndispatchedBooking;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setDynamicPricingCharge(int dynamicPricingCharge){
		this.dynamicPricingCharge = dynamicPricingCharge;
	}

	public int getDynamicPricingCharge(){
		return dynamicPricingCharge;
	}

	/**
	 * Stores the caller's list as given, so later changes to that list show through
	 * getReplacements.
	 */
	public void setReplacements(List<Object> replacements){
		this.replacements = replacements;
	}

	public List<Object> getReplacements(){
		return replacements;
	}

	public void setTourExtraPricePerHour(int tourExtraPricePerHour){
		this.tourExtraPricePerHour = tourExtraPricePerHour;
	}

	public int getTourExtraPricePerHour(){
		return tourExtraPricePerHour;
	}

	public void setStatus(boolean status){
		this.status = status;
	}

	public boolean isStatus(){
		return status;
	}

	@Override
 	public String toString(){
		// Debug string labelled with the JSON keys, each value in single quotes; a null name
		// prints as name = 'null', and a true status as status = 'true'.
		return 
			"CarType{" + 
			"image = '" + image + '\'' + 
			",passengers = '" + passengers + '\'' + 
			",every_extra_distance_cost = '" + everyExtraDistanceCost + '\'' + 
			",minimum_charge = '" + minimumCharge + '\'' + 
			",every_extra_distance = '" + everyExtraDistance + '\'' + 
			",description = '" + description + '\'' + 
			",quick_quote_pricing = '" + quickQuotePricing + '\'' + 
			",duration_extra_charge_after = '" + durationExtraChargeAfter + '\'' + 
			",long_distance = '" + longDistance + '\'' + 
			",show_on_booking_form = '" + showOnBookingForm + '\'' + 
			",price_unit = '" + priceUnit + '\'' + 
			",duration_extra_charge = '" + durationExtraCharge + '\'' + 
			",luggage = '" + luggage + '\'' + 
			",hand_luggage = '" + handLuggage + '\'' + 
			",name = '" + name + '\'' + 
			",long_distance_adjustment = '" + longDistanceAdjustment + '\'' + 
			",short_name = '" + shortName + '\'' + 
			",max_price_undispatched_booking = '" + maxPriceUndispatchedBooking + '\'' + 
			",id = '" + id + '\'' + 
			",dynamic_pricing_charge = '" + dynamicPricingCharge + '\'' + 
			",replacements = '" + replacements + '\'' + 
			",tour_extra_price_per_hour = '" + tourExtraPricePerHour + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}

/*
 * Maps one booking entry from JSON through Gson, with each @SerializedName binding a field to its
 * JSON key. Unlike GetBookingDataPojo, prices, counts, status and coordinates are typed here as
 * int, double and boolean, so Gson checks those types while parsing. Nested extras and car_type
 * are delegated to ExtrasItem and CarType. Accessors pass values through unchanged, and toString
 * lists every field under its JSON key.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingsAsapItem {

	/**
	 * Primitive fields stay at 0, 0.0 or false when their JSON key is missing or null, so a real
	 * zero looks the same as an absent value.
	 */
	@SerializedName("drivers_confirmed_number")
	private int driversConfirmedNumber;

	@SerializedName("destination_lng")
	private double destinationLng;

	@SerializedName("notes")
	private String notes;

	@SerializedName("pick_up_date_time")
	private String pickUpDateTime;

	@SerializedName("booking_date")
	private String bookingDate;

	@SerializedName("pick_up_address")
	private String pickUpAddress;

	/**
	 * Gson builds each element of this list as an ExtrasItem. A missing key leaves the list null
	 * rather than empty.
	 */
	@SerializedName("extras")
	private List<ExtrasItem> extras;

	@SerializedName("pick_up_post_code")
	private String pickUpPostCode;

	@SerializedName("pick_up_time")
	private String pickUpTime;

	/**
	 * Prices are ints, so a JSON value such as 12.5 makes Gson throw while parsing, whereas 12 or
	 * 12.0 reads as 12.
	 */
	@SerializedName("driver_price")
	private int driverPrice;

	@SerializedName("checkin_luggage")
	private String checkinLuggage;

	@SerializedName("client_alternative_email")
	private String clientAlternativeEmail;

	/**
	 * Nested JSON object mapped by CarType. It stays null when the key is missing.
	 */
	@SerializedName("car_type")
	private CarType carType;

	@SerializedName("quote_price")
	private int quotePrice;

	/**
	 * With element type Object, Gson fills this list with generic values: JSON objects become
	 * maps, numbers become Double, and strings stay strings. Callers must cast each element.
	 */
	@SerializedName("vias")
	private List<Object> vias;

	@SerializedName("destination_lat")
	private double destinationLat;

	@SerializedName("passengers_number")
	private int passengersNumber;

	@SerializedName("id")
	private int id;

	@SerializedName("override_price")
	private int overridePrice;

	/**
	 * Held as a double, unlike the String distance_unit in GetBookingDataPojo.
	 */
	@SerializedName("distance_unit")
	private double distanceUnit;

	@SerializedName("key")
	private String key;

	@SerializedName("pick_up_date")
	private String pickUpDate;

	@SerializedName("client_phone")
	private String clientPhone;

	@SerializedName("destination_address")
	private String destinationAddress;

	@SerializedName("destination_post_code")
	private String destinationPostCode;

	@SerializedName("client_first_name")
	private String clientFirstName;

	@SerializedName("client_email")
	private String clientEmail;

	/**
	 * Coordinates are doubles, so an absent coordinate reads as 0.0 instead of null.
	 */
	@SerializedName("pick_up_lat")
	private double pickUpLat;

	@SerializedName("create_account")
	private boolean createAccount;

	@SerializedName("pick_up_lng")
	private double pickUpLng;

	/**
	 * Parsed the same generic way as vias, with each element left untyped.
	 */
	@SerializedName("booking_data_serialized")
	private List<Object> bookingDataSerialized;

	@SerializedName("hand_luggage")
	private String handLuggage;

	@SerializedName("client_last_name")
	private String clientLastName;

	/**
	 * Kept as one raw string. Any splitting into separate drivers happens outside this class.
	 */
	@SerializedName("notified_drivers")
	private String notifiedDrivers;

	/**
	 * Status is an int here, while GetBookingDataPojo keeps status_ as a String.
	 */
	@SerializedName("status")
	private int status;

	@SerializedName("estimated_time")
	private String estimatedTime;

	public void setDriversConfirmedNumber(int driversConfirmedNumber){
		this.driversConfirmedNumber = driversConfirmedNumber;
	}

	public int getDriversConfirmedNumber(){
		return driversConfirmedNumber;
	}

	public void setDestinationLng(double destinationLng){
		this.destinationLng = destinationLng;
	}

	public double getDestinationLng(){
		return destinationLng;
	}

	public void setNotes(String notes){
		this.notes = notes;
	}

	public String getNotes(){
		return notes;
	}

	public void setPickUpDateTime(String pickUpDateTime){
		this.pickUpDateTime = pickUpDateTime;
	}

	public String getPickUpDateTime(){
		return pickUpDateTime;
	}

	public void setBookingDate(String bookingDate){
		this.bookingDate = bookingDate;
	}

	public String getBookingDate(){
		return bookingDate;
	}

	public void setPickUpAddress(String pickUpAddress){
		this.pickUpAddress = pickUpAddress;
	}

	public String getPickUpAddress(){
		return pickUpAddress;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getExtras.
	 */
	public void setExtras(List<ExtrasItem> extras){
		this.extras = extras;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this item.
	 */
	public List<ExtrasItem> getExtras(){
		return extras;
	}

	public void setPickUpPostCode(String pickUpPostCode){
		this.pickUpPostCode = pickUpPostCode;
	}

	public String getPickUpPostCode(){
		return pickUpPostCode;
	}

	public void setPickUpTime(String pickUpTime){
		this.pickUpTime = pickUpTime;
	}

	public String getPickUpTime(){
		return pickUpTime;
	}

	public void setDriverPrice(int driverPrice){
		this.driverPrice = driverPrice;
	}

	public int getDriverPrice(){
		return driverPrice;
	}

	public void setCheckinLuggage(String checkinLuggage){
		this.checkinLuggage = checkinLuggage;
	}

	public String getCheckinLuggage(){
		return checkinLuggage;
	}

	public void setClientAlternativeEmail(String clientAlternativeEmail){
		this.clientAlternativeEmail = clientAlternativeEmail;
	}

	public String getClientAlternativeEmail(){
		return clientAlternativeEmail;
	}

	public void setCarType(CarType carType){
		this.carType = carType;
	}

	public CarType getCarType(){
		return carType;
	}

	public void setQuotePrice(int quotePrice){
		this.quotePrice = quotePrice;
	}

	public int getQuotePrice(){
		return quotePrice;
	}

	public void setVias(List<Object> vias){
		this.vias = vias;
	}

	public List<Object> getVias(){
		return vias;
	}

	public void setDestinationLat(double destinationLat){
		this.destinationLat = destinationLat;
	}

	public double getDestinationLat(){
		return destinationLat;
	}

	public void setPassengersNumber(int passengersNumber){
		this.passengersNumber = passengersNumber;
	}

	public int getPassengersNumber(){
		return passengersNumber;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setOverridePrice(int overridePrice){
		this.overridePrice = overridePrice;
	}

	public int getOverridePrice(){
		return overridePrice;
	}

	public void setDistanceUnit(double distanceUnit){
		this.distanceUnit = distanceUnit;
	}

	public double getDistanceUnit(){
		return distanceUnit;
	}

	public void setKey(String key){
		this.key = key;
	}

	public String getKey(){
		return key;
	}

	public void setPickUpDate(String pickUpDate){
		this.pickUpDate = pickUpDate;
	}

	public String getPickUpDate(){
		return pickUpDate;
	}

	public void setClientPhone(String clientPhone){
		this.clientPhone = clientPhone;
	}

	public String getClientPhone(){
		return clientPhone;
	}

	public void setDestinationAddress(String destinationAddress){
		this.destinationAddress = destinationAddress;
	}

	public String getDestinationAddress(){
		return destinationAddress;
	}

	public void setDestinationPostCode(String destinationPostCode){
		this.destinationPostCode = destinationPostCode;
	}

	public String getDestinationPostCode(){
		return destinationPostCode;
	}

	public void setClientFirstName(String clientFirstName){
		this.clientFirstName = clientFirstName;
	}

	public String getClientFirstName(){
		return clientFirstName;
	}

	public void setClientEmail(String clientEmail){
		this.clientEmail = clientEmail;
	}

	public String getClientEmail(){
		return clientEmail;
	}

	public void setPickUpLat(double pickUpLat){
		this.pickUpLat = pickUpLat;
	}

	public double getPickUpLat(){
		return pickUpLat;
	}

	public void setCreateAccount(boolean createAccount){
		this.createAccount = createAccount;
	}

	public boolean isCreateAccount(){
		return createAccount;
	}

	public void setPickUpLng(double pickUpLng){
		this.pickUpLng = pickUpLng;
	}

	public double getPickUpLng(){
		return pickUpLng;
	}

	public void setBookingDataSerialized(List<Object> bookingDataSerialized){
		this.bookingDataSerialized = bookingDataSerialized;
	}

	public List<Object> getBookingDataSerialized(){
		return bookingDataSerialized;
	}

	public void setHandLuggage(String handLuggage){
		this.handLuggage = handLuggage;
	}

	public String getHandLuggage(){
		return handLuggage;
	}

	public void setClientLastName(String clientLastName){
		this.clientLastName = clientLastName;
	}

	public String getClientLastName(){
		return clientLastName;
	}

	public void setNotifiedDrivers(String notifiedDrivers){
		this.notifiedDrivers = notifiedDrivers;
	}

	public String getNotifiedDrivers(){
		return notifiedDrivers;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setEstimatedTime(String estimatedTime){
		this.estimatedTime = estimatedTime;
	}

	public String getEstimatedTime(){
		return estimatedTime;
	}

	/**
	 * Nested lists and carType print through their own toString. Null references print as 'null',
	 * and every value is wrapped in single quotes.
	 */
	@Override
 	public String toString(){
		return 
			"BookingsAsapItem{" + 
			"drivers_confirmed_number = '" + driversConfirmedNumber + '\'' + 
			",destination_lng = '" + destinationLng + '\'' + 
			",notes = '" + notes + '\'' + 
			",pick_up_date_time = '" + pickUpDateTime + '\'' + 
			",booking_date = '" + bookingDate + '\'' + 
			",pick_up_address = '" + pickUpAddress + '\'' + 
			",extras = '" + extras + '\'' + 
			",pick_up_post_code = '" + pickUpPostCode + '\'' + 
			",pick_up_time = '" + pickUpTime + '\'' + 
			",driver_price = '" + driverPrice + '\'' + 
			",checkin_luggage = '" + checkinLuggage + '\'' + 
			",client_alternative_email = '" + clientAlternativeEmail + '\'' + 
			",car_type = '" + carType + '\'' + 
			",quote_price = '" + quotePrice + '\'' + 
			",vias = '" + vias + '\'' + 
			",destination_lat = '" + destinationLat + '\'' + 
			",passengers_number = '" + passengersNumber + '\'' + 
			",id = '" + id + '\'' + 
			",override_price = '" + overridePrice + '\'' + 
			",distance_unit = '" + distanceUnit + '\'' + 
			",key = '" + key + '\'' + 
			",pick_up_date = '" + pickUpDate + '\'' + 
			",client_phone = '" + clientPhone + '\'' + 
			",destination_address = '" + destinationAddress + '\'' + 
			",destination_post_code = '" + destinationPostCode + '\'' + 
			",client_first_name = '" + clientFirstName + '\'' + 
			",client_email = '" + clientEmail + '\'' + 
			",pick_up_lat = '" + pickUpLat + '\'' + 
			",create_account = '" + createAccount + '\'' + 
			",pick_up_lng = '" + pickUpLng + '\'' + 
			",booking_data_serialized = '" + bookingDataSerialized + '\'' + 
			",hand_luggage = '" + handLuggage + '\'' + 
			",client_last_name = '" + clientLastName + '\'' + 
			",notified_drivers = '" + notifiedDrivers + '\'' + 
			",status = '" + status + '\'' + 
			",estimated_time = '" + estimatedTime + '\'' + 
			"}";
		}
}

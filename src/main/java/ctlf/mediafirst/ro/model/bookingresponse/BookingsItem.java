/*
 * Holds one booking record read from JSON with Gson: each field's @SerializedName fixes the JSON
 * key, so the Java field names can change without affecting the wire format. Gson fills the fields
 * directly by reflection rather than through the setters, and any key missing from the JSON leaves
 * its field at the Java default (0, 0.0, false or null). Nested objects are read into CarType,
 * ClientUser, Payment, Driver and ExtrasItem by the same rules. No field is checked or derived
 * here, so callers must handle null strings, null lists and zero numbers themselves.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Plain mutable holder with no constructor logic and no equals or hashCode, so two bookings with
 * the same id compare equal only if they are the same instance.
 */
public class BookingsItem{

	/**
	 * A JSON null for this or any other primitive field leaves it at its default (0 or false)
	 * rather than failing, so a 0 here cannot be told apart from an absent or null value.
	 */
	@SerializedName("drivers_confirmed_number")
	private int driversConfirmedNumber;

	/**
	 * Price fields are ints, so a JSON value with a fraction such as 12.5 makes Gson throw instead
	 * of rounding, while 12 or "12" reads as 12.
	 */
	@SerializedName("original_price")
	private int originalPrice;

	@SerializedName("destination_map_address")
	private String destinationMapAddress;

	/**
	 * Coordinates are doubles and accept any JSON number; with no key present both lat and lng
	 * stay 0.0, which is a valid point, so absence cannot be detected from the value alone.
	 */
	@SerializedName("destination_lng")
	private double destinationLng;

	/**
	 * Dates and times are kept as raw strings and never parsed in this class, so their format is
	 * whatever the server sends. A JSON number here is read as its literal text, e.g. 1030 becomes
	 * "1030".
	 */
	@SerializedName("pick_up_date_time")
	private String pickUpDateTime;

	@SerializedName("booking_source_type")
	private int bookingSourceType;

	@SerializedName("pick_up_time")
	private String pickUpTime;

	@SerializedName("checkin_luggage")
	private String checkinLuggage;

	@SerializedName("pickup_address_category")
	private String pickupAddressCategory;

	/**
	 * Read as a nested object using CarType's own keys; JSON null or a missing key leaves this
	 * null.
	 */
	@SerializedName("car_type")
	private CarType carType;

	/**
	 * With element type Object, Gson builds each element by its JSON shape: numbers become Double
	 * (so 3 reads as 3.0), objects become maps, arrays become lists, and strings and booleans stay
	 * as they are.
	 */
	@SerializedName("voip_records")
	private List<Object> voipRecords;

	@SerializedName("vias")
	private List<Object> vias;

	@SerializedName("last_opened_date")
	private String lastOpenedDate;

	@SerializedName("pick_up_map_address")
	private String pickUpMapAddress;

	/**
	 * Unlike cc_fee below, this fee is a double and so accepts fractional values; the two keys are
	 * separate and nothing here links them.
	 */
	@SerializedName("bookingform_c_c_fee")
	private double bookingformCCFee;

	@SerializedName("destination_lat")
	private double destinationLat;

	@SerializedName("passengers_number")
	private int passengersNumber;

	/**
	 * Nested object read with the same rules as car_type; it stays null when the key is missing.
	 */
	@SerializedName("client_user")
	private ClientUser clientUser;

	@SerializedName("payment")
	private Payment payment;

	@SerializedName("id")
	private int id;

	@SerializedName("override_price")
	private int overridePrice;

	@SerializedName("distance_unit")
	private double distanceUnit;

	@SerializedName("need_send_to_driver")
	private boolean needSendToDriver;

	@SerializedName("client_phone")
	private String clientPhone;

	@SerializedName("waiting_time")
	private int waitingTime;

	@SerializedName("job_waiting_time")
	private int jobWaitingTime;

	@SerializedName("cc_fee")
	private int ccFee;

	@SerializedName("dropoff_address_category")
	private String dropoffAddressCategory;

	@SerializedName("last_opened_user")
	private String lastOpenedUser;

	@SerializedName("hand_luggage")
	private String handLuggage;

	/**
	 * A JSON boolean is required here; a value such as 1 or "yes" is not coerced and makes
	 * deserialization fail.
	 */
	@SerializedName("updated")
	private boolean updated;

	@SerializedName("status")
	private int status;

	@SerializedName("estimated_time")
	private String estimatedTime;

	@SerializedName("booking_date")
	private String bookingDate;

	@SerializedName("pick_up_address")
	private String pickUpAddress;

	/**
	 * Unlike the List<Object> fields, each element is built as an ExtrasItem; an empty JSON array
	 * gives an empty list, while a missing key gives null.
	 */
	@SerializedName("extras")
	private List<ExtrasItem> extras;

	@SerializedName("pick_up_post_code")
	private String pickUpPostCode;

	@SerializedName("automatic_assignment")
	private boolean automaticAssignment;

	@SerializedName("driver_price")
	private int driverPrice;

	@SerializedName("quote_price")
	private int quotePrice;

	@SerializedName("key")
	private String key;

	@SerializedName("pick_up_date")
	private String pickUpDate;

	@SerializedName("destination_address")
	private String destinationAddress;

	@SerializedName("destination_post_code")
	private String destinationPostCode;

	@SerializedName("flight_landing_time_was_changed")
	private boolean flightLandingTimeWasChanged;

	@SerializedName("client_first_name")
	private String clientFirstName;

	@SerializedName("client_email")
	private String clientEmail;

	@SerializedName("pick_up_lat")
	private double pickUpLat;

	@SerializedName("create_account")
	private boolean createAccount;

	@SerializedName("expire_broadcast_date")
	private String expireBroadcastDate;

	@SerializedName("pick_up_lng")
	private double pickUpLng;

	/**
	 * Elements take the generic shapes described for voip_records, so any number inside arrives as
	 * a Double.
	 */
	@SerializedName("booking_data_serialized")
	private List<Object> bookingDataSerialized;

	/**
	 * Each element must be a JSON string, number or boolean; numbers and booleans are kept as
	 * their text, so true becomes "true".
	 */
	@SerializedName("source_types")
	private List<String> sourceTypes;

	@SerializedName("client_last_name")
	private String clientLastName;

	/**
	 * Nested object; null when the booking has no driver key in the JSON.
	 */
	@SerializedName("driver")
	private Driver driver;

	public void setDriversConfirmedNumber(int driversConfirmedNumber){
		this.driversConfirmedNumber = driversConfirmedNumber;
	}

	public int getDriversConfirmedNumber(){
		return driversConfirmedNumber;
	}

	public void setOriginalPrice(int originalPrice){
		this.originalPrice = originalPrice;
	}

	public int getOriginalPrice(){
		return originalPrice;
	}

	public void setDestinationMapAddress(String destinationMapAddress){
		this.destinationMapAddress = destinationMapAddress;
	}

	public String getDestinationMapAddress(){
		return destinationMapAddress;
	}

	public void setDestinationLng(double destinationLng){
		this.destinationLng = destinationLng;
	}

	public double getDestinationLng(){
		return destinationLng;
	}

	public void setPickUpDateTime(String pickUpDateTime){
		this.pickUpDateTime = pickUpDateTime;
	}

	public String getPickUpDateTime(){
		return pickUpDateTime;
	}

	public void setBookingSourceType(int bookingSourceType){
		this.bookingSourceType = bookingSourceType;
	}

	public int getBookingSourceType(){
		return bookingSourceType;
	}

	public void setPickUpTime(String pickUpTime){
		this.pickUpTime = pickUpTime;
	}

	public String getPickUpTime(){
		return pickUpTime;
	}

	public void setCheckinLuggage(String checkinLuggage){
		this.checkinLuggage = checkinLuggage;
	}

	public String getCheckinLuggage(){
		return checkinLuggage;
	}

	public void setPickupAddressCategory(String pickupAddressCategory){
		this.pickupAddressCategory = pickupAddressCategory;
	}

	public String getPickupAddressCategory(){
		return pickupAddressCategory;
	}

	public void setCarType(CarType carType){
		this.carType = carType;
	}

	public CarType getCarType(){
		return carType;
	}

	/**
	 * The setter stores the caller's list and the getter returns the stored list itself, so
	 * changes made through either reference change this booking too; all list fields behave this
	 * way.
	 */
	public void setVoipRecords(List<Object> voipRecords){
		this.voipRecords = voipRecords;
	}

	public List<Object> getVoipRecords(){
		return voipRecords;
	}

	public void setVias(List<Object> vias){
		this.vias = vias;
	}

	public List<Object> getVias(){
		return vias;
	}

	public void setLastOpenedDate(String lastOpenedDate){
		this.lastOpenedDate = lastOpenedDate;
	}

	public String getLastOpenedDate(){
		return lastOpenedDate;
	}

	public void setPickUpMapAddress(String pickUpMapAddress){
		this.pickUpMapAddress = pickUpMapAddress;
	}

	public String getPickUpMapAddress(){
		return pickUpMapAddress;
	}

	public void setBookingformCCFee(double bookingformCCFee){
		this.bookingformCCFee = bookingformCCFee;
	}

	public double getBookingformCCFee(){
		return bookingformCCFee;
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

	public void setClientUser(ClientUser clientUser){
		this.clientUser = clientUser;
	}

	public ClientUser getClientUser(){
		return clientUser;
	}

	public void setPayment(Payment payment){
		this.payment = payment;
	}

	public Payment getPayment(){
		return payment;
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

	/**
	 * Boolean accessors use the is-prefix; Gson ignores accessors, so renaming them does not
	 * change the JSON mapping.
	 */
	public void setNeedSendToDriver(boolean needSendToDriver){
		this.needSendToDriver = needSendToDriver;
	}

	public boolean isNeedSendToDriver(){
		return needSendToDriver;
	}

	public void setClientPhone(String clientPhone){
		this.clientPhone = clientPhone;
	}

	public String getClientPhone(){
		return clientPhone;
	}

	public void setWaitingTime(int waitingTime){
		this.waitingTime = waitingTime;
	}

	public int getWaitingTime(){
		return waitingTime;
	}

	public void setJobWaitingTime(int jobWaitingTime){
		this.jobWaitingTime = jobWaitingTime;
	}

	public int getJobWaitingTime(){
		return jobWaitingTime;
	}

	public void setCcFee(int ccFee){
		this.ccFee = ccFee;
	}

	public int getCcFee(){
		return ccFee;
	}

	public void setDropoffAddressCategory(String dropoffAddressCategory){
		this.dropoffAddressCategory = dropoffAddressCategory;
	}

	public String getDropoffAddressCategory(){
		return dropoffAddressCategory;
	}

	public void setLastOpenedUser(String lastOpenedUser){
		this.lastOpenedUser = lastOpenedUser;
	}

	public String getLastOpenedUser(){
		return lastOpenedUser;
	}

	public void setHandLuggage(String handLuggage){
		this.handLuggage = handLuggage;
	}

	public String getHandLuggage(){
		return handLuggage;
	}

	public void setUpdated(boolean updated){
		this.updated = updated;
	}

	public boolean isUpdated(){
		return updated;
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

	public void setExtras(List<ExtrasItem> extras){
		this.extras = extras;
	}

	public List<ExtrasItem> getExtras(){
		return extras;
	}

	public void setPickUpPostCode(String pickUpPostCode){
		this.pickUpPostCode = pickUpPostCode;
	}

	public String getPickUpPostCode(){
		return pickUpPostCode;
	}

	public void setAutomaticAssignment(boolean automaticAssignment){
		this.automaticAssignment = automaticAssignment;
	}

	public boolean isAutomaticAssignment(){
		return automaticAssignment;
	}

	public void setDriverPrice(int driverPrice){
		this.driverPrice = driverPrice;
	}

	public int getDriverPrice(){
		return driverPrice;
	}

	public void setQuotePrice(int quotePrice){
		this.quotePrice = quotePrice;
	}

	public int getQuotePrice(){
		return quotePrice;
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

	public void setFlightLandingTimeWasChanged(boolean flightLandingTimeWasChanged){
		this.flightLandingTimeWasChanged = flightLandingTimeWasChanged;
	}

	public boolean isFlightLandingTimeWasChanged(){
		return flightLandingTimeWasChanged;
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

	public void setExpireBroadcastDate(String expireBroadcastDate){
		this.expireBroadcastDate = expireBroadcastDate;
	}

	public String getExpireBroadcastDate(){
		return expireBroadcastDate;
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

	public void setSourceTypes(List<String> sourceTypes){
		this.sourceTypes = sourceTypes;
	}

	public List<String> getSourceTypes(){
		return sourceTypes;
	}

	public void setClientLastName(String clientLastName){
		this.clientLastName = clientLastName;
	}

	public String getClientLastName(){
		return clientLastName;
	}

	public void setDriver(Driver driver){
		this.driver = driver;
	}

	public Driver getDriver(){
		return driver;
	}

	@Override
 	public String toString(){
		// Builds a debug string labelled with the JSON keys, each value wrapped in single quotes
		// and separated by commas with no space, e.g. id 7 renders as ",id = '7'". Nested objects
		// and lists print through their own toString, and null values print as null. The field
		// order is fixed by this concatenation rather than by the JSON.
		return 
			"BookingsItem{" + 
			"drivers_confirmed_number = '" + driversConfirmedNumber + '\'' + 
			",original_price = '" + originalPrice + '\'' + 
			",destination_map_address = '" + destinationMapAddress + '\'' + 
			",destination_lng = '" + destinationLng + '\'' + 
			",pick_up_date_time = '" + pickUpDateTime + '\'' + 
			",booking_source_type = '" + bookingSourceType + '\'' + 
			",pick_up_time = '" + pickUpTime + '\'' + 
			",checkin_luggage = '" + checkinLuggage + '\'' + 
			",pickup_address_category = '" + pickupAddressCategory + '\'' + 
			",car_type = '" + carType + '\'' + 
			",voip_records = '" + voipRecords + '\'' + 
			",vias = '" + vias + '\'' + 
			",last_opened_date = '" + lastOpenedDate + '\'' + 
			",pick_up_map_address = '" + pickUpMapAddress + '\'' + 
			",bookingform_c_c_fee = '" + bookingformCCFee + '\'' + 
			",destination_lat = '" + destinationLat + '\'' + 
			",passengers_number = '" + passengersNumber + '\'' + 
			",client_user = '" + clientUser + '\'' + 
			",payment = '" + payment + '\'' + 
			",id = '" + id + '\'' + 
			",override_price = '" + overridePrice + '\'' + 
			",distance_unit = '" + distanceUnit + '\'' + 
			",need_send_to_driver = '" + needSendToDriver + '\'' + 
			",client_phone = '" + clientPhone + '\'' + 
			",waiting_time = '" + waitingTime + '\'' + 
			",job_waiting_time = '" + jobWaitingTime + '\'' + 
			",cc_fee = '" + ccFee + '\'' + 
			",dropoff_address_category = '" + dropoffAddressCategory + '\'' + 
			",last_opened_user = '" + lastOpenedUser + '\'' + 
			",hand_luggage = '" + handLuggage + '\'' + 
			",updated = '" + updated + '\'' + 
			",status = '" + status + '\'' + 
			",estimated_time = '" + estimatedTime + '\'' + 
			",booking_date = '" + bookingDate + '\'' + 
			",pick_up_address = '" + pickUpAddress + '\'' + 
			",extras = '" + extras + '\'' + 
			",pick_up_post_code = '" + pickUpPostCode + '\'' + 
			",automatic_assignment = '" + automaticAssignment + '\'' + 
			",driver_price = '" + driverPrice + '\'' + 
			",quote_price = '" + quotePrice + '\'' + 
			",key = '" + key + '\'' + 
			",pick_up_date = '" + pickUpDate + '\'' + 
			",destination_address = '" + destinationAddress + '\'' + 
			",destination_post_code = '" + destinationPostCode + '\'' + 
			",flight_landing_time_was_changed = '" + flightLandingTimeWasChanged + '\'' + 
			",client_first_name = '" + clientFirstName + '\'' + 
			",client_email = '" + clientEmail + '\'' + 
			",pick_up_lat = '" + pickUpLat + '\'' + 
			",create_account = '" + createAccount + '\'' + 
			",expire_broadcast_date = '" + expireBroadcastDate + '\'' + 
			",pick_up_lng = '" + pickUpLng + '\'' + 
			",booking_data_serialized = '" + bookingDataSerialized + '\'' + 
			",source_types = '" + sourceTypes + '\'' + 
			",client_last_name = '" + clientLastName + '\'' + 
			",driver = '" + driver + '\'' + 
			"}";
		}
}

/*
 * Holds one booking's details as a mutable bean. Nearly every value, including prices,
 * coordinates, counts and times, is kept as a String exactly as passed in, with no parsing,
 * trimming or validation. Four full constructors each fill the same 45 shared fields plus a
 * different extra set. The no-argument constructor leaves everything null or false so that a
 * caller can fill fields through setters instead. Each getter returns one field and each setter
 * assigns one, with no side effects, so any field the chosen constructor skips stays null until it
 * is set.
 */
package ctlf.mediafirst.ro.model;

import java.util.ArrayList;

@SuppressWarnings("serial")

public class Booking {

	/**
	 * MyPmg and MyKey are filled only by the constructor that takes them as its first two
	 * arguments, or by their setters; every other constructor leaves both null.
	 */
	private String MyPmg;
	private String MyKey;
	private String sourceAddress;
	private String destinationAddress;
	private String estimatedTime;
	private String bookingDate;
	/**
	 * key and position are filled only by the first full constructor, the one ending in key,
	 * position and ASAP, or by their setters.
	 */
	private String key;
	private String position;
	/**
	 * price, ridePrice, amountLeftCash and extraAmount are plain text with no numeric check, so a
	 * caller that does arithmetic must parse them and handle null, empty or malformed values
	 * itself.
	 */
	private String price;
	private String clientName;
	private String distanceUnit;
	private String incomingStatus;
	private String clientLastName;
	private String pickupPostCode;
	private String destPostCode;
	private String statusKey;
	private String carType;
	/**
	 * Counts such as passengers and luggage are text too, so "2", "02" and " 2" are distinct
	 * values here and nothing rejects a negative or non-numeric entry.
	 */
	private String passengers;
	private String luggage;
	private String handLuggage;
	private String paymentMode;
	private String ridePrice;
	private String pickupTime;
	/**
	 * ASAP is the only primitive field, so it can never be null; the no-argument constructor
	 * leaves it false, and every full constructor requires it explicitly.
	 */
	private boolean ASAP;
	private String notes;
	private String flightNumber;
	private String flightTime;
	private String viasSourceAddress;
	private String viasMapAddress;
	private String viasPostCode;
	private String shortname;
	private String valuename;
	private String bookingExtra;
	private String updateIcon;
	private String pickupMapAddress;
	private String destMapAddress;
	/**
	 * Coordinates are held as text; nothing here converts or range-checks them, so a latitude of
	 * "95" or an empty string is stored as given and any map code must validate before use.
	 */
	private String pickupLat;
	private String pickupLng;
	private String destLat;
	private String destLng;
	private String viasLat;
	private String viasLng;
	private String clientMobile;
	private String amountLeftCash;
	private String transactions;
	private String extraAmount;
	private String vias;
	private String status;
	/**
	 * The spelling minuts is used consistently by the field, its getter and its setter; renaming
	 * any one alone would break callers that use the accessor names.
	 */
	private String minuts;
	private String time1;
	/**
	 * override_price, driver_price and quote_price are filled only by the constructor that takes
	 * them right after time1, or by their setters.
	 */
	private String override_price;
	private String driver_price;
	private String quote_price;
	/**
	 * The list is never created here, so it is null unless a constructor or setter supplies one;
	 * callers must check for null before iterating.
	 */
	private ArrayList<LiveExtrasData> liveExtrasData;
	/**
	 * No constructor assigns these four extra_* fields, so they are null on every new instance
	 * until their setters are called.
	 */
	private String extra_name;
	private String extra_short_name;
	private String extra_value;
	private String extra_details;
	/**
	 * mg_time is filled only by the constructor whose last two parameters are ASAP and mg_time, or
	 * by its setter.
	 */
	private String mg_time;

	/**
	 * All reference fields start null and ASAP starts false; callers using this constructor rely
	 * on setters to populate the object.
	 */
	public Booking() {
	}

	/**
	 * Fills the 45 shared fields, then key and position, then ASAP. Because every parameter except
	 * the last is a String, the compiler cannot catch swapped arguments. Passing pickupLat where
	 * pickupLng belongs, for example, silently stores both in the wrong fields, so callers must
	 * match this exact order.
	 */
	public Booking(String sourceAddress, String destinationAddress,
			String estimatedTime, String bookingDate, String price,
			String clientName, String distanceUnit, String incomingStatus,
			String clientLastName, String pickupPostCode, String destPostCode,
			String statusKey, String carType, String passengers,
			String luggage, String handLuggage, String paymentMode,
			String ridePrice, String pickupTime, String notes,
			String flightNumber, String flightTime, String viasSourceAddress,
			String viasMapAddress, String viasPostCode, String shortname,
			String valuename, String bookingExtra, String updateIcon,
			String pickupMapAddress, String destMapAddress, String pickupLat,
			String pickupLng, String destLat, String destLng, String viasLat,
			String viasLng, String clientMobile, String amountLeftCash,
			String transactions, String extraAmount, String vias,
			String status, String minuts, String time1, String key,
			String position, boolean ASAP) {
		// The assignments below are independent plain copies, so their order has no effect; ASAP
		// being first changes nothing.
		this.ASAP = ASAP;
		this.sourceAddress = sourceAddress;
		this.destinationAddress = destinationAddress;
		this.estimatedTime = estimatedTime;
		this.bookingDate = bookingDate;
		this.price = price;
		this.clientName = clientName;
		this.distanceUnit = distanceUnit;
		this.incomingStatus = incomingStatus;
		this.clientLastName = clientLastName;
		this.pickupPostCode = pickupPostCode;
		this.destPostCode = destPostCode;
		this.statusKey = statusKey;
		this.carType = carType;
		this.passengers = passengers;
		this.luggage = luggage;
		this.handLuggage = handLuggage;
		this.paymentMode = paymentMode;
		this.ridePrice = ridePrice;
		this.pickupTime = pickupTime;
		this.notes = notes;
		this.flightNumber = flightNumber;
		this.flightTime = flightTime;
		this.viasSourceAddress = viasSourceAddress;
		this.viasMapAddress = viasMapAddress;
		this.viasPostCode = viasPostCode;
		this.shortname = shortname;
		this.valuename = valuename;
		this.bookingExtra = bookingExtra;
		this.updateIcon = updateIcon;
		this.pickupMapAddress = pickupMapAddress;
		this.destMapAddress = destMapAddress;
		this.pickupLat = pickupLat;
		this.pickupLng = pickupLng;
		this.destLat = destLat;
		this.destLng = destLng;
		this.viasLat = viasLat;
		this.viasLng = viasLng;
		this.clientMobile = clientMobile;
		this.amountLeftCash = amountLeftCash;
		this.transactions = transactions;
		this.extraAmount = extraAmount;
		this.vias = vias;
		this.status = status;
		this.minuts = minuts;
		this.time1 = time1;
		// Only this constructor sets key and position, so a booking built by the others returns
		// null from getKey and getPosition.
		this.key = key;
		this.position = position;
	}

	/**
	 * Fills the same 45 shared fields, then ASAP, then mg_time. It takes 47 parameters against 48
	 * for the key/position constructor, so overload resolution tells them apart by count. key,
	 * position, prices and extras stay null.
	 */
	public Booking(String sourceAddress, String destinationAddress,
			String estimatedTime, String bookingDate, String price,
			String clientName, String distanceUnit, String incomingStatus,
			String clientLastName, String pickupPostCode, String destPostCode,
			String statusKey, String carType, String passengers,
			String luggage, String handLuggage, String paymentMode,
			String ridePrice, String pickupTime, String notes,
			String flightNumber, String flightTime, String viasSourceAddress,
			String viasMapAddress, String viasPostCode, String shortname,
			String valuename, String bookingExtra, String updateIcon,
			String pickupMapAddress, String destMapAddress, String pickupLat,
			String pickupLng, String destLat, String destLng, String viasLat,
			String viasLng, String clientMobile, String amountLeftCash,
			String transactions, String extraAmount, String vias,
			String status, String minuts, String time1, boolean ASAP, String mg_time) {
		this.ASAP = ASAP;
		this.sourceAddress = sourceAddress;
		this.destinationAddress = destinationAddress;
		this.estimatedTime = estimatedTime;
		this.bookingDate = bookingDate;
		this.price = price;
		this.clientName = clientName;
		this.distanceUnit = distanceUnit;
		this.incomingStatus = incomingStatus;
		this.clientLastName = clientLastName;
		this.pickupPostCode = pickupPostCode;
		this.destPostCode = destPostCode;
		this.statusKey = statusKey;
		this.carType = carType;
		this.passengers = passengers;
		this.luggage = luggage;
		this.handLuggage = handLuggage;
		this.paymentMode = paymentMode;
		this.ridePrice = ridePrice;
		this.pickupTime = pickupTime;
		this.notes = notes;
		this.flightNumber = flightNumber;
		this.flightTime = flightTime;
		this.viasSourceAddress = viasSourceAddress;
		this.viasMapAddress = viasMapAddress;
		this.viasPostCode = viasPostCode;
		this.shortname = shortname;
		this.valuename = valuename;
		this.bookingExtra = bookingExtra;
		this.updateIcon = updateIcon;
		this.pickupMapAddress = pickupMapAddress;
		this.destMapAddress = destMapAddress;
		this.pickupLat = pickupLat;
		this.pickupLng = pickupLng;
		this.destLat = destLat;
		this.destLng = destLng;
		this.viasLat = viasLat;
		this.viasLng = viasLng;
		this.clientMobile = clientMobile;
		this.amountLeftCash = amountLeftCash;
		this.transactions = transactions;
		this.extraAmount = extraAmount;
		this.vias = vias;
		this.status = status;
		this.minuts = minuts;
		this.time1 = time1;
		// mg_time is the only extra this constructor adds beyond the shared fields and ASAP.
		this.mg_time = mg_time;
	}

	/**
	 * Fills the 45 shared fields, then the three price overrides, the live-extras list and ASAP.
	 * The three prices follow time1 directly and are all Strings, so swapping override_price with
	 * driver_price compiles but stores each in the other's field.
	 */
	public Booking(String sourceAddress, String destinationAddress,
			String estimatedTime, String bookingDate, String price,
			String clientName, String distanceUnit, String incomingStatus,
			String clientLastName, String pickupPostCode, String destPostCode,
			String statusKey, String carType, String passengers,
			String luggage, String handLuggage, String paymentMode,
			String ridePrice, String pickupTime, String notes,
			String flightNumber, String flightTime, String viasSourceAddress,
			String viasMapAddress, String viasPostCode, String shortname,
			String valuename, String bookingExtra, String updateIcon,
			String pickupMapAddress, String destMapAddress, String pickupLat,
			String pickupLng, String destLat, String destLng, String viasLat,
			String viasLng, String clientMobile, String amountLeftCash,
			String transactions, String extraAmount, String vias,
			String status, String minuts, String time1,
			String override_price, String driver_price, String quote_price, 
			ArrayList<LiveExtrasData> liveExtrasData, boolean ASAP) {
		this.ASAP = ASAP;
		this.sourceAddress = sourceAddress;
		this.destinationAddress = destinationAddress;
		this.estimatedTime = estimatedTime;
		this.bookingDate = bookingDate;
		this.price = price;
		this.clientName = clientName;
		this.distanceUnit = distanceUnit;
		this.incomingStatus = incomingStatus;
		this.clientLastName = clientLastName;
		this.pickupPostCode = pickupPostCode;
		this.destPostCode = destPostCode;
		this.statusKey = statusKey;
		this.carType = carType;
		this.passengers = passengers;
		this.luggage = luggage;
		this.handLuggage = handLuggage;
		this.paymentMode = paymentMode;
		this.ridePrice = ridePrice;
		this.pickupTime = pickupTime;
		this.notes = notes;
		this.flightNumber = flightNumber;
		this.flightTime = flightTime;
		this.viasSourceAddress = viasSourceAddress;
		this.viasMapAddress = viasMapAddress;
		this.viasPostCode = viasPostCode;
		this.shortname = shortname;
		this.valuename = valuename;
		this.bookingExtra = bookingExtra;
		this.updateIcon = updateIcon;
		this.pickupMapAddress = pickupMapAddress;
		this.destMapAddress = destMapAddress;
		this.pickupLat = pickupLat;
		this.pickupLng = pickupLng;
		this.destLat = destLat;
		this.destLng = destLng;
		this.viasLat = viasLat;
		this.viasLng = viasLng;
		this.clientMobile = clientMobile;
		this.amountLeftCash = amountLeftCash;
		this.transactions = transactions;
		this.extraAmount = extraAmount;
		this.vias = vias;
		this.status = status;
		this.minuts = minuts;
		this.time1 = time1;
		// These three price fields are set by no other constructor, so getters on objects built
		// elsewhere return null for them.
		this.override_price = override_price;
		this.driver_price = driver_price;
		this.quote_price = quote_price;
		// The caller's list is stored as-is, not copied, so items the caller adds or removes later
		// also appear through getLiveExtrasData.
		this.liveExtrasData = liveExtrasData;
	}
	
	/**
	 * Fills MyPmg and MyKey first, then the 45 shared fields, the live-extras list and ASAP. With
	 * two extra leading Strings, every shared argument shifts two places compared with the other
	 * constructors, so reusing an argument list from them here misassigns every field.
	 */
	public Booking(String MyPmg, String MyKey, String sourceAddress, String destinationAddress,
			String estimatedTime, String bookingDate, String price,
			String clientName, String distanceUnit, String incomingStatus,
			String clientLastName, String pickupPostCode, String destPostCode,
			String statusKey, String carType, String passengers,
			String luggage, String handLuggage, String paymentMode,
			String ridePrice, String pickupTime, String notes,
			String flightNumber, String flightTime, String viasSourceAddress,
			String viasMapAddress, String viasPostCode, String shortname,
			String valuename, String bookingExtra, String updateIcon,
			String pickupMapAddress, String destMapAddress, String pickupLat,
			String pickupLng, String destLat, String destLng, String viasLat,
			String viasLng, String clientMobile, String amountLeftCash,
			String transactions, String extraAmount, String vias,
			String status, String minuts, String time1, ArrayList<LiveExtrasData> liveExtrasData, boolean ASAP) {
		this.ASAP = ASAP;
		// The fields MyPmg and MyKey are unambiguous here because the parameters share their names
		// and this. selects the field.
		this.MyPmg = MyPmg;
		this.MyKey = MyKey;
		this.sourceAddress = sourceAddress;
		this.destinationAddress = destinationAddress;
		this.estimatedTime = estimatedTime;
		this.bookingDate = bookingDate;
		this.price = price;
		this.clientName = clientName;
		this.distanceUnit = distanceUnit;
		this.incomingStatus = incomingStatus;
		this.clientLastName = clientLastName;
		this.pickupPostCode = pickupPostCode;
		this.destPostCode = destPostCode;
		this.statusKey = statusKey;
		this.carType = carType;
		this.passengers = passengers;
		this.luggage = luggage;
		this.handLuggage = handLuggage;
		this.paymentMode = paymentMode;
		this.ridePrice = ridePrice;
		this.pickupTime = pickupTime;
		this.notes = notes;
		this.flightNumber = flightNumber;
		this.flightTime = flightTime;
		this.viasSourceAddress = viasSourceAddress;
		this.viasMapAddress = viasMapAddress;
		this.viasPostCode = viasPostCode;
		this.shortname = shortname;
		this.valuename = valuename;
		this.bookingExtra = bookingExtra;
		this.updateIcon = updateIcon;
		this.pickupMapAddress = pickupMapAddress;
		this.destMapAddress = destMapAddress;
		this.pickupLat = pickupLat;
		this.pickupLng = pickupLng;
		this.destLat = destLat;
		this.destLng = destLng;
		this.viasLat = viasLat;
		this.viasLng = viasLng;
		this.clientMobile = clientMobile;
		this.amountLeftCash = amountLeftCash;
		this.transactions = transactions;
		this.extraAmount = extraAmount;
		this.vias = vias;
		this.status = status;
		this.minuts = minuts;
		this.time1 = time1;
		// As in the price-override constructor, the list reference is kept, so this booking and
		// the caller share one list.
		this.liveExtrasData = liveExtrasData;
	}
	
	/**
	 * Returns null unless the mg_time constructor or setMg_time supplied a value.
	 */
	public String getMg_time() {
		return mg_time;
	}

	public void setMg_time(String mg_time) {
		this.mg_time = mg_time;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-style lookups of this property go through
	 * isASAP rather than a getASAP method.
	 */
	public boolean isASAP() {
		return ASAP;
	}

	/**
	 * The parameter is named aSAP, so the bare name ASAP refers to the field and no this.
	 * qualifier is needed; renaming the parameter to ASAP would make this line assign the
	 * parameter to itself and leave the field unchanged.
	 */
	public void setASAP(boolean aSAP) {
		ASAP = aSAP;
	}

	/**
	 * extra_details and the other extra_* accessors are the only way these fields ever get a
	 * value, since no constructor touches them.
	 */
	public String getExtra_details() {
		return extra_details;
	}

	public void setExtra_details(String extra_details) {
		this.extra_details = extra_details;
	}

	public String getExtra_name() {
		return extra_name;
	}

	public void setExtra_name(String extra_name) {
		this.extra_name = extra_name;
	}

	public String getExtra_short_name() {
		return extra_short_name;
	}

	public void setExtra_short_name(String extra_short_name) {
		this.extra_short_name = extra_short_name;
	}

	public String getExtra_value() {
		return extra_value;
	}

	public void setExtra_value(String extra_value) {
		this.extra_value = extra_value;
	}

	/**
	 * Returns null unless the price-override constructor or the setter supplied a value; the text
	 * is not compared with price or ridePrice anywhere here.
	 */
	public String getOverride_price() {
		return override_price;
	}

	public void setOverride_price(String override_price) {
		this.override_price = override_price;
	}

	public String getDriver_price() {
		return driver_price;
	}

	public void setDriver_price(String driver_price) {
		this.driver_price = driver_price;
	}

	public String getQuote_price() {
		return quote_price;
	}

	public void setQuote_price(String quote_price) {
		this.quote_price = quote_price;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this booking's extras, and
	 * the result is null when no list was set.
	 */
	public ArrayList<LiveExtrasData> getLiveExtrasData() {
		return liveExtrasData;
	}

	/**
	 * Replaces the reference outright; a null argument clears the extras, and the previous list
	 * object is not altered.
	 */
	public void setLiveExtrasData(ArrayList<LiveExtrasData> liveExtrasData) {
		this.liveExtrasData = liveExtrasData;
	}

	public String getMyKey() {
		return MyKey;
	}

	/**
	 * The parameter myKey differs from the field MyKey only in case, which is why the bare field
	 * name works here without this.
	 */
	public void setMyKey(String myKey) {
		MyKey = myKey;
	}

	public String getMyPmg() {
		return MyPmg;
	}

	/**
	 * Same pattern as setMyKey: myPmg is the parameter and MyPmg the field, so the assignment
	 * reaches the field.
	 */
	public void setMyPmg(String myPmg) {
		MyPmg = myPmg;
	}

	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	/**
	 * vias is a single String, separate from viasSourceAddress, viasMapAddress, viasPostCode and
	 * the vias coordinates; nothing here keeps these fields consistent with one another.
	 */
	public String getVias() {
		return vias;
	}

	public void setVias(String vias) {
		this.vias = vias;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMinuts() {
		return minuts;
	}

	public void setMinuts(String minuts) {
		this.minuts = minuts;
	}

	public String getExtraAmount() {
		return extraAmount;
	}

	public void setExtraAmount(String extraAmount) {
		this.extraAmount = extraAmount;
	}

	public String getTransactions() {
		return transactions;
	}

	public void setTransactions(String transactions) {
		this.transactions = transactions;
	}

	public String getAmountLeftCash() {
		return amountLeftCash;
	}

	public void setAmountLeftCash(String amountLeftCash) {
		this.amountLeftCash = amountLeftCash;
	}

	public String getClientMobile() {
		return clientMobile;
	}

	public void setClientMobile(String clientMobile) {
		this.clientMobile = clientMobile;
	}

	/**
	 * The vias coordinates are independent text fields; setting viasLat does not touch viasLng, so
	 * callers updating a location must set both.
	 */
	public String getViasLat() {
		return viasLat;
	}

	public void setViasLat(String viasLat) {
		this.viasLat = viasLat;
	}

	public String getViasLng() {
		return viasLng;
	}

	public void setViasLng(String viasLng) {
		this.viasLng = viasLng;
	}

	/**
	 * Pickup latitude is returned as stored text, possibly null when built through the no-argument
	 * constructor.
	 */
	public String getPickupLat() {
		return pickupLat;
	}

	public void setPickupLat(String pickupLat) {
		this.pickupLat = pickupLat;
	}

	public String getPickupLng() {
		return pickupLng;
	}

	public void setPickupLng(String pickupLng) {
		this.pickupLng = pickupLng;
	}

	public String getDestLat() {
		return destLat;
	}

	public void setDestLat(String destLat) {
		this.destLat = destLat;
	}

	public String getDestLng() {
		return destLng;
	}

	public void setDestLng(String destLng) {
		this.destLng = destLng;
	}

	/**
	 * The map address fields sit beside sourceAddress and destinationAddress, and no code here
	 * links or syncs the two forms.
	 */
	public String getPickupMapAddress() {
		return pickupMapAddress;
	}

	public void setPickupMapAddress(String pickupMapAddress) {
		this.pickupMapAddress = pickupMapAddress;
	}

	public String getDestMapAddress() {
		return destMapAddress;
	}

	public void setDestMapAddress(String destMapAddress) {
		this.destMapAddress = destMapAddress;
	}

	public String getUpdateIcon() {
		return updateIcon;
	}

	public void setUpdateIcon(String updateIcon) {
		this.updateIcon = updateIcon;
	}

	/**
	 * bookingExtra is a single String, unrelated in this code to the liveExtrasData list or the
	 * extra_* fields.
	 */
	public String getBookingExtra() {
		return bookingExtra;
	}

	public void setBookingExtra(String bookingExtra) {
		this.bookingExtra = bookingExtra;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getValuename() {
		return valuename;
	}

	public void setValuename(String valuename) {
		this.valuename = valuename;
	}

	public String getViasSourceAddress() {
		return viasSourceAddress;
	}

	public void setViasSourceAddress(String viasSourceAddress) {
		this.viasSourceAddress = viasSourceAddress;
	}

	public String getViasMapAddress() {
		return viasMapAddress;
	}

	public void setViasMapAddress(String viasMapAddress) {
		this.viasMapAddress = viasMapAddress;
	}

	public String getViasPostCode() {
		return viasPostCode;
	}

	public void setViasPostCode(String viasPostCode) {
		this.viasPostCode = viasPostCode;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getFlightTime() {
		return flightTime;
	}

	public void setFlightTime(String flightTime) {
		this.flightTime = flightTime;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	/**
	 * pickupTime, flightTime, bookingDate and time1 are all unparsed text, so no format or time
	 * zone is applied here.
	 */
	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getRidePrice() {
		return ridePrice;
	}

	public void setRidePrice(String ridePrice) {
		this.ridePrice = ridePrice;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getPassengers() {
		return passengers;
	}

	public void setPassengers(String passengers) {
		this.passengers = passengers;
	}

	public String getLuggage() {
		return luggage;
	}

	public void setLuggage(String luggage) {
		this.luggage = luggage;
	}

	public String getHandLuggage() {
		return handLuggage;
	}

	public void setHandLuggage(String handLuggage) {
		this.handLuggage = handLuggage;
	}

	/**
	 * statusKey, status and incomingStatus are three separate fields, and setting one leaves the
	 * others unchanged.
	 */
	public String getStatusKey() {
		return statusKey;
	}

	public void setStatusKey(String statusKey) {
		this.statusKey = statusKey;
	}

	public String getPickupPostCode() {
		return pickupPostCode;
	}

	public void setPickupPostCode(String pickupPostCode) {
		this.pickupPostCode = pickupPostCode;
	}

	public String getDestPostCode() {
		return destPostCode;
	}

	public void setDestPostCode(String destPostCode) {
		this.destPostCode = destPostCode;
	}

	public String getClientLastName() {
		return clientLastName;
	}

	public void setClientLastName(String clientLastName) {
		this.clientLastName = clientLastName;
	}

	public String getIncomingStatus() {
		return incomingStatus;
	}

	public void setIncomingStatus(String incomingStatus) {
		this.incomingStatus = incomingStatus;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	/**
	 * price is stored separately from ridePrice and the override prices; no getter here chooses
	 * between them.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBookingDate() {
		return bookingDate;
	}

	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}

	public String getEstimatedTime() {
		return estimatedTime;
	}

	public void setEstimatedTime(String estimatedTime) {
		this.estimatedTime = estimatedTime;
	}

	/**
	 * sourceAddress is one of the shared fields every full constructor sets, so it is null only on
	 * objects built through the no-argument constructor and not yet filled.
	 */
	public String getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	/**
	 * Like every setter here, this accepts null or empty text without a check, so callers needing
	 * a destination must test the value they read back.
	 */
	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}
}

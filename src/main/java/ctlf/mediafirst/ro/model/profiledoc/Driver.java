/*
 * Holds a driver's profile as read from a profile document: personal and bank details, licence and
 * shift data, position, reputation counters and nested objects for files, off days, the car and
 * time shifts. Gson fills each field from the JSON key in its @SerializedName annotation,
 * recursing into nested types such as Car, and writes the same keys back when serializing. The
 * class keeps no rules of its own. Setters store what they get, and getters return the stored
 * reference, so nested objects and lists are shared with the caller.
 */
package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Driver{

	/**
	 * Identity and address fields are plain strings taken from the JSON without any format check;
	 * a missing key leaves them null.
	 */
	@SerializedName("national_insurance_number")
	private String nationalInsuranceNumber;

	/**
	 * Shift boundaries stay as the raw JSON text, so comparing or ordering shift times requires
	 * parsing outside this class; the night shift start and end fields work the same way.
	 */
	@SerializedName("day_time_shift_start")
	private String dayTimeShiftStart;

	/**
	 * Nested JSON object parsed into DriverFiles; if the key is missing or JSON null this stays
	 * null, so callers must check before reaching inside. vehicleFiles and offDaysTypes behave
	 * likewise.
	 */
	@SerializedName("driver_files")
	private DriverFiles driverFiles;

	/**
	 * Booleans default to false when absent, so a missing key reads the same as an explicit false.
	 */
	@SerializedName("selected_start_interval")
	private boolean selectedStartInterval;

	/**
	 * Counters and codes are ints: Gson rejects a fractional JSON value such as 3.5 with a parse
	 * error, stores 3.0 as 3, and gives 0 for an absent key.
	 */
	@SerializedName("top_reputation_points")
	private int topReputationPoints;

	@SerializedName("internal_name")
	private String internalName;

	/**
	 * A count of 0 may mean either no linked bookings or no key in the JSON.
	 */
	@SerializedName("new_linked_booking_count")
	private int newLinkedBookingCount;

	@SerializedName("id")
	private int id;

	@SerializedName("home_address_postcode")
	private String homeAddressPostcode;

	@SerializedName("vehicle_files")
	private VehicleFiles vehicleFiles;

	/**
	 * Latitude and longitude default to 0.0 when absent, so an unset position reads as the point
	 * 0.0, 0.0.
	 */
	@SerializedName("lat")
	private double lat;

	@SerializedName("night_time_shift_start")
	private String nightTimeShiftStart;

	@SerializedName("lng")
	private double lng;

	@SerializedName("public_carriage_office_expiry_date")
	private String publicCarriageOfficeExpiryDate;

	/**
	 * activityReputation, reputationPoints, internalReputation and topReputationPoints are stored
	 * independently, and this class relates none of them to the others.
	 */
	@SerializedName("activity_reputation")
	private int activityReputation;

	@SerializedName("reputation_points")
	private int reputationPoints;

	@SerializedName("home_address_city")
	private String homeAddressCity;

	/**
	 * commissionOfficeUpTo1000, commissionOfficeUpTo1500 and commissionOfficeOver1500 are three
	 * separate ints, each set on its own; nothing here relates them or checks their order.
	 */
	@SerializedName("commission_office_up_to1000")
	private int commissionOfficeUpTo1000;

	@SerializedName("license")
	private String license;

	@SerializedName("simple_status")
	private int simpleStatus;

	@SerializedName("registration_date")
	private String registrationDate;

	@SerializedName("nationality")
	private String nationality;

	@SerializedName("phone")
	private String phone;

	@SerializedName("updated")
	private String updated;

	/**
	 * status and simpleStatus are independent ints, and no code here keeps them consistent with
	 * each other.
	 */
	@SerializedName("status")
	private int status;

	@SerializedName("home_address1")
	private String homeAddress1;

	@SerializedName("public_carriage_office_licence_number")
	private String publicCarriageOfficeLicenceNumber;

	/**
	 * Bank details are kept as strings, which preserves leading zeros when the JSON sends them as
	 * text.
	 */
	@SerializedName("bank_account_number")
	private String bankAccountNumber;

	/**
	 * Kept as raw JSON text under the key spelled last_update_pozition; the Java field name can
	 * change, but the annotation's key must match the JSON for the value to load.
	 */
	@SerializedName("last_update_pozition")
	private String lastUpdatePozition;

	@SerializedName("internal_reputation")
	private int internalReputation;

	@SerializedName("description")
	private String description;

	@SerializedName("bank_sort_code")
	private String bankSortCode;

	/**
	 * allDayShift is stored apart from the day and night shift strings, and this class neither
	 * clears nor fills those strings when it is true.
	 */
	@SerializedName("all_day_shift")
	private boolean allDayShift;

	/**
	 * Nested Car parsed with that class's own annotations; it is null when the key is missing.
	 */
	@SerializedName("car")
	private Car car;

	@SerializedName("mobile_phone")
	private String mobilePhone;

	/**
	 * An int, unlike the boolean selectedStartInterval; both are stored as given and are not
	 * linked by this class.
	 */
	@SerializedName("start_interval")
	private int startInterval;

	@SerializedName("off_days_types")
	private OffDaysTypes offDaysTypes;

	@SerializedName("house_street_number")
	private String houseStreetNumber;

	@SerializedName("license_issue_date")
	private String licenseIssueDate;

	@SerializedName("commission_office_over1500")
	private int commissionOfficeOver1500;

	@SerializedName("license_expire_date")
	private String licenseExpireDate;

	@SerializedName("dbs_criminal_check_file")
	private String dbsCriminalCheckFile;

	@SerializedName("commission_office_up_to1500")
	private int commissionOfficeUpTo1500;

	/**
	 * Holds whatever string the JSON carries for the picture; this class neither loads nor checks
	 * it.
	 */
	@SerializedName("picture")
	private String picture;

	/**
	 * List<Object> lets Gson build elements from the JSON alone: objects become maps and numbers
	 * become Double, so readers must cast each element.
	 */
	@SerializedName("off_days")
	private List<Object> offDays;

	@SerializedName("night_time_shift_end")
	private String nightTimeShiftEnd;

	@SerializedName("day_time_shift_end")
	private String dayTimeShiftEnd;

	@SerializedName("bank_society")
	private String bankSociety;

	@SerializedName("home_address_country")
	private String homeAddressCountry;

	/**
	 * Declared as Object, so its runtime type depends on the source: a JSON 4 parsed by Gson
	 * becomes Double 4.0, and a JSON object becomes a map.
	 */
	@SerializedName("rating_driver")
	private Object ratingDriver;

	/**
	 * Typed list, so Gson builds each element as a DriverTimeShiftsItem; a missing key leaves the
	 * list null rather than empty.
	 */
	@SerializedName("driver_time_shifts")
	private List<DriverTimeShiftsItem> driverTimeShifts;

	public void setNationalInsuranceNumber(String nationalInsuranceNumber){
		this.nationalInsuranceNumber = nationalInsuranceNumber;
	}

	public String getNationalInsuranceNumber(){
		return nationalInsuranceNumber;
	}

	public void setDayTimeShiftStart(String dayTimeShiftStart){
		this.dayTimeShiftStart = dayTimeShiftStart;
	}

	public String getDayTimeShiftStart(){
		return dayTimeShiftStart;
	}

	public void setDriverFiles(DriverFiles driverFiles){
		this.driverFiles = driverFiles;
	}

	public DriverFiles getDriverFiles(){
		return driverFiles;
	}

	public void setSelectedStartInterval(boolean selectedStartInterval){
		this.selectedStartInterval = selectedStartInterval;
	}

	public boolean isSelectedStartInterval(){
		return selectedStartInterval;
	}

	public void setTopReputationPoints(int topReputationPoints){
		this.topReputationPoints = topReputationPoints;
	}

	public int getTopReputationPoints(){
		return topReputationPoints;
	}

	public void setInternalName(String internalName){
		this.internalName = internalName;
	}

	public String getInternalName(){
		return internalName;
	}

	public void setNewLinkedBookingCount(int newLinkedBookingCount){
		this.newLinkedBookingCount = newLinkedBookingCount;
	}

	public int getNewLinkedBookingCount(){
		return newLinkedBookingCount;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setHomeAddressPostcode(String homeAddressPostcode){
		this.homeAddressPostcode = homeAddressPostcode;
	}

	public String getHomeAddressPostcode(){
		return homeAddressPostcode;
	}

	public void setVehicleFiles(VehicleFiles vehicleFiles){
		this.vehicleFiles = vehicleFiles;
	}

	public VehicleFiles getVehicleFiles(){
		return vehicleFiles;
	}

	public void setLat(double lat){
		this.lat = lat;
	}

	public double getLat(){
		return lat;
	}

	public void setNightTimeShiftStart(String nightTimeShiftStart){
		this.nightTimeShiftStart = nightTimeShiftStart;
	}

	public String getNightTimeShiftStart(){
		return nightTimeShiftStart;
	}

	public void setLng(double lng){
		this.lng = lng;
	}

	public double getLng(){
		return lng;
	}

	public void setPublicCarriageOfficeExpiryDate(String publicCarriageOfficeExpiryDate){
		this.publicCarriageOfficeExpiryDate = publicCarriageOfficeExpiryDate;
	}

	public String getPublicCarriageOfficeExpiryDate(){
		return publicCarriageOfficeExpiryDate;
	}

	public void setActivityReputation(int activityReputation){
		this.activityReputation = activityReputation;
	}

	public int getActivityReputation(){
		return activityReputation;
	}

	public void setReputationPoints(int reputationPoints){
		this.reputationPoints = reputationPoints;
	}

	public int getReputationPoints(){
		return reputationPoints;
	}

	public void setHomeAddressCity(String homeAddressCity){
		this.homeAddressCity = homeAddressCity;
	}

	public String getHomeAddressCity(){
		return homeAddressCity;
	}

	public void setCommissionOfficeUpTo1000(int commissionOfficeUpTo1000){
		this.commissionOfficeUpTo1000 = commissionOfficeUpTo1000;
	}

	public int getCommissionOfficeUpTo1000(){
		return commissionOfficeUpTo1000;
	}

	public void setLicense(String license){
		this.license = license;
	}

	public String getLicense(){
		return license;
	}

	public void setSimpleStatus(int simpleStatus){
		this.simpleStatus = simpleStatus;
	}

	public int getSimpleStatus(){
		return simpleStatus;
	}

	public void setRegistrationDate(String registrationDate){
		this.registrationDate = registrationDate;
	}

	public String getRegistrationDate(){
		return registrationDate;
	}

	public void setNationality(String nationality){
		this.nationality = nationality;
	}

	public String getNationality(){
		return nationality;
	}

	public void setPhone(String phone){
		this.phone = phone;
	}

	public String getPhone(){
		return phone;
	}

	public void setUpdated(String updated){
		this.updated = updated;
	}

	public String getUpdated(){
		return updated;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setHomeAddress1(String homeAddress1){
		this.homeAddress1 = homeAddress1;
	}

	public String getHomeAddress1(){
		return homeAddress1;
	}

	public void setPublicCarriageOfficeLicenceNumber(String publicCarriageOfficeLicenceNumber){
		this.publicCarriageOfficeLicenceNumber = publicCarriageOfficeLicenceNumber;
	}

	public String getPublicCarriageOfficeLicenceNumber(){
		return publicCarriageOfficeLicenceNumber;
	}

	public void setBankAccountNumber(String bankAccountNumber){
		this.bankAccountNumber = bankAccountNumber;
	}

	public String getBankAccountNumber(){
		return bankAccountNumber;
	}

	public void setLastUpdatePozition(String lastUpdatePozition){
		this.lastUpdatePozition = lastUpdatePozition;
	}

	public String getLastUpdatePozition(){
		return lastUpdatePozition;
	}

	public void setInternalReputation(int internalReputation){
		this.internalReputation = internalReputation;
	}

	public int getInternalReputation(){
		return internalReputation;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setBankSortCode(String bankSortCode){
		this.bankSortCode = bankSortCode;
	}

	public String getBankSortCode(){
		return bankSortCode;
	}

	public void setAllDayShift(boolean allDayShift){
		this.allDayShift = allDayShift;
	}

	public boolean isAllDayShift(){
		return allDayShift;
	}

	public void setCar(Car car){
		this.car = car;
	}

	/**
	 * Returns the shared Car, so changes made through it alter this driver's car.
	 */
	public Car getCar(){
		return car;
	}

	public void setMobilePhone(String mobilePhone){
		this.mobilePhone = mobilePhone;
	}

	public String getMobilePhone(){
		return mobilePhone;
	}

	public void setStartInterval(int startInterval){
		this.startInterval = startInterval;
	}

	public int getStartInterval(){
		return startInterval;
	}

	public void setOffDaysTypes(OffDaysTypes offDaysTypes){
		this.offDaysTypes = offDaysTypes;
	}

	public OffDaysTypes getOffDaysTypes(){
		return offDaysTypes;
	}

	public void setHouseStreetNumber(String houseStreetNumber){
		this.houseStreetNumber = houseStreetNumber;
	}

	public String getHouseStreetNumber(){
		return houseStreetNumber;
	}

	public void setLicenseIssueDate(String licenseIssueDate){
		this.licenseIssueDate = licenseIssueDate;
	}

	public String getLicenseIssueDate(){
		return licenseIssueDate;
	}

	public void setCommissionOfficeOver1500(int commissionOfficeOver1500){
		this.commissionOfficeOver1500 = commissionOfficeOver1500;
	}

	public int getCommissionOfficeOver1500(){
		return commissionOfficeOver1500;
	}

	public void setLicenseExpireDate(String licenseExpireDate){
		this.licenseExpireDate = licenseExpireDate;
	}

	public String getLicenseExpireDate(){
		return licenseExpireDate;
	}

	public void setDbsCriminalCheckFile(String dbsCriminalCheckFile){
		this.dbsCriminalCheckFile = dbsCriminalCheckFile;
	}

	public String getDbsCriminalCheckFile(){
		return dbsCriminalCheckFile;
	}

	public void setCommissionOfficeUpTo1500(int commissionOfficeUpTo1500){
		this.commissionOfficeUpTo1500 = commissionOfficeUpTo1500;
	}

	public int getCommissionOfficeUpTo1500(){
		return commissionOfficeUpTo1500;
	}

	public void setPicture(String picture){
		this.picture = picture;
	}

	public String getPicture(){
		return picture;
	}

	public void setOffDays(List<Object> offDays){
		this.offDays = offDays;
	}

	/**
	 * Returns the stored list itself, so adding or removing through it changes this driver's off
	 * days.
	 */
	public List<Object> getOffDays(){
		return offDays;
	}

	public void setNightTimeShiftEnd(String nightTimeShiftEnd){
		this.nightTimeShiftEnd = nightTimeShiftEnd;
	}

	public String getNightTimeShiftEnd(){
		return nightTimeShiftEnd;
	}

	public void setDayTimeShiftEnd(String dayTimeShiftEnd){
		this.dayTimeShiftEnd = dayTimeShiftEnd;
	}

	public String getDayTimeShiftEnd(){
		return dayTimeShiftEnd;
	}

	public void setBankSociety(String bankSociety){
		this.bankSociety = bankSociety;
	}

	public String getBankSociety(){
		return bankSociety;
	}

	public void setHomeAddressCountry(String homeAddressCountry){
		this.homeAddressCountry = homeAddressCountry;
	}

	public String getHomeAddressCountry(){
		return homeAddressCountry;
	}

	/**
	 * Takes an int although the field is Object; autoboxing stores an Integer, so after this call
	 * getRatingDriver returns Integer 4 for an input of 4, not the Double that Gson parsing gives.
	 */
	public void setRatingDriver(int rating){
		this.ratingDriver = rating;
	}

	/**
	 * Callers must check the runtime type before casting; Number covers both the Integer from the
	 * setter and a Double from parsing, but not a parsed map.
	 */
	public Object getRatingDriver(){
		return ratingDriver;
	}

	/**
	 * Stores the caller's list as is, without copying, so later changes by the caller show up
	 * here.
	 */
	public void setDriverTimeShifts(List<DriverTimeShiftsItem> driverTimeShifts){
		this.driverTimeShifts = driverTimeShifts;
	}

	/**
	 * Returns the shared list, so edits to it or its items change this driver.
	 */
	public List<DriverTimeShiftsItem> getDriverTimeShifts(){
		return driverTimeShifts;
	}

	/**
	 * Prints the fields under their JSON keys in single quotes, in declaration order. Nested
	 * objects use their own toString, so the car appears as car = 'Car{...}', and null values show
	 * as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"Driver{" + 
			"national_insurance_number = '" + nationalInsuranceNumber + '\'' + 
			",day_time_shift_start = '" + dayTimeShiftStart + '\'' + 
			",driver_files = '" + driverFiles + '\'' + 
			",selected_start_interval = '" + selectedStartInterval + '\'' + 
			",top_reputation_points = '" + topReputationPoints + '\'' + 
			",internal_name = '" + internalName + '\'' + 
			",new_linked_booking_count = '" + newLinkedBookingCount + '\'' + 
			",id = '" + id + '\'' + 
			",home_address_postcode = '" + homeAddressPostcode + '\'' + 
			",vehicle_files = '" + vehicleFiles + '\'' + 
			",lat = '" + lat + '\'' + 
			",night_time_shift_start = '" + nightTimeShiftStart + '\'' + 
			",lng = '" + lng + '\'' + 
			",public_carriage_office_expiry_date = '" + publicCarriageOfficeExpiryDate + '\'' + 
			",activity_reputation = '" + activityReputation + '\'' + 
			",reputation_points = '" + reputationPoints + '\'' + 
			",home_address_city = '" + homeAddressCity + '\'' + 
			",commission_office_up_to1000 = '" + commissionOfficeUpTo1000 + '\'' + 
			",license = '" + license + '\'' + 
			",simple_status = '" + simpleStatus + '\'' + 
			",registration_date = '" + registrationDate + '\'' + 
			",nationality = '" + nationality + '\'' + 
			",phone = '" + phone + '\'' + 
			",updated = '" + updated + '\'' + 
			",status = '" + status + '\'' + 
			",home_address1 = '" + homeAddress1 + '\'' + 
			",public_carriage_office_licence_number = '" + publicCarriageOfficeLicenceNumber + '\'' + 
			",bank_account_number = '" + bankAccountNumber + '\'' + 
			",last_update_pozition = '" + lastUpdatePozition + '\'' + 
			",internal_reputation = '" + internalReputation + '\'' + 
			",description = '" + description + '\'' + 
			",bank_sort_code = '" + bankSortCode + '\'' + 
			",all_day_shift = '" + allDayShift + '\'' + 
			",car = '" + car + '\'' + 
			",mobile_phone = '" + mobilePhone + '\'' + 
			",start_interval = '" + startInterval + '\'' + 
			",off_days_types = '" + offDaysTypes + '\'' + 
			",house_street_number = '" + houseStreetNumber + '\'' + 
			",license_issue_date = '" + licenseIssueDate + '\'' + 
			",commission_office_over1500 = '" + commissionOfficeOver1500 + '\'' + 
			",license_expire_date = '" + licenseExpireDate + '\'' + 
			",dbs_criminal_check_file = '" + dbsCriminalCheckFile + '\'' + 
			",commission_office_up_to1500 = '" + commissionOfficeUpTo1500 + '\'' + 
			",picture = '" + picture + '\'' + 
			",off_days = '" + offDays + '\'' + 
			",night_time_shift_end = '" + nightTimeShiftEnd + '\'' + 
			",day_time_shift_end = '" + dayTimeShiftEnd + '\'' + 
			",bank_society = '" + bankSociety + '\'' + 
			",home_address_country = '" + homeAddressCountry + '\'' + 
			",rating_driver = '" + ratingDriver + '\'' + 
			",driver_time_shifts = '" + driverTimeShifts + '\'' + 
			"}";
		}
}

/*
 * Holds one driver record as Gson maps it from JSON, with each @SerializedName naming the key read
 * into the field below it. Scalar keys land in String, int, double or boolean fields, and the
 * off_days_types object is built into a nested OffDaysTypes. The off_days and driver_time_shifts
 * arrays are read into lists of untyped elements. The setters and getters store and return values
 * without validation, so every rule a caller can rely on comes from the field types alone.
 * toString flattens the whole record into one line, including the nested OffDaysTypes through its
 * own toString.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Driver {

	/**
	 * Identity, licence and bank values are plain strings with no format check on parse or in the
	 * setters. Leading zeros in a sort code or account number survive only because these fields
	 * are strings, not numbers.
	 */
	@SerializedName("national_insurance_number")
	private String nationalInsuranceNumber;

	/**
	 * The day and night shift boundaries are kept as the JSON text. Nothing here parses or
	 * compares them, so whether an end earlier than a start means crossing midnight is left to
	 * callers.
	 */
	@SerializedName("day_time_shift_start")
	private String dayTimeShiftStart;

	/**
	 * An absent or null key leaves false. Gson also reads a JSON string into a boolean through
	 * Boolean.parseBoolean, so "true" gives true but "1" gives false.
	 */
	@SerializedName("selected_start_interval")
	private boolean selectedStartInterval;

	@SerializedName("other_document")
	private String otherDocument;

	/**
	 * Like every int field in this class, this defaults to 0 when the key is missing or null. Gson
	 * accepts a whole number such as 12, or the string "12". A fractional value such as 12.5
	 * throws JsonSyntaxException, which fails the parse of the whole response, not just this
	 * field.
	 */
	@SerializedName("top_reputation_points")
	private int topReputationPoints;

	@SerializedName("internal_name")
	private String internalName;

	/**
	 * This count is only what the JSON carried. No method here recomputes it or keeps it in step
	 * with any list.
	 */
	@SerializedName("new_linked_booking_count")
	private int newLinkedBookingCount;

	@SerializedName("nino_file")
	private String ninoFile;

	/**
	 * Because this is a primitive int, a missing id reads as 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("home_address_postcode")
	private String homeAddressPostcode;

	/**
	 * Together with lng, this defaults to 0.0 when absent. A pair of zeros may therefore mean no
	 * position was sent rather than a real reading.
	 */
	@SerializedName("lat")
	private double lat;

	@SerializedName("night_time_shift_start")
	private String nightTimeShiftStart;

	@SerializedName("lng")
	private double lng;

	@SerializedName("driver_agreement_file")
	private String driverAgreementFile;

	/**
	 * Expiry, issue, registration and update dates are plain strings. Checking whether a licence
	 * has expired needs parsing by the caller; comparing the strings directly orders them
	 * correctly only for a fixed-width, year-first format.
	 */
	@SerializedName("public_carriage_office_expiry_date")
	private String publicCarriageOfficeExpiryDate;

	@SerializedName("activity_reputation")
	private int activityReputation;

	@SerializedName("reputation_points")
	private int reputationPoints;

	@SerializedName("home_address_city")
	private String homeAddressCity;

	/**
	 * The three commission fields are independent ints, and nothing checks that they relate in any
	 * order. A fractional JSON value such as 7.5 fails the int parse just as it does for the
	 * reputation counts.
	 */
	@SerializedName("commission_office_up_to1000")
	private int commissionOfficeUpTo1000;

	@SerializedName("license")
	private String license;

	@SerializedName("pco_license_file")
	private String pcoLicenseFile;

	/**
	 * simple_status and status are raw ints with no mapping to meanings here. A missing key gives
	 * 0, which may also be a real status code.
	 */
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

	@SerializedName("status")
	private int status;

	@SerializedName("home_address1")
	private String homeAddress1;

	@SerializedName("public_carriage_office_licence_number")
	private String publicCarriageOfficeLicenceNumber;

	@SerializedName("bank_account_number")
	private String bankAccountNumber;

	/**
	 * The key is spelled exactly as the JSON sends it. The field may be renamed freely, but if the
	 * annotation string is changed to differ from the JSON key, the value silently stays null.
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
	 * Both this and selected_start_interval are read independently of the shift start and end
	 * strings. Nothing here makes an all-day shift clear those strings, or the reverse.
	 */
	@SerializedName("all_day_shift")
	private boolean allDayShift;

	@SerializedName("mobile_phone")
	private String mobilePhone;

	/**
	 * This is an int, separate from the boolean selected_start_interval. Neither value constrains
	 * the other in this class.
	 */
	@SerializedName("start_interval")
	private int startInterval;

	/**
	 * A JSON object under off_days_types is built into an OffDaysTypes instance. An absent or null
	 * key leaves this field null, so check it before reading the day entries.
	 */
	@SerializedName("off_days_types")
	private OffDaysTypes offDaysTypes;

	@SerializedName("driver_licence_picture")
	private String driverLicencePicture;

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

	@SerializedName("picture")
	private String picture;

	/**
	 * The element type is Object, so Gson's untyped handling decides each element's type. JSON
	 * objects become maps, numbers become Double (3 arrives as 3.0), and strings and booleans
	 * become String and Boolean. Casting an element to Integer throws ClassCastException.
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
	 * The rating is an int, so a JSON value such as 4.5 fails the parse instead of being rounded.
	 */
	@SerializedName("rating_driver")
	private int ratingDriver;

	/**
	 * Elements get the same untyped handling as off_days: nested objects arrive as maps, not as a
	 * shift class.
	 */
	@SerializedName("driver_time_shifts")
	private List<Object> driverTimeShifts;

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

	public void setSelectedStartInterval(boolean selectedStartInterval){
		this.selectedStartInterval = selectedStartInterval;
	}

	public boolean isSelectedStartInterval(){
		return selectedStartInterval;
	}

	public void setOtherDocument(String otherDocument){
		this.otherDocument = otherDocument;
	}

	public String getOtherDocument(){
		return otherDocument;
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

	public void setNinoFile(String ninoFile){
		this.ninoFile = ninoFile;
	}

	public String getNinoFile(){
		return ninoFile;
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

	/**
	 * Any double is stored, including out-of-range or NaN values. Neither this nor setLng checks
	 * for those.
	 */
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

	public void setDriverAgreementFile(String driverAgreementFile){
		this.driverAgreementFile = driverAgreementFile;
	}

	public String getDriverAgreementFile(){
		return driverAgreementFile;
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

	public void setPcoLicenseFile(String pcoLicenseFile){
		this.pcoLicenseFile = pcoLicenseFile;
	}

	public String getPcoLicenseFile(){
		return pcoLicenseFile;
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

	/**
	 * The given instance is stored by reference, so later changes made through it by another
	 * holder also show up here.
	 */
	public void setOffDaysTypes(OffDaysTypes offDaysTypes){
		this.offDaysTypes = offDaysTypes;
	}

	public OffDaysTypes getOffDaysTypes(){
		return offDaysTypes;
	}

	public void setDriverLicencePicture(String driverLicencePicture){
		this.driverLicencePicture = driverLicencePicture;
	}

	public String getDriverLicencePicture(){
		return driverLicencePicture;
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

	/**
	 * The list is stored as given, with no copy. getOffDays returns that same list, so changes
	 * made through either side reach this object.
	 */
	public void setOffDays(List<Object> offDays){
		this.offDays = offDays;
	}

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

	public void setRatingDriver(int ratingDriver){
		this.ratingDriver = ratingDriver;
	}

	public int getRatingDriver(){
		return ratingDriver;
	}

	public void setDriverTimeShifts(List<Object> driverTimeShifts){
		this.driverTimeShifts = driverTimeShifts;
	}

	public List<Object> getDriverTimeShifts(){
		return driverTimeShifts;
	}

	/**
	 * Labels follow the JSON keys in declaration order, and every value is quoted: a lat of 51.5
	 * prints as lat = '51.5'. off_days_types expands through OffDaysTypes.toString, or prints
	 * 'null' when absent. The lists print through their own toString, so map elements appear as
	 * {key=value}. Bank, insurance and licence values are printed as stored.
	 */
	@Override
 	public String toString(){
		return 
			"Driver{" +
			"national_insurance_number = '" + nationalInsuranceNumber + '\'' + 
			",day_time_shift_start = '" + dayTimeShiftStart + '\'' + 
			",selected_start_interval = '" + selectedStartInterval + '\'' + 
			",other_document = '" + otherDocument + '\'' + 
			",top_reputation_points = '" + topReputationPoints + '\'' + 
			",internal_name = '" + internalName + '\'' + 
			",new_linked_booking_count = '" + newLinkedBookingCount + '\'' + 
			",nino_file = '" + ninoFile + '\'' + 
			",id = '" + id + '\'' + 
			",home_address_postcode = '" + homeAddressPostcode + '\'' + 
			",lat = '" + lat + '\'' + 
			",night_time_shift_start = '" + nightTimeShiftStart + '\'' + 
			",lng = '" + lng + '\'' + 
			",driver_agreement_file = '" + driverAgreementFile + '\'' + 
			",public_carriage_office_expiry_date = '" + publicCarriageOfficeExpiryDate + '\'' + 
			",activity_reputation = '" + activityReputation + '\'' + 
			",reputation_points = '" + reputationPoints + '\'' + 
			",home_address_city = '" + homeAddressCity + '\'' + 
			",commission_office_up_to1000 = '" + commissionOfficeUpTo1000 + '\'' + 
			",license = '" + license + '\'' + 
			",pco_license_file = '" + pcoLicenseFile + '\'' + 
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
			",mobile_phone = '" + mobilePhone + '\'' + 
			",start_interval = '" + startInterval + '\'' + 
			",off_days_types = '" + offDaysTypes + '\'' + 
			",driver_licence_picture = '" + driverLicencePicture + '\'' + 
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

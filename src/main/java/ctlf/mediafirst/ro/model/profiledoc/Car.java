/*
 * Holds the vehicle record nested in a profile document. Gson maps each JSON key named in an
 * @SerializedName annotation onto the field beneath it, setting fields directly and bypassing the
 * setters. Every date and the year arrive as plain strings and are never parsed here, so their
 * format is whatever the JSON carries. Driver holds one Car in its car field, and Driver's
 * toString embeds this class's toString.
 */
package ctlf.mediafirst.ro.model.profiledoc;

import com.google.gson.annotations.SerializedName;

public class Car{

	@SerializedName("code")
	private String code;

	@SerializedName("color")
	private String color;

	/**
	 * Kept as text, so a year sent as the JSON number 2019 still parses but comes back as the
	 * string "2019", and no range is checked.
	 */
	@SerializedName("year")
	private String year;

	@SerializedName("registration_number")
	private String registrationNumber;

	@SerializedName("maker")
	private String maker;

	/**
	 * A missing key leaves this false, the same as an explicit false, so the two cannot be told
	 * apart after parsing; childExtras works the same way.
	 */
	@SerializedName("disabled_access")
	private boolean disabledAccess;

	/**
	 * Stored as the raw JSON text, so comparing expiry dates requires the caller to parse them
	 * first.
	 */
	@SerializedName("phv_expire_date")
	private String phvExpireDate;

	@SerializedName("type")
	private String type;

	@SerializedName("child_extras")
	private boolean childExtras;

	@SerializedName("phv_license_number")
	private String phvLicenseNumber;

	@SerializedName("insurance_expiration_date")
	private String insuranceExpirationDate;

	@SerializedName("mot_expiry_date")
	private String motExpiryDate;

	@SerializedName("phone")
	private String phone;

	@SerializedName("model")
	private String model;

	/**
	 * Ints default to 0 when the key is absent, so an id of 0 may mean the JSON had none; status
	 * behaves the same way.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("plate_number")
	private String plateNumber;

	@SerializedName("status")
	private int status;

	public String getCode(){
		return code;
	}

	public void setCode(String code){
		this.code = code;
	}

	public String getColor(){
		return color;
	}

	public void setColor(String color){
		this.color = color;
	}

	public String getYear(){
		return year;
	}

	public void setYear(String year){
		this.year = year;
	}

	public String getRegistrationNumber(){
		return registrationNumber;
	}

	public void setRegistrationNumber(String registrationNumber){
		this.registrationNumber = registrationNumber;
	}

	public String getMaker(){
		return maker;
	}

	public void setMaker(String maker){
		this.maker = maker;
	}

	public boolean isDisabledAccess(){
		return disabledAccess;
	}

	public void setDisabledAccess(boolean disabledAccess){
		this.disabledAccess = disabledAccess;
	}

	public String getPhvExpireDate(){
		return phvExpireDate;
	}

	public void setPhvExpireDate(String phvExpireDate){
		this.phvExpireDate = phvExpireDate;
	}

	public String getType(){
		return type;
	}

	public void setType(String type){
		this.type = type;
	}

	public boolean isChildExtras(){
		return childExtras;
	}

	public void setChildExtras(boolean childExtras){
		this.childExtras = childExtras;
	}

	public String getPhvLicenseNumber(){
		return phvLicenseNumber;
	}

	public void setPhvLicenseNumber(String phvLicenseNumber){
		this.phvLicenseNumber = phvLicenseNumber;
	}

	public String getInsuranceExpirationDate(){
		return insuranceExpirationDate;
	}

	public void setInsuranceExpirationDate(String insuranceExpirationDate){
		this.insuranceExpirationDate = insuranceExpirationDate;
	}

	public String getMotExpiryDate(){
		return motExpiryDate;
	}

	public void setMotExpiryDate(String motExpiryDate){
		this.motExpiryDate = motExpiryDate;
	}

	public String getPhone(){
		return phone;
	}

	public void setPhone(String phone){
		this.phone = phone;
	}

	public String getModel(){
		return model;
	}

	public void setModel(String model){
		this.model = model;
	}

	public int getId(){
		return id;
	}

	public void setId(int id){
		this.id = id;
	}

	public String getPlateNumber(){
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber){
		this.plateNumber = plateNumber;
	}

	public int getStatus(){
		return status;
	}

	public void setStatus(int status){
		this.status = status;
	}

	/**
	 * Prints each field under its JSON key in single quotes, with booleans as 'true' or 'false'
	 * and null strings as 'null'; Driver's toString shows this text for its car.
	 */
	@Override
 	public String toString(){
		return 
			"Car{" + 
			"code = '" + code + '\'' + 
			",color = '" + color + '\'' + 
			",year = '" + year + '\'' + 
			",registration_number = '" + registrationNumber + '\'' + 
			",maker = '" + maker + '\'' + 
			",disabled_access = '" + disabledAccess + '\'' + 
			",phv_expire_date = '" + phvExpireDate + '\'' + 
			",type = '" + type + '\'' + 
			",child_extras = '" + childExtras + '\'' + 
			",phv_license_number = '" + phvLicenseNumber + '\'' + 
			",insurance_expiration_date = '" + insuranceExpirationDate + '\'' + 
			",mot_expiry_date = '" + motExpiryDate + '\'' + 
			",phone = '" + phone + '\'' + 
			",model = '" + model + '\'' + 
			",id = '" + id + '\'' + 
			",plate_number = '" + plateNumber + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}

/*
 * Holds one user account record as Gson maps it from JSON. Each @SerializedName gives the exact
 * JSON key read into the field below it, and Gson fills the fields by reflection. A field whose
 * key is absent keeps its Java default: null for objects, 0 for the int and false for the boolean.
 * The setters and getters store and return values with no checks or conversion. toString joins
 * every field into one line labelled with the JSON key names.
 */
package ctlf.mediafirst.ro.model.bookingresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientUser {

	@SerializedName("firstname")
	private String firstname;

	@SerializedName("salt")
	private String salt;

	@SerializedName("gender")
	private String gender;

	@SerializedName("username_canonical")
	private String usernameCanonical;

	/**
	 * last_login, created_at, updated_at and password_requested_at are all kept as the raw JSON
	 * text. Nothing here parses them, so any date handling and any assumption about their format
	 * belong to the caller.
	 */
	@SerializedName("last_login")
	private String lastLogin;

	/**
	 * A JSON array of strings becomes this list. When the key is absent or null the field stays
	 * null rather than an empty list, so check it for null before iterating.
	 */
	@SerializedName("roles")
	private List<String> roles;

	@SerializedName("gplus_uid")
	private String gplusUid;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("confirmation_token")
	private String confirmationToken;

	/**
	 * This is a primitive, so an absent or null key reads as false. That cannot be told apart from
	 * an explicit false.
	 */
	@SerializedName("enabled")
	private boolean enabled;

	@SerializedName("email_canonical")
	private String emailCanonical;

	@SerializedName("lastname")
	private String lastname;

	@SerializedName("password_requested_at")
	private String passwordRequestedAt;

	@SerializedName("password")
	private String password;

	@SerializedName("updated_at")
	private String updatedAt;

	@SerializedName("phone")
	private String phone;

	/**
	 * This is a primitive int, so an absent or null key yields 0. A 0 here may mean no id was
	 * sent.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("email")
	private String email;

	@SerializedName("username")
	private String username;

	public void setFirstname(String firstname){
		this.firstname = firstname;
	}

	public String getFirstname(){
		return firstname;
	}

	public void setSalt(String salt){
		this.salt = salt;
	}

	public String getSalt(){
		return salt;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getGender(){
		return gender;
	}

	public void setUsernameCanonical(String usernameCanonical){
		this.usernameCanonical = usernameCanonical;
	}

	public String getUsernameCanonical(){
		return usernameCanonical;
	}

	public void setLastLogin(String lastLogin){
		this.lastLogin = lastLogin;
	}

	public String getLastLogin(){
		return lastLogin;
	}

	/**
	 * The caller's list is stored as the same reference, not a copy. Later changes to that list
	 * show through getRoles and toString.
	 */
	public void setRoles(List<String> roles){
		this.roles = roles;
	}

	public List<String> getRoles(){
		return roles;
	}

	public void setGplusUid(String gplusUid){
		this.gplusUid = gplusUid;
	}

	public String getGplusUid(){
		return gplusUid;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setConfirmationToken(String confirmationToken){
		this.confirmationToken = confirmationToken;
	}

	public String getConfirmationToken(){
		return confirmationToken;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public boolean isEnabled(){
		return enabled;
	}

	public void setEmailCanonical(String emailCanonical){
		this.emailCanonical = emailCanonical;
	}

	public String getEmailCanonical(){
		return emailCanonical;
	}

	public void setLastname(String lastname){
		this.lastname = lastname;
	}

	public String getLastname(){
		return lastname;
	}

	public void setPasswordRequestedAt(String passwordRequestedAt){
		this.passwordRequestedAt = passwordRequestedAt;
	}

	public String getPasswordRequestedAt(){
		return passwordRequestedAt;
	}

	public void setPassword(String password){
		this.password = password;
	}

	public String getPassword(){
		return password;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setPhone(String phone){
		this.phone = phone;
	}

	public String getPhone(){
		return phone;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public String getUsername(){
		return username;
	}

	/**
	 * Labels follow the JSON keys in declaration order. Every value is wrapped in single quotes,
	 * numbers and booleans too: id 7 prints as id = '7'. A null prints as 'null', the same text a
	 * literal "null" string would give. The output includes password, salt and confirmation_token
	 * exactly as stored.
	 */
	@Override
 	public String toString(){
		return 
			"ClientUser{" +
			"firstname = '" + firstname + '\'' + 
			",salt = '" + salt + '\'' + 
			",gender = '" + gender + '\'' + 
			",username_canonical = '" + usernameCanonical + '\'' + 
			",last_login = '" + lastLogin + '\'' + 
			",roles = '" + roles + '\'' + 
			",gplus_uid = '" + gplusUid + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",confirmation_token = '" + confirmationToken + '\'' + 
			",enabled = '" + enabled + '\'' + 
			",email_canonical = '" + emailCanonical + '\'' + 
			",lastname = '" + lastname + '\'' + 
			",password_requested_at = '" + passwordRequestedAt + '\'' + 
			",password = '" + password + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",phone = '" + phone + '\'' + 
			",id = '" + id + '\'' + 
			",email = '" + email + '\'' + 
			",username = '" + username + '\'' + 
			"}";
		}
}

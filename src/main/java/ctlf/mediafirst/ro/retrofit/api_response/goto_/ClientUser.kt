/*
 * Holds a user record that Gson fills from the JSON keys named in the annotations, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the nineteen fields in the same order, because a Parcel carries no field names. CREATOR connects
 * the reader to the framework. Nullable Int and Boolean values carry a leading presence flag,
 * while the strings and the roles list encode null themselves.
 */
package ctlf.mediafirst.ro.retrofit.api_response.goto_

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClientUser(
    @SerializedName("firstname")
    val firstname: String? = null,
    @SerializedName("salt")
    val salt: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("username_canonical")
    val usernameCanonical: String? = null,
    @SerializedName("last_login")
    val lastLogin: String? = null,
    @SerializedName("roles")
    val roles: List<String>? = null,
    @SerializedName("gplus_uid")
    val gplusUid: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("confirmation_token")
    val confirmationToken: String? = null,
    @SerializedName("enabled")
    val enabled: Boolean? = null,
    @SerializedName("email_canonical")
    val emailCanonical: String? = null,
    @SerializedName("lastname")
    val lastname: String? = null,
    @SerializedName("password_requested_at")
    val passwordRequestedAt: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("username")
    val username: String? = null
) : Parcelable {
    /**
     * Reads values back by position. Adding, removing or reordering a field here without the same
     * change in writeToParcel shifts every later read onto the wrong data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (( parcel.readInt() ) != 0) {parcel.readInt() != 0} else {null},
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (( parcel.readInt() ) != 0) {parcel.readInt()} else {null},
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstname)
        parcel.writeString(salt)
        parcel.writeString(gender)
        parcel.writeString(usernameCanonical)
        parcel.writeString(lastLogin)
        parcel.writeStringList(roles)
        parcel.writeString(gplusUid)
        parcel.writeString(createdAt)
        parcel.writeString(confirmationToken)
        // Example: false writes 1 then 0 and reads back as false. Null writes only 0, so the
        // constructor reads the flag, returns null and skips the second read.
        if (enabled != null) {parcel.writeInt(1);parcel.writeInt(if(enabled) 1 else 0)} else {parcel.writeInt(0)}
        parcel.writeString(emailCanonical)
        parcel.writeString(lastname)
        parcel.writeString(passwordRequestedAt)
        parcel.writeString(password)
        parcel.writeString(updatedAt)
        parcel.writeString(phone)
        // Uses the same presence-flag scheme as enabled: id 7 writes 1 then 7, and a null id
        // writes just 0.
        if (id != null) {parcel.writeInt(1);parcel.writeInt(id)} else {parcel.writeInt(0)}
        parcel.writeString(email)
        parcel.writeString(username)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which the Android
     * framework looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ClientUser> {
        override fun createFromParcel(parcel: Parcel): ClientUser {
            return ClientUser(parcel)
        }

        override fun newArray(size: Int): Array<ClientUser?> {
            return arrayOfNulls(size)
        }
    }
}

package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The client account of a booking (booking "client_user"). Nothing reads its members yet; Booking
 * parcels it through ClientUser.createFromParcel, so the companion is the Creator.
 */
data class ClientUser(
    @field:SerializedName("id")
    val id: Int? = null,
    @field:SerializedName("firstname")
    val firstname: String? = null,
    @field:SerializedName("lastname")
    val lastname: String? = null,
    @field:SerializedName("gender")
    val gender: String? = null,
    @field:SerializedName("email")
    val email: String? = null,
    @field:SerializedName("phone")
    val phone: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ClientUser> {
        override fun createFromParcel(parcel: Parcel): ClientUser {
            return ClientUser(parcel)
        }

        override fun newArray(size: Int): Array<ClientUser?> {
            return arrayOfNulls(size)
        }
    }

    // The nullable id is preceded by a presence flag (1 = present, 0 = null)
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) =  with(parcel) {
        if (id != null) {
            writeInt(1)
            writeInt(id)
        } else {
            writeInt(0)
        }
        writeString(firstname)
        writeString(lastname)
        writeString(gender)
        writeString(email)
        writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }
}

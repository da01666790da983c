/*
 * Car holds vehicle details that Gson fills from the JSON keys named in each SerializedName, and
 * it can be passed between Android components through a Parcel. writeToParcel writes the fields in
 * declaration order, and the private constructor reads them back in that same order, so the two
 * must always change together. Strings are written directly. Nullable Boolean and Int fields are
 * written as a presence int first, followed by the value only when it is non-null.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key missing from the JSON, or any argument left out by a
 * caller, leaves that property null.
 */
data class Car(
    @SerializedName("code") val code: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("registration_number") val registrationNumber: String? = null,
    @SerializedName("maker") val maker: String? = null,
    @SerializedName("disabled_access") val disabledAccess: Boolean? = null,
    @SerializedName("phv_expire_date") val phvExpireDate: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("child_extras") val childExtras: Boolean? = null,
    @SerializedName("phv_license_number") val phvLicenseNumber: String? = null,
    @SerializedName("insurance_expiration_date") val insuranceExpirationDate: String? = null,
    @SerializedName("mot_expiry_date") val motExpiryDate: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("model") val model: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("plate_number") val plateNumber: String? = null,
    @SerializedName("status") val status: Int? = null
) : Parcelable {
    // Reads fields in the order written by writeToParcel; nullable non-string values carry a presence flag first.
    private constructor(pc: Parcel) : this(
        pc.readString(),
        pc.readString(),
        pc.readString(),
        pc.readString(),
        pc.readString(),
        if (pc.readInt() != 0) pc.readInt() != 0 else null,
        pc.readString(),
        pc.readString(),
        if (pc.readInt() != 0) pc.readInt() != 0 else null,
        pc.readString(),
        pc.readString(),
        pc.readString(),
        pc.readString(),
        pc.readString(),
        if (pc.readInt() != 0) pc.readInt() else null,
        pc.readString(),
        if (pc.readInt() != 0) pc.readInt() else null
    )

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(color)
        dest.writeString(year)
        dest.writeString(registrationNumber)
        dest.writeString(maker)
        // For example, a false disabledAccess writes 1 then 0, while null writes only 0, so the
        // reader takes a second int only after seeing a non-zero flag.
        if (disabledAccess != null) {
            dest.writeInt(1)
            dest.writeInt((if (disabledAccess) 1 else 0))
        } else {
            dest.writeInt(0)
        }
        dest.writeString(phvExpireDate)
        dest.writeString(type)
        if (childExtras != null) {
            dest.writeInt(1)
            dest.writeInt((if (childExtras) 1 else 0))
        } else {
            dest.writeInt(0)
        }
        dest.writeString(phvLicenseNumber)
        dest.writeString(insuranceExpirationDate)
        dest.writeString(motExpiryDate)
        dest.writeString(phone)
        dest.writeString(model)
        // An id of 42 writes 1 then 42, and a null id writes just 0.
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(id)
        }
        dest.writeString(plateNumber)
        if (status == null) dest.writeInt(0) else {
            dest.writeInt(1); dest.writeInt(status)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs in order to find the
         * creator for a Parcelable.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Car> {
            override fun createFromParcel(pc: Parcel): Car {
                return Car(pc)
            }

            // Returns an array of the requested size filled with nulls, for the framework to fill.
            override fun newArray(size: Int): Array<Car?> {
                return arrayOfNulls(size)
            }
        }
    }
}

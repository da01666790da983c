/*
 * Pairs an optional booking extra with an id from the JSON response and parcels both, writing a 1
 * or 0 flag before each so that null survives the round trip.
 */
package ctlf.mediafirst.ro.retrofit.api_response.goto_

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExtrasItem(
    @SerializedName("booking_extra")
    val bookingExtra: BookingExtra? = null,
    @SerializedName("id")
    val id: Int? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (( parcel.readInt() ) != 0) {BookingExtra.CREATOR.createFromParcel(parcel)} else {null},
        if (( parcel.readInt() ) != 0) {parcel.readInt()} else {null}
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested BookingExtra writes its fields inline after the flag. The constructor passes
        // the same Parcel position to BookingExtra.CREATOR, so that class must read back exactly
        // what it writes.
        bookingExtra?.let {parcel.writeInt(1);it.writeToParcel(parcel, 0)} ?: kotlin.run{parcel.writeInt(0)}
        if (id != null) {parcel.writeInt(1);parcel.writeInt(id)} else {parcel.writeInt(0)}
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtrasItem> {
        override fun createFromParcel(parcel: Parcel): ExtrasItem {
            return ExtrasItem(parcel)
        }

        override fun newArray(size: Int): Array<ExtrasItem?> {
            return arrayOfNulls(size)
        }
    }
}

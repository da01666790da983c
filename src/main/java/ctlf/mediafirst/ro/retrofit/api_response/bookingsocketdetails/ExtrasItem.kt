/*
 * Holds one booking extra as parsed by Gson, and parcels it so it can pass between Android
 * components. Each nullable field is written behind an int presence flag, so null survives the
 * round trip.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExtrasItem(

	@SerializedName("booking_extra")
	val bookingExtra: BookingExtra? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("value")
	val value: Int? = null
) : Parcelable {
	/**
	 * Reads in exactly the order writeToParcel writes: a flag (0 means null) and then the value.
	 * Moving or adding a field on one side alone shifts every later read.
	 */
	constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) BookingExtra.CREATOR.createFromParcel(parcel) else null,

		if (parcel.readInt() != 0) parcel.readInt() else null,

		if (parcel.readInt() != 0) parcel.readInt() else null
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (bookingExtra != null) {
			parcel.writeInt(1)
			// The nested object writes its own fields inline here, right after flag 1, and
			// BookingExtra.CREATOR reads them back.
			bookingExtra.writeToParcel(parcel,0)

		}else {
			parcel.writeInt(0)
		}

		if (id != null) {
			parcel.writeInt(1)
			parcel.writeInt(id)

		}else {
			parcel.writeInt(0)
		}

		if (value != null) {
			parcel.writeInt(1)
			parcel.writeInt(value)

		}else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<ExtrasItem> {
		override fun createFromParcel(parcel: Parcel): ExtrasItem {
			return ExtrasItem(parcel)
		}

		override fun newArray(size: Int): Array<ExtrasItem?> {
			return arrayOfNulls(size)
		}
	}

}

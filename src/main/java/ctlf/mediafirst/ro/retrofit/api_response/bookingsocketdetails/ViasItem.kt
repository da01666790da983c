/*
 * Describes a single via entry with an address, coordinates, post code and id, parsed by Gson and
 * Parcelable for Android. The parcel layout interleaves plain strings with flagged numbers in the
 * order address, lng, postCode, id, lat. The constructor must read in that order, or every later
 * value shifts.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ViasItem(

    @field:SerializedName("address")
	val address: String? = null,

    @field:SerializedName("lng")
	val lng: Double? = null,

    @field:SerializedName("post_code")
	val postCode: String? = null,

    @field:SerializedName("id")
	val id: Int? = null,

    @field:SerializedName("lat")
	val lat: Double? = null
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<ViasItem> {
		override fun createFromParcel(parcel: Parcel): ViasItem {
			return ViasItem(parcel)
		}

		override fun newArray(size: Int): Array<ViasItem?> {
			return arrayOfNulls(size)
		}
	}

	// Nullable numbers are preceded by a presence flag (1 = present, 0 = null)
	private constructor(parcel: Parcel) : this(
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readDouble() else null,
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readDouble() else null) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) =  with(parcel){
		writeString(address)
		// Example: lng = 26.1 writes 1 then 26.1, while lng = null writes only 0. In the null case
		// the reader skips readDouble and moves straight to postCode.
		if (lng != null) {
			writeInt(1)
			writeDouble(lng)
		} else {
			writeInt(0)
		}
		writeString(postCode)
		if (id != null) {
			writeInt(1)
			writeInt(id)
		} else {
			writeInt(0)
		}
		if (lat != null) {
			writeInt(1)
			writeDouble(lat)
		} else {
			writeInt(0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}
}

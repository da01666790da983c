/*
 * Holds a listing reply (items, status, message) and parcels it in that order, which the Parcel
 * constructor mirrors.
 */
package ctlf.mediafirst.ro.retrofit.api_response.goto_

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GotoListingResponse(
	@SerializedName("data")
	val data: List<GotoDataItem>? = null,
	@SerializedName("status")
	val status: Int? = null,
	@SerializedName("message")
	val message: String? = null
) : Parcelable {
	/**
	 * Each item is rebuilt through GotoDataItem's static CREATOR, which is found by reflection and
	 * called once per written element.
	 */
	constructor(parcel: Parcel) : this(
		if (( parcel.readInt() ) != 0) {with(arrayListOf<GotoDataItem>()){for(i in 0..(parcel.readInt()-1)){add((GotoDataItem::class.java.getField("CREATOR").get(null) as Parcelable.Creator<GotoDataItem>).createFromParcel(parcel))};return@with this}} else {null},
		if (( parcel.readInt() ) != 0) {parcel.readInt()} else {null},
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The layout is flag, size, then items: two items give 1, 2, item, item. An empty list
		// writes 1, 0, and the read loop over 0..-1 runs no times, giving an empty list rather
		// than null.
		data?.let {parcel.writeInt(1);parcel.writeInt(it.size);it.forEach{it.writeToParcel(parcel,0)}} ?: kotlin.run{parcel.writeInt(0)}
		if (status != null) {parcel.writeInt(1);parcel.writeInt(status)} else {parcel.writeInt(0)}
		parcel.writeString(message)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<GotoListingResponse> {
		override fun createFromParcel(parcel: Parcel): GotoListingResponse {
			return GotoListingResponse(parcel)
		}

		override fun newArray(size: Int): Array<GotoListingResponse?> {
			return arrayOfNulls(size)
		}
	}
}

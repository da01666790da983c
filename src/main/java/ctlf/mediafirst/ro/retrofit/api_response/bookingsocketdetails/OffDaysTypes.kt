/*
 * Maps the seven weekday keys of a JSON object to nullable strings through Gson, and parcels them
 * as plain strings, one per day.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OffDaysTypes(

	@SerializedName("Monday")
	val monday: String? = null,

	@SerializedName("Thursday")
	val thursday: String? = null,

	@SerializedName("Friday")
	val friday: String? = null,

	@SerializedName("Sunday")
	val sunday: String? = null,

	@SerializedName("Wednesday")
	val wednesday: String? = null,

	@SerializedName("Tuesday")
	val tuesday: String? = null,

	@SerializedName("Saturday")
	val saturday: String? = null
) : Parcelable {
	/**
	 * The parcel order is Monday, Thursday, Friday, Sunday, Wednesday, Tuesday, Saturday, which is
	 * the order of the constructor parameters. The constructor parameters, this reader and
	 * writeToParcel must change together.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	)

	/**
	 * writeString accepts null and readString returns it, so no presence flag is needed here,
	 * unlike the Int fields in the sibling classes.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(monday)
		parcel.writeString(thursday)
		parcel.writeString(friday)
		parcel.writeString(sunday)
		parcel.writeString(wednesday)
		parcel.writeString(tuesday)
		parcel.writeString(saturday)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<OffDaysTypes> {
		override fun createFromParcel(parcel: Parcel): OffDaysTypes {
			return OffDaysTypes(parcel)
		}

		override fun newArray(size: Int): Array<OffDaysTypes?> {
			return arrayOfNulls(size)
		}
	}

}

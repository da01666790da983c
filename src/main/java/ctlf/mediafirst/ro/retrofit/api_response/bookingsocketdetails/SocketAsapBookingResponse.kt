/*
 * Carries a Gson-mapped reply made of a nested Booking, a numeric status and a message, and lets
 * it cross an Android Parcel. writeToParcel and the private Parcel constructor must agree field by
 * field: booking, then status, then message, with each nullable value behind an int presence flag.
 * CREATOR rebuilds the object by reading the stream back in exactly that order.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SocketAsapBookingResponse(

    @field:SerializedName("booking_asap")
	val booking_asap: Booking? = null,

    @field:SerializedName("status")
	val status: Int? = null,

    @field:SerializedName("message")
	val message: String? = ""
) : Parcelable {
	companion object CREATOR : Parcelable.Creator<SocketAsapBookingResponse> {
		override fun createFromParcel(parcel: Parcel): SocketAsapBookingResponse {
			return SocketAsapBookingResponse(parcel)
		}

		override fun newArray(size: Int): Array<SocketAsapBookingResponse?> {
			return arrayOfNulls(size)
		}
	}

	// Each nullable value is preceded by a presence flag (1 = present, 0 = null)
	private constructor(parcel: Parcel) : this(
		if (parcel.readInt() != 0) Booking.CREATOR.createFromParcel(parcel) else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		parcel.readString())


	override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel)
	{
		if (booking_asap != null) {
			writeInt(1)
			// The nested Booking writes itself inline right after its flag and is read back
			// through Booking.CREATOR at the same position.
			booking_asap.writeToParcel(this, 0)
		} else {
			writeInt(0)
		}

		if (status != null) {
			writeInt(1)
			writeInt(status)
		} else {
			writeInt(0)
		}

		writeString(message)

	}

	override fun describeContents(): Int {
		return 0
	}
}

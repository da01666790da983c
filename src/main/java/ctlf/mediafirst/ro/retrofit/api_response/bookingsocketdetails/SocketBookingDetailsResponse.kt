/*
 * Wraps a Gson-mapped reply holding one Booking, a status code and a message, and makes it
 * Parcelable so it can be passed between Android components. Serialization writes booking, then
 * status, then message, and the private constructor reads them back in that same order. Any added
 * or reordered field has to change both sides together.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SocketBookingDetailsResponse(

    @field:SerializedName("booking")
    val booking: Booking? = null,

    @field:SerializedName("status")
    val status: Int? = null,

    @field:SerializedName("message")
    val message: String? = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SocketBookingDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): SocketBookingDetailsResponse {
            return SocketBookingDetailsResponse(parcel)
        }

        override fun newArray(size: Int): Array<SocketBookingDetailsResponse?> {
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
        if (booking != null) {
            writeInt(1)
            booking.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }

        if (status != null) {
            writeInt(1)
            writeInt(status)
        } else {
            writeInt(0)
        }

        // No flag is needed here because writeString stores a null string itself, and readString
        // gives it back as null.
        writeString(message)

    }

    override fun describeContents(): Int {
        return 0
    }
}

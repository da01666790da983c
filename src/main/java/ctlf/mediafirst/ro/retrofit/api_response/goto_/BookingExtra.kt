/*
 * Describes one optional extra on a booking: its charge, labels, icon, ordering priority and form
 * flags. Gson parses it from the JSON keys shown, and it moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk all nine fields in declaration order.
 * Strings are written directly, while nullable numbers and booleans go behind a presence flag.
 * Reordering either side without the other shifts every later read.
 */
package ctlf.mediafirst.ro.retrofit.api_response.goto_

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BookingExtra(
        @SerializedName("extra_details")
        val extraDetails: String? = null,
        @SerializedName("charge")
        val charge: Int? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("short_name")
        val shortName: String? = null,
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("pre_checked")
        val preChecked: Boolean? = null,
        @SerializedName("priority")
        val priority: Int? = null,
        @SerializedName("show_on_booking_form")
        val showOnBookingForm: Boolean? = null
) : Parcelable {
    // Nullable values are stored as a presence flag followed by the value
    constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() != 0 else null,
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() != 0 else null
    )

    override fun describeContents() = 0

    /**
     * writeString records a null string itself, so only the Int and Boolean fields need the extra
     * 1/0 presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(extraDetails)
        if (charge != null) {
            writeInt(1)
            writeInt(charge)
        } else {
            writeInt(0)
        }
        writeString(name)
        writeString(icon)
        writeString(shortName)
        if (id != null) {
            writeInt(1)
            writeInt(id)
        } else {
            writeInt(0)
        }
        // A Boolean is stored as an int. True writes flag 1 then 1, false writes flag 1 then 0,
        // and null writes a single 0. The constructor turns the second int back with != 0.
        if (preChecked != null) {
            writeInt(1)
            writeInt(if (preChecked) 1 else 0)
        } else {
            writeInt(0)
        }
        if (priority != null) {
            writeInt(1)
            writeInt(priority)
        } else {
            writeInt(0)
        }
        if (showOnBookingForm != null) {
            writeInt(1)
            writeInt(if (showOnBookingForm) 1 else 0)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookingExtra> = object : Parcelable.Creator<BookingExtra> {
            override fun createFromParcel(source: Parcel): BookingExtra = BookingExtra(source)
            override fun newArray(size: Int): Array<BookingExtra?> = arrayOfNulls(size)
        }
    }
}

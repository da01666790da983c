/*
 * Holds one booking extra parsed by Gson and lets it pass through an Android Parcel. writeToParcel
 * writes the fields in declaration order, and Creator reads them back in that same order, so the
 * two must change together. Strings go in as they are, while each nullable number or flag is
 * preceded by an int marker: 0 for null, 1 for present.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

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
    override fun describeContents() = 0
    /**
     * For example, charge = 250 writes the ints 1 and 250, while a null charge writes only 0,
     * which makes the reader skip the value read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(extraDetails)
        if (charge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(charge!!)
        }
        dest.writeString(name)
        dest.writeString(icon)
        dest.writeString(shortName)
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        // Booleans are stored as ints, so preChecked = false writes 1 then 0, which is not the
        // same as null, which writes a single 0.
        if (preChecked == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (preChecked!!) 1 else 0)
        }
        if (priority == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(priority!!)
        }
        if (showOnBookingForm == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (showOnBookingForm!!) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<BookingExtra> {
        /**
         * The arguments follow the constructor's positional order, which matches the write order;
         * each "if (source.readInt() == 0) null" consumes the presence marker before any value is
         * read.
         */
        override fun createFromParcel(source: Parcel): BookingExtra = BookingExtra(
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt() != 0,
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt() != 0
        )

        override fun newArray(size: Int): Array<BookingExtra?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android looks up this static field by name when it rebuilds BookingExtra from a Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<BookingExtra> = Creator()
    }
}

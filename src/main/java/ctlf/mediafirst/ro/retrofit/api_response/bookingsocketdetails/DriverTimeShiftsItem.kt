/*
 * A Gson and Parcelable model whose six String? values travel as raw text. writeToParcel writes
 * them in declaration order, and the private parcel constructor, which CREATOR calls, reads them
 * back in that same order.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One dated shift of a driver (driver "driver_time_shifts"), values kept as the raw strings.
 * Driver parcels it through DriverTimeShiftsItem.CREATOR.
 */
data class DriverTimeShiftsItem(
    @field:SerializedName("date")
    val date: String? = null,
    @field:SerializedName("day_time_shift_start")
    val dayTimeShiftStart: String? = null,
    @field:SerializedName("day_time_shift_end")
    val dayTimeShiftEnd: String? = null,
    @field:SerializedName("night_time_shift_start")
    val nightTimeShiftStart: String? = null,
    @field:SerializedName("night_time_shift_end")
    val nightTimeShiftEnd: String? = null,
    @field:SerializedName("location")
    val location: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DriverTimeShiftsItem> {
        override fun createFromParcel(parcel: Parcel): DriverTimeShiftsItem {
            return DriverTimeShiftsItem(parcel)
        }

        override fun newArray(size: Int): Array<DriverTimeShiftsItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field must
     * change both, or values shift into the wrong properties.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) =  with(parcel) {
        // writeString accepts null and readString gives it back as null, so no presence flag is
        // needed here, unlike for ClientUser's Int id.
        writeString(date)
        writeString(dayTimeShiftStart)
        writeString(dayTimeShiftEnd)
        writeString(nightTimeShiftStart)
        writeString(nightTimeShiftEnd)
        writeString(location)
    }

    override fun describeContents(): Int {
        return 0
    }
}

/*
 * Holds one call record with start, end and creation times kept as raw strings, plus a nullable
 * connected flag. It is read from JSON by Gson and made Parcelable for Android. The three strings
 * and the flagged boolean are written in declaration order, and the constructor reads them back in
 * the same sequence.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoipRecordsItem(
    @field:SerializedName("call_end_time")
    val callEndTime: String? = null,
    @field:SerializedName("created_at")
    val createdAt: String? = null,
    @field:SerializedName("call_connected")
    val callConnected: Boolean? = null,
    @field:SerializedName("call_start_time")
    val callStartTime: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VoipRecordsItem> {
        override fun createFromParcel(parcel: Parcel): VoipRecordsItem {
            return VoipRecordsItem(parcel)
        }

        override fun newArray(size: Int): Array<VoipRecordsItem?> {
            return arrayOfNulls(size)
        }
    }

    // The nullable boolean is preceded by a presence flag (1 = present, 0 = null)
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) =  with(parcel) {
        writeString(callEndTime)
        writeString(createdAt)
        if (callConnected != null) {
            writeInt(1)
            // Parcel has no nullable Boolean, so the value becomes ints: true writes 1 then 1,
            // false writes 1 then 0, and null writes just 0. The reader maps the second int back
            // to a Boolean with != 0.
            writeInt(if (callConnected) 1 else 0)
        } else {
            writeInt(0)
        }
        writeString(callStartTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}

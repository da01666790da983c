/*
 * Carries a driver's referral code and two referral counts, parsed by Gson from the JSON keys
 * shown and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (code, qualified-past-week count, active
 * count) because a Parcel is read back by position. CREATOR gives the framework access to that
 * constructor.
 */
package ctlf.mediafirst.ro.retrofit.api_response.driver_referral

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DriverReferralResponse(
        @SerializedName("referral_code")
        val referralCode : String? = null,

        @SerializedName("refferals_qualified_past_week")
        val refferalsQualifiedPastWeek : Int? = null,

        @SerializedName("referrals_active")
        val referralsActive : Int? = null

):Parcelable
{
    // Nullable values are stored as a presence flag followed by the value
    constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null,
            if (source.readInt() != 0) source.readInt() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable Int takes one int (0) when null or two ints (1, then the value) when set. For
    // example, referralsActive = 3 writes 1 then 3, and null writes only 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(referralCode)
        if (refferalsQualifiedPastWeek != null) {
            writeInt(1)
            writeInt(refferalsQualifiedPastWeek)
        } else {
            writeInt(0)
        }
        if (referralsActive != null) {
            writeInt(1)
            writeInt(referralsActive)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DriverReferralResponse> = object : Parcelable.Creator<DriverReferralResponse> {
            override fun createFromParcel(source: Parcel): DriverReferralResponse = DriverReferralResponse(source)
            override fun newArray(size: Int): Array<DriverReferralResponse?> = arrayOfNulls(size)
        }
    }
}

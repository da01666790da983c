/*
 * Carries one car type's booking details between JSON and Android parcels. Gson fills the fields
 * from the snake_case keys named in each SerializedName. Every field is nullable and defaults to
 * null, so a missing key or an absent value reads as null. writeToParcel and
 * CREATOR.createFromParcel form a pair: the reader must consume values in exactly the order and
 * shape the writer produced them, or every later field is read out of place.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The fields typed Any? take whatever JSON shape Gson produces for them. Parcelling keeps them
 * opaque by sending them through writeValue and readValue instead of typed calls.
 */
data class CarType(

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("passengers")
    val passengers: Int? = null,

    @SerializedName("every_extra_distance_cost")
    val everyExtraDistanceCost: Int? = null,

    @SerializedName("minimum_charge")
    val minimumCharge: Int? = null,

    @SerializedName("every_extra_distance")
    val everyExtraDistance: Int? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("quick_quote_pricing")
    val quickQuotePricing: Int? = null,

    @SerializedName("duration_extra_charge_after")
    val durationExtraChargeAfter: Any? = null,

    @SerializedName("long_distance")
    val longDistance: Int? = null,

    @SerializedName("show_on_booking_form")
    val showOnBookingForm: Boolean? = null,

    @SerializedName("price_unit")
    val priceUnit: Any? = null,

    @SerializedName("duration_extra_charge")
    val durationExtraCharge: Any? = null,

    @SerializedName("luggage")
    val luggage: Int? = null,

    @SerializedName("hand_luggage")
    val handLuggage: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("long_distance_adjustment")
    val longDistanceAdjustment: Int? = null,

    @SerializedName("short_name")
    val shortName: String? = null,

    @SerializedName("max_price_undispatched_booking")
    val maxPriceUndispatchedBooking: Any? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("dynamic_pricing_charge")
    val dynamicPricingCharge: Any? = null,

    @SerializedName("tour_extra_price_per_hour")
    val tourExtraPricePerHour: Any? = null,

    @SerializedName("status")
    val status: Boolean? = null
):Parcelable{

    // No field holds a file descriptor, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Nullable numbers and booleans are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable strings need no flag because writeString records null itself and readString
        // returns it.
        parcel.writeString(image)
        // For passengers = 4 this writes 1 then 4. For null it writes only 0, so the reader must
        // check the flag before reading a second int.
        if (passengers != null) {
            parcel.writeInt(1)
            parcel.writeInt(passengers)
        }else{
            parcel.writeInt(0)
        }
        if (everyExtraDistanceCost != null) {
            parcel.writeInt(1)
            parcel.writeInt(everyExtraDistanceCost)
        }else{
            parcel.writeInt(0)
        }
        if (minimumCharge != null) {
            parcel.writeInt(1)
            parcel.writeInt(minimumCharge)
        }else{
            parcel.writeInt(0)
        }
        if (everyExtraDistance != null) {
            parcel.writeInt(1)
            parcel.writeInt(everyExtraDistance)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(description)
        if (quickQuotePricing != null) {
            parcel.writeInt(1)
            parcel.writeInt(quickQuotePricing)
        }else{
            parcel.writeInt(0)
        }
        // writeValue stores a type tag with the value, so null or any supported type comes back as
        // the same kind of object through readValue.
        parcel.writeValue(durationExtraChargeAfter)
        if (longDistance != null) {
            parcel.writeInt(1)
            parcel.writeInt(longDistance)
        }else{
            parcel.writeInt(0)
        }
        if (showOnBookingForm != null) {
            parcel.writeInt(1)
            // A boolean takes the same two slots as a number. True writes 1,1, false writes 1,0
            // and null writes only 0, so false and null stay distinct.
            parcel.writeInt(if (showOnBookingForm) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeValue(priceUnit)
        parcel.writeValue(durationExtraCharge)
        if (luggage != null) {
            parcel.writeInt(1)
            parcel.writeInt(luggage)
        }else{
            parcel.writeInt(0)
        }
        if (handLuggage != null) {
            parcel.writeInt(1)
            parcel.writeInt(handLuggage)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        if (longDistanceAdjustment != null) {
            parcel.writeInt(1)
            parcel.writeInt(longDistanceAdjustment)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(shortName)
        parcel.writeValue(maxPriceUndispatchedBooking)
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeValue(dynamicPricingCharge)
        parcel.writeValue(tourExtraPricePerHour)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // The companion is named CREATOR so the class exposes the static CREATOR field that Android
    // uses to rebuild CarType instances from a parcel.
    companion object CREATOR : Parcelable.Creator<CarType> {
        override fun createFromParcel(parcel: Parcel): CarType {
            // Arguments are positional and follow the constructor order, which matches the write
            // order. In each flagged argument the condition's readInt runs first. For bytes 1,4 it
            // takes the flag 1 and then reads 4. For a lone 0 it yields null and leaves the next
            // value unread for the next argument. The Any? fields are read with readValue to match
            // their writeValue calls.
            return CarType(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readValue(Any::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readValue(Any::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readValue(Any::class.java.classLoader),
                parcel.readValue(Any::class.java.classLoader),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        /**
         * Creates an empty array of the given size for Android to fill with CarType instances as
         * it rebuilds them.
         */
        override fun newArray(size: Int): Array<CarType?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one car type record, with Gson mapping JSON keys onto nullable fields through the
 * SerializedName annotations, and lets that record travel inside a Parcel between Android
 * components. writeToParcel flattens the fields in constructor order, and Creator.createFromParcel
 * rebuilds the object by reading the same sequence back and passing each value to the constructor
 * by position. The two methods share no state beyond the Parcel itself, so the write order and the
 * read order form one contract that must change together. Every field defaults to null, so a
 * missing JSON key or a 0 flag in the parcel yields null rather than zero.
 */
package ctlf.mediafirst.ro.retrofit.api_response.goto_

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the fields typed Any with whatever JSON shape arrives, and they are parcelled with
 * writeValue instead of a presence flag.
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
    val durationExtraChargeAfter: Int? = null,
    @SerializedName("long_distance")
    val longDistance: Int? = null,
    @SerializedName("show_on_booking_form")
    val showOnBookingForm: Boolean? = null,
    @SerializedName("price_unit")
    val priceUnit: Double? = null,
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
    val dynamicPricingCharge: Int? = null,
    @SerializedName("replacements")
    val replacements: Any? = null,
    @SerializedName("tour_extra_price_per_hour")
    val tourExtraPricePerHour: Any? = null,
    @SerializedName("status")
    val status: Boolean? = null
) : Parcelable {
    // Nullable primitives are preceded by a presence flag (1 = value follows, 0 = null)
    class Creator : Parcelable.Creator<CarType> {
        /**
         * Reads are consumed strictly in the order writeToParcel wrote them, so one reordered or
         * skipped read shifts every later field into the wrong argument. Inside each conditional
         * the flag int is read before the value, because the condition is evaluated first.
         */
        override fun createFromParcel(parcel: Parcel): CarType = CarType(
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            if (parcel.readInt() != 0) parcel.readDouble() else null,
            parcel.readValue(Any::class.java.classLoader),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readValue(Any::class.java.classLoader),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readValue(Any::class.java.classLoader),
            parcel.readValue(Any::class.java.classLoader),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null
        )

        /**
         * Returns an array of the requested size with every slot null, which Parcel uses when
         * reading CarType arrays.
         */
        override fun newArray(size: Int): Array<CarType?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field on the class, which is where Android's
         * Parcelable machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CarType> = Creator()
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int = 0

    // Strings go straight through writeString, which accepts null, so image, description, name and
    // shortName get no flag, while each Int, Double and Boolean is preceded by a 0 or 1 flag. For
    // example, passengers = 4 writes 1 then 4, while passengers = null writes only 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(image)
        if (passengers != null) {
            dest.writeInt(1)
            dest.writeInt(passengers)
        } else {
            dest.writeInt(0)
        }
        if (everyExtraDistanceCost != null) {
            dest.writeInt(1)
            dest.writeInt(everyExtraDistanceCost)
        } else {
            dest.writeInt(0)
        }
        if (minimumCharge != null) {
            dest.writeInt(1)
            dest.writeInt(minimumCharge)
        } else {
            dest.writeInt(0)
        }
        if (everyExtraDistance != null) {
            dest.writeInt(1)
            dest.writeInt(everyExtraDistance)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(description)
        if (quickQuotePricing != null) {
            dest.writeInt(1)
            dest.writeInt(quickQuotePricing)
        } else {
            dest.writeInt(0)
        }
        if (durationExtraChargeAfter != null) {
            dest.writeInt(1)
            dest.writeInt(durationExtraChargeAfter)
        } else {
            dest.writeInt(0)
        }
        if (longDistance != null) {
            dest.writeInt(1)
            dest.writeInt(longDistance)
        } else {
            dest.writeInt(0)
        }
        // A Boolean takes two ints: false becomes 1 then 0, true becomes 1 then 1, and null
        // becomes a single 0. The reader turns the second int back into a Boolean with != 0.
        if (showOnBookingForm != null) {
            dest.writeInt(1)
            dest.writeInt(if (showOnBookingForm) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        // The flag is an int but the value is a double, so the reader must call readDouble at this
        // position, not readInt.
        if (priceUnit != null) {
            dest.writeInt(1)
            dest.writeDouble(priceUnit)
        } else {
            dest.writeInt(0)
        }
        // writeValue records a type tag ahead of the value, which lets readValue rebuild it
        // without knowing its class in advance, and it covers null as well.
        dest.writeValue(durationExtraCharge)
        if (luggage != null) {
            dest.writeInt(1)
            dest.writeInt(luggage)
        } else {
            dest.writeInt(0)
        }
        if (handLuggage != null) {
            dest.writeInt(1)
            dest.writeInt(handLuggage)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        if (longDistanceAdjustment != null) {
            dest.writeInt(1)
            dest.writeInt(longDistanceAdjustment)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(shortName)
        // The order here is the shortName string, then this untyped value, then id with its flag,
        // which matches the reader's sequence.
        dest.writeValue(maxPriceUndispatchedBooking)
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id)
        } else {
            dest.writeInt(0)
        }
        if (dynamicPricingCharge != null) {
            dest.writeInt(1)
            dest.writeInt(dynamicPricingCharge)
        } else {
            dest.writeInt(0)
        }
        // Both untyped fields go out back to back, just before the final status flag.
        dest.writeValue(replacements)
        dest.writeValue(tourExtraPricePerHour)
        // status is written last and read last, so any new field must be appended at the end of
        // both methods.
        if (status != null) {
            dest.writeInt(1)
            dest.writeInt(if (status) 1 else 0)
        } else {
            dest.writeInt(0)
        }
    }
}

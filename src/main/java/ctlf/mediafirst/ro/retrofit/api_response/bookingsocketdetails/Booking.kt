/*
 * Booking is a data record that Gson fills from snake_case JSON keys and that Android can pass
 * between components as a Parcelable. Every property is nullable and has a default. On the JVM
 * this gives Kotlin a no-argument constructor, so keys missing from the JSON keep their defaults,
 * while an explicit JSON null still gives null. The Parcel constructor rebuilds an instance by
 * reading values in exactly the order writeToParcel writes them, and CREATOR is the entry point
 * Android uses for that rebuild. Nested objects such as CarType, ClientUser, Payment and Driver
 * write and read their own fields inside this stream.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The order of these constructor parameters is part of the parcel format, because the Parcel
 * constructor passes its values by position. Reordering, inserting or removing a property means
 * changing the Parcel constructor and writeToParcel in the same place. passengersNumber defaults
 * to 0, and flight_landing_time and notes default to an empty string; the other properties default
 * to null.
 */
data class Booking(

    @SerializedName("drivers_confirmed_number")
    val driversConfirmedNumber: Int? = null,

    @SerializedName("original_price")
    val originalPrice: Any? = null,

    @SerializedName("destination_map_address")
    val destinationMapAddress: String? = null,

    @SerializedName("destination_lng")
    val destinationLng: Double? = null,

    @SerializedName("pick_up_date_time")
    val pickUpDateTime: String? = null,

    @SerializedName("pmg")
    val pmg: String? = null,

    @SerializedName("booking_source_type")
    val bookingSourceType: Int? = null,

    @SerializedName("pick_up_time")
    val pickUpTime: String? = null,

    @SerializedName("checkin_luggage")
    val checkinLuggage: String? = null,

    @SerializedName("mg_time")
    val mg_time: String? = null,

    @SerializedName("car_type")
    val carType: CarType? = null,

    @SerializedName("voip_records")
    val voipRecords: List<VoipRecordsItem?>? = null,

    @SerializedName("vias")
    val vias: List<ViasItem>? = null,

    @SerializedName("last_opened_date")
    val lastOpenedDate: String? = null,

    @SerializedName("pick_up_map_address")
    val pickUpMapAddress: String? = null,

    @SerializedName("bookingform_c_c_fee")
    val bookingformCCFee: Any? = null,

    @SerializedName("destination_lat")
    val destinationLat: Double? = null,

    @SerializedName("passengers_number")
    val passengersNumber: Int? = 0,

    @SerializedName("client_user")
    val clientUser: ClientUser? = null,

    @SerializedName("payment")
    val payment: Payment? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("override_price")
    val overridePrice: Any? = null,

    @SerializedName("distance_unit")
    val distanceUnit: Double? = null,

    @SerializedName("need_send_to_driver")
    val needSendToDriver: Boolean? = null,

    @SerializedName("client_phone")
    val clientPhone: String? = null,

    @SerializedName("waiting_time")
    val waitingTime: Int? = null,

    @SerializedName("job_waiting_time")
    val jobWaitingTime: Int? = null,

    @SerializedName("cc_fee")
    val ccFee: Int? = null,

    @SerializedName("last_opened_user")
    val lastOpenedUser: String? = null,

    @SerializedName("driver")
    val driver: Driver? = null,

    @SerializedName("hand_luggage")
    val handLuggage: String? = null,

    @SerializedName("updated")
    val updated: Boolean? = null,

    @SerializedName("status")
    val status: Int? = null,

    @SerializedName("estimated_time")
    val estimatedTime: String? = null,

    @SerializedName("booking_date")
    val bookingDate: String? = null,

    @SerializedName("pick_up_address")
    val pickUpAddress: String? = null,

    @SerializedName("extras")
    val extras: List<ExtrasItem>? = null,

    @SerializedName("pick_up_post_code")
    val pickUpPostCode: String? = null,

    @SerializedName("automatic_assignment")
    val automaticAssignment: Boolean? = null,

    @SerializedName("driver_price")
    val driverPrice: Any? = null,

    @SerializedName("quote_price")
    val quotePrice: Any? = null,

    @SerializedName("key")
    val key: String? = null,

    @SerializedName("pick_up_date")
    val pickUpDate: String? = null,

    @SerializedName("destination_address")
    val destinationAddress: String? = null,

    @SerializedName("destination_post_code")
    val destinationPostCode: String? = null,

    @SerializedName("flight_landing_time_was_changed")
    val flightLandingTimeWasChanged: Boolean? = null,

    @SerializedName("flight_landing_time")
    val flight_landing_time: String? = "",

    @SerializedName("flight_number")
    val flight_number: String? = null,

    @SerializedName("notes")
    val notes: String? = "",

    @SerializedName("client_first_name")
    val clientFirstName: String? = null,

    @SerializedName("client_email")
    val clientEmail: String? = null,

    @SerializedName("pick_up_lat")
    val pickUpLat: Double? = null,

    @SerializedName("create_account")
    val createAccount: Boolean? = null,

    @SerializedName("pick_up_lng")
    val pickUpLng: Double? = null,

    @SerializedName("booking_data_serialized")
    val bookingDataSerialized: List<Any>? = null,

    @SerializedName("source_types")
    val sourceTypes: List<String>? = null,

    @SerializedName("client_last_name")
    val clientLastName: String? = null
) : Parcelable {
    // Nullable primitives, objects and lists are preceded by an int flag: 1 if present, 0 if null.
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readValue(Any::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) CarType.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) {
            // The size is read only after the presence flag was 1. Each element then carries its
            // own presence flag, because this list may hold null items. This mirrors the writer's
            // voipRecords block.
            val size = parcel.readInt()
            ArrayList<VoipRecordsItem?>(size).apply {
                repeat(size) {
                    add(if (parcel.readInt() != 0) VoipRecordsItem.createFromParcel(parcel) else null)
                }
            }
        } else null,
        if (parcel.readInt() != 0) {
            // ViasItem elements carry no per-item flag, since the writer's list type has no
            // nullable items. Adding a flag on only one side would shift every later read.
            val size = parcel.readInt()
            ArrayList<ViasItem>(size).apply {
                repeat(size) { add(ViasItem.createFromParcel(parcel)) }
            }
        } else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Any::class.java.classLoader),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) ClientUser.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) Payment.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readValue(Any::class.java.classLoader),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) Driver.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // Extras are read the same way as vias: a presence flag, a count, then that many
            // ExtrasItem records with no per-item flags.
            val size = parcel.readInt()
            ArrayList<ExtrasItem>(size).apply {
                repeat(size) { add(ExtrasItem.createFromParcel(parcel)) }
            }
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readValue(Any::class.java.classLoader),
        parcel.readValue(Any::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) {
            // Elements come back through readValue, which uses the type tag that writeValue
            // stored. The result is cast to List<Any> without a check, which the class-level
            // suppression covers.
            val size = parcel.readInt()
            ArrayList<Any?>(size).apply {
                repeat(size) { add(parcel.readValue(Any::class.java.classLoader)) }
            } as List<Any>
        } else null,
        parcel.createStringArrayList(),
        parcel.readString()
    ) {
    }

    // Each write here lines up with one argument of the Parcel constructor, in the same order.
    // Nullable Int, Double and Boolean values and nested objects are preceded by a flag. For
    // example, driversConfirmedNumber = 5 writes 1 then 5, while null writes only 0, so the reader
    // skips the value read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (driversConfirmedNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(driversConfirmedNumber)
        } else {
            parcel.writeInt(0)
        }
        // The Any? price fields use writeValue, which stores a type tag before the value so
        // readValue can restore it. Parcel throws at runtime if the value's type is one it cannot
        // marshal.
        parcel.writeValue(originalPrice)
        // writeString records null itself, so String fields need no separate presence flag.
        parcel.writeString(destinationMapAddress)
        if (destinationLng != null) {
            parcel.writeInt(1)
            parcel.writeDouble(destinationLng)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pickUpDateTime)
        parcel.writeString(pmg)
        if (bookingSourceType != null) {
            parcel.writeInt(1)
            parcel.writeInt(bookingSourceType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pickUpTime)
        parcel.writeString(checkinLuggage)
        parcel.writeString(mg_time)
        // After the flag, CarType writes its own fields inline. The reader hands the same parcel
        // to CarType.createFromParcel to consume exactly those bytes.
        if (carType != null) {
            parcel.writeInt(1)
            carType.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The list is written as a flag, the size, then a flag for each item. For example, [a,
        // null] writes 1, 2, 1, the fields of a, then 0.
        if (voipRecords != null) {
            parcel.writeInt(1)
            parcel.writeInt(voipRecords.size)
            for (item in voipRecords) {
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Vias are written as a flag, the size, then each item's fields directly, with no per-item
        // flag.
        if (vias != null) {
            parcel.writeInt(1)
            parcel.writeInt(vias.size)
            for (item in vias) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lastOpenedDate)
        parcel.writeString(pickUpMapAddress)
        // bookingformCCFee is an Any? field, so it goes through writeValue with a type tag, like
        // originalPrice.
        parcel.writeValue(bookingformCCFee)
        if (destinationLat != null) {
            parcel.writeInt(1)
            parcel.writeDouble(destinationLat)
        } else {
            parcel.writeInt(0)
        }
        // passengersNumber defaults to 0 but can still be set to null by JSON or by a caller, so
        // it keeps the same flag scheme as the other nullable Ints.
        if (passengersNumber != null) {
            parcel.writeInt(1)
            parcel.writeInt(passengersNumber)
        } else {
            parcel.writeInt(0)
        }
        if (clientUser != null) {
            parcel.writeInt(1)
            clientUser.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (payment != null) {
            parcel.writeInt(1)
            payment.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // id is encoded like the other nullable Ints: 1 then the value, or 0 when it is null.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        // overridePrice is written with writeValue and read back with readValue in the same slot.
        parcel.writeValue(overridePrice)
        if (distanceUnit != null) {
            parcel.writeInt(1)
            parcel.writeDouble(distanceUnit)
        } else {
            parcel.writeInt(0)
        }
        // A nullable Boolean takes two ints: the presence flag, then 1 or 0. True writes 1,1,
        // false writes 1,0 and null writes only 0. The reader decodes the second int with a != 0
        // check.
        if (needSendToDriver != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (needSendToDriver) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(clientPhone)
        if (waitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(waitingTime)
        } else {
            parcel.writeInt(0)
        }
        if (jobWaitingTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(jobWaitingTime)
        } else {
            parcel.writeInt(0)
        }
        if (ccFee != null) {
            parcel.writeInt(1)
            parcel.writeInt(ccFee)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lastOpenedUser)
        // The reader restores this field through Driver.CREATOR.createFromParcel, which must
        // consume exactly what driver.writeToParcel writes.
        if (driver != null) {
            parcel.writeInt(1)
            driver.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(handLuggage)
        // updated uses the same two-int Boolean encoding as needSendToDriver.
        if (updated != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (updated) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(estimatedTime)
        parcel.writeString(bookingDate)
        parcel.writeString(pickUpAddress)
        // Extras use the same layout as vias: a flag, the size, then the items with no per-item
        // flags.
        if (extras != null) {
            parcel.writeInt(1)
            parcel.writeInt(extras.size)
            for (item in extras) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(pickUpPostCode)
        if (automaticAssignment != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (automaticAssignment) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // driverPrice and quotePrice are both Any? values written with type tags. Their order must
        // match the two readValue calls in the constructor.
        parcel.writeValue(driverPrice)
        parcel.writeValue(quotePrice)
        parcel.writeString(key)
        parcel.writeString(pickUpDate)
        parcel.writeString(destinationAddress)
        parcel.writeString(destinationPostCode)
        // flightLandingTimeWasChanged is a nullable Boolean, so it takes a flag and then 1 or 0.
        if (flightLandingTimeWasChanged != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (flightLandingTimeWasChanged) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // flight_landing_time defaults to an empty string but is declared nullable, so writeString
        // may receive null here.
        parcel.writeString(flight_landing_time)
        parcel.writeString(flight_number)
        parcel.writeString(notes)
        parcel.writeString(clientFirstName)
        parcel.writeString(clientEmail)
        if (pickUpLat != null) {
            parcel.writeInt(1)
            parcel.writeDouble(pickUpLat)
        } else {
            parcel.writeInt(0)
        }
        // createAccount follows the two-int Boolean scheme and sits between the pickUpLat and
        // pickUpLng doubles, as in the reader.
        if (createAccount != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (createAccount) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (pickUpLng != null) {
            parcel.writeInt(1)
            parcel.writeDouble(pickUpLng)
        } else {
            parcel.writeInt(0)
        }
        // The count written here drives the reader's repeat loop. Every element goes through
        // writeValue, so each one must be a type Parcel can marshal.
        if (bookingDataSerialized != null) {
            parcel.writeInt(1)
            parcel.writeInt(bookingDataSerialized.size)
            for (item in bookingDataSerialized) {
                parcel.writeValue(item)
            }
        } else {
            parcel.writeInt(0)
        }
        // writeStringList encodes a null list itself, and createStringArrayList returns null for
        // it, so sourceTypes needs no extra flag.
        parcel.writeStringList(sourceTypes)
        // clientLastName is written last and is also the final value the Parcel constructor reads.
        parcel.writeString(clientLastName)
    }

    // Returns 0 because none of the written values is flagged as holding a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object is named CREATOR so that Android finds the static CREATOR field that
    // Parcelable classes are required to expose.
    companion object CREATOR : Parcelable.Creator<Booking> {
        /**
         * Delegates to the secondary constructor, which reads this object's values from the
         * parcel's current position.
         */
        override fun createFromParcel(parcel: Parcel): Booking {
            return Booking(parcel)
        }

        /**
         * Returns an array of the requested size with every slot set to null, for Android to fill
         * when it unparcels arrays of Booking.
         */
        override fun newArray(size: Int): Array<Booking?> {
            return arrayOfNulls(size)
        }
    }
}

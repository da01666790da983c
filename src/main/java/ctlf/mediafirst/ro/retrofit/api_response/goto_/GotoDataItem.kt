/*
 * Holds one booking record as decoded by Gson from the server's JSON, and lets Android pass it
 * between components through a Parcel. Each @SerializedName pairs a snake_case JSON key with a
 * Kotlin property, so renaming a property does not change the wire format. Every property is
 * nullable with a null default, so a key absent from the response leaves that property null rather
 * than failing decoding. Because every constructor parameter has a default, Kotlin also generates
 * a no-argument constructor, which Gson can call so that those null defaults are applied.
 */
package ctlf.mediafirst.ro.retrofit.api_response.goto_

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class GotoDataItem(

    @SerializedName("drivers_confirmed_number")
    val driversConfirmedNumber: Int? = null,

    @SerializedName("original_price")
    val originalPrice: @RawValue Any? = null,

    @SerializedName("destination_map_address")
    val destinationMapAddress: String? = null,

    @SerializedName("destination_lng")
    val destinationLng: Double? = null,

    @SerializedName("pick_up_date_time")
    val pickUpDateTime: String? = null,

    @SerializedName("booking_source_type")
    val bookingSourceType: Int? = null,

    @SerializedName("pick_up_time")
    val pickUpTime: String? = null,

    @SerializedName("checkin_luggage")
    val checkinLuggage: String? = null,

    @SerializedName("pickup_address_category")
    val pickupAddressCategory: String? = null,

    @SerializedName("car_type")
    val carType: CarType? = null,

    @SerializedName("voip_records")
    val voipRecords: @RawValue Any? = null,

    @SerializedName("vias")
    val vias: @RawValue Any? = null,

    @SerializedName("last_opened_date")
    val lastOpenedDate: String? = null,

    @SerializedName("pick_up_map_address")
    val pickUpMapAddress: String? = null,

    @SerializedName("bookingform_c_c_fee")
    val bookingformCCFee: Double? = null,

    @SerializedName("destination_lat")
    val destinationLat: Double? = null,

    @SerializedName("passengers_number")
    val passengersNumber: Int? = null,

    @SerializedName("client_user")
    val clientUser: ClientUser? = null,

    @SerializedName("payment")
    val payment: Payment? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("override_price")
    val overridePrice: Double? = null,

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

    @SerializedName("dropoff_address_category")
    val dropoffAddressCategory: String? = null,

    @SerializedName("last_opened_user")
    val lastOpenedUser: String? = null,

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
    val extras: List<ExtrasItem?>? = null,

    @SerializedName("pick_up_post_code")
    val pickUpPostCode: String? = null,

    @SerializedName("automatic_assignment")
    val automaticAssignment: Boolean? = null,

    @SerializedName("driver_price")
    val driverPrice: @RawValue Any? = null,

    @SerializedName("quote_price")
    val quotePrice: @RawValue Any? = null,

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
    val bookingDataSerialized: @RawValue Any? = null,

    @SerializedName("source_types")
    val sourceTypes: List<String>? = null,

    @SerializedName("client_last_name")
    val clientLastName: String? = null
) : Parcelable

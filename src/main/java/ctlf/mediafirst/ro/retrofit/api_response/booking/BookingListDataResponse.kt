/*
 * Gson fills this from a booking list reply: a status code and message plus two optional lists of
 * bookings, one of them named "bookings_asap" in the JSON.
 */
package ctlf.mediafirst.ro.retrofit.api_response.booking

import com.google.gson.annotations.SerializedName

import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.Booking

data class BookingListDataResponse(
    @SerializedName("bookings_asap")
    val bookingsAsap: ArrayList<Booking>? = null,
    @SerializedName("bookings")
    val bookings: ArrayList<Booking>? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null
)

/*
 * Declares the Retrofit endpoints the app calls: news, address autocomplete, bookings and their
 * status, go-to locations, notifications, vouchers, driver referrals and file download. Each
 * method returns an RxJava Observable, which sends the request when subscribed, except
 * downloadfile, which returns a Retrofit Call. Endpoints that need authorisation take the key on
 * each call as an apiKey request header, and @FormUrlEncoded methods send their @Field values as a
 * form body.
 */
package com.gallaria.userapp.retrofit

import com.gallaria.userapp.retrofit.api_response.search_address.SearchAddressResponse

import ctlf.mediafirst.ro.retrofit.api_response.booking.BookingListDataResponse
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketAsapBookingResponse
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketBookingDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.driver_referral.ApplyCodeResponse
import ctlf.mediafirst.ro.retrofit.api_response.driver_referral.DriverReferralResponse
import ctlf.mediafirst.ro.retrofit.api_response.goto_.GotoListingResponse
import ctlf.mediafirst.ro.retrofit.api_response.newsresponse.NewsDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.newsresponse.NewsResponse
import ctlf.mediafirst.ro.retrofit.api_response.notification.NotificationResponse

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiInterface {

    @GET("api/news")
    fun newsList(@Header("apiKey") apiKey: String?): Observable<NewsResponse>

    @GET("api/news/{id}")
    fun newsDetails(@Header("apiKey") apiKey: String?, @Path("id") id: String?): Observable<NewsDetailsResponse>

    /**
     * Takes no apiKey header; the reply is a bare JSON array of suggestions, the same type the
     * search address list displays.
     */
    @GET("autocomplete")
    fun searchAddress(
        @Query("search") input: String?
    ): Observable<ArrayList<SearchAddressResponse>>

    @GET("api/booking/list/incoming")
    fun getIncomingBooking(
        @Header("apiKey") apiKey: String?
    ): Observable<BookingListDataResponse>

    /**
     * The booking key goes into the URL path; the ASAP variant below uses the booking-request path
     * and its own response type.
     */
    @GET("api/booking/{booking_key}")
    fun getSocketBookingDetials(
        @Path("booking_key") bookingKey: String?,
        @Header("apiKey") apiKey: String?
    ): Observable<SocketBookingDetailsResponse>

    @GET("api/booking-request/{booking_key}")
    fun getSocketAsapBookingDetials(
        @Path("booking_key") bookingKey: String?,
        @Header("apiKey") apiKey: String?
    ): Observable<SocketAsapBookingResponse>

    /**
     * Posts the new status as a form field and gets back the same booking details type as the
     * lookup above.
     */
    @FormUrlEncoded
    @POST("api/booking/{booking_key}/update")
    fun updateBookingStatus(
        @Path("booking_key") bookingKey: String?,
        @Header("apiKey") apiKey: String?,
        @Field("status") status: String?
    ): Observable<SocketBookingDetailsResponse>

    @FormUrlEncoded
    @POST("api/driver/go-to")
    fun addGotoLocation(
        @Field("location") location: String?,
        @Field("time") time: String?,
        @Field("date") date: String?,
        @Header("apiKey") apiKey: String?
    ): Observable<GotoListingResponse>


    @GET("api/notifications/history")
    fun notificationList(@Header("apiKey") apiKey: String?): Observable<NotificationResponse>


    /**
     * Unlike the other calls, the reply is a raw ResponseBody that the caller must read itself;
     * all three arguments are non-null.
     */
    @FormUrlEncoded
    @POST("api/voucher")
    fun voucherApi(
        @Field("code") code: String,
        @Field("bookingPrice") bookingPrice: Int,
        @Header("apiKey") apiKey: String
    ): Observable<ResponseBody>


//    =========================Driver Referral API======================================//
    @FormUrlEncoded
    @POST("api/driver/referral")
    fun postVoucher(
        @Field("code_sent") code_sent: String,
        @Header("apiKey") apiKey: String?
    ): Observable<ApplyCodeResponse>

    /**
     * Same path as postVoucher above, read with GET instead of POST.
     */
    @GET("api/driver/referral")
    fun getVoucher(@Header("apiKey") apiKey: String?): Observable<DriverReferralResponse>


    //    =========================Driver Referral API======================================/

    @Streaming
    @GET
    fun downloadfile(@Url fileUrl: String?): Call<ResponseBody>?
}

/*
 * Shows an incoming booking offer to a driver and lets them accept or decline it. onCreate reads
 * the booking key and driver API key, then getBookingDetails fetches the booking through Retrofit
 * and RxJava. Its onNext plays a ringtone, vibrates and passes the response to setExtras, which
 * fills the views and starts a countdown bar and a 30-second timer that calls declineJob.
 * acceptJob and declineJob post a status to the booking's update endpoint with AndroidNetworking,
 * using the booking key stored by setExtras, and on a "200" reply stop the timer and open another
 * screen. onPause and onDestroy stop the alert, the timers and the pending details request.
 */
package ctlf.mediafirst.ro.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.adapter.SocketBookingExtraArrayAdapter
import ctlf.mediafirst.ro.adapter.SocketViasAdapter
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketBookingDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ViasItem

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit

class SocketIncomingBookingDetails : AppCompatActivity(), View.OnClickListener {
    /**
     * Incremented on each run of the auto-decline runnable and used only in its log line.
     */
    var counter = 0
    var bravchname: String? = null
    private var mApiInterface: ApiInterface? = null
    private var mAppClient: Retrofit? = null
    private var dialog: ProgressDialog? = null
    var ringtone: Ringtone? = null
    var vibrator: Vibrator? = null
    /**
     * Sent as the apiKey header by every request here; it comes from the "driverapikey"
     * preference, or from "driver_api_key_new" when that is blank.
     */
    var s_driver_api_key: String? = null


    // Progress Bar 1 Initialisation
    var handlerPrimaryProgress: Handler? = null
    var handlerSecondaryProgress: Handler? = null
    var secondary_pts = 100
    var max = 100
    var progressDialog: ProgressDialog? = null
    /**
     * Counts down from 100 to 0, one step per 300 ms tick of runnableSecondary, so the bar drains
     * over about 30 seconds, matching the auto-decline delay.
     */
    var countSecondary = 100
    var timeSet = ""
    var localTime: String? = null
    var newDateEst1: String? = null
    var viasList: List<ViasItem>? = null
    /**
     * Holds the booking key from the loaded details; acceptJob and declineJob build their URL from
     * it, so both need setExtras to have run first.
     */
    var s_incoming_key_status: String? = ""
    /**
     * Set only when the booking has a landing time; the expand handler checks it to decide whether
     * the flight rows are shown.
     */
    var s_flight_time: String? = ""
    var via: Int = 0
    /**
     * Milliseconds from the device's current time to the pickup time, negative when the pickup is
     * already past.
     */
    var newTime: Long = 0
    var stackedHorizontalProgressBar: StackedHorizontalProgressBar? = null
    var runnablePrimary: Runnable = Runnable { }
    /**
     * Kept so onDestroy can dispose the details request if it is still running.
     */
    private var detailsObserver: DisposableObserver<SocketBookingDetailsResponse>? = null
    /**
     * Each run writes the count to the bar, schedules itself 300 ms later and decrements. With the
     * count at 0 it runs once more, leaves it at -1, and the next run does nothing, which ends the
     * loop.
     */
    var runnableSecondary: Runnable = object : Runnable {
        override fun run() {
            if (countSecondary >= 0) {
                try {
                    stackedHorizontalProgressBar!!.secondaryProgress = countSecondary
                    handlerSecondaryProgress!!.postDelayed(this, 300)
                    countSecondary -= 1

                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
    /**
     * Main-thread handler that drives the auto-decline runnable; accept or decline success and
     * onPause remove its callbacks.
     */
    private val handler = Handler()
    // Declines the job automatically every 30 seconds until it is answered
    private val runnable = object : Runnable {
        override fun run() {
            println("res_counter------ " + counter++)
            declineJob()
            handler.postDelayed(this, 30000L)
        }
    }
    var booking_key = ""

    /**
     * The booking_key extra is required, because the !! throws if the caller did not pass it. The
     * screen is kept on so the offer stays visible while the countdown runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imcoming_booking_request_details)
        ButterKnife.bind(this)
        println("IngBkgReqSocketDetails SOCKET-------------")
        this.mAppClient = AppClient().getClient(this)
        this.mApiInterface = this.mAppClient?.create(ApiInterface::class.java)

        booking_key = intent.getStringExtra("booking_key")!!
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        Utility.vibrator_bool = true

        findViewById<View>(R.id.go_back).setOnClickListener(this)
        findViewById<View>(R.id.img_ext_plus).setOnClickListener(this)
        findViewById<View>(R.id.img_ext_nagative).setOnClickListener(this)
        findViewById<View>(R.id.txt_vias).setOnClickListener(this)
        findViewById<View>(R.id.rel_accept_job).setOnClickListener(this)
        findViewById<View>(R.id.lay_header).setOnClickListener(this)
        findViewById<View>(R.id.rel_decline).setOnClickListener(this)
        // A missing "branchname" preference defaults to "UK", which selects the UK base URLs in
        // acceptJob and declineJob.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK")
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(applicationContext, "driver_api_key_new")
        }
        // Everything else, including the alert sound, the timers and the booking key used by
        // accept and decline, starts only after this request succeeds.
        getBookingDetails(s_driver_api_key!!)
    }

    /**
     * Fills every view from the loaded booking and then starts the countdown bar and the
     * auto-decline timer. It runs once per successful details response, and most fields are read
     * with !!, so a missing booking, car type or payment throws here.
     */
    fun setExtras(t: SocketBookingDetailsResponse) {
        if (t.booking!!.vias != null) {
            via = t.booking!!.vias!!.size
            viasList = t.booking!!.vias
            findViewById<TextView>(R.id.txt_vias).text = "To / VIA ($via)"
        }
        // The pickup address is split at its post code, which is used as a regular expression.
        // Text before it goes on the first line, and the post code plus the text after it go on
        // the second. If the post code is absent from the address, the split yields one element,
        // indexing [1] throws and is caught, and only the first line has been set.
        if (t.booking!!.pickUpAddress != "" && !t.booking!!.pickUpPostCode.isNullOrEmpty()) {
            try {
                println("DTEAILS------\n-- $t.booking!!.pickUpAddress ")
                val addressArray = t.booking!!.pickUpAddress!!.split(t.booking!!.pickUpPostCode!!.toRegex()).toTypedArray()
                findViewById<TextView>(R.id.txt_source_address).text = addressArray[0]
                findViewById<TextView>(R.id.txt_source_code).text = t.booking!!.pickUpPostCode + " " + addressArray[1]

            } catch (e: Exception) {
                e.printStackTrace()
                println("DTEAILS-------- $e")
            }

        } else {
            println("DTEAILS-------- " + t.booking!!.pickUpAddress)
            findViewById<TextView>(R.id.txt_source_address).text = t.booking!!.pickUpAddress
        }
        // Destination uses the same split at the post code as the pickup address, with the same
        // behaviour when the post code is not found.
        if (t.booking!!.destinationAddress != "" && !t.booking!!.destinationPostCode.isNullOrEmpty()) {
            try {
                val addressArray = t.booking!!.destinationAddress!!.split(t.booking!!.destinationPostCode!!.toRegex()).toTypedArray()
                findViewById<TextView>(R.id.txt_dest_address).text = addressArray[0]
                findViewById<TextView>(R.id.txt_dest_code).text = t.booking!!.destinationPostCode + " " + addressArray[1]
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            findViewById<TextView>(R.id.txt_dest_address).text = t.booking!!.destinationAddress
        }
        var addressArray1: Array<String> = emptyArray()
        // A pickup value in the form yyyy-MM-ddTHH:mm:ss is split at "T". The date part is shown
        // first and then replaced below by its "dd MMMM" form, day and full month name. If parsing
        // fails, the raw date part stays.
        if (t.booking!!.pickUpDateTime != "") {
            addressArray1 = t.booking!!.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
            findViewById<TextView>(R.id.txt_date_time).text = addressArray1[0]

        } else {
            findViewById<TextView>(R.id.txt_date_time).text = t.booking!!.pickUpDateTime
        }
        var inputPattern = "yyyy-MM-dd"
        var outputPattern = "dd MMMM"
        var inputFormat: SimpleDateFormat
        var outputFormat: SimpleDateFormat
        var date: Date? = null
        var str: String? = null
        inputFormat = SimpleDateFormat(inputPattern)
        outputFormat = SimpleDateFormat(outputPattern)

        try {
            str = addressArray1[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            findViewById<TextView>(R.id.txt_date_time).text = outputFormat.format(inputFormat.parse(str))

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The split is repeated so that newDateEst1 gets the date part in yyyy-MM-dd form for the
        // time-to-pickup calculation below.
        if (t.booking!!.pickUpDateTime != "") {
            addressArray1 = t.booking!!.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
        } else {
            findViewById<TextView>(R.id.txt_date_time).text = t.booking!!.pickUpDateTime
        }
        inputPattern = "yyyy-MM-dd"
        outputPattern = "yyyy-MM-dd"
        inputFormat = SimpleDateFormat(inputPattern)
        outputFormat = SimpleDateFormat(outputPattern)

        try {
            date = inputFormat.parse(addressArray1[0])
            newDateEst1 = outputFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val calendar = Calendar.getInstance()
        val tz = calendar.timeZone
        val local_dateFormat = SimpleDateFormat("yyyy-MM-ddHH:mm")
        local_dateFormat.timeZone = tz
        localTime = local_dateFormat.format(calendar.time)
        // The date and the pickup time are joined with no separator, for example date plus
        // "14:30", to match the "yyyy-MM-ddHH:mm" pattern. The current local time is formatted the
        // same way, so both values carry minute precision only.
        val dates = newDateEst1 + t.booking!!.pickUpTime
        val dates1 = local_dateFormat.format(calendar.time)
        val sdf = SimpleDateFormat("yyyy-MM-ddHH:mm")
        try {
            val Date1 = sdf.parse(dates)
            val Date2 = sdf.parse(dates1)
            // Worked example: a difference of 5,400,000 ms gives 5,400,000 / 1000 / 3600 = 1 hour
            // and 5,400,000 / 60000 % 60 = 30 minutes, shown as "in  1h 30min". A failed parse
            // leaves the text unchanged.
            val mills = Date1.time - Date2.time
            newTime = mills
            println("DTEAILS-------- $newTime")
            val hours = Math.abs(mills) / 1000 / 3600
            val mins = Math.abs(mills) / (60 * 1000) % 60

            // A pickup time in the past is shown from its absolute value followed by "ago", e.g.
            // "1h 30min ago".
            findViewById<TextView>(R.id.txt_est_time).text = if (mills < 0) "${hours}h ${mins}min ago" else ("in  $hours" + "h " + mins + "min").replace("-".toRegex(), "")

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        findViewById<TextView>(R.id.txt_lead_passenger_name).text = t.booking!!.clientFirstName + " " + t.booking!!.clientLastName
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Currency values are read into MainActivity's shared fields; only the symbol is used
        // here, as the prefix of the price.
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "")
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "")

        // The quote price is preferred, and the override price is shown only when no quote price
        // is set.
        if (t.booking!!.quotePrice != null) {
            findViewById<TextView>(R.id.txt_journey_price).text = MainActivity.currencySign + " " + t.booking!!.quotePrice.toString()
        } else {
            findViewById<TextView>(R.id.txt_journey_price).text = MainActivity.currencySign + " " + t.booking!!.overridePrice
        }
        // Only the whole part of the distance is shown, so 12.7 becomes "12 miles", truncated
        // rather than rounded.
        val milesArray = t.booking!!.distanceUnit.toString().split("\\.".toRegex()).toTypedArray()
        val str1 = milesArray[0]
        findViewById<TextView>(R.id.txt_distance).text = "$str1 miles"
        findViewById<TextView>(R.id.txt_car_type).text = t.booking!!.carType!!.name
        findViewById<TextView>(R.id.txt_passengers).text = t.booking!!.passengersNumber.toString()
        findViewById<TextView>(R.id.txt_check_in).text = t.booking!!.checkinLuggage
        findViewById<TextView>(R.id.txt_carry_on).text = t.booking!!.handLuggage
        findViewById<TextView>(R.id.txt_credit_card).text = t.booking!!.payment!!.typeText
        findViewById<TextView>(R.id.txt_time).text = t.booking!!.pickUpTime
        findViewById<TextView>(R.id.txt_booking).text = "Booking ID: " + t.booking!!.key
        s_incoming_key_status = t.booking!!.key
        findViewById<TextView>(R.id.txt_adult).visibility = View.GONE

        // The progress handlers and the 30-second auto-decline timer start only here, so they
        // never run when the details request fails.
        stackedHorizontalProgressBar = findViewById<View>(R.id.stackedhorizontalprogressbar) as StackedHorizontalProgressBar
        stackedHorizontalProgressBar!!.max = max
        handlerPrimaryProgress = Handler()
        handlerSecondaryProgress = Handler()
        handlerPrimaryProgress!!.post(runnablePrimary)
        handlerSecondaryProgress!!.post(runnableSecondary)
        handler.postDelayed(runnable, 30000L)

        try {
            // Lists the booking extras and sizes the ListView to fit all rows. A null extras list
            // throws at the !! and lands in the NullPointerException handler, which skips the tip
            // handling too.
            val carsAdapter = SocketBookingExtraArrayAdapter(this@SocketIncomingBookingDetails, t.booking!!.extras!!)
            val carsList = this@SocketIncomingBookingDetails.findViewById<View>(R.id.list) as ListView
            carsList.adapter = carsAdapter
            Utility.setListViewHeightBasedOnChildren(this@SocketIncomingBookingDetails.findViewById<View>(R.id.list) as ListView)
            // Two passes over the TIP extras: the first hides the tip line for a value of 0, and
            // the second sets the tip text or hides the line, so the second pass decides the final
            // state.
            t.booking!!.extras!!.stream().filter { o -> o.bookingExtra!!.shortName == "TIP" }.forEach { o ->
                try {
                    if (o.value != null) {
                        if (o.value == 0) {
                            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                        }
                    }
                } catch (t: Throwable) {
                }
            }
            t.booking!!.extras!!.stream().filter { o -> o.bookingExtra!!.shortName == "TIP" }.forEach { o ->
                try {
                    if (o.value == null || o.value != 0) {
                        val p = o.value!! * 5
                        println("Extra TIP------ $p")
                        findViewById<TextView>(R.id.tv_tip).text = "Driver Tip " + p + this@SocketIncomingBookingDetails.getResources().getString(R.string.pound_symbol)
                        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                    }
                } catch (t: Throwable) {
                    println("Extra------ $t")
                    findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
                }
            }

        } catch (e: NullPointerException) {
            e.printStackTrace()

            println("carsList**** " + e.message + " error")
        } catch (e: Exception) {
            e.printStackTrace()

            println("carsList**** " + e.message + " error")
        }


        // Notes and their label are shown together, or both are hidden when notes are null or
        // empty.
        if (t.booking!!.notes != null && t.booking!!.notes != "") {
            findViewById<TextView>(R.id.tv_notet).text = t.booking!!.notes
            findViewById<TextView>(R.id.tv_notet).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_note).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.tv_notet).visibility = View.GONE
            findViewById<TextView>(R.id.tv_note).visibility = View.GONE
        }

        if (t.booking!!.notes == "" && t.booking!!.mg_time == "" && t.booking!!.flight_landing_time == "" && t.booking!!.extras == null) {
            findViewById<LinearLayout>(R.id.linear_extras).visibility = View.GONE

        } else {
            findViewById<LinearLayout>(R.id.linear_extras).visibility = View.VISIBLE
        }

        // This chain sets the extras section's visibility on every branch. Non-empty notes,
        // meet-and-greet time or flight number show it; null counts as non-empty here because only
        // "" is compared. Otherwise it is shown only for several extras, or one extra that is not
        // TIP, so a booking whose only extra is a tip has the section hidden.
        if (t.booking!!.notes != "" || t.booking!!.mg_time != "" || t.booking!!.flight_number != "") {
            findViewById<LinearLayout>(R.id.linear_extras).visibility = View.VISIBLE
        } else if (t.booking!!.extras != null) {
            if (t.booking!!.extras!!.size > 0) {
                if (t.booking!!.extras!!.size == 1) {
                    if (t.booking!!.extras!![0].bookingExtra!!.shortName == "TIP") {
                        findViewById<LinearLayout>(R.id.linear_extras).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.linear_extras).visibility = View.VISIBLE
                    }

                } else {
                    findViewById<LinearLayout>(R.id.linear_extras).visibility = View.VISIBLE
                }

            } else {
                findViewById<LinearLayout>(R.id.linear_extras).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.linear_extras).visibility = View.GONE
        }

        // Holds the landing time as "HH:mm"; it stays empty when there is no landing time, and the
        // meet-and-greet step below depends on it.
        var data = ""
        try {
            try {
                // For example, a landing time ending in T09:45:00 becomes "09:45". A flight number
                // then shows as "number @ 09:45", or "number @ " when there is no landing time.
                if (t.booking!!.flight_landing_time != null && t.booking!!.flight_landing_time != "") {
                    s_flight_time = t.booking!!.flight_landing_time
                    val arrdt = t.booking!!.flight_landing_time!!

                    val inputFormat1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    val outputFormat1 = SimpleDateFormat("HH:mm")
                    val date1 = inputFormat1.parse(arrdt)
                    data = outputFormat1.format(date1)
                }
                if (t.booking!!.flight_number != null && t.booking!!.flight_number != "") {
                    findViewById<TextView>(R.id.txt_flight_f).text = t.booking!!.flight_number + " @ " + data
                    findViewById<TextView>(R.id.txt_flight).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_flight_f).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_flight).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_note).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.txt_flight).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_flight_f).visibility = View.GONE
                    findViewById<ImageView>(R.id.img_flight).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_note).visibility = View.GONE
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                println("FLIGHT NUMBER-------$e")
                findViewById<TextView>(R.id.txt_flight_f).text = t.booking!!.flight_number
            }

        } catch (e: NumberFormatException) {
            e.printStackTrace()
            findViewById<TextView>(R.id.txt_flight_f).text = t.booking!!.flight_number
            println("FLIGHT NUMBER-------$e")
        }

        // Parsing an empty landing time throws ParseException, so the "+N mins M&G (after
        // landing)" text is set only when both the pickup time and the landing time parse as
        // HH:mm.
        try {
            val inputFirmat = SimpleDateFormat("HH:mm")
            val date1 = inputFirmat.parse(t.booking!!.pickUpTime)
            val date2 = inputFirmat.parse(data)
            val difference = date1.time - date2.time
            val minutesBetween = difference / 100
            println(minutesBetween)
            if (t.booking!!.mg_time != "") {
                val m_g = t.booking!!.mg_time
                findViewById<TextView>(R.id.txt_after).text = "+$m_g" + "mins M&G (after landing)"
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            println("EST TIME pickUpDateTime-------$e")
        }

    }

    /**
     * Accept and decline send their requests directly; the remaining cases only close the screen
     * or toggle sections.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // The accept flag is set before the request, and the bar's maximum is set to 0 as the
            // job is accepted.
            R.id.rel_accept_job -> {
                Utility.accpectLiveBooking = "Live"
                stackedHorizontalProgressBar?.max = 0
                acceptJob()
            }
            R.id.rel_decline -> declineJob()
            // Back clears the vibrator flag before closing, while a tap on the header closes the
            // screen without changing it.
            R.id.go_back -> {
                Utility.vibrator_bool = false
                finish()
            }
            R.id.lay_header -> finish()
            // Expanding shows the flight info panel and swaps the plus icon for the minus icon.
            // The flight rows and meet-and-greet text appear only when setExtras stored a landing
            // time.
            R.id.img_ext_plus -> {
                findViewById<View>(R.id.flight_info).visibility = View.VISIBLE
                findViewById<View>(R.id.rlt_extras).visibility = View.GONE
                findViewById<View>(R.id.img_ext_nagative).visibility = View.VISIBLE
                findViewById<View>(R.id.img_ext_plus).visibility = View.GONE

                if (s_flight_time != "") {
                    findViewById<View>(R.id.rlt_extras).visibility = View.VISIBLE
                    findViewById<View>(R.id.img_flight).visibility = View.VISIBLE
                    findViewById<View>(R.id.txt_flight).visibility = View.VISIBLE
                    findViewById<View>(R.id.txt_flight_f).visibility = View.VISIBLE
                    findViewById<View>(R.id.txt_after).visibility = View.VISIBLE
                    findViewById<View>(R.id.txt_note).visibility = View.VISIBLE
                } else {

                    findViewById<View>(R.id.txt_flight).visibility = View.GONE
                    findViewById<View>(R.id.img_flight).visibility = View.GONE
                }
            }
            // Collapsing hides both panels and restores the plus icon.
            R.id.img_ext_nagative -> {
                findViewById<View>(R.id.flight_info).visibility = View.GONE
                findViewById<View>(R.id.rlt_extras).visibility = View.GONE
                findViewById<View>(R.id.img_ext_nagative).visibility = View.GONE
                findViewById<View>(R.id.img_ext_plus).visibility = View.VISIBLE

            }
            // The via list is built each time the label is tapped, from the vias stored by
            // setExtras. With no vias, the via section is hidden.
            R.id.txt_vias -> if (viasList != null && viasList!!.size > 0) {
                findViewById<View>(R.id.rel_vias).visibility = View.VISIBLE
                findViewById<View>(R.id.list_item).visibility = View.VISIBLE
                findViewById<View>(R.id.txt_vias_address).visibility = View.GONE

                val carsAdapter = SocketViasAdapter(this@SocketIncomingBookingDetails, viasList!!)
                val carsList = this@SocketIncomingBookingDetails.findViewById<View>(R.id.list_item) as ListView
                carsList.adapter = carsAdapter

                Utility.setListViewHeightBasedOnChildren(this@SocketIncomingBookingDetails.findViewById<View>(R.id.list_item) as ListView)
            } else {
                findViewById<View>(R.id.list_item).visibility = View.GONE
                findViewById<View>(R.id.txt_vias_address).visibility = View.GONE
                findViewById<View>(R.id.rel_vias).visibility = View.GONE
            }
        }
    }

    /**
     * Shows the loading dialog, then requests the booking details for booking_key with the given
     * API key. The request runs on a new thread and results come back on the main thread, where
     * both onNext and onError hide the dialog.
     */
    fun getBookingDetails(apiKey: String) {


        showDialog()
        val observable = mApiInterface?.getSocketBookingDetials(booking_key, apiKey)
        detailsObserver = observable!!.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SocketBookingDetailsResponse>() {
                    // The alert plays a sound from the app's raw resources and vibrates for 500
                    // ms, choosing the vibrate call by API level. The ringtone is assigned before
                    // the vibrator, so onPause can stop it whenever the vibrator is set.
                    override fun onNext(response: SocketBookingDetailsResponse) {
                        hideDialog()
                        val notification = Uri.parse("android.resource://" + this@SocketIncomingBookingDetails.getPackageName() + "/raw/oringz_w440")
                        ringtone = RingtoneManager.getRingtone(this@SocketIncomingBookingDetails, notification)
                        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (vibrator!!.hasVibrator()) { // Vibrator availability checking
                                vibrator!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE)) // New vibrate method for API Level 26
                            }
                        } else {
                            if (vibrator!!.hasVibrator()) { // Vibrator availability checking
                                vibrator!!.vibrate(500) // Deprecated method in API level 26
                            }
                        }
                        ringtone!!.play()


                        // Filling the views also starts the countdown and the auto-decline timer,
                        // so they begin only after a successful response.
                        setExtras(response)


                    }

                    // On failure only the dialog is hidden: no views are filled, no timer starts
                    // and no booking key is stored for accept or decline.
                    override fun onError(e: Throwable) {
                        hideDialog()
                        println("DTEAILS------\n-- $e")
                    }

                    override fun onComplete() {}
                })
    }
    /**
     * Stops sound, vibration and the auto-decline timer whenever the screen leaves the foreground.
     */
    override fun onPause() {
        if (vibrator != null) {
            vibrator!!.cancel()
            ringtone!!.stop()
        }
        handler.removeCallbacks(runnable)
        super.onPause()
    }

    /**
     * Stops the countdown ticks and disposes the details request so neither runs against a
     * destroyed activity.
     */
    override fun onDestroy() {
        handlerSecondaryProgress?.removeCallbacks(runnableSecondary)
        detailsObserver?.dispose()
        super.onDestroy()
    }

    /**
     * Safe to call before showDialog, because it does nothing until a dialog has been created.
     */
    private fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * A single dialog is created on first use and reused on later calls.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this)
            dialog!!.show()
        } else {
            dialog!!.show()
        }
    }

    /**
     * Posts status "12" for the stored booking key behind a cancellable progress dialog. The base
     * URL is the UK or US host, development or live, chosen by the branch name and
     * Utility.DEV_MODE_STATUS.
     */
    fun acceptJob() {
        progressDialog = ProgressDialog(this@SocketIncomingBookingDetails)
        progressDialog!!.setMessage("Please Wait...")
        progressDialog!!.isIndeterminate = true
        progressDialog!!.setCancelable(true)
        progressDialog!!.show()
        val mainurl: String
        if (bravchname!!.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                mainurl = "https://dev.uk.example/"
            } else {
                mainurl = "https://www.uk.example/"
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                mainurl = "https://devus1.us.example/"
            } else {
                mainurl = "https://us1.us.example/"
            }
        }
        println("ACCEPT SocketIncomingBookingDetails.kt $mainurl")

        println("book_reqs******** " + mainurl + "api/booking/" + s_incoming_key_status + "/update")
        // The apiKey header carries the driver key read in onCreate, and the booking key in the
        // path is empty if setExtras has not run.
        AndroidNetworking.post(mainurl + "api/booking/" + s_incoming_key_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "12")
                .setTag("acceptjobinformation")
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        println("ACCPET INCOMING  URL***** $response")
                        Utility.vibrator_bool = true
                        try {
                            if (progressDialog!!.isShowing) {
                                progressDialog!!.dismiss()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        try {
                            val status = response.getString("status")
                            // The "status" field is compared as a string. "200" clears the stored
                            // booking status, cancels the auto-decline timer and opens
                            // BookingActivity before this screen closes.
                            if (status == "200") {
                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                                val editor = AppsContants.sharedpreferences.edit()
                                editor.putString("BOOKING_STATUS_KEY", "")
                                editor.commit()
                                handler.removeCallbacks(runnable)
                                Utility.accpectLiveBooking = "Live"
                                try {
                                    AppsContants.ScreenSwitchTo = ""
                                    AppsContants.Booking_Status_Value = ""
                                    BookingActivity.status = "1"
                                    val intent = Intent(this@SocketIncomingBookingDetails, BookingActivity::class.java)
                                    startActivity(intent)
                                    Utility.accpectLiveBooking = "Live"
                                    finish()

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    println("errorr****** " + e.message)
                                }

                            } else if (status == "403") {
                                val message = response.getString("message")
                                val intent = Intent(this@SocketIncomingBookingDetails, DriverStatusActivity::class.java)
                                intent.putExtra("message", message)
                                startActivity(intent)
                            } else {
                                val message = response.getString("message")
                                val toast = Toast.makeText(this@SocketIncomingBookingDetails, message, Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    // On a network error only the flag is reset and the dialog closed, so the
                    // driver can tap accept again.
                    override fun onError(anError: ANError) {
                        Utility.vibrator_bool = true
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }


                    }
                })
    }

    /**
     * Posts status "11" for the stored booking key to the same endpoint and with the same URL
     * choice as acceptJob. It is called by the decline button and by the auto-decline runnable
     * every 30 seconds.
     */
    fun declineJob() {
        val mainurl: String
        if (bravchname!!.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                mainurl = "https://dev.uk.example/"
            } else {
                mainurl = "https://www.uk.example/"
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                mainurl = "https://devus1.us.example/"
            } else {
                mainurl = "https://us1.us.example/"
            }
        }

        println("SELECTED URL***** $mainurl")
        AndroidNetworking.post(mainurl + "api/booking/" + s_incoming_key_status + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("status", "11")
                .setTag("declinejobinformation")
                .setPriority(Priority.MEDIUM).build().getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        Utility.vibrator_bool = true
                        try {
                            val status = response.getString("status")
                            // On "200" the stored booking status is cleared, the auto-decline
                            // timer stops and MainActivity opens in a new task. Any other status
                            // shows a fixed network error toast, and the timer keeps declining
                            // every 30 seconds.
                            if (status == "200") {
                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                                val editor = AppsContants.sharedpreferences.edit()
                                editor.putString("BOOKING_STATUS_KEY", "")
                                editor.commit()
                                handler.removeCallbacks(runnable)
                                try {
                                    val intent = Intent(this@SocketIncomingBookingDetails, MainActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                    finish()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    println("errorr****** " + e.message)
                                }
                            } else {
                                val toast = Toast.makeText(this@SocketIncomingBookingDetails, "Network Error!", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    // A failed request only resets the flag; the timer, if still posted, retries
                    // the decline on its next run.
                    override fun onError(anError: ANError) {
                        Utility.vibrator_bool = true

                    }
                })
    }
}

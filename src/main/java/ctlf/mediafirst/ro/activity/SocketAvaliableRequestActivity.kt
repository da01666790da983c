/*
 * Shows an incoming booking offer to a driver and lets them accept or decline it within a timed
 * window. onCreate reads the branch and driver API key from shared preferences, requests the
 * booking by the key passed in the intent, and starts a progress-bar countdown and a 30-second
 * close timer. When the details arrive, the screen sounds a ringtone with a short vibration,
 * setExtras fills the views, and both timers restart. Accepting goes through confimationDialog to
 * availableBooking, while declining calls declineBooking at once; both send a GET to the dispatch
 * service, and a 200 status leads to alertDialog, which stops the timer and returns to
 * MainActivity. onDestroy cancels the timer, the countdown and the details request.
 */
package ctlf.mediafirst.ro.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.adapter.SocketViasAdapter
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketBookingDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ViasItem

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONObject

import retrofit2.Retrofit

/**
 * Implements View.OnClickListener so that one onClick handles the back, via, accept and decline
 * views registered in onCreate.
 */
class SocketAvaliableRequestActivity: AppCompatActivity(), View.OnClickListener {

    //stackedhorizontal progress bar
    @BindView(R.id.stackedhorizontalprogressbar)
    var stackedHorizontalProgressBar: StackedHorizontalProgressBar? = null

    /**
     * Read from the required intent extra in onCreate and used only as the path argument of the
     * details request; accept and decline use the key from the response instead.
     */
    var booking_key: String = ""
    var tf: Typeface? = null
    /**
     * Number of via stops, shown in the txtVia label; stays 0 when the response has no vias list.
     */
    var via: Int = 0
    /**
     * Milliseconds from now until pickup, computed in setExtras; negative when the pickup time has
     * already passed.
     */
    var newTime = 0L
    /**
     * Pickup date re-formatted as yyyy-MM-dd; stays null when the date part is missing or fails to
     * parse, and the time estimate then fails to parse too.
     */
    var newDateEst1: String? = null
    var localTime: String? = null
    /**
     * Kept for the via list that onClick shows; null until details arrive, so tapping txtVia
     * before then hides the via section.
     */
    var viasList: List<ViasItem>? = null

    //progressbar
    var handlerPrimaryProgress: Handler? = null
    var handlerSecondaryProgress: Handler? = null
    var difference: Long = 0

    /**
     * Raw landing timestamp from the response, copied only when it is non-empty.
     */
    var s_flight_time: String? = ""

    //progress bar
    var secondary_pts = 100
    /**
     * Maximum of the progress bar; the countdown starts at secondary_pts, which is the same 100,
     * so the secondary bar starts full.
     */
    var max = 100

    /**
     * One spinner, created on first use and reused by showDialog and hideDialog.
     */
    private var dialog: ProgressDialog? = null


    private var mAppClient: Retrofit? = null
    private var mApiInterface: ApiInterface? = null
    /**
     * Held so that onDestroy can dispose the details request and no callback reaches a destroyed
     * activity.
     */
    private var detailsDisposable: Disposable? = null
    /**
     * Current countdown value for runnableSecondary. setExtras does not reset it when it restarts
     * the runnable, so the bar carries on from where it was.
     */
    var countSecondary = 100
    /**
     * Booking key taken from the details response; it forms the path of both the accept URL and
     * the decline URL.
     */
    var s_incoming_key_status: String? = ""
    /**
     * Passed to the details call and sent as the apiKey header of the accept and decline calls.
     */
    var s_driver_api_key: String? = null
    var price_: String? = ""
    /**
     * Selects the server group: a branch name containing UK uses the UK hosts and any other name
     * uses the US hosts. It defaults to UK when the preference is missing.
     */
    var branch: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_avaliable_request)
        ButterKnife.bind(this)
        // Keeps the screen on while the offer is shown, so the countdown stays visible without
        // touching the device.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        println("AvaliableRequestActivity-------------")
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        branch = AppsContants.sharedpreferences.getString("branchname","UK")

        //get api key
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")
        // Falls back to a second stored key when the first is null or blank; the details call
        // below asserts that the result is non-null.
        if (Utility.isStringNullOrBlank(s_driver_api_key))
            s_driver_api_key = Utility.getSharedPreferences(applicationContext, "driver_api_key_new")

        mAppClient = AppClient().getClient(this)
        mApiInterface = mAppClient?.create(ApiInterface::class.java)


        // The screen cannot open without this extra: a missing value throws here.
        booking_key = intent.getStringExtra("booking_key")!!


        // Results come back on the main thread, so they cannot arrive before onCreate has finished
        // registering listeners and timers below.
        getBookingDetails(s_driver_api_key!!)
        // Raised while this screen is showing. The back link, a failed details request and the
        // expired-broadcast dialogs clear it before finishing.
        Utility.vibrator_bool = true
        findViewById<LinearLayout>(R.id.go_back).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.lay_header).setOnClickListener(this)
        findViewById<TextView>(R.id.txtVia).setOnClickListener(this)
        findViewById<TextView>(R.id.txtAvailable).setOnClickListener(this)
        findViewById<TextView>(R.id.btnDecline).setOnClickListener(this)

        // First start of both timers: the countdown begins at once and the close timer fires after
        // 30 seconds. setExtras cancels and restarts both when details arrive.
        handlerPrimaryProgress = Handler()
        handlerSecondaryProgress = Handler()
        handlerSecondaryProgress!!.post(runnableSecondary)
        handler.postDelayed(runnable, (1000 * 30).toLong())

    }


    ///////////////////////////////////// get Booking Details   //////////////////////////////////////////////////
    fun getBookingDetails(apiKey: String) {
        showDialog()
        // Subscribes on a new thread and observes on the main thread, so onNext and onError can
        // update views directly. The disposable is kept for onDestroy.
        detailsDisposable = mApiInterface?.getSocketBookingDetials(booking_key, apiKey)!!.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : DisposableObserver<SocketBookingDetailsResponse>() {
            override fun onNext(t: SocketBookingDetailsResponse) {
                hideDialog()

                // The alert sound is a raw resource bundled in this package, addressed by an
                // android.resource URI.
                var notification: Uri = Uri.parse("android.resource://$packageName/raw/oringz_w440")

                ringtone = RingtoneManager.getRingtone(this@SocketAvaliableRequestActivity, notification);

                //get vibrator
                vibrator = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator

                //vibrate
                if (Build.VERSION.SDK_INT >= 26) {
                    // On API 26 and later the 500 ms pulse uses a one-shot VibrationEffect at
                    // default amplitude, and older versions use the duration-only call. Both
                    // branches skip devices without a vibrator.
                    if (vibrator!!.hasVibrator()) {
                        vibrator!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                    }
                } else {
                    if (vibrator!!.hasVibrator()) {
                        vibrator!!.vibrate(500)
                    }
                }
                // Sound and vibration start before setExtras fills the screen.
                ringtone!!.play()

                setExtras(t!!)
            }

            override fun onError(e: Throwable) {

                hideDialog()

                // Any failure shows a toast and closes the screen, so the driver never sees an
                // empty offer.
                println("DTEAILS------\n-- " + e)
                Toast.makeText(this@SocketAvaliableRequestActivity, "Network Error!", Toast.LENGTH_SHORT).show()
                Utility.vibrator_bool = false
                finish()

            }

            override fun onComplete() {

            }
        })
    }


    ///////////////////////set booking Details   //////////////////////////////////////////////////
    fun setExtras(t: SocketBookingDetailsResponse) {
        // Count and list are taken only when the response has a vias list; otherwise the label
        // keeps its layout text and viasList stays null.
        if (t.booking!!.vias != null) {
            via = t.booking!!.vias!!.size
            viasList = t.booking!!.vias
            findViewById<TextView>(R.id.txtVia).setText("To / VIA ("+via+")")
        }


        //Source Address
        if (t.booking!!.pickUpAddress != "") {
            try {
                println("DTEAILS------\n-- " + t!!.booking!!.pickUpAddress + " ")

                var pickUpAddress = t!!.booking!!.pickUpAddress
                var pickUpPostCode = t!!.booking!!.pickUpPostCode
                var s = pickUpAddress!!
                var delims = pickUpPostCode!!
                // Splits the address on the postcode, which serves as a regular expression. The
                // text before it goes in the address line and the text after it follows the
                // postcode in the code line, so splitting "A, P, B" on "P" gives "A, " and ", B",
                // shown as "P , B". If the postcode does not occur there is only one token,
                // tokens[1] throws, and the catch leaves the whole address in the first line.
                var  tokens = s.split(delims.toRegex()).toTypedArray()
                findViewById<TextView>(R.id.txtSourceAddress).setText(tokens[0])
                findViewById<TextView>(R.id.txtSourceCode).setText(t!!.booking!!.pickUpPostCode + " " + tokens[1])


            } catch (e: Exception) {
                e.printStackTrace()
                println("DTEAILS-------- " + e)
            }

        } else {
            // An empty pickup address is shown as it is, which leaves the line blank.
            println("DTEAILS-------- " + t!!.booking!!.pickUpAddress)
            findViewById<TextView>(R.id.txtSourceAddress).setText(t!!.booking!!.pickUpAddress)
        }


        //Destination Address
        if (t.booking!!.destinationAddress != "") {
            // Same split as the pickup address, applied to the destination lines.
            try {
                var destinationAddress = t!!.booking!!.destinationAddress
                var destinationPostCode = t!!.booking!!.destinationPostCode
                var s = destinationAddress!!
                var delims = destinationPostCode!!
                var  tokens = s.split(delims.toRegex()).toTypedArray()
                findViewById<TextView>(R.id.txtDestAddress).setText(tokens[0])
                findViewById<TextView>(R.id.txtDestCode).setText(t!!.booking!!.destinationPostCode + " " + tokens[1])

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            findViewById<TextView>(R.id.txtDestAddress).setText(t.booking!!.destinationAddress)
        }


        // Left empty when pickUpDateTime is empty. The tokens[0] read below then throws and is
        // caught, and txtDateTime stays blank.
        var tokens = arrayOf<String>()
        if (t.booking!!.pickUpDateTime != "") {
            val s1 = t!!.booking!!.pickUpDateTime
            var date = s1
            val delims = "T"
            // Splitting the timestamp on T leaves the yyyy-MM-dd date in tokens[0]; it is shown
            // raw first and replaced below if it parses.
            tokens = date!!.split(delims.toRegex()).toTypedArray()

            findViewById<TextView>(R.id.txtDateTime).setText(tokens[0])
        } else {
            findViewById<TextView>(R.id.txtDateTime).setText(t!!.booking!!.pickUpDateTime)
        }


        //show the pickup date as day and month
        val df = SimpleDateFormat("yyyy-MM-dd")
        // Rewrites the date as day number plus full month name. On a parse failure, including the
        // null left by an empty timestamp, the text set above remains.
        val newDf = SimpleDateFormat("dd MMMM")
        var pickUpDate: String? = null
        try {
            pickUpDate = tokens[0]

        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val OrginalDate = df.parse(pickUpDate)
            val newDate = newDf.format(OrginalDate)
            findViewById<TextView>(R.id.txtDateTime).setText(newDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // A second split of the same timestamp feeds the time-to-pickup estimate.
        var tokens1 = arrayOf<String>()
        if (t.booking!!.pickUpDateTime != "") {
            val date = t!!.booking!!.pickUpDateTime
            // time get
            tokens1 = date!!.split("T".toRegex()).toTypedArray()
        } else {
            findViewById<TextView>(R.id.txtDateTime).setText(t!!.booking!!.pickUpDateTime)
        }

        val df2 = SimpleDateFormat("yyyy-MM-dd")
        val df3 = SimpleDateFormat("yyyy-MM-dd")
        val OrginalDate2 = if (tokens1.isNotEmpty()) tokens1[0] else ""
        try {
            // Parsing and formatting with the same pattern normalises the date. An empty or bad
            // date leaves newDateEst1 unchanged, which is null on the first run.
            newDateEst1 = df3.format(df2.parse(OrginalDate2))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal = Calendar.getInstance()
        val tz = cal.timeZone/* local  time zone. */
        val now = cal.time
        // The current local time uses the same yyyy-MM-ddHH:mm pattern, so it compares directly
        // with the pickup date and time joined without a separator.
        val sdf = SimpleDateFormat("yyyy-MM-ddHH:mm")
        sdf.timeZone = tz
        localTime = sdf.format(now)

        //orginal time
        val newTime2 = newDateEst1 + t.booking!!.pickUpTime
        val currentDate2 = sdf.format(now)


        // Both values parse with the same pattern, so seconds are dropped and the difference is in
        // whole minutes. A null date makes the joined string start with "null", the parse fails,
        // and txtEstTime keeps its layout text.
        try {
            //pickup time and current time
            val sdf = SimpleDateFormat("yyyy-MM-ddHH:mm")
            val one = sdf.parse(newTime2)
            val two = sdf.parse(currentDate2)
            newTime = one.time - two.time

            println("DTEAILS-------- " + newTime)

            // The first value holds whole hours and the second the minutes left over: 5,400,000 ms
            // gives "1h 30min". Minus signs are removed, so a pickup 90 minutes in the past shows
            // the same text as one 90 minutes ahead.
            val days = newTime / 1000 / 3600
            val minutes = newTime / (60 * 1000) % 60
            findViewById<TextView>(R.id.txtEstTime).setText(("in  " + days + "h " + minutes + "min").replace(Regex("-"), ""))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // A missing name shows as the word null, because string concatenation writes it that way.
        findViewById<TextView>(R.id.txtLeadPassengerName).setText(t.booking!!.clientFirstName + " " + t.booking!!.clientLastName)

        //Currency
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        // Currency code and symbol are loaded into MainActivity's shared fields before the price
        // line uses the symbol.
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "")
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "")
        // The quote price takes precedence; the override price is shown only when there is no
        // quote price.
        if (t.booking!!.quotePrice != null) {
            findViewById<TextView>(R.id.txtJourneyPrice).setText(MainActivity.currencySign + " " + t.booking!!.quotePrice)
        } else {
            findViewById<TextView>(R.id.txtJourneyPrice).setText(MainActivity.currencySign + " " + t.booking!!.overridePrice)
        }


        //Distance
        val toks = t!!.booking!!.distanceUnit.toString().split("\\.".toRegex()).toTypedArray()
        // The distance is cut at the decimal point, not rounded: 12.7 shows as "12 miles".
        findViewById<TextView>(R.id.txtDistance).setText(toks[0] + " miles")

        //Car Type
        findViewById<TextView>(R.id.txtCarType).setText(t!!.booking!!.carType!!.name)

        //Passengers
        findViewById<TextView>(R.id.txtPassengers).setText(t.booking!!.passengersNumber.toString())

        //Check in
        findViewById<TextView>(R.id.txtCheckIn).setText(t.booking!!.checkinLuggage)

        //Car Carry on
        findViewById<TextView>(R.id.txtCarryOn).setText(t.booking!!.handLuggage)

        //Payment
        findViewById<TextView>(R.id.txtCreditCard).setText(t.booking!!.payment!!.typeText)

        findViewById<TextView>(R.id.txtTime).setText(t.booking!!.pickUpTime)



        //get incoming booking key
        s_incoming_key_status = t.booking!!.key

        findViewById<TextView>(R.id.txt_adult).visibility=View.GONE

        stackedHorizontalProgressBar = findViewById<View>(R.id.stackedhorizontalprogressbar) as StackedHorizontalProgressBar
        stackedHorizontalProgressBar!!.max = max
        // Restarts both timers now that the details are on screen. Removing pending callbacks
        // first stops a second copy from running, so the 30-second close timer counts from here
        // rather than from onCreate.
        handlerSecondaryProgress?.removeCallbacks(runnableSecondary)
        handler.removeCallbacks(runnable)
        handlerPrimaryProgress = Handler()
        handlerSecondaryProgress = Handler()
        handlerSecondaryProgress!!.post(runnableSecondary)
        handler.postDelayed(runnable, (1000 * 30).toLong())

        // The notes text and its heading appear only when the note is non-empty.
        if (t.booking!!.notes != null && t.booking!!.notes !="") {
            findViewById<View>(R.id.txt_wait).setVisibility(View.VISIBLE);
            findViewById<View>(R.id.tv_note).setVisibility(View.VISIBLE);
            findViewById<TextView>(R.id.txt_wait).setText(t.booking!!.notes);

        } else {
            findViewById<View>(R.id.txt_wait).setVisibility(View.GONE);
            findViewById<View>(R.id.tv_note).setVisibility(View.GONE);
        }

        // landing time as HH:mm, empty when missing or unparsable
        var flightTime = ""
        // The landing time is read as yyyy-MM-dd'T'HH:mm:ss and kept as HH:mm. On a parse failure
        // the catch shows the bare flight number and skips the visibility changes. A missing
        // landing time leaves flightTime blank, so the label ends in "@ ".
        try {
            try {
                if (t.booking!!.flight_landing_time != null && t.booking!!.flight_landing_time !="") {
                s_flight_time=t.booking!!.flight_landing_time

                var date = t!!.booking!!.flight_landing_time
                val format1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

                val dates = format1.parse(date) as Date
                flightTime = SimpleDateFormat("HH:mm").format(dates)

                 }else{
                    flightTime=""
                }

                // The flight row, label and icon are shown together, and only when a flight number
                // is present.
                if (t.booking!!.flight_number  != null && t.booking!!.flight_number  !="") {
                    findViewById<TextView>(R.id.txt_fr).setText(t.booking!!.flight_number + " @ " + flightTime)

                    findViewById<View>(R.id.txt_flight).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.txt_fr).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.img_flight).setVisibility(View.VISIBLE);


                } else {
                    findViewById<View>(R.id.txt_flight).setVisibility(View.GONE)
                    findViewById<View>(R.id.txt_fr).setVisibility(View.GONE)
                    findViewById<View>(R.id.img_flight).setVisibility(View.GONE)
                }

            } catch (e : ParseException) {
                e.printStackTrace();
                println("FLIGHT NUMBER-------" + e)
                findViewById<TextView>(R.id.txt_fr).setText(t.booking!!.flight_number );
            }

        }
        catch (e : NumberFormatException){
            e.printStackTrace();
            findViewById<TextView>(R.id.txt_fr).setText(t.booking!!.flight_number );
            println("FLIGHT NUMBER-------" + e)
        }

        // The pickup and landing times are parsed, but their difference is only logged. With no
        // landing time the empty flightTime fails to parse, so the meet-and-greet text below is
        // set only when both times parse.
        try {
            val time: String
            val format1 = SimpleDateFormat("HH:mm")

            time = t!!.booking!!.pickUpTime!!
            val dates = format1.parse(time) as Date
            val dates1 = format1.parse(flightTime) as Date

            val diff = dates.time - dates1.time
            val min = diff / 100

            println(min)


            // With an mg_time of 15 the label reads "+15mins M&G (after landing)"; an empty value
            // leaves the label as laid out.
            if (t!!.booking!!.mg_time != "") {
                findViewById<TextView>(R.id.txt_AFTER).setText("+" + t!!.booking!!.mg_time + "mins M&G (after landing)");
            }
        }

        catch (e : ParseException) {
            e.printStackTrace();
            println("EST TIME pickUpDateTime-------" + e)

        }

    }

    ///////////////////////////////////// available booking  //////////////////////////////////////////////////
    private fun availableBooking() {
        val url: String
        // The base host depends on the branch and the development flag; declineBooking repeats the
        // same four-way choice.
        if (branch!!.contains("UK")) {
            if (Utility.DEV_MODE_STATUS)
                url = "https://dev.dispatch-service.example/" // Dev
            else
                url = "https://www.dispatch-service.example/" // live
        } else {
            if (Utility.DEV_MODE_STATUS)
                url = "https://devus1.dispatch-service.example/" // Dev
            else
                url = "https://us1.dispatch-service.example/" // live
        }


        println("Insant Booking-------------" + url + "api/booking/" + s_incoming_key_status + "/broadcast/true")
        println("Url_**** " + url + "api/booking/" + s_incoming_key_status + "/broadcast/true")
        // Accepting is a GET whose path ends in broadcast/true for the key from the details
        // response, with the driver key in the apiKey header.
        AndroidNetworking.get(url + "api/booking/" + s_incoming_key_status + "/broadcast/true")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("availablebookinginformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {


                        println("AVAILABLE RESPONSE--------" + response)
                        try {
                            // The status arrives as a string in the body and is compared
                            // case-insensitively.
                            if (response.getString("status").equals("200", ignoreCase = true)) {

                                println("declineBooking******  availableBooking 111")


                                // Clears the stored booking status with a synchronous commit
                                // before the result dialog opens.
                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                                val editor = AppsContants.sharedpreferences.edit()
                                editor.putString("BOOKING_STATUS_KEY", "")
                                editor.commit();
                                // Green styling marks acceptance; alertDialog also cancels the
                                // close timer.
                                alertDialog(getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_green), getResources().getDrawable(R.drawable.bg_green_boarder), this@SocketAvaliableRequestActivity, "Booking with ID " + s_incoming_key_status + " was updated")

                            } else if (response.getString("status").equals("406", ignoreCase = true)) {

                                // Status 406 and any other status get the same message; OK clears
                                // vibrator_bool and closes this screen.
                                val builder = AlertDialog.Builder(this@SocketAvaliableRequestActivity).create()
                                builder.setTitle("Message")
                                builder.setMessage("Broadcast expired or not found")
                                builder.setButton("OK") { dialog, which ->
                                    dialog.dismiss()
                                    Utility.vibrator_bool = false

                                    this@SocketAvaliableRequestActivity.finish()
                                }
                                builder.show()
                            } else {
                                val builder = AlertDialog.Builder(this@SocketAvaliableRequestActivity).create()
                                builder.setTitle("Message")
                                builder.setMessage("Broadcast expired or not found")
                                builder.setButton("OK") { dialog, which ->
                                    dialog.dismiss()
                                    Utility.vibrator_bool = false

                                    this@SocketAvaliableRequestActivity.finish()
                                }
                                builder.show()
                            }
                        } catch (e: Exception) {
                            // A body without a status field throws and is only logged, so no
                            // dialog appears and the screen stays as it was.
                            e.printStackTrace()

                            println("AVAILABLE RESPONSE EXCEPTION--------" + e)
                        }

                    }

                    // Network errors show a short notice. The screen stays open until the driver acts or
                    // the timeout closes it.
                    override fun onError(error: ANError) {
                        Toast.makeText(this@SocketAvaliableRequestActivity, "Booking could not be updated", Toast.LENGTH_SHORT).show()
                    }
                })


    }


    /**
     * Works like availableBooking but with broadcast/false, and runs straight from the tap with no
     * confirmation step.
     */
    private fun declineBooking() {
        println("declineBooking******  declineBooking")

        val url: String
        if (branch!!.contains("UK")) {
            if (Utility.DEV_MODE_STATUS)
                url = "https://dev.dispatch-service.example/" // Dev
            else
                url = "https://www.dispatch-service.example/"
        } else {
            if (Utility.DEV_MODE_STATUS)
                url = "https://devus1.dispatch-service.example/" // Dev
            else
                url = "https://us1.dispatch-service.example/"
        }
        println("SELECTED URL***** " + url)

        AndroidNetworking.get(url + "api/booking/" + s_incoming_key_status + "/broadcast/false")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("declinebookinginformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        try {
                            // Compared exactly with the string 200, unlike the case-insensitive
                            // check in availableBooking.
                            if (response.getString("status") == "200") {
                                println("declineBooking******  decline 2222")
                                AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                                val editor = AppsContants.sharedpreferences.edit()
                                editor.putString("BOOKING_STATUS_KEY", "")
                                editor.commit();
                                // Red styling and the booking_asa text mark the decline; OK then
                                // returns to MainActivity.
                                alertDialog(getResources().getString(R.string.ok), getResources().getDrawable(R.drawable.rect_roundshadow_red), getResources().getDrawable(R.drawable.bg_red_boarder), this@SocketAvaliableRequestActivity, getString(R.string.booking_asa))

                            } else {

                                val builder = AlertDialog.Builder(this@SocketAvaliableRequestActivity).create()
                                builder.setTitle("Message")
                                // Any other status shows the server's message field. If that field
                                // is missing, the read throws into the catch and no dialog
                                // appears.
                                builder.setMessage(response.getString("message"))
                                builder.setButton("OK") { dialog, which ->
                                    dialog.dismiss()
                                    Utility.vibrator_bool = false

                                    this@SocketAvaliableRequestActivity.finish()
                                }
                                builder.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(anError: ANError) {
                        Toast.makeText(this@SocketAvaliableRequestActivity, "Booking could not be updated", Toast.LENGTH_SHORT).show()
                    }
                })
    }


    /**
     * Asks for confirmation before accepting. OK closes this dialog and starts the accept
     * request; the result dialog then follows. Cancelling just closes it.
     */
    fun confimationDialog() {

        this.dialog2 = Dialog(this@SocketAvaliableRequestActivity)
        this.dialog2!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside taps cannot close it; only the two buttons
        // do.
        this.dialog2!!.setCancelable(false)
        this!!.dialog2!!.setContentView(R.layout.layout_warning_two_button)
        this.dialog2!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A transparent background at full width and height lets the layout draw the whole window.
        this.dialog2!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        try {
            val button_ok = this.dialog2!!.findViewById<TextView>(R.id.tv_yes)
            val button_no = this.dialog2!!.findViewById<TextView>(R.id.tv_no)
            this.dialog2!!.findViewById<TextView>(R.id.tv_detail).setText(this.getResources().getString(R.string.are_you_sur))

            button_ok.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    this@SocketAvaliableRequestActivity.dialog2!!.dismiss()
                    // The close timer is still pending while this dialog is open, so the screen
                    // can close before the driver answers.
                    availableBooking()
                }
            })

            button_no.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@SocketAvaliableRequestActivity.dialog2!!.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.dialog2!!.show()
    }

    /**
     * dialog2 holds the confirmation dialog and dialog4 the result dialog; each call to their
     * builder method replaces them.
     */
    private var dialog2: Dialog? = null
    private var dialog4: Dialog? = null



    fun alertDialog(btnText: String, buttonbg: Drawable, buttonbgBorder: Drawable, activity: Activity, msg: String) {
        // Cancels the close timer first, so the timeout cannot close the screen while the driver
        // reads the result.
        handler.removeCallbacks(runnable)
        this.dialog4 = Dialog(activity)
        this.dialog4!!.setCancelable(false)
        this!!.dialog4!!.setContentView(R.layout.layout_small_warning)
        this.dialog4!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog4!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)


        this.dialog4!!.findViewById<TextView>(R.id.tv_detail).setText(msg)
        val button_no = this.dialog4!!.findViewById<TextView>(2131362015)
        button_no.setText(btnText)
        button_no.setBackground(buttonbg)

        button_no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                this@SocketAvaliableRequestActivity.dialog4!!.dismiss()
                startActivity(Intent(this@SocketAvaliableRequestActivity, MainActivity::class.java))
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, leaving the newly started MainActivity.
                finishAffinity()
            }
        })

        this.dialog4!!.show()
    }


    //progress
    var runnableSecondary: Runnable = object : Runnable {
        override fun run() {
            // Counts from secondary_pts down to 0, one step every 300 ms, so the bar empties after
            // about 30 seconds (101 steps), close to the close timer. Once the count drops below 0
            // it stops rescheduling itself.
            if (countSecondary in 0..secondary_pts) {
                try {
                    stackedHorizontalProgressBar!!.secondaryProgress = countSecondary
                    handlerSecondaryProgress!!.postDelayed(this, 300)
                    countSecondary--
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Back does nothing, so the driver leaves only through go_back, the accept or decline flow, a
     * dialog or the timeout.
     */
    override fun onBackPressed() {}

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.txtAvailable -> {

                confimationDialog()

                // Setting the maximum to 0 empties the bar as soon as the driver starts accepting.
                stackedHorizontalProgressBar!!.setMax(0)

            }

            R.id.btnDecline -> {


                declineBooking()

            }

            R.id.go_back -> {
                Utility.vibrator_bool = false
                finish()
            }

            R.id.txtVia -> {



                // The list is shown only when the details produced at least one via; otherwise the
                // whole via section is hidden. Each tap builds a new adapter and then sizes the
                // ListView to its rows through Utility.
                if(viasList!=null && viasList!!.size>0) {
                    findViewById<RelativeLayout>(R.id.relViasAddress).visibility = View.VISIBLE
                    findViewById<ListView>(R.id.list_item).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.txtViasAddress).visibility=View.GONE
                    val adapter = SocketViasAdapter(this@SocketAvaliableRequestActivity, viasList!!)
                    findViewById<ListView>(R.id.list_item).adapter = adapter

                    Utility.setListViewHeightBasedOnChildren(findViewById<ListView>(R.id.list_item))
                }  else {
                    findViewById<ListView>(R.id.list_item).visibility=View.GONE
                    findViewById<TextView>(R.id.txtViasAddress).visibility=View.GONE
                    findViewById<RelativeLayout>(R.id.relViasAddress).visibility = View.GONE
                }

            }
        }


    }


    /**
     * Creates the spinner on the first call and shows the same one on later calls.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this@SocketAvaliableRequestActivity)
            dialog!!.show()
        } else {
            dialog!!.show()
        }

    }

    private fun hideDialog() {
        if (dialog != null)
            dialog!!.dismiss()
    }

    override fun onPause() {
        // Leaving the foreground cancels the close timer. Nothing here posts it again on return,
        // so only setExtras restarts it.
        handler.removeCallbacks(runnable)
        Log.e("Decline Job", "Decline Job")

        super.onPause()
    }

    override fun onDestroy() {
        // Disposing the request and removing both callbacks keeps queued work from running against
        // a destroyed activity.
        detailsDisposable?.dispose()
        handler.removeCallbacks(runnable)
        handlerSecondaryProgress?.removeCallbacks(runnableSecondary)
        super.onDestroy()
    }

    /**
     * Created when the activity object is constructed, before onCreate, so onCreate can post to
     * it. It uses the looper of the thread that constructs the activity.
     */
    private val handler = Handler()

    //closes the request screen when it times out
    private val runnable = object : Runnable {
        override fun run() {

                // Finishing and then reposting would fire the runnable again 30 seconds later, but
                // onDestroy removes it once the activity is destroyed.
                finish()
            handler.postDelayed(this, (1000 * 30).toLong())
        }
    }


    /**
     * Set in onNext when the details arrive and null before that.
     */
    var ringtone: Ringtone? = null
    var vibrator: Vibrator? = null


}

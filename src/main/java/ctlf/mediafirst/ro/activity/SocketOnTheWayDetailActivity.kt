/*
 * Displays one booking's details to a driver. onCreate reads the stored branch, driver key and
 * status from the "MyPrefs" preferences, wires the click handlers, and requests the booking named
 * by the intent's "booking_key" extra. getBookingDetails runs that request under a progress dialog
 * and passes the response to setExtras, which fills the address, date, countdown, passenger,
 * price, extras, tip, note and flight views. Most parsing steps in setExtras sit in their own try
 * blocks, so a step that throws leaves its views as they were while later sections still run.
 * onClick toggles the via list and the extras panel, and the via list uses rows that setExtras
 * stored.
 */
package ctlf.mediafirst.ro.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.adapter.SocketBookingExtraArrayAdapter
import ctlf.mediafirst.ro.adapter.SocketViasAdapter
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ExtrasItem
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketBookingDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ViasItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import retrofit2.Retrofit

class SocketOnTheWayDetailActivity : AppCompatActivity(), View.OnClickListener {
    var branch = ""
    var s_driver_api_key: String? = null
    var s_incoming_key_status: String? = null
    var booking_key = ""
    /**
     * Starts at 0; setExtras shows the premium badge only when this is above 0.
     */
    var pmg = 0
    private var mApiInterface: ApiInterface? = null
    private var mAppClient: Retrofit? = null
    private var dialog: ProgressDialog? = null
    /**
     * Number of via stops from the last response, shown in the "To / VIA (n)" label.
     */
    var via = 0
    var s_flight_time: String? = ""
    var tf: Typeface? = null
    /**
     * Pickup date in yyyy-MM-dd form, set by setExtras; stays null if that date fails to parse.
     */
    var newDateEst1: String? = null
    var localTime: String? = null
    /**
     * Milliseconds from now until pickup, as computed in setExtras; negative once the pickup time
     * has passed.
     */
    var newTime = 0L
    /**
     * Filled only by setExtras when the booking has vias; onClick reads it to build the via list.
     */
    var viasList: List<ViasItem>? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_the_way_detail)
        // Keeps the display awake while this screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        try {
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE)
            branch =
                AppsContants.sharedpreferences.getString("branchname", "UK")!!
            s_driver_api_key =
                AppsContants.sharedpreferences.getString("driverapikey", "")
            // When the primary preference holds no usable driver key, a second stored key is tried
            // through Utility.
            if (Utility.isStringNullOrBlank(s_driver_api_key)) {
                s_driver_api_key =
                    Utility.getSharedPreferences(this, "driver_api_key_new")
            }
            s_incoming_key_status =
                AppsContants.sharedpreferences.getString("liveacceptedincomingstatus", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<View>(R.id.go_back).setOnClickListener(this)
        findViewById<View>(R.id.txtVia).setOnClickListener(this)
        findViewById<View>(R.id.img_extras).setOnClickListener(this)
        findViewById<View>(R.id.img_extras_plus).setOnClickListener(this)
        findViewById<View>(R.id.img_extras_nagative).setOnClickListener(this)

        // The map back control closes the screen, the same as go_back.
        findViewById<View>(R.id.linBackMap).setOnClickListener { finish() }
        mAppClient = AppClient().getClient(this)
        mApiInterface = mAppClient?.create(ApiInterface::class.java)
        // The launching intent must carry a "booking_key" extra; the !! throws if it is absent.
        booking_key = intent.getStringExtra("booking_key")!!
        getBookingDetails(s_driver_api_key!!)
    }

    @SuppressLint("CheckResult")
    fun getBookingDetails(apiKey: String) {
        showDialog()
        val call = mApiInterface!!.getSocketBookingDetials(booking_key, apiKey)
        call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<SocketBookingDetailsResponse>() {
                override fun onNext(bookingDetailsResponse: SocketBookingDetailsResponse) {
                    hideDialog()
                    setExtras(bookingDetailsResponse)
                }

                override fun onError(e: Throwable) {
                    hideDialog()
                    println("DTEAILS------\n-- $e")
                }

                override fun onComplete() {}
            })
    }

    @SuppressLint("SetTextI18n")
    fun setExtras(t: SocketBookingDetailsResponse) {
        try {
            // the premium flag is only compared here; pmg keeps its current value
            t.booking!!.pmg == ""
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        // pmg alone decides the premium badge's visibility.
        if (pmg > 0) {
            findViewById<ImageView>(R.id.img_premium).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_premium).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_premium).visibility = View.GONE
            findViewById<TextView>(R.id.txt_premium).visibility = View.GONE
        }
        // For example, two vias set the label to "To / VIA (2)". When vias is null, the label and
        // viasList keep their earlier values.
        if (t.booking!!.vias != null) {
            via = t.booking!!.vias!!.size
            viasList = t.booking!!.vias
            (findViewById<View>(R.id.txtVia) as TextView).text = "To / VIA ($via)"
        }
        if (t.booking!!.pickUpAddress != "" && !t.booking!!.pickUpPostCode.isNullOrEmpty()) {
            try {
                println("DTEAILS------\n-- $t.booking!!.pickUpAddress ")
                // The postcode is used as a regex to cut the address. For example, "1 High St, AB1
                // 2CD, Town" becomes "1 High St, " and ", Town". When the postcode ends the
                // address, split drops the trailing empty piece, so source[1] throws and the catch
                // leaves the code view unchanged.
                val source =
                    t.booking!!.pickUpAddress!!.split(t.booking!!.pickUpPostCode!!.toRegex()).toTypedArray()
                (findViewById<View>(R.id.txtSourceAddress) as TextView).text = source[0]
                (findViewById<View>(R.id.txtSourceCode) as TextView).text =
                    "${t.booking!!.pickUpPostCode} ${source[1]}"
            } catch (e: Exception) {
                e.printStackTrace()
                println("DTEAILS--------pickUpAddress-- $e")
            }
        } else {
            // An empty address or a missing postcode puts the whole address into one view.
            println("DTEAILS-------- " + t.booking!!.pickUpAddress)
            (findViewById<View>(R.id.txtSourceAddress) as TextView).text = t.booking!!.pickUpAddress
        }
        if (t.booking!!.destinationAddress != "" && !t.booking!!.destinationPostCode.isNullOrEmpty()) {
            try {
                val destination = t.booking!!.destinationAddress!!.split(t.booking!!
                    .destinationPostCode!!.toRegex()).toTypedArray()
                (findViewById<View>(R.id.txtDestAddress) as TextView).text = destination[0]
                (findViewById<View>(R.id.txtDestCode) as TextView).text =
                    "${t.booking!!.destinationPostCode} ${destination[1]}"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            (findViewById<View>(R.id.txtDestAddress) as TextView).text =
                t.booking!!.destinationAddress
        }

        var date_time = arrayOf<String>()
        if (t.booking!!.pickUpDateTime != "") {
            // Keeps the part of the pickup timestamp before "T" as the date.
            date_time = t.booking!!.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
            (findViewById<View>(R.id.txtDateTime) as TextView).text = date_time[0]
        } else {
            (findViewById<View>(R.id.txtDateTime) as TextView).text = t.booking!!.pickUpDateTime
        }
        // Reformats the date part into day plus full month name, replacing the raw date written
        // just above.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
        val outputFormat = SimpleDateFormat("dd MMMM")
        var inputText: String? = null
        try {
            // Guards the case where the pickup timestamp was empty and date_time has no element.
            inputText = date_time[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var date: Date? = null
        try {
            date = inputFormat.parse(inputText)
            val outputText = outputFormat.format(date)
            (findViewById<View>(R.id.txtDateTime) as TextView).text = outputText
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var date1 = arrayOf<String>()
        if (t.booking!!.pickUpDateTime != "") {
            date1 = t.booking!!.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
        } else {
            (findViewById<View>(R.id.txtDateTime) as TextView).text = t.booking!!.pickUpDateTime
        }
        val sdf1 = SimpleDateFormat("yyyy-MM-dd")
        val sdf11 = SimpleDateFormat("yyyy-MM-dd")
        val date11: Date
        try {
            // Parsing and formatting with the same pattern leaves newDateEst1 holding the date
            // part in yyyy-MM-dd form.
            date11 = sdf1.parse(date1[0])
            newDateEst1 = sdf11.format(date11)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // time left until the pickup
        val cal = Calendar.getInstance() // creates calendar
        val timeZone = cal.timeZone
        val time = cal.time // current date and time
        // Both now and the pickup are rendered to whole minutes in the default zone, so diff is
        // always a multiple of 60,000 ms.
        val df = SimpleDateFormat("yyyy-MM-ddHH:mm")
        df.timeZone = timeZone
        localTime = df.format(time)
        // Joins the date and the pickup time into the "yyyy-MM-ddHH:mm" shape that dfd expects. If
        // newDateEst1 is null, the string begins with "null", parse throws, and the countdown is
        // left unset.
        val date2 = newDateEst1.toString() + t.booking!!.pickUpTime
        val date3 = df.format(time)
        try {
            val dfd = SimpleDateFormat("yyyy-MM-ddHH:mm")
            val d1 = dfd.parse(date2)
            val d2 = dfd.parse(date3)

            // Get msec from each, and subtract.
            val diff = d1.time - d2.time
            newTime = diff
            // For example, 2h 35min ahead gives a diff of 9,300,000 ms. That yields
            // 9,300,000/60,000 = 155 minutes, and 155 % 60 = 35. The hours are 9,300,000/3,600,000
            // = 2 by integer division.
            val diffMinutes = diff / (60 * 1000) % 60
            // A past pickup gives negative parts, such as -2h -35min. Removing "-" then shows it
            // as "in  2h 35min".
            val diffHours = diff / (60 * 60 * 1000)
            (findViewById<View>(R.id.txtEstTime) as TextView).text =
                "in  ${diffHours}h ${diffMinutes}min".replace("-".toRegex(), "")
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        (findViewById<View>(R.id.txtLeadPassengerName) as TextView).text =
            "${t.booking!!.clientFirstName} ${t.booking!!.clientLastName}"
        // Refreshes the shared currency fields in MainActivity from the same preference file
        // before the price is formatted.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE)
        MainActivity.currency =
            AppsContants.sharedpreferences.getString("currency", "")
        MainActivity.currencySign =
            AppsContants.sharedpreferences.getString("symbol", "")
        // quotePrice takes precedence, and overridePrice is shown only when there is no quote.
        if (t.booking!!.quotePrice != null) {
            (findViewById<View>(R.id.txtJourneyPrice) as TextView).text =
                "${MainActivity.currencySign} ${t.booking!!.quotePrice}"
        } else {
            (findViewById<View>(R.id.txtJourneyPrice) as TextView).text =
                "${MainActivity.currencySign} ${t.booking!!.overridePrice}"
        }
        // Truncates the distance at the decimal point, so 12.7 shows as "12 miles".
        val distance = t.booking!!.distanceUnit.toString().split("\\.".toRegex()).toTypedArray()
        (findViewById<View>(R.id.txtDistance) as TextView).text = "${distance[0]} miles"
        (findViewById<View>(R.id.txtCarType) as TextView).text = t.booking!!.carType!!.name
        (findViewById<View>(R.id.txtPassengers) as TextView).text =
            t.booking!!.passengersNumber.toString()
        (findViewById<View>(R.id.txtCheckIn) as TextView).text = t.booking!!.checkinLuggage
        (findViewById<View>(R.id.txtCarryOn) as TextView).text = t.booking!!.handLuggage
        (findViewById<View>(R.id.txtCreditCard) as TextView).text =
            t.booking!!.payment!!.typeText
        (findViewById<View>(R.id.txtTime) as TextView).text = t.booking!!.pickUpTime
        (findViewById<View>(R.id.txtPhoneNos) as TextView).text = t.booking!!.clientPhone

        // Overwrites the status value read in onCreate with the booking's key.
        s_incoming_key_status = t.booking!!.key
        (findViewById<View>(R.id.txt_adult) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.txt_booking) as TextView).text =
            "Booking ID: ${t.booking!!.key}"
        // Both a null and an empty note hide the note label and its text.
        if (t.booking!!.notes != null && t.booking!!.notes != "") {
            println("Extra NOTES------ " + t.booking!!.notes)
            (findViewById<View>(R.id.txt_wait) as TextView).text = t.booking!!.notes
            (findViewById<View>(R.id.txt_wait) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_note) as TextView).visibility = View.VISIBLE
        } else {
            println("Extra NOTES ESLE------ " + t.booking!!.notes)
            (findViewById<View>(R.id.txt_wait) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.tv_note) as TextView).visibility = View.GONE
        }
        try {
            // The adapter is set before the tip loop, so a failure in the loop still leaves the
            // extras list shown. A null extras list throws before either step and is caught below.
            run {
                (findViewById<View>(R.id.extras_list_view) as ListView).adapter =
                    SocketBookingExtraArrayAdapter(this, t.booking!!.extras!!)
                Utility.setListViewHeightBasedOnChildren(findViewById<View>(R.id.extras_list_view) as ListView)

                // show the driver tip taken from the "TIP" extra
                t.booking!!.extras!!.stream()
                    .filter { o: ExtrasItem -> o.bookingExtra!!.shortName == "TIP" }
                    .forEach { o: ExtrasItem ->
                        try {
                            // A null value also passes this test, and then the !! below throws and
                            // the catch hides the tip.
                            if (o.value != 0) {
                                // For example, a value of 3 displays "Driver Tip 15" followed by
                                // the pound symbol.
                                val ts = 5 * o.value!!
                                println("Extra TIP------ $ts")
                                with(findViewById<View>(R.id.tv_tip) as TextView) {
                                    text = "Driver Tip $ts${resources.getString(R.string.pound_symbol)}"
                                    visibility = View.VISIBLE
                                }
                            } else {
                                (findViewById<View>(R.id.tv_tip) as TextView).visibility =
                                    View.GONE
                            }
                        } catch (e: Throwable) {
                            println("Extra------ $e")
                            (findViewById<View>(R.id.tv_tip) as TextView).visibility = View.GONE
                        }
                    }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
            println("carsList**** " + e.message + " error")
        } catch (e: Exception) {
            e.printStackTrace()
            println("carsList**** " + e.message + " error")
        }

        // Stays empty unless a landing time is present and parses. The M&G step below depends on
        // this value.
        var flightTime = ""
        try {
            if (t.booking!!.flight_landing_time != null && t.booking!!.flight_landing_time != "") {
                s_flight_time = t.booking!!.flight_landing_time
                val flight_landing_time = t.booking!!.flight_landing_time
                // For example, a landing time of "...T14:05:00" becomes "14:05".
                val sSrcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val sdf2 = SimpleDateFormat("HH:mm")
                flightTime = ""
                val date4 = sSrcFormat.parse(flight_landing_time)
                flightTime = sdf2.format(date4)
            } else {
                flightTime = ""
            }
            // With a flight number, the flight row shows the number, " @ ", and the landing time;
            // the time part is blank when no landing time parsed.
            if (t.booking!!.flight_number != null && t.booking!!.flight_number != "") {
                (findViewById<View>(R.id.txt_fr) as TextView).text =
                    t.booking!!.flight_number + " @ " + flightTime
                (findViewById<View>(R.id.txt_flight) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.txt_fr) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.img_flight) as ImageView).visibility = View.VISIBLE
                (findViewById<View>(R.id.txt_note) as TextView).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.txt_flight) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.txt_fr) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.img_flight) as ImageView).visibility = View.GONE
                (findViewById<View>(R.id.txt_note) as TextView).visibility = View.GONE
            }
        } catch (e: ParseException) {
            // A landing time that fails to parse skips the visibility changes above, and only the
            // bare flight number is written.
            flightTime = ""
            e.printStackTrace()
            println("FLIGHT NUMBER-------$e")
            (findViewById<View>(R.id.txt_fr) as TextView).text = t.booking!!.flight_number
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            (findViewById<View>(R.id.txt_fr) as TextView).text = t.booking!!.flight_number
            println("FLIGHT NUMBER-------$e")
        }
        // Both times must parse as HH:mm before the M&G text is set. An empty flightTime throws
        // here, so txt_AFTER is left unchanged for bookings without a parsed landing time.
        try {
            val pickUpDateTime = t.booking!!.pickUpTime
            val simpleDateFormat = SimpleDateFormat("HH:mm")
            val date_one = simpleDateFormat.parse(pickUpDateTime)
            val date_two = simpleDateFormat.parse(flightTime)
            val diff = date_one.time - date_two.time
            // The result is only printed and is not shown on screen.
            val est_time_main = diff / 100
            println(est_time_main)
            if (t.booking!!.mg_time != "") {
                (findViewById<View>(R.id.txt_AFTER) as TextView).text =
                    "+" + t.booking!!.mg_time + "mins M&G (after landing)"
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            println("EST TIME pickUpDateTime-------$e")
        }
    }

    private fun showDialog() {
        // The dialog is created once and reused on later calls.
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this)
            dialog!!.show()
        } else {
            dialog!!.show()
        }
    }

    private fun hideDialog() {
        // Does nothing when showDialog has never run.
        dialog?.dismiss()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.go_back -> {
                finish()
            }

            R.id.txtVia -> {
                // Before a response with vias arrives, or when the list is empty, a click hides
                // the whole via panel.
                if (viasList != null && viasList!!.size > 0) {
                    (findViewById<View>(R.id.relViasAddress) as RelativeLayout).visibility =
                        View.VISIBLE
                    (findViewById<View>(R.id.list_item) as ListView).visibility = View.VISIBLE
                    (findViewById<View>(R.id.txtViasAddress) as TextView).visibility = View.GONE
                    (findViewById<View>(R.id.list_item) as ListView).adapter =
                        SocketViasAdapter(this, viasList)
                    Utility.setListViewHeightBasedOnChildren(findViewById<View>(R.id.list_item) as ListView)
                } else {
                    (findViewById<View>(R.id.list_item) as ListView).visibility = View.GONE
                    (findViewById<View>(R.id.txtViasAddress) as TextView).visibility = View.GONE
                    (findViewById<View>(R.id.relViasAddress) as RelativeLayout).visibility =
                        View.GONE
                }
            }

            // The minus and plus icons swap with each click, so exactly one of them is visible
            // after either branch runs.
            R.id.img_extras_nagative -> {
                (findViewById<View>(R.id.rlt_extras) as LinearLayout).visibility =
                    View.GONE
                (findViewById<View>(R.id.img_extras_nagative) as ImageView).visibility =
                    View.GONE
                (findViewById<View>(R.id.img_extras_plus) as ImageView).visibility =
                    View.VISIBLE
            }

            R.id.img_extras_plus -> {
                (findViewById<View>(R.id.rlt_extras) as LinearLayout).visibility =
                    View.VISIBLE
                (findViewById<View>(R.id.img_extras_nagative) as ImageView).visibility =
                    View.VISIBLE
                (findViewById<View>(R.id.img_extras_plus) as ImageView).visibility =
                    View.GONE
            }
        }
    }
}

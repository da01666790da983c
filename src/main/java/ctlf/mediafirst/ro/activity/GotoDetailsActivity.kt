/*
 * Shows one booking passed in as JSON and closes itself after a short countdown. onCreate decodes
 * the extra into unassigned_booking and calls setData, which fills the text views, works out the
 * time left until pickup and starts the progress-bar countdown. The countdown runnable and its
 * handler are kept in fields so that onClick, onStop and the runnable itself can remove it. The
 * bar steps down every 300 ms, and the activity finishes when it runs out. Assign opens
 * BookingConfirmationActivity with the booking key, while back and cancel just finish.
 */
package ctlf.mediafirst.ro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.retrofit.api_response.goto_.GotoDataItem

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class GotoDetailsActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set once in onCreate from the intent's JSON; setData reads every displayed value from it.
     */
    lateinit var unassigned_booking: GotoDataItem
    /**
     * Pickup time minus the current time in milliseconds, as last computed in setData; it is
     * negative once the pickup has passed.
     */
    private var newTime: Long = 0
    var max = 100
    var bookingkey = ""
    var bravchname = ""
    var defult_url = ""
    private var localTime: String? = null
    private var newDateEst: String? = null
    var handlerPrimaryProgress: Handler? = null
    private val handler = Handler()
    /**
     * Re-posts itself on handler every 30 seconds and does nothing else; onDestroy removes it.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            handler.postDelayed(this, 30000)
        }
    }
    var handlerSecondaryProgress: Handler? = null
    /**
     * Value shown as the bar's secondary progress; it drops by one per tick from 100 and is reset
     * to 100 once it goes below zero.
     */
    var countSecondary = 100
    var runnableSecondary: Runnable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goto_details)
        findViewById<LinearLayout>(R.id.go_back).setOnClickListener(this)
        findViewById<TextView>(R.id.assign_bkng_text).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel_bkng_text).setOnClickListener(this)
        // Gson returns null for a missing extra, so the !! makes a booking without "data" fail
        // here; the key must also be non-null.
        unassigned_booking = Gson().fromJson(intent.getStringExtra("data"), GotoDataItem::class.java)!!
        bookingkey = unassigned_booking.key!!
        setData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.go_back -> {
                finish()
            }
            R.id.assign_bkng_text -> {
                // Only the key is passed on; finishing here leads to onStop, which stops the
                // countdown.
                val intent = Intent(this, BookingConfirmationActivity::class.java)
                intent.putExtra("bookingkey", bookingkey)
                startActivity(intent)
                finish()
                handler.removeCallbacks(runnableSecondary!!)
            }
            R.id.cancel_bkng_text -> {
                val stackedhorizontalprogressbar = findViewById<StackedHorizontalProgressBar>(R.id.stackedhorizontalprogressbar)
                // Setting max to 0 empties the bar before the activity closes.
                stackedhorizontalprogressbar.max = 0
                handler.removeCallbacks(runnableSecondary!!)
                handlerSecondaryProgress!!.removeCallbacks(runnableSecondary!!)
                finish()
            }
        }
    }

    /**
     * Shows the booking's details and starts the countdown progress bar.
     */
    fun setData() {
        // Stores the preferences in the shared AppsContants holder, so later readers of it see
        // this file; branchname falls back to "UK".
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK")!!
        bookingkey = unassigned_booking.key!!
        findViewById<TextView>(R.id.lead_passngr_name_text).text = unassigned_booking.clientFirstName
        var bookingPrice = ""
        // Later prices win: driverPrice (when not blank, as for an open booking) over
        // overridePrice over quotePrice.
        if (unassigned_booking.quotePrice != null)
            bookingPrice = unassigned_booking.quotePrice.toString()
        if (unassigned_booking.overridePrice != null)
            bookingPrice = unassigned_booking.overridePrice.toString()
        if (!Utility.isStringNullOrBlank(unassigned_booking.driverPrice?.toString()))
            bookingPrice = unassigned_booking.driverPrice.toString()
        // A price that parses as a number is shown with two decimals, so 12.5 becomes 12.50;
        // anything else is shown as is, and no price leaves only the sign and a space.
        // String.format uses the device locale, so the decimal mark follows it.
        findViewById<TextView>(R.id.journey_price_amount_text).text = MainActivity.currencySign + " " + (bookingPrice.toFloatOrNull()?.let { String.format("%.2f", it) } ?: bookingPrice)
        findViewById<TextView>(R.id.distance).text = unassigned_booking.distanceUnit.toString()
        findViewById<TextView>(R.id.cat_type_tx).text = unassigned_booking.carType!!.name.toString()
        findViewById<TextView>(R.id.passenger_txt).text = unassigned_booking.passengersNumber.toString()
        findViewById<TextView>(R.id.check_in_txt).text = unassigned_booking.checkinLuggage.toString()
        findViewById<TextView>(R.id.carry_on_text_).text = unassigned_booking.handLuggage.toString()
        try {
            // The date part before T is reformatted as the day and the full English month name,
            // and the first two colon parts after T give hour and minute; a missing T or colon
            // throws and is caught below, leaving date_text unchanged.
            val dateTime = unassigned_booking.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
            val time = dateTime[1].split(":".toRegex()).toTypedArray()
            val fromUser = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
            val myFormat = SimpleDateFormat("dd MMMM", Locale.UK)
            val dt = fromUser.parse(dateTime[0])
            findViewById<TextView>(R.id.date_text).text = myFormat.format(dt) + " - " + time[0] + ":" + time[1]
        } catch (e1: ParseException) {
            e1.printStackTrace()
            println("Error_message****** " + e1.message + " Last4")
        } catch (e: Exception) {
            e.printStackTrace()
            println("check_date**** " + e.message + " error22 ")
        }
        // Postcodes are shown in full only for status 10, otherwise only their first part
        try {
            val estpickup = unassigned_booking.pickUpPostCode
            // Outside status 10 only the part before the first space is kept, so a postcode
            // without a space shows whole before the mask; a null postcode throws, and the catch
            // shows the full addresses.
            val temp_p = estpickup!!.split(" ".toRegex()).toTypedArray()
            val estdrop = unassigned_booking.destinationPostCode
            val temp_d = estdrop!!.split(" ".toRegex()).toTypedArray()
            // status is compared as text, so both a number 10 and a string "10" match.
            if (unassigned_booking.status.toString() == "10") {
                findViewById<TextView>(R.id.pickup1).text = estpickup
                findViewById<TextView>(R.id.destination_).text = estdrop
            } else {
                findViewById<TextView>(R.id.pickup1).text = temp_p[0] + " ***"
                findViewById<TextView>(R.id.destination_).text = temp_d[0] + " ***"
            }
        } catch (e: Exception) {
            findViewById<TextView>(R.id.pickup1).text = unassigned_booking.pickUpAddress
            findViewById<TextView>(R.id.destination_).text = unassigned_booking.destinationAddress
        }
        if (Utility.isStringNullOrBlank(unassigned_booking.pickUpDateTime)) {
            try {
                var returntime: Array<String> = unassigned_booking.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
                // Anything after a + in the time part is dropped, then hour and minute are the
                // first two colon parts, so 14:30:00+01:00 gives 14 and 30.
                returntime = returntime[1].split("\\+".toRegex()).toTypedArray()
                returntime = returntime[0].split(":".toRegex()).toTypedArray()
                var returndate = arrayOf<String>()
                if (unassigned_booking.pickUpDateTime!! != "") {
                    returndate = unassigned_booking.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
                } else {
                    findViewById<View>(R.id.remain_time_text).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.remain_time_text).text = unassigned_booking.pickUpDateTime!!
                }
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val sdf2 = SimpleDateFormat("yyyy-MM-dd")
                try {
                    // Parsing and formatting with the same pattern normalises the date text; if
                    // parsing fails, newDateEst keeps its earlier value, possibly null, and the
                    // parse of dateStart below then fails and is caught.
                    newDateEst = sdf2.format(sdf.parse(returndate[0]))
                } catch (e: ParseException) {
                    e.printStackTrace()
                    println("DATE EXCEPTIN newDateEst****** " + e.message)
                }
                // The current time is rendered in the device zone, as the pickup's wall time and
                // the go-to list's time left are.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                val currentLocalTime = calendar.time
                val date = SimpleDateFormat("yyyy-MM-ddHH:mm")
                date.timeZone = TimeZone.getDefault()
                localTime = date.format(currentLocalTime)
                // There is no separator between date and hour, which matches the yyyy-MM-ddHH:mm
                // pattern used to parse both strings.
                val dateStart = newDateEst + returntime[0] + ":" + returntime[1]
                val dateStop = localTime!!
                //HH converts hour in 24 hours
                val format = SimpleDateFormat("yyyy-MM-ddHH:mm")
                val d1 = format.parse(dateStart)
                val d2 = format.parse(dateStop)

                //in milliseconds
                val diff = d1.time - d2.time
                newTime = diff
                // Long division truncates toward zero: a pickup at 14:30 with now at 12:05 gives
                // 8,700,000 ms, so 2 hours and 145 % 60 = 25 minutes.
                val diffMinutes = diff / (60 * 1000) % 60
                val diffHours = diff / (60 * 60 * 1000)

                //remove the negative sign before the time to display
                val result = Regex("-").replace("in $diffHours" + "h " + diffMinutes + "mins", "")
                findViewById<TextView>(R.id.remain_time_text).text = result
                findViewById<View>(R.id.remain_time_text).visibility = View.VISIBLE
            } catch (e1: ParseException) {
                e1.printStackTrace()
                println("DATE EXCEPTIN remain_time_text****** " + e1.message)
            } catch (e: Exception) {
                e.printStackTrace()
                println("Error_message****** " + e.message + " Last8")
            }
        } else {
            // Same steps as the branch above, but here only the date reformat and the final parse
            // sit inside try blocks.
            var returntime: Array<String> = unassigned_booking.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
            returntime = returntime[1].split("\\+".toRegex()).toTypedArray()
            returntime = returntime[0].split(":".toRegex()).toTypedArray()
            var returndate = arrayOf<String>()
            if (unassigned_booking.pickUpDateTime!! != "") {
                returndate = unassigned_booking.pickUpDateTime!!.split("T".toRegex()).toTypedArray()
            } else {
                findViewById<View>(R.id.remain_time_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.remain_time_text).text = unassigned_booking.pickUpDateTime!!
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            try {
                newDateEst = sdf.format(sdf.parse(returndate[0]))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            val currentLocalTime = calendar.time
            val date = SimpleDateFormat("yyyy-MM-ddHH:mm")
            date.timeZone = TimeZone.getDefault()
            localTime = date.format(currentLocalTime)
            val dateStart = newDateEst + returntime[0] + ":" + returntime[1]
            val dateStop: String = localTime!!

            try {
                //HH converts hour in 24 hours
                val format = SimpleDateFormat("yyyy-MM-ddHH:mm")

                val d1 = format.parse(dateStart)
                val d2 = format.parse(dateStop)

                //in milliseconds
                val diff = d1.time - d2.time
                newTime = diff
                val diffMinutes = diff / (60 * 1000) % 60
                val diffHours = diff / (60 * 60 * 1000)

                findViewById<View>(R.id.remain_time_text).visibility = View.VISIBLE
                // Built and cleaned the same way as in the other branch, so it shows only the size
                // of the gap.
                val check_time = "in " + diffHours + "h " + diffMinutes + "mins"
                val result = Regex("-").replace(check_time, "")
                findViewById<TextView>(R.id.remain_time_text).text = result
            } catch (e1: ParseException) {
                e1.printStackTrace()
                println("DATE EXCEPTIN remain_time_text****** " + e1.message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // countdown timer
        max = 100
        // The bar's scale runs from 0 to 100, matching countSecondary's starting value.
        findViewById<StackedHorizontalProgressBar>(R.id.stackedhorizontalprogressbar).max = max
        try {
            runnableSecondary = object : Runnable {
                override fun run() {
                    // Each tick shows the count, then schedules the next run in 300 ms; counting
                    // from 100 down to 0 takes 101 ticks, so the activity finishes about 30.3
                    // seconds after the first post.
                    if (countSecondary >= 0) {
                        try {
                            findViewById<StackedHorizontalProgressBar>(R.id.stackedhorizontalprogressbar).secondaryProgress = countSecondary
                            handlerSecondaryProgress!!.postDelayed(this, 300)
                            countSecondary--
                        } catch (e: IllegalArgumentException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Once the count is below zero the runnable stops re-posting itself,
                        // resets the count and closes the activity.
                        handlerSecondaryProgress!!.removeCallbacks(runnableSecondary!!)
                        countSecondary = 100
                        handlerSecondaryProgress!!.removeCallbacks(runnableSecondary!!)
                        finish()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        handlerPrimaryProgress = Handler()
        handlerSecondaryProgress = Handler()
        // Runs the first tick at once; handlerSecondaryProgress must exist before this post and
        // before any removeCallbacks call on it.
        handlerSecondaryProgress!!.post(runnableSecondary!!)
        // The 30-second runnable runs on a separate handler and is not tied to the countdown.
        handler.postDelayed(runnable, 30000)
    }

    override fun onStop() {
        super.onStop()
        // Stops the countdown whenever the activity leaves the screen, including after finish;
        // nothing posts it again on return, so the bar stays where it stopped.
        handlerSecondaryProgress!!.removeCallbacks(runnableSecondary!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the 30-second runnable so it stops re-posting once the activity is gone.
        handler.removeCallbacks(runnable)
    }

}

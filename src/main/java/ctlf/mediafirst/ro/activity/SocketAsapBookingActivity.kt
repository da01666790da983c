/*
 * Shows an incoming ASAP booking offer to a driver, with a repeating ringtone and vibration, a
 * progress bar that counts down, and the booking details fetched from the server. onCreate reads
 * the driver key, branch and currency from the "MyPrefs" preferences, starts the alert, the 300 ms
 * countdown loop and a 30-second close timer, then requests the details through Retrofit and
 * RxJava, and setExtras fills the views from the reply. Accepting goes through confimationDialog,
 * which posts an update with AndroidNetworking and, by the returned status, opens a success
 * dialog, an error dialog or DriverStatusActivity. The exit paths remove the alert repeat before
 * finishing, and several also clear the saved "_booking_pos_" and "_booking_key_" preferences.
 * countSecondary is shared state: the clicks and dialogs set it back to 100, which refills the bar
 * while the loop is still running.
 */
package ctlf.mediafirst.ro.activity

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient
import com.sinch.gson.JsonIOException

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketAsapBookingResponse

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

import org.json.JSONObject

import retrofit2.Retrofit

/**
 * Handles clicks for every tappable view in the layout itself, so onCreate registers the activity
 * as the listener for each of them.
 */
class SocketAsapBookingActivity : AppCompatActivity(), View.OnClickListener {
    var s_driver_api_key: String? = null
    var branch: String? = null
    var s_incoming_key_status: String? = null
    private var mApiInterface: ApiInterface? = null
    private var mAppClient: Retrofit? = null
    private var detailsObserver: DisposableObserver<SocketAsapBookingResponse>? = null
    var runnablePrimary: Runnable? = null
    /**
     * Current secondary-progress value of the bar. runnableSecondary lowers it by one per tick,
     * and other methods set it back to 100.
     */
    var countSecondary = 100
    var runnableSecondary: Runnable? = null
    var handlerSecondaryProgress: Handler? = null
    var stackedHorizontalProgressBar: StackedHorizontalProgressBar? = null
    var localTime: String? = null
    var context: Context? = null
    var handler = Handler()
    private var dialog: ProgressDialog? = null
    var dialog2: Dialog? = null
    var dialog3: Dialog? = null
    var dialog4: Dialog? = null
    var dj = 1
    var my_status = ""
    var booking_key = ""
    /**
     * Upper bound that runnableSecondary checks against, and max is the bar's maximum; both stay
     * 100, so a full bar equals countSecondary 100.
     */
    var secondary_pts = 100
    var max = 100

    /**
     * The order matters: the preferences must be loaded before the API key and branch are used,
     * and mApiInterface must exist before getBookingDetails runs.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.socket_asap_booking_layout)
        println("SOCKETAsapBookingDialog-------------")
        AppsContants.sharedpreferences = getSharedPreferences(
            "MyPrefs",
            Context.MODE_PRIVATE
        )
        AppsContants.sharedpreferences.getInt("statuskey", 0)
        // The branch falls back to "UK" and is later passed to Utility.getBaseUrl to build the
        // update URL in confimationDialog.
        branch = AppsContants.sharedpreferences.getString("branchname", "UK");
        // The driver API key defaults to an empty string, so the non-null assertion in
        // getBookingDetails never sees null from this read.
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "")
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "")
        // Plays the bundled raw sound once and vibrates for 500 ms. Vibration uses VibrationEffect
        // on API 26 and above and the older vibrate(long) call below it.
        val uri = Uri.parse("android.resource://" + packageName + "/raw/oringz_w440")
        r = RingtoneManager.getRingtone(this, uri)
        v = getSystemService(VIBRATOR_SERVICE) as Vibrator
        assert(v != null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (v!!.hasVibrator()) {
                v!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } else {
            if (v!!.hasVibrator()) {
                v!!.vibrate(500)
            }
        }
        r!!.play()
        alertHandler = Handler()
        // The first alert plays right away above. After that, alertRunnable repeats it every
        // MainActivity.time milliseconds. Every exit path removes it so the alert does not restart
        // after the screen closes.
        alertHandler!!.postDelayed(alertRunnable, MainActivity.time)
        stackedHorizontalProgressBar = findViewById<StackedHorizontalProgressBar>(R.id.stacked_bar)
        var goback = findViewById<LinearLayout>(R.id.go_back)
        goback.setOnClickListener(this)
        var cancel_txt1 = findViewById<TextView>(R.id.cancel_bkng_text)
        cancel_txt1.setOnClickListener(this)
        var cancel_img = findViewById<ImageView>(R.id.cancel_img)
        cancel_img.setOnClickListener(this)
        var close_layout = findViewById<RelativeLayout>(R.id.close_layotu_)
        close_layout.setOnClickListener(this)
        val booking_txt = findViewById<TextView>(R.id.assign_bkng_text)
        booking_txt.setOnClickListener(this)
        // Builds the Retrofit client and the ApiInterface proxy that getBookingDetails calls.
        mAppClient = AppClient().getClient(this@SocketAsapBookingActivity)

        mApiInterface = mAppClient?.create(ApiInterface::class.java)
        // booking_key stays an empty string when the launching intent has no "booking_key" extra.
        if (getIntent().getStringExtra("booking_key") != null) {
            booking_key = getIntent().getStringExtra("booking_key")!!
        }
        println("DTEAILS------\n-- "+ booking_key)
        getBookingDetails()
        countSecondary = 100
        max = 100
        // The bar's maximum is set before the first tick of runnableSecondary, so its value of 100
        // shows as a full bar.
        stackedHorizontalProgressBar!!.setMax(max)

        runnablePrimary = Runnable { }

        // Counts the secondary progress down every 300 ms
        runnableSecondary = object : Runnable {
            override fun run() {
                // secondary_pts stays 100 and countSecondary only goes down, so the loop reposts
                // itself every 300 ms until countSecondary drops below 0. Resetting
                // countSecondary to 100 before then refills the bar without stopping the loop.
                if (countSecondary >= 0 && countSecondary <= secondary_pts) {
                    try {
                        stackedHorizontalProgressBar!!.setSecondaryProgress(countSecondary)
                        handlerSecondaryProgress!!.postDelayed(runnableSecondary!!, 300)

                        countSecondary--
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // Starts the countdown at once. With 101 ticks from 100 down to 0, 300 ms apart, the bar
        // reaches 0 about 30,000 ms later, matching the delay of the close timer posted next.
        handlerSecondaryProgress = Handler()
        handlerSecondaryProgress!!.post(runnableSecondary!!)
        // Starts the close timer. onDestroy removes it from handler.
        handler.postDelayed(runnable, 30000)
    }


    /**
     * Shows the progress dialog, then asks the server for the booking identified by booking_key,
     * authenticated with the driver key.
     */
    public fun getBookingDetails() {
        showDialog()
        val call = mApiInterface?.getSocketAsapBookingDetials(
            booking_key,
            s_driver_api_key!!
        )
        // The request runs on a new thread and its result is delivered on the main thread, so
        // onNext can touch views directly. The disposable is kept so onDestroy can cancel it.
        detailsObserver = call!!.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                DisposableObserver<SocketAsapBookingResponse>() {
                // When the details arrive, it hides the progress dialog, plays the alert once more
                // and then fills the screen.
                override fun onNext(value: SocketAsapBookingResponse) {
                    hideDialog()
                    val uri = Uri.parse("android.resource://" + packageName + "/raw/oringz_w440")
                    r = RingtoneManager.getRingtone(this@SocketAsapBookingActivity, uri)
                    v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (v!!.hasVibrator()) {
                            v!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                        }
                    } else {
                        if (v!!.hasVibrator()) {
                            v!!.vibrate(500)
                        }
                    }
                    r!!.play()
                    // A fresh Ringtone replaces r here, so the later stop calls act on this latest
                    // instance.
                    setExtras(value)
                }

                // A failed request only hides the progress dialog and shows a toast; there is no
                // retry.
                override fun onError(e: Throwable) {
                    hideDialog()
                    println("DTEAILS------\n-- "+e)
                    Toast.makeText(this@SocketAsapBookingActivity, "Please try again.", Toast.LENGTH_SHORT).show()
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Requires booking_asap to be non-null. It copies the addresses, pickup time, time remaining,
     * passenger, price, distance, car type and luggage fields into the layout's TextViews.
     */
    fun setExtras(t: SocketAsapBookingResponse) {
        val response= t.booking_asap!!

            // A null pickUpAddress also passes this test, and the non-null assertion then throws
            // inside the try, which only logs the error.
            if (response.pickUpAddress != "") {
                try {
                    println("DTEAILS------1-----\n-- "+response.pickUpAddress)
                    val pickUpAddress=response.pickUpAddress!!
                    val pickUpPostCode=response.pickUpPostCode!!
                    // The address text ends with the post code; keep the part before it
                    val s = pickUpAddress.split(pickUpPostCode.toRegex()).toTypedArray()
                    val dropoff_text = findViewById<TextView>(R.id.txtSourceAddress)
                    dropoff_text.text = s[0]
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("DTEAILS----2---- "+e)
                }

            } else {
                // Empty address: the field is set to the empty string as received.
                println("DTEAILS----4---- "+response.pickUpAddress)
                val dropoff_text = findViewById<TextView>(R.id.txtSourceAddress)

                dropoff_text.text = response.pickUpAddress

            }
            // Same handling as the pickup address, using the destination post code as the split
            // pattern.
            if (response.destinationAddress != "") {
                try {
                    val destinationAddress=response.destinationAddress!!
                    val destinationPostCode=response.destinationPostCode!!
                    val s = destinationAddress.split( destinationPostCode.toRegex()).toTypedArray()
                    val dropoff_text = findViewById<TextView>(R.id.txtDestAddress)
                    dropoff_text.text = s[0]
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("DTEAILS----3---- "+e)
                }
            } else {
                val dropoff_text = findViewById<TextView>(R.id.txtDestAddress)
                dropoff_text.text =response.destinationAddress
            }

            // The pickup time is read as "yyyy-MM-dd'T'HH:mm" and shown as day, full month name
            // and time, for example "05 March 14:30" shape in the default locale.
            val formet = SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
            val formet1 = SimpleDateFormat("dd MMMM HH:mm")
            // date stays null when pickUpDateTime is null or empty, and the time-remaining block
            // below is then skipped.
            val date = if (!response.pickUpDateTime.isNullOrEmpty()) formet.parse(response.pickUpDateTime) else null
            if (!response.pickUpDateTime.isNullOrEmpty()) {
                val date_ = findViewById<TextView>(R.id.txtDateTime)
                date_.text =  formet1.format(date)

            } else {

                val date_ = findViewById<TextView>(R.id.txtDateTime)
                date_.text = response.pickUpDateTime
            }
            // Formats the current time as "yyyy-MM-ddHH:mm" in the device time zone. Formatting
            // and parsing both values with this pattern drops seconds, so the difference is in
            // whole minutes.
            val c = Calendar.getInstance()
            val tz = c.timeZone
            val df_two = c.time
            val dformat_two = SimpleDateFormat("yyyy-MM-ddHH:mm")
            dformat_two.timeZone = tz
            val now = dformat_two.format(df_two)
            if (date != null) try {
                val d1 = dformat_two.parse(dformat_two.format(date))
                val d2 = dformat_two.parse(now)
                // newTime keeps the raw difference in milliseconds; it is positive when the pickup
                // is in the future.
                val diff = d1.time - d2.time
                newTime = diff

                // Example: a diff of 5,400,000 ms gives 5,400,000 / 3,600,000 = 1 hour and
                // (5,400,000 / 60,000) % 60 = 30 minutes, which shows as "in  1h 30min".
                val diffMinutes = diff / (60 * 1000) % 60
                val diffHours = diff / (60 * 60 * 1000)
                val est_time = findViewById<TextView>(R.id.txtEstTime)
                val estText = "in  "+ diffHours.toString()+"h "+diffMinutes.toString()+"min"
                // For a past pickup both parts are negative. Removing the minus signs shows the
                // same text as for a future one, so -5,400,000 ms also reads "in  1h 30min".
                est_time.text = estText.replace("-","")
            } catch (e: ParseException) {
                e.printStackTrace()
                println("DTEAILS----7---- "+e)
            }
            val lead_passenger = findViewById<TextView>(R.id.txtLeadPassengerName)
            lead_passenger.text = response.clientFirstName + " " +response.clientLastName
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
            MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "")
            MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "")
            // quotePrice wins when present; otherwise overridePrice is shown. Either one is
            // prefixed with the currency symbol re-read from the preferences just above.
            if (response.quotePrice != null) {
                val quotePrice = findViewById<TextView>(R.id.txtJourneyPrice)
                quotePrice.text =  MainActivity.currencySign+" "+response.quotePrice
            } else {
                val overridePrice = findViewById<TextView>(R.id.txtJourneyPrice)
                overridePrice.text =MainActivity.currencySign+" "+  response.overridePrice.toString()

            }
            // The distance is cut at the decimal point instead of rounded, so 12.7 is shown as "12
            // miles".
            var s = response.distanceUnit.toString().split("\\.".toRegex()).toTypedArray()
            val est_distance = findViewById<TextView>(R.id.txtDistance)
            est_distance.text = s[0]+" miles"
            val car_type = findViewById<TextView>(R.id.txtCarType)
            car_type.text = response.carType!!.name

            val ack_passengers = findViewById<TextView>(R.id.txtPassengers)
            ack_passengers.text = response.passengersNumber.toString()
            val ack_checkin = findViewById<TextView>(R.id.txtCheckIn)


            ack_checkin.text = response.checkinLuggage

            val ack_carryon = findViewById<TextView>(R.id.txtCarryOn)
            ack_carryon.text = response.handLuggage

            // The booking's key from the response is kept in s_incoming_key_status.
            s_incoming_key_status = response.key
            stackedHorizontalProgressBar = findViewById<StackedHorizontalProgressBar>(R.id.stacked_bar)
            stackedHorizontalProgressBar!!.setMax(max)

    }


    /**
     * Status and message of the last update response, set in confimationDialog's onResponse and
     * read by confimationCheckErrorDialog.
     */
    public var status__ = ""
    public var message_ = ""
    /**
     * Asks the driver to confirm accepting the booking. It cannot be cancelled by back or outside
     * taps, so it closes only through its own buttons.
     */
    fun confimationDialog() {
        dialog2 = Dialog(this)
        dialog2!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog2!!.setCancelable(false)
        dialog2!!.setContentView(R.layout.layout_warning_two_button)
        dialog2!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog2!!.window!!.setLayout(width, height)
        val btnLeave: TextView
        val detail: TextView
        val btnCancel: TextView
        detail = dialog2!!.findViewById<View>(R.id.tv_detail) as TextView
        btnLeave = dialog2!!.findViewById<View>(R.id.tv_yes) as TextView
        btnCancel = dialog2!!.findViewById<View>(R.id.tv_no) as TextView
        btnLeave.setText(resources.getString(R.string.yes))
        btnCancel.setText(resources.getString(R.string.no))
        detail.setText(resources.getString(R.string.are_you_sur))


        // Yes posts to the branch base URL + "api/bookingasap/<booking_key>/update" with the
        // driver key in the "apiKey" header. The reply is parsed as a JSON object and handled on
        // the callback.
        btnLeave.setOnClickListener {
            showDialog()
            val baseUrl = Utility.getBaseUrl(branch)
            println("SELECTED URL***** "+baseUrl + "api/bookingasap/" + booking_key + "/update")
            var  recon = AndroidNetworking.post(baseUrl + "api/bookingasap/" + booking_key + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .setTag("update")
                .setPriority(Priority.MEDIUM)
                .build()
            recon.getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    println("yes_response_con**** " + response)
                    if (dialog != null) {
                        hideDialog()
                    }
                    try {

                        // The "status" value picks the outcome. "200" opens the success dialog,
                        // "403" opens DriverStatusActivity, and anything else opens the error
                        // dialog.
                        if (response.has("status")) {
                            status__ = response.getString("status")
                            // getString throws when "message" is absent, and the catch-all below
                            // then only hides the progress dialog.
                            message_ = response.getString("message")
                            if (response.getString("status").equals("200", ignoreCase = true)) {
                                confimationCheckDialog(this@SocketAsapBookingActivity)
                            }
                          else if (response.getString("status").equals("403", ignoreCase = true)) {
                                // The server's message is passed on to DriverStatusActivity as the
                                // "message" extra. This screen stays open and the alert keeps
                                // repeating.
                                var exxtra=response.getString("message")
                                val intent = Intent(this@SocketAsapBookingActivity, DriverStatusActivity::class.java)
                                intent.putExtra("message",exxtra)
                                startActivity(intent)
                            } else {

                                confimationCheckErrorDialog(this@SocketAsapBookingActivity, message_)
                            }
                        } else {
                            // Without a status, a message (if present) still opens the error
                            // dialog, and the retry toast is shown in both cases.
                            if (response.has("message")) {
                                message_ = response.getString("message")
                                confimationCheckErrorDialog(this@SocketAsapBookingActivity, message_)

                            }
                            Toast.makeText(this@SocketAsapBookingActivity, "Please try again.", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: JsonIOException) {
                        e.printStackTrace()
                        if (dialog != null) {
                            hideDialog()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (dialog != null) {
                            hideDialog()
                        }
                    }
                }

                // A network or HTTP failure only hides the progress dialog, leaving the
                // confirmation dialog open for another try.
                override fun onError(anError: ANError) {
                    if (dialog != null) {
                        hideDialog()
                    }
                }
            })
        }

        // No closes the confirmation dialog and leaves the offer screen, its alert and its
        // countdown running.
        btnCancel.setOnClickListener {
            dialog2!!.dismiss()
            if (dialog != null) {
                hideDialog()
            }
        }
        dialog2!!.show()
    }


    /**
     * Shown after a 200 reply: it stops the repeating alert and refills the bar, then waits for
     * the driver to close it.
     */
    fun confimationCheckDialog(activity: Activity?) {
        dialog3 = Dialog(activity!!)
        dialog3!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // It is cancelable, so back or an outside tap dismisses it. That runs the dismiss listener
        // below, which clears the saved booking but does not leave this screen.
        dialog3!!.setCancelable(true)
        dialog3!!.setContentView(R.layout.asap_confirmation_check)


        dialog3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog3!!.window!!.setLayout(width, height)
        countSecondary = 100
        alertHandler!!.removeCallbacks(alertRunnable)
        hideDialog()
        val messg =   dialog3!!.findViewById<View>(R.id.msg_txt) as TextView
        val btnClose = dialog3!!.findViewById<View>(R.id.close_text) as TextView
        // Close clears the saved booking position and key, sets BookingActivity.status to "0",
        // opens BookingActivity and finishes this screen.
        btnClose.setOnClickListener {
            dialog2!!.dismiss()
            dialog3!!.dismiss()
            try {
                Utility.setSharedPreference(applicationContext, "_booking_pos_", "0")
                Utility.setSharedPreference(applicationContext, "_booking_key_", "")
                countSecondary=100
                BookingActivity.status = "0"
                val intent = Intent(this@SocketAsapBookingActivity, BookingActivity::class.java)
                startActivity(intent)
                finish()
            }catch (e: Exception) {
                e.printStackTrace()
                println("errorr****** "+e.message)

            }
        }
        // Runs on every dismissal, including the one from the close button, so the two preferences
        // are reset whichever way the dialog goes away.
        dialog3!!.setOnDismissListener { dialogInterface ->
            try {
                countSecondary=100
                Utility.setSharedPreference(applicationContext, "_booking_pos_", "0")
                Utility.setSharedPreference(applicationContext, "_booking_key_", "")
            }catch (e: Exception) {
                e.printStackTrace()
                println("errorr****** "+e.message)

            }
            dialog2!!.dismiss()
            dialog3!!.dismiss()
        }
        dialog3!!.show()
    }

    /**
     * Error dialog for a reply that is not 200 or 403. It shows the message_ field, which
     * onResponse sets just before calling here.
     */
    fun confimationCheckErrorDialog(activity: Activity?, msg: String?) {
        dialog4 = Dialog(activity!!)
        dialog4!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so OK is the only way out; OK closes it together with the confirmation
        // dialog.
        dialog4!!.setCancelable(false)
        dialog4!!.setContentView(R.layout.asap_error_dialog)


        dialog4!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog4!!.window!!.setLayout(width, height)
        countSecondary = 100
        val message_t =   dialog4!!.findViewById<View>(R.id.text_message) as TextView
        val ok_textview = dialog4!!.findViewById<View>(R.id.tv_ok) as TextView

        message_t.setText(message_)
        ok_textview.setOnClickListener {
            countSecondary=100
            dialog2!!.dismiss()
            dialog4!!.dismiss()
        }

        dialog4!!.show()
    }


    /**
     * Leaving the foreground stops the vibration and the current ringtone and removes the alert
     * repeat. Nothing here posts it again when the screen comes back.
     */
    override fun onPause() {
        if (v != null && r != null) {

            v!!.cancel()
            r!!.stop()
            alertHandler!!.removeCallbacks(alertRunnable)
        }
        super.onPause()
    }

    /**
     * Routes taps by view id. All branches finish the screen, but they differ in which shared
     * state they reset.
     */
    override fun onClick(v: View) {
        when (v.id) {

            // Accept opens the confirmation dialog; the update is only sent after Yes.
            R.id.assign_bkng_text -> {
                confimationDialog()
            }
            // Reject sets BookingActivity.status to "1", stops the alert, clears the saved booking
            // position and key, and closes.
            R.id.cancel_bkng_text -> {
                try {
                    countSecondary=100
                    BookingActivity.status = "1"
                    alertHandler!!.removeCallbacks(alertRunnable)
                    Utility.setSharedPreference(applicationContext,"_booking_pos_", "0")
                    Utility.setSharedPreference(applicationContext, "_booking_key_", "")
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("errorr****** "+e.message)

                }


            }

            // This path only stops the alert and closes; the saved booking preferences are left as
            // they are.
            R.id.cancel_img -> {
                try {
                    countSecondary=100
                    alertHandler!!.removeCallbacks(alertRunnable)
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    println("errorr****** "+e.message)

                }
            }
            // Clears the saved booking position and key like reject, but leaves
            // BookingActivity.status unchanged.
            R.id.close_layotu_ ->{

                try {

                    alertHandler!!.removeCallbacks(alertRunnable)
                    Utility.setSharedPreference(applicationContext,"_booking_pos_", "0")
                    Utility.setSharedPreference(applicationContext, "_booking_key_", "")
                    countSecondary=100
                    finish()
                }catch (e: Exception) {
                    e.printStackTrace()
                    println("errorr****** "+e.message)

                }

            }
            // Back stops the alert and closes without touching the preferences.
            R.id.go_back -> {
                countSecondary=100
                alertHandler!!.removeCallbacks(alertRunnable)
                finish()
            }
        }

    }


    /**
     * Creates the progress dialog on first use and reuses the same instance on later calls.
     */
    fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this@SocketAsapBookingActivity)
            dialog!!.show()
        } else {
            dialog!!.show()

        }
    }

    /**
     * Safe to call before showDialog has ever run, because it does nothing while dialog is null.
     */
    fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * Cancels the pending details request so onNext cannot touch views after destruction, removes
     * the close timer and the countdown loop, and silences the last ringtone and vibration.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailsObserver?.dispose()
        handler.removeCallbacks(runnable)
        runnableSecondary?.let { handlerSecondaryProgress?.removeCallbacks(it) }
        if (v != null && r != null) {

            v!!.cancel()
            r!!.stop()
        }
    }

    /**
     * Set in onCreate before the first postDelayed, so the non-null assertions on it hold in all
     * later callers.
     */
    var alertHandler: Handler? = null

    // Repeats the ringtone and vibration until the offer is handled
    val alertRunnable: Runnable = object : Runnable {
        // Each run creates a new Ringtone into r, vibrates for 500 ms, plays the sound and posts
        // itself again after MainActivity.time milliseconds. The loop continues until
        // removeCallbacks is called.
        override fun run() {
            val uri = Uri.parse("android.resource://" + packageName + "/raw/oringz_w440")
            r = RingtoneManager.getRingtone(this@SocketAsapBookingActivity, uri)
            v = getSystemService(VIBRATOR_SERVICE) as Vibrator
            assert(v != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (v!!.hasVibrator()) {
                    v!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                }
            } else {
                if (v!!.hasVibrator()) {
                    v!!.vibrate(500)
                }
            }
            r!!.play()
            alertHandler!!.postDelayed(this, MainActivity.time)
        }
    }
    var s_flight_time: String? = ""

    /**
     * Minutes-precision gap in milliseconds between the pickup time and now, written by setExtras.
     */
    var newTime = 0L
    var newDateEst: String? = null
    var newDateEst1: String? = null

    /**
     * Shared by onCreate, onNext and alertRunnable, and read by onPause and onDestroy to stop the
     * alert; each new alert replaces the previous instances.
     */
    var v: Vibrator? = null
    var r: Ringtone? = null

    // Closes the screen after 30 seconds
    private val runnable: Runnable = object : Runnable {
        // Stops the alert repeat before finishing so the sound does not continue after the screen
        // closes.
        override fun run() {
            try {
                alertHandler!!.removeCallbacks(alertRunnable)
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
                println("errorr****** "+e.message)
            }
            handler.postDelayed(this, 30000)
        }
    }

}

/*
 * Shows the details of a cancelled booking fetched from the server and lets the user expand its
 * via stops and extras. onCreate reads the branch and driver API key from the "MyPrefs" shared
 * preferences, builds the Retrofit client, takes the booking key from the launching intent and
 * starts getBookingDetails. The request runs on a new thread, and its response is delivered on the
 * main thread to setExtras. setExtras fills the text views and caches the via list. onClick later
 * uses that cached list to show or hide the via section and toggles the extras panels.
 */
package ctlf.mediafirst.ro.activity

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.adapter.CancelBookingAdapter
import ctlf.mediafirst.ro.adapter.SocketViasAdapter
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketBookingDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ViasItem

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_cancel_booking_details.*

import retrofit2.Retrofit

class SocketCancelBookingDetailsActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set only by setExtras, so it stays null until a response arrives or when the booking has no
     * vias; the via click then hides the via section.
     */
    var viasList: List<ViasItem?>? = null
    var booking_key: String = ""
    var view_note: View? = null
    var branch: String? = null
    var tf: Typeface? = null
    /**
     * Created on the first showDialog call and reused for any later one.
     */
    private var dialog: ProgressDialog? = null
    private var mApiInterface: ApiInterface? = null
    private var mAppClient: Retrofit? = null
    var localTime: String? = null
    var newTime: Long = 0
    var newDateEst1:String? = null
    var via: Int = 0
    var s_driver_api_key: String? = null
    var s_flight_time: String? = ""
    var s_incoming_key_status: String? = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_booking_details)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE)
        // Falls back to "UK" when no branch is stored; the API key falls back to an empty string
        // and is still sent with the request.
        branch = AppsContants.sharedpreferences!!.getString("branchname", "UK")
        s_driver_api_key = AppsContants.sharedpreferences!!.getString("driverapikey", "")
        mAppClient = AppClient().getClient(this)
        mApiInterface = mAppClient?.create(ApiInterface::class.java)
        // The extra is force-unwrapped, so launching this screen without a "booking_key" extra
        // throws here.
        booking_key = intent.getStringExtra("booking_key")!!
        // Listeners below are attached before the response is handled, because the main-thread
        // callback cannot run until onCreate returns.
        getBookingDetails(s_driver_api_key!!)

        go_back.setOnClickListener(this)
        lay_header.setOnClickListener(this)
        txtVia.setOnClickListener(this)

        img_extras.setOnClickListener(this)

        img_extras_plus.setOnClickListener(this)
        img_extras_nagative.setOnClickListener(this)

    }

    /**
     * Shows the progress dialog, then requests the booking by booking_key and apiKey. The dialog
     * is hidden on both a response and an error, and an error is only printed, leaving the views
     * unfilled.
     */
    fun getBookingDetails(apiKey: String) {

        showDialog()

        val getEstJobDetails: Observable<SocketBookingDetailsResponse>? =
                mApiInterface?.getSocketBookingDetials(booking_key, apiKey)

        getEstJobDetails!!.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<SocketBookingDetailsResponse>() {
                    override fun onNext(detailsBookinResponse: SocketBookingDetailsResponse) {
                        hideDialog()
                        setExtras(detailsBookinResponse)
                    }

                    override fun onError(e: Throwable) {
                        hideDialog()
                        println("DTEAILS------\n-- " + e)
                    }

                    override fun onComplete() {

                    }
                })

    }

    /**
     * Expects t.booking and its carType and payment to be non-null, since they are
     * force-unwrapped; later blocks overwrite some views set early, so the final price and
     * passenger name come from the lower assignments.
     */
    fun setExtras(t: SocketBookingDetailsResponse) {

        // For two stops the label reads "To / VIA (2)"; with null vias both via and viasList keep
        // their earlier values.
        if (t.booking!!.vias != null) {
            via = t.booking!!.vias!!.size
            viasList = t.booking!!.vias
            txtVia.text = "To / VIA (" + via + ")"
        }
        txtCarType.text = t.booking!!.carType!!.name
        txtPassengers.text = t.booking!!.passengersNumber.toString()
        txtCheckIn.text = t.booking!!.checkinLuggage
        txtCarryOn.text = t.booking!!.handLuggage
        txtCreditCard.text = t.booking!!.payment!!.typeText
        txtTime.text = t.booking!!.pickUpTime

        this.s_incoming_key_status = t.booking!!.key
        // Only a first value; it is replaced below once the currency sign has been reloaded from
        // preferences.
        txtJourneyPrice.text = MainActivity.currencySign + " " + t.booking!!.overridePrice
        txtLeadPassengerName.text = t.booking!!.clientFirstName
        txtCreditCard.text = t.booking!!.payment!!.typeText
        txtPhoneNos.text = t.booking!!.clientPhone
        txt_booking.text ="Booking ID: "+t.booking!!.key
        if (t.booking!!.notes != null && t.booking!!.notes != "") {
            txt_wait.text = t.booking!!.notes
            txt_wait.visibility = View.VISIBLE
            tv_note.visibility = View.VISIBLE
        } else {
            txt_wait.visibility = View.GONE
            tv_note.visibility = View.GONE
        }
        // Because the post code is used as a regex, for "10 High St AB1 2CD London" with code "AB1
        // 2CD" the parts are "10 High St " and " London". The code line then reads "AB1 2CD
        // London". If the code is not found, parts has one element: parts[0] is still shown and
        // parts[1] throws, which is caught.
        if (t.booking!!.pickUpAddress != "" && !t.booking!!.pickUpPostCode.isNullOrEmpty()) {
            try {
                println("DTEAILS------\n-- " + t + ".booking!!.pickUpAddress ")
                val datePickFro = t.booking!!.pickUpAddress
                // The address is split around its post code: street part first, remainder after it
                val parts = datePickFro!!.split(t.booking!!.pickUpPostCode!!.toRegex()).toTypedArray()
                txtSourceAddress.text = parts[0]
                txtSourceCode.text = t.booking!!.pickUpPostCode + " " + parts[1]
            } catch (e: Exception) {
                e.printStackTrace()
                println("DTEAILS-------- " + e)
            }

        } else {
            println("DTEAILS-------- " + t.booking!!.pickUpAddress)
            txtSourceAddress.text = t.booking!!.pickUpAddress
        }

        if (t.booking!!.destinationAddress != "" && !t.booking!!.destinationPostCode.isNullOrEmpty()) {
            try {
                val datePickTo = t.booking!!.destinationAddress
                // Same split as the pickup address; an address ending in its post code gives an
                // empty second part, so the code line ends in a space.
                val partsTo = datePickTo!!.split(t.booking!!.destinationPostCode!!.toRegex()).toTypedArray()
                txtDestAddress.text = partsTo[0]
                txtDestCode.text = t.booking!!.destinationPostCode + " " + partsTo[1]
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            txtDestAddress.text = t.booking!!.destinationAddress
        }
        var datetime = arrayOf<String>()

        // The part before "T" is the date; an empty value leaves datetime empty, so the date
        // formatting below is skipped.
        if (t.booking!!.pickUpDateTime != "") {
            val datePickTo = t.booking!!.pickUpDateTime
            datetime = datePickTo!!.split("T".toRegex()).toTypedArray()
        } else {
            txtDateTime.text = t.booking!!.pickUpDateTime
        }


        val inputFormat = SimpleDateFormat("yyyy-MM-dd")
        // Turns the yyyy-MM-dd date into day and full month name, in the device's default locale.
        val outputFormat = SimpleDateFormat("dd MMMM")
        if (datetime.isNotEmpty()) {
            val inputDateStr = datetime[0]
            val date: Date?
            try {
                date = inputFormat.parse(inputDateStr)
                val outputDateStr = outputFormat.format(date)
                txtDateTime.text = outputDateStr
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        txtLeadPassengerName.text = t.booking!!.clientFirstName + " " + t.booking!!.clientLastName

        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE)

        // Currency and symbol are reloaded into MainActivity's shared fields before the price is
        // written, with empty defaults.
        MainActivity.currency = (AppsContants.sharedpreferences!!.getString("currency", ""))
        MainActivity.currencySign = (AppsContants.sharedpreferences!!.getString("symbol", ""))
        // A non-null quotePrice takes precedence; otherwise overridePrice is shown again.
        if(t.booking!!.quotePrice !=null) {
            txtJourneyPrice.text = MainActivity.currencySign+ " "+ t.booking!!.quotePrice
        } else {
            txtJourneyPrice.text = MainActivity.currencySign+ " "+ t.booking!!.overridePrice
        }

        // The string form is cut at the first dot without rounding, so 12.7 becomes "12 miles".
        val distance =  t.booking!!.distanceUnit.toString().split("\\.".toRegex()).toTypedArray()
        val miles =distance[0]
        txtDistance.text = miles+" miles"
        txt_adult.visibility = View.GONE

        if (t.booking!!.notes != null && t.booking!!.notes != "") {
            txt_wait.text = t.booking!!.notes
            txt_wait.visibility = View.VISIBLE
            tv_note.visibility = View.VISIBLE
        } else {
            txt_wait.visibility = View.GONE
            tv_note.visibility = View.GONE
        }
        // Holds the landing time as HH:mm, or stays empty when there is none or parsing fails.
        var getTract = ""

        try {
            if (t.booking!!.flight_landing_time != null && t.booking!!.flight_landing_time != "") {
                s_flight_time = t.booking!!.flight_landing_time
                val inputgiven = t.booking!!.flight_landing_time

                // A landing time in the form yyyy-MM-dd'T'HH:mm:ss is reduced to HH:mm. A parse
                // failure jumps to the catch below, which shows the flight number alone and leaves
                // the flight views' visibility unchanged.
                val inputFormatDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val output = SimpleDateFormat("HH:mm")


                var _newFormated = output.format(inputFormatDate.parse(inputgiven))
                getTract = _newFormated
            }
            if (t.booking!!.flight_number != null && t.booking!!.flight_number != "") {

                // With flight number "XY123" and landing time 14:05 this reads "XY123 @ 14:05".
                // With no landing time it reads "XY123 @ ".
                txt_fr.text = t.booking!!.flight_number + " @ " + getTract
                txt_flight.visibility = View.VISIBLE
                txt_fr.visibility = View.VISIBLE
                img_flight.visibility = View.VISIBLE
                txt_note.visibility = View.VISIBLE
            } else {
                txt_flight.visibility = View.GONE
                txt_fr.visibility = View.GONE
                img_flight.visibility = View.GONE
                txt_note.visibility = View.GONE
            }

        } catch (pe: ParseException) {
            getTract = ""

            pe.printStackTrace()
            System.out.println("FLIGHT NUMBER-------" + pe)
            txt_fr.text = t.booking!!.flight_number

        } catch (e: NumberFormatException) {
            getTract = ""
            e.printStackTrace()
            txt_fr.setText(t.booking!!.flight_number)
            System.out.println("FLIGHT NUMBER-------" + e)
        }

        // When getTract is empty its parse throws ParseException. The M&G line is therefore set
        // only when both the pickup time and the landing time parse as HH:mm.
        try {

            val timePickup = t.booking!!.pickUpTime
            val format = SimpleDateFormat("HH:mm")
            val date1 = format.parse(timePickup)
            val date2 = format.parse(getTract)

            val differenceEst_ = (date1.time - date2.time) / 100
            println(differenceEst_)
            if(t.booking!!.mg_time !="") {
                txt_AFTER.setText("+" + t.booking!!.mg_time + "mins M&G (after landing)")
            }
        } catch (e: ParseException) {

            e.printStackTrace()
            System.out.println("EST TIME pickUpDateTime-------" + e)
        }

    }


    /**
     * The dialog is created by AppUtil only on the first call; later calls show the same instance
     * again.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = AppUtil.createProgressDialog(this)
            dialog!!.show()
        } else {
            dialog!!.show()
        }
    }

    private fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }


    /**
     * Clicks on lay_header reach the empty else branch and do nothing.
     */
    public override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.go_back -> {
                // The Cancelled list opens one screen at a time until this one is left.
                CancelBookingAdapter.OnClickOnItem = true
                finish()
            }

            R.id.txtVia ->
            {
                // The via section is shown only for a non-empty cached list. The adapter is
                // rebuilt on each click, and a null or empty list hides all three via views.
                if (viasList != null) {
                    if (viasList!!.size > 0) {
                        relViasAddress.visibility = View.VISIBLE
                        list_item.visibility = View.VISIBLE
                        txtViasAddress.visibility = View.GONE

                        val adapter = SocketViasAdapter(this@SocketCancelBookingDetailsActivity, viasList)
                        list_item.adapter = adapter
                        Utility.setListViewHeightBasedOnChildren(list_item)
                    } else {
                        list_item.visibility = View.GONE
                        txtViasAddress.visibility = View.GONE
                        relViasAddress.visibility = View.GONE
                    }
                } else {
                    list_item.visibility = View.GONE
                    txtViasAddress.visibility = View.GONE
                    relViasAddress.visibility = View.GONE
                }
            }
            R.id.img_extras -> {
                // linNotes is only ever made visible here; no branch hides it again.
                linNotes.visibility = View.VISIBLE
            }
            // The minus and plus icons swap on each click, so exactly one of them is visible.
            // rlt_extras is shown together with the minus icon.
            R.id.img_extras_nagative -> {
                rlt_extras.visibility = View.GONE
                img_extras_nagative.visibility = View.GONE
                img_extras_plus.visibility = View.VISIBLE
            }
            R.id.img_extras_plus -> {
                rlt_extras.visibility = View.VISIBLE
                img_extras_nagative.visibility = View.VISIBLE
                img_extras_plus.visibility = View.GONE
            }

            else -> {
            }
        }
    }

    // The system back press is ignored on this screen.
    override fun onBackPressed() {
    }

}

/*
 * Shows one accepted booking, loaded by the booking key passed in the intent, and lets the driver
 * start the job or hand it back. onCreate reads the driver API key and branch from shared
 * preferences, builds the Retrofit API interface and calls getBookingDetails. That call hands the
 * response to setExtras, which fills the views, computes newTime and only then attaches the start
 * button's listener. Starting goes through startJobs. Handing back runs a chain of dialogs (reason
 * picker, first warning, second warning) that carries a reason tag into updateStatusDeallocate,
 * which maps it to a status code and posts it with AndroidNetworking.
 */
package ctlf.mediafirst.ro.activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.adapter.SocketBookingExtraArrayAdapter
import ctlf.mediafirst.ro.adapter.ViasApdater
import ctlf.mediafirst.ro.model.LiveExtrasData
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.other.toast
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.SocketBookingDetailsResponse
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ViasItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_accepted_booking.*

import org.json.JSONObject

import retrofit2.Retrofit

/**
 * The activity is its own click listener, so the header, back, extras toggle, via, deallocate and
 * return-to-map views all go to the single onClick below. The start button and the dialog buttons
 * get their own listeners instead.
 */
class SocketAcceptedBookingActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Spinner shown around the Retrofit calls. showDialog creates it once and reuses it, unlike
     * progressDialog, which updateStatusDeallocateAPI recreates on every post.
     */
    private var dialog: ProgressDialog? = null
    private var mApiInterface: ApiInterface?= null
    private var mAppClient: Retrofit?= null
    /**
     * dialog1 is the reason picker from deallocateDialog, dialog2 the first warning from
     * alertDialog and dialog3 the second warning from alertDialogSecond. Each builder replaces its
     * field with a new Dialog every time it runs.
     */
    private var dialog1: Dialog? = null
    private var dialog3: Dialog? = null
    private var dialog2: Dialog? = null
    /**
     * Number of via stops in the last loaded booking; it stays 0 when the response has no vias
     * list.
     */
    var  via: Int  =  0
    /**
     * Kept so a later tap on txtVia can fill the vias list; null until a response with vias
     * arrives.
     */
    var  viasList: List<ViasItem>?  =  null
    var localTime: String? = null
    var mg_time: String? = null
    var s_flight_number: String? = null
    var carsList: ArrayList<LiveExtrasData>? = ArrayList<LiveExtrasData>()
    /**
     * Set from the required booking_key intent extra and used in both Retrofit calls, the booking
     * ID label and the deallocation URL.
     */
    var booking_key: String = ""
    var s_incoming_key_status: String? = ""
    /**
     * Sent as the apiKey header and as a Retrofit argument. It comes from the driverapikey
     * preference, or from the driver_api_key_new value when that preference is null or blank.
     */
    var s_driver_api_key: String? = ""
    /**
     * Defaults to UK; updateStatusDeallocate checks whether it contains UK to choose the base
     * address.
     */
    var branch: String?= ""
    var s_flight_time: String? = ""
    private var progressDialog: ProgressDialog? = null
    /**
     * Full deallocation endpoint, rebuilt by updateStatusDeallocate before each post.
     */
    var API_URL: String? = ""
    companion object {
        var accpectLiveBooking = ""
    }

    /**
     * Pickup date as yyyy-MM-dd after a parse and reformat; setExtras appends pickUpTime to it to
     * build the string compared with now.
     */
    var newDateEst1: String?= null

    /**
     * Milliseconds from now until pickup, set by setExtras; negative once pickup has passed. It
     * stays 0 if that comparison fails to parse, which lets the start button go straight to
     * startJobs.
     */
    var newTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accepted_booking)
        ButterKnife.bind(this)
        // Keeps the screen on while this booking is displayed.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Status bar colouring needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // statusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = this.resources.getColor(R.color.yellow__)
        }

        intent.getIntExtra("livepostion", 0)
        // Stores the preferences handle in the static AppsContants field; setExtras reassigns it
        // before reading the currency values.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        branch = AppsContants.sharedpreferences.getString("branchname","UK")
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")
        if (Utility.isStringNullOrBlank(s_driver_api_key)) {
            s_driver_api_key = Utility.getSharedPreferences(applicationContext, "driver_api_key_new")
        }

        // The API interface must exist before getBookingDetails runs, because that call
        // dereferences mApiInterface with !!.
        var retrofitData = AppClient()
        mAppClient = retrofitData.getClient(this)

        mApiInterface = mAppClient?.create(ApiInterface::class.java)
        // Throws if the activity is started without a booking_key extra. It must be set before
        // getBookingDetails, which sends it.
        booking_key = intent.getStringExtra("booking_key")!!
        // The request is asynchronous, so the visibility settings below apply first. setExtras may
        // later hide the flight, note and M&G views when the booking lacks those fields.
        getBookingDetails(s_driver_api_key!!)
        img_flight.visibility = View.VISIBLE
        txt_flight.visibility = View.VISIBLE
        txt_fr.visibility = View.VISIBLE
        txt_AFTER.visibility = View.VISIBLE
        txt_note.visibility = View.VISIBLE
        tvReturnToMap.visibility = View.VISIBLE
        txtStartJob.visibility = View.VISIBLE
        txtDeallocate1.visibility = View.VISIBLE

        Utility.vibrator_bool = true
         // These views dispatch to this activity's onClick. txtStartJob is wired separately in
         // setExtras once newTime is known.
         lay_header.setOnClickListener(this)
         txtDeallocate1.setOnClickListener(this)
         go_back.setOnClickListener(this)
         img_extras_nagative.setOnClickListener(this)
         img_extras_plus.setOnClickListener(this)
         txtVia.setOnClickListener(this)
         tvReturnToMap.setOnClickListener(this)
    }

    /**
     * Posts status 13 for this booking through Retrofit on a new thread and handles the result on
     * the main thread. On a 200 status it stores 13 in AppsContants.Booking_Status_Value and opens
     * MainActivity. Any other status toasts the server message, and the !! on that message throws
     * when it is null. Network errors toast the exception message, or its toString when the
     * message is null.
     */
    fun startJobs() {
        showDialog()
        var observable = mApiInterface!!.updateBookingStatus(booking_key, s_driver_api_key!!,"13")
        observable?.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())?.
                subscribeWith(object : DisposableObserver<SocketBookingDetailsResponse>() {
                    override fun onNext(data: SocketBookingDetailsResponse) {
                        hideDialog()
                        if (data.status == 200) {
                            AppsContants.Booking_Status_Value = "13"
                            startActivity(Intent(this@SocketAcceptedBookingActivity, MainActivity::class.java))
                            // finishAffinity closes every activity in this task below as well, so
                            // back cannot return to this booking.
                            finishAffinity()
                        } else {
                            data.message!!.toast(this@SocketAcceptedBookingActivity)
                        }
                    }
                    override fun onError(e: Throwable) {
                        hideDialog()
                        println("DTEAILS------\n-- ${e}")
                        (e.message ?: e.toString()).toast(this@SocketAcceptedBookingActivity)
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Builds a full-screen, non-cancellable reason picker. Each of the five reason rows dismisses
     * it and opens alertDialog with the same warning text but its own tag. That tag passes through
     * alertDialogSecond to updateStatusDeallocate, where it selects the status code. Because the
     * dialog cannot be cancelled, the go_back layout inside it is the only way to close it without
     * choosing a reason.
     */
    fun deallocateDialog() {
        dialog1 = Dialog(this)
        dialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(R.layout.layout_warning_deallocate)
        // The transparent window background and the MATCH_PARENT size let the custom layout draw
        // its own card over the whole screen.
        dialog1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog1!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // If an id is missing from the layout, findViewById returns null and wiring its listener
        // throws. The catch prints the error and the dialog is still shown, with only the
        // listeners set before the failure.
        try {
            val tvDeallocated = dialog1!!.findViewById<TextView>(R.id.tv_deallocated)
            val tvLateForPi = dialog1!!.findViewById<TextView>(R.id.tv_late_for_pi)
            val tvNoLongerA = dialog1!!.findViewById<TextView>(R.id.tv_no_longer_a)
            val tvCarBrokeD = dialog1!!.findViewById<TextView>(R.id.tv_car_broke_d)
            val tvOfficeDeal = dialog1!!.findViewById<TextView>(R.id.tv_office_deal)
            val layout_deallocated = dialog1!!.findViewById<LinearLayout>(R.id.go_back)

            tvDeallocated.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog1!!.dismiss()
                    alertDialog(resources.getString(R.string.warning), resources.getColor(R.color.red), resources.getString(R.string.please_note),
                            "", resources.getString(R.string.ok), resources.getDrawable(R.drawable.rect_roundshadow_red),
                            resources.getDrawable(R.drawable.bg_red_boarder), "deallocatedondemand")
                }

            })

            tvLateForPi.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog1!!.dismiss()
                    alertDialog(resources.getString(R.string.warning), resources.getColor(R.color.red), resources.getString(R.string.please_note),
                            "", resources.getString(R.string.ok), resources.getDrawable(R.drawable.rect_roundshadow_red),
                            resources.getDrawable(R.drawable.bg_red_boarder), "latepickupinformation")
                }
            })

            tvNoLongerA.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog1!!.dismiss()
                    alertDialog(resources.getString(R.string.warning), resources.getColor(R.color.red), resources.getString(R.string.please_note),
                            "", resources.getString(R.string.ok), resources.getDrawable(R.drawable.rect_roundshadow_red),
                            resources.getDrawable(R.drawable.bg_red_boarder), "nolonger")
                }
            })

            tvCarBrokeD.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog1!!.dismiss()
                    alertDialog(resources.getString(R.string.warning), resources.getColor(R.color.red), resources.getString(R.string.please_note),
                            "", resources.getString(R.string.ok), resources.getDrawable(R.drawable.rect_roundshadow_red),
                            resources.getDrawable(R.drawable.bg_red_boarder), "carbrokeDown")
                }
            })

            tvOfficeDeal.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog1!!.dismiss()
                    alertDialog(resources.getString(R.string.warning), resources.getColor(R.color.red), resources.getString(R.string.please_note),
                            "", resources.getString(R.string.ok), resources.getDrawable(R.drawable.rect_roundshadow_red),
                            resources.getDrawable(R.drawable.bg_red_boarder), "officeDeallocation")
                }
            })

            // This go_back is looked up in the dialog's own view tree, so tapping it only
            // dismisses the picker and never reaches the activity's onClick.
            layout_deallocated.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog1!!.dismiss()
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
        dialog1!!.show()
    }

    /**
     * Shows a warning with the given title, colour, text and button style. The try-again line is
     * hidden when try_again is empty, and every caller here passes an empty one. Unlike the reason
     * picker, this dialog keeps the default cancelable setting, so backing out of it ends the
     * chain without any request.
     */
    private fun alertDialog(title: String, title_color: Int, detail: String, try_again: String, btn_text: String, buttonbg: Drawable, backgroundbg: Drawable, tag: String) {
        dialog2 = Dialog(this)
        dialog2!!.setContentView(R.layout.layout_warning)
        dialog2!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog2!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val layout_warning = dialog2!!.findViewById<LinearLayout>(R.id.lay_warning)
        val tv_title = dialog2!!.findViewById<TextView>(R.id.tv_title)
        tv_title.setText(title)
        tv_title.setTextColor(title_color)
        val tv_detail = dialog2!!.findViewById<TextView>(R.id.tv_detail)
        tv_detail.setText(detail)
        val tv_try_again = dialog2!!.findViewById<TextView>(R.id.tv_try_again)
        if (try_again.equals("", ignoreCase = true)) {
            tv_try_again.visibility = View.GONE
        } else {
            tv_try_again.visibility = View.VISIBLE
        }
        val btn_ok = dialog2!!.findViewById<TextView>(R.id.tv_ok)
        btn_ok.setText(btn_text)
        btn_ok.setBackground(buttonbg)
        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                dialog2!!.dismiss()
                // An empty tag marks a plain notice, such as the too-early warning from the start
                // button, so OK just closes it. Any other tag moves on to the second confirmation.
                if (!tag.equals("", ignoreCase = true)) {
                    alertDialogSecond(resources.getString(R.string.warning), resources.getColor(R.color.red), resources.getString(R.string.please_note_second),
                            "", resources.getString(R.string.ok), resources.getDrawable(R.drawable.rect_roundshadow_red),
                            resources.getDrawable(R.drawable.bg_red_boarder), tag)
                }


            }

        })
        dialog2!!.show()
    }

    /**
     * Second confirmation step: same layout and setup as alertDialog, but with the
     * please_note_second text. Its OK always calls updateStatusDeallocate with the tag; a tag
     * matching no case there builds the URL but sends nothing.
     */
    private fun alertDialogSecond(title: String, title_color: Int, detail: String, try_again: String, btn_text: String, buttonbg: Drawable, backgroundbg: Drawable, tag: String) {
        dialog3 = Dialog(this)
        dialog3!!.setContentView(R.layout.layout_warning)
        dialog3!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog3!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layout_warning = dialog3!!.findViewById<LinearLayout>(R.id.lay_warning)
        val tv_title = dialog3!!.findViewById<TextView>(R.id.tv_title)
        tv_title.setText(title)
        tv_title.setTextColor(title_color)
        val tv_detail = dialog3!!.findViewById<TextView>(R.id.tv_detail)
        tv_detail.setText(detail)
        val tv_try_again = dialog3!!.findViewById<TextView>(R.id.tv_try_again)
        if (try_again.equals("", ignoreCase = true)) {
            tv_try_again.visibility = View.GONE
        } else {
            tv_try_again.visibility = View.VISIBLE
        }
        val btn_ok = dialog3!!.findViewById<TextView>(R.id.tv_ok)
        btn_ok.setText(btn_text)
        btn_ok.setBackground(buttonbg)
        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog3!!.dismiss()
                updateStatusDeallocate(tag)
            }

        })
        dialog3!!.show()
    }


    /**
     * Fetches the booking for booking_key with the given key on a new thread and passes the
     * response to setExtras on the main thread. An error only hides the spinner and prints the
     * exception. The screen then keeps its layout defaults and txtStartJob never gets its
     * listener.
     */
    fun getBookingDetails(apiKey: String) {
        showDialog()
        var observable = mApiInterface!!.getSocketBookingDetials(booking_key, apiKey)
        observable.subscribeOn(Schedulers.newThread())?.observeOn(AndroidSchedulers.mainThread())?.
                subscribeWith(object : DisposableObserver<SocketBookingDetailsResponse>() {
                    override fun onNext(data: SocketBookingDetailsResponse) {
                        hideDialog()
                        setExtras(data)
                    }
                    override fun onError(e: Throwable) {
                        hideDialog()
                        println("DTEAILS------\n-- ${e}")
                    }
                    override fun onComplete() {

                    }
                })
    }

    /**
     * Fills every section of the screen from the booking response and finally attaches the
     * txtStartJob listener. It dereferences booking and several of its fields with !!, so a null
     * booking, carType or payment throws out of the method before the dates and start button are
     * set up. Address, extras, date and flight parsing each sit in their own try block, so their
     * failures only leave those views unchanged.
     */
    fun setExtras(t: SocketBookingDetailsResponse) {
        // The label shows the stop count; three vias give "To / VIA (3)". With no vias list, the
        // label and viasList keep their earlier values.
        if (t.booking!!.vias != null){
            val size = t.booking!!.vias!!.size
            via = size
            viasList = t.booking!!.vias
            txtVia.setText("To / VIA ("+  size  +")")
        }
        val rltExtras = findViewById<LinearLayout>(R.id.rlt_extras)
        // The extras block starts collapsed; the plus and minus icons in onClick toggle it.
        rltExtras.visibility = View.GONE
        txt_booking.setText("Booking ID: $booking_key" )
        // Splits the address around the postcode, used as a regex, to show the street part, then
        // the postcode plus the remainder. For "1 High St AB1 2CD London" with postcode "AB1 2CD",
        // that gives "1 High St " and "AB1 2CD  London". If the postcode does not occur, split
        // returns one element and src[1] throws after src[0] has been shown; the catch swallows
        // it.
        if (t.booking!!.pickUpAddress != ""){
            try {
                val src: Array<String> = t.booking!!.pickUpAddress!!.split(t.booking!!.pickUpPostCode!!.toRegex()).toTypedArray()
                txtSourceAddress.setText(src[0])
                txtSourceCode.setText(t.booking!!.pickUpPostCode.toString() + " " + src[1])
            } catch (e:Exception) {
                e.printStackTrace()
            }
        } else {
            txtSourceAddress.setText(t.booking!!.pickUpAddress)
        }

        // Same postcode split for the destination. A null address or postcode throws inside the
        // try and leaves both destination views unchanged.
        if (t.booking!!.destinationAddress != ""){
            try {
                val destination: Array<String> = t.booking!!.destinationAddress!!.split(t.booking!!.destinationPostCode!!.toRegex()).toTypedArray()
                txtDestAddress.setText(destination[0])
                txtDestCode.setText(t.booking!!.destinationPostCode.toString() + " " + destination[1])
            } catch (e:Exception) {
                e.printStackTrace()
            }
        } else {
            txtDestAddress.setText(t.booking!!.destinationAddress)
        }

        try {
            // Hides the M&G line only when mg_time is null. The later landing-time block may
            // rewrite this text, but only when both of its time parses succeed.
            if (t.booking!!.mg_time != null) {
                txt_AFTER.setText("+${t.booking!!.mg_time}mins M&G (after landing)")
            } else {
                txt_AFTER.visibility = View.GONE
            }
        } catch (e:Exception){

        }

        // The notes text and its label are shown together, and only for non-empty notes.
        if (t.booking!!.notes != null && t.booking!!.notes != "") {
            txt_wait.setText(t.booking!!.notes)
            txt_wait.visibility = View.VISIBLE
            tv_note.visibility = View.VISIBLE
        } else {
            txt_wait.visibility = View.GONE
            tv_note.visibility = View.GONE
        }

        try {
            // Only extras with a non-null value reach the adapter. The list view is then resized
            // from its children.
            val extrasData = t.booking!!.extras!!.filter { it.value != null }
            val bookingExtraData = SocketBookingExtraArrayAdapter(this@SocketAcceptedBookingActivity, extrasData)
            val extrasList = findViewById<ListView>(R.id.extras_list_view)
            extrasList.adapter = bookingExtraData
            Utility.setListViewHeightBasedOnChildren(extras_list_view)

            // The TIP extra's value is multiplied by 5 for display, so a value of 2 shows "Driver
            // Tip 10" followed by the pound symbol. A value of 0 hides the tip and a null value
            // leaves it untouched. A null entry or bookingExtra throws inside the filter and lands
            // in the outer catch.
            t.booking!!.extras!!.stream().filter {  it!!.bookingExtra!!.shortName == "TIP"  }.forEach {
                try {
                    if (it.value != null) {
                        if (it.value != 0) {
                            var tip = it.value!! * 5
                            println("Extra TIP------ $tip")
                            tv_tip.text = "Driver Tip "+ tip + resources.getString(R.string.pound_symbol)
                            tv_tip.visibility = View.VISIBLE
                        } else {
                            tv_tip.visibility = View.GONE
                        }
                    }
                } catch (e:Throwable) {
                    println("Extra------ ${e}")
                    tv_tip.visibility = View.GONE
                }
            }

        } catch (e: NullPointerException){
            e.printStackTrace()
        } catch (e: Exception){
            e.printStackTrace()
        }

        txtLeadPassengerName.setText(t.booking!!.clientFirstName + " " + t.booking!!.clientLastName)
        // Currency values are reloaded into MainActivity's static fields on every load. quotePrice
        // is shown when present, otherwise overridePrice.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        MainActivity.currency = AppsContants.sharedpreferences.getString("currency", "")
        MainActivity.currencySign = AppsContants.sharedpreferences.getString("symbol", "")
        if (t.booking!!.quotePrice != null) {
            txtJourneyPrice.setText(MainActivity.currencySign + " " + t.booking!!.quotePrice)
        } else {
            txtJourneyPrice.setText(MainActivity.currencySign + " " + t.booking!!.overridePrice)
        }

        if (t.booking!!.distanceUnit != null) {
            // Keeps whole miles by cutting the number's text at the dot, so 12.7 shows as "12
            // miles", with no rounding.
            txtDistance.setText(t.booking!!.distanceUnit!!.toDouble().toString().split("\\.".toRegex())[0] + " "+ "miles")
        } else {
            txtDistance.setText("0 miles")
        }

        if (t.booking!!.passengersNumber != null) {
            txtPassengers.setText(""+t.booking!!.passengersNumber!!.toInt().toString())
        } else {
            txtPassengers.setText("0")
        }

        // carType and payment are dereferenced with !!, so a booking without them stops setExtras
        // here.
        txtCarType.setText(t.booking!!.carType!!.name)
        txtCheckIn.setText(t.booking!!.checkinLuggage)
        txtCarryOn.setText(t.booking!!.handLuggage)
        txtCreditCard.setText(t.booking!!.payment!!.typeText)
        txtTime.setText(t.booking!!.pickUpTime)
        s_incoming_key_status = t.booking!!.key
        txtPhoneNos.setText(t.booking!!.clientPhone)

        // pickUpDateTime is split at T. The date part is shown, then reformatted from yyyy-MM-dd
        // to day and full month name in the default locale. With an empty pickUpDateTime,
        // inputDateStr stays null, the parse throws into the catch and the empty text remains.
        var time: String?= null
        val outputFormat = SimpleDateFormat("yyyy-MM-dd")
        val inputFormat = SimpleDateFormat("dd MMMM")
        var inputDateStr: String? =  null
        if (t.booking!!.pickUpDateTime!! != "" ) {
            time = t.booking!!.pickUpDateTime!!
            val splitDate: Array<String> = time.split("T").toTypedArray()
            txtDateTime.text = splitDate[0]
            inputDateStr = splitDate[0]
        } else {
            txtDateTime.setText(t.booking!!.pickUpDateTime)
        }

        var date: String? = null
        try {
            date = inputFormat.format(outputFormat.parse(inputDateStr))
            txtDateTime.setText(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // With an empty pickup value, OldDate stays empty and the parse below fails. newDateEst1
        // then stays null, the comparison string starts with "null" and fails to parse too, so
        // newTime keeps its earlier value.
        var OldDate =""
        if (t.booking!!.pickUpDateTime!! != "" ) {
            OldDate  = t.booking!!.pickUpDateTime!!
        } else {
            txtDateTime.setText(t.booking!!.pickUpDateTime)
        }


        // Normalises the date part to yyyy-MM-dd. parse reads from the start of the text and
        // ignores anything after a valid date.
        val outputFormat11 = SimpleDateFormat("yyyy-MM-dd")
        val inputFormat11 = SimpleDateFormat("yyyy-MM-dd")
        var inputDateStr11 = OldDate.split("T")[0]

        try {
            newDateEst1 = outputFormat11.format(inputFormat11.parse(inputDateStr11))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Now is formatted with the same pattern as the pickup string, which has no separator
        // between date and time, so both parse the same way. Formatting drops the seconds, which
        // makes the difference a whole number of minutes.
        val calendar = Calendar.getInstance()

        val timeZone: TimeZone = calendar.timeZone

        val timeNow: Date = calendar.time

        val f1: DateFormat =
            SimpleDateFormat("yyyy-MM-ddHH:mm")
        f1.setTimeZone(timeZone)

        localTime =f1.format(timeNow)

        // Date and pickUpTime are joined with nothing between them to match the yyyy-MM-ddHH:mm
        // pattern.
        val pickUpDateTime =
            newDateEst1+t.booking!!.pickUpTime

        val dateTime1 = f1.format(timeNow)

        try {
            val today =
                SimpleDateFormat("yyyy-MM-ddHH:mm")

            //Dates to compare
            val date1: Date = today.parse(pickUpDateTime)
            val date2: Date = today.parse(dateTime1)

            //Comparing dates
            val difference = date1.time - date2.time
            // Positive while pickup lies ahead. With pickup 2 h 5 min away, the difference is
            // 7,500,000 ms, hour is 2 and minutes is 5, giving "in  2h 5min". For a pickup 2 h 5
            // min in the past, both parts are -2 and -5; stripping the minus signs makes it read
            // the same.
            newTime = difference
            println("DTEAILS-------- $newTime")
            val hour = difference / 1000 / 3600
            val minutes = difference / (60 * 1000) % 60
            val estTime ="in  $hour"+"h $minutes"+"min"
            val filterString = estTime.replace("-".toRegex(), "")
            txtEstTime.setText(filterString)


        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        /////////Landing Time
        var landingTimeNew = ""
        // Reduces flight_landing_time, which must match yyyy-MM-dd'T'HH:mm:ss, to HH:mm; a landing
        // at 09:45:00 for flight XY123 shows "XY123 @ 09:45". If the time fails to parse, the
        // catch shows only the flight number and landingTimeNew stays empty.
        try {
            if (t.booking!!.flight_landing_time != null && t.booking!!.flight_landing_time != "") {

                s_flight_time = t.booking!!.flight_landing_time
                val time=  t.booking!!.flight_landing_time!!
                val inputPattern = "yyyy-MM-dd'T'HH:mm:ss"
                val outputPattern = "HH:mm"
                val inputFormat1 = SimpleDateFormat(inputPattern)
                val outputFormat1 = SimpleDateFormat(outputPattern)
                val date: Date = inputFormat1.parse(time)
                landingTimeNew = outputFormat1.format(date)
            } else {
                landingTimeNew = ""
            }

            // Without a flight number, the whole flight group, including the note, is hidden even
            // when a landing time exists.
            if (t.booking!!.flight_number != null && t.booking!!.flight_number != "") {
                txt_fr.setText(t.booking!!.flight_number + " @ "+landingTimeNew)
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

        } catch (e: ParseException) {
            e.printStackTrace()
            println("FLIGHT NUMBER-------$e")
            txt_fr.setText(t.booking!!.flight_number)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            txt_fr.setText(t.booking!!.flight_number)
            println("FLIGHT NUMBER-------$e")
        }

        // Parses pickup and landing as bare HH:mm. With no landing time, landingTimeNew is empty,
        // the second parse throws and the M&G rewrite below is skipped.
        try {
            val pickUpDateTime =  t.booking!!.pickUpTime
            val dateFormat = SimpleDateFormat("HH:mm")
            val targetTime: Date = dateFormat.parse(pickUpDateTime)
            val currentTime: Date = dateFormat.parse(landingTimeNew)
            val difference = (targetTime.getTime() - currentTime.getTime()) / 100
            println(difference)

            if (t.booking!!.mg_time != "") {
                txt_AFTER.setText("+" + t.booking!!.mg_time + "mins M&G (after landing)")
            }

        } catch (e: ParseException) {
            e.printStackTrace()
            println("EST TIME pickUpDateTime-------${e}")
        }

        // Attached only here, after the details have loaded. A pickup more than three hours away
        // shows the warning with an empty tag, so OK only closes it. Anything nearer, including
        // pickups already passed, calls startJobs. A pickup 4 h away is 14,400,000 ms and is
        // blocked; 2 h 59 min away goes through.
        txtStartJob.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                println("newTime----- " + newTime)
                if (newTime > 10800000) { //3 hours(3*1000*60*60 = 10800000 )
                    alertDialog(resources.getString(R.string.warning), resources.getColor(R.color.red), resources.getString(R.string.you_can_onl),
                        "", resources.getString(R.string.ok), resources.getDrawable(R.drawable.rect_roundshadow_red),
                        resources.getDrawable(R.drawable.bg_red_boarder), "")

                } else {
                    startJobs()

                }
            }
        })
    }

    /**
     * Handles the views registered in onCreate. go_back and lay_header only finish, while
     * tvReturnToMap also clears Booking_Status_Value and opens MainActivity.
     */
    override fun onClick(v: View)
    {
        when (v.id) {
            R.id.go_back -> {
                finish()
            }
            R.id.tvReturnToMap -> {
                AppsContants.Booking_Status_Value = ""
                startActivity(Intent(this@SocketAcceptedBookingActivity,MainActivity::class.java))
                finish()
            }
            R.id.lay_header -> {
                finish()
            }
            R.id.tv_ok -> {
                dialog1!!.dismiss()
            }
            // The plus and minus icons swap, so exactly one is visible and it matches whether the
            // extras block is shown.
            R.id.img_extras_nagative -> {
                this.rlt_extras.visibility = View.GONE
                this.img_extras_nagative.visibility = View.GONE
                this.img_extras_plus.visibility = View.VISIBLE
            }
            R.id.img_extras_plus -> {
                this.rlt_extras.visibility = View.VISIBLE
                this.img_extras_nagative.visibility = View.VISIBLE
                this.img_extras_plus.visibility = View.GONE
            }
            R.id.txtDeallocate1 -> {
                deallocateDialog()
            }
            R.id.txtVia -> {
                // With at least one via, each tap attaches a new ViasApdater and
                // LinearLayoutManager to list_item. With none, the whole vias area is hidden.
                // txtViasAddress is hidden in both cases.
                if (!viasList.isNullOrEmpty() && viasList!!.size > 0){
                    Log.e("ADDRESS-----",viasList!!.size.toString())
                    relViasAddress.visibility = View.VISIBLE
                    list_item.visibility = View.VISIBLE
                    txtViasAddress.visibility = View.GONE
                    list_item.adapter = ViasApdater(this@SocketAcceptedBookingActivity, viasList!!)
                    val layoutManager = LinearLayoutManager(this@SocketAcceptedBookingActivity)
                    list_item.layoutManager = layoutManager
                    list_item.adapter!!.notifyDataSetChanged()
                }else{
                    list_item.visibility = View.GONE
                    txtViasAddress.visibility = View.GONE
                    relViasAddress.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Picks the base address from two switches: a branch containing UK selects one pair of hosts
     * and any other branch the other pair, and Utility.DEV_MODE_STATUS picks the development host
     * within the pair. The booking's update path is appended. The tag then picks the status:
     * latepickupinformation 26, deallocatedondemand 25, carbrokeDown 28, officeDeallocation 29,
     * nolonger 27. Any other tag, including empty or null, sends nothing.
     */
    fun updateStatusDeallocate(tag: String?) {
        var DELOCATE_DRIVER_KEY:String = ""
        DELOCATE_DRIVER_KEY = if (branch!!.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                "https://dev.booking.example/"
            } else {
                "https://www.booking.example/"
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                "https://devus1.booking.example/"
            } else {
                "https://us1.booking.example/"
            }
        }
        println("DELOCATE DRIVER KEY-------$DELOCATE_DRIVER_KEY")
        API_URL = DELOCATE_DRIVER_KEY + "api/booking/" + booking_key + "/update"
        when (tag) {
            "latepickupinformation" -> {
                updateStatusDeallocateAPI(API_URL, "26", tag)
            }

            "deallocatedondemand" -> {
                updateStatusDeallocateAPI(API_URL, "25", tag)
            }

            "carbrokeDown" -> {
                updateStatusDeallocateAPI(API_URL, "28", tag)
            }

            "officeDeallocation" -> {
                updateStatusDeallocateAPI(API_URL, "29", tag)
            }

            "nolonger" -> {
                updateStatusDeallocateAPI(API_URL, "27", tag)
            }

        }
    }


    /**
     * Posts the status as a form field, with the driver key in the apiKey header and the reason as
     * the request tag. Any response with a status field, whether 200 or not, finishes this screen
     * and opens MainActivity. A response without that field throws inside the try, and like a
     * network error it only dismisses the spinner, leaving the driver here. The spinner can be
     * cancelled, so both callbacks check isShowing before dismissing it.
     */
    fun updateStatusDeallocateAPI(url: String?, statusS: String?, tag: String?) {
        progressDialog = ProgressDialog(this@SocketAcceptedBookingActivity)
        progressDialog!!.setMessage("Please Wait...")
        progressDialog!!.isIndeterminate = true
        progressDialog!!.setCancelable(true)
        progressDialog!!.show()
        AndroidNetworking.post(url)
            .addHeaders("apiKey", s_driver_api_key)
            .addBodyParameter("status", statusS)
            .setTag(tag)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(jsonObject: JSONObject) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    try {
                        val success = jsonObject.getString("status")
                        println("DELOCATE RESPONSE-----$jsonObject")
                        if (success == "200") {
                            finish()
                            startActivity(Intent(this@SocketAcceptedBookingActivity,MainActivity::class.java))
                        } else {
                            jsonObject.getString("message")
                            finish()
                            startActivity(Intent(this@SocketAcceptedBookingActivity,MainActivity::class.java))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(anError: ANError) {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            })
    }

    /**
     * Creates the spinner on first use and reuses it afterwards, so getBookingDetails and
     * startJobs share one instance.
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
     * Does nothing if showDialog has never run.
     */
    private fun hideDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * super is not called, so the system back press has no effect. go_back, lay_header and
     * tvReturnToMap remain the ways to leave.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}

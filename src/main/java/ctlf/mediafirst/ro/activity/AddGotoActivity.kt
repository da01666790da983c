/*
 * Lets a driver pick a location, a date and a time, prefilled from intent extras, and submits them
 * through Retrofit with RxJava. The fields location, datTravel and timeTravel are the shared
 * state: onCreate fills them from extras, onActivityResult fills the location from
 * SearchAddressActivity, and the two picker listeners fill the date and time. On confirm, validate
 * requires all three before addgotoApiCall sends them with the driver key. A 200 response opens
 * GotoListingActiivty. The pending request is disposed in onDestroy.
 */
package ctlf.mediafirst.ro.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gallaria.userapp.retrofit.ApiInterface
import com.gallaria.userapp.retrofit.AppClient
import com.google.gson.Gson
import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.other.toast
import ctlf.mediafirst.ro.retrofit.api_response.goto_.GotoListingResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_add_goto.*
import retrofit2.Retrofit

class AddGotoActivity : AppCompatActivity(),View.OnClickListener {

    private var mAppClient: Retrofit? = null
    private var mApiInterface: ApiInterface? = null

    /**
     * Read from shared preferences in onCreate and sent with every add request.
     */
    var s_driver_api_key: String = ""
    /**
     * Used only to build the tv_number message.
     */
    var no_times_edit: String = ""
    var location = ""
    var time = ""
    var date = ""

    /**
     * Holds the "date" extra or, after picking, a yyyy-MM-dd string, and is sent to the API
     * unchanged.
     */
    var datTravel = ""
    /**
     * Holds the "time" extra or, after picking, a zero-padded 24-hour HH:mm string.
     */
    var timeTravel = ""

    private var dialog: ProgressDialog? = null
    /**
     * Kept so onDestroy can dispose the in-flight request.
     */
    private var addObserver: DisposableObserver<GotoListingResponse>? = null

    /**
     * Stores the last picked date and seeds the date picker; calJourneyTime does the same for the
     * time picker.
     */
    var calJourney = Calendar.getInstance()
    var calJourneyTime = Calendar.getInstance()
    /**
     * Only its time zone is used, when the minimum selectable date is computed.
     */
    var aDateTime = Calendar.getInstance()
    var calReturnJourney = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_goto)


        lay_left.setOnClickListener(this)
        tv_add_loc.setOnClickListener(this)
        tv_date.setOnClickListener(this)
        tv_time.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)

        lay_right.visibility=View.INVISIBLE
        toolbar_title.text=resources.getString(R.string.title_goto)


        /*Api*/
        mAppClient = AppClient().getClient(this)
        mApiInterface =
            mAppClient?.create(ApiInterface::class.java)

        // getString returns "" when the key is absent, but `!!` throws if a null value comes back.
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")!!
        no_times_edit = AppsContants.sharedpreferences.getString("number_times", "")!!

        tv_number.text = "You can edit this location $no_times_edit times today."

        // Missing extras become "", which validate later rejects.
        datTravel=intent.getStringExtra("date")?:""
        timeTravel=intent.getStringExtra("time")?:""
        location=intent.getStringExtra("location")?:""


        /*Set data*/
        if (datTravel!= null &&timeTravel!= null && location!= null)
        {
            tv_add_loc.text=location
            tv_date.text=datTravel
            tv_time.text=timeTravel
        }

    }


    fun addgotoApiCall() {

        println("LCOATION----" + location)
        println("TIME----" + timeTravel)
        println("DATE----" + datTravel)

        showDialog()

        val observable: Observable<GotoListingResponse>? = mApiInterface?.addGotoLocation(location, timeTravel, datTravel, s_driver_api_key)

        // The request runs on a new thread and results arrive on the main thread, so the dialog
        // and views can be touched in the callbacks.
        addObserver = observable!!.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<GotoListingResponse>() {
                override fun onNext(t: GotoListingResponse) {
                    hideDialog()
                    // Only status 200 navigates; any other status shows the server message as a
                    // toast, and `!!` throws if that message is null.
                    if (t.status!= null && t.status==200) {

                        val gson = Gson()
                        // The listing screen receives the whole response as JSON plus the three
                        // submitted values.
                        val inten = Intent(this@AddGotoActivity, GotoListingActiivty::class.java)
                        inten.putExtra("data", gson.toJson(t))
                        inten.putExtra("date",datTravel)
                        inten.putExtra("time",timeTravel)
                        inten.putExtra("location",location)
                        startActivity(inten)


                    }
                    else{
                        t.message!!.toast(this@AddGotoActivity)
                    }



                }

                // Failures only hide the dialog and log; the user gets no message.
                override fun onError(e: Throwable) {
                    hideDialog()

                    println("Error voucherClientApiCall= " + e.toString())
                }

                override fun onComplete() {}
            })

    }


    /**
     * The progress dialog is created on first use and reused for later calls.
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

    override fun onDestroy() {
        addObserver?.dispose()
        super.onDestroy()
    }

    override fun onClick(v: View?) {

        when(v!!.id){

            R.id.lay_left ->
            {
                onBackPressed()
            }


            R.id.tv_add_loc ->
            {
                val intent = Intent(
                    this,
                    SearchAddressActivity::class.java
                )
                // Request code 201 is the one onActivityResult matches.
                startActivityForResult(intent, 201)
            }

             R.id.tv_date -> {

                 // The minimum date is the current moment in the same time zone, so earlier days
                 // cannot be chosen; the picker opens on calJourney's date.
                 val cal_today = Calendar.getInstance()
                 aDateTime.timeZone = cal_today.timeZone
                 val cal_delivery_date =
                     Calendar.getInstance(aDateTime.timeZone)
                 val dialog = DatePickerDialog(
                     this,
                     dateSetListener,
                     calJourney[Calendar.YEAR],
                     calJourney[Calendar.MONTH],
                     calJourney[Calendar.DAY_OF_MONTH]
                 )
                 val datePicker = dialog.datePicker
                 datePicker.minDate = cal_delivery_date.timeInMillis
                 dialog.show()

            }


            R.id.tv_time -> {


                // The 24-hour picker opens on the last picked time.
                val timeDialog =
                    TimePickerDialog(this,
                        timeSetListener,
                        calJourneyTime[Calendar.HOUR_OF_DAY],
                        calJourneyTime[Calendar.MINUTE],
                        true)
                timeDialog.show()


            }

            R.id.tv_confirm ->
            {
                // The API is called only when location, date and time are all non-empty.
                if (validate())
                    addgotoApiCall()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes or cancelled results leave the location unchanged; `!!` throws if an
        // OK result has no "address" extra.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            val address = data!!.getStringExtra("address")
            tv_add_loc.text = address
            location = address!!
        }

    }


    /*Date Dialog*/

    val dateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, month, day ->
            calJourney[Calendar.YEAR] = year
            calJourney[Calendar.MONTH] = month
            calJourney[Calendar.DAY_OF_MONTH] = day
            // The picker's month is zero-based, like Calendar.MONTH, so it is stored directly. For
            // example, picking 5 March 2024 gives datTravel "2024-03-05", and because the last
            // assignment wins, tv_date shows that same text.
            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            val simpleDb = SimpleDateFormat("yyyy-MM-dd")
            datTravel=simpleDb.format(calJourney.time)
            tv_date.text=simpleDateFormat.format(calJourney.time)
            tv_date.text=datTravel
        }

    /*Time Dialog*/
    val timeSetListener =
        TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            calJourneyTime[Calendar.HOUR_OF_DAY] = hourOfDay
            calJourneyTime[Calendar.MINUTE] = minute
            var hrs: String = hourOfDay.toString()
            var min: String = minute.toString()
            // Both parts are padded to two digits, so 9:05 picked as hourOfDay 9 and minute 5
            // becomes "09:05".
            timeTravel = setHrs(hrs) + ":" + setMin(min)
            tv_time.text =timeTravel
        }

    /**
     * Prefixes "0" only to one-character input: "7" becomes "07", while "12" is returned
     * unchanged.
     */
    fun setHrs(hrs: String): String {
        var hrs = hrs
        if (hrs.length == 1) {
            hrs = "0$hrs"
        }
        return hrs
    }

    fun setMin(min: String): String {
        var min = min
        if (min.length == 1) {
            min = "0$min"
        }
        return min
    }

    /**
     * Checks location, then date, then time, and shows a toast only for the first empty field.
     */
    fun validate(): Boolean {
        var vali = false
        if (location=="")
        {
            "Please select location".toast(this)
            vali=false
        }
        else if (datTravel=="")
        {
            "Please select date".toast(this)
            vali=false
        }
        else if (timeTravel=="")
        {
            "Please select time".toast(this)
            vali=false
        }
        else{
            vali=true
        }

        return vali
    }
}

/*
 * Shows a confirm or decline choice for the booking key passed in the intent. Decline just
 * finishes the screen. Confirm builds a base URL from the stored branch name and
 * Utility.DEV_MODE_STATUS, then sends a GET to base + "api/booking/" + key + "/assign" through
 * AndroidNetworking, with the driver key as an apiKey header. The JSON status and message decide
 * where the user goes: a success screen, DriverStatusActivity, or a failure screen.
 */
package ctlf.mediafirst.ro.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.Utility
import org.json.JSONObject

class BookingConfirmationActivity : AppCompatActivity() {

    /**
     * Created on the first confirm tap and reused on later taps.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Defaults to "UK", so a missing preference selects the UK URLs.
     */
    private var bravchname: String? = ""
    var bookingkey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_confirmation)

        // Sets the shared AppsContants.sharedpreferences before it is read below.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK")

        // `!!` throws if the activity is started without a "bookingkey" extra.
        bookingkey = intent.getStringExtra("bookingkey")!!

        val confirm_txt = findViewById<View>(R.id.confirm_txt) as TextView
        val decline_txt = findViewById<View>(R.id.decline_txt) as TextView

        confirm_txt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callApiForConfirmation(bookingkey)
            }
        })

        decline_txt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@BookingConfirmationActivity.finish()
            }
        })

    }

    fun callApiForConfirmation(key: String) {
        var baseUrl: String
        // Any branch name containing "UK" uses the UK URLs and every other name uses the US ones;
        // for example, "US" in dev mode selects DEV_US_URL.
        if (bravchname!!.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                baseUrl = Utility.DEV_UK_URL
                // When the configured URL is empty, the hard-coded address for that branch and
                // mode is used instead.
                if (baseUrl.equals("", true)) baseUrl = "https://dev.transport.example/"
            } else {
                baseUrl = Utility.LIVE_UK_URL
                if (baseUrl.equals("", true)) baseUrl = "https://www.transport.example/"
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                baseUrl = Utility.DEV_US_URL
                if (baseUrl.equals("", true)) baseUrl = "https://devus1.transport.example/"
            } else {
                baseUrl = Utility.LIVE_US_URL
                if (baseUrl.equals("", true)) baseUrl = "https://us1.transport.example/"
            }
        }
        println("SELECTED URL***** $baseUrl")
        println("booking_confirmation***** " + baseUrl + "api/booking/" + key + "/assign")
        try {
            // The dialog is not cancelable, so it stays up until a callback dismisses it.
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this)
                progressDialog!!.setMessage("Please wait...")
                progressDialog!!.setCancelable(false)
            }
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
            // The header value comes from the "driver_api_key_new" preference read through
            // Utility.
            val driver_api_key: String? = Utility.getSharedPreferences(this, "driver_api_key_new")
            AndroidNetworking.get(baseUrl + "api/booking/" + key + "/assign")
                .setTag("confirmation_api")
                .addHeaders("apiKey", driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        if (progressDialog != null) progressDialog!!.dismiss()
                        println("booking_confirmation***** $response")
                        try {
                            // org.json's getString returns a number as text, so a numeric 200
                            // still equals "200"; a missing status or message throws, the catch
                            // below swallows it, and the screen stays open.
                            val status = response.getString("status")
                            val message = response.getString("message")
                            if (status == "200" || status == "403") {
                                // A 200 status counts as success only with this exact message,
                                // ignoring case; any other 200 message goes to the failure screen
                                // in the inner else.
                                if (status == "200" && message.equals("Booking request sent, check your INCOMING booking list.",true)) {
                                    var intent = Intent(this@BookingConfirmationActivity, MesageActivity::class.java)
                                    intent.putExtra("message", message)
                                    intent.putExtra("positive", "yes")
                                    intent.putExtra("isBack", "no")
                                    startActivity(intent)
                                    this@BookingConfirmationActivity.finish()
                                } else if (status == "403") {
                                    val usermessage = response.getString("message")
                                    Log.e("usermessage-----", usermessage)
                                    var intent = Intent(
                                        this@BookingConfirmationActivity,
                                        DriverStatusActivity::class.java
                                    )
                                    intent.putExtra("message", usermessage)
                                    startActivity(intent)
                                } else {
                                    var intent = Intent(this@BookingConfirmationActivity, MesageActivity::class.java)
                                    intent.putExtra("message", message)
                                    intent.putExtra("positive", "no")
                                    intent.putExtra("isBack", "no")
                                    startActivity(intent)
                                    this@BookingConfirmationActivity.finish()
                                }
                            } else {
                                // Any status other than 200 or 403 shows the message as a failure
                                // and closes this screen.
                                var intent = Intent(this@BookingConfirmationActivity, MesageActivity::class.java)
                                intent.putExtra("message", message)
                                intent.putExtra("positive", "no")
                                intent.putExtra("isBack", "no")
                                startActivity(intent)
                                this@BookingConfirmationActivity.finish()
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }

                    }

                    // Network errors only dismiss the dialog, and the user stays on this screen.
                    override fun onError(anError: ANError) {
                        if (progressDialog != null) progressDialog!!.dismiss()
                    }
                })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

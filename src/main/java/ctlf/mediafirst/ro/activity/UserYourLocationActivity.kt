/*
 * Asks for location permissions and, once they are granted, sends a logged-in user either to a
 * questionnaire screen or to the main screen. When the activity is created it only shows warning
 * dialogs if the network or GPS is off. The permission request uses code 122, and its result
 * drives the rest of the flow. After a grant, the login id and driver API key come from shared
 * preferences. A present key triggers the questionnaire fetch, whose result picks callQuestionaree
 * or callHome, and a missing key goes home directly. Every exit path unsubscribes and closes the
 * shared websocket, marks the app for destroy, restarts LocationService, then starts the next
 * screen.
 */
package ctlf.mediafirst.ro.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.model.questions.QuestionsResponse
import ctlf.mediafirst.ro.other.Utility
import ctlf.mediafirst.ro.service.LocationService
import io.crossbar.autobahn.websocket.WebSocketConnection
import org.json.JSONObject

class UserYourLocationActivity : AppCompatActivity() {

    /**
     * Set only by getQuestionList on a "200" response; the size of its data list decides between
     * the questionnaire and the home screen.
     */
    var beanResponse: QuestionsResponse? = null
    /**
     * Re-read from MyApplication before each teardown; unSubscribe dereferences it with !!, so it
     * must be assigned and non-null before that call.
     */
    var connection: WebSocketConnection? =  null
    var s_status : Int = 0
    /**
     * Starts as "0" and is replaced after a permission grant by the "driverapikey" preference or
     * its fallback; an empty value skips the questionnaire request.
     */
    var s_driver_api_key: String = "0"
    var s_login_id: String? = null
    var Questions_attend: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_your_location)

        findViewById<TextView>(R.id.confirm_txt).setOnClickListener {
            // Code 122 must match the check in onRequestPermissionsResult; coarse, fine and
            // background location are requested in one call.
            ActivityCompat.requestPermissions(
                this@UserYourLocationActivity,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                122
            );
        }

        findViewById<TextView>(R.id.tv_nothanks).setOnClickListener {
            Toast.makeText(this,"In order to use the app features you need to accept location sharing",Toast.LENGTH_SHORT).show()
            finish()
        }

        // Both checks only show dialogs; isOnline's return value is ignored, so neither check
        // blocks the confirm button.
        isOnline()
        statusCheck()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        for (i in grantResults)
        {
            println("USER YOUR LOCATION"+i)

        }

        try {
            // If user granted permission to get location data, requestCode will be 122
            if (requestCode == 122 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                s_login_id  = AppsContants.sharedpreferences.getString("id", "")
                Questions_attend = AppsContants.sharedpreferences.getString("QUESTIONS_ATTEND_LIVE", "")
                // The id preference defaults to "", so a missing login sends the user to
                // LoginActivity instead.
                if (s_login_id.equals("")) {

                    val i = Intent(this@UserYourLocationActivity, LoginActivity::class.java)
                    startActivity(i)
                    finish()


                } else {
                    s_status = AppsContants.sharedpreferences.getInt("statuskey", 0)

                    // getString has a non-null default here, so the !! only fails if the stored
                    // value is null.
                    s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "")!!


                    // A blank key falls back to the "driver_api_key_new" preference before the
                    // emptiness test below.
                    if (Utility.isStringNullOrBlank(s_driver_api_key)) {
                        s_driver_api_key =
                            Utility.getSharedPreferences(applicationContext, "driver_api_key_new")
                    }

                    SplashActivity.entry_message = "1"
                    val main = Intent(this@UserYourLocationActivity, MainActivity::class.java)
                    // The test is case-insensitive against "", so any non-empty key fetches
                    // questionnaires. The else branch repeats callHome's teardown but ends with
                    // finish() instead of finishAffinity().
                    if(!s_driver_api_key.equals("",true)) {
                        getQuestionList(s_driver_api_key)
                    }else{
                        connection =
                            (application as MyApplication).connection
                        if (connection != null) {
                            unSubscribe()
                            connection!!.sendClose()
                        }
                        MyApplication.getInstance().setDestroy(true)
                        stopService(
                            Intent(
                                this,
                                LocationService::class.java
                            )
                        )
                        startService(
                            Intent(
                                this,
                                LocationService::class.java
                            )
                        )
                        startActivity(main)
                        finish()
                    }
                }

            }
            else{
                Toast.makeText(
                    this,
                    "In order to use the app features you need to accept location sharing",
                    Toast.LENGTH_SHORT
                )
                    .show();
                finish()
            }
        } catch (e: Exception) {
            // Any exception in the grant path is only logged, and the activity stays open with no
            // navigation.
            e.printStackTrace()
            Log.d("Home-----", "" + e)
        }

    }




    /**
     * Picks the dev or live base URL from Utility.DEV_MODE_STATUS and sends the key in an "apiKey"
     * header. The callbacks run asynchronously, and every outcome ends in callQuestionaree or
     * callHome.
     */
    private fun getQuestionList(apikey: String) {
        var  url : String
        if (Utility.DEV_MODE_STATUS) {
            url = Utility.DEV_UK_URL
        } else {
            url = Utility.LIVE_UK_URL
        }
        AndroidNetworking.get(url+"api/driver/questionnaires")
            .setTag("TicketsList")
            .addHeaders("apiKey", apikey)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    try {
                        println("Data:-------$response")

                        // Status is compared as the string "200". Any other status, parse failures
                        // and network errors fall back to callHome.
                        if (response.getString("status") == "200") {
                            val gson = Gson()
                            beanResponse =
                                gson.fromJson(response.toString(), QuestionsResponse::class.java)
                            // Example: a data list of 3 questionnaires opens the questionnaire
                            // screen, while an empty list goes to the main screen.
                            if (beanResponse!!.data.size > 0) {
                                callQuestionaree()


                            } else {
                                callHome()
                            }
                        } else {
                            callHome()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        callHome()

                    }
                }

                override fun onError(error: ANError) {
                    callHome()
                }
            })
    }

    /**
     * The unsubscribe message is sent before sendClose so it goes out on the still-open
     * connection. LocationService is stopped and then started again to restart it. finishAffinity
     * closes this activity and those below it in the task, so back does not return here.
     */
    fun callHome() {
        connection =
            (application as MyApplication).connection
        if (connection != null) {
            unSubscribe()
            connection!!.sendClose()
        }
        MyApplication.getInstance().setDestroy(true)
        stopService(
            Intent(
                this@UserYourLocationActivity,
                LocationService::class.java
            )
        )
        println("startService-----------3")
        startService(
            Intent(
                this@UserYourLocationActivity,
                LocationService::class.java
            )
        )
        val main = Intent(this@UserYourLocationActivity, MainActivity::class.java)
        startActivity(main)
        finishAffinity()
    }

    /**
     * Performs the same teardown and service restart as callHome; only the target activity
     * differs.
     */
    fun callQuestionaree() {
        connection =
            (application as MyApplication).connection
        if (connection != null) {
            unSubscribe()
            connection!!.sendClose()
        }
        MyApplication.getInstance().setDestroy(true)
        stopService(
            Intent(
                this@UserYourLocationActivity,
                LocationService::class.java
            )
        )
        println("startService-----------4")
        startService(
            Intent(
                this@UserYourLocationActivity,
                LocationService::class.java
            )
        )
        val mainIntent = Intent(this@UserYourLocationActivity, QuestionairreActivity::class.java)
        startActivity(mainIntent)
        finishAffinity()


    }

    fun unSubscribe() {


        // Builds the text as a JSON array of 6 and the stored driver key. For example, key abc
        // gives [6,"abc"]. The key is read again from preferences, not from s_driver_api_key.
        val data = "[6,\"" + AppsContants.sharedpreferences.getString("driverapikey", "") + "\"]"

        try {


            // Send a text message.
            connection!!.sendMessage(data)
            Log.d("To subscribe-----", "unsubscribe message sent")

        } catch (e: Throwable) {
            // Throwable is caught so a failed send does not stop the sendClose that follows in the
            // callers.
            Log.d("To subscribe-----", "Could not parse malformed JSON")

        }

    }

    /**
     * Returns true only when an active network exists and is both connected and available.
     * Otherwise it shows the no-connection dialog and returns false.
     */
    fun isOnline(): Boolean {
        val connectivityManager = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable) {
            return true;
        }
        else{
            checkNetworkConnection()
        }
        return false;
    }
    fun checkNetworkConnection(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle("No internet Connection")
        builder.setMessage("Please turn on internet connection to continue Acme Fleet App detected the GSM Mobile Data is not enabled. Please check your phone settings settings, enable GSM mobile data for Acme Fleet app and relaunch application.\u201d")
        // Close only dismisses the dialog; the connection is not re-checked afterwards.
        builder.setNegativeButton("close"){dialogInterface, which ->
            dialogInterface.dismiss()

        }
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }
    fun statusCheck() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is tested, so a phone with just network location enabled still
        // gets the alert.
        if (!manager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showSettingsAlert()
        }
    }
    fun showSettingsAlert() {
        val alertDialog = AlertDialog.Builder(this@UserYourLocationActivity)
        alertDialog.setTitle("Location Enable")
        alertDialog.setMessage("Acme Fleet App detected the location is not enabled. Please check your phone settings settings, enable location for Acme Fleet app and relaunch application. ")
        // Opens the system location settings. GPS is not re-checked on return, because statusCheck
        // runs only from onCreate.
        alertDialog.setPositiveButton("Ok") { dialog, which ->
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }
        alertDialog.show()
    }


}

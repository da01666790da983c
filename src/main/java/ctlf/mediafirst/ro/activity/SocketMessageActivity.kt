/*
 * Shows an alert screen for a socket event that arrives as a JSON string in the "data" extra. It
 * vibrates, plays a sound bundled with the app, shows the message and labels the button by event
 * code. onCreate parses the JSON once into fields (event, booking_key, newsid, ticketID), and
 * eventStatus reads those fields when the button is tapped, so parsing must finish before any tap.
 * eventStatus opens the screen for the event and closes this one, and tapping the root layout just
 * closes it. onStop stops the vibration and the sound.
 */
package ctlf.mediafirst.ro.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.chat.ChatMessageActivity
import ctlf.mediafirst.ro.activity.chat.ChatUserListActivity
import ctlf.mediafirst.ro.socket.response.ReceivedPostResponse

import kotlinx.android.synthetic.main.activity_socket_message.*

import org.json.JSONObject

class SocketMessageActivity : AppCompatActivity() {
    var vibrator: Vibrator? = null
    var ringtone: Ringtone? = null
    /**
     * Event code from the JSON; it stays 0 until onCreate parses it, and eventStatus switches on
     * it.
     */
    var event:Int = 0
    /**
     * Raw JSON is kept so that case 840 can parse it again with Gson.
     */
    var obj: String = ""
    var message:String = ""
    /**
     * Stays empty for events 26, 70, 110, 839 and 840, whose branches in eventStatus never read
     * it.
     */
    var booking_key:String =  ""
    var newsid:Int = 0
    var ticketID:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_message)

        // The !! throws if the extra is missing, so whatever starts this activity must pass
        // "data".
        obj = intent.getStringExtra("data")!!

        val mActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        mActivityManager.getRunningTasks(10)

        // The URI is built from this app's package name, so it points at a raw resource bundled in
        // this app.
        val notification: Uri = Uri.parse("android.resource://" + packageName + "/raw/oringz_w440")
        ringtone = RingtoneManager.getRingtone(this, notification)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        // API 26 and later use VibrationEffect, and older versions use the deprecated
        // vibrate(long). Both vibrate for 500 ms and only when the device has a vibrator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (vibrator!!.hasVibrator()) {
                vibrator!!.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            }

        } else {
            //deprecated in API 26
            if (vibrator!!.hasVibrator()) {
                vibrator!!.vibrate(500)
            }
        }
        // The sound plays until onStop stops it.
        ringtone!!.play()

        if(obj!= null){
            // JSONObject throws JSONException on malformed text, and getInt throws when "event" is
            // absent.
            val jsonobj = JSONObject(obj)
            event = jsonobj.getInt("event")
            if(jsonobj.has("message")){
                message = jsonobj.getString("message")
            }else{
                message = "You have new message."
            }
            tvMessage.text = message
            // Picks the button label and stores whatever the click handler needs. For example,
            // {"event":15,"booking_asap":"k1"} sets booking_key to "k1" and the label to "Open
            // Booking".
            when(event){
                10-> {
                    booking_key = jsonobj.getString("booking")
                    btnOkay.text  = "Open Booking"
            }
                15-> {
                    booking_key = jsonobj.getString("booking_asap")
                    btnOkay.text = "Open Booking"

            }
                70-> {
                    val jNews = jsonobj.getJSONObject("news")
                    newsid = jNews.getInt("id")
                    btnOkay.text = "Open News"
            }
                110-> {
                    val ticket = jsonobj.getInt("ticket")
                    ticketID = ticket
                    btnOkay.text = "Open Tickets"
            }
                839-> {
                    btnOkay.text = "Open Messages"
                }
                840-> {
                    btnOkay.text = "Open Messages"
                }
                26-> {
                    btnOkay.text = "Open Booking"
                }

                else -> {
                    booking_key = jsonobj.getString("booking")
                    btnOkay.text = "Open Booking"
            }
            }

        }


        btnOkay.setOnClickListener {
           eventStatus()
        }

        main_rl.setOnClickListener {
            finish()
        }

    }

    /**
     * Routes by the event code stored in onCreate. Each handled code starts its target screen and
     * then calls finish(), so this alert does not stay in the back stack. Codes with no branch
     * fall to onBackPressed.
     */
    fun eventStatus(){
        when(event){
            10->{
                println("JSON EVENT------${event}")
                val intent = Intent(this, SocketIncomingBookingDetails::class.java)
                intent.putExtra("booking_key", booking_key)
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing copy of the target in the task
                // and clears the activities above it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            15->{
                println("JSON EVENT------${event}")
                val intent = Intent(this, SocketAsapBookingActivity::class.java)
                intent.putExtra("booking_key", booking_key)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            20->{
                val intent = Intent(this, SocketAvaliableRequestActivity::class.java)
                intent.putExtra("booking_key", booking_key)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            26->{
                // BookingActivity.status is a shared static that must be set before the launch.
                // Here it is "3", for 80 it is "1" and for 50 it is "4".
                BookingActivity.status = "3"
                startActivity(Intent(this@SocketMessageActivity, BookingActivity::class.java))
                finish()
            }
            70->{
                val intent = Intent(applicationContext, NewsDetailsActivity::class.java)
                intent.putExtra("newsid", newsid)
                startActivity(intent)
                finish()
            }
            27->{
                val intent = Intent(this, SocketAcceptedBookingActivity::class.java)
                intent.putExtra("booking_key", booking_key)
                startActivity(intent)
                finish()
            }
            80->{
                val intent = Intent(this, BookingActivity::class.java)
                BookingActivity.status = "1"
                intent.putExtra("booking_key", booking_key)
                startActivity(intent)
                finish()
            }
            110->{
                val intent = Intent(this, TicketsDetailActivity::class.java)
                intent.putExtra("ticketID", ticketID)
                startActivity(intent)
                finish()
            }
            50->{
                BookingActivity.status = "4"
                val intent = Intent(this, BookingActivity::class.java)
                intent.putExtra("booking_key", booking_key)
                startActivity(intent)
                finish()
            }
            51->{
                val intent = Intent(applicationContext, SocketIncomingBookingDetails::class.java)
                intent.putExtra("booking_key", booking_key)
                startActivity(intent)
                finish()
            }
            52->{
                val intent = Intent(this, SocketAcceptedBookingActivity::class.java)
                intent.putExtra("booking_key", booking_key)
                startActivity(intent)
                finish()
            }
            839->{
                startActivity(Intent(this, ChatUserListActivity::class.java))
                finish()
            }
            840->{
                // Parses the original JSON again into ReceivedPostResponse. Both data and topic
                // must be non-null, or the !! calls throw.
                val response = Gson().fromJson(obj, ReceivedPostResponse::class.java)
                val intent = Intent(this, ChatMessageActivity::class.java)
                intent.putExtra("hash",response.data!!.topic!!)
                startActivity(intent)
                finish()
            }
            else->{
                // For example, an event of 0 or any code not listed above just closes the screen
                // through back handling.
                onBackPressed()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Both fields are set in onCreate. Stopping them here ends the alert whenever the screen
        // leaves view, including after eventStatus navigates away.
        if (vibrator != null && ringtone != null) {
            vibrator!!.cancel()
            ringtone!!.stop()

        }
    }
}

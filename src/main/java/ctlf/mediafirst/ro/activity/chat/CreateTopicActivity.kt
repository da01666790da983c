/*
 * Lets the user type a message and post it as a new topic over the WebSocket connection held by
 * MyApplication. Tapping btn_send passes non-empty text through sendMessage to createTopic.
 * createTopic nests details, audience and post_details objects under data, wraps them with event
 * EVENT_835 and sends the result. The screen clears the input, hides the keyboard and finishes
 * only if the send call returns; any throwable instead shows a toast and keeps the typed text.
 * Tapping main_rl closes the screen without sending.
 */
package ctlf.mediafirst.ro.activity.chat

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.AppsContants
import ctlf.mediafirst.ro.activity.MyApplication
import ctlf.mediafirst.ro.other.Event

import io.crossbar.autobahn.websocket.WebSocketConnection

import kotlinx.android.synthetic.main.activity_create_topic.*

import org.json.JSONException
import org.json.JSONObject

class CreateTopicActivity : AppCompatActivity(), View.OnClickListener {

    var apikey: String? = null
    var car_type: String? = null

    var connection: WebSocketConnection? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_topic)

        apikey = AppsContants.sharedpreferences.getString("driverapikey", "")
        car_type = AppsContants.sharedpreferences.getString("cancelcartype", "")

        main_rl.setOnClickListener(this)
        btn_send.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Tapping the root layout dismisses the screen, and nothing typed is kept.
            R.id.main_rl -> {
                finish()
            }

            R.id.btn_send -> {
                sendMessage()
            }
        }
    }

    fun sendMessage() {
        val msg = et_message.text.toString()
        // Only the length is checked, so text of just spaces such as "  " is still posted. Empty
        // text does nothing and gives no feedback.
        if (msg.length > 0) {
            createTopic(msg)
        }
    }

    fun createTopic(message: String) {

        connection = (application as MyApplication).connection
        if (connection != null) {
            if (connection!!.isConnected) {
                println("Connected to server-------Conected")
            } else {
                println("Connected to server-------Close")
            }
        } else {
            println("Connected to server-------null")
        }

        var data = JSONObject()
        var details = JSONObject()
        var audience = JSONObject()
        var post_details = JSONObject()
        var criteria = JSONObject()
        var single = JSONObject()
        var receiver = JSONObject()

        // Each object is filled in its own try, so a JSONException in one block is logged and the
        // remaining objects are still built and sent.
        try {
            details.put("private", false)
            details.put("outbox", 1)
            details.put("inbox", 3)

        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("details exception-----", data.toString())
        }

        try {

            // single and receiver stay empty, so criteria serializes as {"type":{},"option":{}}.
            criteria.put("type", single)
            criteria.put("option", receiver)

        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("details exception-----", data.toString())
        }

        try {
            audience.put("subset", false)
            // org.json removes a key when it is put with null, so "receiver" is absent from the
            // sent audience object rather than present as null.
            audience.put("receiver", null)
            audience.put("criteria", criteria)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("audience exception-----", data.toString())
        }
        try {
            post_details.put("content", message)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("post_details exp-----", data.toString())
        }
        try {
            data.put("audience", audience)
            data.put("details", details)
            data.put("post_details", post_details)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("data exception-----", data.toString())
        }


        val jsonObject = JSONObject()
        try {
            jsonObject.put("event", Event.EVENT_835.event)
            jsonObject.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("outer exception-----", e.toString())
        }



        try {
            val message = "[7,\"$apikey\"," + jsonObject.toString() + "]"
            Log.d("subscribe -----", jsonObject.toString())
            // The text is cleared and the screen finished only after sendMessage returns. A throw
            // here, such as from the !! on a null connection, leaves the message in place for
            // another try.
            connection!!.sendMessage(message)
            et_message.text.clear()
            hideKeyboard(this)

            finish()
        } catch (e: Throwable) {
            Log.d("To Chat-----", "Could not send topic: \"$e\"")
            Toast.makeText(this, "Could not send topic", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Called just before finish in createTopic.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Variant for callers that already hold the view whose window should lose the keyboard.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}

/*
 * Shows the chat topics available to the user, fetched over the WebSocket connection held by
 * MyApplication. listReuest builds an EVENT_832 request and sends it, but no reply is read here.
 * The list changes only when a local broadcast with a "json" extra is parsed into a
 * TopicListResponse, which replaces topicItems and rebuilds the adapter. listReuest is called
 * again by a received-post broadcast, by the adapter's updateUserList callback, on each resume,
 * and by a 3-second poll that runs only while the list is empty. onDestroy unregisters both
 * receivers and stops the timers and pending polls.
 */
package ctlf.mediafirst.ro.activity.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.AppsContants
import ctlf.mediafirst.ro.activity.MyApplication
import ctlf.mediafirst.ro.adapter.ChatUserListingApdater
import ctlf.mediafirst.ro.other.ConversationType
import ctlf.mediafirst.ro.other.Event
import ctlf.mediafirst.ro.other.UserType
import ctlf.mediafirst.ro.socket.response.ReceivedPostResponse
import ctlf.mediafirst.ro.socket.response.TopicListResponse
import ctlf.mediafirst.ro.socket.response.TopicsItem

import io.crossbar.autobahn.websocket.WebSocketConnection

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_chat_message_list.*

import org.json.JSONException
import org.json.JSONObject

class ChatUserListActivity : AppCompatActivity(), ChatUserListingApdater.UpdateList {

    /**
     * Called back by the adapter. It re-sends the request instead of editing topicItems, so the
     * rows change only when a fresh topic-list broadcast arrives.
     */
    override fun updateUserList() {
        listReuest()
    }
    var adapter: ChatUserListingApdater? = null
    var pollHandler: Handler? = null
    var apikey: String? = null
    /**
     * Backing list for the adapter. broadcastReceiver swaps in a new list object, which is why it
     * also builds a new adapter.
     */
    private var topicItems: ArrayList<TopicsItem> = ArrayList()
    private var alertDialog: AlertDialog.Builder? = null

    var T = Timer()
    var timer = Timer()

    var connection: WebSocketConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_message_list)

        apikey = AppsContants.sharedpreferences.getString("driverapikey", "")
        listReuest()
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            IntentFilter("chat_message")
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(
            receivePostReceiver,
            IntentFilter("chat_receive_post")
        )

        val backLay = findViewById<View>(R.id.lay_left) as LinearLayout
        backLay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        val lay_right = findViewById<View>(R.id.lay_right) as LinearLayout
        lay_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                val mIntent =
                    Intent(this@ChatUserListActivity, CreateTopicActivity::class.java)
                startActivity(mIntent)
            }
        })

        // Sets the empty-state label from the list as it stands at creation; broadcastReceiver
        // updates it each time a new list is parsed.
        if (topicItems.size > 0) {
            tv_nodata.visibility = View.GONE
        } else {
            tv_nodata.visibility = View.VISIBLE
        }
        adapter = ChatUserListingApdater(this, topicItems)
        val linearLayoutManager = LinearLayoutManager(this)
        rcly_chatuserlist.layoutManager = linearLayoutManager
        rcly_chatuserlist.adapter = adapter
        adapter!!.notifyDataSetChanged()

        pollHandler = Handler(Looper.getMainLooper())
        // The timer thread must not touch views, so each tick only posts pollRunnable to the main
        // looper. The first delay is 3000 ms, the period is 3000 ms and postDelayed adds another
        // 3000 ms, so the first check runs after about 6 s and later ones roughly every 3 s.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                pollHandler!!.postDelayed(pollRunnable, 3000)
            }
        }, 3000, 3000)

    }

    /**
     * Reads the connection again on every run, since the application may hold a different one by
     * then. It requests topics only while connected and the list is still empty, so once topics
     * arrive the poll stops sending.
     */
    var pollRunnable: Runnable = object : Runnable {
        override fun run() {
            connection = (application as MyApplication).connection
            if (connection?.isConnected == true) {
                if (topicItems.size == 0) {
                    listReuest()
                }
            }
        }
    }

    /**
     * The connection checks below only print its state; they never stop the send.
     */
    fun listReuest() {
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
        var criteria = JSONObject()
        try {
            criteria.put("participant", UserType.USERTYPE_3.type)
            criteria.put("type", ConversationType.CONVERSATIONTYPE_0.type)

        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("data exception-----", data.toString())
        }
        try {
            data.put("offset", 0)
            // The criteria are stored as a string, so data becomes
            // {"offset":0,"criteria":"{\"participant\":...}"}, with the criteria JSON escaped
            // inside it rather than nested as an object.
            data.put("criteria", criteria.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("data exception-----", data.toString())
        }

        val jsonObject = JSONObject()
        try {
            jsonObject.put("event", Event.EVENT_832.event)
            jsonObject.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("outer exception-----", e.toString())
        }
        Log.d("outer -----", jsonObject.toString())



        try {
            // The frame is a JSON array of the number 7, the quoted API key and the event object,
            // for example [7,"key",{"event":...,"data":{...}}].
            val message = "[7,\"$apikey\"," + jsonObject.toString() + "]"
            Log.d("subscribe -----", jsonObject.toString())
            // With no connection in the application, the !! throws here and the Throwable catch
            // only logs it. The call then returns without sending and without retrying.
            connection!!.sendMessage(message)
        } catch (e: Throwable) {
            Log.d("To Chat-----", "Could not parse malformed JSON: \"$e\"")
        }
    }

    override fun onResume() {
        super.onResume()

        // broadcastReceiver also handles "my-chatuser-json" broadcasts and parses them the same
        // way as "chat_message".
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver,
            IntentFilter("my-chatuser-json")
        )

        // Registered again on each resume, so the earlier registration goes first.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receivePostReceiver)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receivePostReceiver,
            IntentFilter("chat_receive_post")
        )

        // Re-requests on every resume, so coming back from CreateTopicActivity brings a fresh
        // list.
        listReuest()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receivePostReceiver)
        // The timers are cancelled before pending callbacks are removed, so no later tick can post
        // pollRunnable again after the removal.
        T.cancel()
        timer.cancel()
        pollHandler?.removeCallbacks(pollRunnable)
        super.onDestroy()
    }

    /**
     * A topic-list reply without data or topics shows an empty list.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val json = intent.getStringExtra("json")

            println("My Brodcast Message-------$json")

            val myTopicListResponse = Gson().fromJson(
                json,
                TopicListResponse::class.java
            )
            // Empties the old list before dropping it, then points topicItems at the parsed
            // topics. A new adapter is built around that list rather than notifying the old one.
            topicItems.clear()
            topicItems = myTopicListResponse.data?.topics ?: ArrayList()

            if (topicItems.size > 0) {
                tv_nodata.visibility = View.GONE
            } else {
                tv_nodata.visibility = View.VISIBLE
            }

            adapter = ChatUserListingApdater(this@ChatUserListActivity, topicItems)
            rcly_chatuserlist.adapter = adapter
            adapter!!.notifyDataSetChanged()


            println("My Brodcast Message-------" + topicItems.size)
        }
    }

    /**
     * Any received post whose data carries details triggers a full list re-request, not an
     * in-place update of one topic.
     */
    private val receivePostReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val json = intent.getStringExtra("json")


            val response = Gson().fromJson(
                json,
                ReceivedPostResponse::class.java
            )
            if (response.data!!.details != null) {
                listReuest()
            }
        }
    }

}

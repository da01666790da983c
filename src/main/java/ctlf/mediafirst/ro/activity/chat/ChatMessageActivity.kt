/*
 * Shows one support chat conversation, picked by the hash in the launching intent, and talks to
 * the server over the WebSocket connection held by MyApplication. Outgoing requests to list posts,
 * create a post and mark posts seen are built as JSON and sent as framed text. Replies arrive as
 * local broadcasts, and the two receivers turn them into rows in postItems. postItems is the one
 * list shared by the receivers, createPost and the adapter, so each change is followed by
 * notifyDataSetChanged and a scroll to the last row. A timer asks for the list again every few
 * seconds until the first posts arrive, and leaving through back reports unseen posts as seen.
 */
package ctlf.mediafirst.ro.activity.chat

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.AppsContants
import ctlf.mediafirst.ro.activity.MyApplication
import ctlf.mediafirst.ro.adapter.ChatPostAdapter
import ctlf.mediafirst.ro.other.Event
import ctlf.mediafirst.ro.other.Offset
import ctlf.mediafirst.ro.socket.response.ChatPostResponse
import ctlf.mediafirst.ro.socket.response.Created
import ctlf.mediafirst.ro.socket.response.PostsItem
import ctlf.mediafirst.ro.socket.response.ReceivedPostResponse
import ctlf.mediafirst.ro.socket.response.SeenDate

import io.crossbar.autobahn.websocket.WebSocketConnection

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ChatMessageActivity : AppCompatActivity() {

    /**
     * Read from shared preferences in onCreate and placed as the second element of every outgoing
     * frame.
     */
    var apikey:String? = null
    /**
     * These name and contact fields are copied as they stand into the local echo post that
     * createPost adds.
     */
    var firstname:String? = null
    var lastname:String? = null
    var username:String? = null
    var email:String? = null
    /**
     * Conversation hash from the intent. It addresses every list and create request and filters
     * incoming posts in receivePostReceiver. It stays null when the intent has none, which leaves
     * polling idle.
     */
    var hash:String? = null
    /**
     * Reassigned from MyApplication before each use, so each send uses the application's current
     * connection rather than one captured earlier.
     */
    var connection: WebSocketConnection?= null
    /**
     * Kept in display order, oldest first after the reversal in broadcastReceiver. That receiver
     * replaces it wholesale, so an adapter holding the old reference sees a cleared list.
     */
    var postItems = ArrayList<PostsItem>()
    var adapter: ChatPostAdapter? = null

    var T = Timer()
    /**
     * Runs its task on a background thread every 3 seconds from onCreate. Each tick only posts
     * pollRunnable to the main thread.
     */
    var timer = Timer()
    /**
     * Re-requests the post list only while the list is still empty and the socket is connected.
     * Once any post is shown, the timer ticks do nothing.
     */
    var pollRunnable: Runnable = Runnable {
        val application: Application = application
        connection = (application as MyApplication).connection
        // postList catches its own send failures, but the connection check skips building a frame
        // that could not go out.
        if (connection?.isConnected == true && postItems.size == 0 ) {
            if (hash != null){
                postList(hash!!)
            }
        }
    }
    /**
     * Main-looper handler, so pollRunnable and the postList it calls run on the UI thread, the
     * same thread as the receivers that change postItems.
     */
    var pollHandler: Handler? = null

    /**
     * Handles the chat_post broadcast, whose JSON carries a complete post list. The list is
     * replaced, not merged, so any local echoes are dropped.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val res = intent.getStringExtra("json")
            System.out.println("My Brodcast Message of post-------$res")

            // Gson maps the json extra onto ChatPostResponse. data and posts must both be present,
            // or the !! calls throw inside onReceive.
            val chatPostResponse = Gson().fromJson(res, ChatPostResponse::class.java)

            postItems.clear()
            postItems = chatPostResponse.data!!.posts!!
            // Reversed in place so the last index is the row the scroll below shows. For example,
            // [p3, p2, p1] becomes [p1, p2, p3] and the view scrolls to p3 at index 2.
            postItems.reverse()
            // A new adapter is needed because postItems now points to a different list than the
            // one the previous adapter was given.
            adapter = ChatPostAdapter(this@ChatMessageActivity, postItems)
            findViewById<RecyclerView>(R.id.reyclerview_message_list).adapter = adapter
            adapter!!.notifyDataSetChanged()
            if (postItems.size > 0) findViewById<RecyclerView>(R.id.reyclerview_message_list).scrollToPosition(postItems.size - 1)
            }

    }

    /**
     * Handles one pushed post on chat_receive_post. Posts whose topic differs from this
     * conversation's hash are ignored.
     */
    private val receivePostReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val res = intent.getStringExtra("json")

            val receivedPostModel = Gson().fromJson(res, ReceivedPostResponse::class.java)

            if (receivedPostModel.data!!.topic!! == hash){
                postItems.add(
                    PostsItem(
                        receivedPostModel.data!!.details!!.firstname,
                        receivedPostModel.data!!.topicDetails!!.sender,
                        receivedPostModel.data!!.details!!.apiKey,
                        receivedPostModel.data!!.details!!.created,
                        receivedPostModel.data!!.details!!.postId,
                        receivedPostModel.data!!.details!!.seenDate,
                        receivedPostModel.data!!.details!!.hash,
                        receivedPostModel.data!!.details!!.content,
                        receivedPostModel.data!!.details!!.seen,
                        receivedPostModel.data!!.details!!.email,
                        receivedPostModel.data!!.details!!.lastname,
                        receivedPostModel.data!!.details!!.username
                    ))

                // The add above is undone here: items whose content equals the incoming content are
                // removed when they are a local echo left by createPost or carry the incoming post's
                // hash, and the add below puts one copy back at the end. The match depends only on i, so the inner loop
                // either matches on its first pass or not at all.
                postItems.removeAll{ i ->
                    var isEqual: Boolean = false
                    for (_i in postItems){
                        if (i.content == receivedPostModel.data!!.details!!.content && (i.hash == hash || i.hash == receivedPostModel.data!!.details!!.hash)){
                            isEqual = true
                            break
                        }
                    }
                    isEqual
                }


                // Worked case: the list holds [echo "hi" with the topic hash] and "hi" arrives
                // with hash h2. The first add gives [echo, new]. removeAll drops both, because the
                // echo matches the topic hash and the new post matches h2. This add then leaves
                // [new]. A post with other content is untouched.
                postItems.add(
                    PostsItem(
                        receivedPostModel.data!!.details!!.firstname,
                        receivedPostModel.data!!.topicDetails!!.sender,
                        receivedPostModel.data!!.details!!.apiKey,
                        receivedPostModel.data!!.details!!.created,
                        receivedPostModel.data!!.details!!.postId,
                        receivedPostModel.data!!.details!!.seenDate,
                        receivedPostModel.data!!.details!!.hash,
                        receivedPostModel.data!!.details!!.content,
                        receivedPostModel.data!!.details!!.seen,
                        receivedPostModel.data!!.details!!.email,
                        receivedPostModel.data!!.details!!.lastname,
                        receivedPostModel.data!!.details!!.username
                    ))
                // The existing adapter is reused because postItems was changed in place, not
                // replaced.
                adapter!!.notifyDataSetChanged()
                if (postItems.size > 0) findViewById<RecyclerView>(R.id.reyclerview_message_list).scrollToPosition(postItems.size - 1)

            }
        }

    }



    /**
     * Receivers are registered before the first postList, so a quick reply is not missed. onResume
     * later unregisters and registers them again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_message)
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("chat_post"))
        LocalBroadcastManager.getInstance(this).registerReceiver(receivePostReceiver, IntentFilter("chat_receive_post"))

        apikey = AppsContants.sharedpreferences.getString("driverapikey", "")
        val title: TextView = findViewById(R.id.toolbar_title)
        title.text = "Customer Support"
        // An adapter over the still-empty list shows no rows until broadcastReceiver swaps in the
        // server's list.
        adapter = ChatPostAdapter(this, postItems)
        findViewById<RecyclerView>(R.id.reyclerview_message_list).adapter = adapter
        adapter!!.notifyDataSetChanged()

        findViewById<LinearLayout>(R.id.lay_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.button_chatbox_send).setOnClickListener {
            sendMessage()
        }

        // Without a hash extra, no list is requested here and polling stays idle, because
        // pollRunnable also checks hash.
        val hash = intent.getStringExtra("hash")
        if (hash != null){
            this.hash = hash
            postList(hash)
        }

        pollHandler = Handler(Looper.getMainLooper())
        // The first tick comes after 3 s and adds a 3 s postDelayed, so the first retry runs about
        // 6 s after onCreate and later ones about every 3 s.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                pollHandler!!.postDelayed(pollRunnable, 3 * 1000.toLong())
            }
        }, 3 * 1000.toLong(), 3 * 1000.toLong())


    }


    fun sendMessage(){
        var content = findViewById<EditText>(R.id.edittext_chatbox).text.toString()
        // Empty input is ignored. Whitespace-only text has a length above zero and is sent.
        if (content.length>0){
            createPost(content)
        }
    }

    /**
     * Sends a new post and shows it at once as a local echo, which receivePostReceiver later
     * replaces with the server's copy.
     */
    fun createPost(message:String){

        val application: Application = application
        // Connection state is only logged here. The send below decides what happens when the
        // connection is missing or closed.
        connection = (application as MyApplication).connection
        if (connection != null) {
            if (connection!!.isConnected) {
                println("Connected to server-------Conected")
            }else {
                println("Connected to server-------Close")
            }
        }else {
            println("Connected to server-------null")
        }

        // Data
        val data = JSONObject()
        val details = JSONObject()
        try {
            details.put("content", message)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("details exception-----", data.toString())
        }
        try {
            data.put("hash", hash)
            // details goes in as a JSON string, not a nested object, so in the frame it appears as
            // a quoted string with escaped inner quotes.
            data.put("details", details.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("data exception-----", data.toString())
        }

        val finalObject = JSONObject()
        try {
            finalObject.put("event", Event.EVENT_836.event)
            finalObject.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("outer exception-----", e.toString())
        }

        try {
            // Frame format: [7, "<api key>", {"event":..., "data":...}]
            val json = "[7,\"" + apikey + "\"," + finalObject + "]"
            Log.d("subscribe -----", finalObject.toString())
            // With no connection this throws, and the catch below shows a toast, so the text box
            // is kept and no echo is added.
            connection!!.sendMessage(json)
            findViewById<EditText>(R.id.edittext_chatbox).text.clear()
            hideKeyboard()



            // The time is formatted in UTC whatever the device zone. For example, an instant at
            // 14:05:09 UTC gets the time part 14:05:09.
            val currentDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(
                Date()
            )
            val _created = Created(currentDateTime, "UTC", 3)
            val _seenDate = SeenDate(null, null, 7)
            // The echo carries 111 as sender and postId, and the conversation hash as its own
            // hash. That hash is what removeAll in receivePostReceiver matches to drop the echo.
            postItems.add(PostsItem(
                firstname,
                111,
                apikey,
                _created,
                111,
                _seenDate,
                hash,
                message,
                false,email,lastname,username
            ))
            adapter!!.notifyDataSetChanged()
            if (postItems.size > 0) findViewById<RecyclerView>(R.id.reyclerview_message_list).scrollToPosition(postItems.size - 1)

        } catch (t: Throwable) {
            Log.d("To Chat-----", "Could not parse malformed JSON: \"" + t + "\"")
            Toast.makeText(this, "Could not send post", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Requests the conversation's posts from offset OFFSET_0, and broadcastReceiver handles the
     * answer. pollRunnable also calls it on every tick while the list is empty.
     */
    fun postList(hash:String){

        val application: Application = application
        connection = (application as MyApplication).connection

        if (connection != null) {
            if (connection!!.isConnected) {
                println("Connected to server-------Conected")
            }else {
                println("Connected to server-------Close")
            }
        }else {
            println("Connected to server-------null")
        }
        // Data
        val data = JSONObject()
        val details = JSONObject()
        try {
            data.put("offset", Offset.OFFSET_0.offset)
            data.put("hash", hash)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("data exception-----", data.toString())
        }

        val finalObject = JSONObject()
        try {
            finalObject.put("event", Event.EVENT_834.event)
            finalObject.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("outer exception-----", e.toString())
        }

        try {
            // Frame format: [7, "<api key>", {"event":..., "data":...}]
            val json = "[7,\"" + apikey + "\"," + finalObject + "]"
            // Any failure here, including a null connection, is only logged with no toast. The
            // poll tries again while the list is still empty.
            connection!!.sendMessage(json)
            Log.d("subscribe -----", finalObject.toString())
            hideKeyboard()
        } catch (t: Throwable) {
            Log.d("To Chat-----", "Could not parse malformed JSON: \"" + t + "\"")
        }
    }

    /**
     * Collects the hash of each unseen post and sends them all in one request. With no unseen
     * posts, the array is empty and the request is still sent.
     */
    fun markPostSeen(){
        var hashCodes = ArrayList<String>()
        for (i in 0..postItems.size-1){
            // Every item needs non-null seen and hash, or this throws. The local echo sets seen to
            // false, so its topic hash is included.
            if (!postItems.get(i).seen!!){
                hashCodes.add(postItems.get(i).hash!!)
            }
        }

        // A JSONArray of the collected strings, e.g. ["h1","h2"] for two unseen posts.
        val array = JSONArray(hashCodes)

        val application: Application = application
        connection = (application as MyApplication).connection
        if (connection != null) {
            if (connection!!.isConnected) {
                println("Connected to server-------Conected")
            }else {
                println("Connected to server-------Close")
            }
        }else {
            println("Connected to server-------null")
        }

        // Data
        val data = JSONObject()
        try {
            data.put("hashes", array)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("data exception-----", data.toString())
        }

        val finalObject = JSONObject()
        try {
            finalObject.put("event", Event.EVENT_841.event)
            finalObject.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("outer exception-----", e.toString())
        }

        try {
            // Frame format: [7, "<api key>", {"event":..., "data":...}]
            val json = "[7,\"" + apikey + "\"," + finalObject + "]"
            connection!!.sendMessage(json)
            Log.d("subscribe -----", finalObject.toString())
            hideKeyboard()
        } catch (t: Throwable) {
            Log.d("To Chat-----", "Could not parse malformed JSON: \"" + t + "\"")
        }
    }


    override fun onResume() {
        super.onResume()
        // Any earlier registration is removed first, so each receiver is registered once.
        // Both are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receivePostReceiver)
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, IntentFilter("chat_post"))
        LocalBroadcastManager.getInstance(this).registerReceiver(receivePostReceiver, IntentFilter("chat_receive_post"))
    }
    override fun onPause() {
        super.onPause()
    }

    /**
     * The timers are cancelled before pollRunnable is removed, so no new tick can queue it again
     * after the removal.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receivePostReceiver)
        T.cancel()
        timer.cancel()
        pollHandler?.removeCallbacks(pollRunnable)
        super.onDestroy()
    }

    /**
     * Falls back to a fresh View when nothing has focus, so the call always has a view to read a
     * window token from.
     */
    fun Activity.hideKeyboard() = hideKeyboard(currentFocus ?: View(this))
    fun Context.hideKeyboard(view: View) = (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    /**
     * The fragment form passes its root view to the activity's Context form, and does nothing when
     * either is null.
     */
    fun Fragment.hideKeyboard(){
        view?.let { activity?.hideKeyboard(it) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // markPostSeen runs after super.onBackPressed has started finishing the activity. The
        // request still goes out over the application-held connection.
        markPostSeen()
    }
}

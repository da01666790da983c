/*
 * Lists chat topics with a swipeable row for each one. Tapping a row opens ChatMessageActivity
 * with that topic's hash, and tapping the revealed bottom area asks for confirmation before
 * deleting the topic. Deletion sends a JSON frame over the application's WebSocket connection and
 * removes the row locally only if the send call returns; the host activity is then told to refresh
 * through UpdateList. The host must implement UpdateList because the adapter casts it on
 * construction, and the topic list passed in is shared with the caller and changed here.
 */
package ctlf.mediafirst.ro.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.AppsContants
import ctlf.mediafirst.ro.activity.MyApplication
import ctlf.mediafirst.ro.activity.chat.ChatMessageActivity
import ctlf.mediafirst.ro.activity.chat.ChatUserListActivity
import ctlf.mediafirst.ro.other.Event
import ctlf.mediafirst.ro.other.toast
import ctlf.mediafirst.ro.socket.response.TopicsItem

import io.crossbar.autobahn.websocket.WebSocketConnection

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class ChatUserListingApdater(
    private val context: ChatUserListActivity,
    private val list: ArrayList<TopicsItem>
) :
    RecyclerView.Adapter<ChatUserListingApdater.ChatUserViewHolder>() {

    var dialogCancelBooking: Dialog? = null
    var apikey = AppsContants.sharedpreferences.getString("driverapikey", "")
    /**
     * The cast runs on construction, so a host that does not implement UpdateList throws
     * ClassCastException here instead of giving null. The nullable type only enables the safe call
     * later.
     */
    var upadate: UpdateList? = context as UpdateList
    /**
     * This is fetched from MyApplication on each removeTopic call, not on construction.
     */
    var connection: WebSocketConnection? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatUserViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ChatUserViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ChatUserViewHolder, position: Int) {
        val item = list[position]
        // apikey must be non-null here, or the !! throws during binding.
        holder.bind(item, context, apikey!!)
        // Listeners are set again on every bind because holders are recycled, and each click
        // captures the item and position from the latest bind.
        holder.itemView.findViewById<SwipeLayout>(R.id.swipe_item).surfaceView.setOnClickListener {
            val intent = Intent(context, ChatMessageActivity::class.java)
            intent.putExtra("hash", item.hash)
            context.startActivity(intent)
        }
        // The bottom wrapper is the area revealed by swiping. Its click hands the bind-time
        // position to the delete flow, and item.hash must be non-null.
        holder.itemView.findViewById<LinearLayout>(R.id.bottom_wrapper)
            .setOnClickListener { askBookingCancelDialog(item.hash!!, position) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun getContext(): ChatUserListActivity {
        return context
    }

    /**
     * Every call builds a new non-cancelable dialog, so only its two buttons close it; the field
     * keeps the most recent one.
     */
    private fun askBookingCancelDialog(hash: String, position: Int) {
        dialogCancelBooking = Dialog(context)
        dialogCancelBooking!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogCancelBooking!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogCancelBooking!!.setCancelable(false)
        dialogCancelBooking!!.setContentView(R.layout.dialog_deletechat)
        val btnOK = dialogCancelBooking!!.findViewById<View>(R.id.btnOk) as TextView
        val btnno = dialogCancelBooking!!.findViewById<View>(R.id.tvKeepBooking) as TextView
        // The host refresh runs after removeTopic returns, whether the send succeeded or ended in
        // "Could not delete".
        btnOK.setOnClickListener {
            removeTopic(hash, position)
            upadate?.updateUserList()
            dialogCancelBooking!!.dismiss()
        }

        btnno.setOnClickListener { dialogCancelBooking!!.dismiss() }
        dialogCancelBooking!!.show()
    }

    class ChatUserViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_chatuser, parent, false)) {

        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var swipe_item: SwipeLayout = itemView.findViewById((R.id.swipe_item))
        var tvMessage: TextView = itemView.findViewById(R.id.tvMessage)
        var tvDate: TextView = itemView.findViewById(R.id.tvDate)
        var iv_status: ImageView = itemView.findViewById(R.id.iv_status)
        var bottom_wrapper: LinearLayout = itemView.findViewById((R.id.bottom_wrapper))


        /**
         * The displayed name is fixed; only the last post text, date and unread marker come from
         * the topic. The marker shows only when someone else sent the last post and lastPostSeen
         * is "0". An own post hides it even if unseen, and "1" hides it too.
         */
        fun bind(topic: TopicsItem, context: Context, apikey: String) {

            tvName.text = "Customer Support"
            tvMessage.text = topic.lastPost
            // lastPostDate must be non-null, or binding throws.
            tvDate.text = (formatDate(topic.lastPostDate!!))
            if (isMe(topic, apikey)) {
                iv_status.visibility = View.GONE
            } else if (topic.lastPostSeen == "0") {
                iv_status.visibility = View.VISIBLE
            } else {
                iv_status.visibility = View.GONE
            }

        }

        /**
         * Converts "yyyy-MM-dd HH:mm:ss" text into "MM-dd-yyyy" and drops the time. Both formats
         * use the default time zone, so the day does not shift. Text that fails to parse is logged
         * and returned unchanged.
         */
        fun formatDate(date: String): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val sdf1 = SimpleDateFormat("MM-dd-yyyy")
            try {
                val input = sdf1.format(sdf.parse(date))
                return input
            } catch (e: ParseException) {
                println("getDays ParseException:11 $e")
                e.printStackTrace()
            }
            return date
        }

        private fun isMe(item: TopicsItem, apikey: String): Boolean {
            return item.lastPostSenderKey != null && item.lastPostSenderKey == apikey
        }
    }

    interface UpdateList {
        fun updateUserList()
    }

    /**
     * Builds an object whose event is EVENT_837's event and whose data holds the hash, then wraps
     * it in a JSON array frame after 7 and the stored api key.
     */
    fun removeTopic(hash: String, position: Int) {
        val application = context.application as MyApplication
        connection = application.connection
        // These checks only print the connection state and never stop the send below.
        if (connection != null) {
            if (connection!!.isConnected) {
                println("Connected to server-------Conected")
            } else {
                println("Connected to server-------Close")
            }
        } else {
            println("Connected to server-------null")
        }


        val outer = JSONObject()
        val data = JSONObject()
        try {
            data.put("hash", hash)
        } catch (ex: JSONException) {
            ex.printStackTrace()
            Log.d("data exception-----", data.toString())
        }
        try {
            outer.put("event", Event.EVENT_837.event)
            outer.put("data", data)
        } catch (ex: JSONException) {
            ex.printStackTrace()
            Log.d("outer exception-----", ex.toString())
        }
        try {
            val msgFinal = "[7,\"$apikey\"," + outer.toString() + "]"
            // the api key is left out of the log
            Log.d("subscribe -----", outer.toString())
            // A null connection or a failed send throws here, which leaves the list unchanged; the
            // catch then shows "Could not delete" instead of "Deleted".
            connection!!.sendMessage(msgFinal)
            // notifyItemRangeChanged rebinds the rows that shifted up, so their delete listeners
            // capture their new positions instead of stale ones.
            list.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, list.size)
            "Deleted".toast(context)
        } catch (e: Throwable) {
            Log.d("To Chat-----", "Could not parse malformed JSON: \"$e\"")
            "Could not delete".toast(context)
        }
    }

}

/*
 * Shows a chat thread's posts in a RecyclerView, using one of two bubble layouts per post
 * depending on whether the post was sent with the stored driver api key. getItemViewType asks isMe
 * about each position and returns one of two private codes. onCreateViewHolder turns that code
 * into the matching holder, and onBindViewHolder passes the post to that holder's bind. The list
 * is held by reference, so callers that change it must notify the adapter themselves.
 */
package ctlf.mediafirst.ro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.AppsContants
import ctlf.mediafirst.ro.other.formatTime
import ctlf.mediafirst.ro.socket.response.PostsItem

class ChatPostAdapter(
    val context: Context,
    private val list: ArrayList<PostsItem>
) :
    RecyclerView.Adapter<ChatPostAdapter.MessageViewHolder<*>>() {
    /**
     * These view type codes only need to differ from each other, since getItemViewType produces
     * them and onCreateViewHolder reads them back.
     */
    private val MESSAGE_OUTGOING = 123
    private val MESSAGE_INCOMING = 321
    /**
     * The key is read once when the adapter is built, so the adapter does not see later changes to
     * the stored key.
     */
    var apikey = AppsContants.sharedpreferences.getString("driverapikey", "")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder<*> {
        return if (viewType == MESSAGE_OUTGOING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mychat_messages, parent, false)
            MyMessageViewHolder(view)
        } else if (viewType == MESSAGE_INCOMING) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_theirchat_messages, parent, false)
            FriendMessageViewHolder(view)
        } else {
            // This is unreachable while getItemViewType returns only the two codes above.
            throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder<*>, position: Int) {
        val message = list[position]
        // The holder's class follows the view type chosen for the same position, so the else
        // branch is hit only if a new holder subclass is added without a branch here.
        when (holder) {
            is MyMessageViewHolder -> (holder as MyMessageViewHolder).bind(message)
            is FriendMessageViewHolder -> (holder as FriendMessageViewHolder).bind(message)
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isMe(position)) {
            MESSAGE_OUTGOING
        } else MESSAGE_INCOMING
    }

    /**
     * A post is outgoing only when it carries an api key equal to the stored one, and a null key
     * always means incoming. For example, with stored key "abc", a post key of "abc" is outgoing,
     * while "xyz" or null is incoming.
     */
    private fun isMe(position: Int): Boolean {
        val message = list[position]
        return message.apiKey != null && message.apiKey == apikey
    }

    /**
     * This generic base lets each holder declare the item type its bind accepts; the adapter
     * handles it as MessageViewHolder<*> and casts before binding.
     */
    abstract class MessageViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T)
    }

    class MyMessageViewHolder(val view: View) : MessageViewHolder<PostsItem>(view) {
        private val messageContent: TextView
        private val tv_time: TextView

        override fun bind(item: PostsItem) {
            messageContent.text = item.content
            // Binding throws here if created or its date is null.
            tv_time.text = formatTime(item.created!!.date!!)
        }

        init {
            messageContent = view.findViewById(R.id.message_body) as TextView
            tv_time = this.view.findViewById(R.id.tv_time) as TextView
        }
    }

    class FriendMessageViewHolder(val view: View) : MessageViewHolder<PostsItem>(view) {
        private val messageContent: TextView
        private val tv_time: TextView

        override fun bind(item: PostsItem) {
            messageContent.text = item.content
            tv_time.text = formatTime(item.created!!.date!!)
        }

        init {
            // The incoming layout names its body view tv_messagebody, not message_body as in the
            // outgoing layout; both layouts use tv_time.
            messageContent = view.findViewById(R.id.tv_messagebody) as TextView
            tv_time = this.view.findViewById(R.id.tv_time) as TextView
        }
    }
}

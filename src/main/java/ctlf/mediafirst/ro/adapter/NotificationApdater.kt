/*
 * Lists notifications using the same item_news layout and view ids as the news list. eventName
 * fills the title, message fills the body and createdAt gives the date, formatted by
 * AppUtil.convertTDate2. The adapter only displays rows and starts no activity.
 */
package ctlf.mediafirst.ro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.retrofit.api_response.notification.NotificationItem

class NotificationApdater(val context: Context, private val list: List<NotificationItem>) :
    RecyclerView.Adapter<NotificationApdater.NotificationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NotificationViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // Each row is bound straight from its list position, and the holder keeps no state between
        // binds.
        holder.bind(list[position])
        holder.itemView.setOnClickListener {

        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * The news row layout is reused, so changing its ids affects both adapters.
     */
    class NotificationViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_news, parent, false)) {
        private var mTitleView: TextView?
        private var mDetails: TextView?
        private var mDate: TextView?
        private var lay_main: LinearLayout?

        init {
            mTitleView = itemView.findViewById(R.id.textNEWSTitle)
            mDetails = itemView.findViewById(R.id.textMessage)
            mDate = itemView.findViewById(R.id.textNEWSDate)
            lay_main = itemView.findViewById(R.id.lay_main)

        }

        fun bind(item: NotificationItem) {
            mTitleView?.text = item.eventName
            mDetails?.text = item.message
            // A null createdAt throws a NullPointerException here, and nothing catches it.
            mDate?.text = AppUtil.convertTDate2(item.createdAt!!)

        }
    }
}

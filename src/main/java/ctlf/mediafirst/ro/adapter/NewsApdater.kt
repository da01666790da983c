/*
 * Lists news items as cards built from item_news and opens NewsDetailsActivity for the tapped one,
 * passing the item under the "newitem" extra. Each holder looks up its views once. bind then sets
 * the title, the description and a date from updatedAt formatted by AppUtil.convertTDate.
 */
package ctlf.mediafirst.ro.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.NewsDetailsActivity
import ctlf.mediafirst.ro.other.AppUtil
import ctlf.mediafirst.ro.retrofit.api_response.newsresponse.NewsItem

class NewsApdater(val context: Context, private val list: List<NewsItem>) :
    RecyclerView.Adapter<NewsApdater.NewsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NewsViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item)
        // The listener is replaced on each bind, so a recycled row opens the item now at its
        // position.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, NewsDetailsActivity::class.java)
            // This overload accepts the item only if NewsItem is Serializable or Parcelable. The
            // receiver reads it under "newitem".
            intent.putExtra("newitem", item)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = list.size

    class NewsViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_news, parent, false)) {
        /**
         * The view fields are nullable, and ?. below skips any view not found in the layout.
         */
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

        fun bind(item: NewsItem) {
            mTitleView?.text = item.title
            mDetails?.text = item.description
            // A null updatedAt throws a NullPointerException here, and nothing catches it.
            mDate?.text = AppUtil.convertTDate(item.updatedAt!!)

        }
    }
}

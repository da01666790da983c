/*
 * Shows the address of each ViasItem as one row_vias row in a RecyclerView; holders look up their
 * TextView once, and binding fills it from the list entry at each position.
 */
package ctlf.mediafirst.ro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ViasItem

class ViasApdater(val context: Context, private val list: List<ViasItem>)
    : RecyclerView.Adapter<ViasApdater.ViasViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViasApdater.ViasViewHolder {
        val layoutInflater = LayoutInflater.from(parent.getContext())
        return ViasApdater.ViasViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: ViasApdater.ViasViewHolder, position: Int) {
        // Positions run from zero to below the list size that getItemCount reports.
        holder.bind(list.get(position), context)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Inflating with attachToRoot false applies the parent's layout params but leaves attaching
     * the row to RecyclerView.
     */
    class ViasViewHolder constructor(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_vias, parent, false)) {

        var txtViasAddress: TextView
        fun bind(item: ViasItem, context: Context) {
            txtViasAddress.setText(item.address)
        }

        /**
         * The TextView is found once per holder, so each bind only sets its text.
         */
        init {
            txtViasAddress = itemView.findViewById(R.id.txtViasAddress)
        }
    }


}

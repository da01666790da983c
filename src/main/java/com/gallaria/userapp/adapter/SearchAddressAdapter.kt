/*
 * Shows address suggestions in a RecyclerView, one row per SearchAddressResponse with its value
 * text. A tap on a row passes that item to the owning SearchAddressActivity's selectedAddress and
 * then hides the soft keyboard. The adapter reads from the list it was given, so that list's size
 * and contents decide what is shown.
 */
package com.gallaria.userapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gallaria.userapp.retrofit.api_response.search_address.SearchAddressResponse

import ctlf.mediafirst.ro.R
import ctlf.mediafirst.ro.activity.SearchAddressActivity

import java.util.ArrayList

class SearchAddressAdapter(
    val mSearchAddressActivity: SearchAddressActivity,
    val bookingExtras: ArrayList<SearchAddressResponse>
) :
    RecyclerView.Adapter<SearchAddressAdapter.MyAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAdapter {
        val layoutInflater = LayoutInflater.from(parent.context)
        return MyAdapter(layoutInflater, parent)
    }

    override fun getItemCount(): Int {
        return bookingExtras.size
    }

    override fun onBindViewHolder(holder: MyAdapter, position: Int) {

        val bookingList: SearchAddressResponse = bookingExtras[position]
        holder.bind(bookingList)
        holder.itemView.setOnClickListener {
            // The item is fetched by the position captured when this row was bound.
            mSearchAddressActivity.selectedAddress(bookingExtras[position])
            // Hide the soft keyboard once an address has been picked
            val imm: InputMethodManager? =
                mSearchAddressActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    class MyAdapter(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.row_search_address, parent, false)) {
        private val text1: TextView? = itemView.findViewById(R.id.text1)

        fun bind(item: SearchAddressResponse) {
            // text1 is looked up once per holder; the !! throws if the row layout has no view with
            // that id.
            text1!!.text = item.value
        }
    }

}

/*
 * One address suggestion from the autocomplete endpoint, made Parcelable so it can travel in
 * Intents or Bundles. writeToParcel and createFromParcel must follow the same order: four strings,
 * then used and priority each as a flag plus value, then four strings. Changing one side only
 * shifts every later read.
 */
package com.gallaria.userapp.retrofit.api_response.search_address

import android.os.Parcel
import android.os.Parcelable

data class SearchAddressResponse(
        val address: String? = null,
        val addresskey: String? = null,
        val postcode: String? = null,
        val id: String? = "",
        val used: Int? = null,
        val priority: Int? = null,
        val category: String? = "",
        val value: String? = "",
        val lat: String? = "",
        val lng: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(addresskey)
        parcel.writeString(postcode)
        parcel.writeString(id)
        // Nullable ints are written with a presence flag first
        if (used != null) {
            parcel.writeInt(1)
            parcel.writeInt(used)
        } else {
            // Only the 0 flag is written, so no value follows for the reader to consume.
            parcel.writeInt(0)
        }
        if (priority != null) {
            parcel.writeInt(1)
            parcel.writeInt(priority)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(category)
        parcel.writeString(value)
        parcel.writeString(lat)
        parcel.writeString(lng)
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field Android uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<SearchAddressResponse> {
        override fun createFromParcel(parcel: Parcel): SearchAddressResponse {
            // Reads in write order; for used = 5 and priority = null the ints read are 1, 5, 0,
            // giving 5 and null.
            return SearchAddressResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<SearchAddressResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a news reply (an optional item list, an optional status code and a message) and turns it
 * into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order: the list flag, count and items, then the status flag and value, then the message.
 */
package ctlf.mediafirst.ro.retrofit.api_response.newsresponse

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NewsResponse(

    @field:SerializedName("data")
    val data: List<NewsItem>? = null,

    @field:SerializedName("status")
    val status: Int? = null,

    @field:SerializedName("message")
    val message: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field starts with a presence flag of 1 or 0, so the reader can tell null
        // apart from an empty list or zero. For example, a two-item list writes 1, 2 and then both
        // items.
        if (data != null) {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            for (el in data)
                el.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else parcel.writeInt(0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewsResponse> {
        override fun createFromParcel(parcel: Parcel): NewsResponse {
            var list: List<NewsItem>? = null
            // a non-zero flag precedes the item count
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                list = ArrayList<NewsItem>(size)
                while (size != 0) {
                    list.add(NewsItem.CREATOR.createFromParcel(parcel) as NewsItem)
                    size -= 1
                }
            }
            var status: Int? = null
            if (parcel.readInt() != 0) status = parcel.readInt()
            // The non-null assertion relies on writeToParcel always writing a non-null message.
            val message: String = parcel.readString()!!
            return NewsResponse(list, status, message)
        }

        override fun newArray(size: Int): Array<NewsResponse?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a news list entry from JSON and makes it Parcelable so it can be passed between Android
 * components. The three strings and picturePath are written directly. Each nullable Int is written
 * as a presence flag, followed by its value only when the flag is 1. createFromParcel reads the
 * fields back in exactly the order writeToParcel writes them.
 */
package ctlf.mediafirst.ro.retrofit.api_response.newsresponse

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NewsItem(

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("picture_path")
	val picturePath: String? = null
) : Parcelable {

	/**
	 * Adding or reordering a field requires the same change in createFromParcel, because the
	 * parcel carries no field names.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(updatedAt)
		parcel.writeString(description)
		parcel.writeString(title)
		// For example, type 3 writes 1 then 3, while a null type writes only 0, and the reader
		// then skips the value read.
		if (type != null) { parcel.writeInt(1); parcel.writeInt(type) } else { parcel.writeInt(0) }
		if (id != null) { parcel.writeInt(1); parcel.writeInt(id) } else { parcel.writeInt(0) }
		parcel.writeString(picturePath)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<NewsItem> {
		override fun createFromParcel(parcel: Parcel): NewsItem {
			// Nullable numbers are preceded by a presence flag (1 = present, 0 = null)
			return NewsItem(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<NewsItem?> {
			return arrayOfNulls(size)
		}
	}
}

/*
 * Holds one payment record read from JSON by Gson and lets Android pass it between components as a
 * Parcelable. Every field is nullable and defaults to null, so a missing JSON key leaves null.
 * writeToParcel and createFromParcel must handle fields in the same order. Each nullable number is
 * written as an int flag followed by the value only when present, while strings and the two
 * untyped fields are written directly.
 */
package ctlf.mediafirst.ro.retrofit.api_response.goto_

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Payment(

	@field:SerializedName("amount_left")
	val amountLeft: Double? = null,

	@field:SerializedName("amount")
	val amount: Double? = null,

	@field:SerializedName("amount_left_cash")
	val amountLeftCash: Int? = null,

	@field:SerializedName("type_text")
	val typeText: String? = null,

	@field:SerializedName("extra_charges")
	val extraCharges: Any? = null,

	@field:SerializedName("external_id")
	val externalId: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("type")
	val type: Int? = null,

	@field:SerializedName("create_date")
	val createDate: String? = null,

	@field:SerializedName("transactions")
	val transactions: Any? = null
) : Parcelable {

	/**
	 * The write order here must match the constructor argument order in createFromParcel, or later
	 * reads land on the wrong fields. For example, amountLeft null and amount 12.5 write 0, then
	 * 1, then 12.5.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (amountLeft != null) { parcel.writeInt(1); parcel.writeDouble(amountLeft) } else { parcel.writeInt(0) }
		if (amount != null) { parcel.writeInt(1); parcel.writeDouble(amount) } else { parcel.writeInt(0) }
		if (amountLeftCash != null) { parcel.writeInt(1); parcel.writeInt(amountLeftCash) } else { parcel.writeInt(0) }
		parcel.writeString(typeText)
		// writeValue puts a type tag before the value, and readValue uses that tag with the
		// supplied class loader to rebuild the object.
		parcel.writeValue(extraCharges)
		parcel.writeString(externalId)
		if (id != null) { parcel.writeInt(1); parcel.writeInt(id) } else { parcel.writeInt(0) }
		if (type != null) { parcel.writeInt(1); parcel.writeInt(type) } else { parcel.writeInt(0) }
		parcel.writeString(createDate)
		parcel.writeValue(transactions)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android finds the creator through the static field named CREATOR, so this companion must
	 * keep that name.
	 */
	companion object CREATOR : Parcelable.Creator<Payment> {
		override fun createFromParcel(parcel: Parcel): Payment {
			// Nullable numbers are preceded by a presence flag (1 = present, 0 = null)
			return Payment(
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() },
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
				parcel.readString(),
				parcel.readValue(Any::class.java.classLoader),
				parcel.readString(),
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
				parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
				parcel.readString(),
				parcel.readValue(Any::class.java.classLoader)
			)
		}

		/**
		 * Returns an empty array of the requested length for the framework to fill.
		 */
		override fun newArray(size: Int): Array<Payment?> {
			return arrayOfNulls(size)
		}
	}
}

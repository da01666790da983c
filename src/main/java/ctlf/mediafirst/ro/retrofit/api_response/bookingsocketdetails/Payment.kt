/*
 * Describes one booking payment from JSON: amounts of unspecified type, ids, a date string and two
 * untyped lists. It is carried between components as a Parcelable. The Parcel constructor and
 * writeToParcel must walk the ten fields in the same order, and both use flags to preserve nulls.
 */
package ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Payment(

	@SerializedName("amount_left")
	val amountLeft: Any? = null,

	@SerializedName("amount")
	val amount: Any? = null,

	@SerializedName("amount_left_cash")
	val amountLeftCash: Any? = null,

	@SerializedName("type_text")
	val typeText: String? = null,

	@SerializedName("extra_charges")
	val extraCharges: List<Any?>? = null,

	@SerializedName("external_id")
	val externalId: String? = null,

	@SerializedName("id")
	val id: Int? = null,

	@SerializedName("type")
	val type: Int? = null,

	@SerializedName("create_date")
	val createDate: String? = null,

	@SerializedName("transactions")
	val transactions: List<Any?>? = null
) : Parcelable {
	/**
	 * The Any amounts go through readValue, which reads the type tag that writeValue stored, so
	 * each amount comes back as the type it was written with.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readValue(Any::class.java.classLoader),
		parcel.readValue(Any::class.java.classLoader),
		parcel.readValue(Any::class.java.classLoader),
		parcel.readString(),
		if (parcel.readInt() != 0) {
			// A list is read as a flag, then a size, then that many values. An empty list (flag 1,
			// size 0) comes back empty, not null.
			mutableListOf<Any?>().apply {
				val n = parcel.readInt()
				for (i in 0 until n) {
					add(parcel.readValue(Any::class.java.classLoader))
				}
			}
		} else null,
		parcel.readString(),
		if (parcel.readInt() != 0) parcel.readInt() else null,
		if (parcel.readInt() != 0) parcel.readInt() else null,
		parcel.readString(),
		if (parcel.readInt() != 0) {
			mutableListOf<Any?>().apply {
				val n = parcel.readInt()
				for (i in 0 until n) {
					add(parcel.readValue(Any::class.java.classLoader))
				}
			}
		} else null
	)

	/**
	 * Every write here must stay in step with the matching read in the Parcel constructor, field
	 * for field.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeValue(amountLeft)
		parcel.writeValue(amount)
		parcel.writeValue(amountLeftCash)
		parcel.writeString(typeText)

		// For example, extraCharges = [a, b] is written as 1, 2, a, b, and a null list is written
		// as just 0.
		if (extraCharges != null) {
			parcel.writeInt(1)
			parcel.writeInt(extraCharges.size)
			for (i in extraCharges){
				parcel.writeValue(i)
			}
		}else {
			parcel.writeInt(0)
		}

		parcel.writeString(externalId)

		// Without the flag, a bare writeInt could not tell null from 0.
		if (id != null) {
			parcel.writeInt(1)
			parcel.writeInt(id)
		}else {
			parcel.writeInt(0)
		}

		if (type != null) {
			parcel.writeInt(1)
			parcel.writeInt(type)
		}else {
			parcel.writeInt(0)
		}

		parcel.writeString(createDate)

		// transactions uses the same flag, size, elements layout as extraCharges.
		if (transactions != null) {
			parcel.writeInt(1)
			parcel.writeInt(transactions.size)
			for (i in transactions){
				parcel.writeValue(i)
			}
		}else {
			parcel.writeInt(0)
		}
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<Payment> {
		override fun createFromParcel(parcel: Parcel): Payment {
			return Payment(parcel)
		}

		override fun newArray(size: Int): Array<Payment?> {
			return arrayOfNulls(size)
		}
	}

}

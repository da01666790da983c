/*
 * Holds a date string with its timezone; the JSON key timezone_type fills timezoneType.
 */
package ctlf.mediafirst.ro.socket.response

import com.google.gson.annotations.SerializedName

data class SeenDate(

	@field:SerializedName("date")
	val date: String? = null,

	@field:SerializedName("timezone")
	val timezone: String? = null,

	@field:SerializedName("timezone_type")
	val timezoneType: Int? = null
)

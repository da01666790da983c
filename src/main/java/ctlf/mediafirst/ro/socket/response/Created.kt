/*
 * A date string with its timezone name and type. Every field is nullable.
 */
package ctlf.mediafirst.ro.socket.response

data class Created(

	val date: String? = null,
	val timezone: String? = null,
	val timezoneType: Int? = null
)

/*
 * Holds a date string with its timezone name and numeric timezone type.
 */
package ctlf.mediafirst.ro.socket.response

data class Modified(
	val date: String? = null,
	val timezone: String? = null,
	val timezoneType: Int? = null
)

/*
 * Top-level received message that pairs a numeric event code with its ReceiveData payload.
 */
package ctlf.mediafirst.ro.socket.response

import com.google.gson.annotations.SerializedName

data class ReceivedPostResponse(

	@field:SerializedName("data")
	val data: ReceiveData? = null,

	@field:SerializedName("event")
	val event: Int? = null
)

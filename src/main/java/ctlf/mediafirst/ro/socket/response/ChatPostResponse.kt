/*
 * A chat socket reply that pairs a numeric event code with a posts payload.
 */
package ctlf.mediafirst.ro.socket.response

import com.google.gson.annotations.SerializedName

data class ChatPostResponse(

    @field:SerializedName("data")
    val data: Data? = null,

    @field:SerializedName("event")
    val event: Int? = null
)

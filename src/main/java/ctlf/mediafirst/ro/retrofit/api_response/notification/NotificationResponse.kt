/*
 * Wraps a notification reply: a NotificationItem list, a status code and a message. Each is null
 * when its key is absent.
 */
package ctlf.mediafirst.ro.retrofit.api_response.notification

import com.google.gson.annotations.SerializedName

data class NotificationResponse(

    @field:SerializedName("data")
    val data: List<NotificationItem>? = null,

    @field:SerializedName("status")
    val status: Int? = null,

    @field:SerializedName("message")
    val message: String? = null
)

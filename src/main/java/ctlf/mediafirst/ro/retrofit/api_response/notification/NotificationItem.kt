/*
 * One notification read by Gson from the keys event_name, created_at and message. Any field may be
 * null.
 */
package ctlf.mediafirst.ro.retrofit.api_response.notification

import com.google.gson.annotations.SerializedName

data class NotificationItem(

    @field:SerializedName("event_name")
    val eventName: String? = null,

    @field:SerializedName("created_at")
    val createdAt: String? = null,

    @field:SerializedName("message")
    val message: String? = null
)

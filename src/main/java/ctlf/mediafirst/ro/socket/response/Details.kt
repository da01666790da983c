/*
 * One chat post as sent over the socket. It holds the sender's names, username, email, id and
 * apiKey, plus the post id, content and hash, a creation time and a seen time, and a seen flag.
 * Gson fills each field from the key in its annotation, and an absent key leaves the field null.
 */
package ctlf.mediafirst.ro.socket.response

import com.google.gson.annotations.SerializedName

data class Details(

    @field:SerializedName("firstname")
    val firstname: String? = null,

    @field:SerializedName("senderId")
    val senderId: Int? = null,

    @field:SerializedName("apiKey")
    val apiKey: String? = null,

    @field:SerializedName("created")
    val created: Created? = null,

    @field:SerializedName("postId")
    val postId: Int? = null,

    @field:SerializedName("seenDate")
    val seenDate: SeenDate? = null,

    @field:SerializedName("hash")
    val hash: String? = null,

    @field:SerializedName("content")
    val content: String? = null,

    @field:SerializedName("seen")
    val seen: Boolean? = null,

    @field:SerializedName("email")
    val email: String? = null,

    @field:SerializedName("lastname")
    val lastname: String? = null,

    @field:SerializedName("username")
    val username: String? = null
)

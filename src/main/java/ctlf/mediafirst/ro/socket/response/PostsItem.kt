/*
 * Describes one post as Gson reads it, with each property bound to the JSON key named in its
 * SerializedName annotation.
 */
package ctlf.mediafirst.ro.socket.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves that property null;
 * created and seenDate hold nested date objects.
 */
data class PostsItem(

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

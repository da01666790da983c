/*
 * Holds the PostsItem entries read from the JSON key posts.
 */
package ctlf.mediafirst.ro.socket.response

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Data(

	@field:SerializedName("posts")
	val posts: ArrayList<PostsItem>? = null
)

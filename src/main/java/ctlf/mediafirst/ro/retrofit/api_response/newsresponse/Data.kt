/*
 * Holds one news entry's fields as Gson maps them from JSON keys, with each field left null when
 * its key is absent.
 */
package ctlf.mediafirst.ro.retrofit.api_response.newsresponse

import com.google.gson.annotations.SerializedName

data class Data(

	@field:SerializedName("picture_path")
	val picturePath: String? = null,

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("type")
	val type: Int? = null
)

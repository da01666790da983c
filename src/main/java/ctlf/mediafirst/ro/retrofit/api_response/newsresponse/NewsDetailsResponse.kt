/*
 * Pairs one news entry with a numeric status, both null when omitted.
 */
package ctlf.mediafirst.ro.retrofit.api_response.newsresponse

import com.google.gson.annotations.SerializedName

data class NewsDetailsResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("status")
	val status: Int? = null
)

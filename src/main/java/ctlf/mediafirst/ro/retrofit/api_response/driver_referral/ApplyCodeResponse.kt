/*
 * Gson fills this reply from the JSON keys "message" and "status"; a missing key leaves null.
 */
package ctlf.mediafirst.ro.retrofit.api_response.driver_referral

import com.google.gson.annotations.SerializedName

data class ApplyCodeResponse(
        @SerializedName(value = "message")
        val message : String? = null,
        @SerializedName(value= "status")
        val status : Int? = null)

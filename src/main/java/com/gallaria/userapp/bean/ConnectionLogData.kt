/*
 * Gson-mapped connection log entry whose status, link, date and error text each start as an empty
 * string.
 */
package com.gallaria.userapp.bean

import com.google.gson.annotations.SerializedName

class ConnectionLogData {

    @SerializedName("status")
    var status: String = ""

    @SerializedName("link")
    var link: String = ""

    @SerializedName("date")
    var date: String = ""
    @SerializedName("error")
    var error: String = ""

}

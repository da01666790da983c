/*
 * Gson wrapper for the "list" array of connection log entries; it stays null until set.
 */
package com.gallaria.userapp.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ConnectionLogList
{
    @SerializedName("list")
    var list: ArrayList<ConnectionLogData>? = null
}

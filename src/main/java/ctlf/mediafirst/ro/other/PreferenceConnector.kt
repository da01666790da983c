/*
 * Wraps one private SharedPreferences file in read and write helpers, and holds the key strings
 * stored in it along with process-wide flags kept only in memory. Every helper takes a Context and
 * resolves the file through getPreferences on each call. Writes go through getEditor and commit
 * one key per call. Reading a key as a different type from the one it was written with makes
 * SharedPreferences throw ClassCastException.
 */
package ctlf.mediafirst.ro.other

import android.content.Context
import android.content.SharedPreferences

object PreferenceConnector {
    /**
     * Declared as a val fixed at null, so getPreferences always falls through to the Context
     * lookup.
     */
    private val sharedPreferences: SharedPreferences? = null

    const val Googleid = "Googleid"

    /**
     * These mutable flags live only in memory. They reset when the process restarts and are never
     * written to the preferences file.
     */
    var DASHBOARD = false
    var OPEN_MENU = false
    var BOOK_NOW = false
    var isStripe = false
    var APP_IN_BG = false 

    /**
     * Five minutes in milliseconds, 60000 * 5 = 300000. This var may be changed at runtime, while
     * TIME_FIVE_MINUTE_FIX stays at 300000.
     */
    var TIME_FIVE_MINUTE = (60000 * 5).toLong()
    const val TIME_FIVE_MINUTE_FIX = (60000 * 5).toLong()

    var ISSEARCH = true 

    var fromToMainActivity = ""

    /**
     * Opens the file named by PREF_NAME in MODE, which keeps it private to this app.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return sharedPreferences ?: context.getSharedPreferences(
            PREF_NAME,
            MODE
        )
    }

    private fun getEditor(context: Context): SharedPreferences.Editor =
        getPreferences(context).edit()

    fun writeBoolean(context: Context, key: String, value: Boolean) {
        // commit writes synchronously and returns a success flag that is discarded here. The other
        // write helpers, remove and clear work the same way.
        getEditor(context).putBoolean(key, value).commit()
    }

    fun readBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return getPreferences(
            context
        ).getBoolean(key, defValue)
    }

    fun writeInteger(context: Context, key: String, value: Int) {
        getEditor(context).putInt(key, value).commit()
    }

    fun readInteger(context: Context, key: String, defValue: Int): Int {
        return getPreferences(context).getInt(key, defValue)
    }

    fun writeLong(context: Context, key: String, value: Long) {
        getEditor(context).putLong(key, value).commit()
    }

    fun readLong(context: Context, key: String, defValue: Long): Long {
        return getPreferences(context)
            .getLong(key, defValue)
    }

    fun writeString(context: Context, key: String, value: String) {
        getEditor(context).putString(key, value).commit()
    }

    /**
     * Returns defValue when the key is absent. The nullable return type comes from the
     * SharedPreferences signature.
     */
    fun readString(context: Context, key: String, defValue: String): String? {
        return getPreferences(
            context
        ).getString(key, defValue)
    }

    fun remove(context: Context, key: String) {
        getEditor(context).remove(key).commit()
    }

    /**
     * Erases every stored key, including login and payment entries, but leaves the in-memory flags
     * in this object unchanged.
     */
    fun clear(context: Context) {
        getEditor(context).clear().commit()
    }


    /**
     * File name passed to getSharedPreferences. Changing it leaves values saved under the old name
     * unreachable.
     */
    private const val PREF_NAME = "com.gallaria.clientapp"
    private const val MODE = Context.MODE_PRIVATE

    /**
     * The string values below are the keys in the file. Changing a value orphans data saved under
     * the old string, while the Kotlin constant names can be renamed freely.
     */
    const val EMAIl = "EMAIL"

    const val USER_NAME = "userName"

    const val MOBILE_NUMBER = "mobileNumber"

    const val PASSWORD = "password"

    const val currencyofCountry = "currencyofCountry"
    const val firstnameUser = "firstname"

    const val lastnameUser = "lastname"
    const val phoneUser = "phoneUser"
    const val imageUserPath = "imageUserPath"
    const val apiKeyUser = "apiKey"
    const val clientsecretstripe = "clientsecretstripe"
    const val loginId = "id"
    const val IS_LOGIN = "isLogin"
    const val datetravelling = "datetravelling"
    const val journeyTime = "journeyTime"
    const val settingdata = "settingdata"
    const val spinnerSelected = "spinnerSelected"
    const val paymentToken = "paymentToken"

    const val STRIPE_PAYMENT_TOKEN_SDK = "paymentTokenStrip"
    const val BRAIN_TREE_PAYMENT_TOKEN_SDK = "paymentTokenBrainTree"

    const val bookingkey = "bookingkey"

    const val connectionLog = "connectionLog"
    const val DEVICE_TOKEN = "deviceToken"
    const val CURRENCY_VALUE = "currency_value"

    const val WIFI = "wifi"

    const val CLIENT_CREDIT = "client_credit"

    //Vouchers related columns
    const val VOUCHER_CODE = "voucher_code"
    const val CLINT_VOUCHER = "client_voucher"
    const val CONVERT_VOUCHER = "convert_voucher"
    const val VOUCHER_VALUE = "voucher_value"
    const val VOUCHER_USAGE = "voucher_usage"
    const val VOUCHER_VALIDITY = "voucher_validity"
    const val VOUCHER_VALUE_CONVERT = "voucher_value_convert"
    const val VOUCHER_USAGE_CONVERT = "voucher_usage_convert"
    const val VOUCHER_VALIDITY_CONVERT = "voucher_validity_convert"

    //card related columns
    const val CARD_ACTIVE = "card_active"
    const val CARD_LAST_FOUR = "card_last_four"
    const val CARD_ACTIVE2 = "card_active_second"
    const val CARD_LAST_FOUR2 = "card_last_four_second"

    const val OFFICE_NUMBER = "office_number"
    const val MAX_PASSENGER_NUMBER = "max_passenger_number"
    const val MAX_CHECKIN_NUMBER = "max_checkin_nr_form"
    const val MAX_HANDLUGGAGE_NUMBER = "max_handluggage_nr_form"

    const val DEV_TOGGLE_LOG = "dev_toggle"

    const val APP_TIMEZONE = "app_timezone"

    const val BOOK_NOW_INTERVAL = "book_now_interval"

    const val LOGIN_TYPE = "login_type"

    const val GENDER = "gender"


    const val CURRENTSERVER = "currentserver"
}

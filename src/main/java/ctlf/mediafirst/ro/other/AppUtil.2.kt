package ctlf.mediafirst.ro.other

import android.content.Context
import android.widget.Toast
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

var DriverMobileNo: String = ""

/**
 * Shows at once and returns the Toast.
 */
fun Any.toast(context: Context, duration: Int = Toast.LENGTH_SHORT): Toast {
    return Toast.makeText(context, this.toString(), duration).apply {
        show()
    }
}

/**
 * Returns the input unchanged if it fails to parse; otherwise keeps only hour, minute and an AM/PM
 * marker.
 */
fun setDate(date: String): String {

    var sd1:String = date
    val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val outputFormat = SimpleDateFormat("HH:mm a")
    try {
        val date1:Date = sdf1.parse(date)
        sd1 = outputFormat.format(date1)
    } catch (e: ParseException) {
        println("getDays ParseException:11 " + e)
        e.printStackTrace()
    }

    return sd1
}

fun error(message: String) {

}

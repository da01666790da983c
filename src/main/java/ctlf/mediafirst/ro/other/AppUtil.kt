/*
 * Shared helpers for the app's screens: dialogs, toasts, snackbars and keyboard hiding;
 * reformatting of server date strings; form checks and fixed spinner lists; network and location
 * checks; a connection log kept in preferences; and camera image files. Everything sits in
 * top-level functions or the stateless AppUtil object, apart from two mutable fields,
 * DriverMobileNo and AppUtil.fileName, that any caller can read and overwrite. The date helpers
 * never throw on bad input and fall back to the input or to converDateBySplit. For a camera image,
 * getOutputMediaFile gives a Uri for the capture; compressImage then resizes, rotates and
 * re-encodes the file into a new one named by getFilename.
 */
package ctlf.mediafirst.ro.other

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.gallaria.userapp.bean.ConnectionLogData
import com.gallaria.userapp.bean.ConnectionLogList
import com.gallaria.userapp.retrofit.AppClient
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import ctlf.mediafirst.ro.R

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * One process-wide value that starts empty, is kept only in memory and is shared by every caller.
 */
var DriverMobileNo: String = ""

/**
 * Any receiver is shown through its toString(), so numbers or objects can be toasted directly; the
 * Toast is shown before it is returned, so the caller can still cancel it.
 */
fun Any.toast(context: Context, duration: Int = Toast.LENGTH_SHORT): Toast {
    return Toast.makeText(context, this.toString(), duration).apply {
        show()
    }
}

/**
 * Keeps only the clock part of a "yyyy-MM-dd HH:mm:ss" string: a time of 14:05:00 comes out as
 * "02:05 PM" in the default locale. If parsing fails, the exception is printed and the input comes
 * back unchanged.
 */
fun formatTime(date: String): String {

    var result:String = date
    val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val outputFormat = SimpleDateFormat("hh:mm a")
    try {
        val date1:Date = sdf1.parse(date)
        result = outputFormat.format(date1)
    } catch (e: ParseException) {
        println("getDays ParseException:11 " + e)
        e.printStackTrace()
    }

    return result
}

fun error(message: String) {

}

object AppUtil {

    var fileName: String = ""

    /**
     * Full English month names, so index 0 is January and index 11 is December.
     */
    val MONTHS = arrayOf("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December")

    /**
     * Shows a non-cancelable dialog whose window background is transparent, so only the custom
     * progress layout is visible.
     */
    fun createProgressDialog(mContext: Context): ProgressDialog {
        val dialog = ProgressDialog(mContext)

        // If the activity's window token is no longer valid, show() throws BadTokenException; it
        // is printed and the dialog is still configured and returned, but it is not on screen.
        try {
            dialog.show()


        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

        dialog.setCancelable(false)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This runs after show(), so the custom layout replaces the content the dialog installs
        // when it is first created.
        dialog.setContentView(R.layout.transparentprogresdialog)

        return dialog
    }

    /**
     * this method is used to check the gps is enabled or disabled
     */
    fun isLocationEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            val s = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(s)
        } else {
            // If the setting cannot be read, i stays 0, which equals LOCATION_MODE_OFF, so a
            // missing setting reports location as disabled.
            var i = 0
            try {
                i = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace();
            }
            return i != Settings.Secure.LOCATION_MODE_OFF
        }

    }

    /**
     * Appends one entry of status, server base URL, date and error to a JSON list stored in
     * preferences under "connectionLog", and keeps the list bounded.
     */
    fun addConnectionToLog(mContext: Context, status: String, formatedDate: String, error: String) {
        var statusData: String = ""
        // Gson().toJson quotes and escapes each string value; the base URL is placed between
        // quotes without escaping.
        statusData = "{\"status\":" + Gson().toJson(status) + ","
        statusData = statusData + "\"link\":\"" + (AppClient.BASE_URL + "\",")
        statusData = statusData + "\"date\":" + Gson().toJson(formatedDate) + ","
        statusData = statusData + "\"error\":" + Gson().toJson(error)
        statusData = statusData + "}"

        val data: ConnectionLogData = Gson().fromJson<ConnectionLogData>(statusData, ConnectionLogData::class.java)

        val gson: Gson = Gson()
        // A missing preference defaults to an empty list, so the first call takes the else branch
        // below.
        val connectionLog = PreferenceConnector.readString(mContext, "connectionLog", "{\"list\":[]}")
        val list: ConnectionLogList = gson.fromJson<ConnectionLogList>(connectionLog!!.toString(), ConnectionLogList::class.java)
        var list1: List<ConnectionLogData> = list.list!!
        if (list1.size > 0) {
            // Oldest entries are dropped from the front until at most 500 remain, and then the new
            // one is added, so the stored list tops out at 501: with 501 entries stored, one is
            // removed and one is added, leaving 501.
            while (list.list!!.size > 500) {
                list.list!!.removeAt(0)
            }
            list.list!!.add(data)
        } else {
            list.list = ArrayList<ConnectionLogData>()
            list.list!!.add(data)
        }
        // The whole list is serialized again and overwrites the preference on every call.
        PreferenceConnector.writeString(mContext, "connectionLog", Gson().toJson(list).toString())
    }

    /**
     * The first entry is a prompt text, not a gender value, so a selection at index 0 means
     * nothing was chosen.
     */
    fun genderList(): List<String> {
        val gender = ArrayList<String>()
        gender.add("Gender (Optional)")
        gender.add("Male")
        gender.add("Female")
        return gender
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new unattached View is used only to supply a window token for
        // the hide call.
        var view = activity.getCurrentFocus()
        if (view == null) {

            view = View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view!!.getWindowToken(), 0)
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" into "MMM dd, hh:mm a" with US names: a time of 14:05:00
     * becomes "..., 02:05 PM". Any failure returns the input unchanged.
     */
    fun convertDate2(dateStr: String): String {
        val pdf1: SimpleDateFormat
        pdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val DATE_FORMAT_2 = "MMM dd, hh:mm a"
        val pdf3 = SimpleDateFormat(DATE_FORMAT_2, Locale.US)
        try {
            val date = pdf3.format(pdf1.parse(dateStr))
            return date
        } catch (e: Exception) {
            return dateStr
        }
    }

    /**
     * Parses an ISO-style timestamp with milliseconds and a literal Z, and writes it as "MMM dd,
     * hh:mm a" in the device's default locale.
     */
    fun convertTDate(dateStr: String): String {
        val pdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The Z marks UTC; the row shows that moment in the device zone.
        pdf1.timeZone = TimeZone.getTimeZone("UTC")
        val DATE_FORMAT_2 = "MMM dd, hh:mm a"
        val pdf3 = SimpleDateFormat(DATE_FORMAT_2)
        try {
            val date = pdf3.format(pdf1.parse(dateStr))
            return date
        } catch (e: Exception) {
            // If the full timestamp does not parse, only the date before the T is kept and
            // reformatted as dd-MM-yyyy.
            return converDateBySplit(dateStr)
        }
    }

    /**
     * Chooses the parse pattern by whether the string contains a '+' and writes the result as
     * "dd-MM-yyyy, HH:mm" in the default zone.
     */
    fun convertTDate2(dateStr: String): String {
        var pdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+ss:ss")


        pdf1 = if (dateStr.contains("+")) {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+ss:ss")
        } else {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss-ss:ss")
        }

        val DATE_FORMAT_2 = "dd-MM-yyyy, HH:mm"
        val pdf3 = SimpleDateFormat(DATE_FORMAT_2)
        try {
            val date1 = pdf1.parse(dateStr)
            var date = pdf3.format(date1)
            println(date1)
            return date
        } catch (e: ParseException) {
            // If the first parse fails, a second attempt appends the parsed hour and minute; if
            // that fails too, the date-only fallback is used.
            try {
                val date1 = pdf1.parse(dateStr)
                var date = pdf3.format(date1)
                date += ", " + date1.hours + ":" + date1.minutes
                return date
            } catch (e: Exception) {
                return converDateBySplit(dateStr)
            }
        }
    }

    /**
     * Keeps the text before the first "T", reads it as yyyy-MM-dd and writes it as dd-MM-yyyy. A
     * ParseException is printed and the whole input is returned unchanged.
     */
    fun converDateBySplit(date: String): String {
        var date = date
        try {
            val pdf1 = SimpleDateFormat("yyyy-MM-dd")
            val pdf3 = SimpleDateFormat("dd-MM-yyyy")
            val datePart = date.split("T".toRegex()).toTypedArray()[0]
            date = pdf3.format(pdf1.parse(datePart))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    /**
     * "ALL" comes first, ahead of the three schedule categories.
     */
    fun getScheduleTypeList(): List<String> {
        val scheduleType = ArrayList<String>()
        scheduleType.add("ALL")
        scheduleType.add("PRACTICE")
        scheduleType.add("GAMES")
        scheduleType.add("EVENTS")
        return scheduleType
    }

    /**
     * Index 0 is a prompt and not a role, in the same way as genderList.
     */
    fun roleList(): List<String> {
        val role = ArrayList<String>()
        role.add("Please select your role")
        role.add("Administrator")
        role.add("Coach")
        role.add("Player")
        role.add("Parent")
        role.add("Stuff")
        return role
    }

    fun chkStatus(context: Context): Boolean {

        val conmgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Returns true only when an active network exists and reports itself as both available and
        // connected; with no active network it returns false.
        if (conmgr.getActiveNetworkInfo() != null && conmgr.getActiveNetworkInfo()!!.isAvailable() && conmgr.getActiveNetworkInfo()!!.isConnected())
            return true
        else
            return false
    }

    /**
     * The dialog can only be closed with its Ok button, because it is not cancelable;
     * showAlertTrue is the same dialog but can be dismissed with back or by touching outside.
     */
    fun showAlert(msg: String, context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)

        builder.setTitle(context.getString(R.string.app_name)).setMessage(msg).setPositiveButton("Ok") { dialog, which -> dialog.dismiss() }

        val alert = builder.create()
        alert.show()
    }

    /**
     * Prints to standard output as the tag, a run of dashes, then the message, instead of using
     * Logcat.
     */
    fun sop(msg: String, tag: String) {
        println("$tag--------$msg")
    }

    /**
     * The context must be an Activity or the cast throws; when no view has focus, nothing is done.
     */
    fun hideKeyBoard(context: Context) {
        val view = (context as Activity).getCurrentFocus()
        if (view != null) {
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Matches the whole string case-insensitively: the local part allows word characters, dots and
     * dashes, then one or more dot-ended domain labels, then a final part of 2 to 4 letters, so a
     * last part of 5 or more letters is rejected.
     */
    fun isEmailValid(email: String): Boolean {
        var isValid = false

        val expression = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$"
        val inputStr: CharSequence = email

        val pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(inputStr)
        if (matcher.matches()) {
            isValid = true
        }
        return isValid
    }

    fun isPhoneValid(strPhone: String?): Boolean {
        // Any number that contains eight zeros in a row is rejected before the platform phone
        // pattern is even checked.
        if (strPhone!!.contains("00000000")) return false
        else return android.util.Patterns.PHONE.matcher(strPhone).matches()
    }

    /**
     * Tries a long Snackbar on the view; if creating or showing it throws, a short Toast is shown
     * instead, and if that also fails, the original Snackbar error is printed.
     */
    fun onDispalySnack(view: View, toastString: String, context: Context) {

        try {
            val snackbar = Snackbar
                    .make(view, toastString, Snackbar.LENGTH_LONG)
            snackbar.show()
        } catch (t: Throwable) {
            try {
                Toast.makeText(context, "" + toastString, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                t.printStackTrace()

            }

        }

    }

    /**
     * Returns a content Uri for a new camera image, or null when the base directory cannot be
     * created or type is not 1. It also stores the file name in fileName for later use.
     */
    fun getOutputMediaFile(type: Int, context: Context): Uri? {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        val mediaStorageDir = File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name))


        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }

        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())


        if (type == 1) {
            // The image folder name is the base path plus " Images/", so it is a sibling of
            // mediaStorageDir whose name ends in " Images" and not a subfolder inside it.
            val imageDirectory = mediaStorageDir.toString() + " Images/"
            createDirectory(imageDirectory)

            // The name is based on a timestamp in seconds, so two calls within the same second
            // produce the same file name.
            val mImageFile = File(imageDirectory + "IMG" + timeStamp + ".jpg")
            fileName = mImageFile.getName()
            val photoURI: Uri
            // The authority must match a FileProvider declared for this package with ".provider"
            // appended, and the file must lie in a path that the provider exposes, or
            // getUriForFile throws.
            photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", mImageFile)
            return photoURI

        } else {
            return null
        }
    }

    private fun createDirectory(filePath: String) {

        val completeImgPath: File
        completeImgPath = File(filePath)
        if (!completeImgPath.exists())
            completeImgPath.mkdirs()

    }

    /**
     * Reads the image at imagePath, shrinks it to fit within 612x816 while keeping its aspect
     * ratio, applies the EXIF rotation and writes it as an 80-quality JPEG to a new file from
     * getFilename, whose path is returned.
     */
    fun compressImage(imagePath: String, context: Context): String {
        var actualHeight: Int
        var actualWidth: Int
        var scaledBitmap: Bitmap? = null
        var bmp: Bitmap? = null
        var imgRatio = 1f
        val maxRatio = 0.75f
        val filename: String

        val options = BitmapFactory.Options()

        // by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        // you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true
        bmp = BitmapFactory.decodeFile(imagePath, options)


        actualHeight = options.outHeight
        actualWidth = options.outWidth

        try {
            // For a 4000x3000 image the ratio is 1.0, which is above maxRatio, so the width is
            // limited to 612 and the height becomes 0.153 * 3000 = 459.
            imgRatio = (actualWidth / actualHeight).toFloat()
        } catch (e: Exception) {
        }

        // width and height values are set maintaining the aspect ratio of the image.

        if (actualHeight > 816 || actualWidth > 612) {
            if (imgRatio < maxRatio) {
                imgRatio = 816f / actualHeight
                actualWidth = (imgRatio * actualWidth).toInt()
                actualHeight = 816
            } else if (imgRatio > maxRatio) {
                imgRatio = 612f / actualWidth
                actualHeight = (imgRatio * actualHeight).toInt()
                actualWidth = 612
            } else {
                actualHeight = 816
                actualWidth = 612
            }
        }
        //setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

        // inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true
        options.inInputShareable = true
        options.inTempStorage = ByteArray(16 * 1024)

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imagePath, options)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }

        // After the second decode, outWidth and outHeight hold the size of the sampled bitmap, so
        // these factors stretch it to exactly fill the target bitmap.
        val scaleX = actualWidth.toFloat() / options.outWidth
        val scaleY = actualHeight.toFloat() / options.outHeight
        val pivotX = actualWidth / 2.0f
        val pivotY = actualHeight / 2.0f

        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY, pivotX, pivotY)

        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(matrix)
        // The bitmap is drawn centered on the pivot, so the matrix scales it around the center of
        // the target canvas.
        canvas.drawBitmap(bmp!!, pivotX - bmp.getWidth() / 2, pivotY - bmp.getHeight() / 2, Paint(Paint.FILTER_BITMAP_FLAG))

        // check the rotation of the image and display it properly
        val exif: ExifInterface
        try {
            exif = ExifInterface(imagePath)

            val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0)
            val matrix1 = Matrix()
            // Orientation tags 6, 3 and 8 map to rotations of 90, 180 and 270 degrees; any other
            // value leaves the identity matrix, so the bitmap is only copied.
            when (orientation) {
                6 -> matrix1.postRotate(90f)
                3 -> matrix1.postRotate(180f)
                8 -> matrix1.postRotate(270f)
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix1, true)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The path is created even if the write below fails, so the caller gets a path back in
        // every case.
        filename = getFilename(context)
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(filename)

            // write the compressed bitmap at the destination specified by filename.
            scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, out)

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return filename

    }

    /**
     * Creates the app-named Images folder under external storage if it is missing and returns a
     * path named with the current time in milliseconds plus ".jpg"; the result of mkdirs is not
     * checked.
     */
    fun getFilename(context: Context): String {
        val file = Environment.getExternalStorageDirectory()
        val uriSted = context.getString(R.string.app_name) + "/Images"
        val mediaStorageDir = File(file.getPath(), uriSted)
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }
        return mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg"
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the factor until
     * the sampled pixel count is no more than twice the requested area.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1

        val height = options.outHeight
        val width = options.outWidth

        if (height > reqHeight || width > reqWidth) {

            val heightRatio: Int = Math.round(height.toFloat() / reqHeight)
            val widthRatio: Int = Math.round(width.toFloat() / reqWidth)


            // For 4000x3000 with a request of 612x459, both ratios round to 7, so 7 is chosen.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        val totalPixels = (width * height).toFloat()


        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()


        // 12,000,000 / 49 ≈ 244,898 is below the cap of 612 * 459 * 2 = 561,816, so the loop does
        // not run and 7 is returned.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }

        return inSampleSize
    }

    fun showAlertTrue(msg: String, context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(true)

        builder.setTitle(context.getString(R.string.app_name)).setMessage(msg).setPositiveButton("Ok") { dialog, which -> dialog.dismiss() }

        val alert = builder.create()
        alert.show()
    }

    /**
     * Reads "yyyy-MM-dd'T'HH:mm:ss" from the start of the string and ignores any trailing text
     * such as milliseconds or a zone, then writes "dd, MMMM- HH:mm" with UK month names: a time of
     * 14:05 comes out as "..., ...- 14:05". On failure the input is returned.
     */
    fun convertIntoPreetyTime(dateStr: String): String {
        var date = dateStr
        try {
            val pdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
            val pdf3 = SimpleDateFormat("dd, MMMM- HH:mm", Locale.UK)
            date = pdf3.format(pdf1.parse(dateStr))
        } catch (e: Exception) {
            date = dateStr
        }
        return date
    }

    /**
     * Same parsing as convertIntoPreetyTime, but a comma replaces the dash and space between the
     * month and the time.
     */
    fun convertIntoPreetyTimeDash(dateStr: String): String {
        var date = dateStr
        try {
            val pdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
            val pdf3 = SimpleDateFormat("dd, MMMM,HH:mm", Locale.UK)
            date = pdf3.format(pdf1.parse(dateStr))
        } catch (e: Exception) {
            date = dateStr
        }
        return date
    }

    /**
     * Parses only up to the minutes, so any seconds or zone after them are ignored; the result is
     * a 12-hour time such as "02:05 PM", or the input when parsing fails.
     */
    fun convertIntoTime(dateStr: String): String {
        var date = dateStr
        try {
            val pdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
            val pdf3 = SimpleDateFormat("hh:mm a", Locale.US)
            date = pdf3.format(pdf1.parse(dateStr))
        } catch (e: Exception) {
            date = dateStr
        }
        return date
    }

}

/*
 * Shows the account-status message passed in the "message" extra and lets the driver either dial
 * the office or close the screen.
 */
package ctlf.mediafirst.ro.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ctlf.mediafirst.ro.R

class DriverStatusActivity : AppCompatActivity(), View.OnClickListener {
    var message = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_status_account)
        findViewById<TextView>(R.id.button_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.button_cancel).setOnClickListener(this)
        // The caller must supply the "message" extra, as the referral screen does on a 403 reply.
        message = intent.getStringExtra("message")!!
        findViewById<TextView>(R.id.tv_Message).setText(message)


    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.button_cancel -> {
                finish()
            }
            R.id.button_ok -> {
                // The office number comes from shared preferences and is "0" when unset.
                val phoneNumber = AppsContants.sharedpreferences.getString("office_phone", "0")!!
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phoneNumber")
                startActivity(intent)
            }
        }
    }
}

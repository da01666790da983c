/*
 * Screen that only inflates the booking confirmation check layout, with no listeners or data
 * handling of its own.
 */
package ctlf.mediafirst.ro.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import ctlf.mediafirst.ro.R

class BookingConfirmationCheckActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_confirmation_check)
    }

}

/*
 * Receives broadcasts and shows a long toast saying whether the internet connection was lost or is
 * connected.
 */
package ctlf.mediafirst.ro.other

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Toast

class CheckConnectivity : BroadcastReceiver() {
    lateinit var broadcastReceiver: BroadcastReceiver
    override fun onReceive(context: Context, intent: Intent) {

        // A missing extra reads as false, so any broadcast without it is reported as "Internet
        // Connected".
        val notConnected = intent.getBooleanExtra(
            ConnectivityManager
                .EXTRA_NO_CONNECTIVITY, false
        )


        if (notConnected)
        {
            Toast.makeText(context, "Internet Connection Lost", Toast.LENGTH_LONG).show()
        }
        else 
        {
            Toast.makeText(context,"Internet Connected", Toast.LENGTH_LONG).show()
        }


    }
}

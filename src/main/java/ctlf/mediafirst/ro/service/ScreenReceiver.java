package ctlf.mediafirst.ro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracks whether the screen is on. The offer screens register it for ACTION_SCREEN_ON and
 * ACTION_SCREEN_OFF and read wasScreenOn in onPause: the alert is silenced only when the pause
 * did not come from the screen going off.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            wasScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            wasScreenOn = true;
        }
    }
}

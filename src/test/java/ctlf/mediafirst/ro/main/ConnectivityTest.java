/*
 * Checks LoginActivity when no network is active: a "No internet connection" dialog on start, a
 * toast instead of a login when txtStartJob is clicked with both fields filled, and an "Internet
 * Connection Lost" toast when a lost-connection broadcast arrives. By the end no activity has been
 * started.
 */
package ctlf.mediafirst.ro.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    @Test
    public void withoutANetworkTheWayToMainWarnsAndSendsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the device look offline before the activity is
        // built, so its start-up check already sees no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("No internet connection",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        ((EditText) login.findViewById(R.id.edtUserName)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        // Both fields are filled, so the missing network is the only reason left for refusing the
        // login.
        login.findViewById(R.id.txtStartJob).performClick();
        assertEquals("Please check your data/internet connection", ShadowToast.getTextOfLatestToast());

        // The broadcast carries EXTRA_NO_CONNECTIVITY set to true, the form a lost connection
        // takes for CONNECTIVITY_ACTION receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Robolectric delivers broadcasts through the main looper, so it is idled before the toast
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Connection Lost", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

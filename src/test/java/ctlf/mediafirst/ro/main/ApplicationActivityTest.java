/*
 * Robolectric tests for the device and account screen, run against a Backend started once for the
 * class, with a driver session set up through Session before each screen is built. They read the
 * device labels, toggle the dev-mode switch, follow the delete-account path both when it succeeds
 * and when a request is already pending, and use up-navigation. Dev mode is checked in two places,
 * the static Utility.DEV_MODE_STATUS and the dev_status entry read through MainActivityTest.prefs.
 * Deletion is checked through the screens opened, the stored key and the server's answer to a
 * further request.
 */
package ctlf.mediafirst.ro.main;

import android.app.Dialog;
import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.facebook.internal.FacebookInitProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.ApplicationActivity;
import ctlf.mediafirst.ro.activity.CreditsActivity;
import ctlf.mediafirst.ro.activity.LoginActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.other.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Reads a view's current text as a String; callers must pass the id of a TextView or the cast
     * fails.
     */
    static String text(ApplicationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDeviceSwitchesDevModeOpensCreditsAndDeletesTheAccount() throws Exception {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // driver[1] is the new driver's key: it is sent with later requests and compared with the
        // stored driverapikey.
        String[] driver = Session.newDriver("leaver@example.com", "leave1");
        ApplicationActivity screen = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        // The device labels come straight from Build.MANUFACTURER and Build.MODEL, so the expected
        // values are whatever Robolectric reports for them.
        assertEquals(Build.MANUFACTURER, text(screen, R.id.txtDevice));
        assertEquals(Build.MODEL, text(screen, R.id.txtInformation));
        assertEquals("1.0", text(screen, R.id.txtVersion));

        ((SwitchCompat) screen.findViewById(R.id.switch_button)).performClick();
        // One click on the switch changes three things at once: the static flag, a toast, and the
        // dev_status preference that a later screen reads back.
        assertTrue(Utility.DEV_MODE_STATUS);
        assertEquals("DEV MODE ON.", ShadowToast.getTextOfLatestToast());
        assertEquals("DEV MODE ON.", MainActivityTest.prefs().getString("dev_status", ""));

        screen.findViewById(R.id.btncredits).performClick();
        assertEquals(CreditsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.btnaccountdelete).performClick();
        // Deletion needs a second click, on txtDelete in the confirmation dialog, before any
        // request is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        // The screen finishing marks that the server's answer has been handled, so the checks
        // below see the final state.
        Backend.waitFor(screen::isFinishing);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Your account deletion request has been sent to the office.",
                ((TextView) message.findViewById(R.id.tv_titledata)).getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A successful deletion also switches dev mode off and blanks the stored key to an empty
        // string rather than removing it.
        assertFalse(Utility.DEV_MODE_STATUS);
        assertEquals("", MainActivityTest.prefs().getString("driverapikey", null));
        // Reusing the old key for another delete request must get status 400 from the server.
        assertEquals(400, Session.post("api/delete/request", "", driver[1]).getInt("status"));
    }

    @Test
    public void aPendingDeletionRequestIsShownAndTheDriverStaysSignedIn() throws Exception {
        String[] driver = Session.newDriver("stayer@example.com", "stay11");
        // A delete request is made through Session before the screen opens, so the screen's own
        // request finds one pending.
        Session.post("api/delete/request", "", driver[1]);
        ApplicationActivity screen = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        screen.findViewById(R.id.btnaccountdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        // The confirmation dialog is replaced by a message dialog, so waiting until the latest
        // dialog has no txtDelete means the answer is on screen.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete) == null);
        assertEquals("Your account deletion request is already pending.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_titledata)).getText().toString());
        // A pending request neither finishes the screen nor clears the key, so the driver stays
        // signed in.
        assertFalse(screen.isFinishing());
        assertEquals(driver[1], MainActivityTest.prefs().getString("driverapikey", ""));
    }

    @Test
    public void devModeIsShownAgainAndSwitchedOff() {
        Session.store("5", "drv5key0a1b2c3d4", "driver@example.com");
        // A stored dev_status of "DEV MODE ON." is enough for the screen to check the switch and
        // set the static flag when it is created.
        MainActivityTest.prefs().edit().putString("dev_status", "DEV MODE ON.").commit();
        ApplicationActivity screen = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        SwitchCompat dev = screen.findViewById(R.id.switch_button);
        assertTrue(dev.isChecked());
        assertTrue(Utility.DEV_MODE_STATUS);
        // Switching off overwrites the preference with the OFF text rather than removing it.
        dev.performClick();
        assertFalse(Utility.DEV_MODE_STATUS);
        assertEquals("DEV MODE OFF.", MainActivityTest.prefs().getString("dev_status", ""));
    }

    @Test
    public void upGoesBackToMainWhenNoQuestionnaireIsPending() throws Exception {
        Session.store("5", "drv5key0a1b2c3d4", "driver@example.com");
        ApplicationActivity screen = Robolectric.buildActivity(ApplicationActivity.class).setup().get();
        screen.onSupportNavigateUp();
        // The screen finishes only later, so the test waits before reading which activity was
        // started.
        Backend.waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

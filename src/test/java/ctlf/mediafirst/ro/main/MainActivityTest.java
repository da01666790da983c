/*
 * Robolectric tests for the main screen: the hand-off from login, the navigation drawer and bottom
 * tabs, the availability picker, logout, the server's warning message and the in-progress job
 * cases. Most tests either write a fixed session with Session.store or log in with Session.logIn
 * and build MainActivity from the returned intent. They then check the fragment in container_body,
 * the activities started, the dialogs shown and the MyPrefs preferences that prefs also exposes to
 * other test classes. Static fields such as Utility.accpectLiveBooking and
 * AppsContants.Booking_Status_Value carry results between the screen and the assertions, and the
 * test that sets the latter resets it.
 */
package ctlf.mediafirst.ro.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AddGotoActivity;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.BookingCompleteDialog;
import ctlf.mediafirst.ro.activity.CommonMessageActivity;
import ctlf.mediafirst.ro.activity.ApplicationActivity;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.activity.DriverReferraleActivity;
import ctlf.mediafirst.ro.activity.LoginActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.MyApplication;
import ctlf.mediafirst.ro.activity.NewsActivity;
import ctlf.mediafirst.ro.activity.NotificationListingActivity;
import ctlf.mediafirst.ro.activity.chat.ChatUserListActivity;
import ctlf.mediafirst.ro.fragments.ActiveTimeFragment;
import ctlf.mediafirst.ro.fragments.ArrivedFragmentMessage;
import ctlf.mediafirst.ro.fragments.AvailabilityScheduleFragment;
import ctlf.mediafirst.ro.fragments.HomeFragment;
import ctlf.mediafirst.ro.fragments.PaidQueueFragment;
import ctlf.mediafirst.ro.fragments.ProfileFragment;
import ctlf.mediafirst.ro.fragments.TicketsFragments;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;

import io.crossbar.autobahn.websocket.WebSocketConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * The screen and the tests share the MyPrefs file; ApplicationActivityTest reads it through
     * this method too.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void opensFromLoginFetchesDriverAndSettingsAndShowsExpiredDocuments() throws Exception {
        // Logging in yields the intent the login screen would start next, and building
        // MainActivity from it makes this an entry from login.
        Intent next = Session.logIn("expired@example.com", "secret15");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        // The expired-document dialog is already showing right after setup, before the driver and
        // settings replies are awaited below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("These documents have expired: Driving licence (2024-01-31). Please upload new ones.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // PROFILE_ID and office_phone are written when the replies arrive, so waiting for both
        // means both fetches have finished.
        Backend.waitFor(() -> prefs().getString("PROFILE_ID", "").equals("15")
                && prefs().getString("office_phone", "").equals("+442071234567"));
        assertEquals("Keep your documents up to date.", prefs().getString("warningmessage", ""));
        assertEquals("Eli", ((TextView) main.findViewById(R.id.txtLoginName)).getText().toString());
    }

    /**
     * Writes a fixed session and builds a fresh MainActivity from a launch that carries no login
     * intent.
     */
    static MainActivity signedIn() {
        Session.store("5", "drr1odt0l3e8m9g2", "driver@example.com");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A finger tap on a row of the drawer's list. */
    static void tapDrawerRow(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.drawerList);
        // Scrolling and idling first lays the row out; otherwise findViewHolderForAdapterPosition
        // returns null for a row that is off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap lands at the row's centre in the list's coordinates; for example, a row at left
        // 0 and top 560, sized 480 by 80, gives x 240 and y 600.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The tap reaches the list as a DOWN and then an UP 40 ms later, well short of a long
        // press, so anything watching touches on the list sees it as a finger's tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        // The final idle runs whatever the tap posted, such as a fragment change or a dialog,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerEntriesAndBottomTabsOpenTheirScreens() {
        // Entry i is what drawer row i must show: a fragment in container_body, a started
        // activity, or, for row 14, the logout AlertDialog.
        Class<?>[] opens = {HomeFragment.class, BookingActivity.class, BookingActivity.class, ChatUserListActivity.class,
                PaidQueueFragment.class, ActiveTimeFragment.class, AvailabilityScheduleFragment.class, AddGotoActivity.class,
                ProfileFragment.class, TicketsFragments.class, NewsActivity.class, DriverReferraleActivity.class,
                ApplicationActivity.class, NotificationListingActivity.class, AlertDialog.class};
        for (int i = 0; i < opens.length; i++) {
            // A fresh screen for each row keeps one check from seeing the previous row's fragment
            // or started activity.
            MainActivity main = signedIn();
            Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
            tapDrawerRow(main, i);
            if (Fragment.class.isAssignableFrom(opens[i])) {
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
                // assertNotSame catches a row that leaves the old fragment in place even when it
                // happens to be of the expected class.
                assertNotSame(before, shown);
                assertEquals(opens[i], shown.getClass());
            } else if (opens[i] == AlertDialog.class) {
                assertEquals("Logout...", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            } else {
                assertEquals("row " + i, opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
                // Rows 1 and 2 both open BookingActivity and differ only in the accpectLiveBooking
                // value, "live" against "Incoming".
                if (i == 1 || i == 2) assertEquals(i == 1 ? "live" : "Incoming", Utility.accpectLiveBooking);
            }
        }
        // Tabs and names are paired by index; each tab opens BookingActivity with its name in
        // accpectLiveBooking and finishes the main screen.
        int[] tabs = {R.id.lay_incoming, R.id.lay_live, R.id.lay_get_booking, R.id.lay_completed, R.id.lay_cancelled};
        String[] names = {"Incoming", "Live", "Get Booking", "Completed", "Cancelled"};
        for (int i = 0; i < tabs.length; i++) {
            MainActivity main = signedIn();
            main.findViewById(tabs[i]).performClick();
            assertEquals(BookingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(names[i], Utility.accpectLiveBooking);
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void availabilityIsPickedKeptAndShownAgain() {
        MainActivity main = signedIn();
        TextView value = main.findViewById(R.id.tv_status_value);
        assertEquals("Available", value.getText().toString());
        main.findViewById(R.id.lay_status_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.driver_status).getVisibility());
        // Opening the picker must not stop any service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        RecyclerView rows = main.findViewById(R.id.recyl_status);
        // Row 1 of the status list is Busy; picking it updates the label and hides the picker.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_item_select).performClick();
        assertEquals("Busy", value.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.driver_status).getVisibility());

        // A second MainActivity also shows Busy, so the choice outlives the screen that made it.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Busy", ((TextView) again.findViewById(R.id.tv_status_value)).getText().toString());
        again.findViewById(R.id.lay_status_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = again.findViewById(R.id.recyl_status);
        // The chosen row is marked by a background on iv_check, so row 1 has one and row 0 has
        // none.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_check).getBackground() != null);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check).getBackground() == null);
    }

    @Test
    public void logoutClosesTheSocketClearsTheLoginAndShowsLogin() throws Exception {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        Intent next = Session.logIn("driver@example.com", "secret1");
        // The intent of the service that login started is used to create and start LocationService
        // by hand, because Robolectric does not run started services by itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        // The socket connects only after startCommand, so its reference is taken once it is up and
        // the same object is watched later.
        Backend.waitFor(() -> MyApplication.getInstance().getConnection().isConnected());
        WebSocketConnection socket = MyApplication.getInstance().getConnection();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Row 14 is the logout row, and the dialog's positive button confirms it.
        tapDrawerRow(main, 14);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Logout is proven by that same socket closing and by the id and key being blanked to
        // empty strings.
        Backend.waitFor(() -> !socket.isConnected());
        assertEquals("", prefs().getString("id", null));
        assertEquals("", prefs().getString("driverapikey", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void theServersWarningShowsOnTheNextEntryFromLoginOnly() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class, Session.logIn("driver@example.com", "secret1")).setup().get();
        // The first entry from login only stores the server's warningmessage, and nothing is
        // started while it arrives.
        Backend.waitFor(() -> !prefs().getString("warningmessage", "").isEmpty());
        assertNull(shadowOf(first).getNextStartedActivity());

        // The second entry from login finds the stored message and opens CommonMessageActivity
        // with it in the message extra.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, Session.logIn("driver@example.com", "secret1")).setup().get();
        Intent warning = shadowOf(second).getNextStartedActivity();
        assertEquals(CommonMessageActivity.class.getName(), warning.getComponent().getClassName());
        assertEquals("Keep your documents up to date.", warning.getStringExtra("message"));

        // An entry without the login intent starts no warning screen.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void aJobInProgressTakesTheHomePlaceAndSkipsSettings() throws Exception {
        // The static status is set before the screen is built and reset in finally, so a failing
        // assertion cannot leave it behind for later tests.
        try {
            AppsContants.Booking_Status_Value = "19";
            MainActivity main = signedIn();
            // With "19" the home slot shows ArrivedFragmentMessage and the bottom bar is hidden.
            assertEquals(ArrivedFragmentMessage.class, main.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
            assertEquals(View.GONE, main.findViewById(R.id.lay_bottom).getVisibility());
            // The driver fetch still runs and sets PROFILE_ID to 5, but office_phone stays empty,
            // so settings are not fetched while this job status is set.
            Backend.waitFor(() -> prefs().getString("PROFILE_ID", "").equals("5"));
            assertEquals("", prefs().getString("office_phone", ""));
            // In this state navshare sets accpectLiveBooking to "Live".
            main.findViewById(R.id.navshare).performClick();
            assertEquals("Live", Utility.accpectLiveBooking);

            // With "17" the screen starts BookingCompleteDialog instead and puts no fragment in
            // container_body.
            AppsContants.Booking_Status_Value = "17";
            MainActivity done = signedIn();
            assertEquals(BookingCompleteDialog.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
            assertNull(done.getSupportFragmentManager().findFragmentById(R.id.container_body));
        } finally {
            AppsContants.Booking_Status_Value = "";
        }
    }

    @Test
    public void answeringNoToLogoutKeepsTheLogin() {
        MainActivity main = signedIn();
        tapDrawerRow(main, 14);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining closes the dialog, keeps the stored key and starts no activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("drr1odt0l3e8m9g2", prefs().getString("driverapikey", ""));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

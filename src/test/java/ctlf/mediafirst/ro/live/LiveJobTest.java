package ctlf.mediafirst.ro.live;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AcceptedBookingActivity;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.ContactPassengersActivity;
import ctlf.mediafirst.ro.fragments.AboutDropFragment;
import ctlf.mediafirst.ro.fragments.ArrivedFragmentMessage;
import ctlf.mediafirst.ro.fragments.ArrivedWaitingFragment;
import ctlf.mediafirst.ro.fragments.OnWayFragment;
import ctlf.mediafirst.ro.fragments.PassengerBoardFragment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void startsTheJobWithinThreeHoursAndMainShowsTheWayToThePickup() throws Exception {
        Live.store("BK801", "");
        AcceptedBookingActivity accepted = Robolectric.buildActivity(AcceptedBookingActivity.class).setup().get();
        accepted.findViewById(R.id.txtStartJob).performClick();

        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(accepted).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(13, Live.booking("BK801").getInt("status"));

        MainActivity main = main(next[0]);
        assertTrue(shown(main) instanceof OnWayFragment);
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.textViewName)).getText().toString());
    }

    /** Taps the reason, then OK on both warnings, as the driver does. */
    static void deallocate(android.app.Activity screen, int reason) {
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(reason).performClick();
        for (int i = 0; i < 2; i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deallocatesTheAcceptedBookingWithAReasonAndItLeavesTheLiveList() throws Exception {
        Live.store("BK803", "");
        assertTrue(Live.liveKeys().contains("BK803"));
        AcceptedBookingActivity accepted = Robolectric.buildActivity(AcceptedBookingActivity.class).setup().get();
        accepted.findViewById(R.id.txtDeallocate).performClick();
        deallocate(accepted, R.id.tv_late_for_pi);

        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(accepted).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(Live.liveKeys().contains("BK803"));
        assertEquals(1, Live.booking("BK803").getInt("status"));
    }

    /** Taps a view and returns the activity that the tap started. */
    static Intent tap(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void onTheWayNavigatesToThePickupCallsMessagesAndArrives() throws Exception {
        Live.store("BK804", "13");
        MainActivity main = main(null);
        assertTrue(shown(main) instanceof OnWayFragment);

        Intent waze = tap(main, R.id.img_waze);
        assertEquals("com.waze", waze.getPackage());
        assertTrue(waze.getDataString(), waze.getDataString().contains("ll=51.5154,-0.1419"));
        assertTrue(tap(main, R.id.img_map).getDataString().contains("loc:51.5154,-0.1419"));
        assertEquals(ContactPassengersActivity.class.getName(), tap(main, R.id.wifi).getComponent().getClassName());
        tap(main, R.id.imgMsg);
        assertTrue(shown(main) instanceof ArrivedFragmentMessage);

        main = main(null);
        main.findViewById(R.id.arrived_waiting).performClick();
        MainActivity onTheWay = main;
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(onTheWay).getNextStartedActivity()) != null);
        assertEquals(14, Live.booking("BK804").getInt("status"));
        assertTrue(shown(main(next[0])) instanceof ArrivedWaitingFragment);
    }

    static void passes(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Intent next(android.app.Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void arrivedAndWaitingTimesTheWaitTextsThePassengerAndBoardsThemWithTheWait() throws Exception {
        Live.store("BK806", "14");
        MainActivity main = main(null);
        passes(90);
        main.findViewById(R.id.imgPause).performClick();
        passes(60);
        main.findViewById(R.id.imgPlay).performClick();
        passes(30);
        main.findViewById(R.id.imgPause).performClick();

        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+447700900100"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.sms";
        app.activityInfo.name = "Compose";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(sms, app);
        MainActivity message = main(tap(main, R.id.imgMsg));
        assertEquals("19", AppsContants.Booking_Status_Value);
        assertTrue(shown(message) instanceof ArrivedFragmentMessage);
        ((EditText) message.findViewById(R.id.editTextSMS)).setText("I am outside");
        Intent sent = tap(message, R.id.buttonSend);
        assertEquals("smsto:+447700900100", sent.getDataString());
        assertEquals("I am outside", sent.getStringExtra("sms_body"));

        AppsContants.Booking_Status_Value = "14";
        main.findViewById(R.id.arrived_waiting).performClick();
        assertTrue(shown(main(next(main))) instanceof PassengerBoardFragment);
        assertEquals(15, Live.booking("BK806").getInt("status"));
        assertEquals(120, Live.booking("BK806").getInt("waiting_time"));
    }

    @Test
    public void passengerOnBoardTimesTheJobAndKeepsTheServersPaymentSummaryAtAboutToDrop() throws Exception {
        Live.store("BK808", "15");
        Live.prefs().edit().putString("TIMER_KEY", "" + SystemClock.uptimeMillis()).commit();
        MainActivity main = main(null);
        TextView label = main.findViewById(R.id.txtReturnTimer);
        main.findViewById(R.id.imgPlay).performClick();
        assertEquals("Pause Timer", label.getText().toString());
        passes(45);
        main.findViewById(R.id.imgPause).performClick();
        assertEquals("Resume Timer", label.getText().toString());

        main.findViewById(R.id.txtAboutDrop).performClick();
        assertTrue(shown(main(next(main))) instanceof AboutDropFragment);
        assertEquals(16, Live.booking("BK808").getInt("status"));
        assertEquals(-45, AppsContants.timeWhenStopped / 1000);
        SharedPreferences kept = Live.prefs();
        assertEquals("Cash 45 Card 10.00 Waiting 5.00 Resume Timer", kept.getString("PAYMENT_MODE", "") + " "
                + kept.getString("AMOUNT_LEFT_CASH", "") + " " + kept.getString("TRANSACTION_TEXT_TYPE", "") + " "
                + kept.getString("TRANSACTION_TYPE_AMOUNT", "") + " " + kept.getString("EXTRA_TYPE_TEXT", "") + " "
                + kept.getString("EXTRA_AMOUNT", "") + " " + kept.getString("jobwaittime", ""));
    }
}

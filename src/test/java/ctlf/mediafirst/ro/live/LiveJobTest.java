/*
 * Walks live bookings through the driver's stages and checks both the screens and the booking the
 * server then holds. Live.store seeds the login and booking into preferences and sets
 * AppsContants.Booking_Status_Value, so MainActivity opens on that stage's fragment, as "13" gives
 * OnWayFragment. Each stage action starts a new MainActivity that the test builds from the started
 * intent, while the server status read through Live.booking moves from 13 to 17. Deallocation from
 * the tested stages sets status 1 and drops the booking from Live.liveKeys. Started activities are
 * awaited with Backend.waitFor; timed steps advance the main looper clock.
 */
package ctlf.mediafirst.ro.live;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.json.JSONObject;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AcceptedBookingActivity;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.BookingCompleteDialog;
import ctlf.mediafirst.ro.activity.CallInProgressActivity;
import ctlf.mediafirst.ro.activity.MeetandGreetActivity;
import ctlf.mediafirst.ro.activity.RateThisJourneyActivity;
import ctlf.mediafirst.ro.viopcalling.SinchService;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.ContactPassengersActivity;
import ctlf.mediafirst.ro.fragments.AboutDropFragment;
import ctlf.mediafirst.ro.fragments.ArrivedFragmentMessage;
import ctlf.mediafirst.ro.fragments.ArrivedWaitingFragment;
import ctlf.mediafirst.ro.fragments.MessageFragment;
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
        // The server starts once for the whole class; each test afterwards reads and changes
        // bookings on it by key.
        Backend.start();
    }

    static MainActivity main(Intent intent) {
        // Passing null builds MainActivity as a plain launch, which the stage tests use to see
        // which fragment the stored stage selects.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Fragment shown(MainActivity main) {
        // The fragment in container_body shows which stage screen MainActivity chose.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void startsTheJobWithinThreeHoursAndMainShowsTheWayToThePickup() throws Exception {
        Live.store("BK801", "");
        AcceptedBookingActivity accepted = Robolectric.buildActivity(AcceptedBookingActivity.class).setup().get();
        // Address and postcode views are compared as one joined string, so the check holds
        // wherever the text is split between them.
        assertEquals("10 High Street W1A 1AA  London", ((TextView) accepted.findViewById(R.id.txtSourceAddress)).getText()
                + "" + ((TextView) accepted.findViewById(R.id.txtSourceCode)).getText());
        assertEquals("Terminal 5 TW6 2GA  Heathrow Airport", ((TextView) accepted.findViewById(R.id.txtDestAddress)).getText()
                + "" + ((TextView) accepted.findViewById(R.id.txtDestCode)).getText());
        accepted.findViewById(R.id.txtStartJob).performClick();

        Intent[] next = new Intent[1];
        // Starting the job waits on the server, so the test polls until the accepted screen has
        // started its next activity.
        Backend.waitFor(() -> (next[0] = shadowOf(accepted).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(13, Live.booking("BK801").getInt("status"));

        MainActivity main = main(next[0]);
        assertTrue(shown(main) instanceof OnWayFragment);
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.textViewName)).getText().toString());
    }

    /** Taps the reason, then OK on both warnings, as the driver does. */
    static void deallocate(android.app.Activity screen, int reason) {
        // The reasons dialog must be the latest one when this runs, so the caller taps its
        // deallocate control first.
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(reason).performClick();
        // Two confirmation dialogs follow the reason; each OK is tapped on whichever dialog is
        // latest, and idling the looper lets the next one be shown before the loop reads it.
        for (int i = 0; i < 2; i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deallocatesTheAcceptedBookingWithAReasonAndItLeavesTheLiveList() throws Exception {
        Live.store("BK803", "");
        // The booking must be on the live list before deallocation for its later absence to mean
        // anything.
        assertTrue(Live.liveKeys().contains("BK803"));
        AcceptedBookingActivity accepted = Robolectric.buildActivity(AcceptedBookingActivity.class).setup().get();
        accepted.findViewById(R.id.txtDeallocate).performClick();
        deallocate(accepted, R.id.tv_late_for_pi);

        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(accepted).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(Live.liveKeys().contains("BK803"));
        // After deallocation the server holds status 1 for the booking.
        assertEquals(1, Live.booking("BK803").getInt("status"));
    }

    /** Taps a view and returns the activity that the tap started. */
    static Intent tap(android.app.Activity screen, int id) {
        // Idling runs posted work so a start done after the click is caught; the result is null if
        // the tap started nothing.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void onTheWayNavigatesToThePickupCallsMessagesAndArrives() throws Exception {
        Live.store("BK804", "13");
        MainActivity main = main(null);
        assertTrue(shown(main) instanceof OnWayFragment);

        // The Waze and map intents both carry the pickup coordinates stored for BK804, each in its
        // own query form.
        Intent waze = tap(main, R.id.img_waze);
        assertEquals("com.waze", waze.getPackage());
        assertTrue(waze.getDataString(), waze.getDataString().contains("ll=51.5154,-0.1419"));
        assertTrue(tap(main, R.id.img_map).getDataString().contains("loc:51.5154,-0.1419"));
        assertEquals(ContactPassengersActivity.class.getName(), tap(main, R.id.wifi).getComponent().getClassName());
        // The message icon swaps MessageFragment into the same container, and linBackMap swaps
        // OnWayFragment back within the same activity.
        tap(main, R.id.imgMsg);
        assertTrue(shown(main) instanceof MessageFragment);
        tap(main, R.id.linBackMap);
        assertTrue(shown(main) instanceof OnWayFragment);

        main = main(null);
        main.findViewById(R.id.arrived_waiting).performClick();
        // main is reassigned above, so this effectively final copy is what the polling lambda
        // captures.
        MainActivity onTheWay = main;
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(onTheWay).getNextStartedActivity()) != null);
        assertEquals(14, Live.booking("BK804").getInt("status"));
        assertTrue(shown(main(next[0])) instanceof ArrivedWaitingFragment);
    }

    static void passes(long seconds) {
        // Advances the main looper's clock by the given seconds, running timers posted within that
        // span without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Intent next(android.app.Activity screen) throws InterruptedException {
        // Polls in real time until the screen starts an activity and returns that intent.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void arrivedAndWaitingTimesTheWaitTextsThePassengerAndBoardsThemWithTheWait() throws Exception {
        Live.store("BK806", "14");
        MainActivity main = main(null);
        // The timer runs 90 s, is paused for 60 s, then runs 30 s more, so the recorded wait is 90
        // + 30 = 120 s, the value checked at the end.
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
        // The package manager is given an app that resolves the smsto intent before the message
        // screens run.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(sms, app);
        MainActivity message = main(tap(main, R.id.imgMsg));
        // Opening the message screen from the arrived stage leaves Booking_Status_Value at "19",
        // and the new MainActivity shows ArrivedFragmentMessage.
        assertEquals("19", AppsContants.Booking_Status_Value);
        assertTrue(shown(message) instanceof ArrivedFragmentMessage);
        ((EditText) message.findViewById(R.id.editTextSMS)).setText("I am outside");
        Intent sent = tap(message, R.id.buttonSend);
        assertEquals("smsto:+447700900100", sent.getDataString());
        // The send tap starts an smsto intent to the passenger's number with the typed text in
        // "sms_body".
        assertEquals("I am outside", sent.getStringExtra("sms_body"));

        // The stage value is put back to "14" before the board action, since the message step left
        // it at "19".
        AppsContants.Booking_Status_Value = "14";
        main.findViewById(R.id.arrived_waiting).performClick();
        assertTrue(shown(main(next(main))) instanceof PassengerBoardFragment);
        assertEquals(15, Live.booking("BK806").getInt("status"));
        // The paused minute is excluded from the stored wait of 120 s.
        assertEquals(120, Live.booking("BK806").getInt("waiting_time"));
    }

    @Test
    public void passengerOnBoardTimesTheJobAndKeepsTheServersPaymentSummaryAtAboutToDrop() throws Exception {
        Live.store("BK808", "15");
        // TIMER_KEY is seeded with the current SystemClock.uptimeMillis value, the clock that
        // Robolectric advances along with the looper.
        Live.prefs().edit().putString("TIMER_KEY", "" + SystemClock.uptimeMillis()).commit();
        MainActivity main = main(null);
        TextView label = main.findViewById(R.id.txtReturnTimer);
        main.findViewById(R.id.imgPlay).performClick();
        // The label reads "Pause Timer" while running and "Resume Timer" while paused.
        assertEquals("Pause Timer", label.getText().toString());
        passes(45);
        main.findViewById(R.id.imgPause).performClick();
        assertEquals("Resume Timer", label.getText().toString());

        main.findViewById(R.id.txtAboutDrop).performClick();
        assertTrue(shown(main(next(main))) instanceof AboutDropFragment);
        assertEquals(16, Live.booking("BK808").getInt("status"));
        // timeWhenStopped holds negative milliseconds: a 45 s run gives -45000, and -45000 / 1000
        // = -45.
        assertEquals(-45, AppsContants.timeWhenStopped / 1000);
        SharedPreferences kept = Live.prefs();
        // The stored payment fields, joined with spaces, must read Cash, 45, Card, 10.00, Waiting,
        // 5.00 and then the label text "Resume Timer" kept under jobwaittime.
        assertEquals("Cash 45 Card 10.00 Waiting 5.00 Resume Timer", kept.getString("PAYMENT_MODE", "") + " "
                + kept.getString("AMOUNT_LEFT_CASH", "") + " " + kept.getString("TRANSACTION_TEXT_TYPE", "") + " "
                + kept.getString("TRANSACTION_TYPE_AMOUNT", "") + " " + kept.getString("EXTRA_TYPE_TEXT", "") + " "
                + kept.getString("EXTRA_AMOUNT", "") + " " + kept.getString("jobwaittime", ""));
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutToDropCompletesTheJobAndTheSummaryLeadsOnToRating() throws Exception {
        Live.store("BK809", "16");
        // Seeds the payment summary and wait label that the about-to-drop step leaves behind,
        // matching the values the previous test checks.
        Live.prefs().edit().putString("PAYMENT_MODE", "Cash").putString("AMOUNT_LEFT_CASH", "45")
                .putString("TRANSACTION_TEXT_TYPE", "Card").putString("TRANSACTION_TYPE_AMOUNT", "10.00")
                .putString("EXTRA_TYPE_TEXT", "Waiting").putString("EXTRA_AMOUNT", "5.00")
                .putString("jobwaittime", "Pause Timer").commit();
        // -45000 ms is the paused timer's value, which reaches the server as job_waiting_time 45.
        AppsContants.timeWhenStopped = -45000;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.4723);
        fix.setLongitude(-0.4887);
        ShadowLocationManager gps = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A GPS location is enabled and reported through the shadow LocationManager before
        // MainActivity is built.
        gps.simulateLocation(fix);
        MainActivity main = main(null);
        assertEquals("Resume Timer", text(main, R.id.txtReturnTimer));

        main.findViewById(R.id.txtComplete).performClick();
        // Completing starts a MainActivity whose own next start is the BookingCompleteDialog, read
        // without waiting once the new screen is set up.
        MainActivity completed = main(next(main));
        assertEquals(17, Live.booking("BK809").getInt("status"));
        assertEquals(45, Live.booking("BK809").getInt("job_waiting_time"));
        Intent shown = shadowOf(completed).getNextStartedActivity();
        BookingCompleteDialog summary = Robolectric.buildActivity(BookingCompleteDialog.class, shown).setup().get();
        // The summary fields are joined with "|" so one assertion covers payment mode, price,
        // credit line, extra charge line and the wait shown as 00:00:45.
        assertEquals("Cash|£ 40.00|£ 10.00 - Card|£ 5.00 - Waiting (Extra Charge)|Job Waiting Time-00:00:45",
                text(summary, R.id.txtPaymentMode) + "|" + text(summary, R.id.txtPrice) + "|" + text(summary, R.id.txtcredit)
                        + "|" + text(summary, R.id.txt_cash) + "|" + text(summary, R.id.txtJobWaitingTime));
        // Only the end of the customer line is checked, the cash amount of 45.
        assertTrue(text(summary, R.id.txt_customer).endsWith("£ 45"));

        summary.findViewById(R.id.txtComplete).performClick();
        // The summary's complete button shows a dialog whose rating button starts
        // RateThisJourneyActivity for the same booking.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_rating).performClick();
        Intent rate = shadowOf(summary).getNextStartedActivity();
        assertEquals(RateThisJourneyActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("BK809", rate.getStringExtra("booking_id"));
    }

    @Test
    public void ratingTheJourneySendsTheStarsAndReviewToTheServer() throws Exception {
        Live.store("BK810", "17");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateThisJourneyActivity.class).putExtra("booking_id", "BK810");
        RateThisJourneyActivity rate = Robolectric.buildActivity(RateThisJourneyActivity.class, intent).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.reviewEditText)).setText("Smooth and on time");
        rate.findViewById(R.id.tvSendReview).performClick();

        // The rating reply arrives asynchronously, so the test waits for a dialog, then checks its
        // detail text.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(rate.getString(R.string.rated_successfully),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail)).getText().toString());
        JSONObject stored = Live.booking("BK810");
        // The server keeps the star count as "4.0" from setRating(4), with the review text
        // unchanged.
        assertEquals("4.0 Smooth and on time", stored.getString("rating") + " " + stored.getString("review_content"));
    }

    @Test
    public void callsThePassengerThroughSinchAndHangingUpPostsTheCallRecord() throws Exception {
        Live.store("BK811", "13");
        SinchService service = Robolectric.buildService(SinchService.class).create().get();
        // Binding to SinchService in this test hands back the binder of the service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SinchService.class), service.onBind(null));
        ContactPassengersActivity contact = Robolectric.buildActivity(ContactPassengersActivity.class).setup().get();
        assertEquals("Ann Lee", text(contact, R.id.txtPassengerName));
        // The first tap on arrived_waiting finishes this screen; the call intent is read from a
        // second instance built afterwards.
        contact.findViewById(R.id.arrived_waiting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contact.isFinishing());
        contact = Robolectric.buildActivity(ContactPassengersActivity.class).setup().get();
        CallInProgressActivity call = Robolectric.buildActivity(CallInProgressActivity.class,
                tap(contact, R.id.arrived_waiting)).setup().get();
        assertEquals("BK811", text(call, R.id.txtBookingKey));

        // Four seconds of looper time pass, then the test waits in real time for the duration
        // label to read 00:01.
        passes(4);
        Backend.waitFor(() -> text(call, R.id.callDuration).equals("00:01"));
        AudioManager audio = call.getSystemService(AudioManager.class);
        call.findViewById(R.id.muteDisable).performClick();
        call.findViewById(R.id.spekarDisable).performClick();
        // The mute and speaker taps act on the system AudioManager, not only on the icons.
        assertTrue(audio.isMicrophoneMute() && audio.isSpeakerphoneOn());
        assertEquals(View.VISIBLE, call.findViewById(R.id.mute).getVisibility());

        call.findViewById(R.id.linEndConversation).performClick();
        // Live.booking throws checked exceptions, which the condition lambda rethrows as
        // AssertionError; polling ends when exactly one call record exists.
        Backend.waitFor(() -> {
            try {
                return Live.booking("BK811").getJSONArray("voip_records").length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject record = Live.booking("BK811").getJSONArray("voip_records").getJSONObject(0);
        // The record's start time must be two digits, a colon and two digits, and the call must be
        // marked connected; the record is printed on failure.
        assertTrue(record.toString(), record.getString("call_start_time").matches("\\d\\d:\\d\\d") && record.getBoolean("call_connected"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void meetAndGreetBoardShowsThePassengersName() throws Exception {
        Live.store("BK806", "14");
        MainActivity main = main(null);
        // The meet-and-greet button starts MeetandGreetActivity, which shows the passenger's full
        // name.
        MeetandGreetActivity board = Robolectric.buildActivity(MeetandGreetActivity.class, tap(main, R.id.meetAndGreet)).setup().get();
        assertEquals("Ann Lee", text(board, R.id.nameTv));
    }

    @Test
    public void deallocatesFromEachLiveScreenWithItsReasonAndTheBookingLeavesTheLiveList() throws Exception {
        // Each row gives the booking key, the stage value stored, and the id name of that stage's
        // deallocate control; reasons[i] pairs a reason with each row.
        String[][] cases = {{"BK812", "13", "txtDeallocate"}, {"BK813", "14", "txtDellocate"}, {"BK814", "15", "txtCancel"}};
        int[] reasons = {R.id.tv_late_for_pi, R.id.tv_no_longer_a, R.id.tv_car_broke_d};
        for (int i = 0; i < cases.length; i++) {
            Live.store(cases[i][0], cases[i][1]);
            MainActivity main = main(null);
            // The control's id is looked up by name at run time, since each stage screen names it
            // differently.
            main.findViewById(main.getResources().getIdentifier(cases[i][2], "id", main.getPackageName())).performClick();
            deallocate(main, reasons[i]);
            assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
            // Deallocation clears Booking_Status_Value to "" and returns to MainActivity.
            assertEquals("", AppsContants.Booking_Status_Value);
            assertFalse(Live.liveKeys().contains(cases[i][0]));
        }
    }
}

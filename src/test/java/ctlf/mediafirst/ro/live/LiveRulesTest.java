/*
 * Robolectric tests for the live-job screens, run against a Backend started once for the class
 * after Live.store has been called with a booking key and a second string. Every test builds an
 * activity from that state, clicks its views, and checks the dialogs, toasts and started
 * activities that result, or the booking as read back through Live.booking. Some checks read
 * static fields the screens write, such as AppsContants.Booking_Status_Value and
 * BookingActivity.status, so what a screen leaves in them is part of what is tested.
 */
package ctlf.mediafirst.ro.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AcceptedBookingActivity;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.activity.BookingCompleteDialog;
import ctlf.mediafirst.ro.activity.CallInProgressActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.RateThisJourneyActivity;
import ctlf.mediafirst.ro.activity.SocketAcceptedBookingActivity;
import ctlf.mediafirst.ro.viopcalling.SinchService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules, branches and error paths that the live-job screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before all tests in the class, so they share one Backend rather than starting
        // one each.
        Backend.start();
    }

    @Test
    public void aJobMoreThanThreeHoursAwayCannotBeStarted() throws Exception {
        // For BK802 the start click must be refused with the you_can_onl warning rather than
        // opening another screen.
        Live.store("BK802", "");
        AcceptedBookingActivity accepted = Robolectric.buildActivity(AcceptedBookingActivity.class).setup().get();
        accepted.findViewById(R.id.txtStartJob).performClick();
        // The latest dialog is taken as the warning, and its detail text is compared with the
        // string resource rather than a literal, so rewording the resource does not break the
        // check.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(accepted.getString(R.string.you_can_onl), ((TextView) warning.findViewById(R.id.tv_detail)).getText().toString());
        warning.findViewById(R.id.tv_ok).performClick();
        // Idling the main looper runs any work left pending by the tv_ok click before the dialog
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must be closed and still be the latest one, so dismissing the warning opens
        // no second dialog.
        assertTrue(!warning.isShowing() && ShadowDialog.getLatestDialog() == warning);
        assertNull(shadowOf(accepted).getNextStartedActivity());
        // The booking read back through Live.booking must report status 12 after the refused
        // start.
        assertEquals(12, Live.booking("BK802").getInt("status"));
    }

    @Test
    public void aPickupAddressEndingInItsPostCodeStillShows() throws Exception {
        Live.store("BK801", "");
        // The commit is synchronous, so the activity built on the next line already reads this
        // pickup address.
        Live.prefs().edit().putString("livesourceaddress", "10 High Street W1A 1AA").commit();
        AcceptedBookingActivity accepted = Robolectric.buildActivity(AcceptedBookingActivity.class).setup().get();
        // The expected text is the street part only, trailing space included, so the postcode at
        // the end is cut off while the rest of the address still shows.
        assertEquals("10 High Street ", ((TextView) accepted.findViewById(R.id.txtSourceAddress)).getText().toString());
    }

    @Test
    public void onlyTheFirstLiveRowOffersStartJob() throws Exception {
        Live.store("BK801", "");
        // Position 1 in the livepostion extra stands for a row after the first; for that row the
        // start control must be GONE, not merely invisible.
        Intent later = new Intent(RuntimeEnvironment.getApplication(), AcceptedBookingActivity.class).putExtra("livepostion", 1);
        AcceptedBookingActivity accepted = Robolectric.buildActivity(AcceptedBookingActivity.class, later).setup().get();
        assertEquals(View.GONE, accepted.findViewById(R.id.txtStartJob).getVisibility());
    }

    @Test
    public void theSocketAcceptedBookingShowsTheServersBookingAndReturnsToTheMap() throws Exception {
        Live.store("BK802", "13");
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), SocketAcceptedBookingActivity.class).putExtra("booking_key", "BK802");
        SocketAcceptedBookingActivity accepted = Robolectric.buildActivity(SocketAcceptedBookingActivity.class, offer).setup().get();
        TextView id = accepted.findViewById(R.id.txt_booking);
        // The booking id appears only after the server answers, so the test polls with
        // Backend.waitFor instead of checking straight after setup.
        Backend.waitFor(() -> id.getText().toString().equals("Booking ID: BK802"));
        // Once the id is shown the booking has been bound, so txt_AFTER can be checked without
        // waiting again.
        assertEquals("+20mins M&G (after landing)", ((TextView) accepted.findViewById(R.id.txt_AFTER)).getText().toString());
        accepted.findViewById(R.id.tvReturnToMap).performClick();
        // Returning to the map opens MainActivity and blanks the static Booking_Status_Value, so a
        // MainActivity built later starts with no job status.
        assertEquals(MainActivity.class.getName(), shadowOf(accepted).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppsContants.Booking_Status_Value);
    }

    @Test
    public void theMessageNeedsTextAndAnSmsApp() throws Exception {
        Live.store("BK806", "19");
        MainActivity message = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sending with an empty editTextSMS is refused with a toast before anything else is tried.
        message.findViewById(R.id.buttonSend).performClick();
        assertEquals("Please enter message..!", ShadowToast.getTextOfLatestToast());
        ((EditText) message.findViewById(R.id.editTextSMS)).setText("I am outside");
        message.findViewById(R.id.buttonSend).performClick();
        // With text present nothing can send it here, so the screen must show the unsupported
        // toast and start no activity.
        assertEquals("Your Phone does not support to send SMS", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(message).getNextStartedActivity());
    }

    /** The rating screen for the completed BK810, its review typed. */
    static RateThisJourneyActivity reviewed() throws Exception {
        // Both review tests start from this state, so they differ only in whether stars are set
        // and whether the screen is left before the reply.
        Live.store("BK810", "17");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateThisJourneyActivity.class).putExtra("booking_id", "BK810");
        RateThisJourneyActivity rate = Robolectric.buildActivity(RateThisJourneyActivity.class, intent).setup().get();
        ((EditText) rate.findViewById(R.id.reviewEditText)).setText("Fine");
        return rate;
    }

    @Test
    public void aReviewWithoutStarsIsNotSent() throws Exception {
        RateThisJourneyActivity rate = reviewed();
        rate.findViewById(R.id.tvSendReview).performClick();
        // With the rating bar left at zero the send stops at the toast, and no dialog may have
        // been opened at all.
        assertEquals("Please select rating", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReviewAnsweredAfterLeavingTheScreenShowsNoDialog() throws Exception {
        RateThisJourneyActivity rate = reviewed();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.tvSendReview).performClick();
        // Going back straight after sending means the reply arrives after the screen has been
        // left.
        rate.findViewById(R.id.go_back).performClick();
        // The progress view turning INVISIBLE marks the reply as handled; only after that does the
        // absence of a dialog prove the late answer was ignored.
        Backend.waitFor(() -> rate.findViewById(R.id.view_progress).getVisibility() == View.INVISIBLE);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWaitThatWasNeverPausedIsSentWhole() throws Exception {
        Live.store("BK811", "14");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LiveJobTest.passes(75) lets 75 pass on the waiting clock with no pause taken in between.
        LiveJobTest.passes(75);
        main.findViewById(R.id.arrived_waiting).performClick();
        LiveJobTest.next(main);
        // The full 75 must reach the server as waiting_time, so a wait that was never paused is
        // sent as it was counted.
        assertEquals(75, Live.booking("BK811").getInt("waiting_time"));
    }

    @Test
    public void aCallScreenForAnUnknownCallCloses() throws Exception {
        Live.store("BK811", "13");
        // The service is built here and its binder is registered for SinchService's component, so
        // the call screen binds to this instance when it starts.
        SinchService service = Robolectric.buildService(SinchService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), SinchService.class), service.onBind(null));
        // A CALL_ID the service knows nothing of must make the screen finish during setup instead
        // of showing a call.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CallInProgressActivity.class).putExtra("CALL_ID", "no-such-call");
        CallInProgressActivity call = Robolectric.buildActivity(CallInProgressActivity.class, unknown).setup().get();
        assertTrue(call.isFinishing());
    }

    @Test
    public void confirmingTheSummaryOpensTheIncomingBookings() throws Exception {
        Live.store("BK809", "17");
        BookingCompleteDialog summary = Robolectric.buildActivity(BookingCompleteDialog.class).setup().get();
        summary.findViewById(R.id.txtComplete).performClick();
        // txtComplete raises a confirmation dialog, and its button_ok is what the test clicks to
        // go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertEquals(BookingActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
        // The bookings screen is opened with the static BookingActivity.status set to "0", and the
        // summary screen finishes.
        assertEquals("0", BookingActivity.status);
        assertTrue(summary.isFinishing());
    }
}

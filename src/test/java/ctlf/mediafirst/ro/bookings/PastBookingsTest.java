/*
 * Tests the Completed and Cancelled tabs of BookingActivity and the detail screens their rows
 * open. tab builds BookingActivity, taps the given tab and waits for the seeded 10 High Street
 * row. openFirst clears earlier intents, taps that row and returns the intent it started.
 * cancelled builds the cancelled-booking details and waits until the server's data fills the lead
 * passenger. The adapters' static click flags are set before each test because they outlive every
 * activity.
 */
package ctlf.mediafirst.ro.bookings;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.activity.CompletedBookingActivity;
import ctlf.mediafirst.ro.activity.RateThisJourneyActivity;
import ctlf.mediafirst.ro.activity.SocketCancelBookingDetailsActivity;
import ctlf.mediafirst.ro.adapter.CancelBookingAdapter;
import ctlf.mediafirst.ro.adapter.CompleteBookingAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PastBookingsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class; both tests read the same seeded past bookings.
        Backend.start();
    }

    @Before
    public void login() {
        Bookings.signIn();
        // As in a new process: the lists' one-screen-at-a-time flags start open.
        CompleteBookingAdapter.OnClickOnItem = true;
        CancelBookingAdapter.OnClickOnItem = true;
    }

    static BookingActivity tab(int tabId) throws Exception {
        // status is static and read when the activity is built, so it is cleared before the tab is
        // chosen.
        BookingActivity.status = "";
        BookingActivity tabs = Robolectric.buildActivity(BookingActivity.class).setup().get();
        tabs.findViewById(tabId).performClick();
        ListView list = tabs.findViewById(R.id.listView);
        // Both tabs list a booking at 10 High Street, so one wait serves either tab.
        Backend.waitFor(() -> Bookings.rows(list).contains("10 High Street"));
        return tabs;
    }

    static Intent openFirst(BookingActivity tabs) {
        // Drops intents left by earlier taps so the one returned belongs to this tap.
        shadowOf(tabs).clearNextStartedActivities();
        Bookings.row(tabs.findViewById(R.id.listView), "10 High Street").findViewById(R.id.linCompleteBooking).performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    static SocketCancelBookingDetailsActivity cancelled(Intent intent) throws Exception {
        SocketCancelBookingDetailsActivity details = Robolectric.buildActivity(SocketCancelBookingDetailsActivity.class, intent).setup().get();
        TextView lead = details.findViewById(R.id.txtLeadPassengerName);
        // The details are fetched after the screen starts, so the wait holds until Uma appears in
        // the lead passenger name.
        Backend.waitFor(() -> lead.getText().toString().contains("Uma"));
        return details;
    }

    @Test
    public void completedDetailsLeadToRatingAndCancelledDetailsComeFromTheServer() throws Exception {
        BookingActivity tabs = tab(R.id.lay_completed);
        CompletedBookingActivity completed = Robolectric.buildActivity(CompletedBookingActivity.class, openFirst(tabs)).setup().get();
        assertTrue(Bookings.text(completed.getWindow().getDecorView()).contains("Ian"));
        // The rating bar starts RateThisJourneyActivity for the completed booking, BK401.
        completed.findViewById(R.id.ratingBar).performClick();
        Intent rate = shadowOf(completed).getNextStartedActivity();
        assertEquals(RateThisJourneyActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("BK401", rate.getStringExtra("booking_id"));

        tabs = tab(R.id.lay_cancelled);
        // Shah, like Uma, arrives only with the server's copy of the cancelled booking.
        SocketCancelBookingDetailsActivity details = cancelled(openFirst(tabs));
        assertTrue(Bookings.text(details.getWindow().getDecorView()).contains("Shah"));
    }

    @Test
    public void aCancelledBookingOpensAgainAfterGoingBack() throws Exception {
        BookingActivity tabs = tab(R.id.lay_cancelled);
        SocketCancelBookingDetailsActivity details = cancelled(openFirst(tabs));
        // After go_back, a second tap on the same row must still start the details, again for
        // BK501.
        details.findViewById(R.id.go_back).performClick();
        assertEquals("BK501", openFirst(tabs).getStringExtra("booking_key"));
    }
}

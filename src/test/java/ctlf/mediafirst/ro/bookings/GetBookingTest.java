/*
 * Covers the Get Booking tab of BookingActivity: listing bookings by date filter, opening one,
 * assigning it and skipping it. getBookingTab builds BookingActivity, switches to Get Booking and
 * waits for the first list. filtered opens the filter picker, taps one of its rows and waits for
 * the server's new list. open taps a listed row and builds the details screen from the intent that
 * BookingActivity started. Rows are matched by the masked post codes the backend serves, such as
 * "CB1 ***".
 */
package ctlf.mediafirst.ro.bookings;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.activity.BookingConfirmationActivity;
import ctlf.mediafirst.ro.activity.GetBookingDetailsActivity;
import ctlf.mediafirst.ro.activity.MesageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetBookingTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class; later tests see the bookings earlier ones assigned.
        Backend.start();
    }

    @Before
    public void login() {
        // Restores the stored login before each test.
        Bookings.signIn();
    }

    /** Opens Get Booking, picks the filter row (0 today, 1 linked, 2 next 7 days, 3 next 30 days), returns the list's rows. */
    static String filtered(BookingActivity tabs, int filter) throws Exception {
        // Tapping the status filter shows the picker. Idling the main looper lets its RecyclerView
        // lay out its rows, so getChildAt has rows to return.
        tabs.findViewById(R.id.lay_status_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = tabs.findViewById(R.id.recyl_booking_filter);
        // loaded then waits, because the screen detaches the list's adapter while it asks the
        // server.
        filters.getChildAt(filter).performClick();
        return Bookings.loaded(tabs.findViewById(R.id.listView));
    }

    static BookingActivity getBookingTab() throws Exception {
        // status is a static field read when BookingActivity is built, so it is set first. Other
        // helpers leave it at "0" or "1".
        BookingActivity.status = "";
        BookingActivity tabs = Robolectric.buildActivity(BookingActivity.class).setup().get();
        tabs.findViewById(R.id.lay_get_booking).performClick();
        // Returns only after the default range has loaded, so callers start from the server's
        // answer.
        Bookings.loaded(tabs.findViewById(R.id.listView));
        return tabs;
    }

    static GetBookingDetailsActivity open(BookingActivity tabs, String shown) {
        // row returns null when no row shows the text, so a missing booking fails here with a
        // NullPointerException.
        Bookings.row(tabs.findViewById(R.id.listView), shown).findViewById(R.id.parent_layout).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        return Robolectric.buildActivity(GetBookingDetailsActivity.class, next).setup().get();
    }

    @Test
    public void assignSendsTheRequestAndShowsTheServersAnswer() throws Exception {
        BookingActivity tabs = getBookingTab();
        assertTrue(filtered(tabs, 2).contains("CB1 ***"));
        GetBookingDetailsActivity details = open(tabs, "CB1 ***");
        assertTrue(Bookings.text(details.getWindow().getDecorView()).contains("CB1 ***"));

        // Assign opens BookingConfirmationActivity. Confirming sends the request, and the message
        // screen starts only after the server answers, hence the polling next rather than a single
        // getNextStartedActivity.
        details.findViewById(R.id.assign_bkng_text).performClick();
        Intent confirm = shadowOf(details).getNextStartedActivity();
        BookingConfirmationActivity confirmation = Robolectric.buildActivity(BookingConfirmationActivity.class, confirm).setup().get();
        confirmation.findViewById(R.id.confirm_txt).performClick();
        Intent result = IncomingRequestTest.next(confirmation);
        MesageActivity message = Robolectric.buildActivity(MesageActivity.class, result).setup().get();
        assertEquals("Booking request sent, check your INCOMING booking list.",
                ((TextView) message.findViewById(R.id.tv_Message)).getText().toString());
        // The assigned booking now waits among the driver's incoming requests.
        assertTrue(IncomingRequestTest.tab("0").contains("1 Hills Road"));
    }

    @Test
    public void filtersAskForTheirDayRangesAndLinkedBookings() throws Exception {
        BookingActivity tabs = getBookingTab();
        TextView status = tabs.findViewById(R.id.tv_status_value);
        // getBookingTab has already waited for the Today list, so it is read directly.
        String today = Bookings.rows(tabs.findViewById(R.id.listView));
        assertEquals("Today", status.getText().toString());
        // The asserts tie each range to its own bookings: RH6 shows only under Next 7 Days, CM24
        // only under Next 30 Days, TW9 under Linked, and KT1 in neither day range.
        assertFalse(today.contains("RH6") || today.contains("CM24"));

        String week = filtered(tabs, 2);
        assertEquals("Next 7 Days", status.getText().toString());
        assertTrue(week.contains("RH6 ***"));
        assertFalse(week.contains("CM24") || week.contains("KT1"));

        String month = filtered(tabs, 3);
        assertEquals("Next 30 Days", status.getText().toString());
        assertTrue(month.contains("CM24 ***"));
        assertFalse(month.contains("RH6") || month.contains("KT1"));

        String linked = filtered(tabs, 1);
        assertEquals("Linked", status.getText().toString());
        System.out.println("LINKED " + linked);
        assertTrue(linked.contains("TW9"));
        assertFalse(linked.contains("RH6") || linked.contains("CM24"));
    }

    @Test
    public void skipAndTheCountdownCloseTheDetailsWithoutTakingTheBooking() throws Exception {
        BookingActivity tabs = getBookingTab();
        // Loads the 7-day range so the RH6 row is present to tap.
        filtered(tabs, 2);
        GetBookingDetailsActivity details = open(tabs, "RH6 ***");
        // Skip finishes the details at once.
        details.findViewById(R.id.cancel_bkng_text).performClick();
        assertTrue(details.isFinishing());

        details = open(tabs, "RH6 ***");
        // The countdown runs on main-looper time. The screen is still open after 25 seconds and
        // finished after 25 + 6 = 31, so it closes itself somewhere in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertFalse(details.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(details.isFinishing());
        // Neither way takes the booking, so RH6 is still offered in the 7-day list.
        assertTrue(filtered(tabs, 2).contains("RH6 ***"));
    }
}

/*
 * Walks the booking screen's tabs: status "0" first, then live, get-booking, completed and
 * cancelled. It waits for each tab to load the server's rows, then taps a row in each and checks
 * which screen it starts. open reads the started screen back from Robolectric's record of started
 * intents.
 */
package ctlf.mediafirst.ro.bookings;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTabsTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void login() {
        Bookings.signIn();
    }

    /** Taps the row that shows the text (on its view with the given id) and returns the screen it starts. */
    static String open(BookingActivity screen, ListView list, String shown, int id) {
        // Finds the row that shows the text and taps the given child view, because each tab's rows
        // take taps on a different view.
        Bookings.row(list, shown).findViewById(id).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The short class name is relative to the app package, hence the leading dot in the
        // expected values.
        return next.getComponent().getShortClassName();
    }

    @Test
    public void tabsListTheServersBookingsAndRowsOpenTheirDetails() throws Exception {
        // The static status picks the tab the screen opens on, so it is set before the screen is
        // built.
        BookingActivity.status = "0";
        BookingActivity screen = Robolectric.buildActivity(BookingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        Backend.waitFor(() -> Bookings.rows(list).contains("10 High Street"));
        // Splitting on the address and subtracting one counts its matches, so this asserts the row
        // is listed once.
        assertEquals(1, Bookings.rows(list).split("10 High Street").length - 1);
        assertEquals(".activity.IncomingBookingRequestDetails", open(screen, list, "10 High Street", R.id.line_incoming_Booking));

        screen.findViewById(R.id.lay_live).performClick();
        Backend.waitFor(() -> Bookings.rows(list).contains("8 Bridge Street"));
        // A live booking opens MainActivity rather than a details screen.
        assertEquals(".activity.MainActivity", open(screen, list, "8 Bridge Street", R.id.linCompleteBooking));

        screen.findViewById(R.id.lay_get_booking).performClick();
        // Get-booking rows show the post code masked.
        Backend.waitFor(() -> Bookings.rows(list).contains("KT1 ***"));
        assertEquals(".activity.GetBookingDetailsActivity", open(screen, list, "KT1 ***", R.id.parent_layout));

        screen.findViewById(R.id.lay_completed).performClick();
        Backend.waitFor(() -> Bookings.rows(list).contains("10 High Street"));
        // The same address appears again in the completed and cancelled tabs, and each tab opens
        // its own screen.
        assertEquals(".activity.CompletedBookingActivity", open(screen, list, "10 High Street", R.id.linCompleteBooking));

        screen.findViewById(R.id.lay_cancelled).performClick();
        Backend.waitFor(() -> Bookings.rows(list).contains("10 High Street"));
        assertEquals(".activity.SocketCancelBookingDetailsActivity", open(screen, list, "10 High Street", R.id.linCompleteBooking));
    }
}

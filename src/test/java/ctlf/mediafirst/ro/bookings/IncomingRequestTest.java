/*
 * Tests what the driver can do with a request on the Incoming tab: accept it, decline it or let it
 * run out. openRequest taps the request's row and builds its details screen. tab builds
 * BookingActivity for a status and returns its loaded rows. next waits for the activity a screen
 * starts once the server has answered. The other booking tests reuse all three helpers. Each test
 * uses its own Mill Lane address, because the backend keeps state across the class.
 */
package ctlf.mediafirst.ro.bookings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.activity.IncomingBookingRequestDetails;
import ctlf.mediafirst.ro.activity.MainActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingRequestTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void login() {
        Bookings.signIn();
    }

    /** Opens the Incoming tab and taps the row of the booking picked up at the address. */
    static IncomingBookingRequestDetails openRequest(String address) throws Exception {
        return Bookings.openIncoming(address, IncomingBookingRequestDetails.class);
    }

    /** The rows of the tab that BookingActivity opens for the status ("0" incoming, "1" live). */
    static String tab(String status) throws Exception {
        // The static status is read when the activity is built, so it must be set before the
        // build.
        BookingActivity.status = status;
        BookingActivity tabs = Robolectric.buildActivity(BookingActivity.class).setup().get();
        return Bookings.loaded(tabs.findViewById(R.id.listView));
    }

    static Intent next(Activity activity) throws Exception {
        // A one-element array lets the lambda return the intent it polled, since captured locals
        // must be effectively final. getNextStartedActivity consumes what it returns, so the
        // intent has to be kept from the same call that tested it.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void acceptMovesTheRequestToLive() throws Exception {
        IncomingBookingRequestDetails request = openRequest("1 Mill Lane");
        // The details show the booking ID, BK701 for 1 Mill Lane.
        assertTrue(Bookings.text(request.getWindow().getDecorView()).contains("BK701"));
        // Accepting returns to BookingActivity and puts the booking on the live tab.
        request.findViewById(R.id.rel_accept_job).performClick();
        assertEquals(BookingActivity.class.getName(), next(request).getComponent().getClassName());
        assertTrue(tab("1").contains("1 Mill Lane"));
    }

    @Test
    public void declineHandsTheRequestBack() throws Exception {
        IncomingBookingRequestDetails request = openRequest("2 Mill Lane");
        // Decline starts MainActivity and finishes the details, and the request leaves the
        // incoming list.
        request.findViewById(R.id.rel_decline).performClick();
        assertEquals(MainActivity.class.getName(), next(request).getComponent().getClassName());
        assertTrue(request.isFinishing());
        assertFalse(tab("0").contains("2 Mill Lane"));
    }

    @Test
    public void anUnansweredRequestIsDeclinedAfterThirtySeconds() throws Exception {
        IncomingBookingRequestDetails request = openRequest("3 Mill Lane");
        // After 29 seconds of main-looper time nothing has started and the request is still
        // incoming. One more second, 30 in all, declines it just as a tap would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertNull(shadowOf(request).getNextStartedActivity());
        assertTrue(tab("0").contains("3 Mill Lane"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), next(request).getComponent().getClassName());
        assertFalse(tab("0").contains("3 Mill Lane"));
    }
}

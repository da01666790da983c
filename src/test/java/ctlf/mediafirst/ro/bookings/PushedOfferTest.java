/*
 * Tests offers the office pushes to the driver over the app's socket, and the alert screen that
 * announces them. pushed starts LocationService, sends the offer through the backend console until
 * the app starts SocketMessageActivity, and builds that alert. Each offer test then taps Okay,
 * follows the screen it opens and accepts the booking, checking the result on the incoming or live
 * tab through IncomingRequestTest.tab. The last test builds the alert straight from event payloads
 * and checks which screen each event code opens and which status it leaves in BookingActivity.
 */
package ctlf.mediafirst.ro.bookings;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.activity.NewsDetailsActivity;
import ctlf.mediafirst.ro.activity.SocketAcceptedBookingActivity;
import ctlf.mediafirst.ro.activity.SocketAsapBookingActivity;
import ctlf.mediafirst.ro.activity.SocketAvaliableRequestActivity;
import ctlf.mediafirst.ro.activity.SocketIncomingBookingDetails;
import ctlf.mediafirst.ro.activity.SocketMessageActivity;
import ctlf.mediafirst.ro.service.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushedOfferTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class; each test pushes a different booking so earlier acceptances don't
        // interfere.
        Backend.start();
    }

    @Before
    public void login() {
        Bookings.signIn();
    }

    /**
     * Starts LocationService as the screens do after a login (it opens the socket and subscribes),
     * then has the office offer the booking until the app's alert comes up.
     */
    static SocketMessageActivity pushed(String offer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service and runs its start command, as the system would.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Intent[] alert = new Intent[1];
        // Counts the polls: the offer is sent on polls 0, 50, 100 and so on, because the first one
        // may go out before the socket has subscribed.
        int[] tries = {0};
        Backend.waitFor(() -> {
            if (tries[0]++ % 50 == 0) {
                Backend.console(offer);
            }
            // The alert is started from the application context, so it is read from the
            // application's shadow, not from an activity.
            return (alert[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        // The first screen started must be the alert; any other screen fails here.
        assertEquals(SocketMessageActivity.class.getName(), alert[0].getComponent().getClassName());
        return Robolectric.buildActivity(SocketMessageActivity.class, alert[0]).setup().get();
    }

    @Test
    public void anAllocatedBookingPushedByTheOfficeIsAcceptedFromItsAlert() throws Exception {
        SocketMessageActivity alert = pushed("offer BK711 10");
        // BK711 is announced as an allocation, and Okay opens the incoming details. Those fill in
        // from the server, so the wait looks for the ID.
        assertEquals("New booking BK711 has been allocated to you.", ((TextView) alert.findViewById(R.id.tvMessage)).getText().toString());
        alert.findViewById(R.id.btnOkay).performClick();
        Intent open = shadowOf(alert).getNextStartedActivity();
        SocketIncomingBookingDetails details = Robolectric.buildActivity(SocketIncomingBookingDetails.class, open).setup().get();
        Backend.waitFor(() -> Bookings.text(details.getWindow().getDecorView()).contains("BK711"));
        details.findViewById(R.id.rel_accept_job).performClick();
        // Accepting returns to BookingActivity and moves the booking to the live tab.
        assertEquals(BookingActivity.class.getName(), IncomingRequestTest.next(details).getComponent().getClassName());
        assertTrue(IncomingRequestTest.tab("1").contains("1 Park Row"));
    }

    @Test
    public void aPushedBroadcastIsAcceptedOnItsScreen() throws Exception {
        SocketMessageActivity alert = pushed("offer BK713 20");
        alert.findViewById(R.id.btnOkay).performClick();
        Intent open = shadowOf(alert).getNextStartedActivity();
        // BK713 opens the broadcast screen. Accepting goes through the same yes/no dialog and
        // result text as in BroadcastOfferTest.
        assertEquals(SocketAvaliableRequestActivity.class.getName(), open.getComponent().getClassName());
        SocketAvaliableRequestActivity offer = Robolectric.buildActivity(SocketAvaliableRequestActivity.class, open).setup().get();
        Backend.waitFor(() -> Bookings.text(offer.getWindow().getDecorView()).contains("3 Park Row"));
        offer.findViewById(R.id.txtAvailable).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals("Booking with ID BK713 was updated", BroadcastOfferTest.resultText());
        assertTrue(IncomingRequestTest.tab("1").contains("3 Park Row"));
    }

    @Test
    public void aPushedAsapRequestIsAcceptedOnItsScreen() throws Exception {
        SocketMessageActivity alert = pushed("offer BK712 15");
        alert.findViewById(R.id.btnOkay).performClick();
        Intent open = shadowOf(alert).getNextStartedActivity();
        // BK712 opens the ASAP screen. Assign and yes send the request, and once the close_text
        // dialog is reached the booking shows on the incoming tab.
        assertEquals(SocketAsapBookingActivity.class.getName(), open.getComponent().getClassName());
        SocketAsapBookingActivity offer = Robolectric.buildActivity(SocketAsapBookingActivity.class, open).setup().get();
        Backend.waitFor(() -> Bookings.text(offer.getWindow().getDecorView()).contains("2 Park Row"));
        offer.findViewById(R.id.assign_bkng_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        AsapOfferTest.dialogWith(R.id.close_text);
        assertTrue(IncomingRequestTest.tab("0").contains("2 Park Row"));
    }

    /** The alert's button for each event code: the screen it opens and the tab BookingActivity is told to show. */
    @Test
    public void theAlertRoutesEachEventToItsScreen() {
        // Each case holds the alert's JSON data, the screen Okay must start, and the status
        // BookingActivity must be given, or null where none is checked. For example, event 26 must
        // open BookingActivity with status "3", and event 80 with status "1".
        String[][] cases = {
                {"{\"event\":27,\"booking\":\"BK201\"}", SocketAcceptedBookingActivity.class.getName(), null},
                {"{\"event\":26,\"message\":\"A linked booking is available.\"}", BookingActivity.class.getName(), "3"},
                {"{\"event\":50,\"booking\":\"BK401\"}", BookingActivity.class.getName(), "4"},
                {"{\"event\":80,\"booking\":\"BK202\"}", BookingActivity.class.getName(), "1"},
                {"{\"event\":70,\"news\":{\"id\":1}}", NewsDetailsActivity.class.getName(), null},
        };
        for (String[] c : cases) {
            // Clearing the static status before each case stops a value left by the previous case
            // from passing the check.
            BookingActivity.status = "";
            Intent data = new Intent(RuntimeEnvironment.getApplication(), SocketMessageActivity.class).putExtra("data", c[0]);
            SocketMessageActivity alert = Robolectric.buildActivity(SocketMessageActivity.class, data).setup().get();
            alert.findViewById(R.id.btnOkay).performClick();
            // The payload is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(c[0], c[2], BookingActivity.status);
            }
            assertTrue(alert.isFinishing());
        }
        // Event 99 has no route of its own: the alert shows the payload's message, and Okay
        // finishes the alert.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), SocketMessageActivity.class)
                .putExtra("data", "{\"event\":99,\"booking\":\"BK101\",\"message\":\"Booking BK101 has changed.\"}");
        SocketMessageActivity alert = Robolectric.buildActivity(SocketMessageActivity.class, unknown).setup().get();
        assertEquals("Booking BK101 has changed.", ((TextView) alert.findViewById(R.id.tvMessage)).getText().toString());
        alert.findViewById(R.id.btnOkay).performClick();
        assertTrue(alert.isFinishing());
    }
}

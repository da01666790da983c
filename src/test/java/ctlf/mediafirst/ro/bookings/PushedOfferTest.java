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

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;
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
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Intent[] alert = new Intent[1];
        int[] tries = {0};
        Backend.waitFor(() -> {
            if (tries[0]++ % 50 == 0) {
                Backend.console(offer);
            }
            return (alert[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(SocketMessageActivity.class.getName(), alert[0].getComponent().getClassName());
        return Robolectric.buildActivity(SocketMessageActivity.class, alert[0]).setup().get();
    }

    @Test
    public void anAllocatedBookingPushedByTheOfficeIsAcceptedFromItsAlert() throws Exception {
        SocketMessageActivity alert = pushed("offer BK711 10");
        assertEquals("New booking BK711 has been allocated to you.", ((TextView) alert.findViewById(R.id.tvMessage)).getText().toString());
        alert.findViewById(R.id.btnOkay).performClick();
        Intent open = shadowOf(alert).getNextStartedActivity();
        SocketIncomingBookingDetails details = Robolectric.buildActivity(SocketIncomingBookingDetails.class, open).setup().get();
        Backend.waitFor(() -> Bookings.text(details.getWindow().getDecorView()).contains("BK711"));
        details.findViewById(R.id.rel_accept_job).performClick();
        assertEquals(BookingActivity.class.getName(), IncomingRequestTest.next(details).getComponent().getClassName());
        assertTrue(IncomingRequestTest.tab("1").contains("1 Park Row"));
    }
}

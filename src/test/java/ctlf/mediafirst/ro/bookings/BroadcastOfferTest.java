/*
 * Drives the broadcast offer screen against the local backend. Each test opens one broadcast row
 * from the Incoming tab through Bookings.openIncoming, then accepts or declines it and checks the
 * server's answer and where the booking ends up. The backend starts once for the class and keeps
 * its state, so every test works on its own post code (BD1, BD2, BD3). resultText is shared with
 * PushedOfferTest.
 */
package ctlf.mediafirst.ro.bookings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AvaliableRequestActivity;
import ctlf.mediafirst.ro.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadcastOfferTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class, so bookings changed by one test stay changed for the next.
        Backend.start();
    }

    @Before
    public void login() {
        // Runs before each test, so each one starts with the seeded driver's login stored and dev
        // mode off.
        Bookings.signIn();
    }

    /** Taps the Incoming tab's broadcast row with the masked post code. */
    static AvaliableRequestActivity openOffer(String postCode) throws Exception {
        return Bookings.openIncoming(postCode, AvaliableRequestActivity.class);
    }

    /**
     * Polls until the latest dialog is the result dialog, the one with tv_ok, rather than the
     * yes/no confirmation shown before it. The server answers asynchronously, so the detail text
     * is read only after that.
     */
    static String resultText() throws Exception {
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail)).getText().toString();
    }

    @Test
    public void acceptAfterConfirmationTakesTheBroadcast() throws Exception {
        AvaliableRequestActivity offer = openOffer("BD1");
        // txtAvailable shows the confirmation; tv_yes on it sends the accept.
        offer.findViewById(R.id.txtAvailable).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals("Booking with ID BK706 was updated", resultText());
        // Dismissing the result sends the driver to MainActivity, and the booking now shows on the
        // live tab ("1").
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(IncomingRequestTest.tab("1").contains("1 Hall Ings"));
    }

    @Test
    public void declineHandsTheBroadcastBack() throws Exception {
        AvaliableRequestActivity offer = openOffer("BD2");
        offer.findViewById(R.id.btnDecline).performClick();
        assertEquals("You declined the broadcast.", resultText());
        assertFalse(IncomingRequestTest.tab("0").contains("BD2"));
    }

    @Test
    public void aGoneOfferShowsTheRefusal() throws Exception {
        AvaliableRequestActivity offer = openOffer("BD3");
        // Changes BK708 through the backend console while the BD3 screen is still open. The wait
        // until the incoming tab lists 3 Hall Ings makes sure the server has applied the change
        // before accept is tapped.
        Backend.console("offer BK708 10");
        Backend.waitFor(() -> {
            // tab throws a checked Exception, so the lambda rethrows it as an AssertionError that
            // fails the test.
            try {
                return IncomingRequestTest.tab("0").contains("3 Hall Ings");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        offer.findViewById(R.id.txtAvailable).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // The refusal comes as a plain AlertDialog, not the custom result dialog, and no screen is
        // started.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Broadcast expired or not found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(offer).getNextStartedActivity());

        offer.findViewById(R.id.btnDecline).performClick();
        // Keeps the accept's refusal so the wait returns only once the decline's own dialog is up.
        // Its message ends with a full stop, unlike the accept's.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("Broadcast expired or not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

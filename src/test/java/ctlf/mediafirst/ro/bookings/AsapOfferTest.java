/*
 * Checks the ASAP offer screen opened from the Incoming list. Accepting after the confirmation
 * makes the request the driver's booking, declining sends the refusal and shows the server's
 * reply, and an unanswered offer closes after thirty seconds. Each test signs in and sets a GPS
 * position first. Each also uses its own post code, because the server starts once for the whole
 * JVM and keeps what earlier tests changed.
 */
package ctlf.mediafirst.ro.bookings;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.activity.InstantBookingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsapOfferTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void login() {
        Bookings.signIn();
        // Sets the device position before any offer is opened.
        Bookings.gps(51.5074, -0.1278);
    }

    /** Taps the Incoming tab's ASAP row with the masked post code and shows the offer it opens. */
    static InstantBookingActivity openOffer(String postCode) throws Exception {
        InstantBookingActivity offer = Bookings.openIncoming(postCode, InstantBookingActivity.class);
        TextView pickup = offer.findViewById(R.id.source_postal_code);
        // The post code is shown masked, so only its start is compared.
        Backend.waitFor(() -> pickup.getText().toString().startsWith(postCode));
        return offer;
    }

    static Dialog dialogWith(int id) throws Exception {
        // Waits until the newest dialog is the one that holds this view, since an earlier dialog
        // may still be the latest.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptAfterConfirmationMakesTheRequestTheDriversBooking() throws Exception {
        InstantBookingActivity offer = openOffer("HG1");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The offer vibrates as soon as it is shown.
        assertTrue(shadowOf(vibrator).isVibrating());

        offer.findViewById(R.id.assigned_bkng_text).performClick();
        // The accept tap only asks for confirmation; the Yes button is what sends the acceptance.
        dialogWith(R.id.tv_yes).findViewById(R.id.tv_yes).performClick();
        Dialog accepted = dialogWith(R.id.close_text);
        assertEquals("Booking accepted, check your INCOMING booking list.",
                ((TextView) accepted.findViewById(R.id.msg_txt)).getText().toString());
        accepted.findViewById(R.id.close_text).performClick();
        assertEquals(BookingActivity.class.getName(), IncomingRequestTest.next(offer).getComponent().getClassName());
        // Once the first screen has started, running the looper must not start any other.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(offer).getNextStartedActivity());
        // The accepted booking's address now appears in the status "0" list.
        assertTrue(IncomingRequestTest.tab("0").contains("1 Kings Road"));
    }

    @Test
    public void declineTellsTheServerAndShowsItsMessage() throws Exception {
        InstantBookingActivity offer = openOffer("HG2");
        offer.findViewById(R.id.cancel_bkng_text).performClick();
        Dialog answer = dialogWith(R.id.text_message);
        assertEquals("You declined the request.", ((TextView) answer.findViewById(R.id.text_message)).getText().toString());
        answer.findViewById(R.id.tv_ok).performClick();
        assertEquals(BookingActivity.class.getName(), IncomingRequestTest.next(offer).getComponent().getClassName());
        // After the decline, the request is gone from that list.
        assertFalse(IncomingRequestTest.tab("0").contains("HG2"));
    }

    @Test
    public void anUnansweredOfferClosesAfterThirtySeconds() throws Exception {
        InstantBookingActivity offer = openOffer("W2");
        // Looper time is advanced rather than waited out: at 29 s the offer is still open, and at
        // 30 s it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(offer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(offer.isFinishing());
        // A timed-out request stays in the list, unlike a declined one.
        assertTrue(IncomingRequestTest.tab("0").contains("W2"));
    }
}

/*
 * Checks that a simulated GPS fix reaches LocationService's static position strings and sets the
 * distance shown on the ASAP offer for W2. Bookings.gps idles the main looper after the fix, so
 * the fields are set when it returns. The offer is opened again after the second fix so that its
 * distance comes from the new position.
 */
package ctlf.mediafirst.ro.bookings;

import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.InstantBookingActivity;
import ctlf.mediafirst.ro.service.LocationService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void login() {
        Bookings.signIn();
    }

    /** The GPS fix LocationService keeps is the driver's position on the ASAP offer: miles to the pickup. */
    @Test
    public void theGpsPositionGivesTheOffersDistanceToThePickup() throws Exception {
        Bookings.gps(51.5074, -0.1278);
        assertEquals("51.5074", LocationService.latString);
        assertEquals("-0.1278", LocationService.logString);
        InstantBookingActivity offer = AsapOfferTest.openOffer("W2");
        // The first fix puts the pickup 0.82 miles away, and the second fix puts it 36.22 miles
        // away.
        assertEquals("0.82", ((TextView) offer.findViewById(R.id.txtDistance_current)).getText().toString());

        Bookings.gps(51.4545, -0.9781);
        assertEquals("51.4545", LocationService.latString);
        offer = AsapOfferTest.openOffer("W2");
        assertEquals("36.22", ((TextView) offer.findViewById(R.id.txtDistance_current)).getText().toString());
    }
}

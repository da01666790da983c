package ctlf.mediafirst.ro.bookings;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.BookingActivity;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;

import static org.robolectric.Shadows.shadowOf;

/** The bookings tests' shared steps: the seeded driver's stored login, and reading list rows. */
final class Bookings {

    static final String KEY = "drv5key0a1b2c3d4";

    private Bookings() {
    }

    /**
     * Stores driver@example.com's login on the UK branch as LoginActivity does. The alert sound
     * (raw/oringz_w440) gets a stand-in media description, since Robolectric decodes no audio.
     */
    static void signIn() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Backend.storeLogin("5", KEY);
        Utility.DEV_MODE_STATUS = false;
    }

    /** Sets the phone's GPS position with LocationService running, as the README console's gps command does. */
    static void gps(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildService(LocationService.class).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under the view, joined by "|". */
    static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the Incoming tab, taps the row that shows the text and starts the screen it asks for. */
    static <T extends Activity> T openIncoming(String shown, Class<T> screen) throws Exception {
        BookingActivity.status = "0";
        BookingActivity tabs = Robolectric.buildActivity(BookingActivity.class).setup().get();
        ListView list = tabs.findViewById(R.id.listView);
        Backend.waitFor(() -> rows(list).contains(shown));
        row(list, shown).findViewById(R.id.line_incoming_Booking).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The list's row that shows the given text, or null. */
    static View row(ListView list, String shown) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the list's answer from the server (the screens detach the adapter while they ask). */
    static String loaded(ListView list) throws InterruptedException {
        Backend.waitFor(() -> list.getAdapter() != null);
        return rows(list);
    }

    /** All the list's rows' texts. */
    static String rows(ListView list) {
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) {
            return "";
        }
        shadowOf(list).populateItems();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(text(list.getChildAt(i))).append('\n');
        }
        return out.toString();
    }
}

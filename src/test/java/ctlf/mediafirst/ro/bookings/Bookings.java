package ctlf.mediafirst.ro.bookings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.other.Utility;

import static org.robolectric.Shadows.shadowOf;

/** The bookings tests' shared steps: the seeded driver's stored login, and reading list rows. */
final class Bookings {

    static final String KEY = "drv5key0a1b2c3d4";

    private Bookings() {
    }

    /** Stores driver@example.com's login on the UK branch as LoginActivity does. */
    static void signIn() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("id", "5")
                .putString("driverapikey", KEY).putString("branchname", "UK")
                .putString("domainselected", "https://uk1.branches.example/").commit();
        Utility.setSharedPreference(c, "driver_api_key_new", KEY);
        Utility.LIVE_UK_URL = "https://uk1.branches.example/";
        Utility.DEV_MODE_STATUS = false;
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

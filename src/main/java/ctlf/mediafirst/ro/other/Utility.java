package ctlf.mediafirst.ro.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import ctlf.mediafirst.ro.other.connectivity.base.ConnectivityProvider;

/**
 * Shared static state and helpers: the chosen hosts, the dev-mode flag, a second preference
 * store next to "MyPrefs", and a few view and network helpers.
 */
public class Utility {

    /**
     * True while the app talks to the dev hosts. Set from the "dev_status" preference and the
     * dev-mode switch on the login screen.
     */
    public static boolean DEV_MODE_STATUS = false;

    /**
     * The UK hosts come from the branch picked at login ("domainselected" and
     * "domainselected_dev"). Empty until then, and callers fall back to their fixed host.
     */
    public static String LIVE_UK_URL = "";
    public static String DEV_UK_URL = "";

    /**
     * The US hosts are not configurable; they are the US variants of the backend hosts.
     */
    public static String LIVE_US_URL = "https://us1.dispatch.example/";
    public static String DEV_US_URL = "https://devus1.dispatch.example/";

    /**
     * The booking tab BookingActivity opens when no status is given ("live", "Incoming", ...).
     */
    public static String accpectLiveBooking = "";

    /**
     * True while an incoming-offer screen is in front.
     */
    public static boolean vibrator_bool = false;

    /**
     * Name of the preference file behind getSharedPreferences/setSharedPreference.
     */
    private static final String PREFS_NAME = "UtilityPrefs";

    /**
     * Null, whitespace only and the text "null" (what JSONObject.getString gives for a JSON
     * null) all count as blank.
     */
    public static boolean isStringNullOrBlank(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    /**
     * Reads a String from Utility's own preference file. An absent key gives "".
     */
    public static String getSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static void setSharedPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Host for the branch: a branch name containing "UK" takes the UK hosts, anything else the
     * US hosts; dev mode picks the dev host. An empty UK host falls back to the fixed one.
     */
    public static String getBaseUrl(String branch) {
        if (branch != null && branch.contains("UK")) {
            if (DEV_MODE_STATUS) {
                return DEV_UK_URL == null || DEV_UK_URL.equals("") ? "https://dev.dispatch.example/" : DEV_UK_URL;
            }
            return LIVE_UK_URL == null || LIVE_UK_URL.equals("") ? "https://www.dispatch.example/" : LIVE_UK_URL;
        }
        return DEV_MODE_STATUS ? DEV_US_URL : LIVE_US_URL;
    }

    /**
     * Sets the ListView height to the sum of its rows and dividers, so the whole list shows
     * inside a ScrollView. Does nothing without an adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasInternet(ConnectivityProvider.NetworkState state) {
        return state.isConnected();
    }

    /**
     * Tells the user there is no internet connection. Needs an activity context.
     */
    public static void networkDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No internet connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}

package ctlf.mediafirst.ro.live;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.other.Utility;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the live job: the login of the seeded driver live@example.com (id 9) stored the
 * way LoginActivity stores it, one of its bookings stored the way LiveBookingAdapter stores a
 * tapped live row, and reads of the stand-in server's state.
 */
final class Live {

    static final String KEY = "drv9key6a7b8c9d0";

    private Live() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Stores the login and the booking {@code key} as the Live tab does, with live status
     * {@code status}; location is granted, as the splash screen asks.
     */
    static JSONObject store(String key, String status) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Utility.setSharedPreference(ctx, "driver_api_key_new", KEY);
        JSONObject b = booking(key);
        String at = b.getString("pick_up_date_time");
        prefs().edit()
                .putString("id", "9").putString("driverapikey", KEY).putString("branchname", "UK")
                .putString("domainselected", "https://www.driverhub.example/")
                .putString("firstnamekey", "Lou").putString("lastnamekey", "Live").putString("symbol", "£")
                .putString("livebookingdate", at)
                .putString("liveacceptedpickuptime", b.getString("pick_up_time"))
                .putString("livesourceaddress", b.getString("pick_up_address"))
                .putString("livedestaddress", b.getString("destination_address"))
                .putString("LIVE_ACCEPTED_PICKUP_POST_CODE", b.getString("pick_up_post_code"))
                .putString("LIVE_ACCEPTED_DEST_POST_CODE", b.getString("destination_post_code"))
                .putString("livedistance", b.getString("distance_unit"))
                .putString("livepassengername", b.getString("client_first_name"))
                .putString("livepassengerlastname", b.getString("client_last_name"))
                .putString("liveacceptedrideprice", b.getString("quote_price"))
                .putString("livepaymentmode", "Cash")
                .putString("liveacceptedincomingstatus", key).putString("MyKey", key)
                .putString("liveacceptedclientmobile", b.getString("client_phone"))
                .putString("liveacceptedpickuplat", b.getString("pick_up_lat"))
                .putString("liveacceptedpickuplng", b.getString("pick_up_lng"))
                .putString("liveaccepteddestlat", b.getString("destination_lat"))
                .putString("liveaccepteddestlng", b.getString("destination_lng"))
                .commit();
        AppsContants.Booking_Status_Value = status;
        AppsContants.timeWhenStopped = 0;
        return b;
    }

    /** The booking as the server now holds it, read with the driver's key. */
    static JSONObject booking(String key) throws Exception {
        return get("api/booking/" + key).getJSONObject("booking");
    }

    /** The keys of the driver's Live list on the server. */
    static String liveKeys() throws Exception {
        JSONArray list = get("api/booking/list/live").getJSONArray("bookings");
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < list.length(); i++) keys.append(list.getJSONObject(i).getString("key")).append(' ');
        return keys.toString();
    }

    static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.driverhub.example/" + path).openConnection();
        c.setRequestProperty("apiKey", KEY);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

package ctlf.mediafirst.ro.side;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the side screens: the stored login of the seeded driver, and reading lists. */
final class Side {

    static final String KEY = "drv5key0a1b2c3d4";

    private Side() {
    }

    /** Stores the seeded driver's login the way LoginActivity does and opens MainActivity. */
    static MainActivity main() {
        return main("5", KEY);
    }

    static MainActivity main(String id, String key) {
        Backend.storeLogin(id, key);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("firstnamekey", "Sam").putString("lastnamekey", "Driver")
                .putString("emailkey", "driver@example.com").commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A call to the stand-in server (test setup only): the JSON answer. */
    static JsonObject call(String path, String apiKey, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.driverhub.example/" + path).openConnection();
        if (apiKey != null) c.setRequestProperty("apiKey", apiKey);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers a fresh driver of its own for a test and answers its {id, apiKey}. */
    static String[] newDriver() throws IOException {
        String email = "side" + System.nanoTime() + "@example.com";
        call("registerapi", null, "email=" + email + "&password=pw&first_name=Side");
        JsonObject user = call("loginapi", null, "username=" + email + "&password=pw").getAsJsonObject("user");
        return new String[]{user.get("id").getAsString(), user.get("apiKey").getAsString()};
    }

    /** Picks a drawer entry of MainActivity, as a tap on it does, and lets its screen come up. */
    static void drawer(MainActivity main, int position) {
        main.onDrawerItemSelected(null, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The activity that from started last, built from its intent (checked to name type). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The rows of a list in a popup window (ListPopupWindow). */
    static ListView popupList() {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) content = ((ViewGroup) content).getChildAt(0);
        return (ListView) content;
    }

    /** The rows of a RecyclerView, laid out, once it holds count rows. */
    static List<View> rows(RecyclerView list, int count) throws InterruptedException {
        ctlf.mediafirst.ro.Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** All texts shown in a view tree, joined by " | " (a list is laid out first). */
    static String text(View v) {
        if (v instanceof RecyclerView) layOut(v);
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (((ViewGroup) v).getChildAt(i).getVisibility() != View.VISIBLE) continue;
                String t = text(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) s.append(s.length() > 0 ? " | " : "").append(t);
            }
        return s.toString();
    }
}

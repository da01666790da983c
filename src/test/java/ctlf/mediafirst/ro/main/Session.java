/*
 * Signs drivers in for the main-screen tests and creates new drivers. It can sign in through
 * LoginActivity's own UI, or write the login directly as store does. newDriver posts a
 * registration, logs in over HTTP and passes the returned id and apiKey to store, so a
 * MainActivity built afterwards starts signed in as that driver. post is the shared form-encoded
 * POST to BRANCH and returns the parsed JSON reply.
 */
package ctlf.mediafirst.ro.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/** Test helper of the main-screen tests: signing in as the app does, and fresh drivers. */
final class Session {

    /**
     * Base URL of every post call. Paths are appended to it with no leading slash.
     */
    static final String BRANCH = "https://www.driverhub.example/";

    private Session() {
    }

    /** Logs in through LoginActivity (UK branch) and returns the intent of the screen it opens next. */
    static Intent logIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView branch = login.findViewById(R.id.edtBrachname);
        // The branch list arrives asynchronously, so the click is repeated until the latest
        // popup's list holds exactly two entries.
        Backend.waitFor(() -> {
            branch.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && list(popup).getAdapter().getCount() == 2;
        });
        ListView list = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Clicking the first row through performItemClick runs the list's item click listener, as
        // a user's tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((EditText) login.findViewById(R.id.edtUserName)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        // Clearing earlier started activities means the wait below returns only the screen this
        // login opens.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.txtStartJob).performClick();
        // A one-element array lets the lambda hand back the intent it read, because locals
        // captured by a lambda must be effectively final.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Walks down first children from the popup's content until it reaches a ListView. Every view
     * on that path must be a ViewGroup.
     */
    private static ListView list(PopupWindow popup) {
        View content = popup.getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    /** Stores a login the way LoginActivity.loginCall does, on the UK branch. */
    static void store(String id, String apiKey, String email) {
        Backend.storeLogin(id, apiKey);
        // commit writes the names and email synchronously, so an activity built right after this
        // call already sees them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("firstnamekey", "Sam").putString("lastnamekey", "Driver").putString("emailkey", email).commit();
    }

    /** Registers a new driver on the stand-in server and stores its login; returns {id, apiKey}. */
    static String[] newDriver(String email, String password) throws Exception {
        // The registration reply is ignored. If registration did not take, getJSONObject("user")
        // on the login reply throws a JSONException.
        post("registerapi", "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password + "&first_name=Test&phone=%2B447700900099", "");
        JSONObject user = post("loginapi", "username=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password, "").getJSONObject("user");
        store(user.getString("id"), user.getString("apiKey"), email);
        return new String[]{user.getString("id"), user.getString("apiKey")};
    }

    static JSONObject post(String path, String form, String apiKey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BRANCH + path).openConnection();
        c.setDoOutput(true);
        // The apiKey header is sent on every request, including the register and login calls.
        c.setRequestProperty("apiKey", apiKey);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing a body after setDoOutput(true) makes HttpURLConnection send a POST.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status of 400 or above, getInputStream throws IOException, so an error
        // body is never parsed here.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}

/*
 * Checks that a domain written with a scheme but no trailing slash, and one written with a slash
 * but no scheme, both end up in the same https form with a trailing slash. The result is checked
 * in the MyPrefs preferences and in Utility.LIVE_UK_URL.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.other.Utility;

import static org.junit.Assert.assertEquals;

/** LoginActivity.createURL: a branch domain in any of its written forms is stored as https://domain/. */
@RunWith(RobolectricTestRunner.class)
public class BranchDomainTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void aDomainWithSchemeOrSlashIsStoredWithBoth() throws Exception {
        for (String picked : new String[]{"https://www.driverhub.example", "www.driverhub.example/"}) {
            // A fresh screen for each form, so the second run does not see the first run's state.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.edtBrachname.setText("UK");
            // Sets the picked domain straight on the field, skipping the branch popup.
            login.selectedDomain = picked;
            ((EditText) login.findViewById(R.id.edtUserName)).setText("driver@example.com");
            ((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
            login.findViewById(R.id.txtStartJob).performClick();
            assertEquals("https://www.driverhub.example/", login.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                    .getString("domainselected", ""));
            assertEquals("https://www.driverhub.example/", Utility.LIVE_UK_URL);
            // Waits for the login request to finish so that its answer does not arrive during the
            // next iteration or test.
            Backend.waitFor(() -> login.view_progress.getVisibility() != View.VISIBLE);
        }
    }
}

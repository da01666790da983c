/*
 * Drives the login screen against the local test server. It picks the first of the two branches
 * the server offers, enters credentials and checks that signing in opens MainActivity.
 * Backend.waitFor runs the main looper so the network answers reach the screen.
 */
package ctlf.mediafirst.ro;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctlf.mediafirst.ro.activity.LoginActivity;
import ctlf.mediafirst.ro.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Follows the first child down each level of the latest popup until it reaches the ListView
     * that holds the branch entries.
     */
    static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        return (ListView) content;
    }

    @Test
    public void logsInWithTheServersBranchAndCredentials() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView branch = login.findViewById(R.id.edtBrachname);
        // The branch list comes from the server, so the tap is repeated until a popup shows both
        // entries.
        Backend.waitFor(() -> {
            branch.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && popupList().getAdapter().getCount() == 2;
        });
        ListView list = popupList();
        // Position 0 is the branch shown as UK.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("UK", branch.getText().toString());

        ((EditText) login.findViewById(R.id.edtUserName)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        // Starts the login request; the next screen opens only after the server answers.
        login.findViewById(R.id.txtStartJob).performClick();

        Intent[] next = new Intent[1];
        // The one-element array lets the lambda pass the started intent out of the wait.
        Backend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}

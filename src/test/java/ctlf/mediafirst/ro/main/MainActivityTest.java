package ctlf.mediafirst.ro.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void opensFromLoginFetchesDriverAndSettingsAndShowsExpiredDocuments() throws Exception {
        Intent next = Session.logIn("expired@example.com", "secret4");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("These documents have expired: Driving licence (2024-01-31). Please upload new ones.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Backend.waitFor(() -> prefs().getString("PROFILE_ID", "").equals("8")
                && prefs().getString("office_phone", "").equals("+442071234567"));
        assertEquals("Keep your documents up to date.", prefs().getString("warningmessage", ""));
        assertEquals("Eli", ((TextView) main.findViewById(R.id.txtLoginName)).getText().toString());
    }
}

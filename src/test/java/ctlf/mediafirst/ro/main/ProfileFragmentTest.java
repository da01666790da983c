/*
 * Drives the Profile screen of MainActivity with Robolectric, against the backend that
 * Backend.start brings up once for the class. The profile helper registers a driver through
 * Session and signs it in. It builds MainActivity, waits until the app has stored that driver's
 * id, opens drawer row 8 and waits for the document rows to fill. Each test then reads the form,
 * edits it and submits it. Each test registers its own email, so a password change in one test
 * never affects the other.
 */
package ctlf.mediafirst.ro.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;
import phoneconsole.PhoneConsole.Gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Main with a fresh driver signed in, its profile id fetched, on the drawer's Profile entry. */
    static MainActivity profile(String email, String password) throws Exception {
        String[] driver = Session.newDriver(email, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stored PROFILE_ID is compared with the id newDriver returned, so the wait ends only
        // once MainActivity has saved the profile of this very driver.
        Backend.waitFor(() -> MainActivityTest.prefs().getString("PROFILE_ID", "").equals(driver[0]));
        MainActivityTest.tapDrawerRow(main, 8);
        // The other-document row turning REJECTED marks the server's document list as bound, and
        // the assertions below read the rows straight away.
        Backend.waitFor(() -> text(main, R.id.tv_other_document_status).equals("REJECTED"));
        return main;
    }

    @Test
    public void showsTheServersDocumentsUploadsOneAndChangesThePassword() throws Exception {
        MainActivity main = profile("profile@example.com", "first1");
        assertEquals("+447700900099", text(main, R.id.driverTelephone));
        assertEquals("31/01/2027", text(main, R.id.driverPCOExpiryDate));
        assertEquals("Driving Licence", text(main, R.id.tv_driving_licence)); // a UK branch's names
        assertEquals("PCO Licence", text(main, R.id.tv_hack_licence));
        assertEquals("APPROVED", text(main, R.id.tv_driving_licence_status));
        assertEquals("PENDING APPROVAL", text(main, R.id.tv_dbs_criminal_status));

        // The picked image is a temporary file holding a few bytes. Gallery.path is set before the
        // provider is registered under the media authority, which the content URI in the result
        // below uses.
        File image = File.createTempFile("licence", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Gallery.path = image.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        main.findViewById(R.id.lay_driving_licence).performClick();
        // Tapping the licence row must start a pick for result. The test hands back a result
        // carrying a media content URI, as the gallery would.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Submitting the new licence image moves its status from APPROVED to PENDING APPROVAL once
        // the server has answered.
        main.findViewById(R.id.submitUpdate).performClick();
        Backend.waitFor(() -> text(main, R.id.tv_driving_licence_status).equals("PENDING APPROVAL"));

        ((EditText) main.findViewById(R.id.driverChangePassword)).setText("second2");
        ((EditText) main.findViewById(R.id.driverConfirmPassword)).setText("second2");
        // Clearing earlier toasts means the wait below can match only the toast from this second
        // submit.
        ShadowToast.reset();
        main.findViewById(R.id.submitUpdate).performClick();
        Backend.waitFor(() -> "Profile updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh login with the new password that lands on MainActivity proves the server stored
        // the change.
        assertEquals(MainActivity.class.getName(), Session.logIn("profile@example.com", "second2").getComponent().getClassName());
    }

    @Test
    public void mismatchedPasswordsAreRefusedAndNothingIsStored() throws Exception {
        MainActivity main = profile("mismatch@example.com", "keep11");
        ((EditText) main.findViewById(R.id.driverChangePassword)).setText("new111");
        ((EditText) main.findViewById(R.id.driverConfirmPassword)).setText("new222");
        main.findViewById(R.id.submitUpdate).performClick();
        // The mismatch message is asserted at once with no wait, so the refusal happens inside the
        // click handler itself.
        assertEquals("Confirm password and change password should be same", ShadowToast.getTextOfLatestToast());
        // The progress view must not stay visible after a refused submit.
        Backend.waitFor(() -> main.findViewById(R.id.view_progress).getVisibility() != View.VISIBLE);
        // A direct login with the old password still returns status 200, and the licence is still
        // APPROVED, so nothing was saved.
        assertEquals(200, Session.post("loginapi", "username=mismatch%40example.com&password=keep11", "").getInt("status"));
        assertEquals("APPROVED", text(main, R.id.tv_driving_licence_status));
    }
}

/*
 * Tests the registration form in both its typed and its Google sign-in paths. Each test builds
 * RegistrationActivity under Robolectric and fills or taps its views. It then relies on SignIn
 * helpers to pick a branch from the popup and to wait for the screen the activity starts once the
 * Backend has answered. The first test carries the new account into LoginActivity to show that the
 * stored phone matches what was registered.
 */
package ctlf.mediafirst.ro.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.hbb20.CountryCodePicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.LoginActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.RegistrationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Runs once before any test in the class, because every path here sends requests to the
     * Backend.
     */
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills every field except the branch, so callers choose whether to pick one; the password is
     * reused at login in the first test.
     */
    private static RegistrationActivity filled(String email, String phone) {
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(reg, R.id.edtName, "Rita");
        type(reg, R.id.edtSurname, "Reg");
        type(reg, R.id.edtUserName, email);
        type(reg, R.id.edtPassword, "secret9");
        type(reg, R.id.edtPhone, phone);
        return reg;
    }

    @Test
    public void theFormRegistersThenTheNewAccountLogsIn() throws Exception {
        // The nanosecond stamp makes the address unique per run, so repeated runs do not register
        // the same e-mail twice.
        String email = "rita" + System.nanoTime() + "@example.com";
        RegistrationActivity reg = filled(email, "7700900123");
        // Row 0 of the two branches that pickBranch waits for the popup to list.
        SignIn.pickBranch(R.id.edtBrachname, reg, 0);
        // Read before submitting so the phone stored at login can be checked as this country code
        // followed by the typed digits.
        String code = ((CountryCodePicker) reg.findViewById(R.id.ccp)).getSelectedCountryCode();
        reg.findViewById(R.id.txtStartJob).performClick();
        // Polls until the activity starts its next screen, since that only happens after the
        // network answer lands on the main looper.
        Intent next = SignIn.next(reg);
        assertEquals(LoginActivity.class.getName(), SignIn.screen(next));
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());

        // Built from the intent registration started, so LoginActivity sees the same extras it
        // would on a device.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        SignIn.pickBranch(R.id.edtBrachname, login, 0);
        type(login, R.id.edtUserName, email);
        type(login, R.id.edtPassword, "secret9");
        login.findViewById(R.id.txtStartJob).performClick();
        assertEquals(MainActivity.class.getName(), SignIn.screen(SignIn.next(login)));
        // The stored value concatenates the picker's code and the ten digits given at
        // registration, so the account carries its phone through to login.
        assertEquals(code + "7700900123", SignIn.prefs().getString("phonekey", ""));
    }

    @Test
    public void theFormChecksTheEmailThePhoneAndTheBranchBeforeSending() {
        // The checks run in a fixed order, email, then phone, then branch, and each fix below
        // moves the form on to the next one.
        RegistrationActivity reg = filled("rita@", "7700900123");
        reg.findViewById(R.id.txtStartJob).performClick();
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edtUserName, "rita@example.com");
        // Nine digits, one short of the ten-digit number accepted on the next attempt.
        type(reg, R.id.edtPhone, "770090012");
        reg.findViewById(R.id.txtStartJob).performClick();
        assertEquals("Please enter valid phone", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edtPhone, "7700900123");
        reg.findViewById(R.id.txtStartJob).performClick();
        assertEquals("Invalid branch name", ShadowToast.getTextOfLatestToast());
        // No check let the form send, so nothing was started.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void googleSignUpAsksForThePhoneThenRegisters() throws Exception {
        String email = "gina" + System.nanoTime() + "@example.com";
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        SignIn.pickBranch(R.id.edtBrachname, reg, 0);
        reg.findViewById(R.id.googleButton).performClick();
        // The sign-in request started for a result is kept so the result can be delivered back to
        // the same intent.
        ShadowActivity.IntentForResult signIn = shadowOf(reg).getNextStartedActivityForResult();
        // Drains the same sign-in intent from the plain started list; otherwise SignIn.next at the
        // end would return it instead of LoginActivity.
        shadowOf(reg).getNextStartedActivity();
        // The account's serverAuthCode and id are derived from the fresh e-mail, so each run signs
        // up a different account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-" + email + "\",\"email\":\"" + email
                + "\",\"serverAuthCode\":\"" + email + "\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"g\",\"grantedScopes\":[\"email\"]}");
        shadowOf(reg).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        // The phone dialog appears only after the sign-in result has been processed, so the test
        // waits until its input field exists.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edtPhone_value) != null);
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.edtPhone_value)).setText("7700900124");
        phone.findViewById(R.id.button_save).performClick();
        assertEquals(LoginActivity.class.getName(), SignIn.screen(SignIn.next(reg)));
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
    }
}

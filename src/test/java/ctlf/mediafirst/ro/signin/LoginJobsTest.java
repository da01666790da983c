/*
 * Exercises LoginActivity's paths against the backend: a rejected password, local checks on empty
 * fields, and a blocked driver sent to the status screen. It also covers the remembered-account
 * card, Google and Facebook sign-in, and the hidden switch to development hosts. The typed helper
 * builds the activity, picks the first branch and fills both fields. Each test then taps a button
 * and checks the dialog, toast, started intent or stored preferences. SignIn.next and
 * SignIn.screen read which activity the login started, and SignIn.prefs gives the preferences the
 * app writes the login into.
 */
package ctlf.mediafirst.ro.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.DriverStatusActivity;
import ctlf.mediafirst.ro.activity.LoginActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.QuestionairreActivity;
import ctlf.mediafirst.ro.other.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Builds a fresh LoginActivity with the first branch selected, so the branch check passes and
     * only the credentials decide the outcome.
     */
    private static LoginActivity typed(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignIn.pickBranch(R.id.edtBrachname, login, 0);
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        return login;
    }

    @Test
    public void aWrongPasswordShowsTheServers401Message() throws Exception {
        LoginActivity login = typed("driver@example.com", "wrong");
        login.findViewById(R.id.txtStartJob).performClick();
        // Polls for the dialog because the login answer arrives asynchronously.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Invalid username or password.", message.getText().toString());
        // A failed login neither opens a screen nor stores the driver's id.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SignIn.prefs().getString("id", ""));
    }

    @Test
    public void anEmptyFieldShowsTheAppsOwnMessageAndSendsNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View start = login.findViewById(R.id.txtStartJob);
        // Fields are checked in order, username then password then branch, and each tap stops at
        // the first empty one with a toast.
        start.performClick();
        assertEquals("Invalid username", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edtUserName)).setText("driver@example.com");
        start.performClick();
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        start.performClick();
        assertEquals("Invalid branch name", ShadowToast.getTextOfLatestToast());
        // No branch was picked, so no domain was stored.
        assertEquals("", SignIn.prefs().getString("domainselected", ""));
    }

    @Test
    public void aBlockedDriverGetsTheStatusScreenWhoseOkDialsTheOffice() throws Exception {
        // The status screen's OK dials the number under office_phone, so it is stored before the
        // login.
        SignIn.prefs().edit().putString("office_phone", "+442071234567").commit();
        LoginActivity login = typed("blocked@example.com", "secret2");
        login.findViewById(R.id.txtStartJob).performClick();
        Intent next = SignIn.next(login);
        assertEquals(DriverStatusActivity.class.getName(), SignIn.screen(next));

        // The status screen is built from the intent the login started, so the message it shows is
        // the one the login passed along.
        DriverStatusActivity status = Robolectric.buildActivity(DriverStatusActivity.class, next).setup().get();
        assertEquals("Your account is blocked. Please contact the office.",
                ((TextView) status.findViewById(R.id.tv_Message)).getText().toString());
        status.findViewById(R.id.button_ok).performClick();
        Intent dial = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+442071234567", dial.getDataString());
    }

    @Test
    public void theRememberedAccountCardLogsInAgain() throws Exception {
        // Stored e-mail, password, name, branch and domain make LoginActivity show the
        // remembered-account card.
        SignIn.prefs().edit().putString("emailkey", "driver@example.com").putString("PASSWORDKEY", "secret1")
                .putString("firstnamekey", "Sam").putString("lastnamekey", "Driver").putString("branchname", "UK")
                .putString("domainselected", "https://www.driverhub.example/").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View card = login.findViewById(R.id.relEmailLayout);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("driver@example.com - UK", ((TextView) login.findViewById(R.id.txtLoginEmail)).getText().toString());
        card.performClick();
        assertEquals(MainActivity.class.getName(), SignIn.screen(SignIn.next(login)));
        // Logging in through the card stores the API key the server returns for the seeded driver.
        assertEquals("drr1odt0l3e8m9g2", SignIn.prefs().getString("driverapikey", ""));
    }

    @Test
    public void googleSignInExchangesTheCodeAndLogsInThroughSocialapi() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignIn.pickBranch(R.id.edtBrachname, login, 0);
        login.findViewById(R.id.googleButton).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in screen is started for result with request code 1000; receiveResult below
        // matches it through the same intent.
        assertEquals(1000, signIn.requestCode);
        // Pops the same start from the plain started-activity list, so SignIn.next below returns
        // the screen opened after the login.
        shadowOf(login).getNextStartedActivity();

        // The sign-in answers with the account whose server auth code is the driver's e-mail.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-105\",\"email\":\"driver@example.com\","
                + "\"serverAuthCode\":\"driver@example.com\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"g-105\",\"grantedScopes\":[\"email\"]}");
        // Delivers the account as the sign-in result; the app sends its server auth code through
        // the backend, which resolves it to the seeded driver whose id 5 is checked below.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        assertEquals(MainActivity.class.getName(), SignIn.screen(SignIn.next(login)));
        assertEquals("5", SignIn.prefs().getString("id", ""));
    }

    @Test
    public void facebookStartsTheSdksLogin() throws Exception {
        // Android creates the manifest's providers when the process starts; Robolectric does not.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignIn.pickBranch(R.id.edtBrachname, login, 0);
        login.findViewById(R.id.fbButton).performClick();
        // The test ends once the SDK's own login activity has been started.
        assertEquals("com.facebook.FacebookActivity", SignIn.screen(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void holdingTheLogoFiveSecondsSwitchesTheNextCallsToTheDevHosts() throws Exception {
        LoginActivity login = typed("new@example.com", "secret3");
        View logo = login.findViewById(R.id.imgLogo);
        // A press on the logo without a release, held for five seconds of main-looper time, opens
        // the hidden mode panel.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lay_mode).getVisibility());
        // The mode button turns development mode on, setting a static flag in Utility and storing
        // the toast text under dev_status.
        login.findViewById(R.id.oflineOnlineBtn).performClick();
        assertEquals("DEV MODE ON.", ShadowToast.getTextOfLatestToast());
        assertTrue(Utility.DEV_MODE_STATUS);

        // The login goes to the picked branch's dev host (the app prints its URL as it sends it).
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured around the tap because the app prints the login URL it sends
        // to; finally restores it even if the click throws.
        System.setOut(new PrintStream(printed, true));
        try {
            login.findViewById(R.id.txtStartJob).performClick();
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("login_url***** https://dev.fleetapp.example/loginapi"));
        // The questionnaire check goes to the UK dev host, which knows this driver's questionnaire.
        assertEquals(QuestionairreActivity.class.getName(), SignIn.screen(SignIn.next(login)));
        // Confirms the UK development host constant is the same host the login used.
        assertEquals("https://dev.fleetapp.example/", Utility.DEV_UK_URL);
        assertEquals("DEV MODE ON.", SignIn.prefs().getString("dev_status", ""));
    }
}

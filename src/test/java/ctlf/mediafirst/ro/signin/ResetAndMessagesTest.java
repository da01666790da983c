/*
 * Tests the password-reset form and the two message screens. A reset picks a branch and types an
 * e-mail, then waits for the server's answer to arrive as a MesageActivity. The test builds that
 * activity from the started intent and reads its text. The last test opens CommonMessageActivity
 * directly with its extras and checks that confirming clears the stored rules flag.
 */
package ctlf.mediafirst.ro.signin;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.CommonMessageActivity;
import ctlf.mediafirst.ro.activity.MesageActivity;
import ctlf.mediafirst.ro.activity.ResetPasswordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetAndMessagesTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Shared by both reset tests: it asserts that the answer, success or refusal, always arrives
     * as a MesageActivity. It also returns the built screen so the caller can read the text.
     */
    private static MesageActivity answerOfReset(ResetPasswordActivity reset, String email) throws Exception {
        ((EditText) reset.findViewById(R.id.edtUserName_value)).setText(email);
        reset.findViewById(R.id.button_reset).performClick();
        Intent next = SignIn.next(reset);
        assertEquals(MesageActivity.class.getName(), SignIn.screen(next));
        return Robolectric.buildActivity(MesageActivity.class, next).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void resetOnThePickedBranchShowsTheServersAnswer() throws Exception {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Row 1 of the branch popup; the field then shows that branch's label.
        SignIn.pickBranch(R.id.edtBrachname_value, reset, 1);
        assertEquals("US", text(reset, R.id.edtBrachname_value));
        MesageActivity message = answerOfReset(reset, "driver@example.com");
        assertEquals("A link to reset your password has been sent to driver@example.com.", text(message, R.id.tv_Message));
        // Picking a branch stores its production and development domains in preferences, and the
        // reset request goes to that branch.
        assertEquals("https://us1.branches.example/", SignIn.prefs().getString("domainselected", ""));
        assertEquals("https://devus1.branchhost.example/", SignIn.prefs().getString("domainselected_dev", ""));
        // The message screen reuses the button_reset id for its own close button, which finishes
        // the screen.
        message.findViewById(R.id.button_reset).performClick();
        assertTrue(message.isFinishing());
    }

    @Test
    public void anUnknownEmailShowsTheServersRefusalAndClosesTheForm() throws Exception {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        SignIn.pickBranch(R.id.edtBrachname_value, reset, 0);
        MesageActivity message = answerOfReset(reset, "nobody@example.com");
        assertEquals("No account uses this e-mail.", text(message, R.id.tv_Message));
        // On a refusal the reset form finishes itself, so back does not return to it.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void theFormNeedsAnEmailAndABranch() {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // With both fields empty, the email check fires first; the branch check only shows once an
        // email is present.
        reset.findViewById(R.id.button_reset).performClick();
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.edtUserName_value)).setText("driver@example.com");
        reset.findViewById(R.id.button_reset).performClick();
        assertEquals("Invalid branch", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void acknowledgingTheRulesMessageClearsIt() {
        // Written with commit so the flag is on disk before the activity reads it.
        SignIn.prefs().edit().putBoolean("rule", true).commit();
        Intent rules = new Intent(RuntimeEnvironment.getApplication(), CommonMessageActivity.class)
                .putExtra("message", "Wear your badge on every job.")
                .putExtra("btn_message", RuntimeEnvironment.getApplication().getString(R.string.confirm));
        CommonMessageActivity screen = Robolectric.buildActivity(CommonMessageActivity.class, rules).setup().get();
        assertEquals("Wear your badge on every job.", text(screen, R.id.tv_Message));
        assertEquals("Confirm", text(screen, R.id.button_reset));
        screen.findViewById(R.id.button_reset).performClick();
        // The default of true means this passes only if the screen wrote false, not if it removed
        // the key.
        assertFalse(SignIn.prefs().getBoolean("rule", true));
        assertTrue(screen.isFinishing());
    }
}

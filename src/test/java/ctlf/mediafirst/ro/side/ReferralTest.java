/*
 * Checks the driver referral screen opened from MainActivity's drawer. The seeded driver sees
 * their own code, the referral and qualified counts, and a share intent that carries the code. A
 * freshly registered driver applies an unknown code and then a valid one. The open helper waits
 * for the code view to fill because the screen loads its data asynchronously. Both tests read
 * results only through views, toasts and started intents.
 */
package ctlf.mediafirst.ro.side;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.DriverReferraleActivity;
import ctlf.mediafirst.ro.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Position 11 starts DriverReferraleActivity as a new activity, so Side.next builds it from
     * the intent MainActivity started.
     */
    private static DriverReferraleActivity open(MainActivity main) throws Exception {
        Side.drawer(main, 11);
        DriverReferraleActivity screen = Side.next(main, DriverReferraleActivity.class);
        Backend.waitFor(() -> !Side.text(screen.findViewById(R.id.tv_cleint_voucher)).isEmpty());
        return screen;
    }

    @Test
    public void showsTheOwnCodeAndCountsAndSharesTheCode() throws Exception {
        DriverReferraleActivity screen = open(Side.main());
        assertEquals("SAM5REF", Side.text(screen.findViewById(R.id.tv_cleint_voucher)));
        // The referred count is matched by pattern so the test does not depend on its exact value.
        assertTrue(Side.text(screen.findViewById(R.id.tv_voucher_referred)).matches("You referred \\d+ drivers."));
        assertEquals("Last week you had 1 qualified drivers for bonus.", Side.text(screen.findViewById(R.id.tv_qualified_driver)).trim());

        screen.findViewById(R.id.layout_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(" SAM5REF."));
    }

    @Test
    public void appliesACodeAndAWrongOneShowsTheServersMessage() throws Exception {
        // A new driver is registered so that applying a code leaves the seeded driver's account
        // untouched.
        String[] driver = Side.newDriver();
        DriverReferraleActivity screen = open(Side.main(driver[0], driver[1]));
        EditText code = screen.findViewById(R.id.et_voucher_code);

        code.setText("NOSUCH1");
        screen.findViewById(R.id.tv_apply).performClick();
        // The unknown code's refusal is the server's own message, shown as a toast.
        Backend.waitFor(() -> "This referral code does not exist.".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("NIA7REF");
        screen.findViewById(R.id.tv_apply).performClick();
        Backend.waitFor(() -> "Referral code NIA7REF applied.".equals(ShadowToast.getTextOfLatestToast()));
        // After success the applied code is also shown in tv_voucherused.
        assertEquals("NIA7REF", Side.text(screen.findViewById(R.id.tv_voucherused)));
    }
}

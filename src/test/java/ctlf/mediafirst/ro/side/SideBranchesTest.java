/*
 * Covers the side screens' fallback branches against the shared backend: a newly registered driver
 * with no records, a blocked seeded account, a queue join the server refuses, and forms the app
 * rejects locally. Each test opens MainActivity with a stored login through Side.main and picks a
 * drawer position. It then waits on view text, dialogs, toasts or started intents. The
 * refused-join test sets up its conflict by joining through a direct API call. It leaves the queue
 * again at the end, so the area's count is back where it started.
 */
package ctlf.mediafirst.ro.side;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AddGotoActivity;
import ctlf.mediafirst.ro.activity.DriverReferraleActivity;
import ctlf.mediafirst.ro.activity.DriverStatusActivity;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.NewsActivity;
import ctlf.mediafirst.ro.activity.TicketNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The branches the side screens rest on: empty lists, a blocked account, refusals. */
@RunWith(RobolectricTestRunner.class)
public class SideBranchesTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void aDriverWithoutRecordsSeesTheEmptyMessages() throws Exception {
        String[] driver = Side.newDriver();
        MainActivity main = Side.main(driver[0], driver[1]);
        // Position 5 is the time-log screen; a new driver has no entries, so the shared no-record
        // layout shows its message.
        Side.drawer(main, 5);
        Backend.waitFor(() -> Side.text(main.findViewById(R.id.tv_msg)).equals("No time log"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_norecord).getVisibility());
        // Position 9 swaps in the tickets screen, which reuses tv_msg and lay_norecord, so waiting
        // on the new text also proves the screen reloaded.
        Side.drawer(main, 9);
        Backend.waitFor(() -> Side.text(main.findViewById(R.id.tv_msg)).equals("No active tickets"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_norecord).getVisibility());
    }

    @Test
    public void aBlockedAccountIsSentToTheStatusScreenWithTheServersMessage() throws Exception {
        MainActivity main = Side.main("6", "drv6key9f8e7d6c5");
        // Runs the main looper so the calls MainActivity makes at startup finish before the drawer
        // is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Drains every intent already started, so Side.next below returns the news screen's intent
        // and not one from startup.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what MainActivity itself started on its own calls
        }
        Side.drawer(main, 10);
        NewsActivity news = Side.next(main, NewsActivity.class);
        Intent[] status = new Intent[1];
        // The blocked check fires when the news screen's call returns, so this polls, storing the
        // started intent in a one-slot array because the lambda can only write through an
        // effectively final reference.
        Backend.waitFor(() -> (status[0] = shadowOf(news).getNextStartedActivity()) != null);
        assertEquals(DriverStatusActivity.class.getName(), status[0].getComponent().getClassName());
        assertEquals("Your account is blocked. Please contact the office.", status[0].getStringExtra("message"));
    }

    @Test
    public void aRefusedQueueChangeShowsTheServersWarning() throws Exception {
        String[] driver = Side.newDriver();
        MainActivity main = Side.main(driver[0], driver[1]);
        Side.drawer(main, 4);
        View join = Side.rows(main.findViewById(R.id.queueRecyclerList), 2).get(0).findViewById(R.id.tvQueueClick);
        // Joining the same area through the API first makes the app's join, from a row loaded
        // before, be refused as a duplicate.
        Side.call("api/driver/queue/join", driver[1], "areaId=3");
        join.performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Warning | You are already in the Airport T5 queue. | Please try again | OK",
                Side.text(ShadowDialog.getLatestDialog().findViewById(R.id.lay_warning)));
        // Leaves again through the API so the area's queue count is restored for the other tests.
        Side.call("api/driver/queue/leave", driver[1], "areaId=3");
    }

    @Test
    public void incompleteFormsAreRefusedBeforeAnyCall() throws Exception {
        MainActivity main = Side.main();
        Side.drawer(main, 6);
        // Position 6 shows a form whose submit refuses empty fields with a toast before any
        // network call, so no wait is needed.
        main.findViewById(R.id.submitUpdate).performClick();
        assertEquals("Please fill all the details first.", ShadowToast.getTextOfLatestToast());

        Side.drawer(main, 7);
        AddGotoActivity add = Side.next(main, AddGotoActivity.class);
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("Please select location", ShadowToast.getTextOfLatestToast());
        // Nothing is started when no location was picked.
        assertNull(shadowOf(add).getNextStartedActivity());

        Side.drawer(main, 9);
        main.findViewById(R.id.tv_add).performClick();
        TicketNewActivity ticket = Side.next(main, TicketNewActivity.class);
        ((EditText) ticket.findViewById(R.id.et_detail)).setText("No department chosen");
        ticket.findViewById(R.id.button_create_tkt).performClick();
        assertEquals("Please select department", ShadowToast.getTextOfLatestToast());

        Side.drawer(main, 11);
        DriverReferraleActivity referral = Side.next(main, DriverReferraleActivity.class);
        // Waits for the driver's own code to load, since the own-code check compares against it.
        Backend.waitFor(() -> Side.text(referral.findViewById(R.id.tv_cleint_voucher)).equals("SAM5REF"));
        ((EditText) referral.findViewById(R.id.et_voucher_code)).setText("sam5ref");
        // The code is typed in lower case yet is still refused as the driver's own, so the app's
        // comparison does not depend on case.
        referral.findViewById(R.id.tv_apply).performClick();
        assertEquals("You can not apply own referral voucher.", ShadowToast.getTextOfLatestToast());
    }
}

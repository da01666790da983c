/*
 * Drives the paid-queue screen of MainActivity against the backend started once for the class: it
 * reads the two area rows, joins the first area, then leaves it again. Each change is confirmed by
 * a success dialog under lay_warning. The list is read again after each change, so the row text
 * checked comes from a fresh load and not from the tapped row. Backend.waitFor polls because the
 * app loads asynchronously. The final leave brings the area back to zero drivers.
 */
package ctlf.mediafirst.ro.side;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaidQueueTest {

    /**
     * Runs once before the tests of this class, so both the list reads and the join and leave
     * calls go to one server with one shared state.
     */
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void joinAndLeaveChangeThePlaceShownOnTheNextLoad() throws Exception {
        MainActivity main = Side.main();
        // Drawer position 4 brings up the queue screen, whose RecyclerView the next line reads.
        Side.drawer(main, 4);
        RecyclerView list = main.findViewById(R.id.queueRecyclerList);
        List<View> rows = Side.rows(list, 2);
        assertEquals("Airport T5 | 0 drivers in queue | JOIN QUEUE", Side.text(rows.get(0)));
        // Uses startsWith because the second row may carry more text after QUEUE FULL; the row
        // text doubles as the failure message.
        assertTrue(Side.text(rows.get(1)), Side.text(rows.get(1)).startsWith("Central Station | 1 drivers in queue | Estimated vacancy 15m | QUEUE FULL"));

        rows.get(0).findViewById(R.id.tvQueueClick).performClick();
        // The join answer arrives asynchronously, so this polls until a dialog is showing.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Success | You joined the Airport T5 queue at position 1. | OK", Side.text(done.findViewById(R.id.lay_warning)));
        done.findViewById(R.id.tv_ok).performClick();
        // Tapping OK dismisses the dialog and the list reloads; waiting on LEAVE QUEUE catches
        // that reload, after which the row shows a joined time (hence startsWith) and position 1.
        Backend.waitFor(() -> Side.text(list).contains("LEAVE QUEUE"));
        assertTrue(Side.text(list), Side.text(list).startsWith("Airport T5 | Joined "));
        assertTrue(Side.text(list), Side.text(list).contains("Position 1 | LEAVE QUEUE"));

        // Rows are fetched again because the reload may have rebound the views held in rows.
        Side.rows(list, 2).get(0).findViewById(R.id.tvQueueClick).performClick();
        // Comparing against done makes the wait skip the join dialog and catch only the new leave
        // confirmation.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != done && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Success | You left the Airport T5 queue. | OK", Side.text(ShadowDialog.getLatestDialog().findViewById(R.id.lay_warning)));
        Backend.waitFor(() -> Side.text(list).startsWith("Airport T5 | 0 drivers in queue | JOIN QUEUE"));
    }
}

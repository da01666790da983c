/*
 * Exercises the support tickets of the seeded driver. It covers the detail screen of ticket BK401
 * with its messages, a reply that then appears in the thread, and a new ticket with a department
 * picked from a popup. The row, answer and details helpers wrap the waits each step needs, since
 * lists, dialogs and detail data load asynchronously. After a reply or a new ticket the app goes
 * back to MainActivity. The tests therefore build that activity from the started intent and read
 * the list again from there.
 */
package ctlf.mediafirst.ro.side;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.TicketNewActivity;
import ctlf.mediafirst.ro.activity.TicketsDetailActivity;
import ctlf.mediafirst.ro.activity.TicketsEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** The tickets list of MainActivity, once it shows a row that reads like text. */
    private static View row(MainActivity main, String text) throws Exception {
        // Polls the laid-out list text until some row contains text, then returns the first child
        // whose own text matches; null comes back only if no single row matches.
        RecyclerView list = main.findViewById(R.id.ticketsRecyclerList);
        Backend.waitFor(() -> Side.text(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++)
            if (Side.text(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** The dialog's text, then its OK tapped. */
    private static String answer() throws Exception {
        // Waits for any showing dialog, reads every visible text under lay_warning joined by " |
        // ", then taps OK so the app can go on to its next screen.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = Side.text(dialog.findViewById(R.id.lay_warning));
        dialog.findViewById(R.id.tv_ok).performClick();
        return text;
    }

    private static TicketsDetailActivity details(MainActivity main) throws Exception {
        row(main, "BK401").performClick();
        TicketsDetailActivity details = Side.next(main, TicketsDetailActivity.class);
        // The Waiting status marks the detail data as loaded.
        Backend.waitFor(() -> Side.text(details.findViewById(R.id.tv_status)).equals("Waiting"));
        return details;
    }

    @Test
    public void showsATicketsMessagesAndAReplyThatThenShows() throws Exception {
        MainActivity main = Side.main();
        Side.drawer(main, 9);
        TicketsDetailActivity details = details(main);
        assertEquals("Booking ID : BK401", Side.text(details.findViewById(R.id.tv_booking_id)));
        assertEquals("The fare for BK401 looks too low.", Side.text(details.findViewById(R.id.tv_detail)));
        assertEquals("Accounts Department", Side.text(details.findViewById(R.id.tv_pay_dept)));
        RecyclerView messages = details.findViewById(R.id.recyl_msg);
        // Messages sit in a separate list that fills after the ticket details.
        Backend.waitFor(() -> Side.text(messages).contains("We are checking the waiting time charge."));

        details.findViewById(R.id.tv_reply).performClick();
        TicketsEditActivity edit = Side.next(details, TicketsEditActivity.class);
        // nanoTime makes the reply unique, so the later wait cannot match a reply left by an
        // earlier run.
        String reply = "Thanks, reply " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_detail)).setText(reply);
        edit.findViewById(R.id.button_save).performClick();
        assertEquals("Success | Your reply has been sent. | OK", answer());

        // Saving the reply leads back to MainActivity, where the ticket is opened again to show
        // the updated thread.
        MainActivity back = Side.next(edit, MainActivity.class);
        RecyclerView again = details(back).findViewById(R.id.recyl_msg);
        Backend.waitFor(() -> Side.text(again).contains(reply));
    }

    @Test
    public void aNewTicketWithItsDepartmentShowsInTheList() throws Exception {
        MainActivity main = Side.main();
        Side.drawer(main, 9);
        main.findViewById(R.id.tv_add).performClick();
        TicketNewActivity ticket = Side.next(main, TicketNewActivity.class);
        View department = ticket.findViewById(R.id.tv_department);
        // Taps the department field until the popup holds three entries, because the departments
        // come from the server and the popup may still be empty on the first tap.
        Backend.waitFor(() -> {
            department.performClick();
            return Side.popupList().getAdapter().getCount() == 3;
        });
        ListView list = Side.popupList();
        // Clicks the third entry, index 2, which sets the field to Technical.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("Technical", Side.text(department));
        ((EditText) ticket.findViewById(R.id.et_detail)).setText("The card reader does not connect.");
        ((EditText) ticket.findViewById(R.id.et_booking_id)).setText("BK202");
        ticket.findViewById(R.id.button_create_tkt).performClick();
        // The ticket number is assigned by the server, so only the message's form is checked.
        assertTrue(answer().matches("Success \\| Your ticket #\\d+ has been created. \\| OK"));

        MainActivity back = Side.next(ticket, MainActivity.class);
        RecyclerView tickets = back.findViewById(R.id.ticketsRecyclerList);
        Backend.waitFor(() -> Side.text(tickets).startsWith("BK202 | "));
        // The new ticket is listed first, reading its booking ID, today's date in dd-MM-yyyy form
        // and the status New.
        assertTrue(Side.text(tickets), Side.text(tickets).startsWith("BK202 | " + new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()) + " | New"));
    }
}

/*
 * Robolectric tests that drive the driver's chat screens through whole jobs: reaching the topic
 * list from the main drawer, reading and answering a topic, starting a topic, swiping one away,
 * and seeing a support post arrive. Screens are built with Robolectric or through the Chat helper,
 * and rows are looked up through Chat.topic by message text. Replies travel through Backend
 * asynchronously, so each check that depends on them polls with Backend.waitFor instead of
 * asserting at once. Support posts are injected with Backend.console using the topic's "hash"
 * intent extra, and Chat.reset runs after every test.
 */
package ctlf.mediafirst.ro.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.chat.ChatMessageActivity;
import ctlf.mediafirst.ro.activity.chat.ChatUserListActivity;
import ctlf.mediafirst.ro.activity.chat.CreateTopicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @After
    public void reset() throws Exception {
        // JUnit runs @After methods whether the test passed or failed, so the reset follows both.
        Chat.reset();
    }

    /**
     * Reads a row's TextView by id as a String; it throws if the id is missing from the row or is
     * not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void drawersChatEntryListsTheDriversTopics() throws Exception {
        Chat.signIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer position 3 is the chat entry; the test checks only that selecting it starts
        // ChatUserListActivity, whose intent then builds the list.
        main.onDrawerItemSelected(null, 3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatUserListActivity.class.getName(), intent.getComponent().getClassName());
        ChatUserListActivity list = Robolectric.buildActivity(ChatUserListActivity.class, intent).setup().get();
        // The list is built here instead of through Chat.list, so its timer is handed to
        // Chat.timers directly, as the other tests that build a screen themselves do.
        Chat.timers.add(list.getTimer());

        // The seeded topic, whose last post is support's and still unseen (no test changes it).
        View[] row = new View[1];
        // A one-element array lets the polling lambda keep the row it found, since a lambda can
        // only capture effectively final locals.
        Backend.waitFor(() -> (row[0] = Chat.topic(list, "Thanks, we have fixed it.")) != null);
        assertEquals("Customer Support", text(row[0], R.id.tvName));
        // Seeded a day before the server's start, shown as MM-dd-yyyy.
        assertEquals(DateTimeFormatter.ofPattern("MM-dd-yyyy").format(LocalDate.now(ZoneOffset.UTC).minusDays(1)),
                text(row[0], R.id.tvDate));
        // A visible iv_status marks a topic whose last post is unseen; the next test shows it
        // going to GONE once the topic has been opened.
        assertEquals(View.VISIBLE, row[0].findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void aTopicOpensWithItsPostsIsMarkedSeenAndTakesANewPost() throws Exception {
        Chat.signIn(true);
        ChatUserListActivity list = Chat.list();
        String first = Chat.text("Wrong fare"), reply = Chat.text("Looking into it"), second = Chat.text("Thanks");
        // Chat.open yields the intent that opens the topic; its "hash" extra names the topic in
        // the console command "support <hash> <text>".
        Intent open = Chat.open(list, Chat.newTopic(list, first));
        Backend.console("support " + open.getStringExtra("hash") + " " + reply);
        Backend.waitFor(() -> Chat.topic(list, reply) != null);
        assertEquals(View.VISIBLE, Chat.topic(list, reply).findViewById(R.id.iv_status).getVisibility());

        ChatMessageActivity chat = Chat.start(open);
        // Posts read back as "me: " for the driver's and "them: " for support's, in thread order.
        assertEquals(Arrays.asList("me: " + first, "them: " + reply), Chat.posts(chat));
        chat.onBackPressed();
        ChatUserListActivity again = Chat.list();
        // Only a list built after the topic was viewed is checked, and it must both show the reply
        // and hide iv_status, which shows that opening the topic marked it seen.
        Backend.waitFor(() -> Chat.topic(again, reply) != null
                && Chat.topic(again, reply).findViewById(R.id.iv_status).getVisibility() == View.GONE);

        ChatMessageActivity chat2 = Chat.start(Chat.open(again, Chat.topic(again, reply)));
        ((EditText) chat2.findViewById(R.id.edittext_chatbox)).setText(second);
        chat2.findViewById(R.id.button_chatbox_send).performClick();
        // The test waits until the list shows the new text as the topic's latest post before
        // checking the thread.
        Backend.waitFor(() -> Chat.topic(again, second) != null);
        assertEquals(Arrays.asList("me: " + first, "them: " + reply, "me: " + second), Chat.posts(chat2));
        // A send that went through clears the input box.
        assertEquals("", ((EditText) chat2.findViewById(R.id.edittext_chatbox)).getText().toString());
    }

    @Test
    public void aNewTopicWithItsFirstMessageAppearsInTheList() throws Exception {
        Chat.signIn(true);
        ChatUserListActivity list = Chat.list();
        String message = Chat.text("My card reader is broken");
        list.findViewById(R.id.lay_right).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        CreateTopicActivity create = Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_message)).setText(message);
        create.findViewById(R.id.btn_send).performClick();
        // Sending with a message finishes CreateTopicActivity at once, before the new topic shows
        // in the list.
        assertTrue(create.isFinishing());

        Backend.waitFor(() -> Chat.topic(list, message) != null);
        View row = Chat.topic(list, message);
        assertEquals("Customer Support", text(row, R.id.tvName));
        // A topic whose last post is the driver's own carries no unseen marker.
        assertEquals(View.GONE, row.findViewById(R.id.iv_status).getVisibility());
    }

    @Test
    public void swipingATopicAwayDeletesIt() throws Exception {
        Chat.signIn(true);
        ChatUserListActivity list = Chat.list();
        String message = Chat.text("Please delete me");
        View row = Chat.newTopic(list, message);
        ((SwipeLayout) row.findViewById(R.id.swipe_item)).open(false);
        row.findViewById(R.id.bottom_wrapper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The row is gone from the same list right after OK, and a "Deleted" toast is shown.
        assertNull(Chat.topic(list, message));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

        ChatUserListActivity again = Chat.list();
        // A list built and loaded afresh also lacks the topic.
        assertNull(Chat.topic(again, message));
    }

    @Test
    public void supportsPostFromTheConsoleAppearsInTheOpenTopicAndTheList() throws Exception {
        Chat.signIn(true);
        ChatUserListActivity list = Chat.list();
        String first = Chat.text("Where is my payout"), reply = Chat.text("It goes out on Friday");
        Intent open = Chat.open(list, Chat.newTopic(list, first));
        ChatMessageActivity chat = Chat.start(open);

        Backend.console("support " + open.getStringExtra("hash") + " " + reply);
        // The open thread shows support's post without being reopened; the list then also shows it
        // as unseen.
        Backend.waitFor(() -> Chat.posts(chat).contains("them: " + reply));
        assertEquals(Arrays.asList("me: " + first, "them: " + reply), Chat.posts(chat));
        Backend.waitFor(() -> Chat.topic(list, reply) != null);
        assertEquals(View.VISIBLE, Chat.topic(list, reply).findViewById(R.id.iv_status).getVisibility());
    }
}

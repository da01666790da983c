/*
 * Robolectric tests of the chat rules around the main jobs: which posts raise the application-wide
 * alert screen, that a post lands only in its own open topic, that cancelling a delete keeps the
 * topic, what the screens do with no socket, how an empty topic-list reply is shown, and that a
 * list asked for before the socket opened is asked for again. It shares the Chat helper, the
 * Backend console and the polling style of ChatJobsTest, and Chat.reset runs after each test.
 */
package ctlf.mediafirst.ro.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.daimajia.swipe.SwipeLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MyApplication;
import ctlf.mediafirst.ro.activity.SocketMessageActivity;
import ctlf.mediafirst.ro.activity.chat.ChatMessageActivity;
import ctlf.mediafirst.ro.activity.chat.ChatUserListActivity;
import ctlf.mediafirst.ro.activity.chat.CreateTopicActivity;
import ctlf.mediafirst.ro.service.LocationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @After
    public void reset() throws Exception {
        Chat.reset();
    }

    /**
     * Types text into the chat box and presses send, the same steps the driver takes; whether
     * anything was sent is left to each test to check.
     */
    static void send(ChatMessageActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edittext_chatbox)).setText(text);
        chat.findViewById(R.id.button_chatbox_send).performClick();
    }

    @Test
    public void supportsPostRaisesTheAlertScreenTheDriversOwnPostDoesNot() throws Exception {
        Chat.signIn(true);
        ChatUserListActivity list = Chat.list();
        String first = Chat.text("Fuel card"), mine = Chat.text("Any news?"), reply = Chat.text("Sent today");
        Intent open = Chat.open(list, Chat.newTopic(list, first));
        ChatMessageActivity chat = Chat.start(open);

        send(chat, mine);
        Backend.waitFor(() -> Chat.topic(list, mine) != null);
        // The driver's own post, once it shows in the list, has started no activity from the
        // application context.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Backend.console("support " + open.getStringExtra("hash") + " " + reply);
        Backend.waitFor(() -> Chat.posts(chat).contains("them: " + reply));
        // Support's post starts SocketMessageActivity from the application, carrying the socket
        // event as a JSON string in the "data" extra; the checks read its event number and the
        // nested message.
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SocketMessageActivity.class.getName(), alert.getComponent().getClassName());
        JSONObject payload = new JSONObject(alert.getStringExtra("data"));
        assertEquals(840, payload.getInt("event"));
        assertEquals(reply, payload.getJSONObject("data").getString("message"));
    }

    @Test
    public void aPostToAnotherTopicStaysOutOfTheOpenOne() throws Exception {
        Chat.signIn(true);
        ChatUserListActivity list = Chat.list();
        String a = Chat.text("Topic A"), b = Chat.text("Topic B"), reply = Chat.text("For B only");
        Chat.newTopic(list, a);
        String hashB = Chat.open(list, Chat.newTopic(list, b)).getStringExtra("hash");
        // The open screen shows topic A, while the support post below is addressed by B's hash.
        ChatMessageActivity chat = Chat.start(Chat.open(list, Chat.topic(list, a)));

        Backend.console("support " + hashB + " " + reply);
        // The list asks again after the same broadcast reached the open topic.
        Backend.waitFor(() -> Chat.topic(list, reply) != null);
        // Once the list shows B's reply, the open A thread still holds only its own first post.
        assertEquals(Collections.singletonList("me: " + a), Chat.posts(chat));
    }

    @Test
    public void cancellingTheDeleteDialogKeepsTheTopic() throws Exception {
        Chat.signIn(true);
        ChatUserListActivity list = Chat.list();
        String message = Chat.text("Keep me");
        View row = Chat.newTopic(list, message);
        ((SwipeLayout) row.findViewById(R.id.swipe_item)).open(false);
        row.findViewById(R.id.bottom_wrapper).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tvKeepBooking is the dialog's cancel control; it closes the dialog without deleting.
        dialog.findViewById(R.id.tvKeepBooking).performClick();

        assertFalse(dialog.isShowing());
        assertNotNull(Chat.topic(list, message));
        // Both the current list and a newly built one still show the topic.
        assertNotNull(Chat.topic(Chat.list(), message));
    }

    @Test
    public void withoutASocketNothingIsSentAndTheTypedTextStays() throws Exception {
        // Signed in with false, the screens here run without a socket, and the list shows
        // tv_nodata from the start.
        Chat.signIn(false);
        ChatUserListActivity list = Robolectric.buildActivity(ChatUserListActivity.class).setup().get();
        Chat.timers.add(list.getTimer());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());

        list.findViewById(R.id.lay_right).performClick();
        CreateTopicActivity create = Robolectric.buildActivity(CreateTopicActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_message)).setText("Offline topic");
        create.findViewById(R.id.btn_send).performClick();
        // With no socket, send leaves CreateTopicActivity open with the typed text in place.
        assertFalse(create.isFinishing());
        assertEquals("Offline topic", ((EditText) create.findViewById(R.id.et_message)).getText().toString());

        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class,
                new Intent().putExtra("hash", "t1a2b3")).setup().get();
        Chat.timers.add(chat.getTimer());
        send(chat, "Offline post");
        assertEquals("Offline post", ((EditText) chat.findViewById(R.id.edittext_chatbox)).getText().toString());
        // The text stays in the box and no post is listed.
        assertTrue(Chat.posts(chat).isEmpty());

        // The screens' polling ticks (3 s real time, then 3 s clock time) find no socket and ask nothing.
        Thread.sleep(3500);
        // Sleeping covers the timer's real-time period, then idleFor advances the main looper's
        // clock so any tick posted with a delay runs before the last check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Chat.posts(chat).isEmpty());
    }

    @Test
    public void aTopicListReplyWithoutDataShowsTheEmptyList() throws Exception {
        Chat.signIn(false);
        ChatUserListActivity list = Robolectric.buildActivity(ChatUserListActivity.class).setup().get();
        Chat.timers.add(list.getTimer());
        // A local "chat_message" broadcast whose JSON holds only an event field and no data
        // reaches the list's receiver; idle runs the delivery on the main looper.
        LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent("chat_message").putExtra("json", "{\"event\":832}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void aListAskedForBeforeTheSocketOpenedIsAskedForAgainOnceItIs() throws Exception {
        Chat.signIn(false);
        ChatUserListActivity list = Robolectric.buildActivity(ChatUserListActivity.class).setup().get();
        Chat.timers.add(list.getTimer());
        // Starting LocationService is what opens the application's connection here; the test waits
        // until MyApplication reports it connected.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
        Backend.waitFor(() -> MyApplication.getInstance().getConnection().isConnected());
        // The list's timer ticks every 3 s (real time) and each tick runs 3 s later (clock time).
        long end = System.currentTimeMillis() + 10000;
        // The loop ends when the seeded topic appears or after about 10 s of wall time; each pass
        // sleeps 100 ms for the timer thread and advances the looper clock 500 ms, so a tick
        // posted 3 s ahead runs within six passes.
        while (Chat.topic(list, "Thanks, we have fixed it.") == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The list first asked while the socket was closed, so the seeded topic appearing shows
        // that a later tick asked again.
        assertEquals(View.GONE, list.findViewById(R.id.tv_nodata).getVisibility());
        assertNotNull(Chat.topic(list, "Thanks, we have fixed it."));
    }
}

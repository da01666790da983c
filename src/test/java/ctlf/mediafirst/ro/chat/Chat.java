package ctlf.mediafirst.ro.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MyApplication;
import ctlf.mediafirst.ro.activity.chat.ChatMessageActivity;
import ctlf.mediafirst.ro.activity.chat.ChatUserListActivity;
import ctlf.mediafirst.ro.activity.chat.CreateTopicActivity;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.service.LocationService;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the chat screens: a stored login with its socket, and the rows they show. */
final class Chat {

    static final String KEY = "drv5key0a1b2c3d4";
    static int unique;
    // The screens' retry timers run on their own threads and are never cancelled by the app.
    static final List<java.util.Timer> timers = new ArrayList<>();

    private Chat() {
    }

    /** The login as LoginActivity stores it, then LocationService's start, which opens the socket. */
    static MyApplication signIn(boolean connect) throws Exception {
        Backend.start();
        Backend.storeLogin("5", KEY);
        Utility.DEV_MODE_STATUS = false;
        MyApplication my = MyApplication.getInstance();
        if (connect) {
            Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
            Backend.waitFor(() -> my.getConnection().isConnected());
        }
        return my;
    }

    static String text(String prefix) {
        return prefix + " " + System.nanoTime() + "-" + (++unique);
    }

    /** Lays the list out (the paused looper draws no frames) and returns its rows. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A removed row stays a child while it fades out; it has no position any more.
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The topic row showing this last post, or null. */
    static View topic(ChatUserListActivity list, String lastPost) {
        for (View row : rows(list.findViewById(R.id.rcly_chatuserlist))) {
            if (lastPost.equals(((TextView) row.findViewById(R.id.tvMessage)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The texts of the open topic's bubbles, top to bottom. */
    static List<String> posts(ChatMessageActivity chat) {
        List<String> out = new ArrayList<>();
        for (View row : rows(chat.findViewById(R.id.reyclerview_message_list))) {
            TextView mine = row.findViewById(R.id.message_body);
            out.add(mine != null ? "me: " + mine.getText() : "them: " + ((TextView) row.findViewById(R.id.tv_messagebody)).getText());
        }
        return out;
    }

    /**
     * After each test: the screens' timers and socket, and the local broadcasts' receivers (the
     * app never unregisters them and LocalBroadcastManager is a process-wide singleton).
     */
    static void reset() throws Exception {
        for (java.util.Timer timer : timers) {
            timer.cancel();
        }
        timers.clear();
        MyApplication my = MyApplication.getInstance();
        if (my.getConnection() != null && my.getConnection().isConnected()) {
            my.getConnection().sendClose();
        }
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** New topic from the list's "new topic" button; waits for its row in the list. */
    static View newTopic(ChatUserListActivity list, String message) throws Exception {
        list.findViewById(R.id.lay_right).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        CreateTopicActivity create = Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.et_message)).setText(message);
        create.findViewById(R.id.btn_send).performClick();
        View[] row = new View[1];
        Backend.waitFor(() -> (row[0] = topic(list, message)) != null);
        return row[0];
    }

    /** Taps a topic row, as the user opens it; returns the started ChatMessageActivity's intent. */
    static Intent open(ChatUserListActivity list, View row) {
        ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe_item)).getSurfaceView().performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** The topic list as the drawer opens it, once the server's list has arrived. */
    static ChatUserListActivity list() throws Exception {
        ChatUserListActivity list = Robolectric.buildActivity(ChatUserListActivity.class).setup().get();
        timers.add(list.getTimer());
        Backend.waitFor(() -> !rows(list.findViewById(R.id.rcly_chatuserlist)).isEmpty());
        return list;
    }

    static ChatMessageActivity start(Intent open) throws Exception {
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, open).setup().get();
        timers.add(chat.getTimer());
        Backend.waitFor(() -> !posts(chat).isEmpty());
        return chat;
    }
}

package ctlf.mediafirst.ro.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import ctlf.mediafirst.ro.other.Utility;

import io.crossbar.autobahn.websocket.WebSocketConnection;
import io.crossbar.autobahn.websocket.WebSocketConnectionHandler;
import io.crossbar.autobahn.websocket.exceptions.WebSocketException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Written in place of the missing class of the same name, from what its callers imply. The
 * Application named in the manifest. It owns the websocket to the booking server: WAMP v1 text
 * frames whose topic is the driver's API key. Chat replies go to the chat screens as local
 * broadcasts (string extra "json"), every other event opens SocketMessageActivity (string extra
 * "data").
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private WebSocketConnection connection;
    // Set by the screens before they restart LocationService: the current socket is done with and
    // the next start opens a new one.
    private boolean destroy;
    // The WAMP session id from the server's welcome frame [0,"<session>",1,"<server>"].
    private String sessionId;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Kotlin screens and adapters read this store before any Java screen has assigned it.
        AppsContants.sharedpreferences = getSharedPreferences(AppsContants.MyPREFERENCES, MODE_PRIVATE);
    }

    public WebSocketConnection getConnection() {
        return connection;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    /**
     * Opens a new socket on the chosen domain, e.g. "https://www.host/" gives "wss://www.host/".
     * The connection is stored before connecting, so callers never see null once this has run.
     */
    public void connect() {
        String domain = Utility.DEV_MODE_STATUS ? Utility.DEV_UK_URL : Utility.LIVE_UK_URL;
        String url = "wss://" + Uri.parse(domain).getHost() + "/";
        final WebSocketConnection socket = new WebSocketConnection();
        connection = socket;
        try {
            socket.connect(url, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    // 5 is the WAMP subscribe message code, for example [5,"abc"].
                    String subscribe = "[5,\"" + apiKey() + "\"]";
                    socket.sendMessage(subscribe);
                    Log.d("To subscribe-----", "subscribe message sent");
                }

                @Override
                public void onMessage(String payload) {
                    receive(payload);
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.d("Socket closed-----", code + " " + reason);
                }
            });
        } catch (WebSocketException e) {
            Log.d("Socket connect-----", e.toString());
        }
    }

    /**
     * Handles one text frame: the welcome frame keeps the session id, an event frame
     * [8,"<apikey>",{"event":…}] is handed on by its event code.
     */
    void receive(String text) {
        try {
            JSONArray frame = new JSONArray(text);
            if (frame.getInt(0) == 0) {
                sessionId = frame.getString(1);
                return;
            }
            if (frame.getInt(0) != 8) {
                return;
            }
            JSONObject payload = frame.getJSONObject(2);
            switch (payload.getInt("event")) {
                case 832:
                    sendLocal("chat_message", payload);
                    break;
                case 834:
                    sendLocal("chat_post", payload);
                    break;
                case 840:
                    sendLocal("chat_receive_post", payload);
                    // The server echoes the driver's own posts too; only others' posts raise the
                    // alert.
                    JSONObject details = payload.getJSONObject("data").optJSONObject("details");
                    if (details != null && !apiKey().equals(details.optString("apiKey"))) {
                        showEvent(payload);
                    }
                    break;
                case 835:
                case 836:
                case 837:
                case 841:
                    // No screen waits for these replies.
                    break;
                default:
                    showEvent(payload);
            }
        } catch (JSONException e) {
            Log.d("Socket message-----", "Could not parse malformed JSON: \"" + text + "\"");
        }
    }

    void sendLocal(String action, JSONObject payload) {
        Intent intent = new Intent(action);
        intent.putExtra("json", payload.toString());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    void showEvent(JSONObject payload) {
        Intent intent = new Intent(this, SocketMessageActivity.class);
        intent.putExtra("data", payload.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    String apiKey() {
        return AppsContants.sharedpreferences.getString("driverapikey", "");
    }

    /**
     * Logout: empties the cache directory. The preferences stay, because LoginActivity offers the
     * remembered account from them.
     */
    public void clearApplicationData() {
        deleteContents(getCacheDir());
    }

    void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    /**
     * Logout: forgets the WAMP session. The closed connection object is kept, because the chat
     * screens' timers still read it.
     */
    public void clearSessionIds() {
        sessionId = null;
    }
}

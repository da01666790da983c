/*
 * Stand-in for the Sinch calling SDK's client, which no registry serves. There is no Sinch backend
 * and no audio: start() reports the client started on the main looper, and its CallClient places
 * simulated calls.
 */
package com.sinch.android.rtc;

import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.calling.CallClient;

import java.util.ArrayList;
import java.util.List;

public class SinchClient {

    private final String userId;
    private final CallClient callClient = new CallClient();
    private final List<SinchClientListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public SinchClient(String userId) {
        this.userId = userId;
    }

    public String getLocalUserId() {
        return userId;
    }

    public void addSinchClientListener(SinchClientListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.post(() -> {
            started = true;
            for (SinchClientListener listener : new ArrayList<>(listeners)) {
                listener.onClientStarted(this);
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void terminate() {
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    public CallClient getCallClient() {
        return callClient;
    }
}

/*
 * Stand-in for the Sinch calling SDK's call, which no registry serves. A simulated call with no
 * audio: it rings one second after it is placed, connects two seconds later, and ends when hung up.
 * Listeners are called on the main looper.
 */
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Call {

    private final String callId;
    private final CallDetails details = new CallDetails();
    private final List<CallListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallState state = CallState.INITIATING;

    Call(String callId) {
        this.callId = callId;
        details.started();
        handler.postDelayed(() -> {
            state = CallState.PROGRESSING;
            for (CallListener listener : new ArrayList<>(listeners)) {
                listener.onCallProgressing(this);
            }
        }, 1000);
        handler.postDelayed(() -> {
            state = CallState.ESTABLISHED;
            details.established();
            for (CallListener listener : new ArrayList<>(listeners)) {
                listener.onCallEstablished(this);
            }
        }, 3000);
    }

    public String getCallId() {
        return callId;
    }

    public CallState getState() {
        return state;
    }

    public CallDetails getDetails() {
        return details;
    }

    public void addCallListener(CallListener listener) {
        listeners.add(listener);
    }

    /** Ends the call once; later calls do nothing. */
    public void hangup() {
        if (state == CallState.ENDED) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        details.ended(state == CallState.ESTABLISHED ? CallEndCause.HUNG_UP : CallEndCause.CANCELED);
        state = CallState.ENDED;
        handler.post(() -> {
            for (CallListener listener : new ArrayList<>(listeners)) {
                listener.onCallEnded(this);
            }
        });
    }
}

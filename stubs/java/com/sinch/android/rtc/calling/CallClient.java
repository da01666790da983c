/*
 * Stand-in for the Sinch calling SDK's call client, which no registry serves: places simulated
 * calls (nothing is dialled) and finds them again by call id.
 */
package com.sinch.android.rtc.calling;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CallClient {

    private final Map<String, Call> calls = new HashMap<>();

    public Call callPhoneNumber(String phoneNumber) {
        Call call = new Call(UUID.randomUUID().toString());
        calls.put(call.getCallId(), call);
        return call;
    }

    /** Null for an id this client did not place. */
    public Call getCall(String callId) {
        return calls.get(callId);
    }
}

/*
 * Stand-in for the Sinch calling SDK's call listener, which no registry serves. The stand-in calls
 * it on the main looper; onShouldSendPushNotification is never called (no push here).
 */
package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.PushPair;

import java.util.List;

public interface CallListener {

    void onCallProgressing(Call call);

    void onCallEstablished(Call call);

    void onCallEnded(Call call);

    void onShouldSendPushNotification(Call call, List<PushPair> pushPairs);
}

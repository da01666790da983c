/*
 * Stand-in for the Sinch calling SDK's client listener, which no registry serves. Called on the
 * main looper once the client has started.
 */
package com.sinch.android.rtc;

public interface SinchClientListener {

    void onClientStarted(SinchClient client);
}

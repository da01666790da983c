/*
 * Stand-in for the Sinch calling SDK's client listener, which no registry serves. Called on the
 * main looper once the client has started, or when it fails to start (which the stand-in never does).
 */
package com.sinch.android.rtc;

public interface SinchClientListener {

    void onClientStarted(SinchClient client);

    void onClientFailed(SinchClient client, SinchError error);
}

/*
 * Stand-in for the Sinch calling SDK's error type, which no registry serves. The stand-in client
 * never fails to start, so nothing makes one; the app only names the type in its listener.
 */
package com.sinch.android.rtc;

public interface SinchError {
}

/*
 * Stand-in for the Sinch calling SDK's push payload pair, which no registry serves. Only named in
 * CallListener.onShouldSendPushNotification, which the stand-in never calls (no push here).
 */
package com.sinch.android.rtc;

public interface PushPair {
}

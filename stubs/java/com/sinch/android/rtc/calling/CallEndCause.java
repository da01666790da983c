/*
 * Stand-in for the Sinch calling SDK's end causes, which no registry serves: HUNG_UP for a call
 * hung up after it connected, CANCELED for one hung up while still ringing.
 */
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    NONE,
    HUNG_UP,
    CANCELED
}

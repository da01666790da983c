/*
 * Stand-in for the Sinch calling SDK's end causes, which no registry serves: NONE while the call
 * is on, HUNG_UP for a call hung up after it connected, CANCELED for one hung up before that.
 */
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    NONE,
    HUNG_UP,
    CANCELED
}

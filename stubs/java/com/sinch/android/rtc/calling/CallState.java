/*
 * Stand-in for the Sinch calling SDK's call states, which no registry serves.
 */
package com.sinch.android.rtc.calling;

public enum CallState {
    INITIATING,
    PROGRESSING,
    ESTABLISHED,
    ENDED
}

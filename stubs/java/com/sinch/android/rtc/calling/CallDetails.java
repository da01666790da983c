/*
 * Stand-in for the Sinch calling SDK's call details, which no registry serves: start and end times,
 * connected duration and end cause. toString() gives
 * "CallDetails[startedTime=HH:mm, endedTime=HH:mm, duration=<s>, endCause=<cause>]", the text the
 * app takes the call's start and end times from.
 */
package com.sinch.android.rtc.calling;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallDetails {

    private long startedTime;
    private long endedTime;
    private long establishedAt;
    private long endedAt;
    private CallEndCause endCause = CallEndCause.NONE;

    void started() {
        startedTime = System.currentTimeMillis();
    }

    void established() {
        establishedAt = SystemClock.elapsedRealtime();
    }

    void ended(CallEndCause cause) {
        endedTime = System.currentTimeMillis();
        endedAt = SystemClock.elapsedRealtime();
        endCause = cause;
    }

    public CallEndCause getEndCause() {
        return endCause;
    }

    /** Whole seconds since the call connected (until it ended), 0 before it connects. */
    public int getDuration() {
        if (establishedAt == 0) {
            return 0;
        }
        long until = endedAt != 0 ? endedAt : SystemClock.elapsedRealtime();
        return (int) ((until - establishedAt) / 1000);
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        return "CallDetails[startedTime=" + format.format(new Date(startedTime))
                + ", endedTime=" + (endedTime != 0 ? format.format(new Date(endedTime)) : "")
                + ", duration=" + getDuration() + ", endCause=" + endCause + "]";
    }
}

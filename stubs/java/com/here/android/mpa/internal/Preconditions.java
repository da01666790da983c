/*
 * Stand-in for the HERE SDK's internal argument checks, which no registry serves.
 */
package com.here.android.mpa.internal;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}

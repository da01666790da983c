/*
 * Stand-in for the HERE SDK's internal map event, which no registry serves. Only named in
 * MapStateListener.onMapEvent.
 */
package com.here.android.mpa.internal;

public class MapEvent {
}

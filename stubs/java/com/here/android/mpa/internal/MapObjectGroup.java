/*
 * Stand-in for the HERE SDK's internal group of map objects, which no registry serves.
 * MapObjectImpl only keeps a weak reference to its owner group.
 */
package com.here.android.mpa.internal;

public class MapObjectGroup {
}

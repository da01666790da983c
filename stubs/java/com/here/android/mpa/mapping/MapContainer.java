/*
 * Stand-in for the HERE SDK's MapContainer (a group of map objects), which no registry serves.
 * MapObjectImpl only keeps a weak reference to the container it belongs to.
 */
package com.here.android.mpa.mapping;

public class MapContainer {
}

/*
 * Stand-in for the HERE SDK's public map object type, which no registry serves. The internal
 * classes only pass it around (lookup key, listener argument).
 */
package com.here.android.mpa.mapping;

public abstract class MapObject {
}

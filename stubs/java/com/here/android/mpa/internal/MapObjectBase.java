/*
 * Stand-in for the HERE SDK's internal base of map objects, which no registry serves: holds the
 * screen position that MapObjectImpl writes.
 */
package com.here.android.mpa.internal;

public abstract class MapObjectBase {

    protected float screenX;
    protected float screenY;
}

/*
 * Stand-in for the HERE SDK's Map, which no registry serves. The internal classes only use its
 * animation kind, passed along with a pan.
 */
package com.here.android.mpa.mapping;

public class Map {

    public enum Animation {
        LINEAR
    }
}

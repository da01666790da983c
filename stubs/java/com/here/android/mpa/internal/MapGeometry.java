/*
 * Stand-in for the HERE SDK's internal geometry helpers, which no registry serves.
 */
package com.here.android.mpa.internal;

import android.graphics.Rect;

import com.here.android.mpa.common.GeoBoundingBox;

public final class MapGeometry {

    private MapGeometry() {
    }

    /** A missing rectangle counts as empty. */
    public static boolean isEmpty(Rect rect) {
        return rect == null || rect.isEmpty();
    }

    /** True when the two boxes overlap, edges included. */
    public static boolean intersects(GeoBoundingBox a, GeoBoundingBox b) {
        return a.getBottomRight().getLatitude() <= b.getTopLeft().getLatitude()
                && b.getBottomRight().getLatitude() <= a.getTopLeft().getLatitude()
                && a.getTopLeft().getLongitude() <= b.getBottomRight().getLongitude()
                && b.getTopLeft().getLongitude() <= a.getBottomRight().getLongitude();
    }
}

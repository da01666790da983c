/*
 * Stand-in for the HERE SDK's GeoBoundingBox, which no registry serves: a latitude/longitude box
 * given by its top-left and bottom-right corners (no wrap over the 180th meridian).
 */
package com.here.android.mpa.common;

public class GeoBoundingBox {

    private final GeoCoordinate topLeft;
    private final GeoCoordinate bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public GeoCoordinate getTopLeft() {
        return topLeft;
    }

    public GeoCoordinate getBottomRight() {
        return bottomRight;
    }

    public GeoCoordinate getCenter() {
        return new GeoCoordinate((topLeft.getLatitude() + bottomRight.getLatitude()) / 2,
                (topLeft.getLongitude() + bottomRight.getLongitude()) / 2);
    }

    /** True when the other box lies wholly inside this one, edges included. */
    public boolean contains(GeoBoundingBox other) {
        return other.topLeft.getLatitude() <= topLeft.getLatitude()
                && other.bottomRight.getLatitude() >= bottomRight.getLatitude()
                && other.topLeft.getLongitude() >= topLeft.getLongitude()
                && other.bottomRight.getLongitude() <= bottomRight.getLongitude();
    }
}

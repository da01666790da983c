/*
 * Stand-in for the HERE SDK's GeoCoordinate, which no registry serves: a latitude/longitude pair
 * in degrees, for the com.here.android.mpa.internal classes (InfoBubble anchor, bounding boxes).
 */
package com.here.android.mpa.common;

public class GeoCoordinate {

    private final double latitude;
    private final double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

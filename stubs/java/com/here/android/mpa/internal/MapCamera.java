/*
 * Stand-in for the HERE SDK's internal map camera, which no registry serves: projects geo
 * coordinates to screen pixels around a center point at a zoom level (a flat projection with
 * 256 * 2^zoom pixels for 360 degrees; y grows downwards). Panning moves the center.
 */
package com.here.android.mpa.internal;

import android.graphics.Point;

import com.here.android.mpa.common.GeoCoordinate;

public class MapCamera {

    private GeoCoordinate center;
    private final double zoomLevel;
    private final int width;
    private final int height;

    public MapCamera(GeoCoordinate center, double zoomLevel, int width, int height) {
        this.center = center;
        this.zoomLevel = zoomLevel;
        this.width = width;
        this.height = height;
    }

    /** Ready once the view has a size. */
    public boolean isReady() {
        return width > 0 && height > 0;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public Point toScreen(GeoCoordinate coordinate) {
        double scale = pixelsPerDegree();
        return new Point(
                (int) Math.round(width / 2.0 + (coordinate.getLongitude() - center.getLongitude()) * scale),
                (int) Math.round(height / 2.0 - (coordinate.getLatitude() - center.getLatitude()) * scale));
    }

    /** Moves the view by dx, dy pixels: positive dx looks further east, positive dy further south. */
    void pan(int dx, int dy) {
        double scale = pixelsPerDegree();
        center = new GeoCoordinate(center.getLatitude() - dy / scale, center.getLongitude() + dx / scale);
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoomLevel) / 360;
    }
}

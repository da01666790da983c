/*
 * Stand-in for the HERE SDK's internal render state, which no registry serves. Passed through to
 * ObjectRenderer.render; its MapProjection gives the zoom level and screen positions of a camera.
 */
package com.here.android.mpa.internal;

import android.graphics.Point;

import com.here.android.mpa.common.GeoCoordinate;

public class RenderState {

    public static class MapProjection {

        private final MapCamera camera;

        public MapProjection(MapCamera camera) {
            this.camera = camera;
        }

        public int getZoomLevel() {
            return (int) camera.getZoomLevel();
        }

        public Point toScreen(GeoCoordinate coordinate) {
            return camera.toScreen(coordinate);
        }
    }
}

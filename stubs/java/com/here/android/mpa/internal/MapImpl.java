/*
 * Stand-in for the HERE SDK's internal map, which no registry serves: a plain map of a given
 * screen size with one camera (zoom levels 0 to 20). The visible and viewport areas are the whole
 * screen. Nothing is drawn, so redraw requests do nothing; a pan moves the camera at once.
 */
package com.here.android.mpa.internal;

import android.graphics.Rect;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;

public class MapImpl {

    private final Rect screenRect;
    private final MapCamera camera;
    private final Engine engine = new Engine();
    private final Controller controller = new Controller();

    public MapImpl(int width, int height, GeoCoordinate center, double zoomLevel) {
        screenRect = new Rect(0, 0, width, height);
        camera = new MapCamera(center, zoomLevel, width, height);
    }

    public Rect getScreenRect() {
        return screenRect;
    }

    public Rect getVisibleRect() {
        return new Rect(screenRect);
    }

    public Rect getViewportRect() {
        return new Rect(screenRect);
    }

    public double getMinZoomLevel() {
        return 0;
    }

    public double getMaxZoomLevel() {
        return 20;
    }

    public Engine getEngine() {
        return engine;
    }

    public Controller getController() {
        return controller;
    }

    public void invalidateObjects() {
    }

    public void requestRedraw() {
    }

    public class Engine {
        public MapCamera getCamera() {
            return camera;
        }
    }

    public class Controller {
        public void pan(int dx, int dy, Map.Animation animation) {
            camera.pan(dx, dy);
        }
    }
}

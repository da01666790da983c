/*
 * Runs a printed walk-through with no assertions. It prints the zoom levels a map object is drawn
 * on as its tile flags and visibility change, then follows an info bubble placed over its anchor,
 * moved by a pan and left in place once hidden. MapLibraryTest imports LONDON and drawnLevels from
 * here and asserts the same behaviour, so both files measure against the same map and levels.
 */
package com.here.android.mpa.internal;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The example of the map library part (README, "Map library example"): a map object drawn only on
 * the zoom levels of its tile mask, and an info bubble shown over its anchor, following it when the
 * map pans, then hidden. The map is the stand-in of stubs/java/com/here (480 x 800, zoom 0 to 20).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapLibraryExample {

    /**
     * Anchor of the bubble and centre of every camera in both map test files.
     */
    static final GeoCoordinate LONDON = new GeoCoordinate(51.5074, -0.1278);

    @Test
    public void run() {
        // A 480 x 800 map centred on LONDON at zoom 14, so the anchor starts at the middle of the
        // screen.
        MapImpl map = new MapImpl(480, 800, LONDON, 14);

        MapObjectImpl marker = new MapObjectImpl() { };
        marker.setMap(map);
        System.out.println("marker on the map:          drawn on zoom levels " + drawnLevels(marker));
        // Clears levels 0 to 9 with both ends included, as MapLibraryTest's expected list shows.
        marker.setTileFlagRange(0, 9, false);
        System.out.println("levels 0-9 cleared:        drawn on zoom levels " + drawnLevels(marker));
        marker.setVisible(false);
        System.out.println("marker hidden:              drawn on zoom levels " + drawnLevels(marker));
        // Showing the object again brings back every level, not only 10 to 20, as MapLibraryTest
        // asserts.
        marker.setVisible(true);
        System.out.println("marker shown again:         drawn on zoom levels " + drawnLevels(marker));

        TextView content = new TextView(RuntimeEnvironment.getApplication());
        content.setText("Pick-up: 221B Baker Street");
        // layout gives the content its 200 x 50 size directly, because no layout pass runs here
        // and the bubble takes its frame size from the content.
        content.layout(0, 0, 200, 50);
        InfoBubble bubble = new InfoBubble(RuntimeEnvironment.getApplication(), map, content, LONDON);
        System.out.println("bubble over the anchor at " + map.getEngine().getCamera().toScreen(LONDON));
        // The example calls the bubble's map callbacks itself, in the order a map would deliver
        // them.
        bubble.onShown(map);
        print("bubble shown:", bubble);
        map.getController().pan(0, 100, Map.Animation.LINEAR);
        // A pan alone does not move the bubble; the animation-end callback is what makes it read
        // the anchor's screen position again.
        bubble.onAnimationEnd(map, Map.Animation.LINEAR, true);
        System.out.println("map panned 100 px south: anchor at " + map.getEngine().getCamera().toScreen(LONDON));
        print("bubble after the pan:", bubble);
        bubble.onHidden(map, false);
        print("bubble hidden:", bubble);
        // Once the bubble is hidden, a further pan and animation end leave its frame where it was.
        map.getController().pan(0, 100, Map.Animation.LINEAR);
        bubble.onAnimationEnd(map, Map.Animation.LINEAR, true);
        print("hidden, map panned again:", bubble);
    }

    /** The zoom levels on which updateForProjection marks the object as drawn. */
    static List<Integer> drawnLevels(MapObjectImpl object) {
        List<Integer> levels = new ArrayList<>();
        // Checks 0 to 21, one past the top zoom 20; no expected list in the tests contains 21.
        for (int zoom = 0; zoom <= 21; zoom++) {
            // Each level gets a fresh 480 x 800 camera on LONDON, and visibleOnScreen is read
            // straight after the update sets it.
            object.updateForProjection(0, 0, new RenderState.MapProjection(new MapCamera(LONDON, zoom, 480, 800)));
            if (object.visibleOnScreen) {
                levels.add(zoom);
            }
        }
        return levels;
    }

    static void print(String what, InfoBubble bubble) {
        // %-26s pads each label to 26 characters so the states line up in columns.
        System.out.printf("%-26s %s, frame left %d top %d right %d bottom %d, content %s%n", what,
                bubble.getVisibility() == View.VISIBLE ? "visible" : "invisible",
                bubble.getLeft(), bubble.getTop(), bubble.getRight(), bubble.getBottom(),
                bubble.getContentView().getVisibility() == View.VISIBLE ? "visible" : "invisible");
    }
}

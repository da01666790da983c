/*
 * Asserts how a map object chooses the zoom levels it is drawn on and where it renders, and how an
 * info bubble is placed against its anchor, on a 480 x 800 map centred on LONDON at zoom 14.
 * Bubble frames are compared as [left, top, right, bottom] lists. The expected numbers follow from
 * an anchor that starts at the screen centre (240, 400).
 */
package com.here.android.mpa.internal;

import android.app.Application;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.here.android.mpa.internal.MapLibraryExample.LONDON;
import static com.here.android.mpa.internal.MapLibraryExample.drawnLevels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules of MapObjectImpl and InfoBubble, on the HERE stand-ins (a 480 x 800 map, zoom 0 to 20). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapLibraryTest {

    /**
     * JUnit makes a new instance for each test, so a pan in one test does not shift the anchor in
     * another.
     */
    private final MapImpl map = new MapImpl(480, 800, LONDON, 14);

    /**
     * Inclusive at both ends: range(0, 20) has 21 entries.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> levels = new ArrayList<>();
        for (int level = from; level <= to; level++) {
            levels.add(level);
        }
        return levels;
    }

    @Test
    public void tileMaskAndVisibilityDecideTheZoomLevelsAnObjectIsDrawnOn() {
        MapObjectImpl object = new MapObjectImpl() { };
        // Before setMap the object is drawn on no level at all.
        assertEquals(Collections.emptyList(), drawnLevels(object));
        object.setMap(map);
        assertEquals(range(0, 20), drawnLevels(object));
        object.setTileFlagRange(0, 9, false);
        // Setting only level 5 back gives [5, 10, ..., 20], hence the insert at index 0.
        object.setTileFlag(5, true);
        List<Integer> expected = range(10, 20);
        expected.add(0, 5);
        assertEquals(expected, drawnLevels(object));
        // Setting every bit on the mask copyTileMask returns, then attaching to the map again,
        // must leave the drawn levels unchanged.
        object.copyTileMask().set(0, 21);
        object.setMap(map);
        assertEquals(expected, drawnLevels(object));
        object.setVisible(false);
        assertEquals(Collections.emptyList(), drawnLevels(object));
        object.setVisible(true);
        // Hiding and then showing resets the mask: all 21 levels return, not the [5, 10..20] set
        // before.
        assertEquals(range(0, 20), drawnLevels(object));
    }

    @Test
    public void anObjectRendersAtItsBoxCentreCountedFromTheWindowBottomOnlyWhenDrawn() {
        final List<float[]> renders = new ArrayList<>();
        final int[] projectionChanges = {0};
        MapObjectImpl object = new MapObjectImpl() { };
        // A recording renderer counts projection changes and keeps the x and y of each render
        // call.
        object.renderer = new ObjectRenderer() {
            public void onProjectionChanged() { projectionChanges[0]++; }
            public void onTileChanged() { }
            public void render(RenderState state, float[] matrix, float x, float y) { renders.add(new float[]{x, y}); }
            public List<RenderItem> getRenderItems() { return null; }
        };
        // The box centre is off the screen's middle row, which the last assertion relies on.
        object.setBoundingBox(new GeoBoundingBox(new GeoCoordinate(51.52, -0.10), new GeoCoordinate(51.51, -0.09)));
        RenderState.MapProjection projection = new RenderState.MapProjection(map.getEngine().getCamera());

        // Without a map the projection change still reaches the renderer once, but renderTo with
        // the 480 x 800 window draws nothing; the null arguments are not read on either path.
        object.updateForProjection(0, 0, projection);
        object.renderTo(null, null, 480, 800);
        assertEquals(1, projectionChanges[0]);
        assertTrue(renders.isEmpty());

        object.setMap(map);
        object.updateForProjection(0, 0, projection);
        object.renderTo(null, null, 480, 800);
        Point centre = projection.toScreen(object.getBoundingBox().getCenter());
        assertEquals(1, renders.size());
        // y is flipped to count from the window bottom, so a centre at screen y renders at 800 - y
        // while x is unchanged.
        assertArrayEquals(new float[]{centre.x, 800 - centre.y}, renders.get(0), 0f);
        // With a centre on row 400 the flipped and unflipped y would be equal and the test could
        // not tell them apart.
        assertTrue(800 - centre.y != centre.y);
    }

    @Test
    public void aNegativeZIndexIsRejectedAndLeavesTheOldOne() {
        MapObjectImpl object = new MapObjectImpl() { };
        object.setZIndex(0);
        try {
            // The negative value must throw and leave the z index at 0.
            object.setZIndex(-1);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(0, object.getZIndex());
        }
    }

    private InfoBubble bubble(int contentWidth, int contentHeight) {
        View content = new View(RuntimeEnvironment.getApplication());
        // Gives the content its size without a layout pass; the bubble takes its frame from it.
        content.layout(0, 0, contentWidth, contentHeight);
        return new InfoBubble(RuntimeEnvironment.getApplication(), map, content, LONDON);
    }

    private static List<Integer> frame(View bubble) {
        return Arrays.asList(bubble.getLeft(), bubble.getTop(), bubble.getRight(), bubble.getBottom());
    }

    private static MotionEvent touch(float x, float y) {
        // A single ACTION_DOWN at x, y, with its times and meta state set to 0.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void aShownBubbleSitsCentredFifteenPixelsFromItsAnchorAndFollowsItWhenTheMapPans() {
        InfoBubble bubble = bubble(200, 50);
        // Before onShown the bubble has no frame, so even the anchor's own point is outside it.
        assertFalse(bubble.isTouchInside(touch(240, 360)));
        bubble.onShown(map);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // The 200 x 50 content centred on x 240 gives left 140 and right 340, and its bottom sits
        // 15 px above y 400, at 385, with the top at 335.
        assertEquals(Arrays.asList(140, 335, 340, 385), frame(bubble));
        assertTrue(bubble.isTouchInside(touch(240, 360)));
        // y 395 lies below the bottom at 385.
        assertFalse(bubble.isTouchInside(touch(240, 395)));

        map.getController().pan(0, 100, Map.Animation.LINEAR);
        bubble.onAnimationEnd(map, Map.Animation.LINEAR, true);
        // A pan of 100 moves the anchor up to y 300, so the frame moves to 235..285 with the same
        // 15 px gap.
        assertEquals(Arrays.asList(140, 235, 340, 285), frame(bubble));

        // Anchor 40 pixels from the top: no room above, so the bubble goes below it.
        map.getController().pan(0, 260, Map.Animation.LINEAR);
        bubble.onAnimationEnd(map, Map.Animation.LINEAR, true);
        // With the anchor at y 40, placing the bubble above would put its top at 40 - 15 - 50 =
        // -25, so it sits 15 px below instead: top 55, bottom 105.
        assertEquals(Arrays.asList(140, 55, 340, 105), frame(bubble));
    }

    @Test
    public void aBubbleLargerThanTheScreenIsCentredOnItAcrossThatSide() {
        InfoBubble tall = bubble(200, 1000);
        tall.onShown(map);
        // A bubble 1000 high on an 800 screen gets top (800 - 1000) / 2 = -100 and bottom 900,
        // while x still centres on the anchor.
        assertEquals(Arrays.asList(140, -100, 340, 900), frame(tall));
        InfoBubble wide = bubble(600, 50);
        wide.onShown(map);
        // A bubble 600 wide on a 480 screen gets left (480 - 600) / 2 = -60 and right 540, with y
        // placed as for a normal bubble.
        assertEquals(Arrays.asList(-60, 335, 540, 385), frame(wide));
    }

    @Test
    public void aHiddenBubbleIgnoresMapMovesUntilShownAgain() {
        InfoBubble bubble = bubble(200, 50);
        bubble.onShown(map);
        bubble.onHidden(map, false);
        // Hiding makes both the frame and its content invisible.
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        assertEquals(View.INVISIBLE, bubble.getContentView().getVisibility());

        map.getController().pan(0, 100, Map.Animation.LINEAR);
        bubble.onAnimationEnd(map, Map.Animation.LINEAR, true);
        // The frame stays at its shown position even though the anchor moved 100 px up.
        assertEquals(Arrays.asList(140, 335, 340, 385), frame(bubble));

        bubble.onShown(map);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(View.VISIBLE, bubble.getContentView().getVisibility());
        // Showing it again places the bubble at the anchor's current y of 300 without another pan
        // callback.
        assertEquals(Arrays.asList(140, 235, 340, 285), frame(bubble));
    }

    @Test
    public void aBubbleWaitsForACameraWithASize() {
        // A 0 x 0 map gives the camera no size to place the bubble against.
        MapImpl unsized = new MapImpl(0, 0, LONDON, 14);
        View content = new View(RuntimeEnvironment.getApplication());
        content.layout(0, 0, 200, 50);
        InfoBubble bubble = new InfoBubble(RuntimeEnvironment.getApplication(), unsized, content, LONDON);
        bubble.onShown(unsized);
        // No frame is set, so no touch lands inside it.
        assertEquals(Arrays.asList(0, 0, 0, 0), frame(bubble));
        assertFalse(bubble.isTouchInside(touch(0, 0)));
    }
}

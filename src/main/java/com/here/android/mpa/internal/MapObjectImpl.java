/*
 * Base for map object implementations: holds a renderer, a geographic bounding box, visibility and
 * a BitSet of per-zoom-level flags, and resolves public MapObject instances to implementations
 * through a static lookup. setMap and setVisible set or clear the flags over the map's zoom range.
 * updateForProjection combines visibility with the flag for the projection's zoom level, and that
 * result decides whether renderTo draws. Container and owner are held through weak references, and
 * visibility and z-index changes ask the map to redraw.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.MapContainer;
import com.here.android.mpa.mapping.MapObject;

import java.lang.ref.WeakReference;
import java.util.BitSet;
import java.util.List;

public abstract class MapObjectImpl extends MapObjectBase
{
    protected ObjectRenderer renderer;
    protected GeoBoundingBox boundingBox;

    /**
     * Recomputed by updateForProjection; renderTo skips the object while it is false.
     */
    protected boolean visibleOnScreen;
    /**
     * Static and shared by all instances; forObject needs it set through setObjectLookup before it
     * is called with a non-null object.
     */
    private static ObjectLookup<MapObject, MapObjectImpl> objectLookup;

    /**
     * Defaults to 4; setZIndex rejects negative values.
     */
    private int zIndex = 4;
    private WeakReference<MapContainer> containerRef = new WeakReference<MapContainer>(null);

    protected boolean interactive = true;
    private boolean visible;
    /**
     * Bit i says whether the object may be drawn at zoom level i.
     */
    private BitSet tileMask;
    protected RenderState.MapProjection projection;
    private Context context;
    WeakReference<MapObjectGroup> ownerRef = new WeakReference<MapObjectGroup>(null);
    protected MapImpl map = null;

    /** Sets the lookup that maps public map objects to their implementation objects. */
    public static void setObjectLookup(
            ObjectLookup<MapObject, MapObjectImpl> objectLookup) {
        MapObjectImpl.objectLookup = objectLookup;
    }

    /** Returns the implementation object of a given public map object.
     * @param object An object from the public API that we want the implementation object for
     * @return The map object implementation object, or null for a null object.
     */
    public static MapObjectImpl forObject(MapObject object) {
        return object != null ? objectLookup.get(object) : null;
    }

    /**
     * visible starts true and the tile mask empty, so nothing is drawn until flags are set, for
     * example by setMap.
     */
    public MapObjectImpl() {
        zIndex = 4;
        visible = true;
        tileMask = new BitSet();
    }

    /**
     * Stores the projection and marks the object as drawn when it is visible
     * and its tile flag for the projection's level is set.
     */
    public void updateForProjection(final int originX, final int originY,
                                    final RenderState.MapProjection mapProjection) {
        projection = mapProjection;
        // Example: with the flags for levels 0..20 set and visible true, a projection at zoom 12
        // marks the object as drawn; a clear bit 12 hides it.
        visibleOnScreen = isVisible() &&  tileMask.get(mapProjection.getZoomLevel());
        if (null != renderer) {
            renderer.onProjectionChanged();
        }
    }

    public void onTileChanged(final int newOriginX, final int newOriginY) {
        if (null != renderer) {
            renderer.onTileChanged();
        }
    }

    /**
     * Renders the object through its renderer at the screen position of the
     * bounding box center, measured from the bottom of the window.
     */
    public void renderTo(final RenderState renderState, final float[] matrix,
                         final int windowWidth, final int windowHeight) {
        if (renderer == null || !visibleOnScreen) {
            return;
        }
        final Point center = projection.toScreen(getBoundingBox()
                .getCenter());
        screenX = center.x;
        // Flips y to count from the window bottom: centre y 100 in an 800-pixel window becomes
        // 700.
        screenY = windowHeight - center.y;
        renderer.render(renderState, matrix, screenX, screenY);
    }

    public List<RenderItem> getRenderItems() {
        if (null != renderer) {
            return renderer.getRenderItems();
        } else {
            return null;
        }
    }

    public GeoBoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(GeoBoundingBox box) {
        this.boundingBox = box;
    }

    public void setMap(MapImpl newMap)
    {
        // Ignores null and the current map, so the flags are set only when the object moves to a
        // different map.
        if (newMap == null || newMap == map)
            return;

        map = newMap;
        updateTileFlags(true);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        // Only a real change touches the flags; hiding clears every flag in the map's zoom range,
        // including flags set one by one.
        if (visible != this.visible) {
            this.visible = visible;
            updateTileFlags(visible);
            requestRedraw();
        }
    }

    void invalidateMap() {
        if (map != null)
            map.invalidateObjects();
    }
    
    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex)
    {
        Preconditions.checkArgument(zIndex >= 0, "Z index should be >= 0.");

        this.zIndex = zIndex;
        invalidateMap();
        requestRedraw();
    }

    public void setAnchorOffset(PointF offset) {
        // Stores the offset in the inherited screenX and screenY fields and returns early when
        // they already hold it.
        if (offset.x == screenX && offset.y == screenY)
            return;

        screenX = offset.x;
        screenY = offset.y;
    }

    public void setContext(Context context) { this.context = context; }

    public boolean isInteractive() { return interactive; }

    void requestRedraw()
    {
        if (map != null)
            map.requestRedraw();
    }

    void setOwner(MapObjectGroup owner) {
        ownerRef = new WeakReference<MapObjectGroup>(owner);
    }

    MapObjectGroup getOwner() {
        return ownerRef.get();
    }

    public boolean intersects(RectF objectBox, GeoBoundingBox areaBox) {
        GeoBoundingBox bbox = getBoundingBox();
        // True when the object's bounding box lies inside areaBox or overlaps it; false when the
        // object has no bounding box.
        return  bbox != null
                && (areaBox.contains(bbox) || MapGeometry.intersects(areaBox, bbox));
    }

    public MapContainer getContainer() {
        return containerRef.get();
    }

    public void setContainer(MapContainer container) {
        containerRef = new WeakReference<MapContainer>(container);
    }

    public void clearContainer() {
        containerRef.clear();
    }

    public void setTileFlag(int tileId, boolean on) {
        tileMask.set(tileId, on);
    }

    public void setTileFlagRange(int start, int end, boolean on) {
        // end is inclusive, while BitSet.set takes an exclusive end, so range 0..20 sets 21 bits.
        tileMask.set(start, end+1, on);
    }

    public void updateTileFlags(boolean on) {
        if (map != null) {
            // The map's zoom levels are truncated to ints before the range is marked.
            setTileFlagRange((int) map.getMinZoomLevel(), (int) map.getMaxZoomLevel(), on);
        }
    }

    public BitSet copyTileMask() {
        // Returns a copy, so callers cannot change this object's mask through it.
        return (BitSet)tileMask.clone();
    }

}

/*
 * Stand-in for the HERE SDK's internal object renderer, which no registry serves: what a map
 * object draws itself with. MapObjectImpl tells it about projection and tile changes and asks it
 * to render at a screen position.
 */
package com.here.android.mpa.internal;

import java.util.List;

public interface ObjectRenderer {

    void onProjectionChanged();

    void onTileChanged();

    void render(RenderState renderState, float[] matrix, float screenX, float screenY);

    List<RenderItem> getRenderItems();
}

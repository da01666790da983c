/*
 * Stand-in for the HERE SDK's internal map state listener, which no registry serves: the callbacks
 * a map gives the views that follow it (InfoBubble implements it).
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;

public interface MapStateListener {

    void onShown(MapImpl map);

    void onHidden(MapImpl map, boolean b);

    void onMapEvent(MapImpl map, MapEvent mapEvent);

    void onMapMoved(MapImpl map);

    void onAnimationEnd(MapImpl map, Map.Animation animation, boolean b);

    void onObjectAdded(MapImpl map, MapObject mapObject);

    void onObjectRemoved(MapImpl map, MapObject mapObject);
}

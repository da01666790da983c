/*
 * Stand-in for drawroutemap's DrawRouteMaps (com.github.ahmadrosid:drawroutemap), which no registry
 * serves. The real one fetches a driving route from the Directions API and draws it as a polyline;
 * here no route is fetched or drawn.
 */
package com.ahmadrosid.lib.drawroutemap;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class DrawRouteMaps {

    public static DrawRouteMaps getInstance(Context context) {
        return new DrawRouteMaps();
    }

    public DrawRouteMaps draw(LatLng origin, LatLng destination, GoogleMap googleMap) {
        return this;
    }
}

/*
 * Stand-in for drawroutemap's DrawMarker (com.github.ahmadrosid:drawroutemap), which no registry
 * serves: adds a titled marker at the given point of the map. The drawable resource the real one
 * uses as the marker icon is not loaded here.
 */
package com.ahmadrosid.lib.drawroutemap;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DrawMarker {

    public static DrawMarker getInstance(Context context) {
        return new DrawMarker();
    }

    public void draw(GoogleMap googleMap, LatLng location, int resDrawable, String title) {
        googleMap.addMarker(new MarkerOptions().position(location).title(title));
    }
}

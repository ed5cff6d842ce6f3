// Stand-in for the map SDK's marker options: they build the one marker the map adds.
package com.obrinor.mapsdk.annotations;

import com.obrinor.mapsdk.geometry.LatLng;

public class MarkerOptions {
    private final Marker marker = new Marker();

    public MarkerOptions position(LatLng position) {
        marker.setPosition(position);
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        marker.setIcon(icon);
        return this;
    }

    public MarkerOptions title(String title) {
        marker.setTitle(title);
        return this;
    }

    public Marker getMarker() {
        return marker;
    }
}

// Stand-in for the map SDK's map-ready callback.
package com.obrinor.mapsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(AegisMap aegisMap);
}

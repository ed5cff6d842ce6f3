// Stand-in for the map SDK's camera change: the position it gives the map.
package com.obrinor.mapsdk.camera;

import com.obrinor.mapsdk.maps.AegisMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(AegisMap aegisMap);
}

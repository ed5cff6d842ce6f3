// Stand-in for the natives of GPSManager in libmapbar_navicore: fixes handed to the engine drive tracking on the taken route.
package com.lantario.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.lantario.navicore.mapdal.GPSManager")
public class ShadowGPSManager {

    @Implementation
    protected static void nativeCallback(boolean isValid, int longitude, int latitude, int altitude, int HDOP,
                                         int ori, int speed, int satellitesTotaled, int satellitesInView,
                                         short[] satId, short[] elevation, short[] azimuth, short[] SNR,
                                         int satelliteNumber) {
        if (isValid) {
            // speed comes in m/s x 128
            NaviEngine.onGps(longitude, latitude, ori, speed / 128f);
        }
    }
}

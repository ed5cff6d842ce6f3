// Stand-in for the natives of GpsTracker in libmapbar_navicore: the engine opens the device GPS through GPSManager.
package com.lantario.engine;

import com.lantario.navicore.mapdal.GpsTracker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

@Implements(GpsTracker.class)
public class ShadowGpsTracker {

    @Implementation
    protected static void nativeInit(boolean enableGpsLog, int gpsWorkerType) {
        try {
            Method open = Class.forName("com.lantario.navicore.mapdal.GPSManager").getDeclaredMethod("open");
            open.setAccessible(true);
            open.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}

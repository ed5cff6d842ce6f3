// Stand-in for the map SDK's strict mode, which is off here: a violation is only logged.
package com.obrinor.mapsdk;

import android.util.Log;

public final class MapStrictMode {

    public static void strictModeViolation(Throwable throwable) {
        Log.w("MapStrictMode", "strict mode violation", throwable);
    }
}

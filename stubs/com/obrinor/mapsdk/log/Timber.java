// Stand-in for the map SDK's debug log: messages go to Android's log.
package com.obrinor.mapsdk.log;

import android.util.Log;

public final class Timber {

    public static void d(String message) {
        Log.d("Timber", message);
    }
}

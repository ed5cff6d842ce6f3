// Stand-in for the map SDK's logger: messages go to Android's log.
package com.obrinor.mapsdk.log;

import android.util.Log;

public final class Logger {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}

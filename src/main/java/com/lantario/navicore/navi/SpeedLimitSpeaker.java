/*
 * Static pass-through to native speed limit settings. Each method logs its arguments or the
 * returned value and forwards to the matching native call, with no initialization check.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

public class SpeedLimitSpeaker {

    private static final String TAG = "[SpeedLimitSpeaker]";

    /**
     * Stores speedLimit under the key upperbound, and getLimit reads it back with the same key.
     */
    public static void setLimit(int upperbound, int speedLimit) {
        Logger.i(4, TAG, "[setLimit] -> level = " + upperbound + ", limit = " + speedLimit);
        nativeSetLimit(upperbound, speedLimit);
    }
    
    public static int getLimit(int upperbound) {
        int limit = nativeGetLimit(upperbound);
        Logger.i(4, TAG, "[getLimit] -> level = " + upperbound + ", limit = " + limit);
        return limit;
    }

    public static void setInterval(int interval) {
        Logger.i(4, TAG, "[setInterval] -> interval = " + interval);
        nativeSetInterval(interval);
    }

    public static int getInterval() {
        int interval = nativeGetInterval();
        Logger.i(4, TAG, "[getInterval] -> interval = " + interval);
        return interval;
    }

    private static native void nativeSetLimit(int upperbound, int speedLimit);

    private static native int nativeGetLimit(int upperbound);

    private static native void nativeSetInterval(int interval);

    private static native int nativeGetInterval();
}

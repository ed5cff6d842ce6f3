/*
 * Reads expressway guidance from static native state: the list of upcoming items, the current
 * guidance mode and the next service area. Mode and Type hold the integer codes for the mode
 * setting and for HighwayGuideItem.type. Each static method logs and forwards to its native
 * binding.
 */
package com.lantario.navicore.navi;

import android.text.TextUtils;

import com.lantario.navicore.mapdal.Logger;

public class HighwayGuide {
    private static final String TAG = "[HighwayGuide]";

    public class Mode {
        public static final int stardard = 0;
        public static final int excludeServiceArea = 1;
        public static final int preferServiceArea = 2;
        public static final int complete = 3;
    }

    public class Type {
        public static final int invalid = 0;
        public static final int IC = 1;
        public static final int JC = 2;
        public static final int SA = 3;
        public static final int PA = 4;
        public static final int TG = 5;
    }

    // get highway guide items
    public static HighwayGuideItem[] getItems() {
        HighwayGuideItem[] items = nativeGetItems();
        Logger.i(4, TAG, "[getItems] -> items size = " + items.length);
        return items;
    }

    public static int getMode() {
        int ret = nativeGetMode();
        Logger.i(4, TAG, "[getMode] -> mode = " + ret);
        return ret;
    }

    public static void setMode(int mode) {
        Logger.i(4, TAG, "[setMode] -> mode = " + mode);
        nativeSetMode(mode);
    }

    /**
     * A result with a non-empty name is returned. With an empty name, it is returned only when its
     * type is not Type.invalid, otherwise the method returns null. For example, type 3 with an
     * empty name is still returned, and type 0 with an empty name gives null.
     */
    public static HighwayGuideItem getNextServiceArea() {
        Logger.i(4, TAG, "[getNextServiceArea]");
        HighwayGuideItem ret = nativeGetNextServiceArea();

        // check whether the result is valid
        if (!TextUtils.isEmpty(ret.name)) {
            return ret;
        } else {
            if (Type.invalid == ret.type) {
                // invalid result
                return null;
            } else {
                return ret;
            }
        }
    }

    private static native HighwayGuideItem[] nativeGetItems();
    private static native int nativeGetMode();
    private static native void nativeSetMode(int mode);
    private static native HighwayGuideItem nativeGetNextServiceArea();
}

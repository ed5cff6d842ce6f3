/*
 * Static settings for engine downloads: a context, a flag allowing engine networking (off by
 * default and logged on each change), and extra request data; cleanup resets all three to their
 * initial values.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;

/**
 * 引擎网络下载的 Java 端设置：上下文、是否允许引擎联网、附加在请求上的数据
 */
public class WGet {
    private static final String TAG = "[WGet]";

    private static Context mContext = null;
    private static boolean mNaviCoreNetEnabled = false;
    private static String mAdditionalData = null;

    public static void init(Context context) {
        mContext = context;
    }

    public static void enableNaviCoreNet(boolean enable) {
        Logger.d(TAG, "[enableNaviCoreNet] -> enable = " + enable);
        mNaviCoreNetEnabled = enable;
    }

    public static void setAdditionalData(String data) {
        mAdditionalData = data;
    }

    public static void cleanup() {
        mContext = null;
        mNaviCoreNetEnabled = false;
        mAdditionalData = null;
    }
}

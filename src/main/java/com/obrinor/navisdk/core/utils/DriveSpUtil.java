/*
 * Reads and writes driving settings in the app's default preferences, fetched on each call through
 * the SDK's application context. Setters use apply, so the write reaches disk asynchronously, but
 * later reads see the new value at once. 3D mode defaults to off, and car direction is only ever
 * written here.
 */
package com.obrinor.navisdk.core.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrinor.mapsdk.Aegis;

/**
 * 驾车导航设置的本地存储（默认 SharedPreferences）
 */
public class DriveSpUtil {

    private static final String ROUTE_PREFER = "routePrefer"; //路线偏好，格式如 "1|0|0|1"
    private static final String NAVI_3D_MODE = "navi3DMode";
    private static final String CAR_DIRECTION = "carDirection"; //车头朝上

    private static SharedPreferences getSp() {
        return PreferenceManager.getDefaultSharedPreferences(Aegis.getApplicationContext());
    }

    public static String getRoutePrefer() {
        // "" means no preference saved yet.
        return getSp().getString(ROUTE_PREFER, "");
    }

    public static void setRoutePrefer(String routePrefer) {
        getSp().edit().putString(ROUTE_PREFER, routePrefer).apply();
    }

    public static boolean getNavi3DMode() {
        return getSp().getBoolean(NAVI_3D_MODE, false);
    }

    public static void setNavi3DMode(boolean is3D) {
        getSp().edit().putBoolean(NAVI_3D_MODE, is3D).apply();
    }

    public static void setCarDirection(boolean carUp) {
        getSp().edit().putBoolean(CAR_DIRECTION, carUp).apply();
    }
}

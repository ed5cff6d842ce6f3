/*
 * Returns a per-install random UUID string, generated and saved to private preferences on the
 * first call and read back on every later call.
 */
package com.ellaza.android.guid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备 GUID：第一次取时随机生成并保存，之后一直返回同一个值
 */
public class GUIDController {

    private static final String PREFS = "guid";
    private static final String KEY = "guid";

    /**
     * Synchronized so two concurrent first calls cannot store different ids; commit writes
     * synchronously, so the value is persisted before it is returned.
     */
    public static synchronized String getRandomGUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String guid = preferences.getString(KEY, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY, guid).commit();
        }
        return guid;
    }
}

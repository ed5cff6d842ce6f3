package com.obrinor.offline.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The offline-map settings: whether catalogue updates are ignored, and the sets the database
 * helper keeps (the ad codes of upgradable cities).
 */
public class SharePreferenceUtil {

    private static final String PREFERENCES_NAME = "offline_map";
    private static final String KEY_IGNORE_UPDATE = "IGNORE_UPDATE";

    private static volatile SharePreferenceUtil instance;

    private final SharedPreferences mPreferences;

    private SharePreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferenceUtil.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtil(context);
                }
            }
        }
        return instance;
    }

    /** False until getInstance has been called, and while the setting is unset. */
    public static boolean isIgnoreUpdate() {
        return instance != null && instance.mPreferences.getBoolean(KEY_IGNORE_UPDATE, false);
    }

    public void update(String key, Set<String> value) {
        mPreferences.edit().putStringSet(key, value).apply();
    }
}

/*
 * Persists the logging settings in the app's default SharedPreferences through static getters and
 * setters, each tied to one fixed key and a default value. init must run before any other call,
 * because every access builds the preferences from the stored context. Private helpers wrap the
 * typed reads and writes, including a Gson-based list store. clearSp wipes the whole preferences
 * file.
 */
package com.obrinor.log.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil {

    /**
     * Set to the application context rather than the caller's, so holding it statically does not
     * keep an Activity alive.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * Stored as an opaque string that this class neither parses nor checks; reads return "1000"
     * until something has been saved.
     */
    private static final String UP_LOG_TACTICS = "upLogTactics"; //上传策略

    public static String getUpLogTactics() {
        return getString(UP_LOG_TACTICS, "1000");
    }

    public static void setUpLogTactics(String data) {
        saveString(UP_LOG_TACTICS, data);
    }


    private static final String WRITE_LOG_TACTICS = "writeLogTactics"; //写入文件策略

    public static String getWriteLogTactics() {
        return getString(WRITE_LOG_TACTICS, "1110");
    }

    public static void setWriteLogTactics(String data) {
        saveString(WRITE_LOG_TACTICS, data);
    }


    private static final String UP_DATA_TACTICS = "upDataTactics"; //上传策略

    public static String getUpDataTactics() {
        return getString(UP_DATA_TACTICS, "0000");
    }

    public static void setUpDataTactics(String data) {
        saveString(UP_DATA_TACTICS, data);
    }

    private static final String WRITE_DATA_TACTICS = "writeDataTactics"; //写入文件策略

    public static String getWriteDataTactics() {
        return getString(WRITE_DATA_TACTICS, "0000");
    }

    public static void setWriteDataTactics(String data) {
        saveString(WRITE_DATA_TACTICS, data);
    }


    /**
     * Reads true until setIsFirstLog(false) has been stored.
     */
    private static final String IS_FIRST_LOG = "isFirstLog"; // 区分第一次接入

    public static boolean isFirstLog() {
        return getBoolean(IS_FIRST_LOG, true);
    }

    public static void setIsFirstLog(boolean data) {
        saveBoolean(IS_FIRST_LOG, data);
    }

    /**
     * Reads false, meaning off, until setIsOpenLog(true) has been stored.
     */
    private static final String IS_OPEN_LOG = "isOpenLog"; // 区分日志状态

    public static boolean isOpenLog() {
        return getBoolean(IS_OPEN_LOG, false);
    }

    public static void setIsOpenLog(boolean data) {
        saveBoolean(IS_OPEN_LOG, data);
    }




    private static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    private static void saveBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after it already sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    private static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    private static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    private static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    private static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }


    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Keeps at most the first 50 elements: a list of 70 stores indices 0 to 49 as one JSON array.
     * A null list leaves any existing value untouched.
     */
    private static <T> void saveList(String key, List<T> dataList) {
        if(dataList == null){return;}
        Gson gson = new Gson();
        if (dataList.size() > 50) {
            String json = gson.toJson(dataList.subList(0, 50));
            getPreferences().edit().putString(key, json).apply();
        }else {
            String json = gson.toJson(dataList);
            getPreferences().edit().putString(key, json).apply();
        }
    }

    /**
     * Returns an empty list when the key is absent. Otherwise the stored string must be a JSON
     * array, and Gson turns each element into cls. A stored value that is not an array makes
     * getAsJsonArray throw.
     */
    private static <T> ArrayList<T> getList(String key, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        String json = getPreferences().getString(key, null);
        if (json == null) {
            return list;
        }
        Gson gson = new Gson();
        JsonArray arry = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement jsonElement : arry) {
            list.add(gson.fromJson(jsonElement, cls));
        }
        return list;
    }

    /**
     * Removes every key in the default preferences file, not only the keys defined here. It uses
     * commit, so the clear is written before the method returns.
     */
    public static void clearSp() {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor edit = sp.edit();
        if(edit != null){
            edit.clear();
            edit.commit();
        }
    }

}

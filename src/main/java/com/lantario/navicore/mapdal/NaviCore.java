/*
 * Static entry points to the native core: the library version, the data-change version, metadata
 * for a data file at a given path, and the language setting. Each method forwards straight to its
 * native counterpart. getVersion and getLastDataChangeVersion also log the value they return.
 */
package com.lantario.navicore.mapdal;

public final class NaviCore {
    private static final String TAG = "[NaviCore]";
	
    /**
     * Plain int values meant for setLanguage; nothing on the Java side checks that a passed int is
     * one of them.
     */
    public static class LanguageType {
        public static final int chs = 0;
        public static final int enu = 1;
    }

    public static String getVersion() {
        String version = nativeGetVersion();
        Logger.i(1, TAG, "[getVersion] -> navicore version is " + version);
        return version;
    }

    public static int getLastDataChangeVersion() {
        int version = nativeGetLastDataChangeVersion();
        Logger.i(1, TAG, "[getLastDataChangeVersion] -> data version is " + version);
        return version;
    }

    /**
     * The path goes to native code unchanged and the result is returned as is, with no null check
     * or logging.
     */
    public static NaviDataMetadata getNaviDataMetadata(String path) {
        return nativeGetNaviDataMetadata(path);
    }

    public static void setLanguage(int language) {
        nativeSetLanguage(language);
    }

    public static int getLanguage() {
        return nativeGetLanguage();
    }

    private static native String nativeGetVersion();

    private static native int nativeGetLastDataChangeVersion();

    private static native NaviDataMetadata nativeGetNaviDataMetadata(String path);

    private static native void nativeSetLanguage(int language);

    private static native int nativeGetLanguage();
}

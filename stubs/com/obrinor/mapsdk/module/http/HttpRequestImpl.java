// Stand-in for the map SDK's HTTP backend settings; the stand-in renderer fetches no tiles, so they are only kept.
package com.obrinor.mapsdk.module.http;

import okhttp3.OkHttpClient;

public class HttpRequestImpl {
    static boolean logEnabled;
    static boolean printRequestUrlOnFailure;
    static OkHttpClient client;

    public static void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public static void enablePrintRequestUrlOnFailure(boolean enabled) {
        printRequestUrlOnFailure = enabled;
    }

    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }
}

package com.obrinor.mapsdk.module.http;

import okhttp3.OkHttpClient;

/**
 * 地图网络请求的全局设置：日志开关、失败时打印 Url、所用的 OkHttpClient
 */
public class HttpRequestImpl {
    static boolean logEnabled = true;
    static boolean logRequestUrl = false;
    static OkHttpClient client = new OkHttpClient();

    public static void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public static void enablePrintRequestUrlOnFailure(boolean enabled) {
        logRequestUrl = enabled;
    }

    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }
}

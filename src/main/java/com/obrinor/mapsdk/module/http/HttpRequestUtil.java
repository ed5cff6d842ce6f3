/*
 * Static entry points that forward global network settings to HttpRequestImpl, plus a helper that
 * makes a string printable as ASCII by turning each code point outside 32 to 126 into '?'.
 */
package com.obrinor.mapsdk.module.http;

import okhttp3.OkHttpClient;

import okio.Buffer;

/**
 * HttpRequest的相关属性设置，类中的属性均为全局设置
 */
public class HttpRequestUtil {
    /**
     * 打开网络请求log日志
     *
     * @param enabled 打开为true，反之为false
     */
    public static void setLogEnabled(boolean enabled) {
        HttpRequestImpl.enableLog(enabled);
    }

    /**
     * 在错误回调中打印网络请求Url地址
     *
     * @param enabled 开启为true，不开启为false
     */
    public static void setPrintRequestUrlOnFailure(boolean enabled) {
        HttpRequestImpl.enablePrintRequestUrlOnFailure(enabled);
    }

    /**
     * 用户实现并配置网络请求框架的OkHttpClient
     *
     * @param client okhttp3.OkHttpClient
     */
    public static void setOkHttpClient(OkHttpClient client) {
        HttpRequestImpl.setOkHttpClient(client);
    }

    static String toHumanReadableAscii(String s) {
        // Scans by code point and returns s itself when every one is printable ASCII; a null s
        // throws on length().
        for (int i = 0, length = s.length(), c; i < length; i += Character.charCount(c)) {
            c = s.codePointAt(i);
            if (c <= 31 || c >= 127) {
                // At the first unprintable code point the checked prefix is copied unchanged and
                // the rest is rewritten; a surrogate pair becomes a single '?', e.g. "a\tb"
                // becomes "a?b".
                Buffer buffer = new Buffer();
                buffer.writeUtf8(s, 0, i);
                for (int j = i; j < length; j += Character.charCount(c)) {
                    c = s.codePointAt(j);
                    buffer.writeUtf8CodePoint(c > 31 && c < 127 ? c : '?');
                }
                return buffer.readUtf8();
            }
        }
        return s;
    }
}

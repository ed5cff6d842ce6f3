// Stand-in for the map SDK's shared constants: the web API's base URL is a setting (system property).
package com.obrinor.commons;

import javax.net.ssl.SSLSocketFactory;

public class Constants {
    /** The setting that points every web client at a server; the default is this machine. */
    public static final String API_BASE_URL_PROPERTY = "obrinor.api.base.url";

    public static String SEARCH_BASE_API_URL = getApiBaseUrl();

    public static SSLSocketFactory sslSocketFactory;

    public static String getApiBaseUrl() {
        return System.getProperty(API_BASE_URL_PROPERTY, "http://127.0.0.1:8080");
    }
}

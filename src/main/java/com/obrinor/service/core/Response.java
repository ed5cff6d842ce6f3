/*
 * Holds the okhttp3.Response given at construction. body() reads from it directly, so a null
 * response makes body() throw NullPointerException.
 */
package com.obrinor.service.core;

import okhttp3.ResponseBody;

/**
 * The OkHttp response of a synchronous call.
 */
public class Response {
    private okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }

    public okhttp3.Response getResponse() {
        return response;
    }

    public ResponseBody body() {
        return response.body();
    }
}

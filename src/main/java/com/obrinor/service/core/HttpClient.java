/*
 * Wraps one OkHttpClient. Every get() or post() call returns a new builder, and all the builders
 * share that client.
 */
package com.obrinor.service.core;

import okhttp3.OkHttpClient;

/**
 * Hands out request builders on one OkHttp client.
 */
public class HttpClient {
    private OkHttpClient okHttpClient;

    public HttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public GetBuilder get() {
        return new GetBuilder(okHttpClient);
    }

    public PostBuilder post() {
        return new PostBuilder(okHttpClient);
    }
}

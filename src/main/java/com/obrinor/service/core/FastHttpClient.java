/*
 * Static entry point for logged HTTP requests. On first use it lazily creates one OkHttpClient and
 * one HttpClient, then reuses both for every later GET or POST builder. Every request and response
 * passes through a network interceptor that writes the full bodies to the Android log.
 */
package com.obrinor.service.core;

import android.util.Log;

import com.obrinor.commons.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 发送GetRequest or PostRequest
 */
public class FastHttpClient {

    private static OkHttpClient okHttpClient;
    /**
     * Shared by the single OkHttpClient. Each line it receives goes to Log.i under the tag
     * "HttpLog".
     */
    private static HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            //记录请求内容
            Log.i("HttpLog", "message --> " + message);
        }
    });
    private static HttpClient httpClient;

    public static GetBuilder get() {
        if (httpClient==null){
            httpClient = new HttpClient(getOkHttpClient());
        }
        return httpClient.get();
    }

    public static PostBuilder post(){
        if (httpClient==null){
            httpClient = new HttpClient(getOkHttpClient());
        }
        return httpClient.post();
    }

    public static OkHttpClient getOkHttpClient(){

        // Runs on every call, before the null check, so BODY level applies to the interceptor that
        // the existing client already holds.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        if( okHttpClient == null ){
            // The later connectTimeout call overrides the earlier one, so the effective connect
            // timeout is 20 seconds. The custom socket factory is installed only when Constants
            // provides one.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addNetworkInterceptor(loggingInterceptor);
            if (Constants.sslSocketFactory!=null){
                builder.sslSocketFactory(Constants.sslSocketFactory);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}

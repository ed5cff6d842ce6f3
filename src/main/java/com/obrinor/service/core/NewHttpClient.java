/*
 * Second lazily created client pair, used only for GET requests. It has no logging interceptor,
 * and every request asks the server for an uncompressed body.
 */
package com.obrinor.service.core;

import com.obrinor.commons.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NewHttpClient {
  private static HttpClient httpClient;
  private static OkHttpClient okHttpClient;

  public static GetBuilder get() {
    if (httpClient==null){
      httpClient = new HttpClient(getOkHttpClient());
    }
    // Setting Accept-Encoding explicitly turns off OkHttp's transparent gzip handling, so the body
    // arrives exactly as the server sends it.
    return httpClient.get().addHeader("Accept-Encoding", "identity");
  }


  public static OkHttpClient getOkHttpClient(){
    if( okHttpClient == null ){
      OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS);
      if (Constants.sslSocketFactory!=null){
        builder.sslSocketFactory(Constants.sslSocketFactory);
      }

      okHttpClient = builder.build();
    }
    return okHttpClient;
  }
}

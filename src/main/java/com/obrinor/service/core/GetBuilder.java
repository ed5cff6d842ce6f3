/*
 * Builds a GET request from the fields collected by OkHttpRequestBuilder. Path segments and query
 * parameters are appended to the base URL, a fallback URL is used when none is set, the stored
 * headers are added, and the user agent is fixed. The finished Request is wrapped in a RequestCall
 * for execution.
 */
package com.obrinor.service.core;

import com.obrinor.commons.Constants;

import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

  protected Request.Builder builder = new Request.Builder();


  public GetBuilder(OkHttpClient httpClient) {
    super(httpClient);
  }

  public RequestCall build() {
    if (params != null) {
      url = appendParams(url, paths, params);
    }
    // A null or empty URL falls back first to the configured API base URL, then to a fixed
    // default. When url was null, appendParams has already dropped paths and params.
    if ( url==null || url.isEmpty()){
      url = Constants.getApiBaseUrl();
    }
    if ( url==null || url.isEmpty()){
      url = "https://map.service.example";
    }
    builder.get().url(url);
    addHeaders(headers);
    // Runs after the caller's headers, so any User-Agent supplied through headers is replaced with
    // "android".
    builder.removeHeader("User-Agent").addHeader("User-Agent","android").build();
    Request request = builder.build();
    return new RequestCall(httpClient, request);
  }

  private void addHeaders(Map<String, String> headers) {
    if (headers != null && headers.size() > 0) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        if ( entry.getValue()==null ){
          continue;
        }
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }
  }

  protected String appendParams(String url, List<String> paths, Map<String, String> params) {
    if (url == null) {
      return url;
    }
    StringBuilder pathSb = new StringBuilder();
    if (paths != null && paths.size() > 0) {
      for (String pa : paths) {
        pathSb.append(pa);
      }
    }
    StringBuilder paramSb = new StringBuilder();
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if ( entry.getValue()==null ){
          continue;
        }
        // The first non-null entry opens the query string with "?", and each later one is joined
        // with "&". Entries with null values leave no trace, not even a separator.
        if (paramSb.length() == 0) {
          paramSb.append("?");
        } else if (paramSb.length() > 0)  {
          paramSb.append("&");
        }
        paramSb.append(entry.getKey());
        paramSb.append("=");
        paramSb.append(entry.getValue());
      }
    }
    url = url + pathSb.toString() + paramSb.toString();
    return url;
  }
}

/*
 * Fluent base class for GetBuilder and PostBuilder. The type parameter T is the concrete subclass,
 * so chained setters keep returning that subclass. It collects the URL, tag, headers, query or
 * form params, encoded params and path segments, which the subclasses turn into an OkHttp Request.
 */
package com.obrinor.service.core;

import com.obrinor.commons.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

  protected String url = Constants.SEARCH_BASE_API_URL;
  protected Object tag;
  protected Map<String, String> headers;
  protected Map<String, String> params;
  protected Map<String, String> encodedParams;
  protected List<String> paths;
  protected int id;
  protected OkHttpClient httpClient;


  public OkHttpRequestBuilder(OkHttpClient httpClient) {
    this.httpClient = httpClient;
    // Insertion-ordered maps keep headers and parameters in the order they were added, which sets
    // the order of the query string and form fields.
    headers = new LinkedHashMap<>();
    params = new LinkedHashMap<>();
    encodedParams = new LinkedHashMap<>();
    paths = new ArrayList<>();
    url = Constants.getApiBaseUrl();
  }

  public T id(int id) {
    this.id = id;
    return (T) this;
  }

  public T url(String url) {
    this.url = url;
    return (T) this;
  }

  public T tag(Object tag) {
    this.tag = tag;
    return (T) this;
  }

  /**
   * Replaces the internal map with the caller's map itself. Later addHeader calls then write into
   * that map, and passing null makes them throw.
   */
  public T headers(Map<String, String> headers) {
    this.headers = headers;
    return (T) this;
  }

  /**
   * Null or empty values are ignored, so an optional header can be passed without checking it
   * first.
   */
  public T addHeader(String key, String val) {
    if ( val!=null && val.length()>0){
      this.headers.put(key, val);
    }
    return (T) this;
  }

  public T params(Map<String, String> params) {
    this.params = params;
    return (T) this;
  }

  public T addParams(String key, String val) {
    if ( val!=null && val.length()>0) {
      this.params.put(key, val);
    }
    return (T) this;
  }

  /**
   * Unlike the String overload, the int and boolean overloads always store a value, 0 and false
   * included.
   */
  public T addParams(String key, int val) {
    this.params.put(key, String.valueOf(val));
    return (T) this;
  }

  public T addParams(String key, boolean val) {
    if (val==true){
      this.params.put(key, "true");
    }else {
      this.params.put(key, "false");
    }

    return (T) this;
  }

  public T addPath(String path) {
    this.paths.add(path);
    return (T) this;
  }


  public T encodedParams(Map<String, String> encodedParams) {
    this.encodedParams = encodedParams;
    return (T) this;
  }

  public T addEncodedParams(String key, String val) {
    this.encodedParams.put(key, val);
    return (T) this;
  }

  protected void appendHeaders(Request.Builder builder, Map<String, String> headers) {
    Headers.Builder headerBuilder = new Headers.Builder();
    // An empty or null map leaves the builder's existing headers untouched. Otherwise all existing
    // headers are replaced by the map's entries.
    if (headers == null || headers.isEmpty()) return;

    for (String key : headers.keySet()) {
      headerBuilder.add(key, headers.get(key));
    }
    builder.headers(headerBuilder.build());
  }


}

/*
 * Builds a POST request. Path segments are joined onto the URL, and the body is either a JSON
 * string when jsonParams was given or a form built from params. Headers and tag are copied in and
 * the user agent is fixed to "android". The Request is then wrapped in a RequestCall.
 */
package com.obrinor.service.core;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostBuilder extends OkHttpRequestBuilder<PostBuilder>{

  protected Request.Builder builder = new Request.Builder();
  private String mJsonParams = "";

  public PostBuilder(OkHttpClient httpClient) {
    super(httpClient);
  }


  private void addHeaders(Map<String, String> headers){
    if (headers != null && headers.size() > 0) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        if ( entry.getValue()==null ){
          continue;
        }
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }
  }

  public RequestCall build(){

    // params is only null after params(null) was called; in every other case the paths are
    // appended. Query params never go into the URL here; they become form fields.
    if (params != null) {
      url = appendUrl(url, paths);
    }

    // get() is overridden later by post(), so the final method is always POST.
    builder.get().url(url);
    addHeaders(headers);
    builder.removeHeader("User-Agent").addHeader("User-Agent","android").build();

    if (tag != null) {
      builder.tag(tag);
    }

    // A non-empty JSON string takes precedence, and params are then ignored. jsonParams must not
    // be given null, because length() is called on it.
    if( mJsonParams.length()>0 ){
      MediaType JSON= MediaType.parse("application/json; charset=utf-8");
      RequestBody jsonBody = RequestBody.create(JSON, mJsonParams);
      builder.post(jsonBody);
    }else{
      FormBody.Builder formBuilder = new FormBody.Builder();
      appendParams(formBuilder, params);
      builder.post(formBuilder.build());
    }

    Request request = builder.build();

    return new RequestCall(httpClient, request);
  }


  protected String appendUrl(String url, List<String> paths) {
    if (url != null && paths != null && !paths.isEmpty()) {
      StringBuilder pathSb = new StringBuilder();
      if (paths != null && paths.size() > 0) {
        for (String pa : paths) {
          pathSb.append(pa);
        }
      }
      url = url + pathSb.toString();
    }
    return url;
  }

  public PostBuilder jsonParams(String jsonParams ) {
    this.mJsonParams = jsonParams;
    return this;
  }

  private void appendParams(FormBody.Builder builder, Map<String, String> params) {
    if (params == null || params.isEmpty()) return;

    for (String key : params.keySet()) {
      builder.add(key, params.get(key));
    }
  }
}

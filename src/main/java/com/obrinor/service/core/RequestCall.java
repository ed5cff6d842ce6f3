/*
 * Wraps one OkHttp Call built from a finished Request. The call can run synchronously via
 * execute(), or asynchronously via executeAsync or executeAsyncPure. The async paths receive
 * OkHttp's background callbacks and re-post them to the Android main thread through HttpCallback.
 * An OkHttp Call runs only once, so each RequestCall should be started by exactly one of these
 * methods.
 */
package com.obrinor.service.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

  private Call call;
  /**
   * Bound to the main looper, so callbacks run on the UI thread whichever thread started the
   * request.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private String json;

  public RequestCall(OkHttpClient httpClient, Request request ) {
    this.call = httpClient.newCall(request);
  }

  private void execute(RequestCall requestCall, Callback callback){
    requestCall.getCall().enqueue(callback);
  }

  /**
   * Enqueues the call. On success the body is read fully on the background thread and delivered as
   * a string. Any exception thrown by the callback is caught and printed so it cannot escape the
   * main-thread runnable.
   */
  public void executeAsync( final HttpCallback httpCallback) {
    execute(this, new Callback() {
      @Override
      public void onFailure(final Call call, final IOException e) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try{
              if (httpCallback!=null){
                httpCallback.onFailure(call, e);
              }
            }catch (Exception exception){
              exception.printStackTrace();
            }

          }
        });

      }

      @Override
      public void onResponse(final Call call, final okhttp3.Response response) throws IOException {
        json = null;
        // Null responses, missing bodies and non-2xx statuses are all reported as a failure with a
        // generic IOException. The body is closed here because the callback never receives it.
        if (response == null || response.body() == null || !response.isSuccessful()) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              try{
                if (httpCallback!=null){
                  httpCallback.onFailure(call, new IOException("response = null or response.body() = null or response fail"));
                }
              }catch (Exception exception){
                exception.printStackTrace();
              }
            }
          });
          if (response != null && response.body() != null) {
            response.body().close();
          }
        } else {
          // string() reads the entire body and closes it, so the response passed to the callback
          // no longer has a readable body; the json argument carries its content.
          json = response.body().string();
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              try{
                if (httpCallback!=null){
                  httpCallback.onResponse(call, response, json);
                }
              }catch (Exception exception){
                exception.printStackTrace();
              }

            }
          });
        }
      }
    });
  }

  /**
   * Like executeAsync, except the body is never read. The callback receives "" as json along with
   * the live response, and becomes responsible for reading and closing the body.
   */
  public void executeAsyncPure( final HttpCallback httpCallback) {
    execute(this, new Callback() {
      @Override
      public void onFailure(final Call call, final IOException e) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            try{
              if (httpCallback!=null){
                httpCallback.onFailure(call, e);
              }
            }catch (Exception exception){
              exception.printStackTrace();
            }

          }
        });

      }

      @Override
      public void onResponse(final Call call, final okhttp3.Response response) throws IOException {
        json = null;
        if (response == null || response.body() == null || !response.isSuccessful()) {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              try{
                if (httpCallback!=null){
                  httpCallback.onFailure(call, new IOException("response = null or response.body() = null or response fail"));
                }
              }catch (Exception exception){
                exception.printStackTrace();
              }
            }
          });
        } else {

          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              try{
                if (httpCallback!=null){
                  httpCallback.onResponse(call, response, "");
                }
              }catch (Exception exception){
                exception.printStackTrace();
              }

            }
          });
        }
      }
    });
  }

  /**
   * Blocks the calling thread. Any exception, including network IOExceptions, is printed and
   * turned into a null return, so callers must check for null.
   */
  public Response execute(){
    try {
      Response response = new Response(call.execute());
      return response;
    }catch (Exception e){
      e.printStackTrace();
    }
    return  null;
  }

  public Call getCall() {
    return call;
  }

  /**
   * Cancelling an enqueued call makes OkHttp report an IOException to onFailure, which reaches
   * httpCallback.onFailure on the main thread.
   */
  public void cancel(){
    if (call!=null){
      call.cancel();
    }
  }

  /**
   * Both methods are invoked on the main thread by the async paths. onResponse gets the body text
   * from executeAsync and "" from executeAsyncPure.
   */
  public interface HttpCallback{
    void onFailure(Call call, IOException e);
    void onResponse(Call call, okhttp3.Response response, String json) throws IOException;
  }
}

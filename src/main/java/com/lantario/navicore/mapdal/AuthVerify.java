/*
 * Checks the app's authorization against a remote server over HTTP and reports the outcome to a
 * listener on the handler's thread. The constructor computes the signature value and creates the
 * handler, and setUrl, setSdkId and setOnAuthorityListener configure the request. sendRequest runs
 * one GET on a new background thread. Every outcome is posted as a message whose what is an
 * ErrorCode and whose obj carries the result, and CustomHandler passes both to the listener.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthVerify {
    private final static String TAG = "[AuthVerify]";

    private String mAm = null;//AM 授权文件md5计算值
    private String mApiKey = null; // 服务器接口API Key
    private Handler mHandler = null;

    private String mId = null; // sdk Id
    private String mUrl = null; // 请求验证服务器url
    private OnAuthorityListener mListener = null;

    /**
     * 构造函数
     *
     * @param context
     */
    public AuthVerify(Context context) {
        mAm = AppSignature.getAmMd5(context);
        // Handler's no-argument constructor binds to the calling thread's looper, so this object
        // must be built on a looper thread such as the main thread; results are delivered there.
        mHandler = new CustomHandler(this);
    }

    public void setUrl(String url) {
        // Copies the string; a null url throws NullPointerException here, as does a null sdkId in
        // setSdkId.
        mUrl = new String(url);
    }

    /**
     * 设置所使用的sdkId
     *
     * @param sdkId
     */
    public void setSdkId(String sdkId) {
        mId = new String(sdkId);
    }

    // 设置验证服务器返回结果回调
    public void setOnAuthorityListener(OnAuthorityListener listener) {
        mListener = listener;
    }

    // 开始验证，向服务器发送请求
    public void sendRequest() {
        // Each call starts a separate thread, so overlapping calls can deliver their results in
        // any order.
        new Thread(new Runnable() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                String urlAppend = mUrl + "?ak=" + mApiKey;
                HttpGet request = new HttpGet(urlAppend);
                request.addHeader("am", mAm);
                request.addHeader("id", mId);
                try {
                    HttpResponse response = client.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    // Only HTTP 200 reads the body: the JSON code field, read as a string and
                    // parsed to int, and the message field form an AuthStatus; any other status
                    // posts netError with the status as an Integer.
                    if (status == StatusCode.authSuccess) {
                        String strReuslt = EntityUtils.toString(response.getEntity());
                        JSONObject result = new JSONObject(strReuslt);
                        AuthStatus authStatus = new AuthStatus(Integer.parseInt(result.getString("code")),
                                result.getString("message"));
                        sendMessage(ErrorCode.noError, authStatus);
                    } else
                        sendMessage(ErrorCode.netError, status);
                } catch (JSONException je) {
                    sendMessage(ErrorCode.jsonError, null);
                    Logger.d(TAG, "[sendRequest] json format error: " + null);
                    je.printStackTrace();
                } catch (ClientProtocolException ce) {
                    sendMessage(ErrorCode.otherError, null);
                    ce.printStackTrace();
                } catch (IOException ie) {
                    sendMessage(ErrorCode.otherError, null);
                    ie.printStackTrace();
                }
            }
        }).start();
    }

    //发送消息对象到handler
    private void sendMessage(int what, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Static, with a weak reference, so queued messages don't keep AuthVerify alive; if it was
     * collected or has no listener, the result is dropped.
     */
    static class CustomHandler extends Handler {

        private WeakReference<AuthVerify> mWeakReference = null;

        public CustomHandler(AuthVerify ref) {
            mWeakReference = new WeakReference<AuthVerify>(ref);
        }

        // 当验证结果完成，回调接口结果提供给用户
        public void handleMessage(Message msg) {
            // The listener is read at delivery time, so one set after sendRequest still receives a
            // pending result.
            AuthVerify instance = mWeakReference.get();
            if (instance != null && instance.mListener != null)
                instance.mListener.onAuthority(msg.what, msg.obj);
        }
    }

    public static class ErrorCode {
        public final static int noError = 0;        // 无错误
        public final static int netError = 1;       // 网络错误
        public final static int jsonError = 2;      // 数据格式错误
        public final static int otherError = 3;     // 其他错误
    }

    //授权码校验时，服务器返回结果
    public interface StatusCode {
        int authSuccess = 200;          // 授权验证成功
        int authFail = 403;             // 授权验证失败
        int serverError = 500;          // 验证服务器遇到未知错误
        int paramsMissing = 601;        // 参数丢失
        int cannotFindUrl = 404;        // 验证服务器地址url没有找到
    }

    public interface OnAuthorityListener {
        void onAuthority(int errorCode, Object msg);
    }

    public static class AuthStatus {
        public int code;
        public String mesage;

        public AuthStatus(int c, String m) {
            code = c;
            mesage = m;
        }
    }
}

/*
 * Runs one HTTP GET or POST on a background task and reports the status code, status text and body
 * bytes to an HttpHandlerListener. It can also cache replies on disk under time-bucketed keys,
 * decode gzip bodies, route through the system proxy on mobile networks and make up to three
 * attempts. Callers must call setRequest first. They may then set the cache type, extra headers,
 * form fields, files or raw POST bytes, and the listener, and finally call execute. doInBackground
 * checks the cache and the active network, then builds a fresh client and request for each attempt
 * through getHttpClient, setProxy and setParameter. It reads the body, saves a non-empty 200 body
 * to the cache and notifies the listener. Request settings live in instance fields, while the
 * user-agent string is static and shared by every instance.
 */
package com.ellaza.android.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.ellaza.android.net.cache.HttpDataCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public abstract class HttpHandler extends AsyncTaskEx<Object, Integer, Object> implements
        ConnectionListener {

    /**
     * Set by onCancelled. When true, doInBackground skips the final listener call, but a
     * successful body is still saved to the cache.
     */
    private boolean bCancelled = false;

    /**
     * Static formatters shared by all instances; formatCacheUrl uses them to make the day, hour
     * and month parts of cache keys.
     */
    private static SimpleDateFormat mSDF1 = new SimpleDateFormat("yyyyMMdd");

    private static SimpleDateFormat mSDF2 = new SimpleDateFormat("yyyyMMddHH");

    private static SimpleDateFormat mSDF3 = new SimpleDateFormat("yyyyMM");

    /**
     * Ten seconds, used as both connect and socket-read timeout in setParameter and for https
     * clients.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * Total number of attempts, not extra retries: the loop in doInBackground runs at most three
     * times.
     */
    private static final int NUM_RETRY = 3;

    // ================== Private Value ==================

    private Context mContext;

    private ConnectivityManager mConnMgr;

    private ConnectedReceiver mConnectedReceiver;

    private String mMapbarSpace;

    private TelephonyManager telMgr;

    /**
     * Text form fields from addPostParamete; stays null until the first one is added.
     */
    private HashMap<String, String> hmPostParam;// 参数列表

    /**
     * File parts; when this map is non-empty the POST body becomes multipart.
     */
    private HashMap<String, FileBody> hmPostParamForByte;// 参数列表

    private HttpHandlerListener httpHandlerListener;

    private String URL;// 请求的url

    private String METHOD;// GET/POST

    /**
     * Raw POST body, sent only when neither parameter map produces an entity.
     */
    private byte[] POST_DATA;

    private HttpDataCache mCache;

    private boolean USE_CACHE;// 是否进行缓存

    /**
     * Name of a CacheType constant, stored by setCache; null until setCache is called.
     */
    private String CACHE_TYPE;// 缓存类型

    private boolean USE_GZIP = true;

    /**
     * Extra headers for the next run only; doInBackground clears the map after each run.
     */
    private HashMap<String, String> headerMap = new HashMap<String, String>();

    // ================== USER_AGENT And Version ==================
    private static StringBuffer MAPBAR_USER_AGENT = null;

    private static String USER_AGENT = null;

    /**
     * Builds the string once per process into a static buffer, so the version and label from the
     * first instance's context are reused by every later instance. The format is
     * platform_product_version, then IMEI, SIM serial, brand, model and SDK joined by semicolons;
     * a null part is appended as the text "null".
     */
    protected String getUserAgentString() {
        if (MAPBAR_USER_AGENT == null) {
            try {
                MAPBAR_USER_AGENT = new StringBuffer();
                // 格式： platform_product_softversion;imei;imsi;brand;model;sdk
                MAPBAR_USER_AGENT.append(getPlatform()).append("_").append(getProduct()).append("_")
                        .append(getSoftVersion()).append(";").append(getIMEI()).append(";")
                        .append(getIMSI()).append(";").append(android.os.Build.BRAND).append(";")
                        .append(android.os.Build.MODEL).append(";")
                        .append(android.os.Build.VERSION.SDK);
            } catch (Exception e) {
                // If a part throws, the buffer keeps what was appended before the failure, and
                // that partial string is returned from then on because the buffer is no longer
                // null.
                e.printStackTrace();
            }
        }
        return MAPBAR_USER_AGENT.toString();
    }

    private String getPlatform() {
        return "Android";// Android移动版
    }

    /**
     * Returns the package versionName, or null if the package lookup throws.
     */
    private String getSoftVersion() {
        String softVersion = null;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            softVersion = pi.versionName;
        } catch (Exception e) {
        }
        return softVersion;
    }

    private String getProduct() {
        String name = null;
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            name = pi.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
            // URL-encoded so that spaces or non-ASCII characters in the app label can sit inside a
            // header value.
            name = URLEncoder.encode(name, "utf-8");
        } catch (Exception e) {
        }
        return name;
    }

    private String getIMEI() {
        return telMgr.getDeviceId();
    }

    private String getIMSI() {
        // Returns the SIM serial number, which fills the second identifier slot of the user agent.
        return telMgr.getSimSerialNumber();
    }

    // ================== AsyncTask Override Method ==================

    /**
     * @param name AsyncTask的名称
     * @param mContext 上下文
     */
    public HttpHandler(String name, Context mContext) {
        super(name);
        this.mContext = mContext;
        // Shared receiver instance; its ConnectivityManager gives doInBackground the active
        // network.
        mConnectedReceiver = ConnectedReceiver.getInstance(mContext);
        mConnMgr = mConnectedReceiver.getConnectivityManager();
        mMapbarSpace = null;
        telMgr = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    protected void onCancelled() {
        this.bCancelled = true;
        super.onCancelled();
    }

    /**
     * @param params What to be execute
     * @return HttpHandler 的 Response
     */
    @Override
    public Object doInBackground(Object... params) {
        // Only the fields set by setRequest are used; the params passed by execute are ignored.
        if (URL == null || METHOD == null) {
            throw new NullPointerException(
                    "Must call HttpHandler.setRequest(String url, HttpRequestType requestType). url="
                            + URL + "; HttpRequestType=" + METHOD);
        }
        // The key is computed once, so the lookup and the later save use the same time bucket even
        // if the attempts cross an hour boundary.
        String cacheUrl = formatCacheUrl(URL);// 把url参加缓存时间
        if (USE_CACHE && mCache != null) {
            byte[] b = (byte[]) mCache.loadData(cacheUrl);
            // Only a non-empty cached body counts as a hit. A hit is reported as 200 and no
            // request is made. Without a listener, a hit is ignored and the request goes ahead.
            if (httpHandlerListener != null && b != null && b.length > 0) {
                httpHandlerListener.onResponse(HttpStatus.SC_OK, "Http catch 200 OK.", b);
                return null;

            }
        }
        NetworkInfo ia = mConnMgr.getActiveNetworkInfo();
        // With no active network and a listener set, the listener gets 503 with a null body and
        // the run ends.
        if (ia == null) {
            if (httpHandlerListener != null) {
                httpHandlerListener.onResponse(HttpStatus.SC_SERVICE_UNAVAILABLE,
                        "Network Close", null);
                return null;
            }
        }

        int _status = -1;
        String _message = "";
        byte[] result = null;
        // Each attempt creates its own client, because the finally block below shuts down the
        // previous client's connection manager.
        for (int i = 0; i < NUM_RETRY; i++) {
            HttpClient httpClient = getHttpClient();
            HttpRequestBase httpRequest = null;
            // METHOD always holds an HttpRequestType name written by setRequest, so valueOf
            // matches one of the two cases.
            switch (HttpRequestType.valueOf(METHOD)) {
                case GET:
                    // GET请求
                    httpRequest = new HttpGet(URL);
                    break;
                case POST:
                    // POST请求
                    httpRequest = new HttpPost(URL);
                    break;
            }
            setProxy(httpClient, ia);
            setParameter(httpRequest);
            try {
                HttpResponse httpResponse = httpClient.execute(httpRequest);// 执行请求
                int statusCode = _status = httpResponse.getStatusLine().getStatusCode();

                _message = httpResponse.getStatusLine().toString();
                // A non-200 reply is accepted only on the last attempt. For example, replies of
                // 500, 500 and 404 make the first two attempts shut down and retry; the third
                // reads the 404 body and reports 404.
                if (statusCode == HttpStatus.SC_OK || i == NUM_RETRY - 1) {
                    
                    InputStream input = null;
                    ByteArrayOutputStream baos = null;
                    int buff = 2048;
                    boolean isGzip = false;
                    try {
                        // The Content-Length sets the read chunk size. For example, a 512-byte
                        // reply with no Content-Encoding header sets buff to 512, then
                        // getContentEncoding() returns null and getValue throws. The catch keeps
                        // 512 and sets isGzip to false. A reply of unknown length gives -1, which
                        // becomes 2048.
                        buff = (int) httpResponse.getEntity().getContentLength();
                        String encoding = httpResponse.getEntity().getContentEncoding().getValue();
                        buff = buff >= 0 ? buff : 2048;
                        // Only a Content-Encoding containing "gzip" wraps the stream in
                        // GZIPInputStream; any other value is read as is.
                        isGzip = (encoding != null && encoding.indexOf("gzip") > -1) ? true : false;
                    } catch (Exception e) {
                        buff = buff > 0 ? buff : 2048;
                        isGzip = false;
                    } finally {
                        buff = buff >= 0 ? buff : 2048;
                    }
                    try {
                        baos = new ByteArrayOutputStream();
                        if (isGzip) {
                            input = new GZIPInputStream(httpResponse.getEntity().getContent());
                        } else {
                            input = httpResponse.getEntity().getContent();
                        }
                        // The buffer only sets the chunk size; the whole body accumulates in baos
                        // whatever its length. A zero Content-Length gives an empty buffer, read
                        // returns 0 and the result is an empty array.
                        byte abyte0[] = new byte[buff];
                        int rc = 0;
                        while ((rc = input.read(abyte0)) > 0) {
                            baos.write(abyte0, 0, rc);
                        }
                        result = baos.toByteArray();
                    } catch (Exception e) {
                        _message = e.toString();
                        e.printStackTrace();
                        // Rethrown so the outer catch records status 202 and retries, or gives up
                        // on the last attempt.
                        throw e;
                    } finally {
                        try {
                            baos.close();
                        } catch (Exception e) {
                        }
                        try {
                            input.close();
                        } catch (Exception e) {
                        }
                    }

                    // Ends the loop after a full read; the outer finally still shuts the client
                    // down.
                    break;
                } else {
                    // 如果是300,400,500状态，先断开连接，再重试
                    httpClient.getConnectionManager().shutdown();
                }

            } catch (Exception e) {
                // 1、网络未连接；2、被主动shutdown；
                _status = 202;
                _message = e.toString();
                if (i < NUM_RETRY - 1) {
                    // Continuing to the next attempt still runs the finally block, so the failed
                    // client is shut down first.
                    continue;
                }
                e.printStackTrace();
                // All attempts failed, so result is still null. The listener receives 202, the
                // exception text and a null body.
                httpRequest.abort();
            } finally {
                // Runs after every attempt, whether it succeeded, failed or broke out, so no
                // connection outlives its attempt.
                httpClient.getConnectionManager().shutdown();
            }
        }// for
        // Extra headers last for one run only. A map passed to setHeader(HashMap) is copied,
        // so the caller's map is left as it is.
        headerMap.clear();

        // Any non-empty body of a 200 reply is stored under the time-bucketed key. Error replies,
        // empty or failed reads are never cached.
        if (USE_CACHE && mCache != null && _status == HttpStatus.SC_OK && result != null && result.length > 0) {// 存入缓存
            mCache.saveData(cacheUrl, result);
        }
        if (!this.bCancelled) {
            if (httpHandlerListener != null) {
                httpHandlerListener.onResponse(_status, _message, result);
            }
        }
        return null;
    }

    /**
     * @param url 请求url
     * @return 新的请求url
     */
    private String formatCacheUrl(String url) {
        StringBuilder buff = new StringBuilder();
        buff.append(url);
        try {
            // Tests the URL field rather than the url parameter; doInBackground passes URL, so the
            // two are the same.
            if (URL.indexOf("?") < 0) {
                buff.append("?");
            }
            // If setCache was never called, CACHE_TYPE is null and valueOf throws. The catch
            // leaves the key as the URL with only the "?" added; caching is off in that case
            // anyway.
            switch (CacheType.valueOf(CACHE_TYPE)) {
                case ONE_MONTH:// 每月
                    buff.append("&ct=").append(mSDF3.format(System.currentTimeMillis()));
                    break;
                case ONE_HOUR:// 每小时
                    buff.append("&ct=").append(mSDF2.format(System.currentTimeMillis()));
                    break;
                case ONE_DAY:// 每天
                // TODAY shares the daily bucket with ONE_DAY.
                case TODAY:
                    buff.append("&ct=").append(mSDF1.format(System.currentTimeMillis()));
                    break;
                case NOCACHE:// 不缓存，只显示此次进入的时间
                    // Milliseconds plus a random fraction make every key unique. NOCACHE also
                    // turns USE_CACHE off, so this key is never used for lookup or save.
                    buff.append("&ct=").append((System.currentTimeMillis() + Math.random()));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buff.toString();
    }

    private DefaultHttpClient getHttpClient() {

        if (URL.startsWith("http://")) {
            // Plain http gets a default client; its timeouts come from the request parameters set
            // in setParameter.
            return new DefaultHttpClient();

        } else if (URL.startsWith("https://")) {
            HttpParams params = new BasicHttpParams();
            // 设置一些基本参数
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);
            // 超时设置
            ConnManagerParams.setTimeout(params, 1000);
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, CONNECT_TIMEOUT);

            // 设置我们的HttpClient支持HTTP和HTTPS两种模式
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            schReg.register(new Scheme("https", sf, 443));
            // A thread-safe manager with both schemes registered on their standard ports serves
            // this single client.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
            return new DefaultHttpClient(conMgr, params);
        }

        // Any URL that starts with neither prefix also gets a default client.
        return new DefaultHttpClient();
    }

    public void setHeader(String name, String value) {
        if (name != null && value != null) {
            // A null name or value is ignored; setting the same name again replaces the earlier
            // value.
            headerMap.put(name, value);
        }
    }

    public void setHeader(HashMap<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            // Replaces the whole map, dropping entries from earlier setHeader(name, value) calls.
            // A null or empty map is ignored, so this cannot be used to clear headers.
            headerMap = new HashMap<String, String>(headers);
        }
    }

    private void setParameter(HttpRequestBase httpRequest) {
        // These timeouts are set on every request, so http clients, which are built without them,
        // also time out after ten seconds.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, CONNECT_TIMEOUT);
        httpRequest.setParams(httpParameters);
        if (getMapTag() != null && getMapTag().trim().length() > 0) {
            // getMapTag returns a fixed non-empty string, so this header is added on every
            // request.
            httpRequest.addHeader("maptag", getMapTag());
        }
        if (USE_GZIP) {
            httpRequest.setHeader("Accept-Encoding", "gzip, deflate");
        }
        if (mMapbarSpace != null) {
            httpRequest.addHeader("MapbarSpace", mMapbarSpace);
        }
        httpRequest.addHeader("Version", getSoftVersion());
        httpRequest.addHeader("IMEI", getIMEI());
        // User-Agent and s_n carry the same string from getUserAgentString.
        httpRequest.setHeader("User-Agent", getUserAgentString());
        httpRequest.addHeader("s_n", getUserAgentString());
        for (String key : headerMap.keySet()) {
            // Extra headers are added, not set, so one with a built-in name is sent alongside the
            // built-in one. A Content-Type given here stops the form default below from being
            // applied.
            httpRequest.addHeader(key, headerMap.get(key));
        }

        if (METHOD.equals(HttpRequestType.POST.name())) {
            // The entity is rebuilt on each attempt, so every retry sends the full body again.
            HttpEntity he = getPostEntity(hmPostParam, hmPostParamForByte);
            if (he != null) {
                // A multipart entity supplies its own content type with its boundary; the form
                // type is set only for other entities and only when the caller gave no
                // Content-Type.
                if (!(he instanceof MultipartEntity)
                        && httpRequest.getFirstHeader("Content-Type") == null) {
                    httpRequest.setHeader("Content-Type",
                            "application/x-www-form-urlencoded;charset=UTF-8");
                }
                ((HttpPost) httpRequest).setEntity(he);
            } else if (POST_DATA != null) {
                if (httpRequest.getFirstHeader("Content-Type") == null) {
                    httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                }
                HttpEntity entity = new ByteArrayEntity(POST_DATA);
                ((HttpPost) httpRequest).setEntity(entity);
            }
        }
    }

    // 网络代理：
    private void setProxy(HttpClient httpClient, NetworkInfo ia) {
        try {
            // Only mobile networks are changed. Since each attempt has a new client, other network
            // types simply have no proxy set.
            if (ia.getType() == ConnectivityManager.TYPE_MOBILE) {
                String host = Proxy.getDefaultHost();
                // A port of -1 means none is configured, so port 80 is used. For example, host
                // "proxy" with port -1 routes through proxy:80.
                int port = Proxy.getDefaultPort() == -1 ? 80 : Proxy.getDefaultPort();
                if (host != null) {
                    HttpHost httpHost = new HttpHost(host, port, "http");
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
                } else {
                    // With no system proxy host, any proxy route parameter is removed so the
                    // request goes direct.
                    httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                }
            }

        } catch (Exception e) {
            // Any exception, for example a null NetworkInfo, is printed, and the request then runs
            // without a proxy.
            e.printStackTrace();
        }

    }

    @SuppressWarnings("unchecked")
    private HttpEntity getPostEntity(HashMap<String, String> hmStringEntity,
            HashMap<String, FileBody> hmFileEntity) {
        HttpEntity entity = null;
        if (hmFileEntity != null && hmFileEntity.size() > 0) {
            // Any file part makes the whole body multipart in browser-compatible mode.
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (Map.Entry<String, FileBody> en : hmFileEntity.entrySet()) {
                ((MultipartEntity) entity).addPart(en.getKey(), en.getValue());
            }
        }
        if (hmStringEntity != null && hmStringEntity.size() > 0) {
            if (entity != null && entity instanceof MultipartEntity) {
                // When a multipart body exists, text fields join it as UTF-8 text parts.
                for (Map.Entry<String, String> en : hmStringEntity.entrySet()) {
                    try {
                        ((MultipartEntity) entity).addPart(en.getKey(), new StringBody(en.getValue(), Charset.forName(HTTP.UTF_8)));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Without files, the text fields become a UTF-8 URL-encoded form. For example, {q:
                // "a b"} is sent as q=a+b.
                List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
                for (Map.Entry<String, String> en : hmStringEntity.entrySet()) {
                    parm.add(new BasicNameValuePair(en.getKey(), en.getValue()));
                }
                try {
                    entity = new UrlEncodedFormEntity(parm, HTTP.UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when both maps are null or empty; setParameter then falls back to
        // POST_DATA.
        return entity;
    }

    /**
     * 执行http访问
     */
    public void execute() {
        // The URL is passed only as the task argument. doInBackground reads the fields directly,
        // so setRequest must be called before this.
        super.execute(URL);
    }

    /**
     * @param cacheType {@link CacheType}
     */
    public void setCache(CacheType cacheType) {
        // NOCACHE turns caching off. Any mCache from an earlier call is kept but not used while
        // USE_CACHE is false.
        USE_CACHE = !(cacheType == CacheType.NOCACHE);
        CACHE_TYPE = cacheType.name();
        if (USE_CACHE) {// 设置缓存
            File cf = null;
            // Monthly entries go to their own "net_m" directory and cache instance; every other
            // type uses "net".
            if (cacheType == CacheType.ONE_MONTH) {
                cf = getCachePath(mContext, "net_m");
                if (cf != null) {
                    mCache = HttpDataCache.getInstance_m(cf);
                }
            } else {
                cf = getCachePath(mContext, "net");
                if (cf != null) {
                    mCache = HttpDataCache.getInstance(cf);
                }
            }
        }
    }

    public void setCache(boolean saveIo, CacheType cacheType) {
        // Delegates to setCache(CacheType).
        setCache(cacheType);
    }

    public void setGzip(boolean gzip) {
        USE_GZIP = gzip;
    }

    /**
     * 设置URL和Http的请求的方式
     * @param url 请求的url
     * @param request_type HttpRequest 请求的方式，{@link HttpRequestType}
     */
    public void setRequest(String url, HttpRequestType request_type) {

        try {
            // A null url makes trim throw; the exception is swallowed and URL becomes null, so
            // doInBackground later throws. A null request_type throws at name() below.
            url = url.trim();
            url = url.replaceAll("\r\n", "");
            url = url.replaceAll("\r", "");
            url = url.replaceAll("\n", "");
        } catch (Exception e) {
        }

        this.URL = url;
        // Stored as the enum name and compared by name in setParameter and doInBackground.
        this.METHOD = request_type.name();
    }

    /**
     * @param postData POST_DATA byte数组
     */
    public void setPostData(byte[] postData) {
        this.POST_DATA = postData;
    }

    /**
     * @param httpHandlerListener 请求的 Response 的接收器
     */
    public void setHttpHandlerListener(HttpHandlerListener httpHandlerListener) {
        this.httpHandlerListener = httpHandlerListener;
    }

    /**
     * @param content 将submit的方式改为 MapbarSpace
     */
    public void setMapbarSapce(String content) {
        // A non-null value is sent as a MapbarSpace header on every attempt; null stops the
        // header.
        mMapbarSpace = content;
    }

    private String getMapTag() {
        return "mapbar";
    }

    // =================== Save Info. ================
    private File getCachePath(Context context, String _path) {
        // Creates the named subdirectory under the app cache directory. A plain file with that
        // name is deleted and replaced by a directory. The method returns null only when an
        // exception occurs, in which case setCache leaves mCache unchanged.
        File path = null;
        try {
            path = new File(context.getCacheDir(), _path);
            if (path.exists()) {
                if (!path.isDirectory()) {
                    path.delete();
                    path.mkdirs();
                }
            } else {
                path.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    // ================== Enum Type==================
    public enum HttpRequestType {
        GET, POST
    }

    /** 缓存类型 */
    public enum CacheType {
        /** 每月缓存 */
        ONE_MONTH,
        /** 每小时缓存 */
        ONE_HOUR,
        /** 每天缓存 */
        ONE_DAY,
        /**今日必到*/
        TODAY,
        /** 不缓存第一次进入从主站读取,使用系统缓存 */
        NOCACHE
    };

    // ===================================================
    /**
     * Http请求结束后的接口方法
     */
    public interface HttpHandlerListener {
        /**
         * 参数说明：<br>
         * status：当请求成功时 status = HttpStatus.SC_OK, 否则为具体的 HttpStatus 常量，如：<br>
         * HttpStatus.SC_MOVED_TEMPORARILY, HttpStatus.SC_INTERNAL_SERVER_ERROR 等<br>
         * message：HttpStatus的描述<br>
         * bResult：Http访问后的返回值<br>
         */
        public void onResponse(int status, String message, byte[] bResult);
    }

    public void addPostParamete(String key, String value) {
        // Created on first use. Adding a key again replaces its value, so each field name is sent
        // once.
        if (hmPostParam == null) {
            hmPostParam = new HashMap<String, String>();
        }
        hmPostParam.put(key, value);
    }

    public void addPostParamete(String key, File value) {
        addPostParamete(key, value, null);
    }

    public void addPostParamete(String key, File value, String charset) {
        FileBody fb = null;
        // With a charset, the part is typed application/octet-stream and carries that charset;
        // without one, FileBody's defaults apply.
        if (charset != null) {
            fb = new FileBody(value, HTTP.OCTET_STREAM_TYPE, charset);
        } else {
            fb = new FileBody(value);
        }
        if (hmPostParamForByte == null) {
            hmPostParamForByte = new HashMap<String, FileBody>();
        }
        hmPostParamForByte.put(key, fb);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // On a connectivity broadcast that reports no connectivity, the shared receiver is told to
        // stop its network feature; other actions and broadcasts that still have connectivity are
        // ignored.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                    false);
            if (noConnectivity) {
                mConnectedReceiver.stopUsingNetworkFeature();
            }
        }
    }

    private void writeDebug(String message) {
        long now = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        OutputStream os = null;
        try {
            File mFile = new File("/sdcard/mapbar/flow.txt");
            os = new FileOutputStream(mFile, true);
            os.write((simpleDateFormat.format(now) + " " + message + "\n").getBytes("GBK"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

}

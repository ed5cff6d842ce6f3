/*
 * Wraps one HttpURLConnection or HttpsURLConnection at a time behind a step-by-step request API.
 * connect creates the connection object for a URL and records in mIsHttps which of the two
 * connection fields is live. sendRequest then sets the method, timeouts and headers and opens the
 * link. write and endWrite stream a request body, getResponseHeader and read fetch the response,
 * and disconnect releases it all. Every later step branches on mIsHttps and lazily creates its
 * buffered stream on first use, so calls must follow that order on one instance, with one request
 * in flight per instance.
 */
package com.lantario.navicore.mapdal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

final class HttpConnection
{
    private static final String TAG = "[HttpConnection]";
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout, so each phase may
     * wait up to 10 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 10000;
    private final Context mContext;

    private HttpsURLConnection mHttpsConnection;
    private HttpURLConnection mHttpConnection;
    /**
     * mIsHttps is set by a successful connect and picks the connection field and stream source;
     * mIsWritable is set by the send methods, is true only for POST or PUT, and gates write.
     */
    private boolean mIsHttps, mIsWritable;
    /**
     * Response header text built once by getResponseHeader and reused; connect resets it to null
     * so each new URL rebuilds it.
     */
    private String mRawResponseHeader;
    /**
     * Both buffered streams are created lazily by the first write or read, each wrapping the
     * active connection's stream, and are dropped on disconnect.
     */
    private BufferedOutputStream mBufferedOutputStream;
    private BufferedInputStream mBufferedInputStream;
    private String mUrl;
    
    /**
     * Fails fast with a RuntimeException when NativeEnv has no context yet, so no instance can
     * exist before that environment is set up.
     */
    HttpConnection()
    {
        mContext = NativeEnv.getContext();
        if(mContext == null)
        {
            throw new RuntimeException("NativeEnv is not initialized!");
        }
        
        mHttpConnection = null;
        mRawResponseHeader = null;
        mBufferedOutputStream = null;
        mBufferedInputStream = null;
        mUrl = null;
        
        mIsHttps = false;
    }
    
    /**
     * Only creates the connection object for url; nothing is sent until sendRequest. Returns false
     * when opening fails, but throws RuntimeException for a URL that starts with neither lowercase
     * prefix, and a null url throws NullPointerException at the prefix test.
     */
    private boolean connect(String url)
    {
    	Log.d("saiwei.httpconnection", "connect() url=" + url);
        boolean nResult = true;
        mUrl = url;

        // The https test must come first, because any URL beginning with "https" also begins with
        // "http" and would otherwise take the plain branch.
        if (mUrl.startsWith("https"))
        {
            SSLContext sslContext;
            try
            {
                // Null key and trust managers select the platform defaults. Setting the default
                // socket factory is process-wide, so it applies to every HttpsURLConnection
                // created afterwards, not only this one.
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory( sslContext.getSocketFactory() );
            
                // The cast holds because an https URL opens an HttpsURLConnection; mIsHttps is set
                // only after this succeeds, so on failure it keeps its previous value.
                mHttpsConnection = (HttpsURLConnection)(new URL(mUrl).openConnection());
                mIsHttps = true;
            }
            catch (MalformedURLException e)
            {
                Logger.d(TAG, "Faile to create connection!");
                e.printStackTrace();
                nResult = false;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                nResult = false;
            }
            catch (Exception e)
            {
                Logger.e(TAG, "Failed to create connection!");
                e.printStackTrace();
                nResult = false;
            }
        }
        else if (mUrl.startsWith("http"))
        {
            try
            {
                mHttpConnection = (HttpURLConnection)(new URL(mUrl).openConnection());
                mIsHttps = false;
            }
            catch (MalformedURLException e)
            {
                Logger.e(TAG, "Failed to create connection!");
                e.printStackTrace();
                nResult = false;
            }
            catch (IOException e)
            {
                Logger.e(TAG, "Failed to create connection!");
                e.printStackTrace();
                nResult = false;
            }
            catch (Exception e)
            {
                Logger.e(TAG, "Failed to create connection!");
                e.printStackTrace();
                nResult = false;
            }
        }
        else
        {
            String loweredUrl = url.toLowerCase( Locale.getDefault() );
            if ( loweredUrl.startsWith("http") || loweredUrl.startsWith("https"))
            {
                throw new RuntimeException("`http` and `https` must be lower case!");
            }
            else
            {
                throw new RuntimeException("Unknown protocol, must be HTTP/HTTPS");
            }
        }

        // Clears any header cached for an earlier URL, even when opening failed.
        mRawResponseHeader = null;
        
        return nResult;
    }
    
    /**
     * Configures the plain connection and opens it. The method name is sent upper-cased; an
     * unrecognised name makes setRequestMethod throw, which returns false, as does any failure in
     * connect.
     */
    private boolean sendHttpRequest(String method, String headers)
    {
        Log.d("saiwei.httpconnection", "sendHttpRequest()");
    	if (null != mHttpConnection)
        {
            try
            {
                mHttpConnection.setRequestMethod(method.toUpperCase( Locale.getDefault() ));

                mHttpConnection.setDoInput(true);
                // Writability is decided on the method regardless of case, so "POST" or "PUT" in
                // any case enable a body, matching the upper-cased name sent to the server.
                if (method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT"))
                {
                    mHttpConnection.setDoOutput(true);
                    mIsWritable = true;
                }
                else
                {
                    mHttpConnection.setDoOutput(false);
                    mIsWritable = false;
                }
                // Caching is off, so a response is never served from a cache.
                mHttpConnection.setUseCaches(false);
                mHttpConnection.setConnectTimeout(DEFAULT_TIMEOUT);
                mHttpConnection.setReadTimeout(DEFAULT_TIMEOUT);

                // Headers arrive as one CRLF-separated block; each line is split at its first
                // colon into name and value.
                if (headers != null && !TextUtils.isEmpty(headers))
                {
                    String[] headerLines = headers.split("\r\n");
                    for (String line : headerLines)
                    {
                        // Limit 2 keeps later colons in the value: "Host: a:8080" gives name
                        // "Host" and value " a:8080", leading space kept. A line without a colon
                        // is logged and skipped.
                        String[] sections = line.split(":", 2);
                        if (2 == sections.length)
                        {
                            mHttpConnection.setRequestProperty(sections[0], sections[1]);
                        }
                        else
                        {
                            Logger.w(TAG, "[sendHttpRequest] Illegal header sections!" + line);
                        }

                        Logger.i(TAG, "[sendHttpRequest] Header line -> " + line);
                    }
                }
                // Method and request properties must all be set before this call, as
                // HttpURLConnection rejects such changes once connected.
                mHttpConnection.connect();
            }
            catch (ProtocolException e)
            {
                e.printStackTrace();
                return false;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
        else
        {
            Logger.e(TAG, "[sendHttpRequest] Connection is null! Connect firstly!");
            return false;
        }

        return true;
    }
    
    /**
     * Same steps as sendHttpRequest, applied to the HTTPS connection field; failures and a missing
     * connection likewise return false.
     */
    private boolean sendHttpsRequest(String method, String headers)
    {
        Log.d("saiwei.httpconnection", "sendHttpsRequest()");
    	if (null != mHttpsConnection)
        {
            try
            {
                mHttpsConnection.setRequestMethod(method.toUpperCase( Locale.getDefault() ));

                mHttpsConnection.setDoInput(true);
                if (method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT"))
                {
                    mHttpsConnection.setDoOutput(true);
                    mIsWritable = true;
                }
                else
                {
                    mHttpsConnection.setDoOutput(false);
                    mIsWritable = false;
                }
                mHttpsConnection.setUseCaches(false);
                mHttpsConnection.setConnectTimeout(DEFAULT_TIMEOUT);
                mHttpsConnection.setReadTimeout(DEFAULT_TIMEOUT);

                if (headers != null && !TextUtils.isEmpty(headers))
                {
                    String[] headerLines = headers.split("\r\n");
                    String[] sections = null;
                    for (String line : headerLines)
                    {
                        sections = line.split(":", 2);
                        if (2 == sections.length)
                        {
                            mHttpsConnection.setRequestProperty(sections[0], sections[1]);
                        }
                        else
                        {
                            Logger.w(TAG, "[setHttpsRequest] Illegal header sections!" + line);
                        }

                        Logger.i(TAG, "[setHttpsRequest] Header line -> " + line);
                    }
                }
                mHttpsConnection.connect();
            }
            catch (ProtocolException e)
            {
                e.printStackTrace();
                return false;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }   
        }
        else
        {
            Logger.e(TAG, "[sendHttpsRequest] Connection is null! Connect firstly!");
            return false;
        }

        return true;
    }
    
    /**
     * Dispatches on mIsHttps as left by the last successful connect.
     */
    private boolean sendRequest(String method, String headers)
    {
        if (mIsHttps)
        {
            return sendHttpsRequest(method, headers);
        }
        else
        {
            return sendHttpRequest(method, headers);
        }
    }
    
    /**
     * Buffers data into the request body and returns its length, or -1 when the method was not
     * POST or PUT or on any error. The output stream is taken from the connection on the first
     * call and reused; bytes may stay in the buffer until endWrite flushes them.
     */
    private int write(byte[] data)
    {
        if (mIsWritable)
        {
        	Logger.d(TAG, "[write] URL: " + mUrl);
    		
        	try
            {
                if (null == mBufferedOutputStream)
                {
                    if (mIsHttps)
                    {
                        if (mHttpsConnection != null)
                        {
                            mBufferedOutputStream = new BufferedOutputStream((mHttpsConnection.getOutputStream()) );
                        }
                        else
                        {
                            Logger.e(TAG, "[write] HTTPS Connection is null! Connect firstly!");
                        }
                    }
                    else
                    {
                        if (mHttpConnection != null)
                        {
                            mBufferedOutputStream = new BufferedOutputStream(mHttpConnection.getOutputStream());
                        }
                        else
                        {
                            Logger.e(TAG, "[write] HTTP Connection is null! Connect firstly!");
                        }
                    }
                }

                // If the matching connection was null no stream was created, so this throws
                // NullPointerException, which the general catch turns into -1.
                mBufferedOutputStream.write(data);
                return data.length;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return -1;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return -1;
            }
        }
        else
        {
            Logger.e(TAG, "[write] HTTP(or HTTPS) Connection is not writable!");
            return -1;
        }  
    }
    
    /**
     * Flushes the remaining buffered body bytes and closes the stream, ending the body. Returns
     * false if no write ever created the stream or on an I/O error. The field is not cleared, so a
     * later write hits the closed stream and returns -1 until disconnect.
     */
    private boolean endWrite()
    {
        if (null != mBufferedOutputStream)
        {
        	Logger.d(TAG, "[endWrite] URL: " + mUrl);
    		
        	try
            {
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }

            return true;
        }
        else
        {
            Logger.e(TAG, "[writeEnd] OutputStream is null! Connect firstly!");
            return false;
        }
    }

    /**
     * Returns the next chunk of at most bufferLength bytes, an empty array at end of stream, or
     * null on any error. Example: bufferLength 4096 with 100 bytes available returns a 100-byte
     * copy; a full read returns the 4096-byte buffer itself.
     */
    private byte[] read(int bufferLength)
    {
    	Logger.d(TAG, "[read] URL: " + mUrl);
		
        try
        {
            // The input stream is opened on the first read; if the matching connection is null,
            // the read below throws and null is returned.
            if (null == mBufferedInputStream)
            {
                if (mIsHttps)
                {
                    if (mHttpsConnection != null)
                    {
                        mBufferedInputStream = new BufferedInputStream(mHttpsConnection.getInputStream());
                    }
                    else
                    {
                        Logger.e(TAG, "[read] HTTPS Connection is null! Connect firstly!");
                    }   
                }
                else
                {
                    if (mHttpConnection != null)
                    {
                        mBufferedInputStream = new BufferedInputStream(mHttpConnection.getInputStream());
                    }
                    else
                    {
                        Logger.e(TAG, "[read] HTTP Connection is null! Connect firstly!");
                    } 
                }
            }

            // A negative bufferLength fails here and is caught, returning null.
            byte[] bytes = new byte[bufferLength];
            int count = mBufferedInputStream.read(bytes);
            // Zero also counts as the end, so a bufferLength of 0 returns an empty array and
            // closes the stream. The closed stream stays in the field, so further reads throw and
            // return null until disconnect.
            if (count <= 0)
            {
                // finish to read
                bytes = new byte[0];
                mBufferedInputStream.close();
            }
            else if (count < bufferLength)
            {
                byte[] rBytes = new byte[count];
                System.arraycopy(bytes, 0, rBytes, 0, count);
                bytes = rBytes;
            }

            return bytes;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Disconnects whichever connection mIsHttps selects and drops both streams and the URL without
     * closing them. mIsHttps, mIsWritable and the cached header are left as they are; the header
     * is reset by the next connect.
     */
    private void disconnectProcess()
    {
        if (mIsHttps)
        {
            if (null != mHttpsConnection)
            {
            	Logger.d(TAG, "[disconnect] URL: " + mUrl);
        		
            	mHttpsConnection.disconnect();
                mHttpsConnection = null;
            }
            else
            {
                Logger.e(TAG, "[disconnect] HTTPS Connection is null!");
            }
        }
        else
        {
            if (null != mHttpConnection)
            {
            	Logger.d(TAG, "[disconnect] URL: " + mUrl);
        		
            	mHttpConnection.disconnect();
                mHttpConnection = null;
            } 
            else
            {
                Logger.e(TAG, "[disconnect] HTTP Connection is null!");
            }
        }

        mBufferedInputStream = null;
        mBufferedOutputStream = null;
        mUrl = null;
    }
    
    /**
     * Off the main thread, the disconnect runs inline through disconnectProcess.
     */
    private void disconnect()
    {
    	// Disconnecting can do network I/O, which Android forbids on the main thread, so here it
    	// moves to a new thread. The fields are cleared here first, so only the disconnect runs later.
    	if (Thread.currentThread().getId() == NativeEnv.getMainThreadId() )
        {
            // HttpsURLConnection extends HttpURLConnection, so one local can hold either
            // connection for the worker thread.
            final HttpURLConnection connection;
            if (mIsHttps)
            {
                connection = mHttpsConnection;
                mHttpsConnection = null;
            }
            else
            {
                connection = mHttpConnection;
                mHttpConnection = null;
            }
            mBufferedInputStream = null;
            mBufferedOutputStream = null;
            mUrl = null;
            // The thread touches only that local, never the fields, so a new connect on this
            // instance does not interfere with the pending disconnect.
            new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    if (null != connection)
                    {
                        connection.disconnect();
                    }
                }
            }).start();
        }
        else
        {
            disconnectProcess();
        }
    }
    
    /**
     * Returns the response headers as "Name:value" lines joined by CRLF, built once and cached
     * until the next connect. Reading the header fields makes the connection fetch the response if
     * it has not yet. getHeaderField returns only the last value of a repeated header, so repeats
     * collapse to one line.
     */
    private String getResponseHeader()
    {
        if (mIsHttps)
        {
            if (null != mHttpsConnection)
            {
            	Logger.d(TAG, "[getResponseHeader] URL: " + mUrl);
        		
            	try
                {
                    if (null == mRawResponseHeader)
                    {
                        // The HTTPS branch has no status-line fallback: if the map has no null
                        // key, its text carries no status line.
                        Set<String> keySet = mHttpsConnection.getHeaderFields().keySet();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String key : keySet)
                        {
                            // The null key holds the status line, such as "HTTP/1.1 200 OK",
                            // written alone without a name; it lands wherever the map's iteration
                            // places it.
                            if (key == null){
                                stringBuilder.append(mHttpsConnection.getHeaderField(key));
                                stringBuilder.append("\r\n");
                            }else{
                                stringBuilder.append(key);
                                stringBuilder.append(":");
                                stringBuilder.append(mHttpsConnection.getHeaderField(key));
                                stringBuilder.append("\r\n");
                            }

                        }
                        mRawResponseHeader = stringBuilder.toString();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Logger.e(TAG, "[getResponseHeader] HTTPS Connection is null!");
            }
        }
        else
        {
            if (null != mHttpConnection)
            {
            	Logger.d(TAG, "[getResponseHeader] URL: " + mUrl);
        		
            	try
                {
                    // The plain branch also checks that the map is non-null, and tracks whether a
                    // null key supplied the status line.
                    if (null == mRawResponseHeader && mHttpConnection.getHeaderFields() != null)
                    {
                        Set<String> keySet = mHttpConnection.getHeaderFields().keySet();
                        StringBuilder stringBuilder = new StringBuilder();
                        boolean containsNull = false;
                        for (String key : keySet)
                        {
                            if (key == null){
                                stringBuilder.append(mHttpConnection.getHeaderField(key));
                                stringBuilder.append("\r\n");
                                containsNull=true;
                            }else{
                                stringBuilder.append(key);
                                stringBuilder.append(":");
                                stringBuilder.append(mHttpConnection.getHeaderField(key));
                                stringBuilder.append("\r\n");
                            }

                        }
                        if(containsNull)
                        {
                            mRawResponseHeader = stringBuilder.toString();
                        }
                        else
                        {
                            //没有null键时，从第0个字段取状态行
                            String str = mHttpConnection.getHeaderField(0);
                            // A non-null field 0 is placed in front of all other lines as the
                            // status line.
                            if(str != null){
                                mRawResponseHeader = str+"\r\n"+stringBuilder.toString();
                            }else {
                                //取不到时自行构建状态行
                                try {
                                    // The last fallback builds the line from the parsed status:
                                    // code 200 with message "OK" gives "HTTP/1.1 200 OK\r\n" ahead
                                    // of the other lines.
                                    StringBuilder canseek = new StringBuilder();
                                    canseek.append("HTTP/1.1 ")
                                      .append(mHttpConnection.getResponseCode())
                                      .append(" ")
                                      .append(mHttpConnection.getResponseMessage())
                                      .append("\r\n")
                                      .append(stringBuilder.toString());
                                    mRawResponseHeader = canseek.toString();
                                } catch (IOException e) {
                                    // If the status cannot be read, a fixed 404 status line is put
                                    // in front instead, so the cached text still starts with a
                                    // status line.
                                    stringBuilder.insert(0,"HTTP/1.1 404 Not Found\r\n");
                                    mRawResponseHeader=stringBuilder.toString();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Logger.e(TAG, "[getResponseHeader] HTTP Connection is null!");
            }
        }

        // Null when the connection is missing or building threw before caching; since the cache
        // then stays null, the next call tries again.
        return mRawResponseHeader;
    }
}

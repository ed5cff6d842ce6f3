/*
 * Converts lists of coordinates between coordinate systems by POSTing them to the geoconv endpoint
 * under the configured API base URL. The public entry points fix the source and target codes and
 * hand off to requestGeoconv, which does the HTTP work on a new thread. It encodes the points with
 * pointsToStr and sends them with the access token as Authorization. It then parses the JSON reply
 * into GeoconvResult and maps its values back to Points with toPoints. Results and errors reach
 * the GeoconvCallback on that worker thread, not on the caller's thread.
 */
package com.obrinor.service.api.geoconv;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.commons.Constants;
import com.obrinor.commons.geojson.Point;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class GeoconvUtil {

    // Geoconv base service
    public static String getBaseUrl() {
        // Read on every request, so a change to the configured base URL applies to the next
        // conversion.
        return Constants.getApiBaseUrl();
    }

    /**
     * that can response the callback of the request
     */
    public interface GeoconvCallback {
        void onSuccess(List<Point> results);

        void onFail(String msg);
    }

    /**
     * 转换为朝纲
     *
     * @param context
     * @param points           坐标点集
     * @param GeoconvCallback
     */
    public static void cgcs2000ToSg(Context context, List<Point> points, GeoconvCallback GeoconvCallback) {
        // Sends from code 1 and to code 5; gjc02ToSg differs only in using from code 2.
        requestGeoconv(context, points, "1", "5", GeoconvCallback);
    }

    /**
     * 转换为朝纲
     *
     * @param context
     * @param points           坐标点集
     * @param GeoconvCallback
     */
    public static void gjc02ToSg(Context context, List<Point> points, GeoconvCallback GeoconvCallback) {
        requestGeoconv(context, points, "2", "5", GeoconvCallback);
    }

    /**
     * Returns at once without waiting; every outcome arrives through the callback, and with a null
     * callback the results are dropped.
     */
    private static void requestGeoconv(final Context context, final List<Point> points, final String from,
                                       final String to, final GeoconvCallback geoconvCallback) {
        // The thread captures only the application context, so a short-lived context passed in is
        // not held for the whole request.
        final Context ctx = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                HttpsURLConnection https = null;
                try {
                    String strUrl = getBaseUrl();
                    Log.d("GeoconvUtil", "strUrl: " + strUrl);
                    URL url = new URL(strUrl + "/geoconv/v1");
                    // HTTPS and plain HTTP take parallel branches that differ only in the
                    // connection type and in the extra logging of the body on the HTTP path.
                    if (url.getProtocol().toLowerCase().equals("https")) {
                        https = (HttpsURLConnection) url.openConnection();
                        conn = null;
                        https.setRequestMethod("POST");
                        https.setConnectTimeout(5000);
                        // Content-Length is set from the character count, which equals the UTF-8
                        // byte count here because the numbers, codes and separators in the body
                        // are all ASCII.
                        String body = "coords=" + pointsToStr(points) + "&from=" + from + "&to=" + to;
                        https.setRequestProperty("Content-Length", String.valueOf(body.length()));
                        https.setRequestProperty("Authorization", AuthenticationManager.getInstance(ctx).getAccessToken());
                        // SDK_INT above 13 means API level 14 or later; on those levels the
                        // connection is asked to close after the reply instead of being kept
                        // alive.
                        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                            https.setRequestProperty("Connection", "close");
                        }
                        https.setDoOutput(true);

                        DataOutputStream out = new DataOutputStream(https.getOutputStream());
                        out.write(body.getBytes("UTF-8"));
                        out.flush();
                        out.close();
                        // Only status 200 counts as success; any other status is reported with the
                        // server's response message.
                        if (https.getResponseCode() == 200) {
                            String result = streamToString(https.getInputStream());
                            // If the body is empty, Gson returns null and the getValue call
                            // throws; the catch block below then reports it through onFail.
                            GeoconvResult ret = new Gson().fromJson(result, GeoconvResult.class);
                            Log.d("GeoconvUtil", "result2: " + result);
                            List<Point> results = toPoints(ret.getValue());
                            if (geoconvCallback != null) {
                                geoconvCallback.onSuccess(results);
                            }
                            Log.d("GeoconvUtil", "result: " + result);
                        } else if (https != null) {
                            if (geoconvCallback != null)
                                geoconvCallback.onFail(https.getResponseMessage());
                        } else if (geoconvCallback != null) {
                            geoconvCallback.onFail("conn连接为空");
                        }
                    } else {
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("POST");
                        conn.setConnectTimeout(5000);
                        String body = "coords=" + pointsToStr(points) + "&from=" + from + "&to=" + to;
                        Log.d("GeoconvUtil", "body: " + body);
                        conn.setRequestProperty("Content-Length", String.valueOf(body.length()));
                        conn.setRequestProperty("Authorization", AuthenticationManager.getInstance(ctx).getAccessToken());
                        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                            conn.setRequestProperty("Connection", "close");
                        }
                        conn.setDoOutput(true);

                        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                        out.write(body.getBytes("UTF-8"));
                        out.flush();
                        out.close();
                        if (conn.getResponseCode() == 200) {
                            String result = streamToString(conn.getInputStream());
                            GeoconvResult ret = new Gson().fromJson(result, GeoconvResult.class);
                            Log.d("GeoconvUtil", "result2: " + result);
                            List<Point> results = toPoints(ret.getValue());
                            if (geoconvCallback != null) {
                                geoconvCallback.onSuccess(results);
                            }
                        } else if (conn != null) {
                            if (geoconvCallback != null)
                                geoconvCallback.onFail(conn.getResponseMessage());
                        } else if (geoconvCallback != null) {
                            geoconvCallback.onFail("conn连接为空");
                        }
                    }

                } catch (Exception e) {
                    if (geoconvCallback != null)
                        geoconvCallback.onFail(e.getMessage());

                } finally {
                    // Whichever connection was opened is disconnected on every exit path; the
                    // other reference is still null.
                    if (https != null){
                        https.disconnect();

                    }
                    if (conn!= null) {
                        conn.disconnect();

                    }

                }
            }
        }).start();
    }

    /**
     * Joins points as longitude,latitude pairs separated by semicolons: (116.3, 39.9) and (121.5,
     * 31.2) give "116.3,39.9;121.5,31.2", and a null or empty list gives an empty string.
     */
    private static String pointsToStr(List<Point> points) {
        String str = "";
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                String pointStr = points.get(i).longitude() + "," + points.get(i).latitude();
                if (i != 0) {
                    pointStr = ";" + pointStr;
                }
                str += pointStr;
            }
        }
        return str;
    }

    /**
     * Maps each value's x to longitude and y to latitude, the same order pointsToStr sends; a null
     * or empty list yields an empty list rather than null.
     */
    private static List<Point> toPoints(List<Value> values) {
        List<Point> points = new ArrayList<>();
        if (values != null && values.size() > 0) {
            for (Value value : values) {
                points.add(Point.fromLngLat(value.getX(), value.getY()));
            }
        }
        return points;
    }

    /**
     * Reads one byte at a time. An IOException is rethrown unchecked with its message, and the
     * bytes are decoded with the platform default charset.
     */
    private static String streamToString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return out.toString();
    }
}

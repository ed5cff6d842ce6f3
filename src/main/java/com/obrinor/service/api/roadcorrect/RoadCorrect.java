/*
 * Sends a recorded track of Android Location fixes to a road-correction service and turns the
 * reply back into Location lists for a listener. requestRoadCorrect builds the JSON body with
 * getRequestBoby and posts it asynchronously through AegisFastHttpClient. A successful reply
 * delivers results in order: first the corrected fixes via onRoadCorrectSuccess, then, if the
 * reply also carries an encoded polyline, its decoded points via onSmoothRoadCorrectSuccess.
 * Transport errors and unsuccessful service statuses go to onFailure.
 */
package com.obrinor.service.api.roadcorrect;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;
import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.core.RequestCall;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadCorrect {

    private final String TAG = RoadCorrect.class.getSimpleName();
    /**
     * onFailure receives either the transport exception text or a service message with a fixed
     * prefix.
     */
    public interface OnRoadCorrectListener {
        void onSmoothRoadCorrectSuccess(List<Location> locations);
        void onRoadCorrectSuccess(List<Location> locations);
        void onFailure(String msg);
    }


    /**
     * Used only to build the request through AegisFastHttpClient.
     */
    private Context mContext;

    public RoadCorrect(Context context) {
        mContext = context;
    }


    public void requestRoadCorrect(ArrayList<Location> locations, final OnRoadCorrectListener callback) {

        // A null or empty track is rejected before any network call. A null callback is allowed
        // throughout this method.
        if (locations == null || locations.size() <= 0) {

            if (null != callback) {
                callback.onFailure("经纬度不能为空");
            }
            return;
        }
        String json = getRequestBoby(locations);
        RequestCall call = AegisFastHttpClient.postRoadCorrect(mContext)
                .addPath("/rectify/v1/track")
                .jsonParams(json)
                .build();
        call.executeAsync(new RequestCall.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Log.d(TAG, "onFailure()");
                if (callback != null)
                    callback.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response, String responseContent) throws IOException {

                Log.d(TAG, "onResponse()");
                if (!TextUtils.isEmpty(responseContent)) {
                    Gson gson = new Gson();
                    // Gson maps the reply onto RoadCorrectResult; a null result and an
                    // unsuccessful status both end in onFailure below.
                    RoadCorrectResult result = gson.fromJson(responseContent, RoadCorrectResult.class);
                    if (result != null && result.isSuccess()) {
                        if (result.getResultValue() != null) {
                            List<LocationInfo> locations = result.getResultValue().getLocations();
                            // getLocations returns null for a missing or empty list, so
                            // onRoadCorrectSuccess can receive null.
                            List<Location> locationList = getLocations(locations);
                            if (callback != null) {
                                callback.onRoadCorrectSuccess(locationList);
                            }

                            String points = result.getResultValue().getPoints();
                            Log.d(TAG, "points=" + points);

                            if (!TextUtils.isEmpty(points)) {
                                // The points string is decoded at polyline precision 5, meaning
                                // coordinates were scaled by 10^5 when encoded.
                                LineString lineString = LineString.fromPolyline(points, 5);
                                List<Point> lpoints = lineString.coordinates();
                                // Decoded points carry only latitude and longitude; time, speed
                                // and bearing stay unset.
                                List<Location> properLocations = switchPoinsToLocations(lpoints);
                                if (callback != null) {
                                    callback.onSmoothRoadCorrectSuccess(properLocations);
                                }
                            }

                        } else if (callback != null) {
                            // Reached when the status is successful but resultValue is null.
                            callback.onFailure("服务请求失败 " + result.getMessage());
                        }

                    } else {
                          if(callback != null){
                              // When the result is null, only the prefix is sent, because there is
                              // no message to append.
                              callback.onFailure("服务请求失败 "+ (result != null ? result.getMessage() : ""));
                          }
                    }

                }


            }
        });


    }


    /**
     * Builds the body from fixed option values plus one object per fix. Numeric fields become
     * strings through concatenation, e.g. accuracy 4.5f becomes "4.5". locatetime stays a number,
     * in the milliseconds that Location.getTime returns.
     */
    private String getRequestBoby(ArrayList<Location> locations) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("needDenoise", "1");
            jsonObject.put("needMapmatch", "1");
            jsonObject.put("transportMode", "");
            jsonObject.put("inSRID", "9959");
            jsonObject.put("radiusThreshoid", "");
            JSONArray jsonArray = new JSONArray();
            for (Location location : locations) {
                JSONObject jb = new JSONObject();
                jb.put("accuracy", "" + location.getAccuracy());
                jb.put("direction", "" + location.getBearing());
                jb.put("latitude", "" + location.getLatitude());
                jb.put("longitude", "" + location.getLongitude());

                long mtime = location.getTime();
                Log.d(TAG, "roadcorrectcomponent() time=" + mtime);

                jb.put("locatetime", location.getTime());
                jb.put("speed", "" + location.getSpeed());
                jsonArray.put(jb);

            }

            jsonObject.put("locations", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Returns null rather than an empty list when there are no points; each Location gets a
     * placeholder provider name because the constructor requires one.
     */
    private List<Location> switchPoinsToLocations(List<Point> points) {

        if (points == null || points.size() <= 0)
            return null;

        List<Location> Locationlist = new ArrayList<>();
        for (Point point : points) {

            Location location = new Location("dummyprovider");

            location.setLatitude(point.latitude());
            location.setLongitude(point.longitude());
            Locationlist.add(location);
        }
        return Locationlist;
    }

    private List<Location> getLocations(List<LocationInfo> list) {
        if (list == null || list.size() <= 0)
            return null;

        List<Location> locationList = new ArrayList<>();
        for (LocationInfo locationInfo : list) {

            // Unlike the polyline path, time, bearing and speed are copied along with the
            // position; direction and speed are narrowed to float as Location stores them.
            Location location = new Location("dummyprovider");
            location.setLatitude(locationInfo.getLatitude());
            location.setLongitude(locationInfo.getLongitude());
            location.setTime(locationInfo.getLocatetime());
            location.setBearing((float) locationInfo.getDirection());
            location.setSpeed((float) locationInfo.getSpeed());
            locationList.add(location);

        }

        return locationList;
    }


}

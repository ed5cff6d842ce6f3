/*
 * Runs place searches against the PLACE_SEARCH path, either blocking with searchPlace or through a
 * callback with searchPlaceAsyn. Both build the same request from a PlaceQuery, sending radius
 * only when it is positive, and parse the body into a PlaceResult. The blocking form returns the
 * parsed result as is, leaving success and empty checks to the caller, while the asynchronous form
 * sorts outcomes into success or failure for the registered listener, whose field is read when the
 * response arrives.
 */
package com.obrinor.service.api.placesearch;

import android.content.Context;

import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.ApiPaths;
import com.obrinor.service.api.ServiceException;
import com.obrinor.service.core.GetBuilder;
import com.obrinor.service.core.RequestCall;
import com.obrinor.service.core.Response;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;

public class PlaceSearch {
    private Context context;
    private OnPlaceSearchListener placeListener;

    public PlaceSearch(Context context) {
        this.context = context;
    }

    public interface OnPlaceSearchListener {
        void onPlaceSearch(PlaceResult result);

        void onFailure(Throwable throwable);
    }

    public void setOnPlaceSearchListener(OnPlaceSearchListener placeListener) {
        this.placeListener = placeListener;
    }

    public PlaceResult searchPlace(PlaceQuery query) {
        GetBuilder builder = AegisFastHttpClient.get(context)
                .addPath(ApiPaths.PLACE_SEARCH)
                .addParams("query", query.getQuery())
                .addParams("region", query.getRegion())
                .addParams("tag", query.getTag())
                .addParams("cityLimit", query.isCityLimit())
                .addParams("location", query.getLocation())
                .addParams("bounds", query.getBounds())
                .addParams("start", query.getStart())
                .addParams("limit", query.getLimit())
                .addParams("coordtype", query.getCoordType());
        // With the default radius of -1 the parameter is left out entirely.
        if (query.getRadius() > 0) {
            builder.addParams("radius", query.getRadius());
        }

        // A null response, a null body string or an IOException while reading the body all yield
        // null; a JsonParseException from fromJson is not caught here and reaches the caller.
        Response response = builder.build().execute();
        if (response != null) {
            try {
                String json = response.body().string();
                if (json != null) {
                    return PlaceResult.fromJson(json);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void searchPlaceAsyn(PlaceQuery query) {
        GetBuilder builder = AegisFastHttpClient.get(context)
                .addPath(ApiPaths.PLACE_SEARCH)
                .addParams("query", query.getQuery())
                .addParams("region", query.getRegion())
                .addParams("tag", query.getTag())
                .addParams("cityLimit", query.isCityLimit())
                .addParams("location", query.getLocation())
                .addParams("bounds", query.getBounds())
                .addParams("start", query.getStart())
                .addParams("limit", query.getLimit())
                .addParams("coordtype", query.getCoordType());
        // Same parameter set as searchPlace; a change to one request must be mirrored in the
        // other.
        if (query.getRadius() > 0) {
            builder.addParams("radius", query.getRadius());
        }
        builder.build().executeAsync(new RequestCall.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (placeListener != null) {
                    placeListener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response, String json) throws IOException {
                // No listener or a null body means nothing is reported.
                if (placeListener != null && json != null) {
                    PlaceResult result = null;
                    try {
                        result = PlaceResult.fromJson(json);
                    } catch (JsonParseException ignored) {
                    }
                    // result is null when fromJson threw JsonParseException or when Gson returned
                    // null for the body.
                    if (result == null) {
                        placeListener.onFailure(new Throwable("服务返回数据无法解析"));
                    } else if (result.isSuccess()) {
                        // A successful response with no features still goes to onFailure, so
                        // onPlaceSearch always receives a non-empty feature list.
                        if (result.getFeatures() != null && result.getFeatures().size() != 0) {
                            placeListener.onPlaceSearch(result);
                        } else {
                            placeListener.onFailure(new Exception("查询无结果"));
                        }
                    } else {
                        // Service-level errors carry the code and message from the response into a
                        // ServiceException.
                        placeListener.onFailure(new ServiceException(result.getCode(), result.getMessage()));
                    }
                }
            }
        });
    }
}

/*
 * Sends geocoding requests (address to location) and reverse-geocoding requests (location to
 * address) through AegisFastHttpClient and reports the results to listeners. Each request method
 * builds a request bound to the stored Context and runs it asynchronously. It then parses the body
 * with Gson and routes it to one listener callback: a success, a ServiceException carrying the
 * service's code and message, or a plain Throwable when the body cannot be parsed. The two
 * directions use separate listener fields, which are read only when the response arrives, so a
 * listener set after the call but before the reply is still notified.
 */
package com.obrinor.service.api.geocoder;

import android.content.Context;

import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.ServiceException;
import com.obrinor.service.api.geocoder.geocode.GeocodeQuery;
import com.obrinor.service.api.geocoder.geocode.GeocodeResult;
import com.obrinor.service.api.geocoder.regeocode.RegeocodeQuery;
import com.obrinor.service.api.geocoder.regeocode.RegeocodeResult;
import com.obrinor.service.core.RequestCall;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求
 */

public class GeocodeSearch {

    public interface OnGeocodeSearchedListener {
        void onGeocodeSearched(GeocodeResult geocodeResult);

        void onFailure(Throwable throwable);
    }

    public interface OnRegeocodeSearchedListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult);

        void onFailure(Throwable throwable);
    }

    private Context mContext;
    /**
     * Both listeners are optional; with none set for a direction, its responses and failures are
     * discarded.
     */
    private OnGeocodeSearchedListener onGeocodeSearchedListener;
    private OnRegeocodeSearchedListener onRegeocodeSearchedListener;

    public void setOnRegeocodeSearchedListener(OnRegeocodeSearchedListener onRegeocodeSearchedListener) {
        this.onRegeocodeSearchedListener = onRegeocodeSearchedListener;
    }

    public GeocodeSearch(Context context) {
        this.mContext = context;
    }

    /**
     * Sends the query's poiType, location, radius, extensions and coordtype to the reverse-geocode
     * path; the outcome reaches only onRegeocodeSearchedListener.
     */
    public void getFromLocationAsyn(final RegeocodeQuery regeocodeQuery) {

        AegisFastHttpClient.get(mContext)
                .addPath("/geocode/v2/regeo")
                .addParams("poiType", regeocodeQuery.getPoiType())
                .addParams("location", regeocodeQuery.getLocation())
                .addParams("radius", regeocodeQuery.getRadius())
                .addParams("extensions", regeocodeQuery.getExtensions())
                .addParams("coordtype", regeocodeQuery.getCoordtype())
                .build()
                .executeAsync(new RequestCall.HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Transport errors are passed through as the original IOException.
                        if (onRegeocodeSearchedListener != null) {
                            onRegeocodeSearchedListener.onFailure(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response, String body) throws IOException {
                        // A null body or an unset listener ends handling here, so no callback
                        // fires at all for that response.
                        if (null != onRegeocodeSearchedListener && null != body) {
                            Gson gson = new Gson();
                            RegeocodeResult regeocodeResult = null;
                            // Malformed JSON is swallowed so that it falls into the null check
                            // below and is reported as unparseable, instead of escaping the
                            // callback.
                            try {
                                regeocodeResult = gson.fromJson(body, RegeocodeResult.class);
                            } catch (JsonParseException ignored) {
                            }
                            if (regeocodeResult == null) {
                                onRegeocodeSearchedListener.onFailure(new Throwable("服务返回数据无法解析"));
                            } else if (regeocodeResult.isSuccess()) {
                                // A successful reply still counts as a failure unless it carries
                                // an address component with a city, so a listener receiving
                                // onRegeocodeSearched can read getAddressComponent().getCity()
                                // without null checks.
                                if (null != regeocodeResult.getAddressComponent() && null != regeocodeResult.getAddressComponent().getCity()) {
                                    onRegeocodeSearchedListener.onRegeocodeSearched(regeocodeResult);
                                } else {
                                    onRegeocodeSearchedListener.onFailure(new Throwable("逆地理信息为空"));
                                }
                            } else {
                                // A reply that parses but is not successful becomes a
                                // ServiceException with the service's own code and message.
                                onRegeocodeSearchedListener.onFailure(new ServiceException(regeocodeResult.getCode(), regeocodeResult.getMessage()));
                            }
                        }
                    }
                });
    }

    public void setOnGeocodeSearchedListener(OnGeocodeSearchedListener onGeocodeSearchedListener) {
        this.onGeocodeSearchedListener = onGeocodeSearchedListener;
    }

    /**
     * Forward lookup sends only address and region; unlike the reverse path, any successful parse
     * is passed on without checking its content.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        AegisFastHttpClient.get(mContext)
                .addPath("/geocode/v1/geo")
                .addParams("address", query.getAddress())
                .addParams("region", query.getRegion())
                .build()
                .executeAsync(new RequestCall.HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (onGeocodeSearchedListener != null) {
                            onGeocodeSearchedListener.onFailure(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response, String body) throws IOException {
                        if (null != onGeocodeSearchedListener && null != body) {
                            Gson gson = new Gson();
                            GeocodeResult result = null;
                            try {
                                result = gson.fromJson(body, GeocodeResult.class);
                            } catch (JsonParseException ignored) {
                            }
                            if (result == null) {
                                onGeocodeSearchedListener.onFailure(new Throwable("服务返回数据无法解析"));
                            } else if (result.isSuccess()) {
                                onGeocodeSearchedListener.onGeocodeSearched(result);
                            } else {
                                onGeocodeSearchedListener.onFailure(new ServiceException(result.getCode(), result.getMessage()));
                            }
                        }
                    }
                });
    }

}

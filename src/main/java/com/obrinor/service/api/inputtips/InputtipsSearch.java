/*
 * Sends an input tips request asynchronously and reports the outcome to one registered listener.
 * searchTipsAsync copies each InputtipsQuery field into a query parameter on the INPUTTIPS path,
 * and the callback parses the JSON body into an InputtipsResult. Outcomes are a transport failure,
 * an unparseable body, a service error wrapped in ServiceException, or success, where an empty
 * feature list still counts as failure.
 */
package com.obrinor.service.api.inputtips;

import android.content.Context;

import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.ApiPaths;
import com.obrinor.service.api.ServiceException;
import com.obrinor.service.core.RequestCall;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class InputtipsSearch {
    private Context context;
    /**
     * Read by the callback when the response arrives, not when the request starts; while it is
     * null, results are dropped.
     */
    private OnInputtipsSearchListener inputtipsListener;

    public InputtipsSearch(Context context) {
        this.context = context;
    }

    public interface OnInputtipsSearchListener {
        void onInputtipsSearch(InputtipsResult result);

        void onFailure(Throwable throwable);
    }

    public void setOnInputtipsSearchListener(OnInputtipsSearchListener inputtipsListener) {
        this.inputtipsListener = inputtipsListener;
    }

    public void searchTipsAsync(InputtipsQuery query) {
        AegisFastHttpClient.get(context)
                .addPath(ApiPaths.INPUTTIPS)
                .addParams("query", query.getQuery())
                .addParams("region", query.getRegion())
                .addParams("tag", query.getTag())
                .addParams("cityLimit", query.getCityLimit())
                .addParams("location", query.getLocation())
                .addParams("coordtype", query.getCoordType())
                .build().executeAsync(new RequestCall.HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (inputtipsListener != null) {
                    inputtipsListener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response, String json) throws IOException {
                // A null listener or a null body ends the callback with no notification at all.
                if (inputtipsListener != null && json != null) {
                    InputtipsResult result = null;
                    // A JsonParseException leaves result null, so it is reported through the same
                    // branch as a null parse result.
                    try {
                        result = InputtipsResult.fromJson(json);
                    } catch (JsonParseException ignored) {
                    }
                    if (result == null) {
                        inputtipsListener.onFailure(new Throwable("服务返回数据无法解析"));
                    } else if (result.isSuccess()) {
                        // Success with a null or empty feature list is reported through onFailure,
                        // so onInputtipsSearch only sees results with at least one feature.
                        if (result.getFeatures() != null && result.getFeatures().size() != 0) {
                            inputtipsListener.onInputtipsSearch(result);
                        } else {
                            inputtipsListener.onFailure(new Exception("查询无结果"));
                        }
                    } else {
                        inputtipsListener.onFailure(new ServiceException(result.getCode(), result.getMessage()));
                    }
                }
            }
        });
    }
}

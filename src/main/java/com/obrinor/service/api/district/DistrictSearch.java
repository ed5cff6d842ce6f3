/*
 * Looks up administrative divisions either by keyword or by location, blocking or in the
 * background. getKeywordCall and getLocationCall build the GET requests. The blocking methods
 * parse the body into a DistrictResult and return it, while both async methods hand their replies
 * to the shared replyCallback, which reports to the listener. Neither request adds an
 * Authorization header.
 */
package com.obrinor.service.api.district;

import android.content.Context;

import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.ServiceException;
import com.obrinor.service.core.GetBuilder;
import com.obrinor.service.core.RequestCall;
import com.obrinor.service.core.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onFailure(Throwable throwable);

        void OnDistrictSearch(DistrictResult districtResult);
    }

    /**
     * Protected, so subclasses can set it without the setter; while it is null, async replies are
     * dropped.
     */
    protected OnDistrictSearchListener onDistrictSearchListener;

    private Context context;

    public DistrictSearch(Context context) {
        this.context = context;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener onDistrictSearchListener) {
        this.onDistrictSearchListener = onDistrictSearchListener;
    }

    /**
     * @param: [districtKeywordQuery]
     * @return: com.obrinor.service.core.RequestCall
     * @description: 获取行政区划GetCall对象
     */
    public RequestCall getKeywordCall(DistrictKeywordQuery districtKeywordQuery) {
        RequestCall build = ((GetBuilder) ((GetBuilder) AegisFastHttpClient.get(context)
                .addPath("/district/v1/search")
                .addParams("keyword", districtKeywordQuery.getKeyword())
                .addParams("extension", districtKeywordQuery.isExtension())
                .addParams("subdistrict", districtKeywordQuery.getSubdistrict())
                .addParams("start", districtKeywordQuery.getStart()))
                .addParams("limit", districtKeywordQuery.getLimit()))
                .build();

        return build;
    }

    /**
     * @param: [districtKeywordQuery]
     * @return: com.obrinor.service.api.district.DistrictResult
     * @description: 同步根据行政区关键字查询行政区详情
     */
    public DistrictResult searchByKeyword(final DistrictKeywordQuery districtKeywordQuery) throws IOException {
        // Starts from an empty DistrictResult, so a null response yields that empty object rather
        // than null.
        DistrictResult districtResult = new DistrictResult();
        Response response = getKeywordCall(districtKeywordQuery).execute();
        if (response != null) {
            Gson gson = new Gson();
            String resultJson = response.body().string();
            if (resultJson != null) {
                // Unlike the async path, a JsonParseException from Gson is not caught and reaches
                // the caller, and isSuccess is not checked, so a service error comes back as a
                // normal result.
                districtResult = gson.fromJson(resultJson, DistrictResult.class);
            }
        }
        return districtResult;
    }

    /**
     * @param: [districtLocationQuery]
     * @return: com.obrinor.service.api.district.DistrictResult
     * @description: 同步根据经纬度查询行政区详细
     */
    public DistrictResult searchByLocation(final DistrictLocationQuery districtLocationQuery) throws IOException {
        // Same steps as searchByKeyword over the location request; the same empty-result and
        // exception rules apply.
        DistrictResult districtResult = new DistrictResult();
        Response response = getLocationCall(districtLocationQuery).execute();
        if (response != null) {
            Gson gson = new Gson();
            String resultJson = response.body().string();
            if (resultJson != null) {
                districtResult = gson.fromJson(resultJson, DistrictResult.class);
            }
        }
        return districtResult;
    }

    /**
     * Reports an async reply of either search. The listener field is read when the reply arrives,
     * not when the call starts, so setting it later still takes effect.
     */
    private final RequestCall.HttpCallback replyCallback = new RequestCall.HttpCallback() {
        @Override
        public void onResponse(Call call, okhttp3.Response response, String result) throws IOException {
            // A null result string skips the listener entirely.
            if (onDistrictSearchListener != null && result != null) {
                Gson gson = new Gson();
                DistrictResult districtResult = null;
                try {
                    // A malformed body is swallowed and leaves districtResult null, which is
                    // reported below as a parse failure.
                    districtResult = gson.fromJson(result, DistrictResult.class);
                } catch (JsonParseException ignored) {
                }
                if (districtResult == null) {
                    onDistrictSearchListener.onFailure(new Throwable("服务返回数据无法解析"));
                } else if (districtResult.isSuccess()) {
                    onDistrictSearchListener.OnDistrictSearch(districtResult);
                } else {
                    // ServiceException carries the service's code as well as its message, so
                    // listeners can tell error kinds apart.
                    onDistrictSearchListener.onFailure(new ServiceException(districtResult.getCode(),
                            districtResult.getMessage()));
                }
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (onDistrictSearchListener != null) {
                // Only the IOException's message is kept, wrapped in a new Throwable with a fixed
                // prefix; its type and stack trace do not reach the listener.
                onDistrictSearchListener.onFailure(new Throwable("服务访问失败，错误信息[" + e.getMessage() + "]"));
            }
        }
    };

    /**
     * @param: [districtKeywordQuery]
     * @return: void
     * @description: 异步根据关键字 查询行政区
     */
    public void searchByKeywordAsync(DistrictKeywordQuery districtKeywordQuery) throws IOException {
        // Returns at once; the outcome goes to the listener through replyCallback.
        getKeywordCall(districtKeywordQuery).executeAsync(replyCallback);
    }

    /**
     * @param: [districtLocationQuery]
     * @return: void
     * @description: 异步根据经纬度 获取行政区信息
     */
    public void searchByLocationAsync(DistrictLocationQuery districtLocationQuery) throws IOException {
        getLocationCall(districtLocationQuery).executeAsync(replyCallback);
    }

    /**
     * Sends location and coordtype exactly as the query holds them; searchByLocation and
     * searchByLocationAsync both build their request here.
     */
    public RequestCall getLocationCall(DistrictLocationQuery districtLocationQuery) {
        return AegisFastHttpClient.get(context)
                .addPath("/district/v1/searchByLocation")
                .addParams("location",districtLocationQuery.getLocation())
                .addParams("coordtype",districtLocationQuery.getCoordtype())
                .build();
    }
}

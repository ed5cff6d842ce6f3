/*
 * Fetches a configuration policy for one app name, blocking through searchConfig or in the
 * background through searchConfigAsync. Both build a fresh authorized GET with getCall. Only the
 * async path parses the reply into a ConfigResult and reports it to the listener set with
 * setOnConfigSearchListener.
 */
package com.obrinor.service.api.config;

import android.content.Context;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.config.model.ConfigQuery;
import com.obrinor.service.api.config.model.ConfigResult;
import com.obrinor.service.core.RequestCall;
import com.obrinor.service.core.Response;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;

public class ConfigSearch {

    public interface OnConfigSearchListener {

        void onConfigSearch(ConfigResult result);

        void onFailure(Throwable throwable);
    }

    /**
     * Read when each async reply arrives; while it is null, successful and failed replies are both
     * dropped without any callback.
     */
    private OnConfigSearchListener onConfigSearchListener;
    private Context mContext;

    public ConfigSearch(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The access token is fetched from AuthenticationManager on every call, so a token refreshed
     * between requests is picked up; the query supplies only appName.
     */
    public RequestCall getCall(ConfigQuery configQuery) {
        return AegisFastHttpClient.get(mContext)
                .addHeader("Authorization",
                        AuthenticationManager.getInstance(mContext).getAccessToken())
                .addPath("/console/configPolicy/v1/get")
                .addParams("appName", configQuery.getAppName())
                .build();

    }

    /**
     * @param: [configQuery]
     * @return: com.obrinor.service.core.Response
     * @description: 同步获取配置
     */
    public Response searchConfig(ConfigQuery configQuery) throws IOException {
        // Returns the raw response unparsed; turning it into a ConfigResult and checking isSuccess
        // is left to the caller.
        return getCall(configQuery).execute();
    }

    public void setOnConfigSearchListener(OnConfigSearchListener onConfigSearchListener) {
        this.onConfigSearchListener = onConfigSearchListener;
    }

    /**
     * @param: [configQuery]
     * @return: void
     * @description: 异步获取配置
     */
    public void searchConfigAsync(ConfigQuery configQuery) {
        getCall(configQuery)
                .executeAsync(new RequestCall.HttpCallback() {
                    @Override
                    public void onResponse(Call call, okhttp3.Response response, String result) throws IOException {
                        // A null result string also ends here silently, so the listener hears
                        // nothing for it.
                        if (onConfigSearchListener != null && result != null) {
                            ConfigResult configResult = null;
                            try {
                                // A JsonParseException is swallowed here and leaves configResult
                                // null, which the next branch reports as a parse failure.
                                configResult = ConfigResult.fromJson(result);
                            } catch (JsonParseException ignored) {
                            }
                            if (configResult == null) {
                                onConfigSearchListener.onFailure(new Throwable("服务返回数据无法解析"));
                            } else if (configResult.isSuccess()) {
                                onConfigSearchListener.onConfigSearch(configResult);
                            } else {
                                // The reply parsed but the service marked it unsuccessful; its
                                // message becomes the failure text.
                                onConfigSearchListener.onFailure(new Exception(configResult.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (onConfigSearchListener != null) {
                            // The IOException is passed on unchanged, so the listener can inspect
                            // its type.
                            onConfigSearchListener.onFailure(e);
                        }
                    }
                });
    }
}

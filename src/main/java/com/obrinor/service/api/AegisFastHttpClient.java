/*
 * Creates HTTP request builders that target the API base URL and carry the current access token.
 * get and post send the token as the access_token query parameter. postRoadCorrect sends it in the
 * Authorization header instead. Each call reads the token again through AuthenticationManager, and
 * callers then add paths and parameters and build.
 */
package com.obrinor.service.api;

import android.content.Context;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.commons.Constants;
import com.obrinor.service.core.FastHttpClient;
import com.obrinor.service.core.GetBuilder;
import com.obrinor.service.core.PostBuilder;

public class AegisFastHttpClient {

    public static GetBuilder get(Context context) {
        return FastHttpClient.get()
                .url(Constants.getApiBaseUrl())
                .addParams("access_token",
                        AuthenticationManager.getInstance(context).getAccessToken());
    }

    public static PostBuilder post(Context context) {
        return FastHttpClient.post()
                .url(Constants.getApiBaseUrl())
                .addParams("access_token",
                        AuthenticationManager.getInstance(context).getAccessToken());
    }

    /**
     * The raw token goes in the header with no scheme prefix.
     */
    public static PostBuilder postRoadCorrect(Context context) {
        return FastHttpClient.post()
                .url(Constants.getApiBaseUrl())
                .addHeader("Authorization", AuthenticationManager.getInstance(context).getAccessToken());
    }
}

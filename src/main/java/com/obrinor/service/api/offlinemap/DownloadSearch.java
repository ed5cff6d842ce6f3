/*
 * Fetches an offline map database file, either blocking or through a callback, with both paths
 * built by the same request builder.
 */
package com.obrinor.service.api.offlinemap;

import android.content.Context;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.service.core.NewHttpClient;
import com.obrinor.service.core.RequestCall;

import java.io.IOException;

import okhttp3.Response;

public class DownloadSearch {
    private Context context;

    public DownloadSearch(Context context) {
        this.context = context;
    }

    private RequestCall buildRequest(DownloadQuery query) {

        // The area code becomes the file name under the offline path, the access token goes in as
        // a query parameter, and the range value is sent as a header.
        return NewHttpClient.get()
                .addPath("/offline/v2/aegis.vmap/" + query.getAdCode() + ".db")
                .addParams("access_token", AuthenticationManager.getInstance(context).getAccessToken())
                .addHeader("range", query.getRange())
                .build();

    }

    /**
     * Synchronized, so concurrent blocking downloads on one instance run one after another; a null
     * query or a null wrapper response gives null.
     */
    public synchronized Response download(DownloadQuery query) throws IOException {
        if (query == null) {
            return null;
        }
        com.obrinor.service.core.Response response = buildRequest(query).execute();
        if (response != null) {
            return response.getResponse();
        }
        return null;
    }

    public void download(DownloadQuery query, RequestCall.HttpCallback callback) {
        buildRequest(query).executeAsync(callback);
    }

}

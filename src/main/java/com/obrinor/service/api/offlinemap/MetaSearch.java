/*
 * Requests the offline map root listing, root.json, and turns it into a MetaResult. getCall builds
 * a fresh request on each call; searchMeta runs it blocking and returns the raw response, leaving
 * parsing to the caller, while searchMetaAsync parses the JSON in a callback and reports to the
 * registered listener, which is read when the response arrives.
 */
package com.obrinor.service.api.offlinemap;

import android.content.Context;

import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.ServiceException;
import com.obrinor.service.api.offlinemap.model.MetaResult;
import com.obrinor.service.core.RequestCall;
import com.obrinor.service.core.Response;

import java.io.IOException;

import okhttp3.Call;

public class MetaSearch {
    private Context context;
    private OnMetaSearchListener metaListener;

    public MetaSearch(Context context) {
        this.context = context;
    }

    public interface OnMetaSearchListener {
        void onMetaSearch(MetaResult result);

        void onFailure(Throwable throwable);
    }

    public RequestCall getCall() {
        return AegisFastHttpClient.get(context)
                .addPath("/offline/v2/aegis.vmap/root.json")
                .build();
    }

    public Response searchMeta() throws IOException {
        return getCall().execute();
    }

    public void setOnMetaSearchListener(OnMetaSearchListener metaListener) {
        this.metaListener = metaListener;
    }

    public void searchMetaAsync() {
        RequestCall call = getCall();
        // Transport errors go straight to onFailure; a parsed result that is not successful
        // becomes a ServiceException carrying its code and message.
        call.executeAsync(new RequestCall.HttpCallback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response, String json) throws IOException {
                // Nothing is reported when no listener is set or the body is null.
                if (metaListener != null && json != null) {
                    MetaResult result = MetaResult.fromJson(json);
                    if (result.isSuccess()) {
                        metaListener.onMetaSearch(result);
                    } else {
                        metaListener.onFailure(new ServiceException(result.getCode(), result.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (metaListener != null) {
                    metaListener.onFailure(e);
                }
            }
        });
    }
}

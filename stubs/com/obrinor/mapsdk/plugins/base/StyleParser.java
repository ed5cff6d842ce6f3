// Stand-in for the map SDK's style parser: it fetches nothing; a style's one source is the style itself, at its URL on the API server.
package com.obrinor.mapsdk.plugins.base;

import android.net.Uri;

import com.obrinor.mapsdk.Aegis;

public class StyleParser {

    /** "aegis://styles/aegis/Traffic" gives the source "Traffic" at {base}/styles/v1/aegis/Traffic?access_token={token}. */
    public static void parseStyle(String styleUrl, String accessToken, LayerCallback callback) {
        Uri style = Uri.parse(styleUrl);
        String sourceUrl = Uri.parse(Aegis.getApiBaseUrl() + "/styles/v1" + style.getPath())
                .buildUpon().appendQueryParameter("access_token", accessToken).build().toString();
        callback.onAddSourceLayer(style.getLastPathSegment(), sourceUrl);
    }

    public interface LayerCallback {
        void onAddSourceLayer(String sourceName, String sourceUrl);
    }
}

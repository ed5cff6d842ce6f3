/*
 * Runs a place search and hands its answer to a listener as POI items. Each searchPoiAsyn call
 * builds its own PlaceSearch and hooks an adapter listener to it. On an answer, the adapter maps
 * every CarmenFeature in order through SearchUtils.featureToPoiItem, then wraps the list in a
 * PoiResult together with the reply code. Failures are passed on unchanged. The poiListener field
 * is read only when an answer arrives, so a listener set after the call still receives that call's
 * answer.
 */
package com.obrinor.service.api.search;

import android.content.Context;

import com.obrinor.service.api.core.PoiItem;
import com.obrinor.service.api.placesearch.PlaceQuery;
import com.obrinor.service.api.placesearch.PlaceResult;
import com.obrinor.service.api.placesearch.PlaceSearch;
import com.obrinor.service.api.search.models.CarmenFeature;
import com.obrinor.service.api.search.util.SearchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search whose answer comes as POI items.
 */
public class PoiSearch {
    private Context context;
    private OnPoiSearchListener poiListener;

    public PoiSearch(Context context) {
        this.context = context;
    }

    public interface OnPoiSearchListener {
        void onPoiSearch(PoiResult result, int code);

        void onFailure(Throwable throwable);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener poiListener) {
        this.poiListener = poiListener;
    }

    public void searchPoiAsyn(PlaceQuery query) {
        // A fresh PlaceSearch per call, so two searches running at once never share a listener.
        PlaceSearch placeSearch = new PlaceSearch(context);
        placeSearch.setOnPlaceSearchListener(new PlaceSearch.OnPlaceSearchListener() {
            @Override
            public void onPlaceSearch(PlaceResult result) {
                List<PoiItem> pois = new ArrayList<>();
                for (CarmenFeature feature : result.getFeatures()) {
                    pois.add(SearchUtils.featureToPoiItem(feature));
                }
                // With no listener set, the converted result is built and then dropped.
                if (poiListener != null) {
                    poiListener.onPoiSearch(new PoiResult(pois), result.getCode());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (poiListener != null) {
                    poiListener.onFailure(throwable);
                }
            }
        });
        placeSearch.searchPlaceAsyn(query);
    }
}

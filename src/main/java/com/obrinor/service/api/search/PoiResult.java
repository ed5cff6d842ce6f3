package com.obrinor.service.api.search;

import com.obrinor.service.api.core.PoiItem;

import java.util.List;

/**
 * The places of one page of a POI search.
 */
public class PoiResult {
    private List<PoiItem> pois;
    private int pageCount;

    public PoiResult(List<PoiItem> pois) {
        this.pois = pois;
        this.pageCount = pois.size();
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public int getPageCount() {
        return pageCount;
    }
}

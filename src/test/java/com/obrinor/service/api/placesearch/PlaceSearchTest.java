/*
 * Tests place search both ways. PlaceSearch.searchPlace blocks and returns a PlaceResult directly,
 * while PoiSearch.searchPoiAsyn answers through a listener and await. The keyword cases check the
 * total, that every feature text contains the keyword, and the first hit with its coordinates.
 * Radius, start and limit must narrow the total and the page. A keyword with no hits still counts
 * as success with an empty list. The PoiSearch case must turn found places into PoiItem entries
 * with a page count.
 */
package com.obrinor.service.api.placesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrinor.commons.geojson.Point;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.core.PoiItem;
import com.obrinor.service.api.search.PoiResult;
import com.obrinor.service.api.search.PoiSearch;
import com.obrinor.service.api.search.models.CarmenFeature;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class PlaceSearchTest extends ServiceTestBase {

    @Test
    public void findsPlacesNamedByKeywordNearestFirst() {
        PlaceQuery query = new PlaceQuery();
        query.setQuery("加油站");
        query.setLocation(Point.fromLngLat(118.1166, 24.4680));
        PlaceResult result = new PlaceSearch(context).searchPlace(query);

        assertTrue(result.isSuccess());
        assertEquals(4, result.getTotal());
        for (CarmenFeature feature : result.getFeatures()) {
            assertTrue(feature.text().contains("加油站"));
        }
        CarmenFeature first = result.getFeatures().get(0);
        assertEquals("中国石化湖滨南路加油站", first.text());
        // The first hit's position is read both from its point geometry and from its center, so
        // both must be filled.
        assertEquals(118.112, ((Point) first.geometry()).longitude(), 1e-5);
        assertEquals(24.475, first.center().latitude(), 1e-5);
    }

    @Test
    public void radiusAndPagingNarrowTheAnswer() {
        PlaceQuery query = new PlaceQuery();
        query.setQuery("加油站");
        query.setLocation(Point.fromLngLat(118.1166, 24.4680));
        query.setRadius(5000);
        // With radius 5000 only two stations remain in the total. Start 1 with limit 1 then
        // returns just the second of those two.
        query.setStart(1);
        query.setLimit(1);
        PlaceResult result = new PlaceSearch(context).searchPlace(query);

        assertEquals(2, result.getTotal());
        assertEquals(1, result.getFeatures().size());
        assertEquals("中国石油仙岳路加油站", result.getFeatures().get(0).text());
    }

    @Test
    public void keywordWithoutMatchGivesEmptyResult() {
        PlaceQuery query = new PlaceQuery();
        query.setQuery("滑雪场");
        PlaceResult result = new PlaceSearch(context).searchPlace(query);

        assertTrue(result.isSuccess());
        assertTrue(result.getFeatures().isEmpty());
    }

    @Test
    public void poiSearchGivesItemsOfTheFoundPlaces() throws Exception {
        PlaceQuery query = new PlaceQuery();
        query.setQuery("atm");
        query.setLocation(Point.fromLngLat(118.0810, 24.4560));
        // The box holds only PoiResult, so failures are not stored; the failure callback throws an
        // AssertionError instead.
        AtomicReference<PoiResult> got = new AtomicReference<>();
        PoiSearch search = new PoiSearch(context);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearch(PoiResult result, int code) {
                got.set(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        search.searchPoiAsyn(query);

        PoiResult result = await(got);
        assertEquals(2, result.getPageCount());
        PoiItem first = result.getPois().get(0);
        assertEquals("工商银行ATM(中山路)", first.getName());
        assertEquals(24.457, first.getPoint().getLatitude(), 1e-5);
    }
}

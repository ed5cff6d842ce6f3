/*
 * Tests input tips through searchTipsAsync, with search() building a fresh InputtipsSearch whose
 * success and failure callbacks both fill got. A city-limited query with a location must return
 * seven hits, all containing the keyword and all inside that city, with a given park first. A
 * keyword with no hits, a query without text, and a wrong token must all come back through
 * onFailure. They arrive as a plain message, as a ServiceException with code 400, and as an
 * IOException.
 */
package com.obrinor.service.api.inputtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrinor.commons.geojson.Point;
import com.obrinor.service.api.ServiceException;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.search.models.CarmenFeature;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public class InputtipsSearchTest extends ServiceTestBase {

    private final AtomicReference<Object> got = new AtomicReference<>();

    private InputtipsSearch search() {
        InputtipsSearch search = new InputtipsSearch(context);
        search.setOnInputtipsSearchListener(new InputtipsSearch.OnInputtipsSearchListener() {
            @Override
            public void onInputtipsSearch(InputtipsResult result) {
                got.set(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                got.set(throwable);
            }
        });
        return search;
    }

    @Test
    public void tipsInTheRegionNearestFirst() throws Exception {
        InputtipsQuery query = new InputtipsQuery();
        query.setQuery("公园");
        query.setRegion("厦门市");
        // With the city limit on, every feature's place name must start with the province-and-city
        // prefix checked below.
        query.setCityLimit(true);
        query.setLocation(Point.fromLngLat(118.10, 24.51));
        search().searchTipsAsync(query);

        InputtipsResult result = (InputtipsResult) await(got);
        assertEquals(7, result.getTotal());
        assertEquals("湖里公园", result.getFeatures().get(0).text());
        for (CarmenFeature feature : result.getFeatures()) {
            assertTrue(feature.text().contains("公园"));
            assertTrue(feature.placeName().startsWith("福建省厦门市"));
        }
    }

    @Test
    public void noMatchAndServiceErrorReachTheFailureCallback() throws Exception {
        InputtipsQuery query = new InputtipsQuery();
        query.setQuery("滑雪场");
        search().searchTipsAsync(query);
        // No hits is reported as a failure here, unlike PlaceSearch, which returns an empty
        // successful result.
        assertEquals("查询无结果", ((Throwable) await(got)).getMessage());

        got.set(null);
        // An empty query sends no keyword, and the server's 400 status and message arrive wrapped
        // in a ServiceException.
        search().searchTipsAsync(new InputtipsQuery());
        ServiceException error = (ServiceException) await(got);
        assertEquals(400, error.getCode());
        assertEquals("缺少参数query", error.getMessage());
    }

    @Test
    public void wrongTokenReachesTheFailureCallback() throws Exception {
        System.setProperty("obrinor.access.token", "not-the-token");
        InputtipsQuery query = new InputtipsQuery();
        query.setQuery("公园");
        search().searchTipsAsync(query);

        assertTrue(await(got) instanceof IOException);
    }
}

/*
 * Tests forward and reverse geocoding, with one GeocodeSearch per call. search() builds a fresh
 * instance and wires both listener pairs to the shared got box, so whichever answer arrives ends
 * await. A known address must give exactly one place with its name and coordinates. An unknown
 * address must give an empty list rather than a failure. A reverse lookup of a point must give the
 * city and the formatted address.
 */
package com.obrinor.service.api.geocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrinor.commons.geojson.Point;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.core.AddressItem;
import com.obrinor.service.api.geocoder.geocode.GeocodeQuery;
import com.obrinor.service.api.geocoder.geocode.GeocodeResult;
import com.obrinor.service.api.geocoder.regeocode.RegeocodeQuery;
import com.obrinor.service.api.geocoder.regeocode.RegeocodeResult;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

public class GeocodeSearchTest extends ServiceTestBase {

    /**
     * A field rather than a local so the anonymous listeners made in search() can write to it. It
     * must be cleared before a second lookup in the same test.
     */
    private final AtomicReference<Object> got = new AtomicReference<>();

    private GeocodeSearch search() {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchedListener(new GeocodeSearch.OnGeocodeSearchedListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult result) {
                got.set(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                got.set(throwable);
            }
        });
        search.setOnRegeocodeSearchedListener(new GeocodeSearch.OnRegeocodeSearchedListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result) {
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
    public void addressGivesThePlaceItNames() throws Exception {
        search().getFromLocationNameAsyn(new GeocodeQuery("厦门市思明区中山公园", "厦门"));

        GeocodeResult result = (GeocodeResult) await(got);
        assertEquals(1, result.getGeocodes().size());
        AddressItem place = result.getGeocodes().get(0);
        assertEquals("中山公园", place.getFeatureName());
        assertEquals(118.0967, place.getLongitude(), 1e-9);
        assertEquals(24.4607, place.getLatitude(), 1e-9);

        // Without clearing, await would return the previous result at once and the next cast would
        // test stale data.
        got.set(null);
        // The city is null here, and the answer is still a GeocodeResult, just with no geocodes.
        search().getFromLocationNameAsyn(new GeocodeQuery("火星基地", null));
        assertTrue(((GeocodeResult) await(got)).getGeocodes().isEmpty());
    }

    @Test
    public void pointGivesTheAddressOfTheNearestPlace() throws Exception {
        RegeocodeQuery query = new RegeocodeQuery();
        query.setLocation(Point.fromLngLat(119.2965, 26.0875));
        search().getFromLocationAsyn(query);

        RegeocodeResult result = (RegeocodeResult) await(got);
        assertEquals("福州市", result.getAddressComponent().getCity());
        assertEquals("福建省福州市鼓楼区三坊七巷", result.getFormatAddress());
    }
}

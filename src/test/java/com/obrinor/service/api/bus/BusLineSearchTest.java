/*
 * Tests bus route planning against the local server. Each search registers a listener that stores
 * either the result or the failure in one box, sends an origin, destination and city query
 * asynchronously, and waits through await. The tests check the walking and bus segment chain
 * between two fixed points, and the failure message for a city with no lines. They also check that
 * the shared instance from getInstance keeps two back-to-back queries apart.
 */
package com.obrinor.service.api.bus;

import static org.junit.Assert.assertEquals;

import com.obrinor.commons.geojson.Point;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.bus.model.BuslinesBean;
import com.obrinor.service.api.bus.model.SegmentsBean;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class BusLineSearchTest extends ServiceTestBase {

    /**
     * fromLngLat takes longitude first, which is why the expected origin strings read
     * "118.098,24.462".
     */
    private static final Point PARK = Point.fromLngLat(118.098, 24.462), UNIVERSITY = Point.fromLngLat(118.096, 24.436);

    private Object search(String city) throws Exception {
        return search(new BusLineSearch(context), city, PARK, UNIVERSITY);
    }

    private Object search(BusLineSearch search, String city, Point origin, Point destination) throws Exception {
        // Both callbacks write to the same box so await ends on either outcome; callers cast to
        // the type they expect.
        AtomicReference<Object> got = new AtomicReference<>();
        search.setBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearch(BusLineResult result) {
                got.set(result);
            }

            @Override
            public void onFailure(Throwable t) {
                got.set(t);
            }
        });
        BusLineQuery query = new BusLineQuery();
        query.setOrigin(origin);
        query.setDestination(destination);
        query.setCity(city);
        search.searchBusLineAync(query);
        return await(got);
    }

    @Test
    public void planRidesTheLineBetweenTheStopsNearestBothEnds() throws Exception {
        BusLineResult result = (BusLineResult) search("厦门市");

        assertEquals("118.098,24.462", result.getRoute().getOrigin());
        List<SegmentsBean> segments = result.getRoute().getTransits().get(0).getSegments();
        // The first segment opens with the walk from the origin to the boarding stop, and the
        // second ends with the walk to the destination.
        assertEquals("118.098,24.462", segments.get(0).getWalking().getOrigin());
        BuslinesBean line = segments.get(0).getBus().getBuslines().get(0);
        assertEquals("1路", line.getName());
        assertEquals("中山公园公交站", line.getDeparture_stop());
        assertEquals("厦门大学公交站", line.getArrival_stop());
        assertEquals("118.096,24.436", segments.get(1).getWalking().getDestination());
    }

    @Test
    public void cityWithoutLinesHasNoPlan() throws Exception {
        assertEquals("没有公交方案", ((Throwable) search("福州市")).getMessage());
    }

    @Test
    public void eachQueryOnTheSharedSearchGetsItsOwnPlan() throws Exception {
        BusLineSearch search = BusLineSearch.getInstance(context);

        BusLineResult there = (BusLineResult) search(search, "厦门市", PARK, UNIVERSITY);
        // The same instance is reused with the ends swapped. The answer must start at the second
        // point, so nothing from the first query may carry over.
        BusLineResult back = (BusLineResult) search(search, "厦门市", UNIVERSITY, PARK);

        assertEquals("118.098,24.462", there.getRoute().getOrigin());
        assertEquals("118.096,24.436", back.getRoute().getOrigin());
        List<SegmentsBean> segments = back.getRoute().getTransits().get(0).getSegments();
        assertEquals("118.098,24.462", segments.get(segments.size() - 1).getWalking().getDestination());
    }
}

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

    private Object search(String city) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        BusLineSearch search = new BusLineSearch(context);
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
        query.setOrigin(Point.fromLngLat(118.098, 24.462));
        query.setDestination(Point.fromLngLat(118.096, 24.436));
        query.setCity(city);
        search.searchBusLineAync(query);
        return await(got);
    }

    @Test
    public void planRidesTheLineBetweenTheStopsNearestBothEnds() throws Exception {
        BusLineResult result = (BusLineResult) search("厦门市");

        assertEquals("118.098,24.462", result.getRoute().getOrigin());
        List<SegmentsBean> segments = result.getRoute().getTransits().get(0).getSegments();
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
}

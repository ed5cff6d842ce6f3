/*
 * Tests coordinate conversion into Sg through the static GeoconvUtil calls. These answer through a
 * callback that stores either the point list or the failure message in got. cgcs2000ToSg must hand
 * the points back unchanged. gjc02ToSg must move a point between 100 and 1000 metres to a smaller
 * longitude. An empty list or a wrong token must end in onFail with the HTTP status text.
 */
package com.obrinor.service.api.geoconv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrinor.commons.geojson.Point;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.turf.TurfMeasurement;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class GeoconvUtilTest extends ServiceTestBase {

    private final AtomicReference<Object> got = new AtomicReference<>();

    private final GeoconvUtil.GeoconvCallback callback = new GeoconvUtil.GeoconvCallback() {
        @Override
        public void onSuccess(List<Point> results) {
            got.set(results);
        }

        @Override
        public void onFail(String msg) {
            got.set(msg);
        }
    };

    @SuppressWarnings("unchecked")
    @Test
    public void pointsComeBackInSg() throws Exception {
        List<Point> points = List.of(Point.fromLngLat(118.1166, 24.468), Point.fromLngLat(119.297, 26.087));
        GeoconvUtil.cgcs2000ToSg(context, points, callback);
        assertEquals(points, await(got));

        got.set(null);
        GeoconvUtil.gjc02ToSg(context, points.subList(0, 1), callback);
        Point sg = ((List<Point>) await(got)).get(0);
        double shift = TurfMeasurement.distance(points.get(0), sg, "meters");
        // The bounds only prove that a real shift happened and in which direction; for example,
        // 118.1166 must come back as something below it.
        assertTrue(shift > 100 && shift < 1000 && sg.longitude() < 118.1166);
    }

    @Test
    public void badRequestAndWrongTokenReachOnFail() throws Exception {
        GeoconvUtil.cgcs2000ToSg(context, Collections.emptyList(), callback);
        assertEquals("Bad Request", await(got));

        got.set(null);
        // Overrides the token for this call only; stopServer clears the property afterwards.
        System.setProperty("obrinor.access.token", "not-the-token");
        GeoconvUtil.cgcs2000ToSg(context, List.of(Point.fromLngLat(118.1, 24.4)), callback);
        assertEquals("Unauthorized", await(got));
    }
}

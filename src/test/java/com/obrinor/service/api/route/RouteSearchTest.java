/*
 * Tests route planning through calculateRouteAync. search() builds a fresh RouteSearch whose
 * callbacks fill got, and plan() first turns on steps, voice and banner instructions. A route
 * through a waypoint must decode to exactly the three points given. Its distance must be the sum
 * of the two TurfMeasurement legs, and its duration that distance at 50 km/h. A query without
 * options must give the same two-point route when sent again. An unknown profile must reach
 * onFailure.
 */
package com.obrinor.service.api.route;

import static org.junit.Assert.assertEquals;

import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.utils.PolylineUtils;
import com.obrinor.service.api.ServiceTestBase;
import com.obrinor.service.api.route.models.DirectionsRoute;
import com.obrinor.turf.TurfMeasurement;

import org.junit.Test;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class RouteSearchTest extends ServiceTestBase {

    private final AtomicReference<Object> got = new AtomicReference<>();

    private void plan(RouteQuery query) {
        query.setSteps(true);
        query.setVoiceInstructions(true);
        query.setBannerInstructions(true);
        search(query);
    }

    private void search(RouteQuery query) {
        RouteSearch search = new RouteSearch(context);
        search.setOnRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onRouteSearch(RouteResult result) {
                got.set(result);
            }

            @Override
            public void onFailure(IOException e) {
                got.set(e);
            }
        });
        search.calculateRouteAync(query);
    }

    @Test
    public void routeRunsFromOriginThroughWaypointToDestination() throws Exception {
        Point origin = Point.fromLngLat(118.1166, 24.468);
        Point waypoint = Point.fromLngLat(118.13, 24.503);
        Point destination = Point.fromLngLat(118.128, 24.536);
        RouteQuery query = new RouteQuery();
        query.setOrigin(origin);
        query.addWaypoint(waypoint);
        query.setDestination(destination);
        plan(query);

        DirectionsRoute route = ((RouteResult) await(got)).getRoutes().get(0);
        assertEquals(List.of(origin, waypoint, destination), PolylineUtils.decode(route.geometry));
        double length = TurfMeasurement.distance(origin, waypoint, "meters")
                + TurfMeasurement.distance(waypoint, destination, "meters");
        assertEquals(length, route.distance, 1);
        // 50 / 3.6 turns 50 km/h into about 13.89 m/s, so for example a 10000 m route should take
        // about 720 s.
        assertEquals(length / (50 / 3.6), route.duration, 1);
        // The route's options must echo the requested coordinates in order, the waypoint included.
        assertEquals(List.of(origin, waypoint, destination), route.routeOptions.coordinates);
    }

    @Test
    public void aQueryWithoutOptionsPlansTheSameRouteWhenRunAgain() throws Exception {
        Point origin = Point.fromLngLat(118.1166, 24.468);
        Point destination = Point.fromLngLat(118.128, 24.536);
        RouteQuery query = new RouteQuery();
        query.setOrigin(origin);
        query.setDestination(destination);
        // The same query object is sent twice. The first call must leave it usable, so the second
        // result still decodes to just origin and destination.
        search(query);
        await(got);
        got.set(null);
        search(query);

        DirectionsRoute route = ((RouteResult) await(got)).getRoutes().get(0);
        assertEquals(List.of(origin, destination), PolylineUtils.decode(route.geometry));
    }

    @Test
    public void unknownProfileReachesTheFailureCallback() throws Exception {
        RouteQuery query = new RouteQuery();
        query.setProfile("flying");
        query.setOrigin(Point.fromLngLat(118.1, 24.4));
        query.setDestination(Point.fromLngLat(118.2, 24.5));
        plan(query);

        // The server's message names the unsupported profile and arrives as an IOException through
        // onFailure.
        assertEquals("不支持的出行方式flying", ((IOException) await(got)).getMessage());
    }
}

/*
 * Drives the NavigationLogic singleton end to end under Robolectric. The tests cover a car route
 * between two points, a route with a waypoint, an impossible end point, and simulated and GPS-fed
 * navigation up to arrival. They also cover replanning mid-route, TMC bar data, and bus routes
 * fetched from ApiServer and drawn on a map. setUp grants permissions, initialises the engine and
 * registers a Recorder that counts route answers and arrivals and logs each remaining distance;
 * tearDown undoes this setup. Time moves only when a test idles the main looper, so every call
 * that answers later is followed by idle or awaitRoute before its result is checked.
 */
package com.lantario.navicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.lantario.navicore.bus.BusQuery;
import com.lantario.navicore.navi.RouteBase;
import com.lantario.navicore.navi.RouteDescriptionItem;
import com.lantario.navicore.naviwidget.TmcBarItem;
import com.obrinor.commons.geojson.FeatureCollection;
import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.turf.TurfMeasurement;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.maps.Style;
import com.obrinor.mapsdk.style.sources.GeoJsonSource;
import com.obrinor.navisdk.ui.AegisNaviOverlayManager;
import com.obrinor.navisdk.ui.bean.TmcLineData;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
import com.obrinor.navisdk.ui.listeners.OnCalculateRouteListener;
import com.obrinor.navisdk.ui.model.GuideBusRoute;
import com.obrinor.navisdk.ui.model.GuideBusSegment;
import com.obrinor.navisdk.ui.model.GuideBusWalkSegment;
import com.obrinor.navisdk.ui.model.GuideRoute;
import com.obrinor.navisdk.ui.model.NaviInfo;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationLogicTest {
    // two points in Beijing, about 2.3 km apart (SG coordinates)
    private static final double A_LNG = 116.30, A_LAT = 39.90;
    private static final double B_LNG = 116.32, B_LAT = 39.915;
    // by Xiamen railway station and by Xiamen University, each near a stop of line 1 (stand-in server's places)
    private static final double STATION_LNG = 118.1166, STATION_LAT = 24.4680;
    private static final double CAMPUS_LNG = 118.0963, CAMPUS_LAT = 24.4360;

    /**
     * JUnit builds a new test instance for each test method, so every test starts with zeroed
     * counts and an empty distance log.
     */
    private final Recorder recorder = new Recorder();
    private NavigationLogic nl;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage, network, phone-state and location permissions before initEngine
        // runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Gives the device a fixed ANDROID_ID before the engine is initialised, so anything that
        // reads it sees the same value on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        nl = NavigationLogic.getInstance();
        nl.initEngine(app);
        // Most tests read their outcome from this recorder rather than from return values.
        nl.addNaviListener(recorder);
    }

    @After
    public void tearDown() {
        // the bus engine outlives this NavigationLogic, and its listener with it
        BusQuery.getInstance().cleanup();
        // Stops the server that the bus tests start.
        ApiServer.stop();
        // Ends any navigation a test left running before the logic is released.
        nl.endNavigation();
        nl.onDestroy();
    }

    @Test
    public void routeIsPlannedThroughTheGivenPoints() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);

        // Exactly one route answer must arrive, and it must be a success.
        assertEquals(1, recorder.successes);
        GuideRoute route = nl.getRoutes().get(0);
        // The planned length must match the great-circle distance from A to B within 10 m, so the
        // route follows the direct line.
        assertEquals(distance(A_LNG, A_LAT, B_LNG, B_LAT), route.distance, 10);
        // A direct route has a single step: the arrival, named after the end POI.
        assertEquals(1, route.steps.size());
        assertEquals(RouteDescriptionItem.TurnIconID.Arrival, route.steps.get(0).iconId);
        assertEquals("B", route.steps.get(0).name);
        List<Point> line = route.geometry.coordinates();
        // The line must carry at least two points between its ends, not just A and B.
        assertTrue(line.size() > 3);
        // Both ends must lie within 2e-5 degrees of A and B, which is about 2.2 m of latitude
        // (2e-5 × 111,195 m).
        assertEquals(A_LNG, line.get(0).longitude(), 2e-5);
        assertEquals(A_LAT, line.get(0).latitude(), 2e-5);
        assertEquals(B_LNG, line.get(line.size() - 1).longitude(), 2e-5);
        assertEquals(B_LAT, line.get(line.size() - 1).latitude(), 2e-5);
    }

    @Test
    public void firstPlanKeepsItsWaypoint() {
        List<POI> mids = new ArrayList<>();
        // W sits at B's longitude and A's latitude, the corner of an L that runs east from A to W
        // and then north to B.
        mids.add(poi("W", B_LNG, A_LAT));
        nl.calculateRoute(poi("A", A_LNG, A_LAT), poi("B", B_LNG, B_LAT), mids, "", RouteType.CAR);
        // Idles so the route answer can arrive before getRoutes is read.
        idle(Duration.ofMillis(100));

        GuideRoute route = nl.getRoutes().get(0);
        // The route has one step for each leg.
        assertEquals(2, route.steps.size());
        // The length must be within 10 m of A-to-W plus W-to-B, the two legs of the L, which is
        // longer than the direct line.
        assertEquals(distance(A_LNG, A_LAT, B_LNG, A_LAT) + distance(B_LNG, A_LAT, B_LNG, B_LAT), route.distance, 10);
    }

    @Test
    public void routeToAPointOffTheMapFails() {
        // A longitude of 200 lies outside -180 to 180, so planning must fail and report no
        // success.
        plan(A_LNG, A_LAT, 200, B_LAT);

        assertEquals(0, recorder.successes);
        assertEquals(1, recorder.failures);
    }

    @Test
    public void simulatedNavigationReachesArrival() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);

        // true asks for simulated driving along the planned route.
        nl.startNavi(true);
        // Gives the simulation two minutes of looper time; the drive must reach B within it.
        idle(Duration.ofSeconds(120));

        // There must be more than ten progress updates, each with less distance left than the one
        // before, and the last one must be exactly 0.
        assertTrue(recorder.remaining.size() > 10);
        for (int i = 1; i < recorder.remaining.size(); i++) {
            assertTrue(recorder.remaining.get(i) < recorder.remaining.get(i - 1));
        }
        assertEquals(0, (int) recorder.remaining.get(recorder.remaining.size() - 1));
        // Arrival is reported once, not once for every update at the end.
        assertEquals(1, recorder.arrivals);
    }

    @Test
    public void gpsNavigationReachesArrival() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);
        // false makes navigation follow the location manager. The idle runs whatever startNavi
        // posted before the first fix is fed.
        nl.startNavi(false);
        idle(Duration.ofSeconds(1));

        // Feeds eleven fixes from A to B in tenths of the way. For example, i = 5 gives (116.31,
        // 39.9075), the midpoint, and i = 10 lands on B.
        for (int i = 0; i <= 10; i++) {
            fix(A_LNG + (B_LNG - A_LNG) * i / 10, A_LAT + (B_LAT - A_LAT) * i / 10);
        }

        // Exactly one progress update per fix.
        assertEquals(11, recorder.remaining.size());
        assertTrue(recorder.remaining.get(5) < recorder.remaining.get(0));
        // The last fix lands on B, and arrival must be reported once.
        assertEquals(1, recorder.arrivals);
    }

    @Test
    public void replanStartsFromTheCurrentPosition() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);
        // Keeps the length of the first plan to compare with the replan.
        double first = nl.getRouteDistance();
        nl.startNavi(true);
        // Ten seconds of simulated driving moves the position away from A along the route.
        idle(Duration.ofSeconds(10));
        // The position the simulation has reached; the replan must start here.
        Location here = nl.getLastLocation();

        nl.reFetchRoute();
        idle(Duration.ofMillis(100));

        // The first plan and the replan each add one success.
        assertEquals(2, recorder.successes);
        List<Point> line = nl.getCurRoute().geometry.coordinates();
        // The new line must start within about 2 m of that position.
        assertEquals(here.getLongitude(), line.get(0).longitude(), 2e-5);
        assertEquals(here.getLatitude(), line.get(0).latitude(), 2e-5);
        // The route is the straight A-B line, so the replan is shorter by exactly the distance
        // already driven. First length minus new length must equal A-to-here within 10 m.
        assertEquals(first - nl.getRouteDistance(), distance(A_LNG, A_LAT, here.getLongitude(), here.getLatitude()), 10);
    }

    @Test
    public void tmcBarCoversTheRoute() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);
        // Cast to RouteBase, the type the TMC calls take.
        RouteBase route = (RouteBase) nl.getRoute();

        // Builds both the bar items and the line data for the same route.
        TmcBarItem[] items = nl.getTmcBarData(route);
        TmcLineData lines = nl.createTmcLineData(route);

        // Expects one bar item spanning the whole route length within 1 m with status 0, and one
        // line string in tmcnonelinestrings.
        assertEquals(1, items.length);
        assertEquals(route.getLength(), items[0].m_Length, 1);
        assertEquals(0, items[0].m_Status);
        assertEquals(1, lines.tmcnonelinestrings.size());
        // A null route must give null bar data rather than throwing.
        assertNull(nl.getTmcBarData(null));
    }

    @Test
    public void busRouteWalksToALineRidesItWalksOnAndIsDrawn() throws Exception {
        // Bus routes come from ApiServer, so the server starts first; tearDown stops it.
        ApiServer.start();
        nl.addCalulateRouteListener(recorder);
        nl.calculateBusRoute(poi("A", STATION_LNG, STATION_LAT), poi("B", CAMPUS_LNG, CAMPUS_LAT));
        // The answer comes after work on a worker thread, so idling the main looper once is not
        // enough.
        awaitRoute();

        assertEquals(1, recorder.successes);
        assertEquals(1, nl.getBusRouteCount());
        GuideBusRoute route = nl.getGuideBusRoute(0);
        // Expects three segments: a walk to the line, the ride, and a walk from the line to B.
        assertEquals(3, route.segments.size());
        List<Point> walkTo = ((GuideBusWalkSegment) route.segments.get(0)).points;
        GuideBusSegment bus = (GuideBusSegment) route.segments.get(1);
        List<Point> walkOn = ((GuideBusWalkSegment) route.segments.get(2)).points;
        // The line name and its three stops, in riding order, must match the server's data.
        assertEquals("1路", bus.name);
        assertEquals(Arrays.asList("火车站公交站", "中山公园公交站", "厦门大学公交站"), bus.stationNames);
        // The first walk starts at A.
        assertEquals(STATION_LNG, walkTo.get(0).longitude(), 2e-5);
        assertEquals(STATION_LAT, walkTo.get(0).latitude(), 2e-5);
        // The walk to the line ends exactly on the ride's first point, and the last walk starts on
        // the ride's third point, so the segments join with no gap.
        assertEquals(walkTo.get(1), bus.points.get(0));
        assertEquals(bus.points.get(2), walkOn.get(0));
        // The last walk ends at B.
        assertEquals(CAMPUS_LNG, walkOn.get(1).longitude(), 2e-5);
        assertEquals(CAMPUS_LAT, walkOn.get(1).latitude(), 2e-5);

        // A MapView with no attributes. Its map reaches the callback only once the looper is
        // idled.
        MapView mapView = new MapView(RuntimeEnvironment.getApplication(), null);
        final AegisMap[] map = new AegisMap[1];
        mapView.getMapAsync(aegisMap -> map[0] = aegisMap);
        idle(Duration.ZERO);
        // Sets the style, then idles again so the style is in place before the overlay is added.
        map[0].setStyle("aegis://styles/aegis/Streets-App");
        idle(Duration.ZERO);
        // Draws bus route 0 into that style.
        AegisNaviOverlayManager.getInstance().addBusRouteToMap(map[0], 0);

        Style style = map[0].getStyle();
        assertNotNull(style.getLayer("Navi-bus-layer"));
        assertNotNull(style.getLayer("Navi-bus-walk-layer"));
        // The ride source's first feature must be a line over exactly the ride's points.
        FeatureCollection rides = (FeatureCollection) ((GeoJsonSource) style.getSource("Navi-bus-source")).getGeoJson();
        assertEquals(bus.points, ((LineString) rides.features().get(0).geometry()).coordinates());
        FeatureCollection walks = (FeatureCollection) ((GeoJsonSource) style.getSource("Navi-bus-walk-source")).getGeoJson();
        // There must be one walk feature for each walk segment, so two.
        assertEquals(2, walks.features().size());
    }

    @Test
    public void busRouteWithNoLineNearTheEndsFails() throws Exception {
        ApiServer.start();
        // Xiamen North railway station to Jimei, kilometres from every stop
        nl.calculateBusRoute(poi("A", 118.0730, 24.6370), poi("B", 118.1030, 24.5780));
        // Waits for the answer, which in this test must be a failure.
        awaitRoute();

        assertEquals(0, recorder.successes);
        assertEquals(1, recorder.failures);
        // The failure must carry the logic's no-result text.
        assertEquals("无结果!", recorder.error);
        // A failed search keeps no bus route.
        assertEquals(0, nl.getBusRouteCount());
    }

    /** Runs the main looper until a route answer has come (the district look-up runs on a worker thread). */
    private void awaitRoute() throws InterruptedException {
        // Waits at most 10 s of wall-clock time. On timeout it returns quietly, and the asserts
        // that follow then fail.
        long end = System.currentTimeMillis() + 10000;
        while (recorder.successes + recorder.failures == 0 && System.currentTimeMillis() < end) {
            // Idling runs what has been posted to the main looper; sleeping gives the worker
            // thread real time to finish and post its result.
            idle(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private void plan(double startLng, double startLat, double endLng, double endLat) {
        // No waypoints, an empty fourth argument and car mode.
        nl.calculateRoute(poi("A", startLng, startLat), poi("B", endLng, endLat), null, "", RouteType.CAR);
        // Gives the answer 100 ms of looper time to arrive.
        idle(Duration.ofMillis(100));
    }

    private void fix(double lng, double lat) {
        // Builds a fix as a GPS provider would: 10 m accuracy, 10 m/s speed, and stamps from both
        // the wall clock and the elapsed-realtime clock.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setAccuracy(10);
        location.setSpeed(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Delivers the fix through the shadow LocationManager to its GPS listeners, then idles one
        // second so navigation can handle it.
        shadowOf(lm).simulateLocation(location);
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
        // Advances the paused main looper's clock by the given time and runs every task that falls
        // due; Duration.ZERO runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static POI poi(String name, double lng, double lat) {
        POI poi = new POI();
        poi.setName(name);
        poi.setLongitude(lng);
        poi.setLatitude(lat);
        return poi;
    }

    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        // Great-circle distance in metres from Turf, used as the yardstick for route lengths.
        return TurfMeasurement.distance(Point.fromLngLat(lng1, lat1), Point.fromLngLat(lng2, lat2), "meters");
    }

    /**
     * Listens to both navigation and route calculation and keeps only what the asserts need.
     */
    private static class Recorder implements OnAegisNaviListener, OnCalculateRouteListener {
        int successes;
        int failures;
        String error;
        int arrivals;
        final List<Integer> remaining = new ArrayList<>();

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            // Logs the remaining distance of each progress update in order; the tests check that
            // it falls and ends at 0.
            remaining.add(naviInfo.getPathRetainDistance());
        }

        @Override
        public void onLocationChanged(int type, Location location) {
        }

        @Override
        public void onGetNavigationText(String text) {
        }

        @Override
        public void onArriveDestination() {
            arrivals++;
        }

        @Override
        public void onCalculateRouteFailure(RouteErrorCode errorCode, String errorText, RouteType routeType) {
            failures++;
            // Keeps the text of the most recent failure.
            error = errorText;
        }

        @Override
        public void onCalculateRouteSuccess(Object routeResponse, RouteType routeType) {
            successes++;
        }

        @Override
        public void onInitNaviSuccess(RouteType routeType) {
        }

        @Override
        public void onInitNaviFailure(int code, String message) {
        }
    }
}

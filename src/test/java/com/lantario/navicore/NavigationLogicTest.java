package com.lantario.navicore;

import static org.junit.Assert.assertEquals;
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

import com.lantario.navicore.navi.RouteBase;
import com.lantario.navicore.navi.RouteDescriptionItem;
import com.lantario.navicore.naviwidget.TmcBarItem;
import com.obrinor.commons.geojson.Point;
import com.obrinor.navisdk.ui.bean.TmcLineData;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationLogicTest {
    // two points in Beijing, about 2.3 km apart (SG coordinates)
    private static final double A_LNG = 116.30, A_LAT = 39.90;
    private static final double B_LNG = 116.32, B_LAT = 39.915;

    private final Recorder recorder = new Recorder();
    private NavigationLogic nl;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        nl = NavigationLogic.getInstance();
        nl.initEngine(app);
        nl.addNaviListener(recorder);
    }

    @After
    public void tearDown() {
        nl.endNavigation();
        nl.onDestroy();
    }

    @Test
    public void routeIsPlannedThroughTheGivenPoints() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);

        assertEquals(1, recorder.successes);
        GuideRoute route = nl.getRoutes().get(0);
        assertEquals(distance(A_LNG, A_LAT, B_LNG, B_LAT), route.distance, 10);
        assertEquals(1, route.steps.size());
        assertEquals(RouteDescriptionItem.TurnIconID.Arrival, route.steps.get(0).iconId);
        assertEquals("B", route.steps.get(0).name);
        List<Point> line = route.geometry.coordinates();
        assertTrue(line.size() > 3);
        assertEquals(A_LNG, line.get(0).longitude(), 2e-5);
        assertEquals(A_LAT, line.get(0).latitude(), 2e-5);
        assertEquals(B_LNG, line.get(line.size() - 1).longitude(), 2e-5);
        assertEquals(B_LAT, line.get(line.size() - 1).latitude(), 2e-5);
    }

    @Test
    public void firstPlanKeepsItsWaypoint() {
        List<POI> mids = new ArrayList<>();
        mids.add(poi("W", B_LNG, A_LAT));
        nl.calculateRoute(poi("A", A_LNG, A_LAT), poi("B", B_LNG, B_LAT), mids, "", RouteType.CAR);
        idle(Duration.ofMillis(100));

        GuideRoute route = nl.getRoutes().get(0);
        assertEquals(2, route.steps.size());
        assertEquals(distance(A_LNG, A_LAT, B_LNG, A_LAT) + distance(B_LNG, A_LAT, B_LNG, B_LAT), route.distance, 10);
    }

    @Test
    public void routeToAPointOffTheMapFails() {
        plan(A_LNG, A_LAT, 200, B_LAT);

        assertEquals(0, recorder.successes);
        assertEquals(1, recorder.failures);
    }

    @Test
    public void simulatedNavigationReachesArrival() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);

        nl.startNavi(true);
        idle(Duration.ofSeconds(120));

        assertTrue(recorder.remaining.size() > 10);
        for (int i = 1; i < recorder.remaining.size(); i++) {
            assertTrue(recorder.remaining.get(i) < recorder.remaining.get(i - 1));
        }
        assertEquals(0, (int) recorder.remaining.get(recorder.remaining.size() - 1));
        assertEquals(1, recorder.arrivals);
    }

    @Test
    public void gpsNavigationReachesArrival() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);
        nl.startNavi(false);
        idle(Duration.ofSeconds(1));

        for (int i = 0; i <= 10; i++) {
            fix(A_LNG + (B_LNG - A_LNG) * i / 10, A_LAT + (B_LAT - A_LAT) * i / 10);
        }

        assertEquals(11, recorder.remaining.size());
        assertTrue(recorder.remaining.get(5) < recorder.remaining.get(0));
        assertEquals(1, recorder.arrivals);
    }

    @Test
    public void replanStartsFromTheCurrentPosition() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);
        double first = nl.getRouteDistance();
        nl.startNavi(true);
        idle(Duration.ofSeconds(10));
        Location here = nl.getLastLocation();

        nl.reFetchRoute();
        idle(Duration.ofMillis(100));

        assertEquals(2, recorder.successes);
        List<Point> line = nl.getCurRoute().geometry.coordinates();
        assertEquals(here.getLongitude(), line.get(0).longitude(), 2e-5);
        assertEquals(here.getLatitude(), line.get(0).latitude(), 2e-5);
        assertEquals(first - nl.getRouteDistance(), distance(A_LNG, A_LAT, here.getLongitude(), here.getLatitude()), 10);
    }

    @Test
    public void tmcBarCoversTheRoute() {
        plan(A_LNG, A_LAT, B_LNG, B_LAT);
        RouteBase route = (RouteBase) nl.getRoute();

        TmcBarItem[] items = nl.getTmcBarData(route);
        TmcLineData lines = nl.createTmcLineData(route);

        assertEquals(1, items.length);
        assertEquals(route.getLength(), items[0].m_Length, 1);
        assertEquals(0, items[0].m_Status);
        assertEquals(1, lines.tmcnonelinestrings.size());
        assertNull(nl.getTmcBarData(null));
    }

    private void plan(double startLng, double startLat, double endLng, double endLat) {
        nl.calculateRoute(poi("A", startLng, startLat), poi("B", endLng, endLat), null, "", RouteType.CAR);
        idle(Duration.ofMillis(100));
    }

    private void fix(double lng, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setAccuracy(10);
        location.setSpeed(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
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
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    private static class Recorder implements OnAegisNaviListener {
        int successes;
        int failures;
        int arrivals;
        final List<Integer> remaining = new ArrayList<>();

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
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

/*
 * Tests the program end to end under Robolectric through AppHost, with a fresh host for each test.
 * Most tests call setMap as the page would, follow the started DaohangActivity, and feed fixes at
 * a fixed start until that screen plans and closes. They then follow NavigationActivity and check
 * the route held by NavigationLogic.getInstance(). tearDown ends navigation on that instance and
 * destroys it before closing the screens and stopping the API server. The map of each screen is
 * reached by reflection or through getMapAsync.
 */
package com.youth.yomapi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lantario.navicore.NavigationLogic;
import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.annotations.Marker;
import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.navisdk.ui.NavigationActivity;
import com.youth.yomapi.daohang.DaohangActivity;
import com.youth.yomapi.map.MapPlugin;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The program from its start: Cordova calls MapPlugin, DaohangActivity plans, NavigationActivity guides. */
@RunWith(RobolectricTestRunner.class)
public class MapPluginTest {
    /**
     * The start is used for every fix in locate, and the destination is what most tests pass to
     * open. The route's first and last points are checked against these to within 1e-4 degrees.
     */
    private static final double FROM_LNG = 118.185895, FROM_LAT = 24.482597;
    private static final double TO_LNG = 118.102555, TO_LAT = 24.436341;

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Navigation is ended on the shared NavigationLogic instance before host.stop closes the
        // activities.
        NavigationLogic.getInstance().endNavigation();
        NavigationLogic.getInstance().onDestroy();
        host.stop();
    }

    @Test
    public void setMapOpensDaohangWithTheDestination() throws Exception {
        host.setMap("118.102555", "24.436341");

        // setMap only starts the activity, so the intent is read from the shadow application
        // without opening DaohangActivity. The coordinates must arrive as the same strings in the
        // extras.
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(DaohangActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("118.102555", intent.getStringExtra("longitude"));
        assertEquals("24.436341", intent.getStringExtra("latitude"));
    }

    @Test
    public void routeFromTheFixIsPlannedAndNavigatedToArrival() throws Exception {
        DaohangActivity daohang = open(TO_LNG, TO_LAT);
        // The camera is already on the destination before any fix reaches the screen.
        CameraPosition camera = map(daohang).getCameraPosition();
        assertEquals(TO_LAT, camera.target.getLatitude(), 1e-9);
        assertEquals(TO_LNG, camera.target.getLongitude(), 1e-9);

        locate(daohang);
        assertEquals("路线规划成功", ShadowToast.getTextOfLatestToast());
        List<Point> line = NavigationLogic.getInstance().getCurRoute().geometry.coordinates();
        assertEquals(FROM_LNG, line.get(0).longitude(), 1e-4);
        assertEquals(FROM_LAT, line.get(0).latitude(), 1e-4);
        assertEquals(TO_LNG, line.get(line.size() - 1).longitude(), 1e-4);
        assertEquals(TO_LAT, line.get(line.size() - 1).latitude(), 1e-4);
        // The destination marker is checked to 1e-9, so it must keep the requested coordinates
        // exactly, while the route's ends only need to be within 1e-4.
        LatLng end = map(daohang).getMarkers().get(0).getPosition();
        assertEquals(TO_LAT, end.getLatitude(), 1e-9);
        assertEquals(TO_LNG, end.getLongitude(), 1e-9);

        NavigationActivity navigation = host.follow(NavigationActivity.class);
        // The default of true makes this fail when the extra is missing. It passes only when the
        // screen was started for GPS guidance rather than simulation.
        assertFalse(navigation.getIntent().getBooleanExtra("isSimulateNavi", true));
        // Every 8th route point gets a fix, clamped to the last point. For example, 20 points give
        // fixes at 0, 8, 16 and 19, and the loop stops early once arrival finishes the screen.
        for (int i = 0; i < line.size() + 8 && !navigation.isFinishing(); i += 8) {
            Point at = line.get(Math.min(i, line.size() - 1));
            host.fix(at.longitude(), at.latitude());
        }
        assertTrue(navigation.isFinishing());
    }

    @Test
    public void secondSetMapNavigatesToItsOwnDestinationOnly() throws Exception {
        locate(open(TO_LNG, TO_LAT));
        // Leaving the first guidance with back lets the second setMap start over from
        // MainActivity.
        host.follow(NavigationActivity.class).onBackPressed();

        locate(open(118.13, 24.45));

        host.follow(NavigationActivity.class);
        // getNextStartedActivity consumes what it returns, so null means nothing else was started
        // after the second NavigationActivity.
        assertEquals(null, shadowOf(host.app).getNextStartedActivity());
        List<Point> line = NavigationLogic.getInstance().getCurRoute().geometry.coordinates();
        assertEquals(118.13, line.get(line.size() - 1).longitude(), 1e-4);
    }

    @Test
    public void unknownActionIsRefused() throws Exception {
        // The callback context is null, so this relies on execute returning false for an unknown
        // action without using it.
        assertFalse(new MapPlugin().execute("getMap", new JSONArray(), null));
    }

    @Test
    public void alongRouteSearchMarksPlacesAndTheTappedOneBecomesAWaypoint() throws Exception {
        locate(open(TO_LNG, TO_LAT));
        NavigationActivity navigation = host.follow(NavigationActivity.class);
        List<Point> line = NavigationLogic.getInstance().getCurRoute().geometry.coordinates();
        Thread.sleep(600); // the screen takes fixes from 500 ms after its style loaded
        // The car is put at the middle point of the route, so the along-route search runs around
        // that spot.
        Point car = line.get(line.size() / 2);
        host.fix(car.longitude(), car.latitude());
        AegisMap map = map(navigation);
        // Markers up to this count belong to the route, and anything after them is a search
        // result.
        int routeMarkers = map.getMarkers().size();

        navigation.findViewById(com.obrinor.navisdk.R.id.navigation_settings_portrait).performClick();
        navigation.findViewById(com.obrinor.navisdk.R.id.search_oil_station).performClick();
        // The search answers asynchronously. Each fix idles the main looper a second, for up to 20
        // tries, until new markers appear.
        for (int i = 0; i < 20 && map.getMarkers().size() == routeMarkers; i++) {
            host.fix(car.longitude(), car.latitude());
        }
        List<Marker> found = map.getMarkers().subList(routeMarkers, map.getMarkers().size());
        assertEquals(2, found.size()); // the gas stations within 5 km, nearest first
        assertEquals("湖滨南路388号", found.get(0).getSnippet());
        assertEquals("仙岳路1号", found.get(1).getSnippet());

        LatLng station = found.get(0).getPosition();
        // Centring the camera on the station at zoom 14 lets toScreenLocation give the point where
        // its marker is drawn for the tap.
        map.setCameraPosition(new CameraPosition.Builder().target(station).zoom(14).build());
        PointF at = map.getProjection().toScreenLocation(station);
        MapView view = navigation.findViewById(com.obrinor.navisdk.R.id.mapView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the marker, which fills the
        // waypoint panel with the station's name.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        assertEquals("中国石化湖滨南路加油站",
                ((TextView) navigation.findViewById(com.obrinor.navisdk.R.id.tujing_name)).getText().toString());
        // Setting the station as a waypoint replans the route, and the following fix gives the
        // main looper time to deliver the new route.
        navigation.findViewById(com.obrinor.navisdk.R.id.settujing).performClick();
        host.fix(car.longitude(), car.latitude());

        List<Point> replanned = NavigationLogic.getInstance().getCurRoute().geometry.coordinates();
        // This is the smallest plain-degree distance from any replanned point to the station.
        // Below 1e-3 degrees, roughly a hundred metres, the route passes the station, and its last
        // point must still be the original destination.
        double nearest = Double.MAX_VALUE;
        for (Point p : replanned) {
            nearest = Math.min(nearest, Math.hypot(p.longitude() - station.getLongitude(), p.latitude() - station.getLatitude()));
        }
        assertTrue(nearest < 1e-3);
        assertEquals(TO_LNG, replanned.get(replanned.size() - 1).longitude(), 1e-4);

        navigation.findViewById(com.obrinor.navisdk.R.id.navigation_clear_search_result_btn).performClick();
        // Clearing the search must remove at least one of the found markers from the map.
        assertFalse(map.getMarkers().containsAll(found));
    }

    @Test
    public void refusedDestinationShowsItsErrorAndCloses() throws Exception {
        // A longitude of 200 is outside the valid range of -180 to 180, so planning must be
        // refused.
        DaohangActivity daohang = open(200, TO_LAT);

        locate(daohang);

        assertEquals("终点坐标有误", ShadowToast.getTextOfLatestToast());
        // After the refusal, no navigation screen is started.
        assertEquals(null, shadowOf(host.app).getNextStartedActivity());
    }

    private DaohangActivity open(double lng, double lat) throws Exception {
        host.setMap(String.valueOf(lng), String.valueOf(lat));
        return host.follow(DaohangActivity.class);
    }

    /** Fixes at the start until the screen has its route result and closes. */
    private void locate(DaohangActivity daohang) throws Exception {
        // This needs up to 60 fixes, about one simulated minute, and fails when DaohangActivity
        // still has not finished after them.
        for (int i = 0; i < 60 && !daohang.isFinishing(); i++) {
            host.fix(FROM_LNG, FROM_LAT);
        }
        assertTrue(daohang.isFinishing());
    }

    private static AegisMap map(DaohangActivity daohang) throws Exception {
        // The map is read from the private field mAegisMap, so renaming that field makes this
        // throw NoSuchFieldException.
        java.lang.reflect.Field field = DaohangActivity.class.getDeclaredField("mAegisMap");
        field.setAccessible(true);
        return (AegisMap) field.get(daohang);
    }

    private static AegisMap map(NavigationActivity navigation) {
        // The one-element array lets the lambda store the map. Idling the main looper runs the
        // getMapAsync callback before returning, and without that run the result stays null.
        AegisMap[] map = new AegisMap[1];
        ((MapView) navigation.findViewById(com.obrinor.navisdk.R.id.mapView)).getMapAsync(aegisMap -> map[0] = aegisMap);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map[0];
    }
}

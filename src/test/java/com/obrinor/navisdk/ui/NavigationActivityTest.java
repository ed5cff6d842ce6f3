/*
 * Drives the navigation screen under Robolectric. Each test plans A to B, optionally through
 * waypoints, and starts NavigationActivity with the simulate, night-mode and traffic extras. It
 * then moves the car either by advancing the main looper, in simulation, or by feeding GPS fixes
 * through the shadow LocationManager. A Recorder listener collects plan successes, remaining
 * distances and spoken texts. Assertions read views, the map camera, style layers and sources,
 * stored preferences and the navigation core's state. Setup grants permissions and fixes the
 * Android ID before initialising. Teardown unhooks the listener, destroys a live screen and resets
 * navigation.
 */
package com.obrinor.navisdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantario.navicore.NavigationLogic;
import com.lantario.navicore.navi.RoutePlan;
import com.obrinor.commons.geojson.FeatureCollection;
import com.obrinor.commons.geojson.MultiLineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.style.sources.GeoJsonSource;
import com.obrinor.navisdk.R;
import com.obrinor.navisdk.core.utils.DriveSpUtil;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
import com.obrinor.navisdk.ui.model.NaviInfo;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The navigation screen, opened as DaohangActivity opens it after a route was planned through AegisNavi.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    // two points in Beijing, about 2.3 km apart, the road between them heading north-east
    private static final double A_LNG = 116.30, A_LAT = 39.90;
    private static final double B_LNG = 116.32, B_LAT = 39.915;

    /**
     * JUnit makes a new instance for each test, so the recorder's counts start at zero each time;
     * setUp registers it and tearDown removes it.
     */
    private final Recorder recorder = new Recorder();
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before initNavi, so any read of the Android ID during initialisation sees this
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        AegisNavi.getInstance().initNavi(app);
        AegisNavi.getInstance().addAegisNaviListener(recorder);
    }

    @After
    public void tearDown() {
        AegisNavi.getInstance().removeAegisNaviListener(recorder);
        // A screen that finished itself is finishing but not yet destroyed, so this still runs
        // pause, stop and destroy for it.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Both singletons outlive the test, so they are reset here before the next test plans
        // again.
        AegisNavi.getInstance().endNavigation();
        NavigationLogic.getInstance().onDestroy();
    }

    @Test
    public void screenOpensOnThePlannedRoute() {
        open(true);

        assertEquals(1, recorder.successes);
        assertNotNull(map().getStyle().getLayer("Navi-tmc-route-layer"));
        assertNotNull(map().getStyle().getSource("Navi-tmc-route-source"));
        assertEquals(View.VISIBLE, view(R.id.navigation_info_portrait).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.mock_navi_navigation_portrait).getVisibility());
        assertEquals(View.GONE, view(R.id.navigation_setting_view).getVisibility());
        CameraPosition camera = map().getCameraPosition();
        // The camera opens over the start A, within 1e-3 degrees, roughly 100 m.
        assertEquals(A_LAT, camera.target.getLatitude(), 1e-3);
        assertEquals(A_LNG, camera.target.getLongitude(), 1e-3);
    }

    @Test
    public void panelShowsTheTurnAndWhatRemainsAsTheCarMoves() {
        open(false);

        // This point is a quarter of the way along the straight line from A to B: 0.005 of the
        // 0.02 longitude gap and 0.00375 of the 0.015 latitude gap. No turn lies ahead, so the
        // next manoeuvre is arrival at B.
        fix(A_LNG + 0.005, A_LAT + 0.00375);
        assertEquals(R.drawable.navi_turn_arrival, iconOf(R.id.maneuverView));
        assertEquals("B", text(R.id.next_road_name_portrait));
        String toTurn = text(R.id.distance_next_road_portrait);
        String remaining = text(R.id.remaining_distance_portrait_ex);
        String time = text(R.id.remaining_time_portrait_ex);
        // About 2.3 km in all, with a quarter gone, leaves roughly 1.7 km, shown as one decimal of
        // kilometres. The distance to the arrival manoeuvre equals the distance remaining.
        assertTrue(toTurn, toTurn.matches("1\\.\\d公里"));
        assertEquals(toTurn, remaining);
        assertTrue(time, time.matches("\\d分钟"));
        assertEquals(View.VISIBLE, view(R.id.remaining_info_portrait).getVisibility());

        // At nine tenths of the way, about 230 m from B, both distances switch to whole metres and
        // the time left changes.
        fix(A_LNG + 0.018, A_LAT + 0.0135);
        assertTrue(text(R.id.distance_next_road_portrait).matches("\\d+米"));
        assertEquals(text(R.id.distance_next_road_portrait), text(R.id.remaining_distance_portrait_ex));
        assertNotEquals(time, text(R.id.remaining_time_portrait_ex));
    }

    @Test
    public void arrivalClosesTheScreen() {
        open(true);
        assertFalse(activity.isFinishing());

        // At about 70 m a second the simulated car covers 2.3 km in roughly 33 seconds, so 120
        // seconds leaves room to arrive.
        idle(Duration.ofSeconds(120));

        assertTrue(recorder.remaining.size() > 5);
        // The last reported remaining distance is zero, meaning the car reached B.
        assertEquals(0, (int) recorder.remaining.get(recorder.remaining.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOrExitEndsNavigation() {
        open(true);
        idle(Duration.ofSeconds(3));
        // Back and the exit button are each checked on a freshly opened screen, after three
        // seconds of driving so that navigation is under way.
        activity.onBackPressed();
        assertStopped();

        // The first screen is torn down before reopening, because open replaces both controller
        // and activity.
        controller.pause().stop().destroy();
        open(true);
        idle(Duration.ofSeconds(3));
        view(R.id.exit_navigation_portrait).performClick();
        assertStopped();
    }

    @Test
    public void overviewShowsTheWholeRouteAndContinueReturnsToTheCar() {
        open(false);
        fix(A_LNG + 0.005, A_LAT + 0.00375);

        ((CheckBox) view(R.id.navigation_preview_portrait)).performClick();
        CameraPosition overview = map().getCameraPosition();
        // Overview frames the whole route, so its centre latitude lies midway between A and B; the
        // next fix must leave that camera where it is.
        assertEquals((A_LAT + B_LAT) / 2, overview.target.getLatitude(), 1e-3);
        fix(A_LNG + 0.006, A_LAT + 0.0045);
        assertEquals(overview.target.getLatitude(), map().getCameraPosition().target.getLatitude(), 1e-9);

        // Continue unchecks overview and follows the car again at zoom 16, centred on the last
        // fix's latitude to within 1e-4 degrees, about 11 m.
        view(R.id.keep_on_navigation_caption_portrait).performClick();
        assertFalse(((CheckBox) view(R.id.navigation_preview_portrait)).isChecked());
        assertEquals(A_LAT + 0.0045, map().getCameraPosition().target.getLatitude(), 1e-4);
        assertEquals(16, map().getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void carUpAndNorthUpTurnTheMap() {
        open(false);
        fix(A_LNG + 0.005, A_LAT + 0.00375);
        double heading = map().getCameraPosition().bearing;
        // Car-up turns the map to the heading on the north-east road (the fixes also carry bearing
        // 45), so the bearing lies between 20 and 70 degrees.
        assertTrue(String.valueOf(heading), heading > 20 && heading < 70);

        // The layers button toggles north-up. While it is selected the bearing stays 0, even
        // through a fix; a second click returns to the car's heading, within 5 degrees.
        view(R.id.btn_port_map_layers).performClick();
        assertTrue(view(R.id.btn_port_map_layers).isSelected());
        assertEquals(0, map().getCameraPosition().bearing, 1e-9);
        fix(A_LNG + 0.006, A_LAT + 0.0045);
        assertEquals(0, map().getCameraPosition().bearing, 1e-9);

        view(R.id.btn_port_map_layers).performClick();
        assertFalse(view(R.id.btn_port_map_layers).isSelected());
        assertEquals(heading, map().getCameraPosition().bearing, 5);
    }

    @Test
    public void trafficSwitchesOffAndOn() {
        open(true);
        // Traffic starts on because open passes isOpenTraffic as true.
        assertTraffic("visible", R.drawable.route_result_traffic_on);

        view(R.id.traffic_layout).performClick();
        assertTraffic("none", R.drawable.route_result_traffic_off);

        view(R.id.traffic_layout).performClick();
        assertTraffic("visible", R.drawable.route_result_traffic_on);
    }

    @Test
    public void voiceSwitchesOffAndOn() {
        open(true);
        assertEquals(R.drawable.navi_voice_on, iconOf(R.id.img_navi_voice));

        view(R.id.navi_voice_layout).performClick();
        assertEquals(R.drawable.navi_voice_off, iconOf(R.id.img_navi_voice));

        view(R.id.navi_voice_layout).performClick();
        assertEquals(R.drawable.navi_voice_on, iconOf(R.id.img_navi_voice));
    }

    @Test
    public void turnIsAnnouncedAsTheCarNearsItAndATapRepeatsIt() {
        open(true, poi("W", B_LNG, A_LAT)); // east to W, then left to B
        idle(Duration.ofSeconds(30)); // the simulated car runs about 70 m a second
        String turn = recorder.texts.get(recorder.texts.size() - 1);
        // The last spoken text is a left-turn prompt with the distance in metres. A tap on the
        // header repeats exactly that text, so the text ends the list twice.
        assertTrue(turn, turn.matches("前方\\d+米左转"));

        view(R.id.navigation_header_portrait).performClick();

        assertEquals(turn, recorder.texts.get(recorder.texts.size() - 1));
        assertEquals(turn, recorder.texts.get(recorder.texts.size() - 2));
    }

    @Test
    public void passedWaypointIsDroppedSoAReplanGoesStraightOn() {
        open(true, poi("W", B_LNG, A_LAT));
        idle(Duration.ofSeconds(30)); // about 350 m past W
        // The remaining distance last reported before the replan is the yardstick for the new
        // route.
        int remaining = recorder.remaining.get(recorder.remaining.size() - 1);

        view(R.id.navigation_route_refresh_layout).performClick();
        idle(Duration.ofMillis(100));

        assertTrue(NavigationLogic.getInstance().getNaviMidPois().isEmpty());
        // A replan that no longer holds W must cover about the distance that was left, within 100
        // m; a route back through W would be longer.
        assertEquals(remaining, NavigationLogic.getInstance().getRouteDistance(), 100);
    }

    @Test
    public void offRouteFixGetsANewRouteFromTheCar() {
        open(false);
        fix(A_LNG + 0.005, A_LAT + 0.00375);

        fix(A_LNG + 0.005, A_LAT + 0.015); // about 1.2 km north of the road

        // A second plan success, together with the off-route recalculation prompt, shows that the
        // far fix triggered a new plan.
        assertEquals(2, recorder.successes);
        assertTrue(recorder.texts.contains("偏航重算完毕"));
        FeatureCollection drawn = (FeatureCollection) ((GeoJsonSource) map().getStyle()
                .getSource("Navi-tmc-route-source")).getGeoJson();
        // The drawn route source's first feature is a multi-line string, and its first point must
        // be the off-route fix, to within about 11 m.
        Point start = ((MultiLineString) drawn.features().get(0).geometry()).lineStrings().get(0).coordinates().get(0);
        assertEquals(A_LAT + 0.015, start.latitude(), 1e-4);
        assertEquals(A_LNG + 0.005, start.longitude(), 1e-4);
    }

    @Test
    public void zoomButtonsZoomInAndOut() {
        open(true);
        double zoom = map().getCameraPosition().zoom;

        view(R.id.navigation_zoom_in_portrait_layout).performClick();
        // Each zoom button steps exactly one level, so one step in and two steps out end one level
        // below the start.
        assertEquals(zoom + 1, map().getCameraPosition().zoom, 1e-9);

        view(R.id.navigation_zoom_out_portrait_layout).performClick();
        view(R.id.navigation_zoom_out_portrait_layout).performClick();
        assertEquals(zoom - 1, map().getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void replanStartsFromTheCar() {
        open(false);
        // first is the whole A-to-B distance. The fix at 0.01 and 0.0075 is halfway along, so a
        // replan from there should be half as long, within 30 m.
        double first = NavigationLogic.getInstance().getRouteDistance();
        fix(A_LNG + 0.01, A_LAT + 0.0075);

        view(R.id.navigation_route_refresh_layout).performClick();
        idle(Duration.ofMillis(100));

        assertEquals(2, recorder.successes);
        assertTrue(ShadowToast.showedToast("路线规划成功"));
        assertEquals(first / 2, NavigationLogic.getInstance().getRouteDistance(), 30);
        assertNotNull(map().getStyle().getLayer("Navi-tmc-route-layer"));
    }

    @Test
    public void overviewAfterAReplanFramesTheNewRoute() {
        open(false);
        fix(A_LNG + 0.01, A_LAT + 0.0075);
        view(R.id.navigation_route_refresh_layout).performClick();
        idle(Duration.ofMillis(100));

        ((CheckBox) view(R.id.navigation_preview_portrait)).performClick();

        // After the replan, the overview's centre is midway between the halfway fix and B, not
        // between A and B.
        assertEquals((A_LAT + 0.0075 + B_LAT) / 2, map().getCameraPosition().target.getLatitude(), 1e-3);
    }

    @Test
    public void replanKeepsTheStoredRoutePreference() throws Exception {
        open(false);
        fix(A_LNG + 0.005, A_LAT + 0.00375);
        view(R.id.navigation_settings_portrait).performClick();
        view(R.id.checkbox_avoid_highway).performClick();
        view(R.id.quit_settings).performClick();
        idle(Duration.ofMillis(100));
        // planRule reads the rule of the plan the core holds after the settings change. Being
        // non-zero shows the change took effect; the replan must keep that same rule.
        int applied = planRule();

        view(R.id.navigation_route_refresh_layout).performClick();
        idle(Duration.ofMillis(100));

        assertNotEquals(0, applied);
        assertEquals(applied, planRule());
    }

    @Test
    public void simulationSpeedSwitchesBetweenFastAndSlow() {
        open(true);
        idle(Duration.ofSeconds(2));
        // slow is the metres covered in two seconds, measured after two seconds of driving so that
        // the car is already moving.
        double slow = travelledIn(Duration.ofSeconds(2));

        view(R.id.mock_navi_gaosu).performClick();
        assertEquals(View.GONE, view(R.id.mock_navi_gaosu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.mock_navi_disu).getVisibility());
        // Fast covers three times the slow distance in the same two seconds, within a fifth; the
        // fast button hides itself and shows the slow one.
        assertEquals(3 * slow, travelledIn(Duration.ofSeconds(2)), slow / 5);

        view(R.id.mock_navi_disu).performClick();
        assertEquals(View.VISIBLE, view(R.id.mock_navi_gaosu).getVisibility());
        assertEquals(slow, travelledIn(Duration.ofSeconds(2)), slow / 5);
    }

    @Test
    public void settingsKeepRoutePreferencesExclusiveAndReplanWithTheChangedOne() {
        open(false);
        fix(A_LNG + 0.005, A_LAT + 0.00375);
        view(R.id.navigation_settings_portrait).performClick();
        assertEquals(View.VISIBLE, view(R.id.navigation_setting_view).getVisibility());
        CheckBox avoidFee = (CheckBox) view(R.id.checkbox_avoid_fee);
        CheckBox avoidHighway = (CheckBox) view(R.id.checkbox_avoid_highway);
        CheckBox highwayPreferred = (CheckBox) view(R.id.checkbox_highway_preferred);

        // Highway-preferred clears both avoid boxes, and avoid-highway clears highway-preferred in
        // turn. The stored preference string ends with only its last flag set.
        avoidFee.performClick();
        avoidHighway.performClick();
        highwayPreferred.performClick();
        assertFalse(avoidFee.isChecked());
        assertFalse(avoidHighway.isChecked());
        avoidHighway.performClick();
        assertFalse(highwayPreferred.isChecked());
        highwayPreferred.performClick();
        assertEquals("0|0|0|1", DriveSpUtil.getRoutePrefer());

        view(R.id.quit_settings).performClick();
        idle(Duration.ofMillis(100));

        assertEquals(View.GONE, view(R.id.navigation_setting_view).getVisibility());
        // Closing settings after a change replans, which shows a toast, adds a second success and
        // leaves NaviSetting's route rule at 2.
        assertTrue(ShadowToast.showedToast("路线重新规划"));
        assertEquals(2, recorder.successes);
        assertEquals(2, NaviSetting.getInstance().getRouteRule());
    }

    @Test
    public void settingsSwitchBetween2DAnd3D() {
        open(false);
        view(R.id.navigation_settings_portrait).performClick();

        // 3D tilts the camera to 60 degrees and 2D takes it back to 0. Each mode is stored in
        // DriveSpUtil and shown as the selected button.
        view(R.id.mode_3D).performClick();
        assertTrue(DriveSpUtil.getNavi3DMode());
        assertTrue(view(R.id.mode_3D).isSelected());
        assertEquals(60, map().getCameraPosition().tilt, 1e-9);

        view(R.id.mode_2D).performClick();
        assertFalse(DriveSpUtil.getNavi3DMode());
        assertTrue(view(R.id.mode_2D).isSelected());
        assertEquals(0, map().getCameraPosition().tilt, 1e-9);
    }

    /**
     * Plans A to B (through the waypoints) as DaohangActivity does and opens the screen with its extras.
     */
    private void open(boolean simulate, POI... waypoints) {
        // With no waypoints, null is passed rather than an empty list.
        AegisNavi.getInstance().calculateDriveRoute(poi("A", A_LNG, A_LAT), poi("B", B_LNG, B_LAT),
                waypoints.length == 0 ? null : new ArrayList<>(Arrays.asList(waypoints)), null);
        // The 100 ms idle lets planning finish before the screen opens.
        idle(Duration.ofMillis(100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("isSimulateNavi", simulate).putExtra("isNightMode", false).putExtra("isOpenTraffic", true);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // map view is attached before the one-second idle.
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        activity = controller.get();
        idle(Duration.ofSeconds(1));
        if (!simulate) {
            // NavigationView takes locations only from 500 ms (wall clock) after the map's style loaded.
            sleep(600);
        }
    }

    private static int planRule() throws Exception {
        // Reads the core singleton's private mRoutePlan field by reflection and returns its rule;
        // it throws if the field is absent or holds null.
        Field plan = NavigationLogic.class.getDeclaredField("mRoutePlan");
        plan.setAccessible(true);
        return ((RoutePlan) plan.get(NavigationLogic.getInstance())).getRule();
    }

    private void assertStopped() {
        assertTrue(activity.isFinishing());
        // Navigation counts as stopped when five more simulated seconds add no remaining-distance
        // update.
        int updates = recorder.remaining.size();
        idle(Duration.ofSeconds(5));
        assertEquals(updates, recorder.remaining.size());
    }

    private void assertTraffic(String visibility, int icon) {
        assertEquals(visibility, map().getStyle().getLayer("Traffic").getVisibility().getValue());
        assertEquals(icon, iconOf(R.id.img_traffic));
    }

    private double travelledIn(Duration duration) {
        // The distance covered is the drop in remaining distance over the idle, so at least one
        // update must already be recorded.
        int before = recorder.remaining.get(recorder.remaining.size() - 1);
        idle(duration);
        return before - recorder.remaining.get(recorder.remaining.size() - 1);
    }

    private AegisMap map() {
        // A one-element array lets the lambda hand out the map, and idling runs the callback
        // before the map is returned.
        final AegisMap[] map = new AegisMap[1];
        ((MapView) view(R.id.mapView)).getMapAsync(aegisMap -> map[0] = aegisMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int iconOf(int id) {
        // Returns the resource id the drawable was created from, so icons compare against
        // R.drawable ids.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void fix(double lng, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        // Each fix has 10 m accuracy, 10 m/s speed and a 45-degree bearing, and is stamped with
        // the current wall-clock and elapsed-realtime clocks.
        location.setAccuracy(10);
        location.setSpeed(10);
        location.setBearing(45);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        // One second of idle lets the screen handle the fix before the test checks it.
        idle(Duration.ofSeconds(1));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static POI poi(String name, double lng, double lat) {
        POI poi = new POI();
        poi.setName(name);
        poi.setLongitude(lng);
        poi.setLatitude(lat);
        return poi;
    }

    private static class Recorder implements OnAegisNaviListener {
        /**
         * Counts every successful plan, the initial one included.
         */
        int successes;
        final List<Integer> remaining = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            // Every remaining-distance update is kept in arrival order, and tests read the last
            // one.
            remaining.add(naviInfo.getPathRetainDistance());
        }

        @Override
        public void onGetNavigationText(String text) {
            texts.add(text);
        }

        @Override
        public void onCalculateRouteSuccess(Object routeResponse, RouteType routeType) {
            successes++;
        }

        @Override
        public void onLocationChanged(int type, Location location) {
        }

        @Override
        public void onArriveDestination() {
        }

        @Override
        public void onCalculateRouteFailure(RouteErrorCode errorCode, String errorText, RouteType routeType) {
        }

        @Override
        public void onInitNaviSuccess(RouteType routeType) {
        }

        @Override
        public void onInitNaviFailure(int code, String message) {
        }
    }
}

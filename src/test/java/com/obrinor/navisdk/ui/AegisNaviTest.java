/*
 * Joins route planning, map drawing and route selection the way an app would. It grants every
 * permission the manifest requests, plans a drive between two points, and draws the planned routes
 * on a map inside a real Activity. It then registers a select listener that also makes the tapped
 * route current. Next it centres the camera on a point of the second route and taps there. It
 * expects the listener called once with index 1, and the navigation core's current route to have
 * that route's distance.
 */
package com.obrinor.navisdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lantario.navicore.NavigationLogic;
import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.navisdk.ui.model.GuideRoute;
import com.obrinor.navisdk.ui.model.POI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's calls as an app joins them: several routes planned, drawn on its map, one picked by a tap. */
@RunWith(RobolectricTestRunner.class)
public class AegisNaviTest {

    @Test
    public void tappedRouteIsReportedAndBecomesTheCurrentOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting exactly the permissions the manifest requests keeps the test in step with
        // whatever that manifest lists.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        AegisNavi navi = AegisNavi.getInstance();
        navi.initNavi(app);
        navi.calculateDriveRoute(poi(116.30, 39.90), poi(116.32, 39.915), null, null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        MapView view = new MapView(activity, null);
        activity.setContentView(view);
        AegisMap[] map = new AegisMap[1];
        view.getMapAsync(aegisMap -> map[0] = aegisMap);
        shadowOf(Looper.getMainLooper()).idle();
        map[0].setStyle("aegis://styles/aegis/Streets-App");
        shadowOf(Looper.getMainLooper()).idle();
        AegisNaviOverlayManager.getInstance().addRoutesToMap(map[0]);
        List<Integer> picked = new ArrayList<>();
        navi.addRouteSelectListener(map[0], index -> {
            picked.add(index);
            navi.setRouteSelect(map[0], index);
        });

        GuideRoute other = NavigationLogic.getInstance().getRoutes().get(1);
        // The eleventh vertex of the second route's geometry lies on that route's line. The
        // geojson point gives longitude and latitude separately, and LatLng takes latitude first.
        LatLng onRoute = new LatLng(other.geometry.coordinates().get(10).latitude(),
                other.geometry.coordinates().get(10).longitude());
        map[0].setCameraPosition(new CameraPosition.Builder().target(onRoute).zoom(14).build());
        // The screen point is taken after the camera move, so it matches where the route is drawn
        // at zoom 14.
        PointF at = map[0].getProjection().toScreenLocation(onRoute);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // A down and an up at the same spot, 50 ms apart, read as a tap rather than a drag or a
        // long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));

        assertEquals(Arrays.asList(1), picked);
        // Exact equality of distances (tolerance 0) identifies the current route as the tapped
        // one.
        assertEquals(other.distance, NavigationLogic.getInstance().getCurRoute().distance, 0);
    }

    private static POI poi(double lng, double lat) {
        POI poi = new POI();
        poi.setLongitude(lng);
        poi.setLatitude(lat);
        return poi;
    }
}

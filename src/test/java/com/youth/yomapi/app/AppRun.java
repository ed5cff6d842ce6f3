/*
 * Runs the whole app once under Robolectric as a manual driver that prints what each screen shows
 * and asserts nothing. It calls setMap with the "to" destination and feeds GPS fixes at the "from"
 * position until DaohangActivity finishes. It then follows NavigationActivity and feeds fixes
 * along the planned route's coordinates, printing the guidance texts after each fix. It returns
 * early when no toast appeared or the destination was refused, so only a planned route reaches the
 * second screen.
 */
package com.youth.yomapi.app;

import android.view.View;
import android.widget.TextView;

import com.lantario.navicore.NavigationLogic;
import com.obrinor.commons.geojson.Point;
import com.obrinor.navisdk.R;
import com.obrinor.navisdk.ui.NavigationActivity;
import com.youth.yomapi.daohang.DaohangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Runs the app from its start: mvn test -Dtest=AppRun -Dto=longitude,latitude [-Dfrom=longitude,latitude]
 * (the device's GPS position; it then drives the planned route).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Without the properties, the defaults are the same destination and start that
        // MapPluginTest uses. Splitting on the comma puts the longitude at index 0 and the
        // latitude at index 1, and a value without a comma makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        String[] to = System.getProperty("to", "118.102555,24.436341").split(",");
        String[] from = System.getProperty("from", "118.185895,24.482597").split(",");
        AppHost host = new AppHost();
        System.out.println("MainActivity: launch page " + host.main.getIntent() + "; MapPlugin.setMap(" + to[0] + ", " + to[1] + ")");
        host.setMap(to[0], to[1]);

        DaohangActivity daohang = host.follow(DaohangActivity.class);
        System.out.println("DaohangActivity: map centred on the destination; GPS at " + from[0] + ", " + from[1]);
        // Each fix idles the main looper for one simulated second, so up to 60 fixes give the
        // screen about a minute to plan. The loop stops as soon as DaohangActivity is finishing.
        for (int i = 0; i < 60 && !daohang.isFinishing(); i++) {
            host.fix(Double.parseDouble(from[0]), Double.parseDouble(from[1]));
        }
        System.out.println("DaohangActivity: " + ShadowToast.getTextOfLatestToast());
        if (ShadowToast.getTextOfLatestToast() == null || !daohang.isFinishing()) {
            System.out.println("no location fix reached the screen");
            return;
        }
        // This is the toast MapPluginTest expects for a longitude of 200. In that case no
        // NavigationActivity is started, so follow would throw here.
        if (ShadowToast.getTextOfLatestToast().equals("终点坐标有误")) {
            return;
        }

        NavigationActivity navigation = host.follow(NavigationActivity.class);
        System.out.println("NavigationActivity: route of " + (int) NavigationLogic.getInstance().getRouteDistance() + " m");
        List<Point> line = NavigationLogic.getInstance().getCurRoute().geometry.coordinates();
        // The step of 4 assumes route points about 50 m apart. The extra 4 in the bound lets the
        // index pass the end once, and Math.min then clamps it to the last point, so the final fix
        // lands on the destination. For example, 10 points give i = 0, 4, 8 and 12, which are
        // fixes at points 0, 4, 8 and 9.
        for (int i = 0; i < line.size() + 4 && !navigation.isFinishing(); i += 4) { // a fix every 200 m, then the end
            Point at = line.get(Math.min(i, line.size() - 1));
            host.fix(at.longitude(), at.latitude());
            System.out.println("  " + text(navigation, R.id.distance_next_road_portrait) + " then "
                    + text(navigation, R.id.next_road_name_portrait) + " | remaining "
                    + text(navigation, R.id.remaining_distance_portrait_ex) + ", "
                    + text(navigation, R.id.remaining_time_portrait_ex));
        }
        System.out.println(navigation.isFinishing() ? "NavigationActivity: arrived, screen closed" : "NavigationActivity: still navigating");
        host.stop();
    }

    /**
     * Gives an empty string when the id is missing or is not a TextView, so a layout without that
     * view prints blanks instead of failing.
     */
    private static String text(NavigationActivity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}

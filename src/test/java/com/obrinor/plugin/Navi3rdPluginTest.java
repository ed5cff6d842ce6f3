/*
 * Checks the navigation launcher under Robolectric. With one map app registered in the shadow
 * package manager, goToNavi must return 0 and start an activity aimed at that package, with a
 * route URI built from both ends. For a map type whose app is absent, it must return 3 and start
 * nothing.
 */
package com.obrinor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Navi3rdPluginTest {

    @Test
    public void startsInstalledAppsRouteAndReportsMissingApp() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Only this package is installed, so the later TENCENT_MAP call has no app to open.
        shadowOf(app.getPackageManager()).installPackage(amap);
        Navi3rdPlugin plugin = Navi3rdPlugin.getInstance();

        assertEquals(0, plugin.goToNavi(24.48, 118.18, "A", 24.5, 118.2, "B", MapType.GAODE_MAP));
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals("androidamap://route?sourceApplication=androidamap&slat=24.48&slon=118.18&sname=A"
                + "&dlat=24.5&dlon=118.2&dname=B&dev=0&t=0", route.getDataString());

        assertEquals(3, plugin.goToNavi(24.48, 118.18, "A", 24.5, 118.2, "B", MapType.TENCENT_MAP));
        // Returning 3 must not queue any intent, or this next started activity would not be null.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

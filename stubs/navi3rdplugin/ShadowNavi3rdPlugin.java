// Stand-in for libNavi3rdPlugin: starts the chosen map app's route intent from the given points.
package navi3rdplugin;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.obrinor.plugin.Navi3rdPlugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Navi3rdPlugin.class)
public class ShadowNavi3rdPlugin {

    /** Types 0 AMap, 1 Baidu, 2 Tencent; a start longitude of 0 means "from here". 0 once started, else 5. */
    @Implementation
    protected int jumpThirdMap(double startLat, double startLon, String startName, double endLat, double endLon,
                               String endName, int type) {
        boolean hasStart = startLon != 0;
        StringBuilder uri = new StringBuilder();
        String pkg;
        if (type == 0) {
            pkg = "com.autonavi.minimap";
            uri.append("androidamap://route?sourceApplication=androidamap");
            if (hasStart) {
                uri.append("&slat=").append(startLat).append("&slon=").append(startLon).append("&sname=").append(startName);
            }
            uri.append("&dlat=").append(endLat).append("&dlon=").append(endLon).append("&dname=").append(endName)
                    .append("&dev=0&t=0");
        } else if (type == 1) {
            pkg = "com.baidu.BaiduMap";
            uri.append("baidumap://map/direction?");
            if (hasStart) {
                uri.append("origin=latlng:").append(startLat).append(',').append(startLon).append("|name:").append(startName).append('&');
            }
            uri.append("destination=latlng:").append(endLat).append(',').append(endLon).append("|name:").append(endName)
                    .append("&coord_type=gcj02&mode=driving");
        } else if (type == 2) {
            pkg = "com.tencent.map";
            uri.append("qqmap://map/routeplan?type=drive");
            if (hasStart) {
                uri.append("&from=").append(startName).append("&fromcoord=").append(startLat).append(',').append(startLon);
            }
            uri.append("&to=").append(endName).append("&tocoord=").append(endLat).append(',').append(endLon);
        } else {
            return 4;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return 5;
        }
        app.startActivity(intent);
        return 0;
    }
}

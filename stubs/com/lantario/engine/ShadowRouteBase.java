// Stand-in for the natives of RouteBase in libmapbar_navicore: length, time, segments, descriptions and TMC of a route.
package com.lantario.engine;

import android.graphics.Point;

import com.lantario.navicore.navi.RouteBase;
import com.lantario.navicore.navi.RouteDescriptionItem;
import com.lantario.navicore.navi.TmcSections;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RouteBase.class)
public class ShadowRouteBase {

    @Implementation
    protected static int nativeGetLength(long routeBase) {
        return NaviEngine.routes.get(routeBase).length;
    }

    @Implementation
    protected static int nativeGetEstimatedTime(long routeBase) {
        return NaviEngine.routes.get(routeBase).time;
    }

    @Implementation
    protected static int nativeGetSegmentNumber(long routeBase) {
        return NaviEngine.routes.get(routeBase).segments.size();
    }

    @Implementation
    protected static Point[] nativeGetSegmentFinePoints(long routeBase, int index) {
        Point[] points = NaviEngine.routes.get(routeBase).segments.get(index);
        Point[] copy = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new Point(points[i]);
        }
        return copy;
    }

    @Implementation
    protected static int nativeGetSegmentIndexByDistance(long routeBase, int distance) {
        return NaviEngine.routes.get(routeBase).segmentIndexByDistance(distance);
    }

    @Implementation
    protected static int nativeGetDescriptionNumber(long routeBase) {
        return NaviEngine.routes.get(routeBase).segments.size();
    }

    @Implementation
    protected static RouteDescriptionItem nativeGetDescriptionItem(long routeBase, int index, int currentDis) {
        return NaviEngine.descriptionItem(NaviEngine.routes.get(routeBase), index);
    }

    @Implementation
    protected static TmcSections nativeGetTmcBar(long routeBase, int maxPixelNum) {
        return NaviEngine.tmcBar(NaviEngine.routes.get(routeBase), maxPixelNum);
    }

    @Implementation
    protected static int nativeGetSegmentTmc(long routeBase, int index) {
        return NaviEngine.routes.get(routeBase).tmcState();
    }
}

// Stand-in for the natives of BusQuery in libmapbar_navicore: bus plans over the stops and lines of the stand-in server's places.
package com.lantario.engine;

import android.graphics.Point;

import com.lantario.navicore.CoordinateUtils;
import com.lantario.navicore.bus.BusLine;
import com.lantario.navicore.bus.BusQuery;
import com.lantario.navicore.bus.BusRoute;
import com.lantario.navicore.bus.BusSegment;
import com.lantario.navicore.bus.BusSegmentBase;
import com.lantario.navicore.bus.BusWalkSegment;
import com.lantario.navicore.mapdal.WmrObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ApiServer;

/**
 * The stops are the places with bus lines in the city of the WMR id; a line calls at its stops in
 * the order of the place list. Each line gives one plan: a walk from the start to the line's stop
 * nearest to it, the ride to the line's stop nearest to the end, a walk to the end; both stops
 * within the search range and not the same. Plans go fastest first; the listener hears start,
 * then completed or noResult, on the main looper. Travel time is in minutes, a ride's in seconds.
 */
@Implements(BusQuery.class)
public class ShadowBusQuery {
    static final double WALK_SPEED = 5 / 3.6;
    static final double BUS_SPEED = 20 / 3.6;
    static final float FARE = 1f;

    private static BusQuery.Listener listener;
    private static int maxResults;
    private static int range;
    private static int wmrId = WmrObject.INVALID_ID;
    private static BusRoute[] results = new BusRoute[0];

    @Implementation
    protected static boolean nativeInit(int desiredMemorySize, int maxResultNumber, int searchRange,
                                        BusQuery.Listener callback) {
        listener = callback;
        maxResults = maxResultNumber;
        range = searchRange;
        return true;
    }

    @Implementation
    protected static void nativeCleanup() {
        listener = null;
        results = new BusRoute[0];
    }

    @Implementation
    protected static void nativeSetWmrId(int id) {
        wmrId = id;
    }

    @Implementation
    protected static void nativeQueryBusRoutes(int startX, int startY, int endX, int endY, int shift,
                                               int userOption) {
        Point start = new Point(startX, startY);
        Point end = new Point(endX, endY);
        Map<String, List<ApiServer.Place>> lines = new LinkedHashMap<>();
        for (ApiServer.Place place : ApiServer.PLACES) {
            if (place.cityCode().equals(String.valueOf(wmrId))) {
                for (String line : place.lines) {
                    if (!line.isEmpty()) {
                        lines.computeIfAbsent(line, k -> new ArrayList<>()).add(place);
                    }
                }
            }
        }
        List<BusRoute> plans = new ArrayList<>();
        for (Map.Entry<String, List<ApiServer.Place>> line : lines.entrySet()) {
            BusRoute plan = plan(line.getKey(), line.getValue(), start, end);
            if (plan != null) {
                plans.add(plan);
            }
        }
        plans.sort(Comparator.comparingInt(plan -> plan.travelTime));
        results = plans.subList(0, Math.min(plans.size(), maxResults)).toArray(new BusRoute[0]);
        report(BusQuery.Event.start);
        report(results.length > 0 ? BusQuery.Event.completed : BusQuery.Event.noResult);
    }

    @Implementation
    protected static int nativeGetResultNumber() {
        return results.length;
    }

    @Implementation
    protected static BusRoute[] nativeGetResultAsBusRoute(int start, int number) {
        int from = Math.max(0, Math.min(start, results.length));
        return Arrays.copyOfRange(results, from, Math.max(from, Math.min(results.length, start + number)));
    }

    private static void report(final int event) {
        NaviEngine.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusQuery(event);
                }
            }
        });
    }

    private static BusRoute plan(String line, List<ApiServer.Place> stops, Point start, Point end) {
        int board = nearest(stops, start);
        int alight = nearest(stops, end);
        if (board == alight || NaviEngine.distance(start, point(stops.get(board))) > range
                || NaviEngine.distance(point(stops.get(alight)), end) > range) {
            return null;
        }
        int step = alight > board ? 1 : -1;
        int count = Math.abs(alight - board) + 1;
        String[] ids = new String[count];
        String[] names = new String[count];
        Point[] points = new Point[count];
        double ride = 0;
        for (int k = 0; k < count; k++) {
            ApiServer.Place stop = stops.get(board + k * step);
            ids[k] = String.valueOf(stop.id);
            names[k] = stop.name;
            points[k] = point(stop);
            ride += k == 0 ? 0 : NaviEngine.distance(points[k - 1], points[k]);
        }
        BusWalkSegment walkTo = walk(start, points[0], names[0]);
        BusWalkSegment walkOn = walk(points[count - 1], end, "终点");
        int rideTime = (int) Math.round(ride / BUS_SPEED);
        BusSegment bus = NaviEngine.newObject(BusSegment.class, new Class<?>[]{int.class, String.class, int.class,
                String[].class, String[].class, int[].class}, BusLine.Type.bus, line, rideTime, ids, names, buffer(points));
        double walked = walkTo.distance + walkOn.distance;
        int minutes = (int) Math.max(1, Math.round((walked / WALK_SPEED + rideTime) / 60));
        String detail = walkTo.desc + "，乘" + line + "到" + names[count - 1] + "，" + walkOn.desc;
        return NaviEngine.newObject(BusRoute.class, new Class<?>[]{String.class, String.class, float.class,
                        float.class, boolean.class, int.class, int.class, BusSegmentBase[].class},
                line, detail, FARE, 0f, false, minutes, (int) Math.round(walked + ride),
                new BusSegmentBase[]{walkTo, bus, walkOn});
    }

    private static BusWalkSegment walk(Point from, Point to, String toName) {
        float distance = (float) NaviEngine.distance(from, to);
        return NaviEngine.newObject(BusWalkSegment.class, new Class<?>[]{int.class, float.class, String.class,
                        String.class, int[].class}, BusLine.Type.walk, distance,
                "步行" + Math.round(distance) + "米到" + toName, null, buffer(new Point[]{from, to}));
    }

    private static int nearest(List<ApiServer.Place> stops, Point to) {
        int best = 0;
        for (int i = 1; i < stops.size(); i++) {
            if (NaviEngine.distance(point(stops.get(i)), to) < NaviEngine.distance(point(stops.get(best)), to)) {
                best = i;
            }
        }
        return best;
    }

    /** A place (WGS-84 degrees) in the engine's units, GCJ-02 degrees x 100000. */
    private static Point point(ApiServer.Place place) {
        double[] gcj = CoordinateUtils.wgs84ToGcj02(place.point.longitude(), place.point.latitude());
        return new Point((int) Math.round(gcj[0] * 1e5), (int) Math.round(gcj[1] * 1e5));
    }

    private static int[] buffer(Point[] points) {
        int[] buffer = new int[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            buffer[2 * i] = points[i].x;
            buffer[2 * i + 1] = points[i].y;
        }
        return buffer;
    }
}

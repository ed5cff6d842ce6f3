// Stand-in for the native navigation engine libmapbar_navicore: route plans, straight-line routes, simulation and GPS tracking, reroute, turn announcements.
package com.lantario.engine;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.lantario.navicore.CoordinateUtils;
import com.lantario.navicore.mapdal.PoiFavorite;
import com.lantario.navicore.navi.NaviSession;
import com.lantario.navicore.navi.NaviSessionData;
import com.lantario.navicore.navi.RouteBase;
import com.lantario.navicore.navi.RouteCollection;
import com.lantario.navicore.navi.RouteDescriptionItem;
import com.lantario.navicore.navi.RouterErrorInfo;
import com.lantario.navicore.navi.TmcSections;
import com.obrinor.turf.TurfMeasurement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's state, shared by the shadows of the classes that declare its natives. Points are
 * GCJ-02 degrees x 100000. A route runs straight from each destination of the plan to the next
 * (one segment per leg); events go to the session's handler on the main looper.
 */
public final class NaviEngine {
    /** fixed speed of the estimated time and of the simulated car at speed 1, m/s */
    static final double ROUTE_SPEED = 50 / 3.6;
    static final double FINE_POINT_SPACING = 50;
    static final int TICK_MS = 1000;
    static final int ARRIVAL_RADIUS = 30;
    /** a GPS fix farther than this from the taken route gets a new route */
    static final int REROUTE_DISTANCE = 100;
    /** the next manoeuvre is spoken once the car is this close to it */
    static final int ANNOUNCE_DISTANCE = 300;
    static final String NO_NAME = "无名道路";

    static final Map<Long, List<PoiFavorite>> plans = new ConcurrentHashMap<>();
    static final Map<Long, Boolean> planUseTmc = new ConcurrentHashMap<>();
    static final Map<Long, Integer> planRule = new ConcurrentHashMap<>();
    static final Map<Long, Route> routes = new ConcurrentHashMap<>();
    private static long nextHandle = 1;

    static NaviSession.EventHandler handler;
    static boolean autoTakeRoute;
    static boolean autoReroute;
    static long takenRoute;
    static int travelled;
    static int legsPassed;
    static int announcedSegment;
    static boolean simulating;
    static boolean simulationPaused;
    static float simulationSpeed = 1f;
    static boolean naviPaused;
    static boolean arrived;
    static NaviSessionData naviData;
    static Object ttsHandler;

    private static Handler mainHandler;
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            simulationTick();
        }
    };

    private NaviEngine() {
    }

    static synchronized long newHandle() {
        return nextHandle++;
    }

    static Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    static void post(final int event, final Object data) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onNaviSessionEvent(event, data);
                }
            }
        });
    }

    // ---- routing

    static void startRoute(long plan, int method) {
        List<PoiFavorite> dests = plans.get(plan);
        if (dests == null || dests.size() < 2) {
            post(NaviSession.Event.routeFailed, newObject(RouterErrorInfo.class,
                    new Class<?>[]{int.class, String.class}, RouterErrorInfo.Type.illegalCall, null));
            return;
        }
        for (int i = 0; i < dests.size(); i++) {
            Point p = dests.get(i).pos;
            if (Math.abs(p.x) > 18000000 || Math.abs(p.y) > 9000000) {
                int code = i == 0 ? RouterErrorInfo.Type.SetOriFailed
                        : i == dests.size() - 1 ? RouterErrorInfo.Type.SetDestFailed
                        : RouterErrorInfo.Type.waypointNoData;
                post(NaviSession.Event.routeFailed, newObject(RouterErrorInfo.class,
                        new Class<?>[]{int.class, String.class}, code, "point " + i + " out of range: " + p));
                return;
            }
        }
        boolean useTmc = Boolean.TRUE.equals(planUseTmc.get(plan));
        long handle = newHandle();
        routes.put(handle, new Route(dests, useTmc));
        // With several results asked for, a second route keeps to the grid: each leg east or west
        // first, then north or south.
        long alternative = 0;
        List<PoiFavorite> corners = new ArrayList<>();
        corners.add(dests.get(0));
        for (int i = 1; i < dests.size(); i++) {
            Point a = dests.get(i - 1).pos;
            Point b = dests.get(i).pos;
            if (a.x != b.x && a.y != b.y) {
                corners.add(new PoiFavorite(new Point(b.x, a.y)));
            }
            corners.add(dests.get(i));
        }
        if (method == NaviSession.RouteMethod.multipleResult && corners.size() > dests.size()) {
            alternative = newHandle();
            routes.put(alternative, new Route(corners, useTmc));
        }
        RouteCollection collection = newObject(RouteCollection.class,
                new Class<?>[]{long.class, long.class, long.class, long.class, int.class},
                handle, alternative, 0L, 0L, alternative == 0 ? 1 : 2);
        // While a route is taken, the new one replaces it (autoTakeRoute) and guidance goes on along it.
        if (autoTakeRoute && takenRoute != 0) {
            takeRoute(handle);
        }
        post(NaviSession.Event.routeComplete, collection);
    }

    static void takeRoute(long route) {
        takenRoute = routes.containsKey(route) ? route : 0;
        travelled = 0;
        legsPassed = 0;
        announcedSegment = -1;
        arrived = false;
        naviData = null;
    }

    static void removeRoute() {
        endSimulation();
        takenRoute = 0;
        naviData = null;
    }

    static void cleanup() {
        removeRoute();
        handler = null;
    }

    // ---- simulation

    static void startSimulation() {
        if (takenRoute == 0) {
            return;
        }
        simulating = true;
        simulationPaused = false;
        mainHandler().removeCallbacks(tick);
        mainHandler().postDelayed(tick, TICK_MS);
    }

    static void endSimulation() {
        simulating = false;
        mainHandler().removeCallbacks(tick);
    }

    private static void simulationTick() {
        Route route = routes.get(takenRoute);
        if (!simulating || route == null) {
            return;
        }
        if (!simulationPaused) {
            float speed = (float) (ROUTE_SPEED * simulationSpeed);
            travelled = Math.min(route.length, travelled + Math.round(speed * TICK_MS / 1000f));
            Point pos = route.pointAt(travelled);
            progress(route);
            post(NaviSession.Event.tracking, track(route, pos, route.bearingAt(travelled), speed));
            if (travelled >= route.length) {
                simulating = false;
                arrived = true;
                post(NaviSession.Event.simNaviEnd, null);
                return;
            }
        }
        mainHandler().postDelayed(tick, TICK_MS);
    }

    // ---- GPS

    /**
     * A fix from GPSManager: WGS-84 degrees x 100000, ori counter-clockwise from east, speed m/s.
     */
    static void onGps(int longitude, int latitude, int ori, float speed) {
        Route route = routes.get(takenRoute);
        if (route == null || naviPaused || simulating || arrived) {
            return;
        }
        double[] gcj = CoordinateUtils.wgs84ToGcj02(longitude / 1e5, latitude / 1e5);
        Point fix = new Point((int) Math.round(gcj[0] * 1e5), (int) Math.round(gcj[1] * 1e5));
        int along = route.project(fix);
        if (autoReroute && distance(fix, route.pointAt(along)) > REROUTE_DISTANCE) {
            reroute(route, fix);
            return;
        }
        travelled = along;
        Point pos = route.pointAt(travelled);
        double bearing = 90 - ori;
        progress(route);
        post(NaviSession.Event.tracking, track(route, pos, bearing, speed));
        if (route.length - travelled <= ARRIVAL_RADIUS) {
            arrived = true;
            post(NaviSession.Event.destArrived, null);
        }
    }

    /** Plans from an off-route fix through what is left of the taken route's plan, takes the new route and posts it. */
    private static void reroute(Route route, Point fix) {
        List<PoiFavorite> dests = new ArrayList<>();
        dests.add(new PoiFavorite(fix));
        dests.addAll(route.dests.subList(legsPassed + 1, route.dests.size()));
        long handle = newHandle();
        routes.put(handle, new Route(dests, route.useTmc));
        takeRoute(handle);
        post(NaviSession.Event.rerouteComplete, new RouteBase(handle));
    }

    /** After the car moved: each waypoint passed is posted, the next manoeuvre is spoken once when near. */
    private static void progress(Route route) {
        while (legsPassed < route.segmentEnd.length - 1 && travelled >= route.segmentEnd[legsPassed]) {
            legsPassed++;
            post(NaviSession.Event.wayPointArrived, null);
        }
        int seg = route.segmentIndexByDistance(travelled);
        int toTurn = route.segmentEnd[seg] - travelled;
        if (seg > announcedSegment && toTurn > 0 && toTurn <= ANNOUNCE_DISTANCE) {
            announcedSegment = seg;
            speak("前方" + toTurn + "米" + manoeuvre(route.icons[seg]));
        }
    }

    private static String manoeuvre(int icon) {
        switch (icon) {
            case RouteDescriptionItem.TurnIconID.TurnLeft:
                return "左转";
            case RouteDescriptionItem.TurnIconID.TurnRight:
                return "右转";
            case RouteDescriptionItem.TurnIconID.TurnSlightlyLeft:
                return "向左前方行驶";
            case RouteDescriptionItem.TurnIconID.TurnSlightlyRight:
                return "向右前方行驶";
            case RouteDescriptionItem.TurnIconID.TurnAround:
                return "掉头";
            case RouteDescriptionItem.TurnIconID.Arrival:
                return "到达目的地";
            default:
                return "直行";
        }
    }

    // ---- speaker

    static void speak(String text) {
        if (ttsHandler == null || text == null) {
            return;
        }
        try {
            Method m = ttsHandler.getClass().getMethod("onPlayTTSText", String.class);
            m.setAccessible(true);
            m.invoke(ttsHandler, text);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- data objects

    private static NaviSessionData track(Route route, Point pos, double bearing, float speed) {
        int seg = route.segmentIndexByDistance(travelled);
        int distanceToTurn = route.segmentEnd[seg] - travelled;
        String nextRoad = route.names[Math.min(seg + 1, route.names.length - 1)];
        short carOri = (short) (((Math.round(90 - bearing) % 360) + 360) % 360);
        naviData = newObject(NaviSessionData.class, new Class<?>[]{int.class, int.class, short.class,
                        float.class, int.class, String.class, boolean.class, boolean.class, int.class, int.class,
                        int.class, int.class, int.class, int.class, boolean.class, int.class, int.class,
                        String.class, String.class, int.class, String.class},
                pos.x, pos.y, carOri, speed, 0, route.names[seg], false, false, route.length, travelled,
                route.icons[seg], 0, distanceToTurn, 0, true, route.segmentLength(seg), distanceToTurn,
                nextRoad, distanceToTurn + "米", 0, null);
        return naviData;
    }

    static RouteDescriptionItem descriptionItem(Route route, int index) {
        Point[] points = route.segments.get(index);
        Point end = points[points.length - 1];
        return newObject(RouteDescriptionItem.class, new Class<?>[]{String.class, String.class, int.class,
                        int.class, int.class, int.class, boolean.class, int.class, int.class},
                route.names[index], null, route.segmentLength(index), route.icons[index], end.x, end.y,
                false, index, index);
    }

    static TmcSections tmcBar(Route route, int maxPixelNum) {
        int n = route.segments.size();
        float[] ends = new float[n];
        int[] pixels = new int[n];
        int[] states = new int[n];
        for (int i = 0; i < n; i++) {
            ends[i] = route.length == 0 ? 1f : (float) route.segmentEnd[i] / route.length;
            pixels[i] = Math.round(ends[i] * maxPixelNum);
            states[i] = route.tmcState();
        }
        return newObject(TmcSections.class, new Class<?>[]{float[].class, int[].class, int[].class}, ends, pixels, states);
    }

    static <T> T newObject(Class<T> cls, Class<?>[] types, Object... args) {
        try {
            Constructor<T> c = cls.getDeclaredConstructor(types);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static double distance(Point a, Point b) {
        return TurfMeasurement.distance(com.obrinor.commons.geojson.Point.fromLngLat(a.x / 1e5, a.y / 1e5),
                com.obrinor.commons.geojson.Point.fromLngLat(b.x / 1e5, b.y / 1e5), "meters");
    }

    /** degrees clockwise from north */
    static double bearing(Point a, Point b) {
        double lat1 = Math.toRadians(a.y / 1e5);
        double lat2 = Math.toRadians(b.y / 1e5);
        double dLon = Math.toRadians((b.x - a.x) / 1e5);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * A route through the plan's destinations: per leg one segment of fine points about 50 m apart
     * (at least three), the leg's great-circle length, the turn at its end and the name of the
     * destination it leads to.
     */
    static final class Route {
        final List<PoiFavorite> dests;
        final List<Point[]> segments = new ArrayList<>();
        final int[] segmentEnd;
        final int[] icons;
        final String[] names;
        final int length;
        final int time;
        final boolean useTmc;
        private final List<Point> fine = new ArrayList<>();
        private final List<Double> fineDistance = new ArrayList<>();

        Route(List<PoiFavorite> dests, boolean useTmc) {
            this.dests = new ArrayList<>(dests);
            this.useTmc = useTmc;
            int legs = dests.size() - 1;
            segmentEnd = new int[legs];
            icons = new int[legs];
            names = new String[legs];
            double total = 0;
            for (int i = 0; i < legs; i++) {
                Point a = dests.get(i).pos;
                Point b = dests.get(i + 1).pos;
                double d = distance(a, b);
                int n = Math.max(2, (int) Math.ceil(d / FINE_POINT_SPACING));
                Point[] points = new Point[n + 1];
                for (int k = 0; k <= n; k++) {
                    points[k] = new Point((int) Math.round(a.x + (b.x - a.x) * (double) k / n),
                            (int) Math.round(a.y + (b.y - a.y) * (double) k / n));
                    if (i == 0 || k > 0) {
                        fine.add(points[k]);
                        fineDistance.add(total + d * k / n);
                    }
                }
                segments.add(points);
                total += d;
                segmentEnd[i] = (int) Math.round(total);
                String name = dests.get(i + 1).name;
                names[i] = name == null || name.isEmpty() ? NO_NAME : name;
                if (i == legs - 1) {
                    icons[i] = RouteDescriptionItem.TurnIconID.Arrival;
                } else {
                    icons[i] = turnIcon(bearing(a, b), bearing(b, dests.get(i + 2).pos));
                }
            }
            length = (int) Math.round(total);
            time = (int) Math.round(total / ROUTE_SPEED);
        }

        private static int turnIcon(double in, double out) {
            double delta = ((out - in) % 360 + 540) % 360 - 180;
            double abs = Math.abs(delta);
            if (abs < 20) {
                return RouteDescriptionItem.TurnIconID.GoStraight;
            } else if (abs < 60) {
                return delta > 0 ? RouteDescriptionItem.TurnIconID.TurnSlightlyRight : RouteDescriptionItem.TurnIconID.TurnSlightlyLeft;
            } else if (abs < 150) {
                return delta > 0 ? RouteDescriptionItem.TurnIconID.TurnRight : RouteDescriptionItem.TurnIconID.TurnLeft;
            }
            return RouteDescriptionItem.TurnIconID.TurnAround;
        }

        int segmentLength(int index) {
            return segmentEnd[index] - (index == 0 ? 0 : segmentEnd[index - 1]);
        }

        int segmentIndexByDistance(int distance) {
            for (int i = 0; i < segmentEnd.length; i++) {
                if (distance < segmentEnd[i]) {
                    return i;
                }
            }
            return segmentEnd.length - 1;
        }

        /** no live traffic here: unknown when the plan asked for TMC, none otherwise */
        int tmcState() {
            return useTmc ? TmcSections.State.unknown : TmcSections.State.none;
        }

        private int fineIndexAt(double d) {
            int i = 1;
            while (i < fine.size() - 1 && fineDistance.get(i) < d) {
                i++;
            }
            return i;
        }

        Point pointAt(double d) {
            int i = fineIndexAt(d);
            Point a = fine.get(i - 1);
            Point b = fine.get(i);
            double span = fineDistance.get(i) - fineDistance.get(i - 1);
            double t = span <= 0 ? 1 : Math.max(0, Math.min(1, (d - fineDistance.get(i - 1)) / span));
            return new Point((int) Math.round(a.x + (b.x - a.x) * t), (int) Math.round(a.y + (b.y - a.y) * t));
        }

        double bearingAt(double d) {
            int i = fineIndexAt(d);
            return bearing(fine.get(i - 1), fine.get(i));
        }

        /** the distance along the route of the route point nearest to p */
        int project(Point p) {
            double best = Double.MAX_VALUE;
            double along = 0;
            double cos = Math.cos(Math.toRadians(p.y / 1e5));
            for (int i = 1; i < fine.size(); i++) {
                Point a = fine.get(i - 1);
                Point b = fine.get(i);
                double ax = (a.x - p.x) * cos, ay = a.y - p.y;
                double bx = (b.x - p.x) * cos, by = b.y - p.y;
                double dx = bx - ax, dy = by - ay;
                double len2 = dx * dx + dy * dy;
                double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
                double ex = ax + dx * t, ey = ay + dy * t;
                double d2 = ex * ex + ey * ey;
                if (d2 < best) {
                    best = d2;
                    along = fineDistance.get(i - 1) + (fineDistance.get(i) - fineDistance.get(i - 1)) * t;
                }
            }
            return (int) Math.round(along);
        }
    }
}

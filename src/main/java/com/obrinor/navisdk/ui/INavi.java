/*
 * Contract for the navigation engine that the UI drives. It covers car route calculation with
 * start, end, via points, city and route type; bus route calculation; and listener registration.
 * It also gives access to computed routes, POIs and bounds, and covers engine setup and teardown,
 * start, pause, resume and end of guidance, speech, and the expand-view bitmap. The raw route
 * result is passed around as an untyped Object. getRouteResultResponse supplies it, and
 * getRouteLineString(s) and drawNaviRoute take it back. AegisNaviOverlayManager casts that object
 * to RouteCollection, so an implementation used with it must return that type.
 */
package com.obrinor.navisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.geometry.LatLngBounds;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
import com.obrinor.navisdk.ui.listeners.OnCalculateRouteListener;
import com.obrinor.navisdk.ui.model.GuideBusRoute;
import com.obrinor.navisdk.ui.model.GuideRoute;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.navisdk.ui.model.RouteType;

import java.util.List;

public interface INavi {

    void addCalulateRouteListener(OnCalculateRouteListener onCalculateRouteListener);

    void addNaviListener(OnAegisNaviListener onAegisNaviListener);

    void calculateBusRoute(POI start, POI end);

    void calculateRoute(POI startPoi, POI endPoi, List<POI> pid, String city, RouteType routeType);

    /**
     * Takes the same untyped route result that getRouteResultResponse returns.
     */
    void drawNaviRoute(Object routeResultResponse);

    List<GuideRoute> getRoutes();

    GuideRoute getRouteByIndex(int index);

    GuideRoute getCurRoute();
    List<GuideBusRoute> getGuideBusRoutes();
    GuideBusRoute getGuideBusRoute(int index);
    int getBusRouteCount();

    Location getLastLocation();

    /**
     * The getNavi*Poi methods sit alongside getStartPoi, getEndPoi and getMidPois;
     * AegisNaviOverlayManager places its markers with the latter set.
     */
    POI getNaviEndPoi();

    List<POI> getNaviMidPois();

    POI getNaviStartPoi();


    List<POI> getRemainMidPois();

    LatLngBounds getLatLngBounds();

    POI getEndPoi();

    Point getEndPoint();

    List<POI> getMidPois();

    POI getStartPoi();

    Location getStartPoint();

    Object getRouteResultResponse();

    void initAegisMap(AegisMap aegisMap, MapView mapView);

    void initApkFileNamePath(String engineResRootFileName);

    void initEngine(Context context);

    boolean isSimulateRoute();

    void onDestroy();

    void pauseNavi();

    void removeCalulateRouteListener(OnCalculateRouteListener onCalculateRouteListener);

    void removeNaviListener(OnAegisNaviListener onAegisNaviListener);

    void removeNaviRoute();

    void resumeNavi();

    void play(String strContent);

    /**
     * Overloaded: one form takes a Point and the other takes no argument.
     */
    void reFetchRoute(Point point);

    void reFetchRoute();

    void reboot(Context context);

    void addRoute();

    void setRouteSelect(AegisMap aegisMap, int routeId);

    boolean selectRouteId(int routeId);

    void routeRefresh();

    boolean startNavi(boolean isSimulation);

    void startSpeak();

    void stopSpeak();

    LineString getRouteLineString(Object object);
    /**
     * Plural form of getRouteLineString; AegisNaviOverlayManager passes this list to the map view
     * before it draws each route.
     */
    List<LineString> getRouteLineStrings(Object object);

    /**
     * 获取完整的线段长度
     */
    double  getRouteDistance();

    /**
     * 获取完整的线段用时
     */
    double  getRouteDuation();

    /**
     * Replaces the via-point list that getMidPois returns.
     */
    void setMidPois(List<POI> mids);

    /**
     *
     * @param factor 动画参数
     */
    void setSimulationSpeed(float factor);

    void endNavigation();

    Object getRoute();

    /**
     * 获取扩展视图的Bitmap
     * @return  扩展视图的bitmap对象
     */
    Bitmap getExpandBitmap();

    /**
     * 设置扩展视图的高度
     */
    void setLargeviewHeight(int height);

    /**
     * 设置扩展视图的宽度
     */
    void setLargeviewWidth(int width);
}

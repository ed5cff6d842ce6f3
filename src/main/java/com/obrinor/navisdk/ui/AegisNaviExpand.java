/*
 * Exposes the route and session data held by NavigationLogic to the navigation screens, and draws
 * the navigated route, its start, end and via markers and the manoeuvre arrow. The map given to
 * drawNaviRoute is kept so removeNaviRoute can clear the same map later. getMapRouteArrow returns
 * null until initMapRouteArrow has run. aroundSearch is separate from the engine: it runs a
 * keyword place search around a location.
 */
package com.obrinor.navisdk.ui;

import android.location.Location;

import com.lantario.navicore.NavigationLogic;
import com.obrinor.commons.geojson.Point;
import com.obrinor.mapsdk.Aegis;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviSessionListener;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.service.api.placesearch.PlaceQuery;
import com.obrinor.service.api.search.PoiSearch;

import java.util.List;

/**
 * 导航内部接口（导航界面使用）。Route and session calls go to NavigationLogic, drawing to the one
 * NaviMapView that AegisNavi and AegisNaviOverlayManager share; both exist from the start, because
 * AegisNaviOverlayManager reads them once when it is built.
 */
public class AegisNaviExpand {

    private static class SingletonHolder {
        public static final AegisNaviExpand instance = new AegisNaviExpand();
    }

    public static AegisNaviExpand getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Final and built together with the singleton, so every caller of getNaviMapView works on one
     * object.
     */
    private final NaviMapView naviMapView = new NaviMapView();
    /**
     * Null until initMapRouteArrow; each call to it replaces the arrow with a new one bound to the
     * given map.
     */
    private MapRouteArrow mapRouteArrow;
    /**
     * The navigation map, remembered for removeNaviRoute, which gets none.
     */
    private AegisMap naviMap;

    /**
     * 沿途搜索的半径（米）
     */
    private static final int AROUND_SEARCH_RADIUS = 5000;

    private AegisNaviExpand() {
    }

    private static NavigationLogic navi() {
        return NavigationLogic.getInstance();
    }

    public INavi getNavi() {
        // The engine is handed out as INavi, so callers see only that interface.
        return navi();
    }

    public NaviMapView getNaviMapView() {
        return naviMapView;
    }

    public void setAegisNaviSessionListener(OnAegisNaviSessionListener listener) {
        navi().setAegisNaviSessionListener(listener);
    }

    public Object getRoute() {
        return navi().getRoute();
    }

    public List<POI> getMidPois() {
        return navi().getMidPois();
    }

    public void setMidPois(List<POI> mids) {
        navi().setMidPois(mids);
    }

    public List<POI> getNaviMidPois() {
        return navi().getNaviMidPois();
    }

    public POI getNaviStartPois() {
        return navi().getNaviStartPoi();
    }

    public POI getNaviEndPois() {
        return navi().getNaviEndPoi();
    }

    public Point getEndPoint() {
        return navi().getEndPoint();
    }

    public Location getStartLocation() {
        return navi().getStartPoint();
    }

    public double getNaviRouteDistance() {
        return navi().getRouteDistance();
    }

    public double getNaviRouteDuation() {
        return navi().getRouteDuation();
    }

    /**
     * 按保存的路线偏好重新算路
     */
    public void reFetchRoute() {
        navi().reFetchRoute();
    }

    /**
     * 以该点为途经点重新算路
     */
    public void reFetchRoute(Point waypoint) {
        navi().reFetchRoute(waypoint);
    }

    public void initMapRouteArrow(AegisMap aegisMap) {
        mapRouteArrow = new MapRouteArrow(aegisMap);
    }

    public MapRouteArrow getMapRouteArrow() {
        return mapRouteArrow;
    }

    /**
     * Draws the route being navigated (the engine's current route, with traffic colours); a route
     * drawn before, e.g. ahead of a re-plan, is taken off first.
     */
    public void drawNaviRoute(AegisMap aegisMap, Object route) {
        // Saved before drawing; removeNaviRoute uses this map, and before any draw it is null.
        naviMap = aegisMap;
        naviMapView.removeNaviRoute(aegisMap);
        naviMapView.drawTmcRoute(aegisMap);
    }

    public void removeNaviRoute() {
        naviMapView.removeNaviRoute(naviMap);
        // The arrow is only hidden, not removed; the null check covers the case where
        // initMapRouteArrow never ran.
        if (mapRouteArrow != null) {
            mapRouteArrow.hideArrow();
        }
    }

    public void updateNavigationViewMark(AegisMap aegisMap, POI start, POI end, List<POI> mids) {
        naviMapView.updateNavigaitonViewMark(aegisMap, start, end, mids);
    }

    public void updateNavigationViewMidMark(AegisMap aegisMap, List<POI> mids) {
        naviMapView.updateNavigaitonViewMidMark(aegisMap, mids);
    }

    /**
     * 沿途搜索：关键字搜索车辆附近的地点，结果在主线程回调
     */
    public void aroundSearch(Location location, String keyword, PoiSearch.OnPoiSearchListener listener) {
        // The keyword is always set; location and radius only when a location is given, so a null
        // location searches by keyword alone.
        PlaceQuery query = new PlaceQuery();
        query.setQuery(keyword);
        if (location != null) {
            // Point.fromLngLat takes longitude first, the reverse of Location's latitude/longitude
            // order.
            query.setLocation(Point.fromLngLat(location.getLongitude(), location.getLatitude()));
            query.setRadius(AROUND_SEARCH_RADIUS);
        }
        // A fresh PoiSearch per call, so each search keeps its own listener and earlier searches
        // are not redirected.
        PoiSearch poiSearch = new PoiSearch(Aegis.getApplicationContext());
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.searchPoiAsyn(query);
    }
}

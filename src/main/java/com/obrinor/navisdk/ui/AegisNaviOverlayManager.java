/*
 * Singleton that draws routes and their markers on an AegisMap. It takes route data from the
 * navigation engine (INavi) and hands it to the navi map view. The constructor reads both the
 * engine and the map view from AegisNaviExpand once, on the first getInstance call, and never
 * reads them again. If either is null at that moment, the null guards turn the related methods
 * into no-ops for the life of the process. Car routes come from the engine's route response, bus
 * routes from AegisNavi by index, and the expand-view calls are passed straight to the engine.
 */
package com.obrinor.navisdk.ui;

import android.graphics.Bitmap;

import com.obrinor.commons.geojson.LineString;
import com.obrinor.mapsdk.log.Timber;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.navisdk.ui.model.GuideBusRoute;
import com.obrinor.navisdk.ui.model.GuideBusSegmentBase;
import com.obrinor.navisdk.ui.model.POI;
import com.lantario.navicore.navi.RouteBase;
import com.lantario.navicore.navi.RouteCollection;

import java.util.List;

/**
 * 负责路线的显示、清除，以及对应Marker的添加、清除控制
 */
public class AegisNaviOverlayManager {

    /**
     * 单例模式
     */
    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the instance is built lazily
         * and only once, and class initialisation makes that construction thread-safe.
         */
        public static final AegisNaviOverlayManager instance = new AegisNaviOverlayManager();
    }

    public static AegisNaviOverlayManager getInstance() {
        return SingletonHolder.instance;
    }

    private INavi mINavi = null;
    private NaviMapView mNaiMapView = null;

    private AegisNaviOverlayManager() {

        // These are the only assignments to the two fields, so a later change in AegisNaviExpand
        // is not picked up here.
        mINavi = AegisNaviExpand.getInstance().getNavi();
        mNaiMapView = AegisNaviExpand.getInstance().getNaviMapView();
    }

    public void addRoutesToMap(AegisMap aegisMap) {

        if (mINavi == null || mNaiMapView == null) {
            return;
        }

        // The response is expected to be a RouteCollection; the cast below throws
        // ClassCastException for any other non-null type.
        Object o = mINavi.getRouteResultResponse();
        if (o == null) {
            return;
        }

        //路线集合
        RouteCollection routeCollection = (RouteCollection) o;

        //所有路线
        RouteBase[] routes = routeCollection.routes;

        //路线线数据
        List<LineString> lineStrings = mINavi.getRouteLineStrings(o);

        // Routes already on the map are cleared before the new line strings are set and each route
        // is drawn, so old routes are not left under the new ones; index 0 is then selected.
        mNaiMapView.removeAllRoute(aegisMap);
        mNaiMapView.setLineStrings(lineStrings);

        //绘制路线
        for (RouteBase route : routes) {
            mNaiMapView.drawRouteItem(aegisMap, route);
        }

        //选择第一条路线
        mNaiMapView.setRouteSelect(aegisMap, 0);
    }

    /**
     * 添加公交路线
     */
    public void addBusRouteToMap(AegisMap aegisMap, int selectIndex) {

        if (mNaiMapView == null) {
            return;
        }

        // The returned route is used without a null check; the segments guard only covers a null
        // or empty segment list.
        GuideBusRoute route = AegisNavi.getInstance().getGuideBusRoute(selectIndex);
        List<GuideBusSegmentBase> segmentBases = route.segments;
        if (segmentBases == null || segmentBases.size() == 0) {
            return;
        }

        // Clearing happens only after the segments check, so an empty bus result leaves the
        // previous routes on the map.
        mNaiMapView.removeAllRoute(aegisMap);
        mNaiMapView.drawBusRouteBySegment(aegisMap, segmentBases);
    }

    /**
     * 清除所有路线
     */
    public void removeRouteOnMap(AegisMap aegisMap) {

        // The log line runs before the guard, so it is written even when nothing is removed.
        Timber.d("removeRoute()");

        if (mNaiMapView == null || aegisMap == null) {
            return;
        }
        mNaiMapView.removeAllRoute(aegisMap);
    }

    /**
     * 添加路线对应Marker
     *
     * @param aegisMap
     */
    public void addRouteMarkerToMap(AegisMap aegisMap) {

        if (mNaiMapView == null || aegisMap == null || mINavi == null) {
            return;
        }
        //路线起点
        POI start = mINavi.getStartPoi();
        //路线终点
        POI end = mINavi.getEndPoi();
        //路线途经点
        List<POI> mids = mINavi.getMidPois();

        // Start, end and via-point POIs are passed through unchanged, nulls included.
        mNaiMapView.addMarker(aegisMap, start, end, mids);
    }

    /**
     * 清除路线对应Marker
     *
     * @param aegisMap
     */
    public void removeMarkerOnMap(AegisMap aegisMap) {

        if (mNaiMapView == null || aegisMap == null) {
            return;
        }

        mNaiMapView.removeAllMarker(aegisMap);
    }

    /**
     * Returns null when no engine was captured at construction.
     */
    public Bitmap getExpandBitmap() {
        if (mINavi != null) {
            return mINavi.getExpandBitmap();
        }

        return null;
    }

    public void setExpandViewWidth(int w) {
        if (mINavi != null) {
            mINavi.setLargeviewWidth(w);
        }
    }

    public void setExpandViewHeight(int h) {
        if (mINavi != null) {
            mINavi.setLargeviewHeight(h);
        }
    }
}

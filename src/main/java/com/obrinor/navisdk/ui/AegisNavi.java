/*
 * Gives the public navigation calls in one place: listener registration, car route calculation,
 * route choice, starting and ending guidance, simulation and voice prompts. No fields are kept
 * here, so every call goes through navi() or naviMapView() at the moment it runs.
 */
package com.obrinor.navisdk.ui;

import android.content.Context;

import com.lantario.navicore.NavigationLogic;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
import com.obrinor.navisdk.ui.listeners.OnCalculateRouteListener;
import com.obrinor.navisdk.ui.listeners.OnRouteSelectionListener;
import com.obrinor.navisdk.ui.model.GuideBusRoute;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.navisdk.ui.model.RouteType;

import java.util.List;

/**
 * 导航对外接口。Hands each call to NavigationLogic (fetched per call, because its onDestroy drops
 * the instance) and, for what is drawn on the map, to the NaviMapView shared with AegisNaviExpand.
 */
public class AegisNavi {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once even with several threads.
     */
    private static class SingletonHolder {
        public static final AegisNavi instance = new AegisNavi();
    }

    public static AegisNavi getInstance() {
        return SingletonHolder.instance;
    }

    private AegisNavi() {
    }

    private static NavigationLogic navi() {
        return NavigationLogic.getInstance();
    }

    /**
     * Always the same NaviMapView object, since AegisNaviExpand keeps it in a final field.
     */
    private static NaviMapView naviMapView() {
        return AegisNaviExpand.getInstance().getNaviMapView();
    }

    public void initNavi(Context context) {
        navi().initEngine(context);
    }

    public void addAegisNaviListener(OnAegisNaviListener listener) {
        navi().addNaviListener(listener);
    }

    public void removeAegisNaviListener(OnAegisNaviListener listener) {
        navi().removeNaviListener(listener);
    }

    public void addCalculateRouteListener(OnCalculateRouteListener listener) {
        navi().addCalulateRouteListener(listener);
    }

    public void removeCalculateRouteListener(OnCalculateRouteListener listener) {
        navi().removeCalulateRouteListener(listener);
    }

    /**
     * 驾车算路；strategy 为路线偏好，如 "1|0|0|1"，null 用默认规则
     */
    public void calculateDriveRoute(POI start, POI end, List<POI> mids, String strategy) {
        // The route type is fixed to CAR here; start, end, mids and strategy go to the engine
        // unchanged.
        navi().calculateRoute(start, end, mids, strategy, RouteType.CAR);
    }

    public void addRouteSelectListener(AegisMap aegisMap, OnRouteSelectionListener listener) {
        naviMapView().setOnRouteSelectionChangeListener(aegisMap, listener);
    }

    /**
     * The listener argument is not read: the map's listener is set to null, so whichever listener
     * is set at that moment is cleared.
     */
    public void removeRouteSelectListener(AegisMap aegisMap, OnRouteSelectionListener listener) {
        naviMapView().setOnRouteSelectionChangeListener(aegisMap, null);
    }

    /**
     * The engine takes route index for navigation, the map restyles it as the chosen one.
     */
    public void setRouteSelect(AegisMap aegisMap, int index) {
        navi().selectRouteId(index);
        naviMapView().setRouteSelect(aegisMap, index);
    }

    public boolean startNavi(boolean isSimulation) {
        // The engine's own answer is returned as is.
        return navi().startNavi(isSimulation);
    }

    public void endNavigation() {
        navi().endNavigation();
    }

    public boolean isSimulateNavi() {
        // Reads the engine's public field directly, so the value is whatever the current engine
        // instance holds when this is called.
        return navi().isSimulateNavi;
    }

    /**
     * The factor goes to the engine unchanged; no range is enforced here.
     */
    public void setSimulationSpeed(float factor) {
        navi().setSimulationSpeed(factor);
    }

    public void startSpeak() {
        navi().startSpeak();
    }

    public void stopSpeak() {
        navi().stopSpeak();
    }

    public void play(String text) {
        // The text is handed to the engine for speaking as given.
        navi().play(text);
    }

    public void routeRefresh() {
        navi().routeRefresh();
    }

    public GuideBusRoute getGuideBusRoute(int index) {
        // The index is passed straight to the engine; no bounds check happens here.
        return navi().getGuideBusRoute(index);
    }
}

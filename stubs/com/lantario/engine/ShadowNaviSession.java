// Stand-in for the natives of NaviSession in libmapbar_navicore (route requests, taking a route, simulation, navigation pause).
package com.lantario.engine;

import com.lantario.navicore.navi.NaviSession;
import com.lantario.navicore.navi.NaviSessionData;
import com.lantario.navicore.navi.RouteBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NaviSession.class)
public class ShadowNaviSession {

    @Implementation
    protected static void nativeInit(NaviSession.EventHandler handler, int modules, boolean autoTakeRoute,
                                     boolean autoReroute, boolean autoRemoveRoute, boolean allowManualStartMode,
                                     boolean allowTunnelGPSPredicting, boolean allowOBDGPSPredicting,
                                     int expandViewWidth, int expandViewHeight, int expandViewTrivialFontSize,
                                     int expandViewLargeFontSize, int expandViewDigitFontSize, boolean voiceFeedback,
                                     boolean debugGPSMode, boolean enableEtaLog, boolean needNavInfoId,
                                     boolean enableOnlineJunctionView) {
        NaviEngine.handler = handler;
        NaviEngine.autoTakeRoute = autoTakeRoute;
        NaviEngine.autoReroute = autoReroute;
    }

    @Implementation
    protected static void nativeCleanup() {
        NaviEngine.cleanup();
    }

    @Implementation
    protected static void nativeStartRoute(long plan, int method) {
        NaviEngine.startRoute(plan, method);
    }

    @Implementation
    protected static void nativeTakeRoute(long routeBase) {
        NaviEngine.takeRoute(routeBase);
    }

    @Implementation
    protected static void nativeRemoveRoute() {
        NaviEngine.removeRoute();
    }

    @Implementation
    protected static RouteBase nativeGetRoute() {
        return new RouteBase(NaviEngine.takenRoute);
    }

    @Implementation
    protected static NaviSessionData nativeGetNaviData() {
        return NaviEngine.naviData;
    }

    @Implementation
    protected static void nativeStartSimulation() {
        NaviEngine.startSimulation();
    }

    @Implementation
    protected static void nativeEndSimulation() {
        NaviEngine.endSimulation();
    }

    @Implementation
    protected static void nativeSetSimulationSpeed(float speed) {
        NaviEngine.simulationSpeed = speed;
    }

    @Implementation
    protected static void nativePauseSimulation() {
        NaviEngine.simulationPaused = true;
    }

    @Implementation
    protected static void nativeResumeSimulation() {
        NaviEngine.simulationPaused = false;
    }

    @Implementation
    protected static boolean nativeIsSimulationPaused() {
        return NaviEngine.simulationPaused;
    }

    @Implementation
    protected static void nativePauseNavi() {
        NaviEngine.naviPaused = true;
    }

    @Implementation
    protected static void nativeResumeNavi() {
        NaviEngine.naviPaused = false;
    }

    @Implementation
    protected static boolean nativeIsNaviPaused() {
        return NaviEngine.naviPaused;
    }
}

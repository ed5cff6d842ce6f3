/*
 * Wraps a native navigation engine behind one process-wide object. init checks that NativeEnv is
 * ready, picks a port and starts GpsTracker, starts WorldManager if needed, then hands the event
 * handler and NaviSessionParams to nativeInit; cleanup undoes these steps in roughly reverse
 * order. A static mInited flag gates every session method except getInstance and isInited: before
 * init or after cleanup they log an error and return a fallback value without reaching native
 * code. Most methods call NativeEnv.enforceMainThread and forward one call to a native method,
 * GpsTracker, GpsDebugger or TTSManager. takeRoute, removeRoute, startSimulation, endSimulation
 * and both segment grabs also hold NativeEnv.SyncObject, and location and satellite updates go to
 * GpsTracker unless debug GPS mode created a GpsDebugger.
 */
package com.lantario.navicore.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import com.lantario.navicore.mapdal.GpsTracker;
import com.lantario.navicore.mapdal.InitializationException;
import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.MapbarGpsSatellite;
import com.lantario.navicore.mapdal.NativeEnv;
import com.lantario.navicore.mapdal.SelectPort;
import com.lantario.navicore.mapdal.TTSManager;
import com.lantario.navicore.mapdal.TTSRoleDescription;
import com.lantario.navicore.mapdal.WorldManager;

import java.util.ArrayList;

/**
 * Singleton facade whose session state lives on the native side; the Java side keeps only the
 * static init flag and the optional GPS debugger.
 */
public class NaviSession {

    private static final String TAG = "[NaviSession]";

    /**
     * Set by init after GpsTracker and WorldManager are set up but before nativeInit runs, and
     * cleared first thing in cleanup. Every guarded method reads it, so once cleanup starts,
     * concurrent guarded calls return their fallback values.
     */
    private static boolean mInited = false;
    private static TTSManager mTTSManager = null;

    /**
     * Non-null only between an init whose params had debugGPSMode set and the next cleanup. While
     * it exists, live location and satellite callbacks are dropped, and the GPSDebugger methods
     * act on it instead of doing nothing.
     */
    private static GpsDebugger mGpsDebugger = null;

    private Object object = new Object();

    /**
     * Private so the holder's field is the only instance.
     */
    private NaviSession() {
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily and concurrent first callers all see the same object.
     */
    private static class SingletonHolder {
        public final static NaviSession instance = new NaviSession();

    }

    public static NaviSession getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Callback handed to the native engine through init; the integer codes named in Event are the
     * ones defined for it here.
     */
    public interface EventHandler {
        public void onNaviSessionEvent(int event, Object arg);
    }

    /**
     * Event codes, readable as NaviSession.Event.x without an instance because the fields are
     * static constants even though the class itself is an inner class.
     */
    public class Event {
        public final static int routeStarted = 1;

        public final static int rerouteStarted = 2;

        public final static int routeComplete = 3;

        public final static int rerouteComplete = 4;

        public final static int routeFailed = 5;

        public final static int rerouteFailed = 6;

        public final static int destArrived = 7; // 到达某个目的地
        public final static int tracking = 8; // 收到路线跟踪
        /**
         * Its value 57 breaks the run of codes 1 to 37, so code that maps events must not assume
         * the codes are contiguous.
         */
        public final static int smoothTracking = 57; // 收到平滑路线跟踪
        public final static int routing = 9; // 收到路径规划

        public final static int routeCancelled = 10; // 规划路径被取消

        public final static int rerouteCancelled = 11; // 重规划被取消

        public final static int manualStartStateBegin = 12; // 进入手动导航开始状态

        public final static int manualStartStateEnd = 13; // 手动导航开始状态结束

        public final static int newRouteTaken = 14; // 加载新的路径

        public final static int needsReroute = 15; // 已经偏离路径，需要重新规划

        public final static int simNaviBegin = 16; // 模拟导航开始

        public final static int simNaviEnd = 17; // 模拟导航结束

        public final static int cameraAuthFailed = 18; // 电子眼权限验证失败

        public final static int wayPointArrived = 19; // 到达某个途经点

        public final static int naviBegin = 20; // 导航开始

        public final static int soundBegin = 21; // 导航播报开始

        public final static int soundEnd = 22; // 导航播报结束

        public final static int newTmcRoute = 23; // 重新规划了新的路线

        public final static int unused = 24;

        public final static int routeRemoved = 25; // 删除了当前的选路结果

        public final static int tmcReportError = 26; // 路况反馈出错

        public final static int newArrow = 27; // 应该渲染新的方向箭头

        public final static int deleteArrow = 28; // 应该删除方向箭头

        public final static int tmcReportItemsDetected = 29; // 出现了路况反馈提交候选项

        public final static int tmcReportItemReported = 30; // 已经提交了一次路况反馈

        public final static int newNaviLaneCollection = 31; // 需要渲染车道信息

        public final static int deleteNaviLaneCollection = 32; // 删除车道信息

        public final static int routeTmcUpdated = 33; // 路径tmc路况信息已更新

        public final static int offlineRouteFaildInAutoMode = 34; // 自动选路模式下离线选路失败

        /**
         * 展示ExpandView事件。
         */
        public final static int expandViewShow = 35;
        /**
         * 刷新展示ExpandView事件。
         */
        public final static int expandViewRefresh = 36;
        /**
         * 隐藏ExpandView事件。
         */
        public final static int expandViewHide = 37;
    }

    public class TmcReportError {
        public final static int none = 0;
        public final static int netFailed = 1;

    }

    /**
     * Values for setNaviStartVoiceMode; getNaviStartVoiceMode reports brief when the session is
     * not initialized.
     */
    public class NaviStartVoiceMode {
        public final static int detailed = 0;

        public final static int brief = 1;

    }

    /**
     * Values for the method argument of startRoute, which passes it unchanged to nativeStartRoute.
     */
    public class RouteMethod {
        /**
         * 不使用选路规则，只保留一条路径结果
         */
        public final static int single = 0;
        /**
         * 使用选路规则，只保留一条路径结果
         */
        public final static int multipleRule = 1;
        /**
         * 使用选路规则，保留多条路径结果
         */
        public final static int multipleResult = 2;

    }

    public class TrafficDirection {
        public final static int rightHand = 0;
        public final static int leftHand = 1;
    }

    /**
     * Bit flags, each a distinct power of two from 1 to 512, so they can be OR-ed together for
     * params.modules. all is 1023, which is 2^10 - 1 and sets all ten bits, including the one
     * named unused. For example, cameraWarning | laneDetector = 1 | 512 = 513.
     */
    public class Module {
        public final static int cameraWarning = 1;
        public final static int expandView = 2;
        public final static int arrowRenderer = 4;
        public final static int highwayGuide = 8;
        public final static int speedLimitWarning = 16;
        public final static int adminSpeaker = 32;
        public final static int tmcReport = 64;
        public final static int tmcCollector = 128;
        public final static int unused = 256;
        public final static int laneDetector = 512;
        public final static int all = 1023;
    }

    /**
     * Values returned by getCameraDataState; none is also its fallback when the session is not
     * initialized.
     */
    public class CameraDataState {
        public final static int none = 0;
        public final static int vip = 1;
        public final static int normal = 2;
    }

    /**
     * Bit flags for requestTmcUpdate. all is 5, which is 1 | 4 and covers routeUpdateColors and
     * checkReroute only. report (2) is not part of it, so asking for all three takes all | report
     * = 7.
     */
    public class TmcRequest {
        public final static int routeUpdateColors = (1 << 0);
        public final static int report = (1 << 1);
        public final static int checkReroute = (1 << 2);
        public final static int all = 5;
    }

    /**
     * Values for setAvoidUTurnMode, forwarded unchanged to the native engine.
     */
    public class AvoidUTurnMode {
        public final static int disable = 0;
        public final static int auto = 1;
        public final static int always = 2;
    }

    /**
     * Bit flags that can be combined, for example highway | toll = 3. max is -1, which in two's
     * complement has every bit set, so it covers any flag.
     */
    public class AvoidRoadType {
        public final static int none = 0;
        public final static int highway = (1 << 0);
        public final static int toll = (1 << 1);
        public final static int sailingRoute = (1 << 2);
        public final static int max = -1;
    }

    /**
     * Values for setGuidanceMode, forwarded unchanged to the native engine.
     */
    public class GuidanceMode {
        public final static int concise = 0;
        public final static int standard = 1;
        public final static int safe = 2;
    }

    /**
     * Empty interface used only as the parameter type of nativeSetOnlineRouteCallback.
     */
    public interface OnlineRouteCallback {
    }

    /**
     * Must follow NativeEnv initialization and must run on the main thread; it throws
     * InitializationException otherwise. A second call while initialized logs and returns, so the
     * handler and params of the later call are ignored. context must supply the location system
     * service, and params must be non-null because its fields are read directly.
     */
    public void init(Context context, EventHandler handler, NaviSessionParams params) throws Exception {
        // The port is chosen between the bounds 9898 and 9898 + 122 = 10020 before any other
        // check. Its only use is the GpsTracker.init call below.
        int port = SelectPort.selectPortInThread(9898, 9898 + 122);
        if (!NativeEnv.isInited()) {
            throw new InitializationException(
                    "NativeEnv is not initialized, so that NaviSession cann't be initialized!");
        }

        // Leaves the first session's handler, params and GPS debugger untouched.
        if (mInited) {
            Logger.e(TAG, "Has been initialized somewhere!");
            return;
        }
        NativeEnv.enforceMainThread();
        // mGpsDebugger is static, but cleanup nulls it, so a fresh init starts without one unless
        // debug mode is requested again.
        if (params.debugGPSMode) {
            mGpsDebugger = new GpsDebugger();
        }
        boolean useNaviCoreGPS = params.useNaviCoreGPS;
        // A debugger forces useNaviCoreGPS to true whatever params requested, so debug mode always
        // goes through the engine's own GPS path.
        if (mGpsDebugger != null)
            useNaviCoreGPS = true;
        // The cast assumes getSystemService returns a LocationManager for LOCATION_SERVICE, which
        // the Android platform provides.
        GpsTracker.getInstance().init((LocationManager) context.getSystemService(Context.LOCATION_SERVICE), useNaviCoreGPS, params.debugGPSMode, port);
        // WorldManager may already have been started elsewhere, so it is only initialized here
        // when needed. cleanup shuts it down whenever it reports initialized, whoever started it.
        if (!WorldManager.getInstance().isInited()) {
            WorldManager.getInstance().init();
        }
        // The flag is raised before nativeInit. Calls that nativeInit makes back into this object
        // therefore pass the init guard.
        mInited = true;

        // The arguments are positional and must stay in the order of the nativeInit declaration;
        // several font-size parameters carry different names there.
        nativeInit(handler, params.modules, params.autoTakeRoute, params.autoReroute, params.autoRemoveRoute,
                params.allowManualStartMode, params.allowTunnelGpsPredicting, params.allowObdGpsPredicting, params.expandViewWidth,
                params.expandViewHeight, params.expandViewSmallFontSize, params.expandViewBigFontSize, params.expandViewSuperDigitFont, params.voiceFeedback,
                params.debugGPSMode, params.enableEtaLog, params.needNavInfoId, params.enableOnlineJunctionView);
    }

    /**
     * Undoes init: the flag drops first so that guarded calls stop reaching native code, then the
     * native engine, WorldManager, the GPS debugger and finally GpsTracker are shut down. Calling
     * it when not initialized only logs.
     */
    public void cleanup() {
        if (!mInited) {
            Logger.e(TAG, "[cleanup] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        mInited = false;
        nativeCleanup();
        if (WorldManager.getInstance().isInited()) {
            WorldManager.getInstance().cleanup();
        }

        if (mGpsDebugger != null) {
            mGpsDebugger.stop();
            mGpsDebugger = null;
        }

        GpsTracker.getInstance().cleanup();
    }

    /**
     * Not guarded and not bound to the main thread; it only reads the static flag.
     */
    public boolean isInited() {
        return mInited;
    }

    public void enableModule(int module, boolean enabled) {
        // module takes Module flag values and enabled switches them on or off in the native
        // engine.
        if (!mInited) {
            Logger.e(TAG, "[enableModule] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[enableModule] -> module = " + module + ", enable = " + enabled);
        nativeEnableModule(module, enabled);
    }

    public boolean isModuleEnabled(int module) {
        if (!mInited) {
            Logger.e(TAG, "[isModuleEnabled] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsModuleEnabled(module);
        Logger.d(4, TAG, "[isModuleEnabled] -> module = " + module + ", enable = " + ret);
        return ret;
    }

    public void setDataPreference(int value) {
        if (!mInited) {
            Logger.e(TAG, "[setDataPreference] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setDataPreference] -> dataPreference = " + value);
        nativeSetDataPreference(value);
    }

    public int getDataPreference() {
        // Returns 2 when the session is not initialized; otherwise the value comes from
        // nativeGetDataPreference.
        if (!mInited) {
            Logger.e(TAG, "[getDataPreference] -> Uninitialized!");
            return 2;
        }
        NativeEnv.enforceMainThread();
        int dataPreference = nativeGetDataPreference();
        Logger.d(4, TAG, "[getDataPreference] -> dataPreference = " + dataPreference);
        return dataPreference;
    }

    public void startRoute(RoutePlan routePlan, int method) {
        // Starts route planning for routePlan, which must be non-null, using a RouteMethod value.
        // The plan's native handle, not the Java object, is what crosses to native code.
        if (!mInited) {
            Logger.e(TAG, "[startRoute] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(TAG, "[startRoute] method = " + method + ", rule = " + routePlan.getRule() + ", useTmc = " + routePlan.getUseTmc() + ", startOrientation = " + routePlan.getOrigionOrientation());
        int count = routePlan.getDestinationNum();
        // Logging only; a plan with zero destinations skips the loop and is still passed on.
        for (int i = 0; i < count; ++i) {
            Logger.d(TAG, "[startRoute] destination " + i + ": " + routePlan.getDestination(i).toString());
        }
        nativeStartRoute(routePlan.getRoutePlan(), method);
    }

    public void cancelRouting() {
        if (!mInited) {
            Logger.e(TAG, "[cancelRouting] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[cancelRouteing]");
        nativeCancelRouting();
    }

    public RouteBase getRoute() {
        // Returns the current route, or null when the session is not initialized or the engine
        // holds no route.
        if (!mInited) {
            Logger.e(TAG, "[getRoute] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();

        RouteBase route = nativeGetRoute();
        // The native side returns a wrapper whose handle is 0 when there is no route; that case is
        // turned into null so callers need only a null check.
        if (route.getRouteBase() == 0) {
            Logger.e(TAG, "[getRoute] -> routebase is null");
            return null;
        }

        Logger.d(4, TAG, "[getRoute]");
        return route;
    }

    public RoutePlan getPlan() {
        if (!mInited) {
            Logger.e(TAG, "[getPlan] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[getPlan]");
        return nativeGetPlan();
    }

    public void takeRoute(RouteBase routeBase) {
        // Makes routeBase the route being followed; routeBase must be non-null because its handle
        // is read.
        if (!mInited) {
            Logger.e(TAG, "[takeRoute] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[takeRoute]");
        // Holds NativeEnv.SyncObject so that no other code synchronizing on that object runs
        // alongside the route switch.
        synchronized (NativeEnv.SyncObject) {
            nativeTakeRoute(routeBase.getRouteBase());
        }
    }

    public void takeRouteQuietly(RouteBase routeBase) {
        // Passes the route's native handle like takeRoute but calls a separate native entry, and
        // does so without taking NativeEnv.SyncObject.
        if (!mInited) {
            Logger.e(TAG, "[takeRouteQuietly] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[takeRouteQuietly]");
        nativeTakeRouteQuietly(routeBase.getRouteBase());
    }

    public void removeRoute() {
        if (!mInited) {
            Logger.e(TAG, "[removeRoute] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[removeRoute]");
        // Holds the same lock as takeRoute while the native route is dropped.
        synchronized (NativeEnv.SyncObject) {
            nativeRemoveRoute();
        }
    }

    public boolean isRouting() {
        if (!mInited) {
            Logger.e(TAG, "[isRouting] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsRouting();
        Logger.d(4, TAG, "[isRouting] -> " + ret);
        return ret;
    }

    public int getStepCounter() {
        if (!mInited) {
            Logger.e(TAG, "[getStepCounter] -> Uninitialized!");
            return 0;
        }
        NativeEnv.enforceMainThread();
        int ret = nativeGetStepCounter();
        Logger.d(4, TAG, "[getStepCounter] -> current step = " + ret);
        return ret;
    }

    public boolean canResumeNavigation() {
        // Passes plan handle 0, exactly as canResumeNavigation(null) does.
        if (!mInited) {
            Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeCanResumeNavigation(0);
        Logger.d(4, TAG, "[canResumeNavigation] -> canResume = " + ret);
        return ret;
    }

    public boolean canResumeNavigation(RoutePlan routePlan) {
        // A null plan maps to handle 0, giving the same result as the no-argument overload;
        // otherwise the plan's native handle is checked. The initial true is overwritten on both
        // branches.
        if (!mInited) {
            Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = true;
        if (routePlan == null) {
            ret = nativeCanResumeNavigation(0);
        } else {
            ret = nativeCanResumeNavigation(routePlan.getRoutePlan());
        }
        Logger.d(4, TAG, "[canResumeNavigation] -> canResume = " + ret);
        return ret;
    }

    public void resumeNavigation() {
        // Forwards to the native engine with no argument; it does not check canResumeNavigation
        // first.
        if (!mInited) {
            Logger.e(TAG, "[resumeNavigation] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[resumeNavigation]");
        nativeResumeNavigation();
    }

    // params -- setting

    public void setReroutePreferExisting(boolean prefer) {
        // Forwards the reroute preference flag to the native engine.
        if (!mInited) {
            Logger.e(TAG, "[setReroutePreferExisting] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setReroutePreferExisting] -> prefer = " + prefer);
        nativeSetReroutePreferExisting(prefer);
    }

    /**
     * mode takes AvoidUTurnMode values.
     */
    public void setAvoidUTurnMode(int mode) {
        if (!mInited) {
            Logger.e(TAG, "[setAvoidUTurnMode] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setAvoidUTurnMode] -> mode = " + mode);
        nativeSetAvoidUTurnMode(mode);
    }

    // working status

    public String getErrorStr() {
        // Returns the native engine's error text, or null when the session is not initialized.
        if (!mInited) {
            Logger.e(TAG, "[getErrorStr] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        String ret = nativeGetErrorStr();
        Logger.d(4, TAG, "[getErrorStr] -> errStr = " + ret);
        return ret;
    }

    /**
     * Asks the native engine whether it has a position fix; false before init.
     */
    public boolean isPositionFixed() {
        if (!mInited) {
            Logger.e(TAG, "[isPositionFixed] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsPositionFixed();
        Logger.d(4, TAG, "[isPositionFixed] -> fixed = " + ret);
        return ret;
    }

    /**
     * Returns a NaviSessionData object built by the native side, or null when the session is not
     * initialized.
     */
    public NaviSessionData getNaviData() {
        if (!mInited) {
            Logger.e(TAG, "[getNaviData] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[getNaviData]");
        return nativeGetNaviData();
    }

    public void startSimulation() {
        // Starts simulated driving on the current route while holding NativeEnv.SyncObject.
        if (!mInited) {
            Logger.e(TAG, "[startSimulation] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[startSimulation]");
        synchronized (NativeEnv.SyncObject) {
            nativeStartSimulation();
        }
    }

    public void startSimulationWithPlan(RoutePlan plan) {
        // Passes plan's native handle, so plan must be non-null. Unlike startSimulation, this runs
        // without the SyncObject lock.
        if (!mInited) {
            Logger.e(TAG, "[startSimulationWithPlan] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[startSimulationWithPlan]");
        nativeStartSimulationWithPlan(plan.getRoutePlan());
    }

    public void endSimulation() {
        // Ends the simulation under NativeEnv.SyncObject, matching startSimulation.
        if (!mInited) {
            Logger.e(TAG, "[endSimulation] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[endSimulation]");
        synchronized (NativeEnv.SyncObject) {
            nativeEndSimulation();
        }
    }

    public boolean isInSimulation() {
        if (!mInited) {
            Logger.e(TAG, "[isInSimulation] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsInSimulation();
        Logger.d(4, TAG, "[isInSimulation]");
        return ret;
    }

    /**
     * Pause and resume of the simulation go straight to native code with no lock and no check that
     * a simulation is running.
     */
    public void pauseSimulation() {
        if (!mInited) {
            Logger.e(TAG, "[pauseSimulation] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[pauseSimulation]");
        nativePauseSimulation();
    }

    public void resumeSimulation() {
        if (!mInited) {
            Logger.e(TAG, "[resumeSimulation] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[resumeSimulation]");
        nativeResumeSimulation();
    }

    public boolean isSimulationPaused() {
        if (!mInited) {
            Logger.e(TAG, "[isSimulationPaused] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsSimulationPaused();
        Logger.d(4, TAG, "[isSimulationPaused]");
        return ret;
    }

    /**
     * speed is passed unchanged as a float; no range check is made here.
     */
    public void setSimulationSpeed(float speed) {
        if (!mInited) {
            Logger.e(TAG, "[setSimulationSpeed] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setSimulationSpeed] -> speed = " + speed);
        nativeSetSimulationSpeed(speed);
    }

    public float getSimulationSpeed() {
        if (!mInited) {
            Logger.e(TAG, "[getSimulationSpeed] -> Uninitialized!");
            // Returns 0.0f when the session is not initialized, so a zero here can mean either no
            // session or a real zero speed.
            return 0.0f;
        }
        NativeEnv.enforceMainThread();
        float ret = nativeGetSimulationSpeed();
        Logger.d(4, TAG, "[getSimulationSpeed] -> speed = " + ret);
        return ret;
    }

    public void enableRepeatSimulation(boolean enabled) {
        if (!mInited) {
            Logger.e(TAG, "[enableRepeatSimulation] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[enableRepeatSimulation] -> enable = " + enabled);
        nativeEnableRepeatSimulation(enabled);
    }

    public boolean isRepeatSimulationEnabled() {
        if (!mInited) {
            Logger.e(TAG, "[isRepeatSimulationEnabled] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsRepeatSimulationEnabled();
        Logger.d(4, TAG, "[isRepeatSimulationEnabled] -> enable = " + ret);
        return ret;
    }

    /**
     * The interval is given in milliseconds and forwarded unchanged.
     */
    public void setSimulationInterval(int milliseconds) {
        if (!mInited) {
            Logger.e(TAG, "[setSimulationInterval] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setSimulationInterval] -> milliseconds = " + milliseconds);
        nativeSetSimulationInterval(milliseconds);
    }

    /**
     * Start and end of the route overview each forward one native call; nothing here pairs them or
     * tracks state.
     */
    public void startRouteOverview() {
        if (!mInited) {
            Logger.e(TAG, "[startRouteOverview] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[startRouteOverview]");
        nativeStartRouteOverview();
    }

    public void endRouteOverview() {
        if (!mInited) {
            Logger.e(TAG, "[endRouteOvervie\tw] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[endRouteOverview]");
        nativeEndRouteOverview();
    }

    /**
     * pauseNavi, resumeNavi and isNaviPaused each forward to the native engine with no Java-side
     * state.
     */
    public void pauseNavi() {
        if (!mInited) {
            Logger.e(TAG, "[pauseNavi] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[pauseNavi]");
        nativePauseNavi();
    }

    public void resumeNavi() {
        if (!mInited) {
            Logger.e(TAG, "[resumeNavi] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[resumeNavi]");
        nativeResumeNavi();
    }

    public boolean isNaviPaused() {
        if (!mInited) {
            Logger.e(TAG, "[isNaviPaused] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsNaviPaused();
        Logger.d(4, TAG, "[isNaviPaused] -> paused = " + ret);
        return ret;
    }

    /**
     * Reports whether the native engine is in the manual start state that allowManualStartMode in
     * init enables.
     */
    public boolean isInManualStartState() {
        if (!mInited) {
            Logger.e(TAG, "[isInManualStartState] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsInManualStartState();
        Logger.d(4, TAG, "[isInManualStartState] -> " + ret);
        return ret;
    }

    public void endManeualStartState() {
        // Leaves the manual start state by forwarding to nativeEndManeualStartState.
        if (!mInited) {
            Logger.e(TAG, "[endManeualStartState] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[endManeualStartState]");
        nativeEndManeualStartState();
    }

    /**
     * Forwards the night flag; getNightMode reads it back from native code and returns false when
     * the session is not initialized.
     */
    public void setNightMode(boolean night) {
        if (!mInited) {
            Logger.e(TAG, "[setNightMode] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setNightMode] -> night = " + night);
        nativeSetNightMode(night);
    }

    public boolean getNightMode() {
        if (!mInited) {
            Logger.e(TAG, "[getNightMode] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeGetNightMode();
        Logger.d(4, TAG, "[getNightMode] -> night = " + ret);
        return ret;
    }

    public void setNaviStartVoiceMode(int mode) {
        if (!mInited) {
            Logger.e(TAG, "[setNaviStartVoiceMode] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setNaviStartVoiceMode] -> mode = " + mode);
        nativeSetNaviStartVoiceMode(mode);
    }

    public int getNaviStartVoiceMode() {
        if (!mInited) {
            Logger.e(TAG, "[getNaviStartVoiceMode] -> Uninitialized!");
            // Falls back to brief when not initialized; otherwise native code supplies the value.
            return NaviStartVoiceMode.brief;
        }
        NativeEnv.enforceMainThread();
        int ret = nativeGetNaviStartVoiceMode();
        Logger.d(4, TAG, "[getNaviStartVoiceMode] -> mode = " + ret);
        return ret;
    }

    // Segement grab

    public boolean tryGrabSegments(Point pos, short orientation) {
        // Tries to match a map position and heading to road segments and returns whether it
        // worked; pos must be non-null.
        if (!mInited) {
            Logger.e(TAG, "[tryGrabSegments] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = false;
        // The native grab runs under NativeEnv.SyncObject, and ret is logged only after the lock
        // is released.
        synchronized (NativeEnv.SyncObject) {
            ret = nativeTryGrabSegments(pos.x, pos.y, orientation);
        }
        Logger.d(4, TAG, "[tryGrabSegments] -> pos is " + pos.toString() + ", ori = " + orientation
                + ", grab success " + ret);
        return ret;
    }

    public SegmentGrabInfo grabSegment(Point pos, short orientation) {
        // Returns segment details for pos and orientation, or null when uninitialized or when the
        // grab is not valid.
        if (!mInited) {
            Logger.e(TAG, "[grabSegment] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        SegmentGrabInfo info = null;
        // Like tryGrabSegments, this holds NativeEnv.SyncObject; the integer x and y of pos are
        // passed separately from orientation.
        synchronized (NativeEnv.SyncObject) {
            info = nativeGrabSegment(pos.x, pos.y, orientation);
        }
        // A result whose valid flag is false is mapped to null, so a non-null return always
        // carries a valid grab.
        if (info.valid) {
            return info;
        } else {
            return null;
        }
    }

    // Params for tmc

    public void setRouteUrlBase(String url) {
        // Sets the base URL for route requests; these URL setters log the full url at the default
        // log level and forward it unchanged.
        if (!mInited) {
            Logger.e(TAG, "[setRouteUrlBase] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(TAG, "[setRouteUrlBase] -> url = " + url);
        nativeSetRouteUrlBase(url);
    }

    public void setRouteTmcUrlBase(String url) {
        if (!mInited) {
            Logger.e(TAG, "[setRouteTmcUrlBase] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(TAG, "[setRouteTmcUrlBase] -> url = " + url);
        nativeSetRouteTmcUrlBase(url);
    }

    /**
     * Returns null when not initialized; otherwise the native engine supplies the base URL set by
     * setRouteTmcUrlBase.
     */
    public String getRouteTmcUrlBase() {
        if (!mInited) {
            Logger.e(TAG, "[getRouteTmcUrlBase] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        String url = nativeGetRouteTmcUrlBase();
        Logger.d(4, TAG, "[getRouteTmcUrlBase] -> url = " + url);
        return url;
    }

    public void setNav2TmcUrlBase(String url) {
        if (!mInited) {
            Logger.e(TAG, "[setNav2TmcUrlBase] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(TAG, "[setNav2TmcUrlBase] -> url = " + url);
        nativeSetNav2TmcUrlBase(url);
    }

    /**
     * mode takes GuidanceMode values.
     */
    public void setGuidanceMode(int mode) {
        if (!mInited) {
            Logger.e(TAG, "[setGuidanceMode] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setGuidanceMode] -> mode = " + mode);
        nativeSetGuidanceMode(mode);
    }

    // TMC option

    public void setTmcOptions(TmcOptions opt) {
        // Copies three fields of opt, which must be non-null, into separate native arguments;
        // getTmcOptions returns a TmcOptions object built by the native side.
        if (!mInited) {
            Logger.e(TAG, "[setTmcOptions] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setTmcOptions]");
        nativeSetTmcOptions(opt.enableTmcReroute, opt.rerouteCheckInterval, opt.routeColorUpdateInterval);
    }

    public TmcOptions getTmcOptions() {
        if (!mInited) {
            Logger.e(TAG, "[getTmcOptions] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[getTmcOptions]");
        return nativeGetTmcOptions();
    }

    /**
     * request is a TmcRequest bit mask, for example routeUpdateColors | report = 3.
     */
    public void requestTmcUpdate(int request) {
        if (!mInited) {
            Logger.e(TAG, "[requestTmcUpdate] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[requestTmcUpdate] -> request = " + request);
        nativeRequestTmcUpdate(request);
    }

    // voice

    public void enableSound(boolean enabled) {
        // Turns native voice output on or off; isSoundEnabled reads the flag back and returns
        // false when the session is not initialized.
        if (!mInited) {
            Logger.e(TAG, "[enableSound] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[enableSound] -> enabled = " + enabled);
        nativeEnableSound(enabled);
    }

    public boolean isSoundEnabled() {
        if (!mInited) {
            Logger.e(TAG, "[isSoundEnabled] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = nativeIsSoundEnabled();
        Logger.d(4, TAG, "[isSoundEnabled] -> enabled = " + ret);
        return ret;
    }

    /**
     * One-way call: no method here turns offline camera data back on.
     */
    public void disableOfflineCameraData() {
        if (!mInited) {
            Logger.e(TAG, "[disableOfflineCameraData] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[disableOfflineCameraData]");
        nativeDisableOfflineCameraData();
    }

    public int getCameraAuthError() {
        if (!mInited) {
            Logger.e(TAG, "[getCameraAuthError] -> Uninitialized!");
            // Falls back to 9 when the session is not initialized; otherwise the code comes from
            // nativeGetCameraAuthError.
            return 9;
        }
        NativeEnv.enforceMainThread();
        int ret = nativeGetCameraAuthError();
        Logger.d(4, TAG, "[getCameraAuthError] -> error code = " + ret);
        return ret;
    }

    public int getCameraDataState() {
        // Returns a CameraDataState value, none when the session is not initialized.
        if (!mInited) {
            Logger.e(TAG, "[getCameraDataState] -> Uninitialized!");
            return CameraDataState.none;
        }
        NativeEnv.enforceMainThread();
        int ret = nativeGetCameraDataState();
        Logger.d(4, TAG, "[getCameraDataState] -> state = " + ret);
        return ret;
    }

    // GPS
    public void onLocationChanged(Location location) {
        // Feeds a platform fix to GpsTracker. It does not call enforceMainThread, and when a
        // GpsDebugger exists the fix is ignored.
        if (!mInited) {
            Logger.e(TAG, "[onLocationChanged] -> Uninitialized!");
            return;
        }
        Logger.d(4, TAG, "[onLocationChanged]");
        if (mGpsDebugger == null) {
            GpsTracker.getInstance().onLocationChanged(location);
        }
    }

    /**
     * Same pass-through rule as onLocationChanged, for platform satellite data.
     */
    public void onSatelliteStatusChanged(Iterable<GpsSatellite> it) {
        if (!mInited) {
            Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
            return;
        }
        Logger.d(4, TAG, "[onSatelliteStatusChanged]");
        if (mGpsDebugger == null) {
            GpsTracker.getInstance().onSatelliteStatusChanged(it);
        }
    }

    /**
     * Overload for MapbarGpsSatellite lists, with the same debugger check as the platform
     * overload.
     */
    public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> it) {
        if (!mInited) {
            Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
            return;
        }
        Logger.d(4, TAG, "[onSatelliteStatusChanged]");
        if (mGpsDebugger == null) {
            GpsTracker.getInstance().onSatelliteStatusChanged(it);
        }
    }

    /**
     * GPS switches and policies in this group delegate to the GpsTracker singleton that init set
     * up, after the main-thread check.
     */
    public void enableGps(boolean enabled) {
        if (!mInited) {
            Logger.e(TAG, "[enableGps] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[enableGps] -> enable = " + enabled);
        GpsTracker.getInstance().enableGps(enabled);
    }

    public boolean isGpsEnabled() {
        if (!mInited) {
            Logger.e(TAG, "[isGpsEnabled] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = GpsTracker.getInstance().isGpsEnabled();
        Logger.d(4, TAG, "[isGpsEnabled] -> enable = " + ret);
        return ret;
    }

    public void enableGpsSpeedZeroPolicy(boolean enabled) {
        if (!mInited) {
            Logger.e(TAG, "[enableGpsSpeedZeroPolicy] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[enableGpsSpeedZeroPolicy] -> enable = " + enabled);
        GpsTracker.getInstance().enableSpeedZeroPolicy(enabled);
    }

    public boolean isGpsSpeedZeroPolicyEnabled() {
        if (!mInited) {
            Logger.e(TAG, "[isGpsSpeedZeroPolicyEnabled] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = GpsTracker.getInstance().isSpeedZeroPolicyEnabled();
        Logger.d(4, TAG, "[isGpsSpeedZeroPolicyEnabled] -> enable = " + ret);
        return ret;
    }

    /**
     * delay goes to GpsTracker unchanged; no unit conversion happens here.
     */
    public void setSignalLostDelay(int delay) {
        if (!mInited) {
            Logger.e(TAG, "[setSignalLostDelay] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[setSignalLostDelay] -> delay = " + delay);
        GpsTracker.getInstance().setSignalLostDelay(delay);
    }

    /**
     * Switches GpsTracker's experience-accuracy option; isUsingExperienceAccuracyForGps reads it
     * back.
     */
    public void useExperienceAccuracyForGps(boolean enabled) {
        if (!mInited) {
            Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[useExperienceAccuracyForGps] -> use = " + enabled);
        GpsTracker.getInstance().useExperienceAccuracy(enabled);
    }

    public boolean isUsingExperienceAccuracyForGps() {
        if (!mInited) {
            Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = GpsTracker.getInstance().isUsingExperienceAccuracy();
        Logger.d(4, TAG, "[isUsingExperienceAccuracyForGps] -> use = " + ret);
        return ret;
    }

    // GPS debugger

    public boolean GPSIsInDebugMode() {
        // True exactly when a GpsDebugger exists, that is, when init ran with debugGPSMode and
        // cleanup has not run since.
        if (!mInited) {
            Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean enabled = false;
        if (mGpsDebugger != null) {
            enabled = true;
        }
        Logger.d(4, TAG, "[GPSIsInDebugMode] -> " + enabled);
        return enabled;
    }

    /**
     * Loads a GPS log file into the debugger. Returns false when there is no debugger, otherwise
     * whatever load reports.
     */
    public boolean GPSDebuggerLoad(String filename) {
        if (!mInited) {
            Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
            return false;
        }
        NativeEnv.enforceMainThread();
        boolean ret = false;
        if (mGpsDebugger != null) {
            ret = mGpsDebugger.load(filename);
        }
        Logger.d(4, TAG, "[GPSDebuggerLoad] -> filename = " + filename + ", load " + ret);
        return ret;
    }

    /**
     * Returns 0 both without a debugger and for an empty recording.
     */
    public int GPSDebuggerGetFrameNumber() {
        if (!mInited) {
            Logger.e(TAG, "[GPSDebuggerGetFrameNumber] -> Uninitialized!");
            return 0;
        }
        NativeEnv.enforceMainThread();
        int ret = 0;
        if (mGpsDebugger != null) {
            ret = mGpsDebugger.getFrameNumber();
        }
        Logger.d(4, TAG, "[GPSDebuggerGetFrameNumber] -> number = " + ret);
        return ret;
    }

    /**
     * Without a debugger this and the play, pause, stop and speed methods below do nothing after
     * logging.
     */
    public void GPSDebuggerSetFrameByIndex(int index) {
        if (!mInited) {
            Logger.e(TAG, "[GPSDebuggerSetFrameByIndex] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[GPSDebuggerSetFrameByIndex] -> index = " + index);
        if (mGpsDebugger != null) {
            mGpsDebugger.setFrameByIndex(index);
        }
    }

    public void GPSDebuggerPlay() {
        if (!mInited) {
            Logger.e(TAG, "[GPSDebuggerPlay] -> Uninitialized!");
            return;
        }
        Logger.d(4, TAG, "[GPSDebuggerPlay]");
        NativeEnv.enforceMainThread();
        if (mGpsDebugger != null) {
            mGpsDebugger.play();
        }
    }

    public void GPSDebuggerPause() {
        if (!mInited) {
            Logger.e(TAG, "[GPSDebuggerPause] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[GPSDebuggerPause]");
        if (mGpsDebugger != null) {
            mGpsDebugger.pause();
        }
    }

    /**
     * Stops playback but keeps mGpsDebugger, so live location callbacks are still ignored until
     * cleanup clears it.
     */
    public void GPSDebuggerStop() {
        if (!mInited) {
            Logger.e(TAG, "[GPSDebuggerStop] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[GPSDebuggerStop]");
        if (mGpsDebugger != null) {
            mGpsDebugger.stop();
        }
    }

    /**
     * speed is an int here, unlike the float of setSimulationSpeed, and goes to the debugger
     * unchanged.
     */
    public void GPSDebuggerSetSpeed(int speed) {
        if (!mInited) {
            Logger.e(TAG, "[GPSDebuggerSetSpeed] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[GPSDebuggerSetSpeed] -> speed = " + speed);
        if (mGpsDebugger != null) {
            mGpsDebugger.setSpeed(speed);
        }
    }

    // Text to speech (TTS)

    public TTSRoleDescription[] TTSEnumRoles() {
        // The TTS methods call static TTSManager methods directly; the mTTSManager field is not
        // involved.
        if (!mInited) {
            Logger.e(TAG, "[TTSEnumRoles] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        TTSRoleDescription[] result = TTSManager.enumTTSRoles();
        // Logs the array length, so it relies on enumTTSRoles returning an array.
        Logger.d(4, TAG, "[TTSEnumRoles] -> result size = " + result.length);
        return result;
    }

    public TTSRoleDescription TTSGetRole() {
        if (!mInited) {
            Logger.e(TAG, "[TTSGetRole] -> Uninitialized!");
            return null;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[TTSGetRole]");
        return TTSManager.getRole();
    }

    /**
     * Hands role to TTSManager unchanged; TTSResetRole goes back to TTSManager's reset role.
     */
    public void TTSSetRole(TTSRoleDescription role) {
        if (!mInited) {
            Logger.e(TAG, "[TTSSetRole] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[TTSSetRole]");
        TTSManager.setRole(role);
    }

    public void TTSResetRole() {
        if (!mInited) {
            Logger.e(TAG, "[TTSResetRole] -> Uninitialized!");
            return;
        }
        NativeEnv.enforceMainThread();
        Logger.d(4, TAG, "[TTSResetRole]");
        TTSManager.resetRole();
    }

    public void TTSSetDelayedDuration(long beforeMilliSeconds, long afterMilliSeconds) {
        // Sets the pause before and after each TTS playback, in milliseconds. It skips
        // enforceMainThread, and the before value is set first.
        if (!mInited) {
            Logger.e(TAG, "[TTSSetDelayedDuration] -> Uninitialized!");
            return;
        }
        TTSManager.setDelayedDurationBeforePlayTTS(beforeMilliSeconds);
        TTSManager.setDelayedDurationAfterPlayTTS(afterMilliSeconds);
    }

    // native stuff

    private static native boolean nativeIsInSimulation();

    /**
     * Static native entry points: they take no instance, so all session state is held by the
     * native engine, and long arguments are native handles.
     */
    private static native boolean nativeIsModuleEnabled(int module);

    private static native void nativeCleanup();

    /**
     * routeBase is the handle from RouteBase.getRouteBase, as passed by takeRouteQuietly.
     */
    private static native void nativeTakeRouteQuietly(long routeBase);


    private static native void nativeTakeRoute(long routeBase);

    private static native void nativeRemoveRoute();

    private static native boolean nativeIsRouting();

    /**
     * plan is a native plan handle; 0 is what both canResumeNavigation overloads pass when there
     * is no plan.
     */
    private static native boolean nativeCanResumeNavigation(long plan);

    private static native String nativeGetErrorStr();

    private static native RouteBase nativeGetRoute();

    private static native NaviSessionData nativeGetNaviData();

    private static native boolean nativeIsRepeatSimulationEnabled();

    /**
     * Called only from init. The parameter names for the expand-view fonts differ from the
     * NaviSessionParams fields, but matching is by position, so any reordering must change both
     * places.
     */
    private static native void nativeInit(
            EventHandler handler,
            int modules,
            boolean autoTakeRoute,
            boolean autoReroute,
            boolean autoRemoveRoute,
            boolean allowManualStartMode,
            boolean allowTunnelGPSPredicting,
            boolean allowOBDGPSPredicting,
            int expandViewWidth,
            int expandViewHeight,
            int expandViewTrivialFontSize,
            int expandViewLargeFontSize,
            int expandViewDigitFontSize,
            boolean voiceFeedback,
            boolean debugGPSMode,
            boolean enableEtaLog,
            boolean needNavInfoId,
            boolean enableOnlineJunctionView);

    private static native void nativeStartSimulationWithPlan(long plan);

    private static native boolean nativeGetNightMode();

    private static native void nativeSetTmcOptions(boolean enableTmcReroute, int rerouteCheckInterval, int routeColorUpdateInterval);

    private static native boolean nativeIsPositionFixed();

    private static native void nativeSetSimulationSpeed(float speed);

    private static native void nativeSetSimulationInterval(int milliseconds);

    private static native void nativeEndSimulation();

    private static native void nativeSetGuidanceMode(int mode);

    private static native void nativeStartRouteOverview();

    private static native void nativeSetReroutePreferExisting(boolean prefer);

    private static native void nativeEnableRepeatSimulation(boolean enable);

    private static native void nativeSetNaviStartVoiceMode(int mode);

    private static native boolean nativeIsSimulationPaused();

    private static native void nativeResumeNavigation();

    private static native float nativeGetSimulationSpeed();

    private static native void nativePauseNavi();

    private static native int nativeGetStepCounter();

    private static native RoutePlan nativeGetPlan();

    private static native void nativeEndRouteOverview();

    private static native void nativeResumeNavi();

    private static native void nativePauseSimulation();

    private static native void nativeEnableModule(int module, boolean enabled);

    private static native void nativeStartSimulation();

    private static native void nativeSetNightMode(boolean night);

    private static native void nativeSetRouteTmcUrlBase(String url);

    private static native int nativeGetDataPreference();

    private static native boolean nativeIsNaviPaused();

    private static native boolean nativeIsSoundEnabled();

    /**
     * Returns an object whose valid field grabSegment checks; x and y come from a Point.
     */
    private static native SegmentGrabInfo nativeGrabSegment(int x, int y, short ori);

    private static native void nativeRequestTmcUpdate(int requests);

    private static native int nativeGetCameraDataState();

    private static native boolean nativeTryGrabSegments(int x, int y, short ori);

    private static native void nativeResumeSimulation();

    /**
     * mode receives the RouteMethod value that startRoute calls method.
     */
    private static native void nativeStartRoute(long routePlan, int mode);

    private static native boolean nativeIsInManualStartState();

    private static native void nativeSetNav2TmcUrlBase(String url);

    private static native void nativeSetRouteUrlBase(String url);

    private static native int nativeGetNaviStartVoiceMode();

    private static native void nativeSetOnlineRouteCallback(OnlineRouteCallback callback);

    private static native void nativeSetAvoidUTurnMode(int mode);

    private static native void nativeSetDataPreference(int dataPreference);

     private static native String nativeGetRouteTmcUrlBase();

    private static native void nativeEndManeualStartState();

    private static native void nativeEnableSound(boolean enabled);

    private static native void nativeCancelRouting();

    private static native void nativeDisableOfflineCameraData();

    private static native TmcOptions nativeGetTmcOptions();

    private static native int nativeGetCameraAuthError();

    private static native void nativeSetRouteRequestResult(String requestId, String result);

}

/*
 * Connects a navigation engine to the app's listener interfaces through one lazily created shared
 * instance. initEngine must run first. It authorizes the device, starts NaviSession with this
 * object as handler, and creates the RoutePlan. calculateRoute fills that plan with integer engine
 * coordinates before startRoute asks for a route. onNaviSessionEvent stores the returned
 * RouteCollection and the current route, converts engine points back through CoordinateUtils, and
 * passes results and per-tick guidance to the registered listeners. Bus plans take a separate
 * path: a district lookup by location resolves a city id for BusQuery, and onBusQuery turns its
 * results into GuideBusRoute objects.
 */
package com.lantario.navicore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obrinor.commons.geojson.LineString;
import com.obrinor.commons.geojson.Point;
import com.obrinor.location.AndroidLocationEngine;
import com.obrinor.mapsdk.Aegis;
import com.obrinor.mapsdk.MapStrictMode;
import com.obrinor.mapsdk.exceptions.InvalidLatLngBoundsException;
import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.geometry.LatLngBounds;
import com.obrinor.mapsdk.log.Logger;
import com.obrinor.mapsdk.log.Timber;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.navisdk.core.utils.DriveSpUtil;
import com.obrinor.navisdk.ui.INavi;
import com.obrinor.navisdk.ui.NaviSetting;
import com.obrinor.navisdk.ui.bean.CameraBean;
import com.obrinor.navisdk.ui.bean.TmcLineData;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviSessionListener;
import com.obrinor.navisdk.ui.listeners.OnCalculateRouteListener;
import com.obrinor.navisdk.ui.model.GuideBusRoute;
import com.obrinor.navisdk.ui.model.GuideBusRouteResponse;
import com.obrinor.navisdk.ui.model.GuideBusSegment;
import com.obrinor.navisdk.ui.model.GuideBusSegmentType;
import com.obrinor.navisdk.ui.model.GuideBusWalkSegment;
import com.obrinor.navisdk.ui.model.GuideRoute;
import com.obrinor.navisdk.ui.model.GuideRouteDetailItem;
import com.obrinor.navisdk.ui.model.NaviInfo;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;
import com.obrinor.navisdk.ui.utils.CarRouteTask;
import com.obrinor.navisdk.ui.utils.MapUtils;
import com.obrinor.service.api.district.DistrictLocationQuery;
import com.obrinor.service.api.district.DistrictResult;
import com.obrinor.service.api.district.DistrictSearch;
import com.obrinor.service.api.district.model.District;
import com.lantario.navicore.bus.BusQuery;
import com.lantario.navicore.bus.BusQueryInitParams;
import com.lantario.navicore.bus.BusRoute;
import com.lantario.navicore.bus.BusRoutePlan;
import com.lantario.navicore.bus.BusSegment;
import com.lantario.navicore.bus.BusSegmentBase;
import com.lantario.navicore.bus.BusWalkSegment;
import com.lantario.navicore.mapdal.Auth;
import com.lantario.navicore.mapdal.GpsTracker;
import com.lantario.navicore.mapdal.NativeEnv;
import com.lantario.navicore.mapdal.NativeEnvParams;
import com.lantario.navicore.mapdal.PoiFavorite;
import com.lantario.navicore.mapdal.TTSManager;
import com.lantario.navicore.mapdal.WmrObject;
import com.lantario.navicore.mapdal.WorldManager;
import com.lantario.navicore.navi.CameraData;
import com.lantario.navicore.navi.CameraSystem;
import com.lantario.navicore.navi.Eta;
import com.lantario.navicore.navi.ExpandView;
import com.lantario.navicore.navi.NaviLaneCollection;
import com.lantario.navicore.navi.NaviSession;
import com.lantario.navicore.navi.NaviSessionData;
import com.lantario.navicore.navi.NaviSessionParams;
import com.lantario.navicore.navi.NaviSpeaker;
import com.lantario.navicore.navi.RouteBase;
import com.lantario.navicore.navi.RouteCollection;
import com.lantario.navicore.navi.RouteDescriptionItem;
import com.lantario.navicore.navi.RoutePlan;
import com.lantario.navicore.navi.RouterErrorInfo;
import com.lantario.navicore.navi.SmoothNaviData;
import com.lantario.navicore.navi.TmcSections;
import com.lantario.navicore.naviwidget.TmcBarItem;
import com.lantario.navicore.naviwidget.TmcManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航逻辑类
 */
public class NavigationLogic implements NaviSession.EventHandler, GpsTracker.GPSEventHandler, BusQuery.Listener, INavi {
    private static final String TAG = NavigationLogic.class.getSimpleName();

    /**
     * Set by getInstance and cleared by onDestroy. A call after onDestroy builds a new object with
     * empty listener lists and no engine state.
     */
    private static NavigationLogic instance;

    public static final float SPEED_MAX = 15.0f;
    public static final float SPEED_LIMIT_MAX = 5.0f;
    /**
     * Root folder handed to NativeEnvParams. When NaviFileUtil returns an empty path, initCore
     * uses the app cache path with a slash appended.
     */
    private static String mAppPath = null;
    /**
     * These listeners receive route results, locations and guidance from engine callbacks.
     * addNaviListener skips null and duplicate entries.
     */
    private List<OnAegisNaviListener> naviListeners = new ArrayList<>();
    private List<OnCalculateRouteListener> calculateRouteListeners = new ArrayList<>();
    private NaviSession mNaviSession;
    private OnAegisNaviSessionListener aegisNaviSessionListener;
    private NaviSetting mNaviSetting = null;
    private NaviInfo naviInfo;
    private int largeviewWidth = 0;
    private int largeviewHeight = 0;
    /**
     * The route that guidance works against. It is the first route of a new collection, the route
     * picked by selectRouteId, or the rerouted one. Case 8 ticks return early while it is null.
     */
    private RouteBase route;
    /**
     * Latest plan result. getRoutes, getCurRoute and startNaviInner index into its routes array,
     * and a reroute replaces that array with a single route.
     */
    private RouteCollection mRouteCollection = null;
    private boolean online = Config.online;
    /**
     * Created at the end of initEngine, so calculateRoute, setStartPoint and the other plan
     * setters need initEngine to have run.
     */
    private RoutePlan mRoutePlan = null;
    /**
     * True between startNavi and endNavigation. While it is set, calculateRoute keeps the first
     * start, end and waypoints, and a completed plan (event 3) shows a toast.
     */
    private boolean isStartNavi = false;
    /**
     * Index into mRouteCollection.routes that startNaviInner uses. It is reset to 0 after a
     * reroute because the collection then holds one route.
     */
    private int selectRouteIndex = 0;
    /**
     * -99 matches no index in 0..segnum-1. The first case 8 tick therefore always counts as a
     * segment change and draws or hides the turn arrow.
     */
    private int curSegmentIndex = -99;
    /**
     * Reused list for the turn arrow: the last two points of the current segment, then the first
     * two of the next.
     */
    private List<Point> arrowPoints = new ArrayList<>();
    private Eta eta;
    /**
     * Car position from the latest engine tick. getLastLocation prefers it over the location
     * engine until endNavigation clears it.
     */
    private Location rawLocation;
    /**
     * Camera array from the previous tick, compared with the new one so that updateCamera fires
     * only on a change. A null value forces an update.
     */
    private CameraData[] cacheCameraData;
    /**
     * Passed to NativeEnv.init in initCore. initApkFileNamePath must therefore be called before
     * initEngine or reboot for it to take effect.
     */
    private String apkfilepath;

    /**
     * 初始引擎状态
     */
    private boolean isInit = false;
    /**
     * Route type of the last calculateRoute call. Success and failure notifications raised from
     * engine events report this type.
     */
    private RouteType curType;

    /**
     * Filled by updateTmcData from the current route's segment states. Each call clears all four
     * lists first.
     */
    public List<LineString> tmcnonelinestrings = new ArrayList<>();
    public List<LineString> tmclightlinestrings = new ArrayList<>();
    public List<LineString> tmcyellowlinestrings = new ArrayList<>();
    public List<LineString> tmcredlinestrings = new ArrayList<>();


    /**
     * startPoi, endPoi and midPois hold the request made before navigation started. calculateRoute
     * leaves them untouched while navigating, unlike the navi_ fields.
     */
    private POI startPoi;
    private POI endPoi;
    private List<POI> midPois;

    /**
     * Reused by getCameraBeans and handed to updateCamera, so listeners get the same list object
     * on every change.
     */
    private ArrayList<CameraBean> cameraBeans = new ArrayList<>();
    /**
     * These objects are reused across case 57 events. smoothTracking receives the same Location
     * object each time, with new coordinates.
     */
    private LatLng smoothlatLng;
    private Location smoothlocation;
    private android.graphics.Point tmppoint;
    private Point newpoint;

    /**
     * Message 0 starts guidance after the delay set in startNavi. The no-argument Handler binds to
     * the calling thread's Looper, so the first getInstance call must run on a thread that has
     * one, such as the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startNaviInner();
            }
        }
    };
    public boolean isSimulateNavi;
    /**
     * The navi_ fields hold the most recent request. Ticks move navi_startPoi to the car position,
     * and waypoint arrival drops the first entry of navi_midPOIs, so reFetchRoute replans from
     * where the car is.
     */
    private POI navi_startPoi;
    private POI navi_endPoi;
    private List<POI> navi_midPOIs;
    private List<Point> segmentpoints;

    private NavigationLogic() {
    }

    @Override
    public void removeNaviListener(OnAegisNaviListener l) {
        if (naviListeners != null) {
            naviListeners.remove(l);
        }
    }

    @Override
    public com.obrinor.commons.geojson.Point getEndPoint() {
        // Built from endPoi, which stays at the pre-navigation destination while navigating.
        // Returns null before any route request.
        if (endPoi != null) {
            return Point.fromLngLat(endPoi.getLongitude(), endPoi.getLatitude());
        }
        return null;
    }

    /**
     * 单例获取实例
     *
     * @return
     */
    public static NavigationLogic getInstance() {
        if (instance == null) {
            instance = new NavigationLogic();
        }
        return instance;
    }

    /**
     * 设置初始路径
     */
    public void initCore(Context context) {
        Log.d(TAG, "initCore() isInit = " + isInit);
        // Prefers NaviFileUtil's navigation folder. Otherwise getCachePath picks external or
        // internal app files, and a slash is appended.
        mAppPath = NaviFileUtil.getAppSDCardNaviPath();
        if (TextUtils.isEmpty(mAppPath)) {
            mAppPath = getCachePath(context) + "/";
        }
        NativeEnvParams params = new NativeEnvParams(context, mAppPath);
        Log.d(TAG, "initCore()  mAppPath=" + mAppPath);
        //初始化地图初始路径
        NativeEnv.init(Aegis.getApplicationContext(), params,apkfilepath);

        //授权
        Auth.getInstance().setListener(new Auth.Listener() {
            @Override
            public void onCompletion(int errpriInfo, int error) {
                Log.d(TAG, "onCompletion() code = " + error);
            }
        });
        // The id goes through formatDeviceId inside the try below. An id shorter than 14
        // characters throws StringIndexOutOfBoundsException; the catch logs it, and Auth.init and
        // enable are skipped.
        String imei = getIMEI(Aegis.getApplicationContext());
        int code = 0;
        try {
            code = Auth.getInstance().init(formatDeviceId(imei), Build.MODEL);
            Auth.getInstance().enable(7);
            Log.d(TAG, "auth code= " + code);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "initCore()  e = " + e.toString());
        }
    }

    /**
     * From API 29 on, returns ANDROID_ID. Earlier versions use the telephony device id when
     * available, otherwise ANDROID_ID. A SecurityException leaves the literal string "null".
     */
    private static String getIMEI(Context context) {
        TelephonyManager tm = null;
        String imei = "null";
        try {
            tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (tm != null && tm.getDeviceId() != null) {
                imei = tm.getDeviceId();
            } else {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            Log.e(TAG, "imei = " + imei);
        } catch (SecurityException e) {
            Log.e(TAG, "imei=" + e.getMessage());
            e.printStackTrace();
        }

        return imei;
    }

    @Override
    public void initApkFileNamePath(String apkfilepath) {
        // Only stores the path. It takes effect at the next initCore, which initEngine and reboot
        // run.
        this.apkfilepath = apkfilepath;
    }


    /**
     * 初始化引擎  主要是初始化GPSTracker、NaviSession并完成导航的参数设置
     */
    @Override
    public void initEngine(Context context) {
        Log.d(TAG, "initEngine()  666 isInit = " + isInit);
        // Repeat calls return here. reboot clears isInit so that the whole setup can run again.
        if (isInit) {
            return;
        }

        //授权
        initCore(context);

        // 初始化地图参数
        mNaviSetting = NaviSetting.getInstance();
        // Fixed session options, read once by mNaviSession.init below. Changing them takes a
        // reboot, which builds them again.
        NaviSessionParams naviSessionParams = new NaviSessionParams();
        // 设置所需要初始化的导航数据模块
        naviSessionParams.modules = 127;
        // 放大图的大小，mExpandViewWidth是显示的宽度，mExpandViewHeight是显示的高度
        naviSessionParams.expandViewHeight = 512;
        naviSessionParams.expandViewWidth = 512;
        naviSessionParams.expandViewSmallFontSize = 22;
        naviSessionParams.expandViewBigFontSize = 30;
        //关闭引擎自带的语音播报
        naviSessionParams.voiceFeedback = false;
        //设置是否获取服务端的路口放大图
        naviSessionParams.enableOnlineJunctionView = true;
        // 是否需要才算sdk内置定位而不是自己传定位
        naviSessionParams.useNaviCoreGPS = true;
        //是否需要进行自动启动路线功能
        naviSessionParams.autoTakeRoute = true;
        naviSessionParams.autoReroute = true;
        mNaviSession = NaviSession.getInstance();
        try {
            mNaviSession.init(context, this, naviSessionParams);
            // eta is created only when the session reports itself initialized. Case 8 reports a
            // remaining time of 0 while eta is null.
            if (NaviSession.getInstance().isInited()) {
                eta = new Eta();
            }
            Log.d(TAG, "initEngine  mNaviSession() init success");
            if (!TextUtils.isEmpty(Config.RouteingUrl)) {
                mNaviSession.setRouteUrlBase(Config.RouteingUrl);
            }
            Log.d(TAG, "registerGpsTrackerListener()");
            // GPS events reach onGPSEvent. onDestroy and reboot unregister this.
            GpsTracker.getInstance().registerGpsTrackerListener(this, null);
            // Each text the engine speaks goes to the listeners (the navigation view keeps it for replay).
            TTSManager.setTTSTextChangeListener(new TTSManager.TTSTextChangeListener() {
                @Override
                public void onTTSTextChange(String text) {
                    for (OnAegisNaviListener l : naviListeners) {
                        l.onGetNavigationText(text);
                    }
                }
            });
            // The session is left paused here. For real navigation, startNavi resumes it when
            // isNaviPaused reports true.
            mNaviSession.pauseNavi();
            ExpandView.resizeScreen(480, 480);
            if (!TextUtils.isEmpty(Config.ExpandViewUrl)) {
                ExpandView.setUrlBase(Config.ExpandViewUrl);
            }
            ExpandView.setDataPreference(1);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
        // These lines run even if the try block threw, and isInit is set after them. A failed init
        // is therefore not retried until reboot clears the flag.
        mNaviSession.setDataPreference(3);
        mNaviSetting.setRouteDirectionsFlag(0);
        mNaviSetting.setRouteMethod(2);
        // One plan, reused by every calculateRoute call. Each call clears its waypoints and resets
        // start and end.
        mRoutePlan = new RoutePlan();
        isInit = true;
    }

    /**
     * mNaviSession事件回调接口
     *
     * @param type      事件类型
     * @param eventData 事件数据
     */
    @Override
    public void onNaviSessionEvent(int type, Object eventData) {
        // Event codes come from the session, and the log text names each case. Several codes only
        // log, and codes not listed here are ignored.
        switch (type) {
            // A finished plan makes the first route current, but selectRouteIndex is not reset.
            // Listeners get the whole collection together with curType.
            case 3:
                Log.d(TAG, "onNaviSessionEvent() routeComplete");
                mRouteCollection = (RouteCollection) eventData;
                route = mRouteCollection.routes[0];
                notifyRoutePlanSuccess(mRouteCollection, curType);
                // A plan that completes while navigating is a replan, so the user gets a toast.
                if (isStartNavi) {
                    Toast.makeText(Aegis.getApplicationContext(), "路线更新成功", Toast.LENGTH_SHORT).show();
                }
                break;
            // The engine's error code is only logged. Listeners get a fixed message with
            // ERROR_OTHER.
            case 5:
                RouterErrorInfo info = (RouterErrorInfo) eventData;
                Log.e(TAG, "onNaviSessionEvent() routeFailed =  " + info.errCode);
                notifyRoutePlanFailure("路线规划失败", curType);
                break;
            // All three codes end guidance the same way: every listener gets onArriveDestination.
            case 7:
            case 11:
            case 17:
                Log.d(TAG, "onNaviSessionEvent()  destArrived / simNaviEnd ");
                for (OnAegisNaviListener l : naviListeners) {
                    l.onArriveDestination();
                }
                break;
            case 23:
                Log.d(TAG, "onNaviSessionEvent()  newNaviLaneCollection ");
                break;
            case 31:
                NaviLaneCollection naviLaneCollection = (NaviLaneCollection) eventData;
                Log.d(TAG, "onNaviSessionEvent()  newNaviLaneCollection ");
                break;
            // Per-tick guidance. It builds a Location and a NaviInfo for the listeners, updates
            // speed cameras, and draws the gray line and turn arrow for the current segment.
            case 8:
                NaviSessionData naviSessionData = (NaviSessionData) eventData;
                if (route == null) {
                    return;
                }
                int remainingTime = 0;
                if (eta != null) {
                    remainingTime = eta.getRemainingTime();
                }
                // Engine positions are converted before anything leaves this class, so listeners
                // only see converted coordinates.
                Point sg = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(naviSessionData.carPos);
                LatLng location = new LatLng(sg.latitude(), sg.longitude());

                // 更新实时位置
                Location newLocation = new Location("dummyprovider");
                newLocation.setSpeed(naviSessionData.speed);
                newLocation.setLatitude(location.getLatitude());
                newLocation.setLongitude(location.getLongitude());
                rawLocation = newLocation;
                //游览模式下起点的位置实时更新（因为游览模式开起，gps定位不走，需导航引擎返回前置点位置）
                if (navi_startPoi != null && rawLocation != null) {
                    navi_startPoi.setLongitude(rawLocation.getLongitude());
                    navi_startPoi.setLatitude(rawLocation.getLatitude());
                }
                // The engine orientation becomes a bearing by negating it and adding 90. carOri 0
                // gives 90, carOri 90 gives 0, and carOri 180 gives -90.
                newLocation.setBearing(-naviSessionData.carOri + 90);
                for (OnAegisNaviListener l : naviListeners) {
                    l.onLocationChanged(0, newLocation);
                }

                // 更新导航信息
                naviInfo = new NaviInfo();
                if (naviSessionData.hasTurn) {
                    naviInfo.setCurrentSpeed((int) newLocation.getSpeed());
                    naviInfo.setCurrentLocation(newLocation);
                    naviInfo.setNextRoadName(naviSessionData.nextRoadName);
                    // With a turn but no icon, the tick stops here. Listeners have their location,
                    // but no NaviInfo, camera update or arrow for that tick.
                    if (naviSessionData.turnIcon == 0) {
                        return;
                    } else {
                        naviInfo.setIconId(naviSessionData.turnIcon);
                        naviInfo.setSegRemainDistance(naviSessionData.distanceToTurn);
                    }
                }
                // Remaining distance is route length minus travelled distance. For example, 12000
                // and 4500 give 7500.
                int dis = naviSessionData.routeLength - naviSessionData.travelledDistance;
                int speedlimit = 0;
                if (naviSessionData.speed < 1.0f) {
                    if (naviSessionData.speedLimit > 1) {
                        speedlimit = naviSessionData.speedLimit;
                    }
                } else {
                    speedlimit = (int) naviSessionData.speed;
                }
                naviInfo.setPathRetainDistance(dis);
                naviInfo.setPathRetainTime(remainingTime);
                naviInfo.setShouldDisplayExpandView(ExpandView.shouldDisplay());

                for (OnAegisNaviListener l : naviListeners) {
                    l.onNaviInfoUpdate(naviInfo);
                }


                // Listeners hear about cameras only when isSameCaremaData reports a change. An
                // empty camera list is sent as null.
                CameraData[] cameras = CameraSystem.getCameras();
                boolean issame = isSameCaremaData(cacheCameraData, cameras);
                if (!issame) {
                    if (cameras.length == 0) {

                        if (aegisNaviSessionListener != null) {
                            aegisNaviSessionListener.updateCamera(null);
                        }
                    } else {
                        if (aegisNaviSessionListener != null) {
                            aegisNaviSessionListener.updateCamera(getCameraBeans(cameras));
                        }
                    }

                }
                // Cached on every tick that gets this far, so the next tick compares against this
                // one.
                cacheCameraData = cameras;

                int curdis = naviSessionData.travelledDistance;
                // The segment under the car is found from the travelled distance. Its fine points,
                // converted, are passed to drawGrayLine.
                int curindex = route._getSegmentIndexByDistance(curdis);
                int segnum = route.getSegmentNumber();
                android.graphics.Point[] points = route.getSegmentFinePoints(curindex);
                segmentpoints = CoordinateUtils.getInstance().convertGcj02PointToSGPoints(points);
                if (aegisNaviSessionListener != null) {
                    aegisNaviSessionListener.drawGrayLine(sg, curindex, segnum, segmentpoints);
                }
                // The arrow is recomputed only when the car enters a new segment. The last segment
                // has no next one, so the arrow is hidden there.
                if (curSegmentIndex != curindex) {
                    if (curindex < segnum - 1) {
                        //不是最后一个segment
                        android.graphics.Point[] points1 = route.getSegmentFinePoints(curindex);
                        android.graphics.Point[] points2 = route.getSegmentFinePoints(curindex + 1);
                        // The current segment needs at least three points, because the point at
                        // length-3 is read, and the next segment needs at least two. Otherwise the
                        // arrow is hidden.
                        if (points1 != null && points1.length > 2 && points2 != null && points2.length > 1) {
                            android.graphics.Point first = points1[points1.length - 1];
                            android.graphics.Point first2 = points1[points1.length - 2];
                            android.graphics.Point two = points2[0];
                            android.graphics.Point two2 = points2[1];

                            android.graphics.Point first3 = points1[points1.length - 3];

                            Point first0 = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(first3);
                            Point first_sg = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(first2);
                            Point first11 = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(first);

                            Point two_sg = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(two);
                            Point two2_sg = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(two2);

                            // Order matters for the arrow: the two points before the junction come
                            // first, then the two after it.
                            arrowPoints.clear();
                            arrowPoints.add(first_sg);
                            arrowPoints.add(first11);
                            arrowPoints.add(two_sg);
                            arrowPoints.add(two2_sg);
                            if (aegisNaviSessionListener != null) {
                                aegisNaviSessionListener.newArrow(arrowPoints);
                            }
                        } else {
                            if (aegisNaviSessionListener != null) {
                                aegisNaviSessionListener.hideArrow();
                            }
                        }
                    } else {
                        if (aegisNaviSessionListener != null) {
                            aegisNaviSessionListener.hideArrow();
                        }
                    }
                    curSegmentIndex = curindex;
                }
                if (aegisNaviSessionListener != null) {
                    aegisNaviSessionListener.drawGrayLine(sg, curindex, segnum, segmentpoints);

                }


                break;
            case 27:
                break;
            // Arriving at a waypoint drops the first remaining navi_ waypoint. A later
            // reFetchRoute then plans only through the rest.
            case 19:
                Log.d(TAG, "onNaviSessionEvent()  wayPointArrived ");
                if (navi_midPOIs != null && navi_midPOIs.size() > 0) {
                    navi_midPOIs.remove(0);
                }
                break;
            case 35:
                Log.d(TAG, "onNaviSessionEvent()  expandViewShow ");
                break;
            case 37:
                Log.d(TAG, "onNaviSessionEvent()  expandViewHide ");
                break;
            // The smoothed car position is converted and pushed through smoothTracking. Only
            // latitude and longitude are set on that Location.
            case 57:
                SmoothNaviData smoothNaviData = (SmoothNaviData) eventData;
                if (smoothNaviData != null && smoothNaviData.carPos != null) {
                    tmppoint = smoothNaviData.carPos.toPoint();
                    newpoint = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(tmppoint);
                    if (smoothlatLng == null) {
                        smoothlatLng = new LatLng(newpoint.latitude(), newpoint.longitude());
                    } else {
                        smoothlatLng.setLatitude(newpoint.latitude());
                        smoothlatLng.setLongitude(newpoint.longitude());
                    }

                    if (smoothlocation == null) {
                        smoothlocation = new Location("dummyprovider");
                        smoothlocation.setLatitude(smoothlatLng.getLatitude());
                        smoothlocation.setLongitude(smoothlatLng.getLongitude());
                    } else {
                        smoothlocation.setLatitude(smoothlatLng.getLatitude());
                        smoothlocation.setLongitude(smoothlatLng.getLongitude());
                    }


                    if (aegisNaviSessionListener != null) {
                        aegisNaviSessionListener.smoothTracking(smoothlocation);
                    }
                }
                break;
            // Reroute result: the collection shrinks to this one route, the selection resets to 0,
            // and listeners are told as for a new plan. If eventData is null, the collection stays
            // as it was but route becomes null, so ticks return early until a route arrives.
            case 4:
                Log.d(TAG, "onNaviSessionEvent() rerouteComplete");
                NaviSpeaker.enqueue("偏航重算完毕");
                RouteBase routenew = (RouteBase) eventData;
                RouteBase[] routes = new RouteBase[]{routenew};
                if (routenew != null) {
                    mRouteCollection.num = 1;
                    mRouteCollection.routes = routes;
                }
                selectRouteIndex = 0;
                route = routenew;
                notifyRoutePlanSuccess(mRouteCollection, curType);
                break;
            default:
                break;
        }
    }

    /**
     * Splits the route into traffic-bar pieces. The values from getTmcBar(200) are treated as
     * cumulative ends out of 200, and each piece's length is its span scaled to the route length.
     * Returns null for a null route or when there are no sections.
     */
    public TmcBarItem[] getTmcBarData(RouteBase routeBase) {
        if (routeBase == null) {
            return null;
        }
        TmcSections tmcSections = routeBase.getTmcBar(200);
        int length = routeBase.getLength();
        if (tmcSections != null && tmcSections.length > 0) {
            TmcBarItem[] segs = new TmcBarItem[tmcSections.length];
            for (int k = 0; k < tmcSections.length; k++) {
                TmcBarItem seg = new TmcBarItem();

                if (k == 0) {

                    // 第一个dis为s距离0的点
                    seg.m_Length = (int) (tmcSections.pixels[k] / 200.0 * length);

                } else {
                    // Example: a length of 10000 and values 50, 120 and 200 give 2500, 3500 and
                    // 4000. The int cast truncates, so the pieces can add up to slightly less than
                    // the length.
                    seg.m_Length = (int) ((tmcSections.pixels[k] - tmcSections.pixels[k - 1]) / 200.0 * length);
                }
                // State 5 is reported as 0; every other state passes through unchanged.
                if (tmcSections.states[k] == 5) {
                    seg.m_Status = 0;
                } else {
                    seg.m_Status = tmcSections.states[k];
                }
                Log.d(TAG, "i=" + k + ", length = " + seg.m_Length + " ,state =  " + tmcSections.states[k] + " , " + seg.m_Status);

                segs[k] = seg;

            }
            return segs;
        }
        return null;
    }

    /**
     * Sorts each segment's converted fine points into one of four line lists by its traffic state.
     * States 0, 4 and 5 share the first list, and any other unlisted value is left out. A null
     * route gives empty lists.
     */
    public TmcLineData createTmcLineData(RouteBase routeBase) {
        TmcLineData tmcLineData = new TmcLineData();

        if (routeBase == null) {
            return tmcLineData;
        }
        int segnum = routeBase.getSegmentNumber();

        for (int i = 0; i < segnum; i++) {
            int coloris = routeBase.getSegmentTmc(i);
            android.graphics.Point[] segmentFinePoints = routeBase.getSegmentFinePoints(i);
            List<Point> points = CoordinateUtils.getInstance().convertGcj02PointToSGPoints(segmentFinePoints);

            if (coloris == 0 || coloris == 5 || coloris == 4) {
                //1.灰色
                tmcLineData.tmcnonelinestrings.add(LineString.fromLngLats(points));
            } else if (coloris == 1) {
                //2.绿色
                tmcLineData.tmclightlinestrings.add(LineString.fromLngLats(points));
            } else if (coloris == 2) {
                //3.黄色
                tmcLineData.tmcyellowlinestrings.add(LineString.fromLngLats(points));
            } else if (coloris == 3) {
                //4.红色
                tmcLineData.tmcredlinestrings.add(LineString.fromLngLats(points));
            }
        }
        return tmcLineData;
    }

    //TMC数据更新
    public void updateTmcData() {
        // Same sorting as createTmcLineData, but into this object's public lists for the current
        // route. With no route, the old lists are kept.
        if (route == null) {
            return;
        }
        tmcnonelinestrings.clear();
        tmclightlinestrings.clear();
        tmcyellowlinestrings.clear();
        tmcredlinestrings.clear();

        int segnum = route.getSegmentNumber();

        for (int i = 0; i < segnum; i++) {
            // 获取所有段落的颜色
            int coloris = route.getSegmentTmc(i);
            android.graphics.Point[] segmentFinePoints = route.getSegmentFinePoints(i);
            List<Point> points = CoordinateUtils.getInstance().convertGcj02PointToSGPoints(segmentFinePoints);

            if (coloris == 0 || coloris == 5 || coloris == 4) {
                //1.灰色
                tmcnonelinestrings.add(LineString.fromLngLats(points));
            } else if (coloris == 1) {
                //2.绿色
                tmclightlinestrings.add(LineString.fromLngLats(points));
            } else if (coloris == 2) {
                //3.黄色
                tmcyellowlinestrings.add(LineString.fromLngLats(points));
            } else if (coloris == 3) {
                //4.红色
                tmcredlinestrings.add(LineString.fromLngLats(points));
            }

        }
    }

    /**
     * Copies each camera into a CameraBean with its position converted. The shared cameraBeans
     * list is cleared and refilled, so a list returned earlier changes as well.
     */
    private ArrayList<CameraBean> getCameraBeans(CameraData[] cameras) {
        cameraBeans.clear();
        for (int i = 0; i < cameras.length; i++) {
            CameraBean cameraBean = new CameraBean();
            CameraData data = cameras[i];
            cameraBean.absDistance = data.absDistance;
            cameraBean.angle = data.angle;
            cameraBean.distance = data.distance;
            cameraBean.isUserCamera = data.isUserCamera;
            cameraBean.reportDistance = data.reportDistance;
            cameraBean.speedLimit = data.speedLimit;
            cameraBean.type = data.type;

            // 转换成自己的坐标体系
            Point sg = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(data.position);
            cameraBean.point = sg;

            cameraBeans.add(cameraBean);
        }
        return cameraBeans;
    }

    /**
     * Treats the arrays as equal when their lengths match and the first and last cameras have the
     * same positions; entries in between are not compared. A null cache1 always counts as
     * different, and cache2 must be non-null.
     */
    private boolean isSameCaremaData(CameraData[] cache1, CameraData[] cache2) {
        if (cache1 == null) {
            return false;
        }
        if (cache1.length == 0 && cache2.length == 0) {
            return true;
        }
        if (cache1.length != cache2.length) {
            return false;
        }
        // Reached only with equal, non-zero lengths. With a single camera, the first and last
        // entries are the same element.
        if (cache1.length == cache2.length) {
            int preindex = cache1.length - 1;
            CameraData preonedata = cache1[0];
            CameraData onedata = cache2[0];
            CameraData presecond = cache1[preindex];
            CameraData second2 = cache2[preindex];
            if (preonedata.position.x == onedata.position.x
                    && preonedata.position.y == onedata.position.y
                    && presecond.position.x == second2.position.x
                    && presecond.position.y == second2.position.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * gps 位置事件回调
     *
     * @param type
     * @param eventData
     */
    @Override
    public void onGPSEvent(int type, Object eventData) {
        // Only code 1 is handled. Each listener gets onLocationChanged with type 1 and no
        // location.
        switch (type) {
            case 1:
                for (OnAegisNaviListener t : naviListeners) {
                    t.onLocationChanged(1, null);
                }
                break;
        }
    }

    /**
     * 启动算路
     *
     * @return
     */
    private boolean startRoute() {
        Log.d(TAG, "startRoute()");
        // A plan needs at least two destinations, start and end. With fewer, nothing is sent and
        // false is returned. The rule and traffic use are read from NaviSetting at call time.
        if (mRoutePlan.getDestinationNum() > 1) {
            NaviSetting naviSetting = NaviSetting.getInstance();
            mRoutePlan.setRule(naviSetting.getRouteRule());

            mRoutePlan.setUseTmc(naviSetting.getUseTmc());
            NaviSession.getInstance().startRoute(mRoutePlan, naviSetting.getRouteMethod());

            int size = mRoutePlan.getDestinationNum();
            PoiFavorite first = mRoutePlan.getDestination(0);
            PoiFavorite last = mRoutePlan.getDestination(size - 1);
            String strlog = "startRoute() start =" + first.pos.x + "," + first.pos.y + ", end=" + last.pos.x + "," + last.pos.y;
            Log.d(TAG, "startRoute()  strlog=" + strlog);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 开始导航
     *
     * @param isSimuNavi 是否是模拟导航
     * @return
     */
    @Override
    public boolean startNavi(boolean isSimuNavi) {
        // Sets the location engine's simulation flag, stops current speech, starts guidance, then
        // queues a spoken summary. The summary is built from the current route's length and
        // estimated time.
        Log.d(TAG, "startNavi()  isSimuNavi=" + isSimuNavi);
        this.isSimulateNavi = isSimuNavi;
        NaviSpeaker.stop();
        AndroidLocationEngine.getInstance(Aegis.getApplicationContext()).setSimuleNavi(isSimuNavi);
        if (isSimuNavi) {//模拟导航
            // Simulation starts after an 800 ms delay through the handler, so the summary below is
            // queued before that guidance begins.
            handler.sendEmptyMessageDelayed(0, 800);
        } else {//真实导航--默认
            // Real guidance leaves manual start state and resumes a paused session (initEngine
            // leaves it paused) before taking the route.
            mNaviSession.endManeualStartState();
            if (mNaviSession.isNaviPaused()) {//游览中..则先退出游览模式
                mNaviSession.resumeNavi();
            }
            startNaviInner();
        }
        String desc = TmcManager.getLengDesc((int) getRouteDistance());
        String durationdesc = MapUtils.getStringRestTime((int) getRouteDuation());
        Log.d(TAG, "OnDistrictSearch() disdesc=" + desc + " , durationdesc=" + durationdesc);
        NaviSpeaker.enqueue("准备出发，全程" + desc + "，大约" + durationdesc);
        boolean playing = NaviSpeaker.isPlaying();
        Log.d(TAG, "startNavi() isplay=" + playing);
        // From here on, calculateRoute keeps startPoi, endPoi and midPois fixed, and completed
        // plans show the update toast.
        isStartNavi = true;
        return true;
    }

    /**
     * Hands mRouteCollection.routes[selectRouteIndex] to the session. An index outside 0..num-1, a
     * null collection or a null entry does nothing.
     */
    private void startNaviInner() {
        if (mNaviSession == null) {
            return;
        }
        if (null != mRouteCollection && (selectRouteIndex < mRouteCollection.num) && selectRouteIndex >= 0) {
            RouteBase route = mRouteCollection.routes[selectRouteIndex];
            if (route == null) {
                return;
            }

            if (isSimulateNavi) {
                mNaviSession.takeRoute(route);
                mNaviSession.startSimulation();
                // Simulated guidance starts at speed 5.0. setSimulationSpeed changes it
                // afterwards.
                mNaviSession.setSimulationSpeed(5.0f);
            } else {
                if (route != null) {
                    mNaviSession.takeRoute(route);
                    mNaviSession.endManeualStartState();
                }
            }
        }

    }

    @Override
    public void pauseNavi() {
        // Toggles simulation: pauses it when running and resumes it when paused.
        Log.d(TAG, "pauseNavi()  " + mNaviSession.isNaviPaused());
        if (!mNaviSession.isSimulationPaused()) {
            Log.d(TAG, "pauseNavi() 111");
            mNaviSession.pauseSimulation();
        } else {
            mNaviSession.resumeSimulation();
        }
    }

    @Override
    public void resumeNavi() {
        Log.d(TAG, "resumeNavi()");
        // Resumes the session only if it is paused; otherwise nothing happens.
        if (mNaviSession.isNaviPaused()) {
            mNaviSession.resumeNavi();
        }
    }

    public void setAegisNaviSessionListener(OnAegisNaviSessionListener listener) {
        aegisNaviSessionListener = listener;

    }

    @Override
    public void addCalulateRouteListener(OnCalculateRouteListener onCalculateRouteListener) {
        Log.d(TAG, "addCalulateRouteListener()");
        if (onCalculateRouteListener != null && !calculateRouteListeners.contains(onCalculateRouteListener)) {
            calculateRouteListeners.add(onCalculateRouteListener);
        }
    }

    @Override
    public void removeCalulateRouteListener(OnCalculateRouteListener onCalculateRouteListener) {
        Log.d(TAG, "removeCalulateRouteListener()");
        if (calculateRouteListeners != null) {
            calculateRouteListeners.remove(onCalculateRouteListener);
        }
    }

    @Override
    public void addNaviListener(OnAegisNaviListener onAegisNaviListener) {
        if (onAegisNaviListener != null && !naviListeners.contains(onAegisNaviListener)) {
            naviListeners.add(onAegisNaviListener);
        }
    }

    @Override
    public void stopSpeak() {
        Log.d(TAG, "stopSpeak()");
        mNaviSession.enableSound(false);
    }

    @Override
    public void startSpeak() {
        Log.d(TAG, "startSpeak()");
        mNaviSession.enableSound(true);
    }

    @Override
    public void play(String tts) {
        Log.d(TAG, "play() text");
        if (!TextUtils.isEmpty(tts)) {
            NaviSpeaker.enqueue(tts);
        }
    }

    @Override
    public void calculateRoute(POI startPoi, POI endPoi, List<POI> midPOIs, String routeStategy, RouteType curType) {
        // Stores the request, fails bike routes, and leaves bus routes to calculateBusRoute. It
        // then converts the points to integer engine coordinates, fills mRoutePlan and starts
        // planning. Listeners hear the outcome later through onNaviSessionEvent.
        Log.d(TAG, "calculateRoute() routeType=" + curType.getName());
        this.curType = curType;
        if (!isStartNavi) {//如当前状态不是导航中的话，则把起，终点保存起来
            this.startPoi = startPoi;
            this.endPoi = endPoi;
            this.midPois = midPOIs;
        }
        // The navi_ fields are updated for every type, including the bike and bus requests that
        // return below.
        this.navi_startPoi = startPoi;
        this.navi_endPoi = endPoi;
        this.navi_midPOIs = midPOIs;

        // Bike requests fail at once through the listeners. Bus requests return without any
        // callback.
        if (curType == RouteType.BIKE) {
            notifyRoutePlanFailure("不支持骑行规划", RouteType.BIKE);
            return;
        } else if (curType == RouteType.BUS) {
            return;
        }

        android.graphics.Point start = new android.graphics.Point();
        android.graphics.Point end = new android.graphics.Point();

        POI startsg = CoordinateUtils.getInstance().convertSGLatLngToGcj02(startPoi);
        POI endsg = CoordinateUtils.getInstance().convertSGLatLngToGcj02(endPoi);
        // Degrees are multiplied by 100000 and truncated toward zero. For example, 116.397485
        // gives about 11639748.5, stored as 11639748.
        start.x = BigDecimal.valueOf(startsg.getLongitude() * 100000.0).intValue();
        start.y = BigDecimal.valueOf(startsg.getLatitude() * 100000.0).intValue();
        end.x = BigDecimal.valueOf(endsg.getLongitude() * 100000.0).intValue();
        end.y = BigDecimal.valueOf(endsg.getLatitude() * 100000.0).intValue();


        // The plan is reused, so old waypoints must be cleared. Start and end are overwritten by
        // the setters below.
        mRoutePlan.removeAllWayPoint();

        PoiFavorite startPos = new PoiFavorite(start);
        startPos.name = startsg.getName();
        mRoutePlan.setStartPoint(startPos);
        PoiFavorite endPos = new PoiFavorite(end);
        endPos.name = endsg.getName();
        mRoutePlan.setEndPoint(endPos);

        // Each waypoint's name comes from the original POI. Start and end names come from the
        // converted copies.
        if (midPOIs != null && midPOIs.size() > 0) {
            // More than three waypoints fails the whole request. The plan's waypoints have
            // already been cleared at this point, and it holds the new start and end.
            if (midPOIs.size() > 3) {
                notifyRoutePlanFailure("途经点个数不能超过3个", curType);
                return;
            } else {
                for (int i = 0; i < midPOIs.size(); i++) {
                    POI poi = midPOIs.get(i);
                    POI sg = CoordinateUtils.getInstance().convertSGLatLngToGcj02(poi);
                    android.graphics.Point pointtmp = new android.graphics.Point();
                    pointtmp.x = BigDecimal.valueOf(sg.getLongitude() * 100000.0).intValue();
                    pointtmp.y = BigDecimal.valueOf(sg.getLatitude() * 100000.0).intValue();

                    PoiFavorite midpoi = new PoiFavorite(pointtmp);
                    midpoi.name =  poi.getName();
                    mRoutePlan.addWayPoint(midpoi);
                }
            }

        }

        // Route rule from the strategy string: CarRouteTask.getRouteMethod must return four flags.
        // If flag 1 or 2 is set the rule is 3; otherwise flag 3 gives 2; otherwise it is 0. For
        // example, false, false, false, true gives 2, and any other list shape gives 0.
        int method = 0;

        Log.d(TAG, "calculateRoute()  strategy=" + routeStategy);
        if (!TextUtils.isEmpty(routeStategy)) {
            ArrayList<Boolean> list = CarRouteTask.getRouteMethod(routeStategy);
            if (list != null && list.size() == 4) {
                boolean option0 = list.get(0);
                boolean option1 = list.get(1);
                boolean option2 = list.get(2);
                boolean option3 = list.get(3);

                Log.d(TAG, "calculateRoute()  " + option0 + " , " + option1 + " , " + option2 + " , " + option3);
                if (option1 || option2) {
                    method = 3;
                } else {
                    if (option3) {
                        method = 2;
                    } else {
                        method = 0;
                    }
                }
            } else {
                method = 0;
            }
        } else {
            method = 0;
        }

        Log.d(TAG, "calculateRoute()  routeRule=" + method);

        // The route method is reset to 2 on every call. Walking then switches to method 0 with
        // rule 4 and ignores the strategy.
        mNaviSetting.setRouteMethod(2);
        if (curType == RouteType.ONFOOT) {
            mNaviSetting.setRouteMethod(0);
            NaviSetting.getInstance().setRouteRule(4);
        } else {
            NaviSetting.getInstance().setRouteRule(method);
        }
        // Runs on the shared instance. False means the plan has fewer than two destinations, and
        // no listener is told.
        boolean started = getInstance().startRoute();
        if (!started) {
            Log.d(TAG, "calculateRoute() 请设置起终点 ");
        }
    }

    @Override
    public void calculateBusRoute(POI startPoi, POI endPoi) {
        Timber.d("calculateBusRoute()");
        Log.d(TAG, "calculateBusRoute()  start");
        POI startsg = CoordinateUtils.getInstance().convertSGLatLngToGcj02(startPoi);
        POI endsg = CoordinateUtils.getInstance().convertSGLatLngToGcj02(endPoi);

        // Converts both points, sets up the bus engine on first use and fills mBusRoutePlan. The
        // query itself runs later, in the district callback.
        if (mBusQuery == null) {
            initBus();
        }

        // Same scale as calculateRoute: degrees times 100000, truncated toward zero by the int
        // cast.
        mBusRoutePlan.startPoint = new android.graphics.Point();
        mBusRoutePlan.startPoint.x = (int) (startsg.getLongitude() * 100000.0);
        mBusRoutePlan.startPoint.y = (int) (startsg.getLatitude() * 100000.0);

        mBusRoutePlan.endPoint = new android.graphics.Point();
        mBusRoutePlan.endPoint.x = (int) (endsg.getLongitude() * 100000.0);
        mBusRoutePlan.endPoint.y = (int) (endsg.getLatitude() * 100000.0);
        mBusRoutePlan.userOption = 2;
        // 先查出起点所在城市，再发起公交查询
        searchByLocation(Point.fromLngLat(startsg.getLongitude(), startsg.getLatitude()));

        Log.d(TAG, "calculateBusRoute()  end");

    }

    /**
     * Reset at each district search, then filled from its result before the city id lookup.
     */
    private String curProvince;
    private String curCity;

    /**
     * Asynchronous. The listener resolves province and city names, looks up the city id, sets it
     * on mBusQuery and runs the query with the shared mBusRoutePlan. A null result or null
     * district list ends with no listener callback.
     */
    private void searchByLocation(Point latLng) {
        curProvince = "";
        curCity = "";
        DistrictSearch districtSearch = new DistrictSearch(Aegis.getApplicationContext());
        DistrictLocationQuery query = new DistrictLocationQuery();
        query.setLocation(latLng);
        districtSearch.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void OnDistrictSearch(DistrictResult districtResult) {
                if (districtResult != null) {
                    List<District> list = districtResult.getDistricts();
                    if (list != null) {
                        StringBuilder sb = new StringBuilder();
                        // 省
                        //   市
                        //   县区
                        for (District district : list) {
                            sb.append(district.getName());
                            // Scans districts in order until both names are set: a name containing
                            // 省 becomes the province, and one containing 市 becomes the city.
                            // Example: X省, Y市, Z区 sets both by Y市 and stops at Z区.
                            if (TextUtils.isEmpty(curProvince) || TextUtils.isEmpty(curCity)) {
                                if (district.getName().contains("省")) {
                                    curProvince = district.getName();
                                    continue;
                                }
                                if (district.getName().contains("市")) {
                                    curCity = district.getName();
                                }
                            } else {
                                break;
                            }
                        }
                        // Whatever getIdByCityName returns, including for an empty city name, is
                        // passed to setWmrId as is.
                        int wmrId = getIdByCityName(curCity, curProvince);
                        mBusQuery.setWmrId(wmrId);
                        mBusQuery.queryBusRoutes(mBusRoutePlan);
                        Log.d(TAG, "searchByLocation()  OnDistrictSearch()");
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d(TAG, "searchByLocation()  onFailure()");
                notifyRoutePlanFailure("获取城市id错误!", RouteType.BUS);
            }
        });
        // A failure to send the request is also reported to the listeners, with the exception text
        // appended.
        try {
            districtSearch.searchByLocationAsync(query);
        } catch (IOException e) {
            e.printStackTrace();
            notifyRoutePlanFailure("获取城市id错误!" + e.toString(), RouteType.BUS);
        }

    }

    @Override
    public boolean selectRouteId(int id) {
        // Stores the index even when it is out of range. The exception from a bad index is
        // swallowed, and route stays as it was. The return value is always false.
        this.selectRouteIndex = id;
        try {
            if (mRouteCollection != null) {
                route = mRouteCollection.routes[id];
            }
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public LineString getRouteLineString(Object route) {
        Log.d(TAG, "getRouteLineString()");
        LineString lineString = null;
        // Concatenates the converted fine points of all segments, in order, into one line. A null
        // or non-RouteBase argument gives null.
        if (route != null && route instanceof RouteBase) {
            RouteBase routeBase = (RouteBase) route;
            int num = routeBase.getSegmentNumber();
            List<Point> points = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                android.graphics.Point[] segmentFinePoints = routeBase.getSegmentFinePoints(i);
                for (android.graphics.Point point1 : segmentFinePoints) {
                    points.add(pointToPosition(point1));
                }
            }
            lineString = LineString.fromLngLats(points);
        }
        return lineString;
    }

    @Override
    public List<LineString> getRouteLineStrings(Object route) {
        List<LineString> lineStringList = new ArrayList<>();
        // Expects a RouteCollection; any other type throws ClassCastException. Null lines are
        // skipped.
        RouteCollection routeCollection = (RouteCollection) route;
        RouteBase[] routeBases = routeCollection.routes;
        for (RouteBase rb : routeBases) {
            LineString lineString = getRouteLineString(rb);
            if (lineString != null) {
                lineStringList.add(lineString);
            }
        }
        Log.d(TAG, "getRouteLineString() size=" + lineStringList.size());
        return lineStringList;
    }

    private Point pointToPosition(android.graphics.Point point) {
        Point sg = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(point);
        return sg;
    }

    /**
     * Reused by getRoutes, so each call clears the list that a previous caller received.
     */
    List<GuideRoute> guideRouteList = new ArrayList<>();

    @Override
    public List<GuideRoute> getRoutes() {
        guideRouteList.clear();
        // Needs a non-null mRouteCollection, so call this only after a plan has succeeded.
        int len = mRouteCollection.routes.length;
        // 最多取3条路线
        int size = len;
        // A collection of five routes yields indexes 0, 1 and 2. Null entries are skipped, so
        // fewer than three may come back.
        if (len > 3) {
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            Timber.d("getRoutes() i=" + i);
            RouteBase routeBase = mRouteCollection.routes[i];
            if (routeBase == null) {
                continue;
            }
            GuideRoute guideRoute = new GuideRoute();
            guideRoute.index = i;
            guideRoute.distance = routeBase.getLength();
            guideRoute.duration = routeBase.getEstimatedTime();
            guideRoute.lights = routeBase.getTrafficLightNumber();
            guideRoute.tolls = routeBase.getToolCharge();
            guideRoute.geometry = getRouteLineString(routeBase);
            guideRoute.steps = new ArrayList<>();

            int stepNum = routeBase.getDescriptionNumber();
            for (int j = 0; j < stepNum; j++) {
                RouteDescriptionItem routeDescriptionItem = routeBase.getDescriptionItem(j, Integer.MAX_VALUE);
                GuideRouteDetailItem guideRouteDetailItem = new GuideRouteDetailItem();
                guideRouteDetailItem.distance = routeDescriptionItem.distance;
                guideRouteDetailItem.name = routeDescriptionItem.name;
                guideRouteDetailItem.iconId = routeDescriptionItem.iconId;
                guideRoute.steps.add(guideRouteDetailItem);
            }
            guideRouteList.add(guideRoute);
        }

        return guideRouteList;
    }

    @Override
    public GuideRoute getRouteByIndex(int index) {
        // The caller must pass an index of 0 or more, and the entry at that index must be
        // non-null.
        if (mRouteCollection != null && mRouteCollection.routes != null && mRouteCollection.routes.length > index) {
            RouteBase routeBase = mRouteCollection.routes[index];
            GuideRoute guideRoute = new GuideRoute();
            guideRoute.index = index;
            guideRoute.distance = routeBase.getLength();
            guideRoute.duration = routeBase.getEstimatedTime();
            guideRoute.lights = routeBase.getTrafficLightNumber();
            guideRoute.tolls = routeBase.getToolCharge();
            guideRoute.geometry = getRouteLineString(routeBase);
            guideRoute.steps = new ArrayList<>();

            int stepNum = routeBase.getDescriptionNumber();
            for (int j = 0; j < stepNum; j++) {
                RouteDescriptionItem routeDescriptionItem = routeBase.getDescriptionItem(j, Integer.MAX_VALUE);
                GuideRouteDetailItem guideRouteDetailItem = new GuideRouteDetailItem();
                guideRouteDetailItem.distance = routeDescriptionItem.distance;
                guideRouteDetailItem.name = routeDescriptionItem.name;
                guideRouteDetailItem.iconId = routeDescriptionItem.iconId;
                guideRoute.steps.add(guideRouteDetailItem);
            }
            return guideRoute;
        }
        return null;
    }

    @Override
    public GuideRoute getCurRoute() {
        // A null entry at the selected index gives an empty GuideRoute rather than null.
        if (mRouteCollection != null && mRouteCollection.routes != null && mRouteCollection.routes.length > selectRouteIndex) {
            GuideRoute guideRoute = new GuideRoute();
            RouteBase routeBase = mRouteCollection.routes[selectRouteIndex];
            if (routeBase == null) {
                return guideRoute;
            }
            guideRoute.index = selectRouteIndex;
            guideRoute.distance = routeBase.getLength();
            guideRoute.duration = routeBase.getEstimatedTime();
            guideRoute.lights = routeBase.getTrafficLightNumber();
            guideRoute.tolls = routeBase.getToolCharge();
            guideRoute.geometry = getRouteLineString(mRouteCollection.routes[selectRouteIndex]);
            guideRoute.steps = new ArrayList<>();

            int stepNum = routeBase.getDescriptionNumber();
            for (int j = 0; j < stepNum; j++) {
                RouteDescriptionItem routeDescriptionItem = routeBase.getDescriptionItem(j, Integer.MAX_VALUE);
                GuideRouteDetailItem guideRouteDetailItem = new GuideRouteDetailItem();
                guideRouteDetailItem.distance = routeDescriptionItem.distance;
                guideRouteDetailItem.name = routeDescriptionItem.name;
                guideRouteDetailItem.iconId = routeDescriptionItem.iconId;
                guideRoute.steps.add(guideRouteDetailItem);
            }
            return guideRoute;
        }
        return null;
    }

    @Override
    public List<GuideBusRoute> getGuideBusRoutes() {
        if (guideBusRouteResponse != null) {
            // Returns the stored list itself, so every caller shares it until the next successful
            // bus query.
            return guideBusRouteResponse.busRouteList;
        }
        return null;
    }

    @Override
    public GuideBusRoute getGuideBusRoute(int index) {
        if (guideBusRouteResponse != null && guideBusRouteResponse.busRouteList != null) {
            // The index must be within the list; an out-of-range index throws.
            return guideBusRouteResponse.busRouteList.get(index);
        }
        return null;
    }

    @Override
    public int getBusRouteCount() {
        if (guideBusRouteResponse != null) {
            return guideBusRouteResponse.count;
        }
        return 0;
    }

    @Override
    public void endNavigation() {
        Log.d(TAG, "endNavigation() ");
        // Clears per-navigation state and removes the session route, ending simulation first if it
        // was running. isStartNavi becomes false, so the next calculateRoute stores a new start
        // and end.
        AndroidLocationEngine.getInstance(Aegis.getApplicationContext()).setSimuleNavi(false);
        cameraBeans.clear();
        rawLocation = null;
        cacheCameraData = null;
        if (mNaviSession != null) {
            if (isSimulateNavi) {
                Log.d(TAG, "endNavigation() isSimuNavi = " + isSimulateNavi);
                mNaviSession.endSimulation();
                mNaviSession.removeRoute();
            } else {
                mNaviSession.removeRoute();
            }
        }
        isStartNavi = false;
    }


    @Override
    public void reFetchRoute() {
        // Replans the latest request with the stored preference and curType. It starts from
        // navi_startPoi, which ticks keep at the car position during navigation.
        String routePrefer = DriveSpUtil.getRoutePrefer();
        calculateRoute(navi_startPoi, navi_endPoi, navi_midPOIs, routePrefer, curType);
    }

    @Override
    public void reFetchRoute(Point point) {
        if (point != null) {
            if (navi_midPOIs == null) {
                navi_midPOIs = new ArrayList<>();
            }
            // Any remaining waypoints are replaced by this single point. A null point does
            // nothing.
            navi_midPOIs.clear();
            POI midPoi = new POI();
            midPoi.setLongitude(point.longitude());
            midPoi.setLatitude(point.latitude());
            midPoi.setName("途径点");
            navi_midPOIs.add(midPoi);
            String routePrefer = DriveSpUtil.getRoutePrefer();
            calculateRoute(navi_startPoi, navi_endPoi, navi_midPOIs, routePrefer, curType);
        }
    }

    @Override
    public Object getRoute() {
        return route;
    }

    @Override
    public double getRouteDistance() {
        if (route != null) {
            return route.getLength();
        }

        return 0;
    }

    @Override
    public double getRouteDuation() {
        if (route != null) {
            return route.getEstimatedTime();
        }
        return 0;
    }

    @Override
    public LatLngBounds getLatLngBounds() {
        // getCurRoute is built twice here, and each build converts the whole route geometry.
        if (getCurRoute() != null) {
            LineString lineString = getCurRoute().geometry;
            if (lineString != null) {

                List<Point> points = lineString.coordinates();
                List<LatLng> latlngs = new ArrayList<>();
                int size = points.size();
                // With more than 10 points, the bounds use the first, the last and the points at
                // each fifth. For example, 23 points give index 4 and use points 0, 4, 8, 12, 16
                // and 22. Bends between the samples can fall outside the box.
                if (size > 10) {
                    //取首尾及等分点计算包络线
                    latlngs.add(new LatLng(points.get(0).latitude(), points.get(0).longitude()));
                    latlngs.add(new LatLng(points.get(size - 1).latitude(), points.get(size - 1).longitude()));

                    int index = size / 5;
                    latlngs.add(new LatLng(points.get(index).latitude(), points.get(index).longitude()));
                    latlngs.add(new LatLng(points.get(2 * index).latitude(), points.get(2 * index).longitude()));
                    latlngs.add(new LatLng(points.get(3 * index).latitude(), points.get(3 * index).longitude()));
                    latlngs.add(new LatLng(points.get(4 * index).latitude(), points.get(4 * index).longitude()));


                } else {
                    for (Point point : points) {
                        latlngs.add(new LatLng(point.latitude(), point.longitude()));
                    }
                }

                // A single point gives no bounds. An invalid-bounds exception is swallowed and
                // null is returned.
                if (latlngs.size() > 1) {
                    try {
                        LatLngBounds latLngBounds = new LatLngBounds.Builder().includes(latlngs).build();
                        return latLngBounds;
                    } catch (InvalidLatLngBoundsException e) {

                    }
                }
            }

        }
        return null;
    }

    @Override
    public Location getLastLocation() {
        // While navigating, this is the engine tick position; otherwise it is the location
        // engine's last fix.
        if (rawLocation != null) {
            return rawLocation;
        }
        return AndroidLocationEngine.getInstance(Aegis.getApplicationContext()).getLastLocation();
    }

    @Override
    public void setSimulationSpeed(float speeed) {
        if (mNaviSession != null) {
            mNaviSession.setSimulationSpeed(speeed);
        }
    }

    @Override
    public List<POI> getRemainMidPois() {
        return null;
    }

    @Override
    public boolean isSimulateRoute() {
        return false;
    }

    @Override
    public void initAegisMap(AegisMap aegisMap, MapView mapView) {
    }

    public RouteCollection getRouteCollection() {
        return mRouteCollection;
    }

    @Override
    public Location getStartPoint() {
        // Returns the plan's first destination, the start point, converted back. If that
        // destination is null, the Location keeps coordinates 0, 0.
        if (mRoutePlan != null && mRoutePlan.getDestinationNum() > 0) {
            Location location = new Location("dummyprovider");
            PoiFavorite destination = mRoutePlan.getDestination(0);
            if (destination != null) {
                Point point = CoordinateUtils.getInstance().convertGcj02PointToSGPoint(destination.pos);
                Timber.d("getStartPoint() " + point.latitude() + " , " + point.longitude());
                location.setLongitude(point.longitude());
                location.setLatitude(point.latitude());
            }
            return location;
        }
        return null;
    }

    @Override
    public void routeRefresh() {
        // Always plans a car route with the stored preference, whatever curType was.
        calculateRoute(navi_startPoi, navi_endPoi, navi_midPOIs, DriveSpUtil.getRoutePrefer(), RouteType.CAR);

    }

    @Override
    public Object getRouteResultResponse() {
        return mRouteCollection;
    }

    @Override
    public POI getStartPoi() {
        // getStartPoi, getEndPoi and getMidPois return the pre-navigation request. The getNavi
        // methods return the live navi_ values.
        return startPoi;
    }

    @Override
    public POI getEndPoi() {
        return endPoi;
    }

    @Override
    public List<POI> getMidPois() {
        return midPois;
    }

    @Override
    public void setMidPois(List<POI> midPois) {
        this.midPois = midPois;
    }

    @Override
    public List<POI> getNaviMidPois() {
        return navi_midPOIs;
    }

    @Override
    public POI getNaviStartPoi() {
        return navi_startPoi;
    }

    @Override
    public POI getNaviEndPoi() {
        return navi_endPoi;
    }

    /**
     * Takes engine-coordinate points as they are, with no conversion, unlike calculateRoute.
     */
    public void setStartPoint(android.graphics.Point pos, String name) {
        Timber.d("setStartPoint() x=" + pos.x + " , y=" + pos.y);
        PoiFavorite favorite = new PoiFavorite(pos);
        favorite.name = name;
        mRoutePlan.setStartPoint(favorite);
    }

    @Override
    public void setRouteSelect(AegisMap aegisMap, int index) {
    }

    public void setWayPoint(android.graphics.Point pos) {
        PoiFavorite favorite = new PoiFavorite(pos);
        mRoutePlan.addWayPoint(favorite);
    }

    public void setDestination(android.graphics.Point pos, String name) {
        Timber.d("setDestination() x=" + pos.x + " , y=" + pos.y);
        PoiFavorite favorite = new PoiFavorite(pos);
        favorite.name = name;
        // When setEndPoint refuses the point, a spoken prompt asks the user to set the start
        // first.
        if (!mRoutePlan.setEndPoint(favorite)) {
            NaviSpeaker.enqueue("终点设置失败，请先设置起点");
        }
    }

    public int getLargeviewWidth() {
        return largeviewWidth;
    }

    @Override
    public void setLargeviewWidth(int largeviewWidth) {
        // Used as the expand-view bitmap size by drawExpandView. It must be above 0 before the
        // view is first shown.
        this.largeviewWidth = largeviewWidth;
    }

    public int getLargeviewHeight() {
        return largeviewHeight;
    }

    @Override
    public void setLargeviewHeight(int largeviewHeight) {
        this.largeviewHeight = largeviewHeight;
    }

    @Override
    public void onDestroy() {
        // Releases world data, the GPS listener and the session, then drops the shared instance.
        // The released object keeps its listeners but has no session, so callers must call
        // getInstance again and rerun initEngine.
        WorldManager.getInstance().cleanup();
        GpsTracker.getInstance().unregisterGpsTrackerListener();
        if (mNaviSession != null) {
            mNaviSession.cleanup();
            mNaviSession = null;
        }
        instance = null;
    }

    @Override
    public void reboot(Context context) {
        // Clearing isInit first lets initEngine pass its guard. Authorization is cleaned up so
        // that initCore redoes it.
        isInit = false;
        WorldManager.getInstance().cleanup();
        GpsTracker.getInstance().unregisterGpsTrackerListener();
        Auth.getInstance().cleanup();
        if (null != mNaviSession) {
            mNaviSession.cleanup();
        }
        initEngine(context);
    }

    private static String formatDeviceId(String temDeviceId) {
        // Splits the first 14 characters as 6-2-6 and drops any later ones. For example,
        // 0123456789abcdef becomes 012345-67-89abcd. Fewer than 14 characters throws.
        String deviceId = temDeviceId.substring(0, 6) + "-" + temDeviceId.substring(6, 8) + "-" + temDeviceId.substring(8, 14);
        return deviceId;
    }


    //公交
    private BusQuery mBusQuery = null;
    /**
     * Reused by every bus request. calculateBusRoute overwrites its points before each search.
     */
    private BusRoutePlan mBusRoutePlan = new BusRoutePlan();
    /**
     * Last successful bus result, read by the bus getters. Failures do not clear it.
     */
    private GuideBusRouteResponse guideBusRouteResponse;

    private void initBus() {
        // Creates and configures the bus engine once, with this object as callback and a default
        // city id. Errors are only printed, and once mBusQuery is assigned the setup is not
        // repeated.
        if (mBusQuery == null) {
            // Create BusQuery engine
            try {
                mBusQuery = BusQuery.getInstance();
                // Get the instance of BusQueryInitParams
                BusQueryInitParams params = new BusQueryInitParams();
                // Set Listener to receive the events
                params.callback = this;
                // Init bus engine
                mBusQuery.init(params);
                mBusQuery.setHost(Config.BusUrl);
                int wmrid = getIdByCityName(Config.SEARCH_DEFAULT_CITY);
                mBusQuery.setWmrId(wmrid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param cityName // 根据城市名字查公交id
     * @return 公交id
     */

    private int getIdByCityName(String cityName, String city) {
        // Looks up the first argument under WmrObject(0). If that gives -1, it looks up the second
        // argument there and searches for the first argument under that id.
        WmrObject wmrObject = new WmrObject(0);
        int cityid = wmrObject.getChildIdByName(cityName);
        if (cityid == -1) {//找不到市级id，直接到省级中某个市级
            int provinceId = wmrObject.getChildIdByName(city); //查找该城市属性省id
            WmrObject wmrObject2 = new WmrObject(provinceId);//查找该省下所有城市
            cityid = wmrObject2.getChildIdByName(cityName);
        }
        Log.d(TAG, "getIdByCityName() cityname=" + cityName + "  , province=" + city + " , id=" + cityid);
        return cityid;
    }


    /**
     * Same two-step lookup, with Config.SEARCH_DEFAULT_PROVINCE as the parent name.
     */
    private int getIdByCityName(String cityName) {
        int cityid = 0;
        WmrObject wmrObject = new WmrObject(cityid);
        cityid = wmrObject.getChildIdByName(cityName);
        if (cityid == -1) {
            int provinceId = wmrObject.getChildIdByName(Config.SEARCH_DEFAULT_PROVINCE);
            WmrObject wmrObject2 = new WmrObject(provinceId);
            cityid = wmrObject2.getChildIdByName(cityName);
        }
        return cityid;
    }

    @Override
    public void onBusQuery(int event) {
        Log.d(TAG, "onBusQuery()  event=" + event);

        // Code 5 builds the results and 1 only logs. Codes 0, 2, 3 and 4 report a failure for the
        // bus type, and other codes are ignored.
        switch (event) {

            case 2:
                Log.d(TAG, "请连接网络!");
                notifyRoutePlanFailure("请连接网络!", RouteType.BUS);
                break;

            case 3:
                Log.d(TAG, "Failed to query BUS!");
                notifyRoutePlanFailure("Failed to query BUS!", RouteType.BUS);
                break;
            case 4:
                Log.d(TAG, "No result!");
                notifyRoutePlanFailure("无结果!", RouteType.BUS);
                break;
            case 1:
                Log.d(TAG, "计算中，请稍后...");
                break;
            case 5:
                Log.d(TAG, "Query completed!");
                showQueryResult();
                break;

            case 0:
                Log.d(TAG, "onBusQuery()  none!");
                notifyRoutePlanFailure("无结果!", RouteType.BUS);
                break;

            default:
                break;
        }
    }

    /**
     * Failures always go out as ERROR_OTHER with the given text, to both listener lists.
     */
    private void notifyRoutePlanFailure(String error, RouteType routeType) {
        for (OnAegisNaviListener l : naviListeners) {
            l.onCalculateRouteFailure(RouteErrorCode.ERROR_OTHER, error, routeType);
        }
        for (OnCalculateRouteListener l : calculateRouteListeners) {
            l.onCalculateRouteFailure(RouteErrorCode.ERROR_OTHER, error, routeType);
        }
    }

    /**
     * Both listener lists get the same object, which from engine events is the RouteCollection.
     */
    private void notifyRoutePlanSuccess(Object obj, RouteType routeType) {
        for (OnAegisNaviListener l : naviListeners) {
            l.onCalculateRouteSuccess(obj, routeType);
        }
        for (OnCalculateRouteListener onCalculateRouteListener : calculateRouteListeners) {
            onCalculateRouteListener.onCalculateRouteSuccess(obj, routeType);
        }
    }

    private void showQueryResult() {
        Log.d(TAG, "showQueryResult()");
        // Converts every BusQuery result into a GuideBusRoute with converted points and stores the
        // response. Only calculateRouteListeners are told; naviListeners hear nothing of bus
        // success.
        int totalResult = mBusQuery.getResultNumber();

        if (totalResult == 0) {
            Log.d(TAG, "showQueryResult()  num == 0");
            notifyRoutePlanFailure("无结果!", RouteType.BUS);
            return;
        }

        BusRoute[] routes = mBusQuery.getResultAsBusRoutes(0, totalResult);


        GuideBusRouteResponse guideBusRouteResponse = new GuideBusRouteResponse();
        guideBusRouteResponse.count = routes.length;
        guideBusRouteResponse.busRouteList = new ArrayList<>();
        for (int i = 0; i < routes.length; i++) {
            BusRoute route = routes[i];
            //一条线路信息
            GuideBusRoute guideBusRoute = new GuideBusRoute();
            // travelTime is multiplied by 60, so 25 becomes 1500.
            guideBusRoute.duration = 60 * route.travelTime;
            guideBusRoute.isNight = route.isNight;
            guideBusRoute.transferCost = (int) route.transferCost;
            // Starts at 0 and adds each walking segment's truncated distance. For example, walks
            // of 120.7 and 80.2 give 200.
            guideBusRoute.walking_distance = 0;
            guideBusRoute.transferBrief = route.transferBrief;
            BusSegmentBase[] ss = route.segments;
            guideBusRoute.segments = new ArrayList<>();
            Timber.d("showQueryResult() i=" + i);
            for (int j = 0; j < ss.length; j++) {
                Timber.d("showQueryResult() j=" + j + " , segments.length=" + ss.length);
                BusSegmentBase busSegmentBase = ss[j];
                // Walk and bus segments become their guide types. Any other segment subclass is
                // dropped.
                if (busSegmentBase instanceof BusWalkSegment) {
                    GuideBusWalkSegment guideBusSegment = new GuideBusWalkSegment();
                    guideBusSegment.type = GuideBusSegmentType.WALKING;
                    BusWalkSegment busWalkSegment = (BusWalkSegment) busSegmentBase;
                    guideBusSegment.distance = (int) busWalkSegment.distance;
                    guideBusSegment.points = CoordinateUtils.getInstance().convertGcj02PointToSGPoints(busWalkSegment.points);
                    guideBusRoute.segments.add(guideBusSegment);
                    guideBusRoute.walking_distance = guideBusRoute.walking_distance + (int) busWalkSegment.distance;
                } else if (busSegmentBase instanceof BusSegment) {
                    GuideBusSegment guideBusSegment = new GuideBusSegment();
                    guideBusSegment.type = GuideBusSegmentType.BUS;
                    BusSegment busSegment = (BusSegment) busSegmentBase;
                    guideBusSegment.duration = busSegment.duration;
                    guideBusSegment.name = busSegment.lineName;
                    guideBusSegment.points = CoordinateUtils.getInstance().convertGcj02PointToSGPoints(busSegment.points);
                    guideBusSegment.stationNames = new ArrayList<>();
                    guideBusSegment.stationIds = new ArrayList<>();

                    for (String stationName : busSegment.stationNames) {
                        guideBusSegment.stationNames.add(stationName);
                    }
                    for (String stationId : busSegment.stationIds) {
                        guideBusSegment.stationIds.add(stationId);
                    }
                    guideBusRoute.segments.add(guideBusSegment);
                }
            }
            guideBusRouteResponse.busRouteList.add(guideBusRoute);
        }
        this.guideBusRouteResponse = guideBusRouteResponse;
        for (OnCalculateRouteListener l : calculateRouteListeners) {
            l.onCalculateRouteSuccess(guideBusRouteResponse, RouteType.BUS);
        }
    }

    /**
     * Expand-view image. drawExpandView creates and renders it, and drops it when the view is
     * hidden.
     */
    private Bitmap mBitmap;

    @Override
    public Bitmap getExpandBitmap() {
        return mBitmap;
    }

    private static final int BITMAP_WIDTH = 480;
    private static final int BITMAP_HEIGHT = 480;

    public void drawExpandView() {
        // Renders once per showing: the bitmap is made and rendered only when absent, so later
        // calls while it is shown do not redraw. Hiding sets it to null, so the next showing
        // renders again. Width and height come from the largeview setters and must be above 0 for
        // createBitmap.
        boolean shouldDisplay = ExpandView.shouldDisplay();
        if (shouldDisplay) {
            if (mBitmap == null) {
                int width = NavigationLogic.getInstance().getLargeviewWidth();
                int height = NavigationLogic.getInstance().getLargeviewHeight();
                Timber.d("drawExpandView() width=" + width + " , height=" + height);
                mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                ExpandView.render(mBitmap);
            }
        } else {
            mBitmap = null;
        }

    }


    /**
     * Uses external app files only when the manifest meta-data flag is true and storage is
     * readable. An error while reading the flag leaves it false, which means internal storage.
     */
    private String getCachePath(Context context) {
        // 通过 meta-data 决定是否使用外部存储
        boolean useStorageExternal = false;
        try {
            ApplicationInfo pInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (pInfo.metaData != null) {
                useStorageExternal = pInfo.metaData.getBoolean(
                        "com.aegis.SetStorageExternal", false);
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            Logger.e(TAG, "Failed to read the package metadata: ", nnfe);
            MapStrictMode.strictModeViolation(nnfe);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to read the storage key: ", e);
            MapStrictMode.strictModeViolation(e);
        }
        // We use internal storage if external storage is
        // not requested, mounted read-only or not mounted at all.
        String externalPathName = null;
        if (useStorageExternal && isExternalStorageReadable()) {
            try {
                // A null from getExternalFilesDir throws here, and the catch leaves internal
                // storage in use.
                externalPathName = context.getExternalFilesDir(null).getAbsolutePath();
            } catch (NullPointerException npe) {
                Logger.e(TAG, "Failed to obtain the external storage path: ", npe);
                MapStrictMode.strictModeViolation(npe);
            }
        }
        return externalPathName != null ? externalPathName :
                context.getFilesDir().getAbsolutePath();
    }


    /**
     * Counts read-only mounts as readable. Any other state logs a warning and returns false.
     */
    public boolean isExternalStorageReadable() {

        //  get the external storage state

        String extStorageState = Environment.getExternalStorageState();



        // if external storage is mounted, it is readable.

        if (Environment.MEDIA_MOUNTED.equals(extStorageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {

            return true;

        }

        // In all other cases, it is not readable.

        Logger.w(TAG, "External storage was requested but it isn't readable. " +
                "For API level < 18 make sure you've requested READ_EXTERNAL_STORAGE or WRITE_EXTERNAL_STORAGE permissions in your app Manifest " +
                "(defaulting to internal storage).");

        return false;

    }

    @Override
    public void addRoute() {
    }

    @Override
    public void removeNaviRoute() {
    }

    @Override
    public void drawNaviRoute(Object obj) {
    }


}

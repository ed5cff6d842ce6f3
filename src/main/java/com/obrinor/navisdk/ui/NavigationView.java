/*
 * Hosts a map view and an instruction overlay that display a running navigation session.
 * Construction inflates the layout and requests the map asynchronously. When the map is ready it
 * creates the location and traffic plugins, the presenter and the camera. When the style has
 * loaded it registers the navigation and session listeners and draws the route, traffic bar,
 * markers and initial camera. From then on, navigation callbacks feed location, instructions,
 * arrows and route trails into the map, and the presenter drives the overlay back through
 * iNavigationContractView; the host must forward each activity lifecycle call to the matching
 * public method.
 */
package com.obrinor.navisdk.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obrinor.android.gestures.MoveGestureDetector;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;
import com.obrinor.mapsdk.annotations.IconFactory;
import com.obrinor.mapsdk.annotations.Marker;
import com.obrinor.mapsdk.annotations.MarkerOptions;
import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.camera.CameraUpdateFactory;
import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.log.Timber;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.maps.OnMapReadyCallback;
import com.obrinor.mapsdk.plugins.location.LocationLayerPlugin;
import com.obrinor.mapsdk.plugins.traffic.TrafficLayerPlugin;
import com.obrinor.navisdk.R;
import com.obrinor.navisdk.core.camera.NavigationCamera;
import com.obrinor.navisdk.core.utils.DriveSpUtil;
import com.obrinor.navisdk.ui.bean.CameraBean;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviSessionListener;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviViewListener;
import com.obrinor.navisdk.ui.model.NaviInfo;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;
import com.obrinor.navisdk.ui.utils.MapUtils;
import com.obrinor.service.api.core.PoiItem;
import com.obrinor.service.api.search.PoiResult;
import com.obrinor.service.api.search.PoiSearch;
import com.lantario.navicore.NavigationLogic;
import com.lantario.navicore.navi.RouteBase;
import com.lantario.navicore.naviwidget.TmcBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述    导航UI
 */
public class NavigationView extends RelativeLayout {

    private static final String TAG = NavigationView.class.getSimpleName();

    /**
     * Null until onMapReady runs, so map-touching helpers check it before use.
     */
    private AegisMap map;

    private MapView mapView;

    /**
     * Created in onMapReady, so onResume and onPause may run while it is still null.
     */
    private LocationLayerPlugin locationLayerPlugin;

    /**
     * Created in onMapReady but only started after the style loads; it handles tracking, overview
     * preview, map mode and 3D mode.
     */
    private NavigationCamera camera;

    /**
     * View参数配置
     */
    private AegisNaviViewOptions options;

    /**
     * Created in onMapReady with iNavigationContractView as its view, so presenter calls come back
     * into this class.
     */
    private NavigationPresenter navigationPresenter;

    private InstructionView instructionView;

    /**
     * 显示导航信息
     */
    private final int SHOW_NAVI_INFO = 1 << 2;

    /**
     * 继续导航
     */
    private final int SHOW_CONTINUE_NAVI = 1 << 3;

    /**
     * 当前页面状态
     */
    private int curShowStauts = SHOW_NAVI_INFO;

    /**
     * true 车头向上,false 正北向上
     */
    private boolean isNaviCarUp = true;

    /**
     * true 夜间模式，false 白天模式
     */
    private boolean isNaviNight;

    /**
     * Guards onMeasure so the overlay manager is sized only once, on the first pass with a
     * non-zero size.
     */
    private boolean isMeasure = false;
    /**
     * Set by setWayPoint and consumed by onCalculateRouteSuccess, which resumes navigation once
     * the replanned route arrives.
     */
    private boolean isSetWayPoint = false;
    /**
     * Becomes true only at the end of the style-load handler; arrow, trail and location callbacks
     * are dropped until then.
     */
    private boolean didFinishLoadingStyle = false;
    /**
     * Set first in onDestroy so location callbacks that arrive during teardown are ignored.
     */
    private boolean destory = false;

    /**
     * 地图上沿途搜索列表mark数据
     */
    private List<MarkerOptions> markerOptionsList;
    /**
     * Maps a search result's id, which is stored as its marker title, back to the result when the
     * marker is clicked; a repeated id keeps only the last item.
     */
    private HashMap<String, PoiItem> markerPoiItemMap;

    /**
     * Markers from the most recent along-route search, removed by clearAlongWayMarker.
     */
    private List<Marker> alongWaymarkers;
    /**
     * Start and end markers added through addMarker and addEndMarker; clearMarkers empties this
     * list from the head.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Waypoint markers added by addMidMarker and removed by clearMidMarkers.
     */
    private List<Marker> midMarkers = new ArrayList<>();
    /**
     * Search marker currently shown with the selected icon; clicking it again is consumed with no
     * change.
     */
    private Marker mSelectMarker;
    /**
     * Last location with status 0, or the camera's location when none has arrived yet; used for
     * route refetch and along-route search.
     */
    private Location curLoc;
    /**
     * Held as Object and cast to RouteBase where its length or traffic data is needed; passed as
     * is to overview preview.
     */
    private Object route;
    /**
     * Time the style-load handler finished; location updates within 500 ms of it are ignored.
     */
    private long initTime;
    private TrafficLayerPlugin trafficLayerPlugin;
    private IconFactory iconFactory;

    /**
     * 提供View监听器
     */
    private OnAegisNaviViewListener viewListener;

    /**
     * Bound to the main looper so anything posted runs on the UI thread; getContext is usable here
     * because field initializers run after the superclass constructor.
     */
    private Handler restoreHandler = new Handler(getContext().getMainLooper());

    /**
     * When run, returns the map to following the car through resetNaviCar.
     */
    private final Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            resetNaviCar();
        }
    };


    /**
     * View contract handed to NavigationPresenter; the presenter and the instruction overlay act
     * on the map and widgets only through these methods.
     */
    private INavigationContractView iNavigationContractView = new INavigationContractView() {
        @Override
        public void setCameraTrackingEnabled(boolean isEnabled) {
            Timber.d("setCameraTrackingEnabled() isEnabled=" + isEnabled);
            // Tracking requests that arrive before the map is ready are dropped because camera is
            // still null.
            if (camera != null) {
                camera.setCameraTrackingLocation(isEnabled);
            }
        }

        @Override
        public void resetCameraPosition() {
            camera.resetCameraPosition();
        }

        @Override
        public void addMarker(Point currentPoint) {
            // A null point adds nothing.
            if (currentPoint == null) {
                return;
            }
            LatLng latLng = new LatLng(currentPoint.latitude(), currentPoint.longitude());
            // The returned marker is kept so clearMarkers can remove it later.
            markers.add(map.addMarker(new MarkerOptions()
                    .position(latLng).icon(MapUtils.retrieveMapMarker(getContext()))));
        }

        @Override
        public void addEndMarker(Point endPoint) {
            if (endPoint == null) {
                return;
            }
            LatLng latLng = new LatLng(endPoint.latitude(), endPoint.longitude());
            // Adding the end marker also draws the waypoint markers, so one call places the
            // destination and every stop.
            markers.add(map.addMarker(new MarkerOptions()
                    .position(latLng).icon(iconFactory.fromResource(R.drawable.bubble_end))));
            addMidMarker();
        }

        @Override
        public void addMidMarker() {
            // Waypoints come from the shared session; a null or empty list adds no markers.
            List<POI> naviMidPois = AegisNaviExpand.getInstance().getMidPois();
            if (naviMidPois == null || naviMidPois.size() <= 0) {
                return;
            }

            for (int i = 0; i < naviMidPois.size(); i++) {
                LatLng latLng = new LatLng(naviMidPois.get(i).getLatitude(), naviMidPois.get(i).getLongitude());
                midMarkers.add(map.addMarker(new MarkerOptions()
                        .position(latLng).icon(iconFactory.fromResource(R.drawable.bubble_mid))));
            }
        }

        @Override
        public void finishNavigationView() {
            // Search markers go first, which also restores the common widgets, then waypoint and
            // start/end markers; clearing the session's waypoint list leaves the next session with
            // none.
            clearAlongWayMarker();
            clearMidMarkers();
            clearMarkers();
            AegisNaviExpand.getInstance().setMidPois(null);
        }

        @Override
        public void clearAlongWayMarker() {
            // Markers are removed only when the map exists and the list is non-empty, but the
            // overlay widgets are reset in every case.
            if (map != null && alongWaymarkers != null && alongWaymarkers.size() > 0) {
                for (int i = 0; i < alongWaymarkers.size(); i++) {
                    map.removeMarker(alongWaymarkers.get(i));
                }
            }
            instructionView.showNaviCommonWidget();
            instructionView.hideAlongSearchView();
        }

        @Override
        public void showNaviCommonWidget() {
            instructionView.showNaviCommonWidget();
        }

        @Override
        public void hideNaviCommonWidget() {
            instructionView.hideNaviCommonWidget();
        }

        @Override
        public void exitNavigationSettings() {
            Timber.d("exitNavigationSettings() routePrefer=" + DriveSpUtil.getRoutePrefer());
            instructionView.mNavigationSettingView.setVisibility(GONE);
            // Compares the current route preference with the value cached when settings opened; a
            // replan is requested only when they differ.
            if (!DriveSpUtil.getRoutePrefer().equals(cacheRoutePrefer)) {
                Toast.makeText(getContext(), "路线重新规划", Toast.LENGTH_SHORT).show();
                // Falls back to the camera's last location when no fix has been received; without
                // any location the toast is shown but no refetch happens.
                if (curLoc == null && camera != null) {
                    curLoc = camera.getCurLoc();
                }
                if (curLoc != null) {
                    AegisNaviExpand.getInstance().reFetchRoute();
                }
            }
        }

        @Override
        public void aroundSearch(String keyWord) {
            Timber.d("aroundSearch()  keyword=" + keyWord);
            instructionView.mNavigationSettingView.setVisibility(GONE);
            // Uses the same camera fallback, and curLoc is passed on even if it is still null.
            if (curLoc == null && camera != null) {
                curLoc = camera.getCurLoc();
            }
            AegisNaviExpand.getInstance().aroundSearch(curLoc, keyWord, new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearch(PoiResult poiResult, int i) {
                    Log.d(TAG, "onPoiSearched() code = " + i);
                    // Three outcomes: results show the search panel, preview the whole route and
                    // place markers; an empty list and a missing result each show their own toast.
                    if (poiResult != null && poiResult.getPois() != null) {
                        if (poiResult.getPois().size() > 0) {
                            instructionView.showAlongSearchView();
                            // Time 0 is passed, the same value the preview toggle uses.
                            camera.autoNaviPreview(route, 0, true);
                            addPoiMarker(poiResult);
                        } else {
                            Toast.makeText(getContext(), "沿途搜索无结果", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "沿途搜索无数据", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Toast.makeText(getContext(), "沿途搜索失败", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void setWayPoint(Point point) {
            // The flag tells onCalculateRouteSuccess to restart guidance once the route that
            // includes this point is ready.
            isSetWayPoint = true;
            AegisNaviExpand.getInstance().reFetchRoute(point);
        }

        @Override
        public void doChangeNaviMapMode() {
            // The overlay receives the old mode before the toggle; for example, with car-up true
            // the overlay gets true, then the field flips to false (north up), false is saved and
            // applied to the camera.
            instructionView.updateNaviMode(isNaviCarUp);
            isNaviCarUp = !isNaviCarUp;
            DriveSpUtil.setCarDirection(isNaviCarUp);
            camera.setNaviMapMode(isNaviCarUp);
            if (viewListener != null) {
                viewListener.onNaviMapMode(isNaviCarUp);
            }
        }

        @Override
        public void setNavi3DMode(boolean is3Dmode) {
            camera.setNavi3DMode(is3Dmode);
        }

        @Override
        public void onKeepNavi() {
            // Leaving preview also runs resetNaviCar, so the call below runs the recenter a second
            // time.
            showAllLineView(false, 0);
            resetNaviCar();
        }

        @Override
        public void updateTrafficState(boolean isOpen) {
            Log.d(TAG, "updateTrafficState() isOpen=" + isOpen);
            if (trafficLayerPlugin == null) {
                return;
            }
            // Returns before this if the plugin does not exist yet, so the overlay's traffic
            // button is then left unchanged too.
            if (isOpen) {
                trafficLayerPlugin.setLayerVisibility(true);
            } else {
                trafficLayerPlugin.setLayerVisibility(false);
            }
            if (instructionView != null) {
                instructionView.updateTrafficView(isOpen);
            }
        }

        @Override
        public void updateNaviVoiceState(boolean isOpen) {
            Log.d(TAG, "updateNaviVoiceState() isOpen=" + isOpen);
            // Starts or stops speech on the navigation singleton, then syncs the overlay's voice
            // button.
            if (isOpen) {
                AegisNavi.getInstance().startSpeak();
            } else {
                AegisNavi.getInstance().stopSpeak();
            }
            if (instructionView != null) {
                instructionView.updateNaviVoiceView(isOpen);
            }
        }

        @Override
        public void playNextRoadNaviInfo() {
            // Replays the latest text stored by onGetNavigationText; nothing plays before the
            // first text arrives.
            if (!TextUtils.isEmpty(mCurrentBroadcastText)) {
                AegisNavi.getInstance().play(mCurrentBroadcastText);
            }
        }

        @Override
        public void zoomIn() {
            if (map != null) {
                // Eases one zoom level in over 500 ms, e.g. 15 to 16; onMapReady caps the zoom at
                // 17.
                map.easeCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom + 1), 500);
            }
        }

        @Override
        public void zoomOut() {
            if (map != null) {
                // Eases one zoom level out over 500 ms, e.g. 15 to 14.
                map.easeCamera(CameraUpdateFactory.zoomTo(map.getCameraPosition().zoom - 1), 500);
            }
        }

        @Override
        public void routeRefresh() {
            AegisNavi.getInstance().routeRefresh();
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean status) {
            // Only the preview toggle is handled; other buttons sharing this listener are ignored.
            if (instructionView != null && instructionView.mPreviewPortrait != null) {
                if (buttonView != null && buttonView == instructionView.mPreviewPortrait) {
                    // Checked shows the whole-route preview, unchecked exits it and recenters on
                    // the car; the host is notified either way.
                    showAllLineView(status, 0);
                    if (viewListener != null) {
                        viewListener.onScanViewButtonClick();
                    }
                }
            }
        }
    };

    private View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Exit clears every marker and the waypoint list before telling the host; settings
            // first caches the route preference.
            if (view == instructionView.mExitNavigation) {
                iNavigationContractView.finishNavigationView();
                if (viewListener != null) {
                    viewListener.onNaviExit();
                }
            } else if (view == instructionView.mSettings) {
                launchNavigationSettings();
                if (viewListener != null) {
                    viewListener.onNaviSetting();
                }
            }
        }
    };

    private OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final AegisMap aegisMap) {
            Log.d(TAG, "onMapReady()");
            // Compass and logo are hidden and zoom is capped at 17 for the whole session.
            map = aegisMap;
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setLogoEnabled(false);
            map.setMaxZoomPreference(17);
            locationLayerPlugin = new LocationLayerPlugin(mapView, aegisMap);
            trafficLayerPlugin = new TrafficLayerPlugin(mapView, aegisMap);
            // The plugins need the map; the presenter is built before the camera, so presenter
            // calls can reach a null camera only in this short gap.
            initLocationLayer();
            initNavigationPresenter();
            camera = new NavigationCamera(aegisMap);
            // Listener registration and drawing wait for the style, so route and arrow layers are
            // added to a loaded style.
            mapView.addOnDidFinishLoadingStyleListener(new MapView.OnDidFinishLoadingStyleListener() {
                @Override
                public void onDidFinishLoadingStyle() {
                    AegisNavi.getInstance().addAegisNaviListener(aegisNaviListener);
                    AegisNaviExpand.getInstance().setAegisNaviSessionListener(aegisNaviSessionListener);
                    map.addOnMoveListener(onMapMoveListener);
                    // Removes any start/end markers from before the style load before the route is
                    // drawn.
                    clearMarkers();
                    route = AegisNaviExpand.getInstance().getRoute();
                    // The simulation flag also picks the start location below and hides the
                    // settings button in updateViewOptions.
                    mIsSimuelateNavi = AegisNavi.getInstance().isSimulateNavi();
                    instructionView.isSimulateNavi(mIsSimuelateNavi);

                    Log.d(TAG, "onDidFinishLoadingStyle() ");
                    camera.start();
                    AegisNaviExpand.getInstance().initMapRouteArrow(aegisMap);
                    AegisNaviExpand.getInstance().drawNaviRoute(aegisMap, route);

                    // Traffic bar data comes from the route cast to RouteBase; the bar is forced
                    // to length minus one before its segments are set.
                    TmcBarItem[] barArrays = NavigationLogic.getInstance().getTmcBarData((RouteBase) route);
                    if (barArrays != null && instructionView != null) {
                        instructionView.forceUpdate(((RouteBase) route).getLength() - 1);
                        instructionView.setTmcData(barArrays);
                    }

                    // A simulated run starts from the session's start location, a real one from
                    // the camera's location; when neither exists the camera move, markers, totals
                    // and view options are all skipped.
                    Location location = AegisNaviExpand.getInstance().getStartLocation();
                    if (!mIsSimuelateNavi) {
                        location = camera.getCurLoc();
                    }
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        float bear = location.getBearing();
                        // Jumps to zoom 15 with no tilt, facing the location's bearing, over 300
                        // ms.
                        aegisMap.animateCamera(CameraUpdateFactory
                                        .newCameraPosition(new CameraPosition.Builder()
                                                .target(latLng)
                                                .zoom(15)
                                                .tilt(0)
                                                .bearing(bear)
                                                .build())
                                , 300);
                        if (locationLayerPlugin != null) {
                            locationLayerPlugin.forceLocationUpdate(location);
                        }

                        // The start marker is built from this location rather than from the
                        // route's start.
                        POI start = new POI();
                        start.setLatitude(latLng.getLatitude());
                        start.setLongitude(latLng.getLongitude());
                        start.setName("我的位置");

                        double routeDistance = AegisNaviExpand.getInstance().getNaviRouteDistance();
                        double routeDuration = AegisNaviExpand.getInstance().getNaviRouteDuation();
                        instructionView.initData(routeDuration, routeDistance);
                        Point endPoint = AegisNaviExpand.getInstance().getEndPoint();
                        // Markers and view options are applied only when the session has an end
                        // point.
                        if (endPoint != null) {
                            POI end = new POI();
                            end.setLatitude(endPoint.latitude());
                            end.setLongitude(endPoint.longitude());
                            updateMarker(start, end, AegisNaviExpand.getInstance().getNaviMidPois());
                            updateViewOptions();
                        }
                    }
                    // Set last, so location and drawing callbacks start only after this setup is
                    // done.
                    initTime = System.currentTimeMillis();
                    didFinishLoadingStyle = true;
                }
            });
        }
    };

    private boolean mIsSimuelateNavi;
    private String mCurrentBroadcastText;
    private AegisMap.OnMoveListener onMapMoveListener = new AegisMap.OnMoveListener() {
        @Override
        public void onMoveBegin(MoveGestureDetector detector) {

        }

        @Override
        public void onMove(MoveGestureDetector detector) {
            // Only the first drag switches the state and notifies the presenter; later drags do
            // nothing until resetNaviCar restores the info state.
            if (curShowStauts != SHOW_CONTINUE_NAVI) {
                curShowStauts = SHOW_CONTINUE_NAVI;
                navigationPresenter.onMapScroll();
            }
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {

        }
    };

    private OnAegisNaviSessionListener aegisNaviSessionListener = new OnAegisNaviSessionListener() {
        @Override
        public void hideArrow() {
            AegisNaviExpand.getInstance().getMapRouteArrow().hideArrow();
        }

        @Override
        public void newArrow(List<Point> points) {
            if (map == null) {
                return;
            }
            // Arrow updates before the style loads are dropped, not queued.
            if (!didFinishLoadingStyle) {
                return;
            }
            if (AegisNaviExpand.getInstance().getMapRouteArrow() != null) {
                AegisNaviExpand.getInstance().getMapRouteArrow().addUpcomingManeuverArrow(points);
            }
        }

        @Override
        public void smoothTracking(Location location) {
            if (location == null) {
                return;
            }
            if (map == null) {
                return;
            }
            // The red line runs from this location to the destination, so it needs an end point.
            if (AegisNaviExpand.getInstance().getEndPoint() == null) {
                return;
            }
            Point startPoint = Point.fromLngLat(location.getLongitude(), location.getLatitude());
            AegisNaviExpand.getInstance().getNaviMapView().drawRedLine(map, startPoint, AegisNaviExpand.getInstance().getEndPoint());
        }

        @Override
        public void drawGrayLine(Point currentPoint, int currPathId, int currStepId, List<Point> stepPoints) {
            if (map == null) {
                return;
            }
            if (!didFinishLoadingStyle) {
                return;
            }
            // Passes the current path and step ids so the map helper can update the route trail
            // for this step.
            AegisNaviExpand.getInstance().getNaviMapView().updateLocation(map, currentPoint, currPathId, currStepId, stepPoints);
        }

        @Override
        public void updateCamera(List<CameraBean> cameras) {
            AegisNaviExpand.getInstance().getNaviMapView().drawCamera(map, cameras);
        }

        @Override
        public void drawTmcBar(TmcBarItem[] barArrays) {
            instructionView.setTmcData(barArrays);
        }
    };
    private OnAegisNaviListener aegisNaviListener = new OnAegisNaviListener() {
        @Override
        public void onInitNaviSuccess(RouteType routeType) {

        }

        @Override
        public void onInitNaviFailure(int code, String message) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviInfo) {
            // A null update leaves the overlay unchanged.
            if (naviInfo != null) {
                instructionView.updateView(naviInfo);
            }
        }

        @Override
        public void onLocationChanged(int status, Location location) {
            // Handled only when not destroyed, style loaded and at least 500 ms past initTime;
            // with initTime 10000, a callback at 10300 is logged and dropped, one at 10500 is
            // handled.
            if (!destory && didFinishLoadingStyle && (System.currentTimeMillis() - initTime) >= 500) {
                // Status 0 is a usable fix; any other status shows the offline view and sets the
                // speed to 0.
                if (status == 0) {
                    if (location == null) {
                        return;
                    }
                    // Zoom and tilt come from the live camera, so the tracking update keeps
                    // whatever the user has set.
                    double zoom = map.getCameraPosition().zoom;
                    curLoc = location;
                    if (locationLayerPlugin != null) {
                        locationLayerPlugin.forceLocationUpdate(location);
                    }
                    if (camera == null) {
                        return;
                    }
                    double tilt = map.getCameraPosition().tilt;
                    if (camera != null) {
                        camera.updateLocation(location, (float) tilt, zoom);
                    }
                    // Speed is passed from the location as is.
                    udpateSpeed(location.getSpeed());
                    if (instructionView != null) {
                        instructionView.hideRoadOfflineView();
                    }
                }else{
                    if (instructionView != null) {
                        instructionView.showRoadOfflineView();
                    }
                    udpateSpeed(0);
                }
            } else {
                Log.d(TAG, "onLocationChanged() destory= " + destory);
            }
        }

        @Override
        public void onArriveDestination() {
        }

        @Override
        public void onGetNavigationText(String s) {
            // Kept so playNextRoadNaviInfo can replay the latest instruction.
            mCurrentBroadcastText = s;
        }


        @Override
        public void onCalculateRouteSuccess(Object obj, RouteType routeType) {
            Log.d(TAG, "onCalculateRouteSuccess()  type = " + routeType);
            // obj is only checked for null; the route itself is read from the session.
            if (obj != null) {
                // The route drawn here comes from AegisNaviExpand, not from obj. The field route is
                // what preview and along-way search pass to the camera.
                RouteBase route = (RouteBase) AegisNaviExpand.getInstance().getRoute();
                NavigationView.this.route = route;
                AegisNaviExpand.getInstance().drawNaviRoute(map, route);

                // Total length is updated before the forced length so the traffic bar is rescaled
                // for the new route.
                TmcBarItem[] barArrays = NavigationLogic.getInstance().getTmcBarData(route);
                if (barArrays != null && instructionView != null) {
                    instructionView.updateTmcTotalLength(route.getLength());
                    instructionView.forceUpdate(route.getLength() - 1);
                    instructionView.setTmcData(barArrays);
                }
                // Markers are rebuilt from the session's start, end and waypoint POIs, then the
                // trail is reset for the new route.
                updateMarker(AegisNaviExpand.getInstance().getNaviStartPois(), AegisNaviExpand.getInstance().getNaviEndPois(), AegisNaviExpand.getInstance().getNaviMidPois());
                AegisNaviExpand.getInstance().getNaviMapView().updateNaviForGray(map);
            }
            // Completes the waypoint flow started by setWayPoint; the flag is cleared even if the
            // presenter is null, and this also runs when obj is null.
            if (isSetWayPoint) {
                isSetWayPoint = false;
                if (navigationPresenter != null) {
                    navigationPresenter.onKeepNavi();
                    AegisNavi.getInstance().startNavi(false);
                }
            }
        }

        @Override
        public void onCalculateRouteFailure(RouteErrorCode errorCode, String message, RouteType routeType) {

        }
    };
    private String cacheRoutePrefer;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the superclass.
        this(context, attrs, -1);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout and starts the async map requests, so mapView and instructionView
        // exist once construction returns.
        init();
    }

    /**
     * Each lifecycle method forwards to the map view; the host must call them in the activity's
     * order.
     */
    public void onCreate(Bundle bundle) {
        mapView.onCreate(bundle);
    }

    public void onStart() {
        mapView.onStart();
    }

    public void onResume() {
        // May still be null when the map is not ready yet.
        if (locationLayerPlugin != null) {
            locationLayerPlugin.onResume();
        }
        mapView.onResume();
    }

    public void onPause() {
        if (locationLayerPlugin != null) {
            locationLayerPlugin.onPause();
        }
        mapView.onPause();
    }

    public void onStop() {
        Log.d(TAG, "onStop()");
        mapView.onStop();
    }

    public void onLowMemory() {
        mapView.onLowMemory();
    }

    public void onDestroy() {
        Timber.d("onDestroy()");
        Log.d(TAG, "onDestroy()");
        // The flag is set first so late location callbacks are ignored, then the route and trail
        // are removed, listeners unregistered, and the map view destroyed last.
        destory = true;
        AegisNaviExpand.getInstance().removeNaviRoute();
        AegisNaviExpand.getInstance().getNaviMapView().finishNavi(map);
        AegisNavi.getInstance().removeAegisNaviListener(aegisNaviListener);
        AegisNaviExpand.getInstance().setAegisNaviSessionListener(null);
        mapView.onDestroy();
    }

    /**
     * 添加导航view接口监听器
     */
    public void setAegisNaviViewListener(OnAegisNaviViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * 获取导航view配置
     */
    public AegisNaviViewOptions getViewOptions() {
        return options;
    }

    /**
     * 初始化导航view配置
     */
    public void setViewOptions(AegisNaviViewOptions viewOptions) {
        // mapView is assigned during construction, so the options take effect right away; the
        // style-load handler applies them again.
        this.options = viewOptions;
        instructionView.setViewOptions(viewOptions);
        if (mapView != null) {
            updateViewOptions();
        }
    }

    /**
     * Only hides widgets: a false option hides its widget and a true one leaves it as it is, so a
     * later call cannot show a hidden widget again.
     */
    private void updateViewOptions() {
        if (options != null) {
            Timber.d("updateViewOptions() " + options.isNaviNight() + " , " + options.isVisbileNaviPreview() + " , " + options.isVisbileSettingView());

            // The night style is set through a fresh async map request.
            if (options.isNaviNight()) {
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(AegisMap aegisMap) {
                        String style = "aegis://styles/aegis/StreetsDark-App";
                        aegisMap.setStyle(style);
                    }
                });
            }
            if (!options.isVisbileNaviPreview()) {
                instructionView.mPreviewPortrait.setVisibility(GONE);
            }
            // A simulated run always hides the settings button, whatever the option says.
            if (mIsSimuelateNavi) {
                instructionView.mSettings.setVisibility(GONE);
            } else if (!options.isVisbileSettingView()) {
                instructionView.mSettings.setVisibility(GONE);
            }
            if (!options.isVisbileTrafficView()) {
                instructionView.mTrafficLayout.setVisibility(GONE);
            }
            if (!options.isVisbileSpeechSwitchView()) {
                instructionView.mNaviVoiceLayout.setVisibility(GONE);
            }
            if (!options.isVisbileZoomView()) {
                instructionView.mZoomViewPortrait.setVisibility(GONE);
            }
            if (!options.isVisbileRefreshView()) {
                instructionView.mNaviRouteRefresh.setVisibility(GONE);
            }

            // Has no effect until the traffic plugin exists after onMapReady.
            iNavigationContractView.updateTrafficState(options.isOpenTraffic());
        }
    }

    private void init() {
        Log.d(TAG, "init() start");
        // Cached for the end and waypoint marker icons.
        iconFactory = IconFactory.getInstance(getContext());
        inflate(getContext(), R.layout.navigation_view_layout, this);
        mapView = findViewById(R.id.mapView);
        instructionView = findViewById(R.id.instructionView);
        // Exit and settings share viewOnclick, which tells them apart by view identity.
        instructionView.mExitNavigation.setOnClickListener(viewOnclick);
        instructionView.mSettings.setOnClickListener(viewOnclick);
        instructionView.mPreviewPortrait.setOnCheckedChangeListener(onCheckedChangeListener);

        if (options != null) {
            isNaviNight = options.isNaviNight();
        }

        // Picks the dark or normal style for the first map request.
        if (isNaviNight) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(AegisMap aegisMap) {
                    String style = "aegis://styles/aegis/StreetsDark-App";
                    aegisMap.setStyle(style);
                }
            });
        } else {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(AegisMap aegisMap) {
                    String style = "aegis://styles/aegis/Streets-App";
                    aegisMap.setStyle(style);
                }
            });
        }
        initNaviViewOptions();
        Log.d(TAG, "init() end");
        // The main callback is requested after the style request.
        mapView.getMapAsync(mapReadyCallback);

        // Starts the map helper's session state before the map is ready.
        AegisNaviExpand.getInstance().getNaviMapView().startNavi();
    }

    /**
     * Shows the location layer; it is called once from onMapReady after the plugin is created.
     */
    private void initLocationLayer() {
        Log.d(TAG, "initLocationLayer()");
        locationLayerPlugin.setLocationLayerMode(8);
        locationLayerPlugin.setLocationLayerVisibility(true);
    }

    private void initNaviViewOptions() {
        options = new AegisNaviViewOptions();
    }

    private void initNavigationPresenter() {
        navigationPresenter = new NavigationPresenter(iNavigationContractView);
        instructionView.setNavigationPresenter(navigationPresenter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight can be 0 on early passes, so sizing waits for a laid-out pass; at
        // 1080x1920 the expand view gets 1080 by 960.
        if (getWidth() > 0 && getHeight() > 0 && !isMeasure) {
            AegisNaviOverlayManager.getInstance().setExpandViewWidth(getWidth());
            AegisNaviOverlayManager.getInstance().setExpandViewHeight(getHeight() / 2);
            isMeasure = true;
        }
    }

    /**
     * The waypoint list may be null; with no map nothing is drawn, otherwise the session draws all
     * three kinds of marker.
     */
    private void updateMarker(POI startPoi, POI endPoi, List<POI> midPois) {
        if (midPois != null) {
            Log.d(TAG, "updateMarker()  midPois.size() = " + midPois.size());
        }
        if (map == null) {
            return;
        }
        AegisNaviExpand.getInstance().updateNavigationViewMark(map, startPoi, endPoi, midPois);
    }

    private void updateMidMarker(List<POI> midPois) {
        if (map == null) {
            return;
        }
        // Draws only the waypoint markers through the session.
        AegisNaviExpand.getInstance().updateNavigationViewMidMark(map, midPois);
    }

    private void udpateSpeed(float speed) {
        if (instructionView != null) {
            instructionView.updateSpeed(speed);
        }
    }

    /**
     * Removes from the head until empty; map must be non-null when the list has markers.
     */
    private void clearMarkers() {
        while (!markers.isEmpty()) {
            map.removeMarker(markers.remove(0));
        }
    }

    private void clearMidMarkers() {
        while (!midMarkers.isEmpty()) {
            map.removeMarker(midMarkers.remove(0));
        }
        midMarkers.clear();
    }

    @SuppressWarnings({"unchecked", "ForLoopReplaceableByForEach"})
    private void removeAllMarker() {
        // Removes every marker the map reports, not only those tracked in this class.
        List<Marker> markerList = map.getMarkers();
        if (markerList != null && markerList.size() > 0) {
            for (Marker m : markerList) {
                map.removeMarker(m);
            }
        }
    }

    /**
     * 车跟路线还原回导航初始状态
     */
    private void resetNaviCar() {
        // Restoring the info state lets the next map drag notify the presenter again.
        curShowStauts = SHOW_NAVI_INFO;
        if (navigationPresenter != null) {
            navigationPresenter.onRecenterClick();
        }
        iNavigationContractView.hideNaviCommonWidget();
    }

    /**
     * With the toggle checked, setChecked(false) fires onCheckedChangeListener, which re-enters
     * this method with false and notifies the host before this call goes on.
     */
    private void showAllLineView(boolean status, long time) {
        if (instructionView.mPreviewPortrait != null) {
            instructionView.mPreviewPortrait.setChecked(status);
        }
        if (status) {
            camera.autoNaviPreview(route, time, true);
        } else {
            camera.exitNaviPreview();
            resetNaviCar();
        }
    }

    /**
     * 打开导航菜单
     */
    private void launchNavigationSettings() {
        // Cached so exitNavigationSettings can tell whether the preference changed while the menu
        // was open.
        cacheRoutePrefer = DriveSpUtil.getRoutePrefer();
        Timber.d("launchNavigationSettings() routePrefer=" + cacheRoutePrefer);
        instructionView.mNavigationSettingView.setVisibility(VISIBLE);
    }

    /**
     * 设置导航layout显隐性
     */
    public void setLayoutVisible(boolean isVisible) {
        if (instructionView != null) {
            // Hides only the overlay; the map stays visible.
            instructionView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @SuppressWarnings("ForLoopReplaceableByForEach")
    private void addPoiMarker(PoiResult poiResult) {
        if (map == null) {
            return;
        }

        // Each search builds fresh lists; markers from an earlier search are removed only by
        // clearAlongWayMarker.
        markerOptionsList = new ArrayList<>();
        markerPoiItemMap = new HashMap<>();
        for (int i = 0; i < poiResult.getPois().size(); i++) {
            PoiItem poiItem = poiResult.getPois().get(i);
            LatLng point = new LatLng(
                    poiItem.getPoint().getLatitude(),
                    poiItem.getPoint().getLongitude()
            );
            // The POI id is set as the title on both the options and their marker, and becomes the
            // lookup key below.
            MarkerOptions options = new MarkerOptions().position(point).title(poiItem.getId());
            Timber.d("addPoiMarker()  i=" + i + ", address =" + poiItem.getAddress());
            options.getMarker().setTitle(poiItem.getId());
            options.getMarker().setSnippet(poiItem.getAddress());
            markerPoiItemMap.put(options.getMarker().getTitle(), poiItem);
            markerOptionsList.add(options);
        }
        Timber.d("addPoiMarker() size =" + markerOptionsList.size());

        // Markers are kept so clearAlongWayMarker can remove them.
        alongWaymarkers = map.addMarkers(markerOptionsList);
        // The listener is replaced on every search and sees clicks on every marker.
        map.setOnMarkerClickListener(new AegisMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker == mSelectMarker) {
                    return true;
                }
                // Markers with no search entry, such as start or end, are consumed without any
                // change.
                PoiItem poiItem = markerPoiItemMap.get(marker.getTitle());
                if (poiItem == null) {
                    return true;
                }
                Timber.d("onMarkerClick()  title = " + marker.getTitle() + " , " + marker.getSnippet());
                // The previous selection goes back to the default icon before the new one is
                // highlighted.
                if (mSelectMarker != null) {
                    mSelectMarker.setIcon(IconFactory.getInstance(getContext()).fromResource(R.drawable.marker_icon_default));
                }
                marker.setIcon(IconFactory.getInstance(getContext()).fromResource(R.drawable.select_point));
                mSelectMarker = marker;

                // Point takes longitude first, then latitude.
                Point currentPoint = Point.fromLngLat(marker.getPosition().getLongitude(), marker.getPosition().getLatitude());
                String address = poiItem.getName();
                // The POI name is passed as the address shown in the waypoint panel.
                instructionView.updateWayPointData(address, currentPoint);
                return true;
            }
        });
    }

}

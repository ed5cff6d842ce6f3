/*
 * Opens a map centred on a destination taken from the launching intent's "latitude" and
 * "longitude" string extras, then waits for a device location to use as the start point. Each
 * location update stores the new start point and asks the navigation service for a driving route,
 * showing a non-cancellable progress dialog meanwhile. A route result finishes this activity:
 * success adds route markers and opens NavigationActivity if the map is ready, failure shows a
 * toast. The map view receives every lifecycle call, and onDestroy removes the listeners
 * registered in onCreate and onMapReady.
 */
package com.youth.yomapi.daohang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrinor.commons.geojson.Point;
import com.obrinor.location.AndroidLocationEngine;
import com.obrinor.location.LocationEngine;
import com.obrinor.location.LocationEngineListener;
import com.obrinor.mapsdk.camera.CameraPosition;
import com.obrinor.mapsdk.geometry.LatLng;
import com.obrinor.mapsdk.maps.AegisMap;
import com.obrinor.mapsdk.maps.MapView;
import com.obrinor.mapsdk.maps.OnMapReadyCallback;
import com.obrinor.navisdk.ui.AegisNavi;
import com.obrinor.navisdk.ui.AegisNaviOverlayManager;
import com.obrinor.navisdk.ui.NavigationActivity;
import com.obrinor.navisdk.ui.listeners.OnCalculateRouteListener;
import com.obrinor.navisdk.ui.listeners.OnRouteSelectionListener;
import com.obrinor.navisdk.ui.model.POI;
import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;
import com.youth.yomapi.app.R;

public class DaohangActivity extends Activity
        implements OnCalculateRouteListener, OnMapReadyCallback, LocationEngineListener, MapView.OnDidFinishLoadingStyleListener, OnRouteSelectionListener {
    private static final String TAG = DaohangActivity.class.getSimpleName();
    private MapView mMapView;
    private AegisMap mAegisMap;
    /**
     * Placeholder camera target, replaced in onCreate by the destination from the intent.
     */
    private LatLng currentLocation = new LatLng(24.5346308296, 118.1352996826);
    private String mStartName = "";
    private String mEndName = "";
    /**
     * Index of the route last chosen in onRouteSelected; starts at 0.
     */
    private int curIndex = 0;
    /**
     * Replaced by the device position on every location update before a route is requested.
     */
    Point startP = Point.fromLngLat(118.185895, 24.482597);//起点的
    /**
     * Replaced in onCreate by the intent's destination.
     */
    Point endP = Point.fromLngLat(118.102555, 24.436341);//终点的
    private LocationEngine locationEngine;
    private AndroidLocationEngine mLocationEngine;
    POI startpoi;
    POI endpoi;
    private ProgressDialog mWaitingDialog;


    /**
     * The dialog is kept in a field and cannot be cancelled, so it stays up until this
     * activity is destroyed after a route result.
     */
    private void showWaitingDialog() {
        ProgressDialog pd = new ProgressDialog(DaohangActivity.this);
        pd.setMessage("路线规划中");
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
        mWaitingDialog = pd;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before any setup, so it covers the whole wait for a location and a route.
        showWaitingDialog();
        Intent it = getIntent();
        // Double.parseDouble throws if the extra is missing or not numeric, so the launcher must
        // pass both values as decimal strings.
        double latitude = Double.parseDouble(it.getStringExtra("latitude"));
        double longitude = Double.parseDouble(it.getStringExtra("longitude"));
        currentLocation = (new LatLng(latitude, longitude));
        // Point takes longitude first and LatLng latitude first; for longitude "118.1" and
        // latitude "24.4" this gives fromLngLat(118.1, 24.4) and LatLng(24.4, 118.1).
        endP = Point.fromLngLat(longitude, latitude);
        // Null on a fresh activity, so the listener is added and location updates start once per
        // instance.
        if (mLocationEngine == null) {
            mLocationEngine = AndroidLocationEngine.getInstance(this);
            mLocationEngine.addLocationEngineListener(this);
            AndroidLocationEngine.getInstance(this).startLocation();
        }
        //添加屏幕常亮，不熄屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before the content view is set, or Android rejects
        // it.
        setContentView(R.layout.daohang_activity);
        mMapView = (MapView) findViewById(R.id.mymapView);
        // The saved state goes to the map view so it can restore itself.
        mMapView.onCreate(savedInstanceState);
        mMapView.addOnDidFinishLoadingStyleListener(this);
        mMapView.getMapAsync(this);
        initLocationEngine();
        //导航服务初始化
        AegisNavi.getInstance().initNavi(this);
        AegisNavi.getInstance().addCalculateRouteListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates stop while paused, so no route requests come from the background.
        AndroidLocationEngine.getInstance(this).stopLocation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        AegisNavi.getInstance().removeCalculateRouteListener(this);
        AegisNavi.getInstance().removeRouteSelectListener(mAegisMap, this);
        AegisNaviOverlayManager.getInstance().removeRouteOnMap(mAegisMap);
        AndroidLocationEngine.getInstance(this).removeLocationEngineListener(this);
        AndroidLocationEngine.getInstance(this).stopLocation();
        AndroidLocationEngine.getInstance(this).destroy();

        mMapView.onDestroy();
    }

    /**
     * Builds start and end POIs from the current points and names, then asks for a driving route
     * with null for the last two arguments; the answer arrives in onCalculateRouteSuccess or
     * onCalculateRouteFailure, and each call sends a new request.
     */
    private void initData() {
        startpoi = new POI();
        startpoi.setLongitude(startP.longitude());
        startpoi.setLatitude(startP.latitude());
        startpoi.setName(mStartName);
        endpoi = new POI();
        endpoi.setLongitude(endP.longitude());
        endpoi.setLatitude(endP.latitude());
        endpoi.setName(mEndName);
        AegisNavi.getInstance().calculateDriveRoute(startpoi, endpoi, null, null);
    }

    private void initLocationEngine() {//初始化定位服务
        // Only the first call registers the listener; later calls just restart location updates.
        if (locationEngine == null) {
            locationEngine = AndroidLocationEngine.getInstance(this);
            locationEngine.addLocationEngineListener(this);
            if (locationEngine.getLastLocation() != null) {
                locationEngine.getLastLocation();
            }
        } else {
            AndroidLocationEngine.getInstance(this).startLocation();
        }
    }

    @Override
    public void onMapReady(AegisMap aegisMap) {
        this.mAegisMap = aegisMap;
        this.mAegisMap.setStyle("aegis://styles/aegis/Streets-App");
        // Centres the camera on the destination at zoom level 12.
        this.mAegisMap.setCameraPosition(
                new CameraPosition.Builder()
                        .target(currentLocation).zoom(12).build()
        );
        // Registered here because the listener is bound to the map, which exists only from this
        // point.
        AegisNavi.getInstance().addRouteSelectListener(mAegisMap, this);
    }

    @Override
    public void onDidFinishLoadingStyle() {


    }
    /**
     * Starts NavigationActivity with "isSimulateNavi" set from the argument and "isNightMode"
     * false, using a fade transition.
     */
    public void launchNavigationWithRoute(boolean shouldSimulateRoute) {
        Intent navigationIntent = new Intent(this, NavigationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSimulateNavi", shouldSimulateRoute);
        bundle.putBoolean("isNightMode", false);
        navigationIntent.putExtras(bundle);
        startActivity(navigationIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected");

    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        Log.d(TAG, "当前经纬度是：" + location.getLongitude() + location.getLatitude());
        // Longitude goes first, so a fix at latitude 24.48, longitude 118.18 becomes
        // fromLngLat(118.18, 24.48).
        startP = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        initData();
    }

    @Override
    public void onLocationError(int errorCode) {
        Log.d(TAG, "错误码是" + errorCode);
    }

    @Override
    public void onCalculateRouteSuccess(Object result, RouteType routeType) {//路线规划成功
        // finish() only schedules the close, so the rest of this method still runs; onDestroy
        // later dismisses the dialog and removes the listeners.
        finish();
        // Markers and navigation need the map; without it the route is only discarded by
        // finishing.
        if (mAegisMap != null) {
            AegisNaviOverlayManager.getInstance().addRouteMarkerToMap(mAegisMap);
            launchNavigationWithRoute(false);
            Toast toast = Toast.makeText(this, "路线规划成功 ", Toast.LENGTH_SHORT);
            toast.setText("路线规划成功");
            toast.show();
        }
    }

    @Override
    public void onCalculateRouteFailure(RouteErrorCode routeErrorCode, String s, RouteType routeType) {//路线规划失败
        // Every failure, whatever its error code, shows the same destination-coordinates message.
        finish();
        Toast toast = Toast.makeText(this, "终点坐标有误", Toast.LENGTH_SHORT);
        toast.setText("终点坐标有误");
        toast.show();
    }

    @Override
    public void onRouteSelected(int i) {
        // The route is switched only when a different index is picked, but navigation starts
        // either way.
        if (curIndex != i) {
            AegisNavi.getInstance().setRouteSelect(mAegisMap, i);
            curIndex = i;
        }
        launchNavigationWithRoute(false);
    }
}

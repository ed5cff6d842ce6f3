/*
 * Hosts a full-screen navigation session. It reads three flags from the launching intent,
 * configures and shows a NavigationView, registers itself with the AegisNavi singleton and starts
 * guidance. Lifecycle events are forwarded to the view. Back presses, arrival and the view's exit
 * callback all go through onNaviExit, which ends navigation before finishing. onDestroy removes
 * both listener registrations made in onCreate.
 */
package com.obrinor.navisdk.ui;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrinor.mapsdk.log.Timber;
import com.obrinor.navisdk.R;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviListener;
import com.obrinor.navisdk.ui.listeners.OnAegisNaviViewListener;
import com.obrinor.navisdk.ui.model.NaviInfo;
import com.obrinor.navisdk.ui.model.RouteErrorCode;
import com.obrinor.navisdk.ui.model.RouteType;

import java.util.List;

public class NavigationActivity extends Activity implements OnAegisNaviListener, PermissionsListener, OnAegisNaviViewListener {


    private static final String TAG = NavigationActivity.class.getSimpleName();
    private NavigationView navigationView;
    private PermissionsManager permissionsManager;
    /**
     * Launch flags read from the intent extras. Each stays false when there is no intent, no
     * extras bundle, or the key is absent.
     */
    private boolean isSimulateNavi = false;
    private boolean isNightMode = false;
    private boolean isOpenTraffic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated layout
        // picks it up.
        setTheme(R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The permission request does not block. startNavi below runs without waiting for
        // onPermissionResult, which does nothing here.
        initPermissions();
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                isSimulateNavi = bundle.getBoolean("isSimulateNavi", false);
                isNightMode = bundle.getBoolean("isNightMode", false);
                isOpenTraffic = bundle.getBoolean("isOpenTraffic", false);
            }
        }
        setContentView(R.layout.activity_navigation);
        navigationView = findViewById(R.id.navigationView);
        // The options are fetched from the view, given the preview and settings panels plus the
        // night and traffic flags, then handed back through setViewOptions.
        AegisNaviViewOptions naviViewOptions = navigationView.getViewOptions();
        naviViewOptions.setVisbileNaviPreview(true);
        naviViewOptions.setVisbileSettingView(true);

        naviViewOptions.setNaviNight(isNightMode);
        naviViewOptions.setIsOpenTraffic(isOpenTraffic);
        navigationView.setViewOptions(naviViewOptions);
        navigationView.setAegisNaviViewListener(this);
        // The listener is registered before startNavi, so any callback raised while navigation
        // starts already reaches this activity.
        AegisNavi.getInstance().addAegisNaviListener(this);
        AegisNavi.getInstance().startNavi(isSimulateNavi);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method calls the superclass first and then forwards the same event to the
        // NavigationView.
        navigationView.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigationView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        navigationView.onStop();
    }

    private void initPermissions() {
        permissionsManager = new PermissionsManager(this);
        if (!PermissionsManager.areLocationPermissionsGranted(this)) {
            Timber.d("onViewCreated() requestLocationPermissions");
            permissionsManager.requestLocationPermissions(this);
        } else {
            Timber.d("onViewCreated() permissionsManager else ");
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        navigationView.onLowMemory();
    }


    @Override
    public void onBackPressed() {
        // Back does not call super. It routes through onNaviExit, so navigation is ended before
        // the activity finishes.
        onNaviExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are removed here, so the singleton and the view stop
        // calling back into a destroyed activity.
        AegisNavi.getInstance().removeAegisNaviListener(this);
        navigationView.setAegisNaviViewListener(null);
        navigationView.onDestroy();
    }

    @Override
    public void onArriveDestination() {
        // Arrival closes the screen through the same path as a back press.
        onNaviExit();
        Timber.d("onArriveDestination()  ");
    }

    @Override
    public void onGetNavigationText(String s) {
        Timber.d("onGetNavigationText()  text=" + s);
    }

    @Override
    public void onNaviExit() {
        // Navigation is ended before finish() so guidance stops at once rather than when
        // destruction completes.
        AegisNavi.getInstance().endNavigation();
        finish();
    }


    @Override
    public void onLocationChanged(int code, Location location) {

    }

    @Override
    public void onInitNaviFailure(int code, String description) {

    }

    @Override
    public void onInitNaviSuccess(RouteType type) {

    }

    @Override
    public void onCalculateRouteSuccess(Object route, RouteType type) {
        // Only route success gives visible feedback, as a short toast with a fixed message. The
        // other navigation and view callbacks are ignored in this activity.
        Toast.makeText(this, "路线规划成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCalculateRouteFailure(RouteErrorCode errorCode, String errorInfo, RouteType type) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo info) {
    }

    @Override
    public void onNaviMapMode(boolean isLock) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onPermissionResult(boolean granted) {

    }

    @Override
    public void onExplanationNeeded(List<String> permissionsToExplain) {

    }

    @Override
    public void onScanViewButtonClick() {

    }
}

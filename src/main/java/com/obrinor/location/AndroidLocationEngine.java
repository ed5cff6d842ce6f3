/*
 * Supplies location fixes from the AMap client to LocationEngine listeners, passing each fix's
 * coordinates through the native getPoint conversion. A single instance is built around the
 * application context. Its constructor configures the main client, whose results arrive in
 * onLocationChanged, and starts a short-lived high-accuracy warm-up client. The warm-up client's
 * first good fix is cached and, in single-shot mode, forwarded if the main client has not reported
 * yet. getDefaultOption maps a LocationOption to AMap settings, and the last option used is kept
 * statically so startLocation can either restart the current client or replace it.
 */
package com.obrinor.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obrinor.coordinate.GeoPoint;

import java.lang.ref.WeakReference;

/**
 * location engine with AMap
 */

public class AndroidLocationEngine extends LocationEngine implements AMapLocationListener {

    private static final String TAG = AndroidLocationEngine.class.getSimpleName();
    private static AndroidLocationEngine instance;
    private WeakReference<Context> context;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption aMapLocationClientOption = null;
    /**
     * Latest converted fix, written by both the warm-up listener and the main listener;
     * getLastLocation returns it first.
     */
    private Location mLastLocation;
    /**
     * Warm-up client; onDestory sets it and initListener to null together after the first warm-up
     * callback.
     */
    private AMapLocationClient initClient;
    private AMapLocationListener initListener;
    /**
     * Static record of the option the main client was last built from;
     * startLocation(LocationOption) compares each new request against it.
     */
    private static LocationOption mLocationOption = null;
    static {
        // Loads the native library that implements getPoint.
        LibraryLoader.load();
    }

    /**
     * location result is or not has value
     */
    private boolean isHasValue = false;
    /**
     * When true, onLocationChanged drops every result from the main client.
     */
    private boolean isSimuleNavi;

    /**
     * Starts false, and getInstance runs the constructor before isDebug can be called, so
     * initLocation's logging does not fire on first construction.
     */
    private boolean showLog = false;

    private long nativePtr;
    /**
     * debug
     *
     * @param debug showlog
     */
    public void isDebug(boolean debug) {
        showLog = debug;
    }

    /**
     * get Instance
     *
     * @param context context
     * @return AndroidLocationEngine
     */
    public static synchronized AndroidLocationEngine getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, and holds it only weakly;
            // later client creation dereferences it through context.get().
            instance = new AndroidLocationEngine(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * construction
     *
     * @param context context
     */
    private AndroidLocationEngine(Context context) {
        this.context = new WeakReference<>(context);
        initLocation();
    }

    /**
     * init location
     */
    private void initLocation() {
        if (showLog) {
            Log.i(TAG, "initLocation()");
        }
        // The main client is configured here but not started; requestLocationUpdates or a
        // startLocation call starts it.
        locationClient = new AMapLocationClient(context.get().getApplicationContext());
        aMapLocationClientOption = getDefaultOption(null);
        //set location option
        locationClient.setLocationOption(aMapLocationClientOption);
        locationClient.setLocationListener(this);

        if (initClient == null) {
            initClient = new AMapLocationClient(context.get().getApplicationContext());
        }

        if (initListener == null) {
            initListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // The init client's first result is cached only when it reports no error. It is
                    // forwarded only if the main client has produced nothing yet and is in single-shot mode.
                    if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                        // Any callback, including an error, ends the warm-up: onDestory stops and
                        // releases the warm-up client after its first result.
                        onDestory();
                        return;
                    }
                    mLastLocation = createLocation(aMapLocation);
                    if (!isHasValue && aMapLocationClientOption != null && aMapLocationClientOption.isOnceLocation()) {
                        for (LocationEngineListener listener : locationListeners) {
                            listener.onLocationChanged(mLastLocation);
                        }
                    }
                    onDestory();
                }
            };
        }

        initClient.setLocationListener(initListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The warm-up uses its own high-accuracy option with a 1000 ms interval, independent of
        // the main client's option.
        option.setInterval(1000);
        initClient.setLocationOption(option);
        initClient.startLocation();
    }

    /**
     * get client option
     */
    private AMapLocationClientOption getDefaultOption(LocationOption locationOption) {
        LocationOption defaultLocationOption;
        // A null argument reuses or lazily creates the shared default. A non-null one replaces the
        // static record, which later compareTo checks in startLocation(LocationOption) run
        // against.
        if (locationOption == null) {
            defaultLocationOption = getDefaultLocationOption();
        } else {
            mLocationOption = locationOption;
            defaultLocationOption = locationOption;
        }
        if (showLog) {
            Log.i(TAG, "getDefaultOption " + (locationOption == null ? "locationOption is null" : "locationOption not null"));
            Log.i(TAG, "getDefaultOption isSingleModel " + (defaultLocationOption.isSingleModel() ? "yes " : "no"));
            Log.i(TAG, "option getLocationMode " + defaultLocationOption.getLocationMode());
        }
        // High accuracy is the starting mode, so it remains when the switch matches no case.
        AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        switch (defaultLocationOption.getLocationMode()) {
            case BATTERY_SAVING:
                mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                break;
            case DEVICE_SENSORS:
                mode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                break;
            case HIGHT_ACCURACY:
                mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
                break;
            default:
                break;
        }
        mOption.setLocationMode(mode);
        // The remaining settings are fixed: GPS first, no address lookup, sensors off, Wi-Fi scan
        // and location cache on. The option's timeout becomes the HTTP timeout, and single mode
        // drives both once-location flags.
        mOption.setGpsFirst(true);
        mOption.setHttpTimeOut(defaultLocationOption.getTimeOut());
        mOption.setInterval(defaultLocationOption.getInterval());
        mOption.setNeedAddress(false);
        mOption.setOnceLocation(defaultLocationOption.isSingleModel());
        mOption.setOnceLocationLatest(defaultLocationOption.isSingleModel());
        // This is a static call on the option class, not a setting stored on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * get defaultlocationOption
     */
    private static LocationOption getDefaultLocationOption() {
        // Created lazily with LocationOption's defaults: continuous, 2000 ms interval, 30000 ms
        // timeout, high accuracy.
        if (mLocationOption == null) {
            mLocationOption = new LocationOption();
        }
        return mLocationOption;
    }

    @Override
    public boolean isConnected() {
        // Always reports connected; activate only notifies listeners and does not start locating.
        return true;
    }

    @Override
    public void activate() {
        for (LocationEngineListener listener : locationListeners) {
            listener.onConnected();
        }
    }

    @Override
    public void deactivate() {
        // Only logs; the client keeps running until stopLocation or destroy is called.
        if (showLog) {
            Log.i(TAG, "deactivate()");
        }
    }

    @Override
    public Location getLastLocation() {
        if (showLog) {
            Log.i(TAG, "getLastLocation() (mLastLocation!=null)=" + (mLastLocation != null));
        }
        // Prefers the converted cached fix. The fallback returns the client's last-known location
        // after the same getPoint conversion that createLocation applies.
        if (mLastLocation != null) {
            return mLastLocation;
        } else if (locationClient != null) {
            AMapLocation lastKnown = locationClient.getLastKnownLocation();
            Log.i(TAG, "getLastLocation() (locationClient!=null)=" + lastKnown);
            return lastKnown == null ? null : createLocation(lastKnown);
        } else {
            Log.i(TAG, "getLastLocation() (locationClient == null)");
        }
        return null;
    }

    @Override
    public void requestLocationUpdates() {
        // Has no effect after destroy, because destroy sets the client to null.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }


    /**
     * use default option
     */
    @Override
    @Deprecated
    public void startLocation() {
        if (showLog) {
            Log.i(TAG, "startLocation()");
        }
        // Reuses a live client with whatever option it already has; only a destroyed client is
        // rebuilt with the default option.
        if (locationClient != null) {
            locationClient.startLocation();
        } else {
            locationClient = new AMapLocationClient(context.get().getApplicationContext());
            aMapLocationClientOption = getDefaultOption(null);
            //set location option
            locationClient.setLocationOption(aMapLocationClientOption);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    @Override
    public void startLocation(LocationOption locationOption) {
        if (locationOption == null) {
            // When a stored mLocationOption exists, a null option becomes that same object, so the
            // comparison below is against itself and yields 1.
            locationOption = getDefaultLocationOption();
        }
        if (showLog) {
            Log.i(TAG, "startLocation(locationOption) compareTo" + (locationOption.compareTo(mLocationOption) == 1 ? "1 " : "0"));
        }
        // Reuse needs an equal option (single mode, interval and timeout; mode is not compared)
        // and a live client. Example: stored continuous 2000 ms and requested continuous 5000 ms
        // give 0, so the client is destroyed and rebuilt.
        if (locationOption.compareTo(mLocationOption) == 1 && locationClient != null) {
            if (showLog) {
                Log.i(TAG, "startLocation(locationOption) client already create");
            }

            locationClient.startLocation();
        } else {
            if (showLog) {
                Log.i(TAG, "startLocation(locationOption)client new one");
            }
            destroy();
            locationClient = new AMapLocationClient(context.get().getApplicationContext());
            // getDefaultOption also records locationOption as the new static baseline for later
            // comparisons.
            aMapLocationClientOption = getDefaultOption(locationOption);
            locationClient.setLocationOption(aMapLocationClientOption);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
            if (showLog) {
                Log.i(TAG, "startLocation(locationOption)startLocation---->");
            }
        }
    }

    /**
     * location once
     */
    public void startSingleLocation() {
        // Destroying a continuous client here forces the rebuild path in startLocation even when
        // compareTo matches.
        if (aMapLocationClientOption != null && !aMapLocationClientOption.isOnceLocation()) {
            destroy();
        }
        LocationOption locationOption = new LocationOption();
        locationOption.setSingleModel(true);
        startLocation(locationOption);
    }

    /**
     * location continued
     */
    public void startContinuouslyLocation() {
        // Two seconds, the same value as LocationOption.DEFAULT_DURATION_MS.
        this.startContinuouslyLocation(2 * 1000);
    }

    /**
     * location continued
     */
    public void startContinuouslyLocation(long duration) {
        // Destroys first when the client is single-shot or uses another interval. Example: current
        // 2000 ms and duration 5000 ms leave locationClient null, so startLocation must build a
        // new client.
        if (aMapLocationClientOption != null && (aMapLocationClientOption.isOnceLocation() || aMapLocationClientOption.getInterval() != duration)) {
            destroy();
        }
        LocationOption locationOption = new LocationOption();
        locationOption.setInterval(duration);
        locationOption.setSingleModel(false);
        startLocation(locationOption);
    }

    /**
     * stop location
     */
    public void stopLocation() {
        if (locationClient != null) {
            // Pauses the client but keeps it and its option, so requestLocationUpdates can resume
            // it.
            locationClient.stopLocation();
        }
    }

    /**
     * destroy location
     */
    public void destroy() {
        if (showLog) {
            Log.i(TAG, "destroyLocation()");
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            // Clearing the option matters as well: startSingleLocation, startContinuouslyLocation
            // and the warm-up listener all treat a null option as no active client.
            aMapLocationClientOption = null;
        }
    }

    /**
     * destroy init location
     */
    private void onDestory() {
        // Both fields are checked, so calls after the first teardown do nothing.
        if (initClient != null && initListener != null) {
            initClient.stopLocation();
            initClient.unRegisterLocationListener(initListener);
            initClient.onDestroy();
            initClient = null;
            initListener = null;
        }
    }

    /**
     * location change
     *
     * @param location AMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation location) {

        if (showLog) {
            Log.i(TAG, "onLocationChanged");
        }
        // Set before the null and simulated-navigation checks, so any main-client callback, even a
        // dropped one, stops a later warm-up fix from being forwarded.
        isHasValue = true;
        if (isSimuleNavi) {
            return;
        }
        if (location == null) return;
        if (location.getErrorCode() == 0) {
            // A latitude or longitude below 1 degree counts as no fix: listeners receive null and
            // mLastLocation keeps its old value. Example: latitude 0.5 sends null.
            if (location.getLatitude() < 1 || location.getLongitude() < 1) {
                for (LocationEngineListener listener : locationListeners) {
                    listener.onLocationChanged(null);
                }
            } else {
                Location loc = createLocation(location);
                for (LocationEngineListener listener : locationListeners) {
                    listener.onLocationChanged(loc);
                }
                mLastLocation = loc;
            }
        } else {
            // Listeners receive only the AMap error code, and mLastLocation is left unchanged.
            for (LocationEngineListener listener : locationListeners) {
                listener.onLocationError(location.getErrorCode());
            }
        }
    }

    /**
     * create AMapLocation
     *
     * @param location location
     * @return Location
     */
    private Location createLocation(AMapLocation location) {
        // The placeholder provider is replaced by the AMap provider below; a null input returns a
        // Location that has only the placeholder and zeroed fields.
        Location loc = new Location("dummyprovider");
        if (location != null) {
            // Only latitude and longitude are converted; accuracy, altitude, bearing, speed and
            // time are copied unchanged.
            convertToSGCoord(loc, location);
            loc.setAccuracy(location.getAccuracy());
            loc.setAltitude(location.getAltitude());
            loc.setBearing(location.getBearing());
            loc.setSpeed(location.getSpeed());
            loc.setTime(location.getTime());
            loc.setProvider(location.getProvider());
        }
        return loc;
    }

    /**
     * get point
     *
     * @param latLng laglng
     * @return GeoPoint
     */
    private native GeoPoint getPoint(GeoPoint latLng);

    private void convertToSGCoord(Location loc, AMapLocation location) {
        // The GeoPoint is built longitude first, the same order CoordinateConverter uses.
        GeoPoint position = getPoint(new GeoPoint(location.getLongitude(), location.getLatitude()));
        loc.setLongitude(position.getLongitude());
        loc.setLatitude(position.getLatitude());
    }

    @Override
    public Type obtainType() {
        // Always GPS, whatever mode the option selects.
        return Type.GPS;
    }

    public boolean isSimuleNavi() {
        return isSimuleNavi;
    }

    public void setSimuleNavi(boolean simuleNavi) {
        isSimuleNavi = simuleNavi;
    }
}

/*
 * Feeds Android location fixes and satellite status into a native navigation engine through shared
 * static state. init stores the LocationManager, builds a Handler on the caller's looper and a
 * fine-accuracy Criteria, then calls nativeInit. open starts a watchdog thread and, in the
 * built-in mode without log replay, registers gpsListener and mStatusListener with the system.
 * Each fix goes through updateGPSInfo, which turns it into the integer fields of mGpsInfo, and
 * satellite events fill the Satellites arrays; invokeGpsCallback hands both to nativeCallback.
 * close unregisters and resets counters, and cleanup also releases the native side, so the calls
 * run as init, open, close, cleanup.
 */
package com.lantario.navicore.mapdal;

import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manager GPS.
 * <p/>
 * GPS管理类
 */
final class GPSManager {

    private static final String TAG = "[GPSManager]";

    /**
     * Built once in init and used only by isEnabled to pick the best enabled provider.
     */
    private static Criteria criteria;

    /**
     * Created in init and null before it; updateGPSInfo writes it, the watchdog clears its valid
     * flag, and invokeGpsCallback reads it.
     */
    private static MapbarGpsInfo mGpsInfo = null;

    private static android.location.LocationManager mLocationManager = null;
    /**
     * Volatile so that the watchdog loop sees close set it to null, or a later open replace it,
     * and then stops.
     */
    private static volatile Thread mDaemonThread                     = null;
    /**
     * Time in ms of the last non-null fix; starting at Long.MAX_VALUE keeps the watchdog's
     * difference negative until a fix arrives.
     */
    private static volatile long   mLastLocationModify               = Long.MAX_VALUE;
    /**
     * Bound to the looper of the thread that called init; message 0 posted to it runs
     * invokeGpsCallback on that thread.
     */
    private static Handler         mHandler                          = null;

    /**
     * Last fix that came out valid; invokeGpsCallback sends nothing while it is null, and the
     * speed-zero policy applies only once it is set.
     */
    private static Location mOldLocation        = null;
    /**
     * Both counts always receive the same number of satellites copied into Satellites, and close
     * resets both to 0.
     */
    private static int      mSatelliteNumber    = 0;
    private static int      mSatelliteMaxNumber = 0;

    /**
     * Keep a provider from being registered twice; close clears them after removeUpdates.
     */
    private static boolean mGPSIsRegistered     = false;
    private static boolean mNetworkIsRegistered = false;

    private static boolean mInited                  = false;
    private static boolean isGPSOpened              = false;
    private static boolean isNetworkLocationEnabled = false;

    private static boolean mSpeedZeroPolicySwitcher = false;

    /**
     * When false the host app supplies fixes itself: open only marks the class opened, while
     * isEnabled and isOpened report false.
     */
    private static boolean mUseJNaviCoreImp = false;
    private static boolean mUseGpsLog = false;
    private static boolean mUseExperienceAccuracy = false;

    /**
     * Counts fixes whose accuracy was missing or above GPS_INVALID_ACCURACY; past
     * GPS_ACCURACY_COUNT_MAX it puts updateGPSInfo into a recovery mode tracked by mFixGpsCount.
     */
    private static int             mAccurAcyCount = 0;
    private static int             mFixGpsCount   = 0;
    /**
     * Speed goes to native as m/s times 128, so 2.5 m/s becomes 320.
     */
    private static final int FIXPT_SHIFT = 128;
    private static final String GPS_PROVIDER         = "gps";
    private static final String NETWORK_PROVIDER     = "network";
    private static final String GPS_MAPBAR_PROVIDER  = "mapbargps";
    /**
     * Accuracy in metres written into poor fixes during the recovery mode of updateGPSInfo.
     */
    private static final int    GPS_DEFAULT_ACCURACY = 40;
    private static final int    GPS_EXPERIENCE_ACCURACY = 80;
    /**
     * Fixes with accuracy above this many metres, or with none, are marked invalid.
     */
    private static final int    GPS_INVALID_ACCURACY = 120;
    private static final int GPS_SUCCESS = 0;
    private static final int    GPS_ACCURACY_COUNT_MAX = 5;
    private static final int    GPS_FIX_GPS_COUNT_MAX  = 10;
    /**
     * Degrees are scaled to integer units of 1e-5 degree, so longitude 116.39712 becomes 11639712
     * after truncation.
     */
    private static final int NATIVE_ACCURACY = 100000;
    private static final int INTERVAL_SECONDS    = 1000;
    private static final int GPS_DEFAULT_INTERVAL = 1000;
    /**
     * Passed as the minimum distance to requestLocationUpdates, so updates are limited only by
     * GPS_DEFAULT_INTERVAL.
     */
    private static final int ONE_METERS = 0;
    /**
     * Set by the first valid fix; the watchdog enforces its timeout only after this.
     */
    private static boolean mIsFirstConnected    = false;
    /**
     * Capacity of each Satellites array; satellites beyond it in one update are dropped.
     */
    private static final int MAX_SATELLIT_NUMBER = 20;

    /**
     * Define a listener that responds to location updates.
     */
    private static final LocationListener gpsListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

            // Status changes are only logged, and only for the three known provider names.
            if (provider.equalsIgnoreCase(GPS_PROVIDER) ||
                    provider.equalsIgnoreCase(NETWORK_PROVIDER) ||
                    provider.equalsIgnoreCase(GPS_MAPBAR_PROVIDER)) {

                switch (status) {

                    case LocationProvider.OUT_OF_SERVICE:

                        Logger.w(1, TAG, "Out of service!");

                        break;

                    case LocationProvider.TEMPORARILY_UNAVAILABLE:

                        Logger.w(1, TAG, "Temporarily unavailable!");

                        break;

                    case LocationProvider.AVAILABLE:

                        Logger.w(1, TAG, "Available!");

                        break;

                    default:

                        break;

                }
            }

        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.d(1, TAG, "onProviderEnabled!");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.d(1, TAG, "onProviderDisabled!");
        }

        @Override
        public void onLocationChanged(Location location) {

            // Fixes arrive on the looper of the thread that called requestLocationUpdates, which
            // decides whether updateGPSInfo calls native directly or posts to mHandler.
            updateGPSInfo(location);

        }
    };

    private static final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int eventType) {

            switch (eventType) {

                case GpsStatus.GPS_EVENT_STOPPED:
                    break;

                case GpsStatus.GPS_EVENT_STARTED:
                    break;

                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                    // Each satellite event re-reads the full status and replaces the contents of
                    // the Satellites arrays.
                    GpsStatus status = mLocationManager.getGpsStatus(null);
                    // Returns an array list of PRNs(Pseudo-Random Number) for each satellite in the almanac.
                    Iterable<GpsSatellite> sats = status.getSatellites();

                    updateSatelliteStatus(sats);

                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Asks for the best enabled provider matching criteria; the passive provider only relays fixes
     * from other requesters, so it counts as disabled, as does no provider. Relies on init having
     * set mLocationManager and criteria.
     */
    static boolean isEnabled() {

        if (mUseJNaviCoreImp) {

            String provider = mLocationManager.getBestProvider(criteria, true);

            if (provider == null || provider.equalsIgnoreCase(android.location.LocationManager.PASSIVE_PROVIDER)) {
                return false;
            } else {
                return mLocationManager.isProviderEnabled(provider);
            }

        } else {

            Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");
            return false;

        }

    }

    static void enableNetworkLocation(boolean enable) {

        // Takes effect only at the next open, which reads it to decide whether the network
        // provider is registered.
        isNetworkLocationEnabled = enable;

    }

    static boolean isOpened() {

        return mUseJNaviCoreImp ? isGPSOpened : false;

    }

    static MapbarGpsInfo getGpsInfo() {
        return mGpsInfo;
    }

    /**
     * Starts the watchdog once per open cycle, then either just marks the GPS opened for
     * host-supplied fixes or registers the system listeners. A second call while already opened
     * starts no thread and registers nothing.
     */
    static void open() {

        if (mInited && !isGPSOpened) {

            mDaemonThread = new Thread() {
                @Override
                public void run() {

                    Thread thread = Thread.currentThread();

                    // Runs only while mDaemonThread still refers to this thread.
                    while (mDaemonThread == thread) {

                        if (mIsFirstConnected) {

                            long currentTime = System.currentTimeMillis();

                            Logger.d(1, TAG, "Current - LastModify = " + (currentTime - mLastLocationModify)
                                    + "ms");

                    /*
                     * The timeout is '2 seconds'.
					 */
                            if (currentTime - mLastLocationModify > 2000) {

                                // After more than 2000 ms without a fix, native is told the last
                                // position is invalid, again about once per second until fixes
                                // resume.
                                mGpsInfo.valid = false;

                                sendMessageToMainThread();

                            }
                        }

                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            // The loop also ends after any sleep during which isGPSOpened is
                            // false.
                            if (!isGPSOpened) {
                                break;
                            }
                        }

                    }

                }
            };

            mDaemonThread.setName("GPSDaemon");
            mDaemonThread.setDaemon(true);
            mDaemonThread.start();
        }


        // Host-supplied mode sets only the opened flag, so isOpened still reports false while the
        // watchdog runs.
        if (!mUseJNaviCoreImp) {

            Logger.e(1, TAG, "Shouldn't invoke this method, you need implement the GPS by yourself!");

            isGPSOpened = true;

            return;

        } else {

            if (mInited) {

                if (!isGPSOpened) {

                    // In log replay mode no system listener is registered and only the opened flag
                    // changes.
                    if (!mUseGpsLog) {

                        // The real implementation of JNaviCore.
                        LocationProvider provider = mLocationManager
                                .getProvider(GPS_PROVIDER);
                        Location gpsFix = null;
                        Location networkFix = null;

                        if (provider != null) {

                            gpsFix = requestUpdatesFromProvider(GPS_PROVIDER);

                        } else {
                            Logger.w(1, TAG, "The DEVICE don't support GPS provider for GPS service!");
                        }

                        // The network provider is added only after enableNetworkLocation(true);
                        // the last known fixes of both providers are used here only for the
                        // warning.
                        if (isNetworkLocationEnabled) {

                            if (mLocationManager.getProvider(NETWORK_PROVIDER) != null) {
                                networkFix = requestUpdatesFromProvider(NETWORK_PROVIDER);
                            } else {
                                Logger.w(1, TAG, "The DEVICE don't support NETWORK provider for GPS service!");
                            }

                            if (gpsFix == null && networkFix == null) {
                                Logger.w(1, TAG, "GPS provider and network provider are " +
                                        "all invalid!");
                            }
                        }

                        // GpsStatus throws for apps targeting Android 12 and later; fixes still arrive without it.
                        try {
                            mLocationManager.addGpsStatusListener(mStatusListener);
                        } catch (UnsupportedOperationException e) {
                            Logger.w(1, TAG, "GpsStatus is not supported: " + e.getMessage());
                        }

                    } else {
                        Logger.w(1, TAG, "In GPS debug mode -- " +
                                "Open GPS");
                    }

                    // Set even if no provider could be registered, so close still resets the
                    // state.
                    isGPSOpened = true;

                }

            } else {
                Logger.e(1, TAG, "Uninitialized!");
            }

        }

    }

    /**
     * When on, a fix of at most 0.1 m/s that follows an earlier valid fix only zeroes the reported
     * speed and keeps the previous position.
     */
    static void enableSpeedZeroPolicy(boolean enable) {

        mSpeedZeroPolicySwitcher = enable;

    }

    static boolean isSpeedZeroPolicyEnabled() {

        return mSpeedZeroPolicySwitcher;

    }

    static void setSignalLostDelay(int nSeconds) {

        nativeSetSignalLostDelay(nSeconds);

    }

    /**
     * Both providers share gpsListener, so one removeUpdates unregisters them together; satellite
     * counts and the first-fix flag are reset. In log replay mode nothing changes, not even
     * isGPSOpened.
     */
    static void close() {

        if (mInited) {

            if (mLocationManager != null && isGPSOpened) {

                if (!mUseGpsLog) {

                    // Clearing the field ends the watchdog loop at its next check.
                    mDaemonThread = null;

                    if (mGPSIsRegistered || mNetworkIsRegistered) {

                        mLocationManager.removeUpdates(gpsListener);

                        try {
                            mLocationManager.removeGpsStatusListener(mStatusListener);
                        } catch (UnsupportedOperationException e) {
                            Logger.w(1, TAG, "GpsStatus is not supported: " + e.getMessage());
                        }

                        mGPSIsRegistered = false;
                        mNetworkIsRegistered = false;

                    }

                    mSatelliteNumber = 0;
                    mSatelliteMaxNumber = 0;

                    isGPSOpened = false;

                    mIsFirstConnected = false;

                } else {
                    Logger.w(1, TAG, "In GPS debug mode -- " +
                            "Close GPS");
                }

            }

        } else {
            Logger.e(1, TAG, "[" + "close" + "]" + " -> Uninitialized!");
        }

    }

    /**
     * Converts one fix into mGpsInfo and reports it to native. A null fix only clears valid, with
     * no callback. valid is set true first and may be cleared by the accuracy check; only valid
     * fixes get ori rotated, set mIsFirstConnected and become mOldLocation.
     */
    static void updateGPSInfo(final Location location) {

        if (!mInited) {
            Logger.e(1, TAG, "[" + "updateGPSInfo" + "]" + " -> Uninitialized!");
            return;
        }

        if (location == null) {

            Logger.w(1, TAG, "Location is null!");

            mGpsInfo.valid = false;

        } else {

            mGpsInfo.valid = true;
            mLastLocationModify = System.currentTimeMillis();

            // Returns before the position is stored or native is called, so a stationary device
            // keeps its last reported position; the zero speed reaches native only with a later
            // callback.
            if (mSpeedZeroPolicySwitcher
                    && location.hasSpeed()
                    && location.getSpeed() <= 0.1
                    && mOldLocation != null) {

                Logger.d(1, TAG, "Speed: " + location.getSpeed());

                mGpsInfo.speed = GPS_SUCCESS;

                return;

            }

            mGpsInfo.longitude = (int) (location.getLongitude() * NATIVE_ACCURACY);
            mGpsInfo.latitude = (int) (location.getLatitude() * NATIVE_ACCURACY);

            // Recovery mode from the sixth poor fix on: fixes better than 120 m are counted, and
            // after the eleventh such fix both counters return to 0. A poor fix in this mode is
            // rewritten to 40 m, which then passes the check below and stays valid.
            if (mAccurAcyCount > GPS_ACCURACY_COUNT_MAX) {
                // Count the good fixes after a run of poor ones.
                if (location.hasAccuracy() && location.getAccuracy() < GPS_INVALID_ACCURACY) {
                    mFixGpsCount++;
                    if (mFixGpsCount > GPS_FIX_GPS_COUNT_MAX) {
                        mAccurAcyCount = GPS_SUCCESS;
                        mFixGpsCount = GPS_SUCCESS;
                    }
                } else {
                    // Fall back to the default accuracy.
                    location.setAccuracy(GPS_DEFAULT_ACCURACY);
                }
            }

            mGpsInfo.altitude = (int) location.getAltitude();
            // Rounds the bearing to whole degrees, so 89.6 becomes 90.
            mGpsInfo.ori = (int) (location.getBearing() + 0.5f);
            mGpsInfo.speed = (int) (location.getSpeed() * FIXPT_SHIFT);

            // Accuracy is missing or too poor.
            if (!(location.hasAccuracy() && location.getAccuracy() <= GPS_INVALID_ACCURACY)) {
                mAccurAcyCount++;
                mGpsInfo.valid = false;
            }

            // The accuracy is doubled and rounded, so 15.3 m gives an hdop of 31; experience mode
            // always reports 160.
            if (!mUseExperienceAccuracy) {

                /*
                 * HDOP is taken as twice the accuracy.
                 */
                mGpsInfo.hdop = (int) (location.getAccuracy() * 2 + 0.5);

            } else {
                mGpsInfo.hdop = GPS_EXPERIENCE_ACCURACY * 2;
            }

            Logger.d(1, TAG, "updateGPSInfo - is valid: " + mGpsInfo.valid);

            if (mGpsInfo.valid) {

                // Normalises ori into 0..359, then turns the clockwise-from-north bearing into a
                // counter-clockwise angle from east: north (0) becomes 90, east (90) becomes 0,
                // 180 becomes 270 and 91 becomes 359. Invalid fixes keep the raw rounded bearing.
                if (mGpsInfo.ori < 0) {
                    mGpsInfo.ori += 360;
                } else if (mGpsInfo.ori >= 360) {
                    mGpsInfo.ori -= 360;
                }

                mGpsInfo.ori = mGpsInfo.ori > 90 ? (360 + 90) - mGpsInfo.ori : 90 - mGpsInfo.ori;

                if (!mIsFirstConnected) {
                    mIsFirstConnected = true;

                    Logger.d(TAG, "[" + "updateGPSInfo" + "]" + " -> Gps fisrt connected");

                }

                mOldLocation = location;

            }

            // On the main looper native is called directly; from any other thread message 0 is
            // posted to mHandler, which runs on the looper init was called on.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invokeGpsCallback();
            } else {
                sendMessageToMainThread();
            }

        }

    }

    /**
     * Copies at most 20 satellites, narrowing each value to short so SNR and angles lose their
     * fraction. Slots past count keep values from earlier updates; only the first
     * Satellites.number entries are current.
     */
    static void updateSatelliteStatus(final Iterable<GpsSatellite> sats) {

        Iterator<GpsSatellite> iter = sats.iterator();
        int count = 0;

        while (iter.hasNext() && count < MAX_SATELLIT_NUMBER) {

            GpsSatellite sat = iter.next();
            Satellites.satId[count] = (short) sat.getPrn();
            Satellites.elevation[count] = (short) sat.getElevation();
            Satellites.azimuth[count] = (short) sat.getAzimuth();
            Satellites.SNRatio[count] = (short) sat.getSnr();

            count++;

        }

        mSatelliteNumber = count;
        mSatelliteMaxNumber = count;

        Satellites.number = count;

    }

    /**
     * Same copy as the other overload, for satellites given as MapbarGpsSatellite objects instead
     * of from the system status.
     */
    static void updateSatelliteStatus(final ArrayList<MapbarGpsSatellite> sats) {

        int count;

        for (count = 0;
             count < MAX_SATELLIT_NUMBER && count < sats.size();
             count++) {

            MapbarGpsSatellite sat = sats.get(count);
            Satellites.satId[count] = (short) sat.getPrn();
            Satellites.elevation[count] = (short) sat.getElevation();
            Satellites.azimuth[count] = (short) sat.getAzimuth();
            Satellites.SNRatio[count] = (short) sat.getSnr();

        }

        mSatelliteNumber = count;
        mSatelliteMaxNumber = count;

        Satellites.number = count;

    }

    /**
     * Holds NativeEnv.SyncObject during the native call, serialising it with any other code that
     * locks that object; nothing is sent until a valid fix has set mOldLocation.
     */
    static void invokeGpsCallback() {

        synchronized (NativeEnv.SyncObject) {

            if (mOldLocation != null) {
                nativeCallback(mGpsInfo.valid,
                        mGpsInfo.longitude,
                        mGpsInfo.latitude,
                        mGpsInfo.altitude,
                        mGpsInfo.hdop,
                        mGpsInfo.ori,
                        mGpsInfo.speed,
                        mSatelliteMaxNumber,
                        mSatelliteNumber,
                        Satellites.satId,
                        Satellites.elevation,
                        Satellites.azimuth,
                        Satellites.SNRatio,
                        Satellites.number);
            }

        }

    }

    /**
     * Only the first successful call has effect. mHandler is created before the null check, so a
     * null manager leaves the class uninitialised and a later call can retry; Handler() binds to
     * the calling thread's looper and fails on a thread without one.
     */
    static void init(final android.location.LocationManager locationManager) {

        if (!mInited) {

            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {

                        // Message 0 is the only one posted, by sendMessageToMainThread.
                        case 0:

                            invokeGpsCallback();

                            break;

                    }

                }

            };

            mLocationManager = locationManager;

            if (mLocationManager != null) {

                mGpsInfo = new MapbarGpsInfo();

                criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setCostAllowed(true);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setPowerRequirement(Criteria.POWER_LOW);

                // The native side is initialised before mInited is set.
                nativeInit();

                mInited = true;

            }

        } else {

            Logger.e(TAG, "Has been initialized somewhere!");

        }

    }

    /**
     * Closes providers, forgets the network choice and the last valid fix, then releases native;
     * afterwards init can run again.
     */
    static void cleanup() {

        if (mInited) {

            close();

            isNetworkLocationEnabled = false;

            mOldLocation = null;

            nativeCleanup();

            mInited = false;

        } else {
            Logger.e(TAG, "Uninitialized!");
        }

    }

    /**
     * Used by the watchdog thread and by fixes arriving off the main looper.
     */
    private static void sendMessageToMainThread() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Chooses between a new fix and the previous one: more than two minutes newer wins and more
     * than two minutes older loses. Otherwise a more accurate fix wins, a newer one wins if it is
     * not less accurate, and a newer one from the same provider wins if it is at most 200 m worse.
     * A fix 30 s newer with accuracy 250 against 40 gives a delta of 210, so lastFix is kept.
     */
    private static Location getBetterLocation(Location fix, Location lastFix) {

        if (lastFix == null) {
            return fix;
        }

        long timeDiff = fix.getTime() - lastFix.getTime();
        boolean isSignificantlyNewer = timeDiff > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDiff < -TWO_MINUTES;
        boolean isNewer = timeDiff > 0;

        if (isSignificantlyNewer) {
            return fix;
        }

        if (isSignificantlyOlder) {
            return lastFix;
        }

        int accuracyDelta = (int) (fix.getAccuracy() - lastFix.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(fix.getProvider(),
                lastFix.getProvider());

        if (isMoreAccurate) {
            return fix;
        } else if (isNewer && !isLessAccurate) {
            return fix;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return fix;
        }

        return lastFix;
    }

    /**
     * Registers gpsListener for one provider at 1000 ms intervals, at most once each for gps and
     * network; the mock provider is registered on every call and sets the GPS flag. Returns the
     * provider's last known fix, or null when there is none or an exception such as a
     * SecurityException is thrown.
     */
    private static Location requestUpdatesFromProvider(final String provider) {

        Location location = null;

        try {
            //noinspection all
            if (provider.equalsIgnoreCase(GPS_PROVIDER) && !mGPSIsRegistered) {
                mLocationManager.requestLocationUpdates(
                        provider,
                        GPS_DEFAULT_INTERVAL,
                        ONE_METERS,
                        gpsListener);
                Logger.d(1, TAG, "Register the listener for provider: " + GPS_PROVIDER);
                mGPSIsRegistered = true;
            } else if (provider.equalsIgnoreCase(NETWORK_PROVIDER) && !mNetworkIsRegistered) {
                mLocationManager.requestLocationUpdates(
                        provider,
                        GPS_DEFAULT_INTERVAL,
                        ONE_METERS,
                        gpsListener);
                Logger.d(1, TAG, "Register the listener for provider: " + NETWORK_PROVIDER);
                mNetworkIsRegistered = true;
            } else if (provider.equalsIgnoreCase(GPS_MAPBAR_PROVIDER)) {
                mLocationManager.requestLocationUpdates(
                        provider,
                        GPS_DEFAULT_INTERVAL,
                        ONE_METERS,
                        gpsListener);
                Logger.w(1, TAG, "Register the listener for mock provider: " + GPS_MAPBAR_PROVIDER);
                mGPSIsRegistered = true;
            }

            location = mLocationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Two null names count as the same provider.
     */
    private static boolean isSameProvider(final String provider1,
                                          final String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }


    /**
     * Just be useful in JNI.
     */
    private static class Satellites {

        /**
         * Number of current entries in the arrays below, set by updateSatelliteStatus and passed
         * as the last argument of nativeCallback.
         */
        public static int number;
        /**
         * The signal-noise ratio.
         */
        public static short[] SNRatio = new short[MAX_SATELLIT_NUMBER];
        /**
         * The horizontal angle, and 0 is the due north.
         */
        public static short[] azimuth = new short[MAX_SATELLIT_NUMBER];
        /**
         * The pitching angle, and 90 is the vertical orientation.
         */
        public static short[] elevation = new short[MAX_SATELLIT_NUMBER];
        /**
         * The ID of satellite.
         */
        public static short[] satId = new short[MAX_SATELLIT_NUMBER];
    }

    private static native void nativeInit();

    /**
     * satellitesTotaled and satellitesInView receive the same count from updateSatelliteStatus.
     */
    private static native void nativeCallback(final boolean isValid, final int longitude,
                                              final int latitude, final int altitude,
                                              final int HDOP, final int ori, final int speed,
                                              final int satellitesTotaled,
                                              final int satellitesInView,
                                              final short[] satId, final short[] elevation,
                                              final short[] azimuth, final short[] SNR,
                                              final int satelliteNumber);

    private static native void nativeSetSignalLostDelay(final int nDelay);

    private static native void nativeCleanup();

    /**
     * 120000 ms, the window getBetterLocation uses to call a fix significantly newer or older.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Read by open, isEnabled and isOpened, so set it before open for the intended mode.
     */
    static void useJNaviCoreImp(boolean useIt) {

        if (useIt) {

            Logger.w(1, TAG, "Use the GPS implementation of JNaviCore");

        } else {

            Logger.w(1, TAG, "Use the GPS implementation of yours");

        }

        mUseJNaviCoreImp = useIt;

    }

    /**
     * While true, open registers no system listeners and close changes no state.
     */
    static void useGpsLog(boolean useIt) {

        mUseGpsLog = useIt;

        Logger.d(1, TAG, "Use the GPS log file to simulate navigation.");

    }

    static boolean isUsingGpsLog() {

        return mUseGpsLog;

    }

    /**
     * Makes updateGPSInfo report a fixed hdop of 160 instead of one derived from accuracy.
     */
    static void useExperienceAccuracy(boolean useIt) {

        mUseExperienceAccuracy = useIt;

    }

    static boolean isUsingExperienceAccuracy() {

        return mUseExperienceAccuracy;

    }

}

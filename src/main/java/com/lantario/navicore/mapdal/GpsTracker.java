/*
 * Gives the app a single process-wide tracker, reached through getInstance, that hands GPS work
 * either to GPSManager or to native code. init must run once, after NativeEnv reports ready. It
 * configures GPSManager, then the native side, and then sets a static flag that each other
 * instance method checks first. Before init succeeds, or after cleanup, those methods log an error
 * and return false, 0, null or nothing. Location and satellite updates go to GPSManager. Logging,
 * the road switch choice, listener registration and GPS info go through native methods.
 */
package com.lantario.navicore.mapdal;

import android.location.GpsSatellite;
import android.location.Location;

import java.util.ArrayList;

public final class GpsTracker {

    private static final String TAG = "[GpsTracker]";
    /**
     * Static, so it is held once for the class rather than per instance; it is the only gate
     * between callers and GPSManager or native code.
     */
    private static boolean mInited = false;
    /**
     * Kept after init because isGpsProviderEnabled only asks GPSManager when this was true at init
     * time.
     */
    private static boolean mUseJNaviCoreImp = false;

    private GpsTracker() {

    }
    
    /**
     * The instance is created on the first call, when the holder class is loaded; the JVM's class
     * initialisation makes that creation happen once even with concurrent callers.
     */
    public static GpsTracker getInstance()
    {
        return SingletonHolder.instance;
    }
    
    private static class SingletonHolder {
        public static final GpsTracker instance = new GpsTracker();
    }
    
    /**
     * Throws InitializationException when NativeEnv is not ready. A second call only logs, and the
     * flags from the first call stay in force. The flag is set last, so an exception from any step
     * leaves the tracker uninitialized and init can be called again.
     */
    public void init(android.location.LocationManager lm, boolean useJNaviCoreImp, boolean enableGpsLog, int gpsWorkerType)
            throws Exception
    {   
        if (!NativeEnv.isInited()) {
            throw new InitializationException(
                    "NativeEnv is not initialized, so that GpsTracker cann't be initialized!");
        }

        Logger.i(1, TAG, "[init] -> begin");

        if (!mInited) {
            GPSManager.init(lm);
            mUseJNaviCoreImp = useJNaviCoreImp;
            GPSManager.useJNaviCoreImp(mUseJNaviCoreImp);
            // A false value does not switch GPS logging off in GPSManager; it just skips the call.
            if (enableGpsLog) {
            	GPSManager.useGpsLog(true);
            }
            // Runs only after GPSManager is configured, so the native side starts with GPSManager
            // already initialized.
            nativeInit(enableGpsLog, gpsWorkerType);
            mInited = true;
        } else {
            Logger.e(TAG, "[init] -> Has been initialized somewhere!");
        }

        Logger.i(1, TAG, "[init] -> end");
    }

    public void cleanup()
    {
        if (mInited) {
            Logger.i(1, TAG, "[cleanup] -> begin");

            // Cleared before teardown, so calls that arrive while native and GPSManager cleanup
            // run take the uninitialized path.
            mInited = false;
            
            // Native state is torn down before GPSManager, the reverse of the order used in init.
            nativeCleanup();
            GPSManager.cleanup();

            Logger.i(1, TAG, "[cleanup] -> end");
        } else {
            Logger.e(TAG, "[cleanup] -> Uninitialized!");
        }
    }
    
    // GPS Recorder's related functions
    
    public boolean startLogging(String savePath)
    {
        // The native result is returned as is; false also means uninitialized, so callers cannot
        // tell the two cases apart.
        if (mInited) {
            boolean result = nativeStartLogging(savePath);
            Logger.i(1, TAG, "[startLogging] -> filename: " + savePath
                    + ", start " + result);
            return result;
        } else {
            Logger.e(TAG, "[stringLogging] -> Uninitialized!");
            return false;
        }
    }

    public boolean stopLogging()
    {
        if (mInited) {
            boolean result = nativeStopLogging();

            Logger.i(1, TAG, "[startLogging] -> stop " + result);
            return result;
        } else {
            Logger.e(TAG, "[stopLogging] -> Uninitialized!");
            return false;
        }
    }
    
    // GPS Data Processor's related function
    
    public class SwitchChoice {
        /**
         * Values for setSwitchChoice and getSwitchChoice; none (0) is also what getSwitchChoice
         * returns when the tracker is uninitialized.
         */
        public static final int none = 0;
        public static final int mainRoad = 1;
        public static final int sideRoad = 2;
        public static final int upBridge = 3;
        public static final int downBridge = 4;
    };
    
    public boolean setSwitchChoice(int choice) 
    {
        if (mInited) {
            // The choice goes to native code unchecked, and the log records the requested value
            // whatever the result is.
            final boolean result = nativeSetSwitchChoice(choice);

            Logger.i(1, TAG, "[setSwitchChoice] -> set to " + choice);
            return result;
        } else {
            Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
            return false;
        }
    }

    public int getSwitchChoice() 
    {   
        if (mInited) {
            final int choice = nativeGetSwtichChoice();

            Logger.i(1, TAG, "[getSwitchChoice] -> current choice is " + choice);
            return choice;
        } else {
            Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
            return 0;
        }
    }   
    
    public class GPSEvent {
        public static final int connected = 0;
        public static final int disconnected = 1;
        public static final int infoupdated = 2;
        public static final int switchBegin = 5;
        public static final int switchEnd = 6;
    }
    
    /**
     * Implemented by callers and handed, together with an owner object, to native code by
     * registerGpsTrackerListener.
     */
    public interface GPSEventHandler {

        void onGPSEvent(int eventType, Object obj);
    }

    public void registerGpsTrackerListener(GPSEventHandler handler, Object owner)
    {
        if (mInited) {
            Logger.i(1, TAG, "[registerGpsTrackerListener]");
            nativeRegisterGpsTrackerListener(handler, owner);
        } else {
            Logger.e(TAG, "[registerGpsTrackerListener] -> Uninitialized!");
        }
    }
    
    public void unregisterGpsTrackerListener() 
    {
        if (mInited) {
            Logger.i(1, TAG, "[unregisterGpsTrackerListener]");
            nativeUnregisterGpsTrackerListener();
        } else {
            Logger.e(TAG, "[unregisterGpsTrackerListener] -> Uninitialized!");
        }
    }
    
    // GPS Manager's related function
    
    public boolean isGpsProviderEnabled()
    {
        // Only answers when init was given useJNaviCoreImp = true. An initialized tracker without
        // it logs a warning and returns false, so false here does not mean the provider is off.
        if (mInited && mUseJNaviCoreImp) {
            final boolean enable = GPSManager.isEnabled();
            
            Logger.i(1, TAG, "[isGpsProviderEnabled] -> enable = " + enable);
            return enable;
        } else {
            if(mInited) {
                Logger.w(TAG, "[isGpsProviderEnabled] -> You need judge the GPS state by yourself!");
            } else {
                Logger.e( TAG, "[isGpsProviderEnabled] -> Uninitialized!");
            }
            return false;
        }
    }
    
    public void onLocationChanged(Location location) 
    {
        if (mInited) {
            Logger.i(1, TAG, "[onLocationChanged]");

            // Callers feed each platform Location here from their own location listener; the
            // tracker does not listen by itself.
            GPSManager.updateGPSInfo(location);
        } else {
            Logger.e(TAG, "[onLocationChanged] -> Uninitialized!");
        }
    }
    
    public void onSatelliteStatusChanged(Iterable<GpsSatellite> satellites)
    {
        if (mInited) {
            Logger.i(1, TAG, "[onSatelliteStatusChanged]");
            GPSManager.updateSatelliteStatus(satellites);
        } else {
            Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
        }
    }
    
    /**
     * Chosen for a list of MapbarGpsSatellite objects, while platform GpsSatellite collections
     * take the Iterable overload above; both forward to GPSManager.
     */
    public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> satellites)
    {
        if (mInited) {
            Logger.i(1, TAG, "[onSatelliteStatusChanged]");

            GPSManager.updateSatelliteStatus(satellites);
        } else {
            Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
        }
    }

    public void enableGps(boolean enable)
    {
        if (mInited) {
            Logger.i(1, TAG, "[enableGps] -> enable = " + enable);

            if (enable) {
                // true opens and false closes through GPSManager; isGpsEnabled reads the same open
                // state back, separate from whether the provider is enabled.
                GPSManager.open();
            } else {
                GPSManager.close();
            }
        } else {
            Logger.e(TAG, "[enableGps] -> Uninitialized!");
        }
    }

    public boolean isGpsEnabled() {
        if (mInited) {
            final boolean enable = GPSManager.isOpened();

            Logger.i(1, TAG, "[isGpsEnabled] -> enable = " + enable);
            return enable;
        } else {
            Logger.e(TAG, "[isGpsEnabled] -> Uninitialized!");
            return false;
        }
    }

    public void enableSpeedZeroPolicy(boolean enable)
    {
        if (mInited) {
            Logger.i(1, TAG, "[enableSpeedZeroPolicy] -> enable = " + enable);
            
            GPSManager.enableSpeedZeroPolicy(enable);
        } else {
            Logger.e(TAG, "[enableSpeedZeroPolicy] -> Uninitialized!");
        }
    }
    
    public boolean isSpeedZeroPolicyEnabled()
    {
        if (mInited) {
            final boolean enable = GPSManager.isSpeedZeroPolicyEnabled();
            
            Logger.i(1, TAG, "[isSpeedZeroPolicyEnabled] -> enable = " + enable);
            return enable;
        } else {
            Logger.e(TAG, "[isSpeedZeroPolicyEnabled] -> Uninitialized!");
            return false;
        }
    }
    
    public void setSignalLostDelay(int delay)
    {
    	if (mInited) {
    		Logger.i(1, TAG, "[setSignalLostDelay] -> delay = " + delay);
    		
    		// The delay is passed to GPSManager unchanged, with no range check.
    		GPSManager.setSignalLostDelay(delay);
    	} else {
    		Logger.e(TAG, "[setSignalLostDelay] -> Uninitialized!");
    	}
    }
    
    public void useExperienceAccuracy(boolean use)
    {
        if (mInited) {
            Logger.i(1, TAG, "[useExperienceAccuracy] -> use = " + use);
            
            GPSManager.useExperienceAccuracy(use);
        } else {
            Logger.e(TAG, "[useExperienceAccuracy] -> Uninitialized!");
        }
    }
    
    public boolean isUsingExperienceAccuracy()
    {
        if (mInited) {
            final boolean use = GPSManager.isUsingExperienceAccuracy();
            
            Logger.i(1, TAG, "[isUsingExperienceAccuracy] -> use = " + use);
            return use;
        } else {
            Logger.e(TAG, "[isUsingExperienceAccuracy] -> Uninitialized!");
            return false;
        }
    }

    public MapbarGpsInfo getGpsInfo() {
        if (mInited) {
            Logger.i(1, TAG, "[getGpsInfo]");
            // The native object is returned directly; callers get null only on the uninitialized
            // path.
            MapbarGpsInfo info = nativeGetGpsInfo();
            return info;
        } else {
            Logger.e(TAG, "[getGpsInfo] -> Uninitialized!");
        }
        return null;
    }

    private static native void nativeInit(boolean enableGpsLog, int gpsWorkerType);

    private static native void nativeCleanup();

    private static native boolean nativeStartLogging(String savePath);

    private static native boolean nativeStopLogging();

    private static native boolean nativeSetSwitchChoice(int choice);

    private static native int nativeGetSwtichChoice();
    
    private static native void nativeRegisterGpsTrackerListener(GPSEventHandler handler, Object owner);

    private static native void nativeUnregisterGpsTrackerListener();

    private static native MapbarGpsInfo nativeGetGpsInfo();
}

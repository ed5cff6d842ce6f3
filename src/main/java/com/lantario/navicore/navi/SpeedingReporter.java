/*
 * Static front end for native speeding reports. init() needs an initialized NaviSession and the
 * main thread, and sets mInited only when the native side succeeds; while it is false, every other
 * method logs and returns early or returns a default. Events reach the app through the Callback
 * set with setCallback, carrying an event code, a speed and a threshold. init, cleanup,
 * setCallback, enable and isEnable enforce the main thread; the threshold, strategy, counter and
 * simulation methods do not.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.InitializationException;
import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NativeEnv;

public final class SpeedingReporter {

    private static final String TAG = "[SpeedingReporter]";

    /**
     * Set by init and cleared by cleanup. It is volatile so that methods called without the
     * main-thread check read the current value.
     */
    private static volatile boolean mInited = false;

    public class Event {
        /**
         * 开始超速行驶
         */
        public static final int startSpeeding = 0;

        /**
         * 结束超速行驶
         */
        public static final int endSpeeding = 1;

        /**
         * 超速提醒
         */
        public static final int beep = 2;

        /**
         * 前方道路限速变化
         */
        public static final int newLimitSpeed = 3;
    }

    /**
     * Bit flags that can be combined with |: voice is 1, beep is 2 and all is 3.
     */
    public class Strategy {
        public static final int voice = 1;

        public static final int beep = 1 << 1;

        public static final int all = voice | beep;
    }

    public interface Callback {

        void onSpeedingEvent(int event, int speed, int threshold);

    }

    public static boolean init() throws InitializationException {

        if (!NaviSession.getInstance().isInited()) {
            throw new InitializationException(
                    "NaviSession is not initialized, so that SpeedingReporter cann't be initialized!"
            );
        }

        NativeEnv.enforceMainThread();

        // A repeated call returns true without touching native code again.
        if (mInited) {
            Logger.e(TAG, "[init] -> Has inited");
            return true;
        }

        // On failure mInited stays false, so init can be retried.
        boolean inited = nativeInit();

        if (inited) {
            mInited = true;
            Logger.d(TAG, "[init] -> Success");
        } else {
            Logger.d(TAG, "[init] -> Failure");
        }

        return inited;
    }

    public static boolean isInited() {
        return mInited;
    }

    /**
     * The flag is cleared after nativeCleanup, so init can run again; called while uninitialized,
     * this only logs.
     */
    public static void cleanup() {

        NativeEnv.enforceMainThread();

        if (!mInited) {
            Logger.e(TAG, "[cleanup] -> Uninitilized");
            return;
        }

        Logger.d(TAG, "[cleanup]");
        nativeCleanup();

        mInited = false;
    }

    /**
     * Must come after a successful init, or the callback is dropped with only a log line.
     */
    public static void setCallback(Callback callback) {

        NativeEnv.enforceMainThread();

        if (!mInited) {
            Logger.e(TAG, "[setCallback] -> Uninitilized");
            return;
        }

        Logger.d(TAG, "[setCallback] -> callback is " + callback);
        nativeSetCallback(callback);

    }

    public static void enable(boolean enable) {

        NativeEnv.enforceMainThread();

        if (!mInited) {
            Logger.e(TAG, "[enable] -> Uninitilized");
            return;
        }

        Logger.i(4, TAG, "[enable] -> enable = " + enable);

        nativeEnable(enable);
    }

    /**
     * Reads the state from native code on each call, and returns false before init.
     */
    public static boolean isEnable() {

        NativeEnv.enforceMainThread();

        if (!mInited) {
            Logger.e(TAG, "[isEnable] -> Uninitilized");
            return false;
        }

        boolean enable = nativeIsEnable();
        Logger.i(4, TAG, "[isEnable] -> " + enable);
        return enable;
    }

    /**
     * The value is logged as a percentage and forwarded without a range check.
     */
    public static void setBeepThreshold(int threshold) {

        if (!mInited) {
            Logger.e(TAG, "[setBeepThreshold] -> Uninitilized");
            return;
        }

        Logger.i(4, TAG, "[setBeepThreashold] -> percentage = " + threshold);
        nativeSetBeepThreshold(threshold);
    }

    public static int getBeepThreshold() {

        if (!mInited) {
            Logger.e(TAG, "[getBeepThreshold] -> Uninitilized");
            return 0;
        }

        int threshold = nativeGetBeepThreshold();
        Logger.i(4, TAG, "[getBeepThreashold] -> percentage = " + threshold);
        return threshold;
    }

    public static void setStrategy(int strategy) {

        if (!mInited) {
            Logger.e(TAG, "[setStrategy] -> Uninitilized");
            return;
        }

        Logger.i(4, TAG, "[setStrategy] -> strategy = " + strategy);
        nativeSetStrategy(strategy);
    }

    /**
     * Before init this reports Strategy.all (3) without asking native code.
     */
    public static int getStrategy() {

        if (!mInited) {
            Logger.e(TAG, "[getStrategy] -> Uninitilized");
            return Strategy.all;
        }
        int strategy = nativeGetStrategy();
        Logger.i(4, TAG, "[getStrategy] -> strategy = " + strategy);
        return strategy;
    }

    /**
     * 获取计数
     * @return int
     */
    public static int getCounter() {

        if (!mInited) {
            Logger.e(TAG, "[getCounter] -> Uninitilized");
            return 0;
        }

        int count = nativeGetCounter();
        Logger.i(4, TAG, "[getCounter] -> counter = " + count);
        return count;
    }

    /**
     * 重置计数
     */
    public static void resetCounter() {

        if (!mInited) {
            Logger.e(TAG, "[resetCounter] -> Uninitilized");
            return;
        }

        Logger.i(4, TAG, "[resetCounter]");
        nativeResetCounter();
    }

    /**
     * 模拟导航情况下，超速播报
     * @param enable boolean 是否启用
     */
    public static void enableInSimulation(boolean enable) {

        if (!mInited) {
            Logger.e(TAG, "[enableInSimulation] -> Uninitilized");
            return;
        }

        Logger.i(TAG, "[enableInSimulation] -> enable = " + enable);

        nativeEnableInSimulation(enable);
    }

    /**
     * Returns whether native setup succeeded; init uses the result to decide whether to set
     * mInited.
     */
    private static native boolean nativeInit();

    private static native void nativeSetCallback(Callback callback);

    private static native void nativeEnable(boolean enable);

    private static native boolean nativeIsEnable();

    private static native void nativeSetBeepThreshold(int percentage);

    private static native int nativeGetBeepThreshold();

    private static native void nativeSetStrategy(int strategy);

    private static native int nativeGetStrategy();

    private static native int nativeGetCounter();

    private static native void nativeResetCounter();

    private static native void nativeEnableInSimulation(boolean enable);

    private static native void nativeCleanup();
}

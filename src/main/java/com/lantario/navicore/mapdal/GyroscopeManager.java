/*
 * Delivers gyroscope readings to native code and keeps the native callback off the main thread
 * that NativeEnv reports. Readings that arrive on any other thread are passed on at once. Readings
 * on the main thread are queued to a worker thread, started on first use, that runs its own Looper
 * and Handler. The static fields are shared by the caller threads and the worker, and SYNC guards
 * the handoff between them. cleanup clears the flag, posts an exit message and joins the worker.
 */
package com.lantario.navicore.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class GyroscopeManager {

    private static final String TAG = "[GyroscopeManager]";

    /**
     * Guards creation of the worker thread and the handoff between cleanup and the worker's
     * start-up check.
     */
    private static final Object SYNC = new Object();
    private static final int MESSAGE_UPDATE = 0;
    private static final int MESSAGE_EXIT = 1;

    private static Thread mDaemonThread = null;
    /**
     * Assigned on the worker thread inside run, so it stays null briefly after the thread starts;
     * main-thread readings that arrive in that gap are dropped.
     */
    private static Handler mHandler = null;
    /**
     * Volatile because onDataChanged reads it without a lock from any thread.
     */
    private static volatile boolean mInited = false;

    private static void init() {
        if (!mInited) {
            Logger.d(TAG, "[init]");

            mInited = true;
        }
    }

    private static void cleanup() {
        if (mInited) {
            Logger.d(TAG, "[cleanup] before");

            Handler handler;
            // The flag is cleared and the handler read under one lock. If the handler exists, the
            // exit message stops its loop. If it does not exist yet, the worker sees the cleared
            // flag in its own SYNC block and quits.
            synchronized (SYNC) {
                mInited = false;

                handler = mHandler;
            }
            if (handler != null) {
                handler.sendEmptyMessage(MESSAGE_EXIT);
            }

            if (mDaemonThread != null) {
                try {
                    // Waits for Looper.loop to return, so the worker is finished before cleanup
                    // returns.
                    mDaemonThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mDaemonThread = null;
            }
            Logger.d(TAG, "[cleanup] after");
        }
    }

    private static void startDaemonThread() {
        synchronized (SYNC) {
            // Checked again under the lock so that racing callers create only one thread.
            if (mDaemonThread == null) {

                Logger.d(TAG, "[startDaemonThread] before");
                mDaemonThread = new DaemonThread();
                mDaemonThread.start();
                Logger.d(TAG, "[startDaemonThread] after");
            }
        }
    }

    public static void onDataChanged(GyroscopeData data) {
        if (mInited) {
            // Off the main thread the native callback runs right away on the caller's thread; only
            // main-thread readings are queued.
            if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
                nativeCallback(data.dirSwitch, data.deltaTime, data.temperature, data.speed,
                        data.gyroOutX, data.gyroOutY, data.gyroOutZ);
            } else {
                if (mDaemonThread == null) {
                    startDaemonThread();
                }

                Handler handler = mHandler;
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = MESSAGE_UPDATE;
                    // The data object is queued by reference, not copied, so fields changed after
                    // this call can alter what the worker passes to native code.
                    msg.obj = data;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * A null argument is ignored, and unlike onDataChanged this does not check the init flag.
     */
    public static void setInfomation(GyroscopeInformation info) {
        if (info != null) {
            nativeSetInfomation(info.installDegree, info.reckonTime, info.reckonAlongGpsDirection);
        }
    }

    private static native void nativeCallback(boolean dirSwitch, int deltaTime, int temperature,
            double speed, double gyroOutX, double gyroOutY, double gyroOutZ);

    private static native void nativeSetInfomation(int installDegree, double reckonTime,
            boolean reckonAlongGpsDirection);

    private static class DaemonThread extends Thread {

        @Override
        public void run() {
            Logger.d(TAG, "start run thread");

            // Must come before the Handler is built so that the handler binds to this thread's
            // Looper rather than failing or using another one.
            Looper.prepare();

            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case MESSAGE_UPDATE: {
                        GyroscopeData data = (GyroscopeData) msg.obj;
                        nativeCallback(data.dirSwitch, data.deltaTime, data.temperature,
                                data.speed, data.gyroOutX, data.gyroOutY, data.gyroOutZ);
                    }
                        break;
                    case MESSAGE_EXIT:
                        Logger.d(TAG, "exit loop");
                        // Ending the loop lets run return, which releases the join in cleanup.
                        Looper.myLooper().quit();
                        break;
                    }
                }
            };

            // If cleanup already ran before the handler above was assigned, quit right away.
            synchronized (SYNC) {
                if (!mInited) {
                    Looper.myLooper().quit();
                }
            }

            // Blocks while messages are handled; if quit was already called just above, it returns
            // at once.
            Looper.loop();

            Logger.d(TAG, "after run thread");
        }
    }

    /**
     * Its fields are passed field by field to native code through setInfomation.
     */
    public static class GyroscopeInformation {
        public int installDegree;
        public double reckonTime;
        boolean reckonAlongGpsDirection;

        public GyroscopeInformation(int installDegree, double reckonTime,
                boolean reckonAlongGpsDirection) {
            this.installDegree = installDegree;
            this.reckonTime = reckonTime;
            this.reckonAlongGpsDirection = reckonAlongGpsDirection;
        }

        @Override
        public String toString() {
            return "GyroscopeInformation [installDegree=" + installDegree + ", reckonTime="
                    + reckonTime + ", reckonAlongGpsDirection=" + reckonAlongGpsDirection + "]";
        }
    }

    /**
     * Only the seven fields reach native code, in the order dirSwitch, deltaTime, temperature,
     * speed, then gyroOutX, gyroOutY and gyroOutZ.
     */
    public static class GyroscopeData {
        public boolean dirSwitch;
        public int deltaTime;
        public int temperature;
        public double speed;
        public double gyroOutX;
        public double gyroOutY;
        public double gyroOutZ;

        public GyroscopeData(boolean dirSwitch, int deltaTime, int temperature, double speed,
                double gyroOutX, double gyroOutY, double gyroOutZ) {
            this.dirSwitch = dirSwitch;
            this.deltaTime = deltaTime;
            this.temperature = temperature;
            this.speed = speed;
            this.gyroOutX = gyroOutX;
            this.gyroOutY = gyroOutY;
            this.gyroOutZ = gyroOutZ;
        }

        @Override
        public String toString() {
            return "GyroscopeData [dirSwitch=" + dirSwitch + ", deltaTime=" + deltaTime
                    + ", temperature=" + temperature + ", speed=" + speed + ", gyroOutX="
                    + gyroOutX + ", gyroOutY=" + gyroOutY + ", gyroOutZ=" + gyroOutZ + "]";
        }
    }
}

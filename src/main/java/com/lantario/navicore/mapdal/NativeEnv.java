/*
 * Connects the Java side of the navigation engine to its native library and keeps one process-wide
 * environment for it. init, which must run on the main thread, loads the library, prepares working
 * directories, starts native code, and creates a main-thread Handler and a timer thread that calls
 * nativeRun about every 20 ms. Work from other threads reaches the main thread as Handler
 * messages, and native calls made there hold SyncObject. The mInited flag gates most entry points,
 * so they return -1, null or 0 before init and after cleanup. cleanup stops the timer thread
 * before native teardown and undoes the network receiver and crash handler.
 */
package com.lantario.navicore.mapdal;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obrinor.commons.utils.TextUtils;
import com.ellaza.android.guid.GUIDController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class holds one shared engine environment for the whole process
 * rather than per-instance state.
 */
public final class NativeEnv {
    /*********************************************************
     * constants
     *********************************************************/
    private static final String TAG = "saiwei.NativeEnv";

    /**
     * Root folder inside the APK assets; getResFile puts it in front of every resource path it
     * opens.
     */
    static final String ASSETS_NAVICORE = "navicore";

    /**
     * Extensions that getResFile opens as given; any other path is retried with ".png" appended.
     */
    private static final String PNG_SUFFIX = ".png";

    private static final String OGG_SUFFIX = ".ogg";

    /*********************************************************
     * Locks
     *********************************************************/
    public static final Object SyncObject = new Object();

    /*********************************************************
     * N Callback
     *********************************************************/
    private static final int NATIVE_DEVICE_ID = 3;
    /**
     * what-codes for mHandler messages. NATIVE_DEVICE_ID and the two MAC codes share one handler
     * branch, and each value must stay distinct from the others and from NATIVE_MAIN_THREAD_PUMP.
     */
    private static final int NATIVE_DEVICE_ID_MAC = 4;
    private static final int NATIVE_DEVICE_ID_MAC_CHANGED = 5;
    private static final int NATIVE_SDK_AUTH_CALLBACK = 6;
    private static final int NATIVE_DATA_AUTH_CALLBACK = 7;
    /**
     * Marks a message carrying a Java RunInMainThread task, as opposed to NATIVE_MAIN_THREAD_PUMP,
     * which carries native call arguments.
     */
    private static final int JAVA_MAIN_THREAD_PUMP = 8;

    private static final int NATIVE_MAIN_THREAD_PUMP = 2;

    /**
     * 初始化状态及定时器、消息循环的嵌套计数
     */
    private static volatile boolean mInited = false;
    /**
     * Nesting counters, not flags: each is raised before and lowered after its section, so nested
     * or re-entrant entries keep them above zero until the outermost section ends.
     */
    private static volatile int mIsInTimerPump = 0;
    private static volatile int mIsInRunMessageLoop = 0;

    /**
     * Thread id recorded by init; runInMainThread, runFunctionInMainThread and enforceMainThread
     * compare against it, and it stays 0 until init runs.
     */
    private static long mMainThreadId = 0;
    /**
     * Counts device-id messages handled by mHandler.
     */
    private static volatile int mDeviceIdNumber = 0;
    private static int[] mPids = null;
    private static volatile Thread mMemoryDumperThread = null;
    private static ActivityManager mActivityManager = null;
    private static Handler mHandler = null;
    private static Thread mTimerThread = null;
    private static Context mContext = null;
    private static Handler mTaskHandler = null;
    /**
     * Native code receives this handler through nativeInit. It turns an engine fatal error into a
     * broadcast carrying the text in the "message" extra, so it relies on mContext having been set
     * by init.
     */
    private static NativeRuntimeExceptionHandler mExceptionHandler = new NativeRuntimeExceptionHandler() {

        @Override
        public void onException(String message) {
            Intent i = new Intent();
            i.setAction("com.ellaza.navicore.FatalException");
            i.putExtra("message", message);
            Logger.e(TAG, "[NATIVE FATAL ERROR] message: " + message);
            mContext.sendBroadcast(i);
            Logger.e(TAG, "NAVICORE_FATAL_EXECPTION");
        }
    };
    private static long mTotalGetFailureTime = 0;
    private static long mTotalGetSuccessTime = 0;
    private static long mTotalGetResTime = 0;
    /**
     * Set after the first successful library load, so a second init after cleanup does not load
     * the library again.
     */
    private static volatile boolean mLibraryLoaded = false;
    /**
     * Holds the default handler that was in place before enableCatchUncaughtException(true), so
     * the crash writer can forward to it and disabling can restore it.
     */
    private static volatile Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = null;
    /**
     * Copied from params in init and added to every asset start offset reported by openResFile.
     */
    private static long mPluginOffset = 0;
    /**
     * Stored by setGLVersion and read by getGLVersion; 2 until set.
     */
    private static int mGLVersion = 2;
    /**
     * Latch used by resizeScreen: once a forced resize has happened, non-forced resizes are
     * ignored.
     */
    private static boolean mIsForceUpdated = false;

    /**
     * Written by cleanup and read by the timer thread's loop, hence volatile; init resets it to
     * false before starting a new timer thread.
     */
    private static volatile boolean mNeedStop = false;
    //网络
    private static ConnectivityManager mConnectivityManager = null;
    /**
     * Receiver created and registered by init and unregistered by cleanup; it pushes every
     * connectivity change to native code.
     */
    private static BroadcastReceiver mConnectionChangedReceiver = null;

    /*********************************************************
     * Parameters
     *********************************************************/
    private static NativeEnvParams mParams = null;
    private static String mSdkAuthServerUrlBase = null;
    private static String mSdkAuthTimeServerUrlBase = null;

    /**
     * Stop flag for the memory dumper thread; the dumper also exits when mMemoryDumperThread no
     * longer points at itself.
     */
    private static volatile boolean mStopMemoryDumperThread = false;
    /**
     * Milliseconds the memory dumper sleeps between samples.
     */
    private static final int MEMORY_DUMPER_INTERVAL = 2000;

    /*********************************************************
     * Private functions
     *********************************************************/
    private static RunInMainThread mTimerUpdateTask = new RunInMainThread() {

        @Override
        public int onRun(Object user) {
            synchronized (SyncObject) {
                long begin = System.currentTimeMillis();
                NativeEnv.mIsInTimerPump++;
                NativeEnv.nativeRun();
                NativeEnv.mIsInTimerPump--;
                long costTime = System.currentTimeMillis() - begin;
                // For example, begin 1000 and end 1062 gives costTime 62, which is over the limit
                // and is logged; 50 or less is not logged.
                if (costTime > 50) {
                    // 主线程调用native耗时超过50ms的需要记录日志。
                    Logger.d(TAG, "[nativeRun] costTime is " + costTime);
                }
            }
            // The return value is ignored by the timer loop.
            return 0;
        }
    };

    /**
     * Base for the fallback path that getPrivateDataPath builds before init, giving
     * "<prefix><package>/files".
     */
    private static final String PRIVATE_DATA_PREFIX_ENDWITH_SLASH = "/data/data/";

    /**
     * Passed to nativeLoadDeviceAuthInfo. Each result is re-posted through mHandler, so the app's
     * mParams.callback runs on the main thread where the handler was created. Results that arrive
     * after cleanup are only logged.
     */
    private static AuthCallback mAuthCallback = new AuthCallback() {

        @Override
        public void onSdkAuthComplete(int msg) {
            if (mInited) {
                Message m = mHandler.obtainMessage();
                m.what = NATIVE_SDK_AUTH_CALLBACK;
                m.arg1 = msg;
                m.sendToTarget();
            } else
                Logger.e(TAG, "[onSdkAuthComplete] Has been cleanuped!");
        }

        @Override
        public void onDataAuthComplete(int msg) {
            if (mInited) {
                Message m = mHandler.obtainMessage();
                m.what = NATIVE_DATA_AUTH_CALLBACK;
                m.arg1 = msg;
                m.sendToTarget();
            } else
                Logger.e(TAG, "[onDataAuthComplete] Has been cleanuped!");
        }
    };

    /**
     * Permission string for OBD data broadcasts; only declared here.
     */
    public static final class Permission {
        /**
         * OBD数据更新权限
         */
        public static final String OBD2_DATA_UPDATED = "com.ellaza.obd.service.permission.OBD_DATA_UPDATED";
    }

    /**
     * Broadcast action strings for OBD events; only declared here.
     */
    public static final class Action {
        /**
         * OBD链接失败
         */
        public static final String OBD2_CONNECT_FAILED = "com.ellaza.obd.connect.failed";
        /**
         * OBD数据更新
         */
        public static final String OBD2_REALTIMEDATA_UPDATED = "com.ellaza.obd.realtimedata.updated";
        /**
         * OBD故障数据更新
         */
        public static final String OBD2_ALARMDATA_UPDATED = "com.ellaza.obd.alarmdata.updated";
        /**
         * OBD服务启动失败
         */
        public static final String OBD2_STARTSERVER_FAILED = "com.ellaza.obd.startserver.failed";
    }

    /*********************************************************
     * 获取随机GUID
     *********************************************************/
    private static String getGUID() {
        // Returns null if the GUID lookup throws, since the exception is only printed.
        String imeiString = null;

        try {
            imeiString = GUIDController.getRandomGUID(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imeiString;
    }

    /**
     * Maps a path relative to the assets root to a resource descriptor. For "a/b.png" it opens
     * "navicore/a/b.png" directly. For "a/b" it tries "navicore/a/b.png", and a missing file
     * returns null.
     */
    private static MapResFile getResFile(String strPath) {
        MapResFile outRes = null;
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(ASSETS_NAVICORE);
        stringBuilder.append("/");
        stringBuilder.append(strPath);

        // Paths that already end in ".png" or ".ogg" get exactly one attempt; every other path is
        // tried only with ".png" added.
        if (strPath.endsWith(PNG_SUFFIX) || strPath.endsWith(OGG_SUFFIX)) {
            outRes = openResFile(stringBuilder.toString());
        } else if ((outRes = openResFile(stringBuilder.append(PNG_SUFFIX)
                .toString())) != null) {
            return outRes;
        } else {
            outRes = null;
        }

        return outRes;
    }

    /**
     * Builds a MapResFile with the asset's name, start offset plus mPluginOffset, and length. It
     * returns null when the asset cannot be opened. AssetManager.openFd also throws for assets
     * stored compressed, so those count as missing here.
     */
    private static MapResFile openResFile(String strName) {
        AssetFileDescriptor afd = null;
        MapResFile mapResFile = null;

        try {
            afd = mContext.getAssets().openFd(strName);
            mapResFile = new MapResFile();
            mapResFile.fileName = strName;
            // Example: an asset starting at byte 4096 with mPluginOffset 100 is reported at offset
            // 4196.
            mapResFile.offset = afd.getStartOffset() + mPluginOffset;
            mapResFile.length = afd.getLength();
            // The descriptor is closed right away; only the offset and length numbers leave this
            // method.
            afd.close();

            return mapResFile;
        } catch (IOException e) {
        }

        Logger.d(TAG, "[getResFile] -> res file " + strName + " not exist!");

        return mapResFile;
    }

    /**
     * Uses the ConnectivityManager cached by init. Before init that manager is null, so the result
     * is NetworkStatus.unknown (0).
     */
    public static int getNetworkStatus() {
        return availableNetwork();
    }

    /**
     * Variant for callers with their own Context. A null context gives NetworkStatus.unknown.
     */
    public static int getNetworkStatus(Context context) {
        int status = 0;

        if (context != null) {
            status = getNetwork((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE));
        } else
            Logger.e(TAG, "[getNetworkStatus] Context is null!");

        return status;
    }

    /**
     * Returns a NetworkStatus code. Wi-Fi is checked first, so a device with both Wi-Fi and mobile
     * connected reports wifi. A network must be both available and connected to count. A null
     * manager gives unknown (0), while no usable network gives unavailable (1).
     */
    private static int getNetwork(ConnectivityManager connectivityManager) {
        int status = 0;

        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info2 = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (info != null && info.isAvailable() && info.isConnected()) {
                Logger.d(TAG, "Current status of network is WIFI");
                status = NetworkStatus.wifi;
            } else if (info2 != null && info2.isAvailable() && info2.isConnected()) {
                Logger.d(TAG, "Current status of network is MOBILE");
                status = NetworkStatus.mobile;
            } else {
                Logger.e(TAG, "Current status of network is UNAVAILABLE");
                status = NetworkStatus.unavailable;
            }
        } else
            Logger.e(TAG, "ConnectivityManager is null!");

        return status;
    }

    /**
     * Holds SyncObject so the native GL context rebuild cannot run while the timer tick or a
     * message-pump task is inside native code.
     */
    public static void recreateGlContext() {
        Logger.d(TAG, "[recreateGlContext] -> before ");
        synchronized (SyncObject) {
            nativeRecreateGlContext();
        }
        Logger.d(TAG, "[recreateGlContext] -> after ");
    }
    /**
     * A forced call always passes and sets the latch. A non-forced call passes only while the
     * latch is clear. Trace: (false) resizes and leaves the latch false; (true) resizes and sets
     * it; a later (false) is then skipped; another (true) resizes again.
     */
    public static void resizeScreen(int width, int height, boolean isFlushImmediately) {
        if(!mIsForceUpdated || isFlushImmediately) {
            Logger.d(TAG, "[resizeScreen] width = " + width + ", height = " + height + ", forceUpdate = "+isFlushImmediately);
            mIsForceUpdated = isFlushImmediately;
            nativeResizeScreen(width, height);
        }
    }

    /**
     * Same as getNetworkStatus(), through the cached manager.
     */
    private static int availableNetwork() {
        return getNetwork(mConnectivityManager);
    }

    /**
     * Prints a Java stack trace at the point of the call, as its message says, so a native trace
     * can follow it in the log.
     */
    private static void onNativeCrashed() {
        Logger.e(TAG, "Crash Handle");
        new RuntimeException(
                "Crashed here (Native trace should follow after the Java trace)")
                .printStackTrace();
    }

    /**
     * Entry for native code that wants its function run on the main thread. On the main thread it
     * calls nativeRunFunctionInMainThread at once. On any other thread it hands the arguments to a
     * RunFunctionInMainThread, whose return value is set by mHandler's NATIVE_MAIN_THREAD_PUMP
     * case. It returns -1 before init.
     */
    private static int runFunctionInMainThread(long[] argument) {
        if (mInited == false) {
            Logger.e(TAG, "[runFunctionInMainThread] -> Uninitialized!");
            return -1;
        }

        if (Thread.currentThread().getId() == mMainThreadId) {
            return nativeRunFunctionInMainThread(argument);
        } else {
            RunFunctionInMainThread task = new RunFunctionInMainThread();
            return task.sendToMainThread(argument);
        }
    }

    /**
     * Runs task.onRun(user) on the main thread and returns its int. On the main thread it calls
     * directly, so that call runs without taking SyncObject. From other threads the task goes
     * through mHandler's JAVA_MAIN_THREAD_PUMP case, which does hold SyncObject. It returns -1
     * when not initialized, which is how the timer thread's calls stop once cleanup begins.
     */
    public static int runInMainThread(RunInMainThread task, Object user) {
        if (mInited == false) {
            Logger.e(TAG, "[runInMainThread] -> Uninitialized!");
            return -1;
        }

        if (Thread.currentThread().getId() == mMainThreadId) {
            return task.onRun(user);
        } else {
            RunFunctionInMainThread obj = new RunFunctionInMainThread(true);
            return obj.sendToMainThread(task, user);
        }
    }

    /**
     * Stamps the native pump code on a prepared message. Its obj must be an Object[] of {long[]
     * arguments, RunFunctionInMainThread}, because the handler casts those two slots.
     */
    static void sendRunInMainThreadMessage(Message msg) {
        if (mInited) {
            msg.what = NATIVE_MAIN_THREAD_PUMP;
            mHandler.sendMessage(msg);
        } else
            Logger.e(TAG, "Handler is null!");
    }

    /**
     * Stamps the Java pump code. Its obj must be an Object[] of {RunInMainThread, user object,
     * RunFunctionInMainThread} in that order, matching the handler's casts.
     */
    static void sendRunInMainThreadMessageInJava(Message msg) {
        if (mInited) {
            msg.what = JAVA_MAIN_THREAD_PUMP;
            mHandler.sendMessage(msg);
        } else
            Logger.e(TAG, "Handler is null!");
    }

    /**
     * Called from native code to run a nested loop through LoopRunnerManager. The counter makes
     * isInRunMessageLoop true for the loop's duration, including nested loops.
     */
    private static void runMessageLoop() {
        Logger.d(TAG, "runMessageLoop - Begin");

        if (mInited) {
            mIsInRunMessageLoop++;
            LoopRunnerManager.getInstance().runLoop();
            mIsInRunMessageLoop--;
        } else
            Logger.e(TAG, "[runMessageLoop] Has been cleanuped!");

        Logger.d(TAG, "runMessageLoop - End");
    }

    /**
     * Same as runMessageLoop but bounded by timeout. It returns runLoopTimeout's result, or false
     * without looping when not initialized.
     */
    private static boolean runMessageLoopWithTimeout(int timeout) {
        Logger.d(TAG, "runMessageLoopWithTimeout - Begin");
        boolean result;

        if (mInited) {
            mIsInRunMessageLoop++;
            result = LoopRunnerManager.getInstance().runLoopTimeout(timeout);
            mIsInRunMessageLoop--;
        } else {
            Logger.e(TAG, "[runMessageLoopWithTimeout] Has been cleanuped!");
            result = false;
        }

        Logger.d(TAG, "runMessageLoopWithTimeout - End");
        return result;
    }

    /**
     * Asks LoopRunnerManager to end the current loop; ignored after cleanup.
     */
    private static void postQuitMessage() {
        Logger.d(TAG, "postQuitMessage - Begin");

        if (mInited)
            LoopRunnerManager.getInstance().quitLoop();
        else
            Logger.e(TAG, "[postQuitMessage] Has been cleanuped!");

        Logger.d(TAG, "postQuitMessage - End");
    }

    /**
     * Starts a separate logcat process writing to "<appPath>/log_<yyyy-MM-dd_HH-mm-ss>.log" and
     * does not wait for it. mParams must already be set by init.
     */
    public static void saveDebugLog() {
        try {
            String command = "logcat -v long -f " + mParams.appPath + "/log_"
                    + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                    Locale.getDefault()).format(new Date(System
                    .currentTimeMillis())) + ".log";
            Runtime.getRuntime().exec(command);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Controls a marker file "<appPath>/i_need_gps_log": enabling creates it if absent and
     * disabling deletes it if present. Repeated calls with the same value do nothing.
     */
    public static void enableSaveGpsLog(boolean enable) {
        File file = new File(mParams.appPath + "/i_need_gps_log");
        if (enable && !file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!enable && file.exists()) {
            file.delete();
        }
    }

    /**
     * Does nothing if already initialized. Order matters here: the library is loaded before any
     * native call, the thread check comes before the main thread id is recorded, and mParams is
     * stored before the paths built from it. mInited is set only at the very end, so
     * runInMainThread, callbacks and most getters stay inactive until every step has succeeded.
     */
    public static void init(Context context, NativeEnvParams params, String configFile) {
        Log.d(TAG, "init()  mInited="+mInited);
        if (mInited == false) {
            Logger.init();
            Logger.setLevel(15);
            Logger.setMode(1);
            Logger.d(TAG, "Begin - Initialize native evnironment");
            if (mLibraryLoaded == false) {
                loadNativeLibrary(context);
                mLibraryLoaded = true;
            }
            
            // 获取looper
            if (Looper.getMainLooper() != Looper.myLooper())
            	throw new RuntimeException("NativeEnv.init() must be invoked in main thread");
            
            // 设置线程id
            mMainThreadId = Thread.currentThread().getId();
            
            // The application context is kept rather than the caller's context, since it lives in
            // a static field for the life of the process.
            mContext = context.getApplicationContext();
            // Throws SecurityException before any state is touched if a required permission is
            // missing.
            checkPermissions();
            
            mParams = params;
            mPluginOffset = mParams.pluginOffset;
            
            // Strips one trailing slash so later "appPath + /name" joins don't double it;
            // "/sdcard/app/" becomes "/sdcard/app".
            if (mParams.appPath.endsWith("/"))
                mParams.appPath = mParams.appPath.substring(0,
                        mParams.appPath.length() - 1);

            // 检查初始化工作路径是否存在
            File file = new File(mParams.appPath + "/cn");
            if (file.exists() == false)
                file.mkdirs();
            if ((new File(mParams.appPath + "/crash")).exists() == false)
                (new File(mParams.appPath + "/crash")).mkdirs();

            // Writability is only warned about; init continues even when the root is unusable.
            file = new File(mParams.appPath);

            if (!file.exists() || !file.canWrite()) {
                Logger.w(
                        TAG,
                        "The directory `"
                                + mParams.appPath
                                + "` is not existent or unwritable, the application cann't use offline data!");
            }

            Logger.d(TAG, "dpi used: " + mParams.dpi);

            mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // On each connectivity broadcast it re-reads the status through the cached manager and
            // passes the NetworkStatus code to native code.
            mConnectionChangedReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    int status = 0;

                    // 获取当前网络状态
                    status = availableNetwork();

                    Logger.d(TAG, "The status of connection has changed!");

                    nativeNetworkStatusChangedCallback(status);
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mConnectionChangedReceiver, filter);

            String assetsDir = null;
            // Passed to nativeInit as the assets directory; it is the app's internal files
            // directory.
            assetsDir = context.getFilesDir().getAbsolutePath();
            String appFileName = null;
            try {
                appFileName = context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A non-empty configFile replaces the APK source path, so nativeInit receives one or
            // the other as its config file.
            if (!TextUtils.isEmpty(configFile)) {
                appFileName = configFile;
            }
            Log.d(TAG, "init() appFileName="+appFileName);
            Log.d(TAG, "init() mParams.fontFilePath="+mParams.fontFilePath);
            Log.d(TAG, "init() mParams.appPath="+mParams.appPath);
            Log.d(TAG, "init() mParams.appName="+mParams.appName);
            Log.d(TAG, "init() mParams.packetLoc="+mParams.packetLoc);
			
            GLFontImp.init(mContext, mParams.fontFilePath);

            // Native engine start. Gyroscope support is reported as true whenever params carry
            // gyroscope information, and that same object is then handed to GyroscopeManager.
            nativeInit(mParams.appPath, mParams.appName, mParams.dpi,
                    mParams.packetLoc, mExceptionHandler, assetsDir, appFileName, (mParams.gyroscopeInformation != null), mParams.useAccelerometer);
            GyroscopeManager.setInfomation(mParams.gyroscopeInformation);

            WGet.init(mContext);
            WGet.enableNaviCoreNet(true);
            TTSManager.init((AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE),
                    params.audioStreamType);

            if (mParams.wgetAdditionalData != null)
                WGet.setAdditionalData(mParams.wgetAdditionalData);

            Logger.i(TAG, "current engine version " + NaviCore.getVersion());
            setDefaultUserAgent(UserAgent.getAgent(mContext));

            // Created on the main thread, so all its message handling runs there. Once mInited is
            // false it drops every message except the two pump kinds, which are still handled so
            // that a thread waiting on a RunFunctionInMainThread is released.
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (!mInited && msg.what != NATIVE_MAIN_THREAD_PUMP
                            && msg.what != JAVA_MAIN_THREAD_PUMP)
                        return;

                    switch (msg.what) {

                        // Runs the Java task under SyncObject, stores its result on the waiting
                        // RunFunctionInMainThread, then notifies it. mNotified is set inside the
                        // same monitor, so a waiter that checks the flag cannot miss the notify.
                        case JAVA_MAIN_THREAD_PUMP:
                            synchronized (SyncObject) {
                                Object[] objs = (Object[]) msg.obj;
                                RunFunctionInMainThread obj = (RunFunctionInMainThread) objs[2];

                                obj.setReturnValue(((RunInMainThread) objs[0])
                                        .onRun(objs[1]));

                                synchronized (obj) {
                                    obj.notify();
                                    obj.mNotified = true;
                                }
                            }
                            break;

                        // Same handshake as the Java pump, but the work is a native call with the
                        // long[] arguments from slot 0.
                        case NATIVE_MAIN_THREAD_PUMP:
                            synchronized (SyncObject) {
                                Object[] objs = (Object[]) msg.obj;
                                RunFunctionInMainThread obj = (RunFunctionInMainThread) objs[1];

                                obj.setReturnValue(nativeRunFunctionInMainThread((long[]) objs[0]));

                                synchronized (obj) {
                                    obj.notify();
                                    obj.mNotified = true;
                                }
                            }
                            break;

                        // All three device-id codes trigger the same reload of device auth info,
                        // using the key from params and the device model name. Results come back
                        // through mAuthCallback.
                        case NATIVE_DEVICE_ID:
                        case NATIVE_DEVICE_ID_MAC:
                        case NATIVE_DEVICE_ID_MAC_CHANGED:
                            mDeviceIdNumber++;

                            Logger.d(TAG, "[Handler][DEVICEID] Before nativeLoadDeviceAuthInfo");
                            nativeLoadDeviceAuthInfo(mAuthCallback, mParams.key,
                                    Build.MODEL, false, mParams.sdkAuthOfflineOnly);
                            Logger.d(TAG, "[Handler][DEVICEID] After nativeLoadDeviceAuthInfo");
                            break;

                        case NATIVE_SDK_AUTH_CALLBACK:
                            if (mParams.callback != null)
                                mParams.callback.onSdkAuthComplete(msg.arg1);
                            else
                                Logger.w(TAG, "onSdkAuthComplete: callback is null!");
                            break;

                        case NATIVE_DATA_AUTH_CALLBACK:
                            if (mParams.callback != null)
                                mParams.callback.onDataAuthComplete(msg.arg1);
                            else
                                Logger.w(TAG, "onDataAuthComplete: callback is null!");
                            break;

                        // Any unknown what-code is treated as a programming error and crashes the
                        // main thread.
                        default:
                            throw new RuntimeException("Should not reach here!");
                    }
                }
            };

            mNeedStop = false;
            // Every 20 ms it asks the main thread to run mTimerUpdateTask, and it waits for that
            // call on each tick unless runInMainThread returns -1. It clears mTimerThread on exit,
            // which cleanup polls to know the thread has finished.
            mTimerThread = new Thread() {

                public void run() {
                    while (!mNeedStop) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        NativeEnv.runInMainThread(mTimerUpdateTask, null);
                    }

                    mTimerThread = null;
                }
            };
            mTimerThread.setName("NativeTimerDaemon");
            // Daemon, so a missed cleanup does not keep the process alive.
            mTimerThread.setDaemon(true);
            mTimerThread.start();
            OBDManager.getInstance().init(mContext);
            BatteryStatusWatcher.getInstance().init(mContext);
            mInited = true;

            Logger.d(TAG, "End - Initialize native environment");
            Log.d(TAG, "End - Initialize native environment");
        }
    }

    /**
     * Pass-through to native code; nothing here checks init state.
     */
    public static String loadDeviceSDCardIDs() {
        return nativeLoadDeviceSDCardIDs();
    }

    /**
     * Main thread only. Clearing mInited first makes the auth callbacks, handler and
     * runInMainThread stop accepting new work before anything is torn down. The remaining steps go
     * from outer services to native code, with nativeCleanup after the Java managers that use it.
     */
    public static void cleanup() {
        enforceMainThread();

        if (mInited) {
            mInited = false;

            Logger.d(TAG, "Begin - Cleanup native environment");

            // 销毁网络监视器
            if (mConnectionChangedReceiver != null)
                mContext.unregisterReceiver(mConnectionChangedReceiver);

            //销毁BatteryStatusWatcher，OBD
            BatteryStatusWatcher.getInstance().cleanup();
            OBDManager.getInstance().cleanup();

            // 因为定时器线程随时可能调用到native，所以先使其停止
            mNeedStop = true;
            // The main thread is blocked here, so it keeps running the loop for short slices. That
            // lets any timer task already queued to it be handled, so the timer thread can return
            // and clear mTimerThread.
            while (mTimerThread != null) {
                LoopRunnerManager.getInstance().runLoopTimeout(5);
            }

            TTSManager.cleanup();
            WGet.cleanup();

            // 销毁世界数据管理器
            if (WorldManager.getInstance().isInited())
                WorldManager.getInstance().cleanup();

            // 销毁NAVICORE
            nativeCleanup();

            // Dropping the handler reference makes mAuthCallback and the pump senders harmless
            // only together with mInited, which is already false.
            mHandler = null;
            mTaskHandler = null;
            // Stops a running memory dumper: it sees the flag or the cleared field on its next
            // pass.
            mStopMemoryDumperThread = true;
            mMemoryDumperThread = null;
            // Restores the default uncaught-exception handler saved before, if any.
            enableCatchUncaughtException(false);

            /* GLContext resource clean.*/
            SharedGLContext.cleanUp();
            Logger.d(TAG, "End - Cleanup native environment");

            Logger.cleanup();
        }
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * Throws if called off the thread recorded by init. Before init the recorded id is 0, so every
     * thread fails this check.
     */
    public static void enforceMainThread() {
        long threadId = Thread.currentThread().getId();

        if (threadId != mMainThreadId) {
            throw new RuntimeException("The function should run in main thread("
                    + mMainThreadId + "), current thread id is " + threadId);
        }
    }

    public static boolean isInited() {
        return mInited;
    }

    /**
     * Returns null both before init and when params had no key; the two cases differ only in the
     * log level.
     */
    public static String getKey() {
        if (mInited == false) {
            Logger.e(TAG, "[getKey] -> Uninitialized!");

            return null;
        } else if (mParams.key != null)
            return mParams.key;

        Logger.w(TAG, "Key is null!");

        return null;
    }

    /**
     * Each check throws SecurityException on the first missing permission, so later ones are not
     * reached.
     */
    private static void checkPermissions() {
        //若无此权限，会有异常抛出
        checkPermisstion(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        checkPermisstion(android.Manifest.permission.INTERNET);
        checkPermisstion(android.Manifest.permission.ACCESS_NETWORK_STATE);
        checkPermisstion(android.Manifest.permission.ACCESS_WIFI_STATE);
        checkPermisstion(android.Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * checkCallingOrSelfPermission also counts the app's own permissions, so this passes whenever
     * the manifest grants PERMISSION.
     */
    public static void checkPermisstion(String PERMISSION) {
        if (mContext.checkCallingOrSelfPermission(PERMISSION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("need Permission " + PERMISSION);
    }

    /**
     * Enabling wraps the current default handler: crashes are written to
     * "<root>/crash/<millis>.crash" and then forwarded to the saved handler. Disabling puts the
     * saved handler back. The class monitor keeps concurrent enable and disable calls from
     * interleaving.
     */
    public static void enableCatchUncaughtException(boolean enable) {
        synchronized (NativeEnv.class) {
            synchronized (NativeEnv.class) {
                if (enable) {
                    if (mUncaughtExceptionHandler == null) {
                        mUncaughtExceptionHandler = Thread
                                .getDefaultUncaughtExceptionHandler();
                        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                            @Override
                            public void uncaughtException(Thread thread,
                                                          Throwable ex) {
                                String crashPath = NativeEnv
                                        .getRootDirectory() + "/crash";
                                File dir = new File(crashPath);

                                if (dir.exists() == false)
                                    dir.mkdir();

                                // Example: a crash at millis 1700000000000 is written to
                                // "<appPath>/crash/1700000000000.crash".
                                crashPath += "/" + System.currentTimeMillis()
                                        + ".crash";

                                try {
                                    PrintWriter writer = new PrintWriter(
                                            crashPath);
                                    ex.printStackTrace(writer);
                                    writer.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                // Forwarding last keeps the platform's normal crash handling after
                                // the file is written.
                                if (mUncaughtExceptionHandler != null)
                                    mUncaughtExceptionHandler
                                            .uncaughtException(thread, ex);
                            }
                        });
                    } else
                        Logger.d(TAG, "[enableCatchUncaughtException] -> has enabled");
                } else {
                    if (mUncaughtExceptionHandler != null) {
                        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
                        mUncaughtExceptionHandler = null;
                    } else
                        Logger.d(TAG, "[enableCatchUncaughtException] -> has disabled");
                }
            }
        }
    }

    /**
     * Starts or stops a thread that logs native and Dalvik memory figures every
     * MEMORY_DUMPER_INTERVAL ms. Disable, then enable, works: the new call clears the stop flag
     * and starts a fresh thread, while the old one sees it is no longer mMemoryDumperThread and
     * exits after its sleep.
     */
    public static void enableDumpMemoryUsage(boolean flag) {
        if (!mInited)
            Logger.e(TAG, "[enableDumpMemoryUsage] -> Uninitialized!");
        else if (flag) {
            mStopMemoryDumperThread = false;

            if (mMemoryDumperThread == null) {
                // Single-element pid array, because getProcessMemoryInfo takes an array and
                // returns one MemoryInfo per pid.
                mPids = new int[1];
                mPids[0] = android.os.Process.myPid();

                mActivityManager = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                mMemoryDumperThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Checking identity as well as the flag lets a replaced thread end even
                        // after the stop flag has been cleared again.
                        while (!mStopMemoryDumperThread
                                && Thread.currentThread() == mMemoryDumperThread) {
                            Debug.MemoryInfo info = null;
                            info = mActivityManager.getProcessMemoryInfo(mPids)[0];
                            // Pss and dirty figures from MemoryInfo are in kilobytes, while the
                            // Debug heap sizes below are in bytes, as the tags note.
                            Logger.d(TAG, "[MemoryInfo] [Native] [KB] Pss: "
                                    + info.nativePss + ", PrivateDirty: "
                                    + info.nativePrivateDirty
                                    + ", SharedDirty: "
                                    + info.nativeSharedDirty);
                            Logger.d(TAG, "[MemoryInfo] [Dalvik] [KB] Pss: "
                                    + info.dalvikPss + ", PrivateDirty: "
                                    + info.dalvikPrivateDirty
                                    + ", SharedDirty: "
                                    + info.dalvikSharedDirty);
                            Logger.d(TAG, "[MemoryInfo] [Native] [B] HeapSize: "
                                    + Debug.getNativeHeapSize()
                                    + ", AllocateSize: "
                                    + Debug.getNativeHeapAllocatedSize());

                            try {
                                Thread.sleep(MEMORY_DUMPER_INTERVAL);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mMemoryDumperThread.setName("MemoryDumper");
                mMemoryDumperThread.start();
            } else
                Logger.w(TAG, "Memory dumper has been started!");
        } else {
            mStopMemoryDumperThread = true;
            mMemoryDumperThread = null;
        }
    }

    /**
     * Forwards to GPSManager only after init.
     */
    public static void enableNetworkLocation(boolean enable) {
        if (mInited)
            GPSManager.enableNetworkLocation(enable);
        else
            Logger.e(TAG, "[enableNetworkLocation] -> Uninitialized!");
    }

    /**
     * Reads mParams without an init check, so init must have run first.
     */
    public static String getRootDirectory() {
        return mParams.appPath;
    }

    public static String getAppName() {
        String appName = null;

        if (mInited)
            appName = mParams.appName;
        else
            Logger.e(TAG, "[getAppName] -> Uninitialized!");

        return appName;
    }

    public static int getDpi() {
        int dpi = 0;

        if (mInited)
            dpi = mParams.dpi;
        else
            Logger.e(TAG, "[getDpi] -> Uninitialized!");

        return dpi;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Asks native code for a file name derived from id and reads that file from the root
     * directory. It returns the file's raw text, or null if init hasn't run, id is null or the
     * file doesn't exist. Native logging to "log/<name>.log" starts only when the JSON "engine"
     * field equals the expected literal, ignoring case.
     */
    public static String checkLogFlag(byte[] id) {
        if (mInited == false) {
            Logger.e(TAG, "[checkLogFlag] -> Uninitialized!");

            return null;
        } else if (id == null) {
            Logger.d(TAG, "[checkLogFlag] -> id is null");
            return null;
        }

        String flag, filename = nativeUnique(id);
        File file = new File(getRootDirectory() + "/" + filename);

        flag = null;

        if (file.exists()) {
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = null;

            try {
                String readLine;
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                // readLine removes line breaks, so a multi-line file is joined into one string
                // before parsing.
                while ((readLine = bufferedReader.readLine()) != null) {
                    builder.append(readLine);
                }

                // flag is set before parsing, so a file holding invalid JSON is still returned as
                // text.
                flag = builder.toString();
                String temp = new JSONObject(flag).getString("engine");
                Logger.d(TAG, "[checkLogFlag] -> LogFlag: " + temp);

                // The log directory is created before native logging starts, since the path given
                // to nativeStartLogging is relative to the root.
                File logDir = new File(getRootDirectory() + "/log");
                if (logDir.exists() == false)
                    logDir.mkdir();

                if (temp.equalsIgnoreCase("golenigne")) {
                    temp = "log/" + filename + ".log";
                    nativeStartLogging(temp);
                } else
                    Logger.w(TAG, "[checkLogFlag] -> LogFlag: Invalid flag!");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else
            Logger.d(TAG, "[checkLogFlag] -> LogFlag is not existent!");

        return flag;
    }


    /**
     * Forwards to WGet only after init; init itself turns it on.
     */
    public static void useNaviCoreNet(boolean enable) {
        if (mInited)
            WGet.enableNaviCoreNet(enable);
        else
            Logger.e(TAG, "[useNaviCoreNet] -> Uninitialized!");
    }

    /**
     * Returns a PackageServiceStatus code. It is unknown before init and packageIsNotInstalled
     * when the package manager has no such package. Otherwise the filter's verdict decides, and a
     * null filter counts as valid. For example, an installed package whose filter returns false
     * gives packageIsIncompatible (2).
     */
    public static int packageStatus(String packageName,
                                    PackageInfoFilter filter) {
        int status = PackageServiceStatus.unknown;
        boolean result = false;

        if (mInited) {
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(
                        packageName, 0);

                if (filter != null) {
                    result = filter.isCompatible(info);
                    if (result)
                        status = PackageServiceStatus.packageIsValid;
                    else
                        status = PackageServiceStatus.packageIsIncompatible;
                } else {
                    Logger.w(TAG, "[packageStatus] Filter is null!");
                    status = PackageServiceStatus.packageIsValid;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                status = PackageServiceStatus.packageIsNotInstalled;
            }
        } else
            Logger.e(TAG, "[packageStatus] -> Uninitialized!");

        return status;
    }

    /**
     * Checks the package first and checks the service only when the package is valid. So a missing
     * package returns packageIsNotInstalled, not a service code. For a valid package the result is
     * serviceIsValid, serviceIsIncompatible or serviceIsNotExistent, and a null service filter
     * counts as valid.
     */
    public static int serviceStatus(String packageName,
                                    PackageInfoFilter packageInfofilter, String serviceClassName,
                                    ServiceInfoFilter serviceInfoFilter) {
        int status = PackageServiceStatus.unknown;
        boolean result = false;

        if (mInited) {
            status = packageStatus(packageName, packageInfofilter);
            if (status == PackageServiceStatus.packageIsValid) {
                try {
                    ServiceInfo info = mContext.getPackageManager()
                            .getServiceInfo(
                                    new ComponentName(packageName,
                                            serviceClassName), 0);

                    if (serviceInfoFilter != null) {
                        result = serviceInfoFilter.isCompatile(info);
                        if (result)
                            status = PackageServiceStatus.serviceIsValid;
                        else
                            status = PackageServiceStatus.serviceIsIncompatible;
                    } else {
                        Logger.w(TAG,
                                "[serviceStatus] ServiceInfoFilter is null!");
                        status = PackageServiceStatus.serviceIsValid;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    status = PackageServiceStatus.serviceIsNotExistent;
                }
            }
        } else
            Logger.e(TAG, "[serviceStatus] -> Unintialized!");

        return status;
    }

    /**
     * Builds another package's files directory and returns it only if it exists, else null. After
     * init it swaps this app's package name for packageName inside its own files path. For
     * example, "/data/user/0/com.a/files" with "com.b" gives "/data/user/0/com.b/files". A null
     * packageName returns this app's own files path without the existence check.
     */
    public static String getPrivateDataPath(String packageName) {
        String path = null;

        if (mInited == false) {
            Logger.e(TAG, "[getPrivateDataPath] -> Uninitialized!");

            // Before init there is no context, so a null package name has nothing to fall back on.
            if (packageName == null)
                return null;

            Logger.w(TAG,
                    "Use the *DEFAULT EXPERIENCE DIRECTORY* for private data path!");
            path = PRIVATE_DATA_PREFIX_ENDWITH_SLASH + packageName + "/files";
        } else if (packageName != null) {
            // String.replace swaps every occurrence of the own package name in the path, not only
            // the directory segment.
            path = mContext.getFilesDir().getAbsolutePath()
                    .replace(mContext.getPackageName(), packageName);
        } else
            return mContext.getFilesDir().getAbsolutePath();

        if (new File(path).exists())
            return path;

        Logger.e(TAG, "[getPrivateDataPath] -> The private path(" + path
                + ") is not existent!");
        path = null;

        return path;
    }

    /**
     * Reports false before init; otherwise it uses the stored application context.
     */
    public static boolean isServiceRunning(String serviceName) {
        if (mInited == false) {
            Logger.d(TAG, "[isServiceRunning] -> Uninitialized");
            return false;
        } else
            return isServiceRunning(mContext, serviceName);
    }

    /**
     * Matches serviceName against the class name of each running service, exactly and
     * case-sensitively; package names are not compared.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> servicesList = manager
                .getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> localIterator = servicesList
                .iterator();

        while (localIterator.hasNext()) {
            if (serviceName.equals((localIterator.next()).service
                    .getClassName()))
                return true;
        }

        return false;
    }

    /**
     * Reports false before init; otherwise it uses the stored application context.
     */
    public static boolean isApplicationRunning(String packageName) {
        if (mInited)
            return isApplicationRunning(mContext, packageName);
        else {
            Logger.e(TAG, "[isApplicationRunning] -> Uninitialized!");
        }

        return false;
    }

    /**
     * Reports false whenever GET_TASKS is not granted. Otherwise it returns true if any running
     * task's base activity belongs to packageName.
     */
    public static boolean isApplicationRunning(Context context,
                                               String packageName) {
        // AndroidManifest.xml中必需要有android.permission.GET_TASKS权限才能运行下述代码
        if (context
                .checkCallingOrSelfPermission(android.Manifest.permission.GET_TASKS) != PackageManager.PERMISSION_GRANTED) {
            Logger.w(TAG, "Permission: "
                    + android.Manifest.permission.GET_TASKS + " is missing!");
            return false;
        }

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = manager
                .getRunningTasks(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningTaskInfo> localIterator = taskList
                .iterator();

        while (localIterator.hasNext()) {
            if (packageName.equals((localIterator.next()).baseActivity
                    .getPackageName()))
                return true;
        }

        return false;
    }

    /**
     * True while the timer tick is inside nativeRun.
     */
    public static boolean isInTimerPump() {
        return mIsInTimerPump != 0;
    }

    /**
     * True while runMessageLoop or runMessageLoopWithTimeout is running, including nested calls.
     */
    public static boolean isInRunMessageLoop() {
        return mIsInRunMessageLoop != 0;
    }

    /**
     * Only stored in a static field here.
     */
    public static void setSdkAuthServerUrlBase(String serverUrlBase) {
        mSdkAuthServerUrlBase = serverUrlBase;
    }

    public static void setSdkAuthTimeServerUrlBase(String serverUrlBase) {
        mSdkAuthTimeServerUrlBase = serverUrlBase;
    }

    /**
     * Forwards to SdkAuth; nothing here checks init state.
     */
    public static void enableSdkAuth(boolean flag) {
        SdkAuth.getInstance().enable(flag);
    }

    public static boolean isSdkAuthEnabled() {
        return SdkAuth.getInstance().isEnable();
    }

    /**
     * Data auth mode is an int handed to Auth; getDataAuthMode returns the int Auth reports.
     */
    public static void setDataAuthMode(int mode) {
        Auth.getInstance().enable(mode);
    }

    public static int getDataAuthMode() {
        return Auth.getInstance().isEnabled();
    }

    /**
     * Tries three sources in order, moving on only on UnsatisfiedLinkError: the normal library
     * path, the system library directory, then a copy extracted from the APK into the files
     * directory. Only the last failure is rethrown, wrapped in RuntimeException, which aborts
     * init.
     */
    private static void loadNativeLibrary(Context context) {
        try {
            System.loadLibrary("mapbar_navicore");
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String privateDataPath = context.getFilesDir().toString();
            try {
                //优先加载系统目录下的.so动态库
                String loadSystemSoPath = "/system/lib/" + "libmapbar_navicore.so";
                Logger.d(TAG, "[loadNativeLibrary] loadSystemSoPath = " + loadSystemSoPath);
                System.load(loadSystemSoPath);
            } catch (UnsatisfiedLinkError e) {
                //从安装包中释放并加载.so动态库
                e.printStackTrace();
                try {
                    final String saveLibPath = privateDataPath + File.separator + "libmapbar_navicore.so";
                    File file = new File(saveLibPath);

                    //判断释放出来新的.so是否存在，如果存在则先删除
                    if (file.exists()) {
                        // Any earlier copy is removed first, so the library loaded is the one just
                        // taken from the current APK rather than a leftover file.
                        file.delete();
                    }
                    //将.so从安装包中释放出来
                    try {
                        // An extraction IOException is only printed; the load below then fails and
                        // raises the error.
                        UnzipUtil.extractFile(applicationInfo.sourceDir, "lib/armeabi/" + "libmapbar_navicore.so", privateDataPath);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    Logger.d(TAG, "[loadNativeLibrary] " + saveLibPath + " exist " + file.exists() + " size = " + file.length());
                    System.load(saveLibPath);
                } catch (UnsatisfiedLinkError e1) {
                    e1.printStackTrace();
                    throw new RuntimeException("load library failed", e1);
                }
            }
        }
    }

    /**
     * Stored only; other code reads it through getGLVersion.
     */
    public static void setGLVersion(int version) {
        Logger.i(TAG, "[segGLVersion] version is " + version);
        mGLVersion = version;
    }

    public static int getGLVersion() {
        return mGLVersion;
    }

    /**
     * Takes a NaviCoreLogLevel value.
     */
    public static void setNaviCoreLogLevel(int priority) {
        nativeSetNaviCoreLogLevel(priority);
    }

    /*********************************************************
     * Define inner classes
     *********************************************************/
    public interface ServiceInfoFilter {
        /**
         * Decides whether a found service counts as compatible for serviceStatus.
         */
        public boolean isCompatile(ServiceInfo info);
    }

    /**
     * Decides whether an installed package counts as compatible for packageStatus.
     */
    public interface PackageInfoFilter {
        public boolean isCompatible(PackageInfo info);
    }

    /**
     * init sets this from UserAgent.getAgent once native code has started.
     */
    protected static void setDefaultUserAgent(String agent) {
        nativeSetDefaultUserAgent(agent);
    }

    protected static String getDefaultUserAgent() {
        return nativeGetDefaultUserAgent();
    }

    public static void test() {
        nativeTest();
    }

    /*********************************************************
     * Native functions
     *********************************************************/
    // 初始化
    private static native void nativeInit(String appPath, String appName,
                                          int dpi, int packetLoc,
                                          NativeRuntimeExceptionHandler exceptionHandler,
                                          String assetsDir, String configFile,
                                          boolean hasGyroscope, boolean useAccelerometer);

    // 销毁
    private static native void nativeCleanup();

    // 运行
    private static native void nativeRun();

    // 在主线程中运行
    private static native int nativeRunFunctionInMainThread(long[] argument);

    // 重建context
    private static native void nativeRecreateGlContext();

    //通知需要重绘屏幕
    private static native void nativeResizeScreen(int width, int height);

    /**
     * Loads device auth info in native code; results come back through the callback's two methods.
     */
    private static native void nativeLoadDeviceAuthInfo(AuthCallback callback,
                                                        String key, String deviceName, boolean isEncrypted,
                                                        boolean sdkAuthOfflineOnly);

    private static native String nativeLoadDeviceSDCardIDs();

    private static native void nativeNetworkStatusChangedCallback(int status);

    /**
     * Turns an id into the file name that checkLogFlag reads under the root directory.
     */
    private static native String nativeUnique(byte[] id);

    /**
     * Takes a path relative to the root directory, as checkLogFlag builds it.
     */
    private static native void nativeStartLogging(String relativePath);

    private static native void nativeSetDefaultUserAgent(String agent);

    private static native String nativeGetDefaultUserAgent();

    //设置NaviCore log level
    private static native void nativeSetNaviCoreLogLevel(int priority);

    private static native String nativeGetImagePostfix();

    private static native void nativeTest();

    /*********************************************************
     * Define inner classes
     *********************************************************/
    public class PacketLocation {
        /**
         * Values for the packetLoc parameter that init passes to nativeInit.
         */
        public static final int inAPK = 0;
        public static final int inSDCard = 1;
        public static final int auto = 2;
    }

    /**
     * Codes produced by getNetwork and sent to native code on connectivity changes.
     */
    public class NetworkStatus {
        public static final int unknown = 0;
        public static final int unavailable = 1;
        public static final int wifi = 2;
        public static final int mobile = 3;
    }

    /**
     * Result codes of packageStatus and serviceStatus; service codes are returned only when the
     * package check passed.
     */
    public class PackageServiceStatus {
        /**
         * 未知
         */
        public static final int unknown = 0;
        /**
         * 正确
         */
        public static final int packageIsValid = 1;
        /**
         * 版本不兼容
         */
        public static final int packageIsIncompatible = 2;
        /**
         * 未安装
         */
        public static final int packageIsNotInstalled = 3;
        /**
         * 服务可以正常运行
         */
        public static final int serviceIsValid = 4;
        /**
         * 服务版本不兼容
         */
        public static final int serviceIsIncompatible = 5;
        /**
         * 服务不存在
         */
        public static final int serviceIsNotExistent = 6;
    }

    //定义NaviCore log级别
    public static class NaviCoreLogLevel {
        /**
         * Values accepted by setNaviCoreLogLevel, from most to least severe.
         */
        public static final int error = 1;
        public static final int warning = 2;
        public static final int info = 3;
        public static final int trivial = 4;
    }

    /**
     * Called with the engine's fatal error text; the instance here broadcasts it.
     */
    public interface NativeRuntimeExceptionHandler {
        public void onException(String message);
    }

    /**
     * Each method receives the native result code as msg, delivered on the main thread by
     * mHandler.
     */
    public interface AuthCallback {
        public void onSdkAuthComplete(int msg);

        public void onDataAuthComplete(int msg);
    }

    /**
     * The int returned by onRun becomes the return value of runInMainThread on the calling thread.
     */
    public interface RunInMainThread {
        public int onRun(Object user);
    }
}

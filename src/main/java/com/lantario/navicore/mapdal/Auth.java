/*
 * Wraps a native license and authorization module behind a lazily created singleton. init must run
 * after NativeEnv is initialized; it classifies the device id, passes it to native code and sets a
 * static flag that the licensing calls check first. When that flag is clear, those calls log and
 * return a fixed default instead of reaching native code; when it is set, they run the main-thread
 * check and then delegate. cleanup clears the flag and releases the native side, after which init
 * may run again.
 */
package com.lantario.navicore.mapdal;

import android.text.TextUtils;
import android.util.Log;

public final class Auth {
    private static final String TAG = "saiwei.Auth";

    /**
     * Static, so it is shared across the process rather than tied to the singleton instance; set
     * only by init and cleared only by cleanup.
     */
    private static boolean mInited = false;

    /**
     * The holder class is loaded on the first getInstance call, so the class loader creates the
     * instance lazily and once.
     */
    private static class SingletonHolder {
        public static final Auth instance = new Auth();
    }

    /**
     * Auth单例
     *
     * @return instance
     */
    public static Auth getInstance() {
        return SingletonHolder.instance;
    }

    private Auth() {
    }

    /**
     * 检查是否已初始化nativeAuth
     *
     * @return true 初始化 false 未初始化
     */
    public boolean isInited() {
        return mInited;
    }

    /**
     * Auth模块初始化
     *
     * @param deviceId 设备ID
     * @param modelStr 设备型号
     * @return errorCode
     * @throws InitializationException
     */
    public int init(String deviceId, String modelStr) throws Exception {
        Log.d(TAG, "init() deviceId=" + deviceId + " , model=" + modelStr);

        if (!NativeEnv.isInited()) {
            Log.d(TAG, "init() 111");
            throw new InitializationException(
                    "NativeEnv is not initialized, so that Auth cann't be initialized!");
        }

        // A second init without cleanup does not reach native code and reports otherError.
        if (mInited) {
            Log.d(TAG, "init() 222");
            Logger.e(TAG, "Has initialized soemwhere!");
            return Error.otherError;
        }

        // 1: nil或格式不符
        // 2: handheldDeviceId
        // 3: videoCardDeviceId
        int typeId = 3;
        // Device id classification: null gives 1; otherwise split on '-', three parts of lengths
        // 2, 6 and 6 give 3, a single part with no dash gives 2, anything else gives 1. For
        // example "ab-123456-abcdef" gives 3 and "abc123" gives 2.
        if (null == deviceId) {
            typeId = 1;
        } else {
            String[] slice = deviceId.split("-");
            if (slice.length == 3 && slice[0].length() == 2&& slice[1].length() == 6
                    && slice[2].length() == 6)
                typeId = 3;
            else if (slice.length == 1)
                typeId = 2;
            else
                typeId = 1;
        }

        Log.d(TAG, "init() typeId=" + typeId);
        int ret = nativeInit(deviceId.toLowerCase(), typeId, modelStr.toLowerCase());
        // The flag is set whatever code native init returned, so an init with a nonzero result
        // still counts as initialized until cleanup.
        mInited = true;
        Log.d(TAG, "init() 333  mInited=" + mInited);

        return ret;
    }

    /**
     * 清理Auth模块
     */
    public void cleanup() {
        // Only an initialized module is released, and the flag is cleared before the native
        // cleanup runs.
        if (mInited) {
            mInited = false;
            nativeCleanup();
        } else {
            Logger.e(TAG, "[cleanup] -> Uninitialized!");
        }
    }

    /**
     * 显卡序列号  true 表示  一致  false 表示 不一致
     *
     * @param SDCardId
     * @return
     */
    private boolean checkSDCardIdUniformity(String[] SDCardId) {
        // Uses a different pattern from init's 2-6-6: each id must split into parts of lengths 6,
        // 2 and 6; an empty array passes.
        for (String id : SDCardId) {
            String[] slice = id.split("-");
            if (slice.length != 3 || slice[0].length() != 6 || slice[1].length() != 2
                    || slice[2].length() != 6)
                return false;
        }
        return true;
    }

    /**
     * Auth回调(即服务器验证)
     *
     * @param listener
     */
    public void setListener(Listener listener) {
        // As in the other guarded calls, the main-thread check runs only after the init check
        // passes; an uninitialized call does nothing beyond the error log.
        if (mInited) {
            NativeEnv.enforceMainThread();
            Logger.d(1, TAG, "[setListener] -> listener is " + listener);
        } else {
            Logger.e(TAG, "[setListener] -> Uninitialized! mInited=" + mInited);
            return;
        }
        nativeSetListener(listener);
    }

    public interface Listener {
        /// result: 0, success; 1, failed.
        int SUCC = 0;
        int FAILED = 1;

        /**
         * 执行完成状态
         *
         * @param rst  结果代码
         * @param code 状态代码
         */
        void onCompletion(int rst, int code);
    }

    public void updateLicense() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            Logger.d(1, TAG, "[updateLicense]");
        } else {
            Logger.e(TAG, "[updateLicense] -> Uninitialized!");
            return;
        }
        nativeUpdateLicense();
    }

    /**
     * 使用参数字符串更新license
     *
     * @param params     参数字符串
     */
    public void updateLicenseWithParamString(String params) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            Logger.d(1, TAG, "[updateLicenseWithParamString] -> params = " + params);
        } else {
            Logger.e(TAG, "[updateLicenseWithParamString] -> Uninitialized!");
            return;
        }
        nativeUpdateLicenseWithParamString(params);
    }

    public void setServerUrlBase(String urlBase) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            Logger.d(1, TAG, "[setServerUrlBase] -> url = " + urlBase);
        } else {
            Logger.e(TAG, "[setServerUrlBase] -> Uninitialized!");
            return;
        }
        nativeSetServerUrlBase(urlBase);
    }

    /**
     * Returns false when uninitialized, so callers cannot tell that case from data that is
     * unavailable.
     */
    public boolean dataIsAvailable(String id) {
        boolean availble = false;
        if (mInited) {
            NativeEnv.enforceMainThread();
            availble = nativeDataIsAvailable(id);
            Logger.d(1, TAG, "[dataisAvailable] -> id: " + id + ", available is " + availble);
        } else {
            Logger.e(TAG, "[dataIsAvailable] -> Uninitialized!");
            return false;
        }
        return availble;
    }

    /**
     * Uninitialized calls report noPermission, so they look the same as a denial.
     */
    public int getDataPermissionState(String id) {
        int state = Error.noPermission;
        if (mInited) {
            NativeEnv.enforceMainThread();
            state = nativeGetDataPermissionState(id);
            Logger.d(1, TAG, "[getDataPermissionState] -> id: " + id + ", state is " + state);
        } else {
            Logger.e(TAG, "[getDataState] -> Uninitialized!");
            return Error.noPermission;
        }
        return state;
    }

    /**
     * dataInfo is handed to native code together with the id; the int result is a state code,
     * noPermission when uninitialized.
     */
    public int getDataInfo(String id, DataInfo dataInfo) {
        int state = Error.noPermission;
        if (mInited) {
            NativeEnv.enforceMainThread();
            state = nativeGetDataInfo(id, dataInfo);
            Logger.d(1, TAG, "[getDataInfo] -> state = " + state);
        } else {
            Logger.e(TAG, "[getDataInfo] -> Uninitialized!");
            return Error.noPermission;
        }
        return state;
    }

    public DataInfo[] getAllDataInfo() {
        // Starts from an empty array so the uninitialized path returns a zero-length array rather
        // than null.
        DataInfo[] dataInfo = new DataInfo[0];
        if (mInited) {
            NativeEnv.enforceMainThread();
            dataInfo = nativeGetAllDataInfo();
            Logger.d(1, TAG, "[getAllDataInfo] -> size = " + dataInfo.length);
        } else {
            Logger.e(TAG, "[getAllDataInfo] -> Uninitialized!");
            return dataInfo;
        }
        return dataInfo;
    }

    /**
     * 校验对应即服务器的授权码license(是否过期、是否存在、格式验证等)
     *
     * @return 状态码
     */
    public int checkLicense() {
        // Uninitialized calls return otherError here, unlike the data queries, which use
        // noPermission.
        int state = Error.otherError;
        if (mInited) {
            NativeEnv.enforceMainThread();
            state = nativeCheckLicense();
            Logger.d(1, TAG, "[checkLicense] -> state = " + state);
        } else {
            Logger.e(TAG, "[checkLicense] -> Uninitialized!");
            return Error.otherError;
        }
        return state;
    }

    /**
     * 重新加载授权文件
     *
     * @param path 授权文件存放文件夹路径
     * @return boolean true 正常使用
     */
    public boolean reloadLicense(String path) {
        // Returns false both when uninitialized and when the native reload reports failure.
        boolean reload = false;
        if (mInited) {
            NativeEnv.enforceMainThread();
            reload = nativeReloadLicense(path);
            Logger.d(1, TAG, "[reloadLicense] -> path " + path + " reload " + reload);
        } else {
            Logger.e(TAG, "[reloadLicense] -> Uninitialized!");
            return false;
        }
        return reload;
    }

    public String getLicenseUpdateTime() {
        String time = "";
        if (mInited) {
            NativeEnv.enforceMainThread();
            time = nativeGetLicenseUpdateTIme();
            // A null or empty native result is normalized to an empty string, so this method never
            // returns null.
            if (TextUtils.isEmpty(time)) {
                time = "";
            }
            Logger.d(1, TAG, "[getLicenseUpdateTIme] -> time = " + time);
        } else {
            Logger.e(TAG, "[getLicenseUpdateTIme] -> Uninitialized!");
            return "";
        }
        return time;
    }

    /**
     * Unlike the licensing calls, this and isEnabled skip the init check and reach native code
     * after only the main-thread check; any nonzero argument is logged as auth being disabled.
     */
    public void enable(int disable) {
        NativeEnv.enforceMainThread();
        nativeEnable(disable);
        if (disable != 0) {
            Logger.e(TAG, "[enable] -> Auth is disabled!");
        }
    }

    public int isEnabled() {
        NativeEnv.enforceMainThread();
        int enable = nativeIsEnabled();
        Logger.d(1, TAG, "[isEnabled] -> enable = " + enable);
        return enable;
    }

    /**
     * Inner non-static class, so each Limitations instance is bound to an enclosing Auth instance.
     */
    public class Limitations {
        public NaviDataVersion version;

        Limitations(NaviDataVersion v) {
            version = v;
        }
    }

    public Limitations getLimitations() {
        Limitations l = null;
        // Here the main-thread check runs before the init check, so an off-thread call is checked
        // even when uninitialized.
        NativeEnv.enforceMainThread();
        if (mInited) {
            // A placeholder version object is handed to native code; on a true result it is
            // wrapped, otherwise null is returned, as it also is when uninitialized.
            NaviDataVersion v = new NaviDataVersion(null, 0, 0, 0);
            boolean b = nativeGetLimitDataVersion(v);
            if (b) {
                l = new Limitations(v);
            }
        } else {
            Logger.e(TAG, "[getLimitions] -> Uninitialized!");
        }
        return l;
    }

    /**
     * Status codes, 0 meaning none; noPermission and otherError double as the defaults that
     * guarded calls return when uninitialized.
     */
    public class Error {
        public static final int none = 0;
        public final static int deviceIdReaderError = 1;
        public final static int licenseIoError = 2;
        public final static int licenseFormatError = 3;
        public final static int licenseMissing = 4;
        public final static int licenseIncompatible = 5;
        public final static int licenseDeviceIdMismatch = 6;
        public final static int expired = 7;

        public final static int noPermission = 8;

        public final static int otherError = 9;
        public final static int dataVersionLimit = 10;
        public final static int datatimeMismatch = 11;
    }

    /**
     * Bit flags: skipDeviceId, skipAppName and other take the values 1, 2 and 4, so all = 1 | 2 |
     * 4 = 7.
     */
    public class AuthDisable {
        public static final int none = 0;
        public final static int skipDeviceId = 1; // bit 1
        public final static int skipAppName = 2; // bit 2
        public final static int other = 4; //              bit 3
        public final static int all = 7;
    }

    //deviceId类型
    // 1 为nil
    // 2 handheldDeviceId
    // 3 videoCardDeviceId
    private static native int nativeInit(String deviceId, int type, String model);

    private static native void nativeCleanup();

    private static native void nativeSetListener(Listener listener);

    private static native void nativeUpdateLicense();

    private static native void nativeUpdateLicenseWithParamString(String params);

    private static native void nativeSetServerUrlBase(String urlBase);

    private static native boolean nativeDataIsAvailable(String id);

    private static native int nativeGetDataPermissionState(String id);

    private static native int nativeGetDataInfo(String id, DataInfo dataInfo);

    private static native DataInfo[] nativeGetAllDataInfo();

    private static native int nativeCheckLicense();

    private static native boolean nativeReloadLicense(String id);

    private static native String nativeGetLicenseUpdateTIme();

    private static native void nativeEnable(int enable);

    private static native int nativeIsEnabled();

    private static native boolean nativeGetLimitDataVersion(NaviDataVersion version);
}

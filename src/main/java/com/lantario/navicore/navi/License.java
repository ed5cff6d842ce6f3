/*
 * Wraps native license checks in a process-wide singleton. initChecker classifies the device id,
 * passes it with the model to native code and starts the checker; province, base-data and camera
 * queries then go to native code until cleanupChecker ends the session. Each query first tests the
 * static mInited flag and, when the checker is not started, logs an error and returns a fixed
 * fallback instead of calling native code. The nested classes hold the integer codes these calls
 * use.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NaviCoreUtil;

/**
 * 用于检测车机授权信息的对象
 *
 */
public class License {
    private static final String TAG = "[License]";

    /**
     * Set before the native init calls run, so it stays true even when nativeCheckerInit reports
     * an error; only cleanupChecker clears it, and it must be cleared before initChecker can run
     * again.
     */
    private static boolean mInited = false;

    /**
     * 激活状态
     */
    public class Error {
        public static final int none = 0;
        public static final int general = 100;
        public static final int baseDataVendorMismatch = 101;
        public static final int baseDataExpired = 102;
        public static final int ioError = 103;
        public static final int deviceAuthError = 104;
        public static final int baseDataReadError = 105;
        public static final int comeraDataReadError = 106;
        public static final int cameraDataVendorMismathc = 107;
        public static final int cameraDataExpired = 108;
        public static final int cameraDataAuthError = 109;
        public static final int baseDataAuthError = 110;
        public static final int licenseFileError = 111;
        public static final int deviceIdReadError = 112;
        public static final int cameraGuidMismatch = 113;
        public static final int appNameError = 114;
        public static final int expired = 115;
    }

    /**
     * Single-bit flags that can be combined: allDoNotUseIt is 1|2|4|8|16 = 31, while ready is -1,
     * which has every bit set.
     */
    public class NaviDataState {
        public static final int ready = -1;
        public static final int exist = 1 << 0;
        public static final int valid = 1 << 1;
        public static final int vendorAuthorized = 1 << 2;
        public static final int versionAuthorized = 1 << 3;
        public static final int districtAuthorized = 1 << 4;

        public static final int allDoNotUseIt = exist | valid | vendorAuthorized | versionAuthorized | districtAuthorized;
    }

    /**
     * Values for LicenseRight.type, as the comment in that class notes.
     */
    public class RightType {
        public static final int invalid = 0;
        public static final int use = 1;
        public static final int update = 2;
    }

    /**
     * The JVM builds the instance once, when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        public static final License instance = new License();
    }

    private License() {
    }

    public static License getInstance(){
        return SingletonHolder.instance;
    }

    public String getDeviceId(){
        String deviceId = nativeGetDeviceId();
        Logger.i(4, TAG, "[getDeviceId] -> deviceId = " + deviceId);

        return deviceId;
    }

    public String getDeviceModel(){
        String deviceModel = nativeGetDeviceModel();
        Logger.i(4, TAG, "[getDeviceModel] -> deviceModel = " + deviceModel);

        return deviceModel;
    }

    /**
     * Logs the call as deprecated but still forwards the code to native activation and returns its
     * result.
     */
    public boolean activateMobile(String activeCode){
        Logger.i(4, TAG, "[activateMobile] -> deprecated");

        return nativeActivateMobile(activeCode);
    }

    public String getLicenseHeader(){
        String header = nativeGetLicenseHeader();
        Logger.i(4, TAG, "[getLicenseHeader] -> header = " + header);

        return header;
    }

    /**
     * A second call with no cleanupChecker in between returns Error.general (100) and leaves the
     * native checker untouched.
     */
    public int initChecker(String deviceId, String deviceModel){
        if (mInited){
            Logger.e(TAG, "[initChecker] -> Checker has initialized somewhere!");
            return Error.general;
        } else {
            mInited = true;
        }

        // 形如 "XX-XXXXXX-XXXXXX" 的设备号使用类型 3，其余为 1
        int idType = 1;
        // Example: "AB-123456-654321" splits into parts of length 2, 6 and 6, giving type 3;
        // "AB-123456" has only two parts and keeps type 1, as does a null id.
        if (deviceId != null){
            String[] deviceIdSegment = deviceId.split("-");
            if ((deviceIdSegment.length == 3) && (deviceIdSegment[0].length() == 2) &&
                            (deviceIdSegment[1].length() == 6) && (deviceIdSegment[2].length() == 6)){
                idType = 3;
            }
        }

        // nativeInit runs before nativeCheckerInit, whose result is returned unchanged.
        nativeInit(deviceId, idType, deviceModel);
        int result = nativeCheckerInit();
        Logger.i(4, TAG, "[initChecker] -> deviceId = " + deviceId + ", model = " + deviceModel + ", result = " + result);

        return result;
    }

    public void cleanupChecker(){
        if (mInited) {
            Logger.i(4, TAG, "[cleanupChecker]");
            nativeCheckerCleanup();

            mInited = false;
        } else {
            Logger.e(TAG, "[cleanupCheck] -> Checker uninitialized!");
        }
    }

    public int getProvinceNumber(){
        if (mInited){
            int number = nativeCheckerGetProvinceNumber();
            Logger.i(4, TAG, "[getProvinceNumber] -> number = " + number);

            return number;
        } else {
            Logger.e(TAG, "[getProvinceNumber] -> Checker uninitialized!");
        }

        // 0 is also what native code would return for no provinces, so a 0 result alone does not
        // show whether the checker was started.
        return 0;
    }

    public int getProvinceAdminCode(int index){
        if (mInited){
            // index goes to native code with no range check here.
            int adminCode = nativeCheckerGetProvinceAdminCode(index);
            Logger.i(4, TAG, "[getProvinceAdminCode] -> adminCode = " + adminCode);

            return adminCode;
        } else {
            Logger.e(TAG, "[getProvinceAdminCode] -> Checker uninitialized!");
        }

        return 0;
    }

    public int checkBaseData(){
        int result;

        if (mInited){
            // When NaviCoreUtil reports base-data state 1, the native check is skipped and
            // districtAuthorized (16) is returned.
            if (NaviCoreUtil.getBaseDataState() == 1){
                result = NaviDataState.districtAuthorized;
            } else{
                result = nativeCheckerCheckBaseData();
            }

            Logger.i(4, TAG, "[checkBaseData] -> result state = " + result);
        } else {
            Logger.e(TAG, "[checkBaseData] -> Checker uninitialized!");

            // 1 equals NaviDataState.exist, so by value alone this fallback looks the same as a
            // native result of exist.
            result = 1;
        }

        return result;
    }

    public int checkProvince(int adminCode){
        int result;
        if (mInited){
            result = nativeCheckerCheckProvince(adminCode);

            Logger.i(4, TAG, "[checkProvince] -> adminCode = " + adminCode + ", result state = " + result);
        } else {
            Logger.e(TAG, "[checkProvince] -> Checker uninitialized!");

            // Same fallback of 1 as checkBaseData.
            result = 1;
        }

        return result;
    }

    public int checkCamera(){
        int result;
        if (mInited){
            result = nativeCheckerCheckCamera();

            Logger.i(4, TAG, "[checkCamera] -> result state = " + result);
        } else {
            Logger.e(TAG, "[checkCamera] -> Checker uninitialized!");

            result = 1;
        }

        return result;
    }

    /**
     * Null when the checker is not started; otherwise whatever nativeCheckerGetCameraRight
     * returns.
     */
    public LicenseRight getCameraRight(){
        LicenseRight result = null;
        if (mInited){
            Logger.i(4, TAG, "[getCameraRight]");

            result = nativeCheckerGetCameraRight();
        } else {
            Logger.e(TAG, "[getCameraRight] -> Checker uninitialized!");
        }

        return result;
    }

    private static native boolean nativeActivateMobile(String activeCode);

    private static native int nativeCheckerCheckBaseData();

    private static native int nativeCheckerCheckCamera();

    private static native int nativeCheckerCheckProvince(int province);

    private static native void nativeCheckerCleanup();

    private static native LicenseRight nativeCheckerGetCameraRight();

    private static native int nativeCheckerGetProvinceAdminCode(int index);

    private static native int nativeCheckerGetProvinceNumber();

    private static native int nativeCheckerInit();

    private static native String nativeGetDeviceId();

    private static native String nativeGetDeviceModel();

    private static native String nativeGetLicenseHeader();

    /**
     * Receives the device id as its first argument, along with the idType worked out in
     * initChecker.
     */
    private static native void nativeInit(String license, int idType, String modelName);
}

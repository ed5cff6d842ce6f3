package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

/**
 * 摄像头系统相关导航能力的接口
 *
 */
public class CameraSystem {
    // TAG
    private static final String TAG = "[CameraSystem]";

    /**
     * 用户自定义摄像头最大数量
     */
    public static final int MAX_USER_CAMERA_NUMBER = 99;

    /**
     * 摄像头系统模式定义
     *
     */
    public class FilterMode {

        /**
         * 最简单级别
         */
        public static final int simple = 0;

        /**
         * 平衡级别
         */
        public static final int standard = 1;

        /**
         * 所有的都打开的级别
         */
        public static final int all = 2;
    }

    /**
     * 摄像头系统错误码定义
     *
     */
    public class ErrorCode {

        /**
         * 无错误
         */
        public static final int noError = 0;

        /**
         * 无用户自定义的摄像头文件
         */
        public static final int userCameraNoUserFile = 1;

        /**
         * 用户自定义摄像头的次序在无效的范围内
         */
        public static final int userCameraInvalidIndex = 2;

        /**
         * 浏览用户自定义摄像头时出错
         */
        public static final int userCameraGrabFailed = 3;

        /**
         * 用户自定义摄像头重复了
         */
        public static final int userCameraRepeat = 4;

        /**
         * 用户自定义操作时的Id是非法的
         */
        public static final int userCameraInvalidId = 5;

        /**
         * 用户自定义摄像头时的位置错误
         */
        public static final int userCameraInvalidPos = 6;

        /**
         * 用户自定义摄像头时的类型错误
         */
        public static final int userCameraInvalidType = 7;

    }

    /**
     * 设置摄像头过滤模式,
     * 另一个筛选内容通过{@link CameraSystem#setFilter(int[], boolean)}进行设置
     *
     * @param filterMode 过滤模式
     */
    public static void setFilterMode(int filterMode) {
        // Expects a FilterMode value: simple 0, standard 1 or all 2. setFilter() controls the
        // switches for individual types separately.
        Logger.i(4, TAG, "[setFilterMode] -> mode = " + filterMode);
        nativeSetFilterMode(filterMode);
    }

    /**
     * 设置摄像头开关的过滤信息,类型数量不得超过{@link CameraType#max}
     *
     * @param types 摄像头类型{@link CameraType}
     * @param enable 该类型的摄像头是否启用
     */
    public static void setFilter(int[] types, boolean enable) {
        // Arrays longer than CameraType.max (148) are only logged and never reach native code. A
        // null array is not rejected and is passed through.
        if (types != null && types.length > CameraType.max) {
            Logger.e(TAG, "[setFilter] types length should less than or equal to CameraType.max " + CameraType.max);
        } else {
            nativeSetFilter(types, enable);
        }
    }

    /**
     * 开启摄像头语音播报
     *
     * @param enable           是否开启
     */
    public static void enableVoice(boolean enable) {
        Logger.i(4, TAG, "[enableVoice] -> enable = " + enable);
        // Unlike AvoidanceManager, no method in this class checks that NaviSession is initialised
        // first.
        nativeEnableVoice(enable);
    }

    /**
     * 同步方法,用于获取当前周边的摄像头
     *
     * @return 摄像头集合
     */
    public static CameraData[] getCameras() {
        CameraData[] result = nativeGetCameras();
        // result.length is read directly, so native code must return a non-null array, possibly
        // empty.
        Logger.i(4, TAG, "[getCameras] -> result size = " + (result.length));
        return result;
    }

    /**
     * 获取用户自定义摄像头数量
     *
     * @return 摄像头数量
     */
    public static int getUserCameraNum() {
        int num = nativeGetUserCameraNum();
        Logger.i(4, TAG, "[getUserCameraNum] -> num = " + num);
        return num;
    }

    /**
     * 获取某一索引的用户自定义摄像头
     *
     * @param index 摄像头索引
     * @return 摄像头
     */
    public static UserCameraData getUserCamera(int index) {
        Logger.i(4, TAG, "[getUserCamera] -> index = " + index);
        // Requests exactly one camera. Any other result length, including 0 for an invalid index,
        // gives null.
        UserCameraData[] cameras = nativeGetUserCamera(index, 1);
        if (cameras.length == 1) {
            return cameras[0];
        }
        return null;
    }

    /**
     * 获取范围内用户自定义摄像头
     *
     * @param start  起始位置
     * @param number 个数
     * @return 摄像头集合
     */
    public static UserCameraData[] getUserCameras(int start, int number) {
        Logger.i(4, TAG, "[getUserCameras] -> start = " + start + ", number = " + number);
        // The native array is returned as is. start and number are not checked against
        // getUserCameraNum().
        return nativeGetUserCamera(start, number);
    }

    /**
     * 添加用户自定义摄像头
     *
     * @param userCameraData 摄像头信息
     * @return 错误码
     */
    public static int addUserCamera(UserCameraData userCameraData) {
        // For a non-null argument, position must also be non-null, because x and y are read from
        // it. The fields are sent one by one rather than as an object.
        if (userCameraData != null) {
            int errorCode = nativeAddUserCamera(userCameraData.position.x, userCameraData.position.y, userCameraData.type, userCameraData.speedLimit, userCameraData.name, userCameraData.userData);
            Logger.i(4, TAG, "[addUserCamera] -> errorCode = " + errorCode);
            return errorCode;
        }
        Logger.w(TAG, "[addUserCamera] UserCameraData is null!");
        // A null argument returns userCameraInvalidIndex (2) without calling native code, so
        // callers cannot tell it apart from a real index error.
        return ErrorCode.userCameraInvalidIndex;
    }

    /**
     * 移除自定义摄像头
     *
     * @param index 位置
     * @return 错误码
     */
    public static int removeUserCamera(int index) {
        // Removes by position in the list. removeUserCameraById() removes by the camera's id
        // instead.
        int errorCode = nativeRemoveUserCamera(index);
        Logger.i(4, TAG, "[removeUserCamera] -> errorCode = " + errorCode);
        return errorCode;
    }

    /**
     * 移除自定义摄像头
     *
     * @param id id
     * @return 错误码
     */
    public static int removeUserCameraById(int id) {
        int errorCode = nativeRemoveUserCameraById(id);
        Logger.i(4, TAG, "[removeUserCameraById] -> errorCode = " + errorCode);
        return errorCode;
    }

    /**
     * 替换某位置的自定义摄像头信息
     *
     * @param index          位置
     * @param userCameraData 信息
     * @return 错误码
     */
    public static int replaceUserCamera(int index, UserCameraData userCameraData) {
        if (userCameraData != null) {
            // index selects the entry to replace. Every other value comes from userCameraData,
            // whose position must be non-null.
            int errorCode = nativeReplaceUserCamera(index, userCameraData.position.x, userCameraData.position.y, userCameraData.type, userCameraData.speedLimit, userCameraData.name, userCameraData.userData);
            Logger.i(4, TAG, "[replaceUserCamera] -> errorCode = " + errorCode);
            return errorCode;
        }
        Logger.w(TAG, "[replaceUserCamera] UserCameraData is null!");
        // Same rule as addUserCamera: a null argument gives userCameraInvalidIndex and no native
        // call.
        return ErrorCode.userCameraInvalidIndex;
    }

    /**
     * 保存用户自定义摄像头到文件
     */
    public static void saveUserCamera2File() {
        // Writes the user cameras to a file through native code; nothing is returned to report
        // success.
        nativeSaveUserCamera2File();
    }

    /**
     * 获取超速警告次数
     *
     * @return 超速警告次数
     */
    public static int getSpeedingWarningCount() {
        int result = nativeGetSpeedingWarningCount();
        Logger.i(4, TAG, "[getSpeedingWarningCount] -> " + result);
        return result;
    }

    /**
     * 清除超速警告次数
     */
    public static void clearSpeedingWarningCount() {
        Logger.i(4, TAG, "[clearSpeedingWarningCount]");
        nativeClearSpeedingWarningCount();
    }

    /**
     * 设置摄像头系统模式
     *
     * @param mode 摄像头系统模式
     */
    private static native void nativeSetFilterMode(int mode);

    /**
     * 设置摄像头的开关
     *
     * @param types 开关种类
     * @param enable 是否开关
     */
    private static native void nativeSetFilter(int[] types, boolean enable);

    /**
     * 开启摄像头语音播报
     *
     * @param enable 是否开启
     */
    private static native void nativeEnableVoice(boolean enable);

    /**
     * 获取周边摄像头信息
     *
     * @return 摄像头信息
     */
    private static native CameraData[] nativeGetCameras();

    /**
     * 获取自定义摄像头数量
     *
     * @return 摄像头数量
     */
    private static native int nativeGetUserCameraNum();

    /**
     * 获取范围内的用户自定义摄像头
     *
     * @param start  起始索引
     * @param number 个数
     * @return 摄像头信息
     */
    private static native UserCameraData[] nativeGetUserCamera(int start, int number);

    /**
     * 添加用户自定义摄像头
     *
     * @param x          x
     * @param y          y
     * @param type       类型
     * @param speedLimit 限速
     * @param name       名称
     * @param data       携带数据
     * @return 错误码
     */
    private static native int nativeAddUserCamera(int x, int y, int type, short speedLimit, String name, String data);

    /**
     * 移除自定义摄像头
     *
     * @param index 位置
     * @return 错误码
     */
    private static native int nativeRemoveUserCamera(int index);

    /**
     * 移除自定义摄像头
     *
     * @param id id
     * @return 错误码
     */
    private static native int nativeRemoveUserCameraById(int id);

    /**
     * 替换自定义摄像头
     *
     * @param index      位置
     * @param x          x
     * @param y          y
     * @param type       类型
     * @param speedLimit 限速
     * @param name       名称
     * @param data       携带数据
     * @return 错误码
     */
    private static native int nativeReplaceUserCamera(int index, int x, int y, int type, short speedLimit, String name, String data);

    /**
     * 保存自定义摄像头
     */
    private static native void nativeSaveUserCamera2File();

    private static native int nativeGetSpeedingWarningCount();

    private static native void nativeClearSpeedingWarningCount();
}

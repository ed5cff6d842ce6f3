package com.lantario.navicore.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.lantario.navicore.mapdal.Logger;

/**
 * Every public method first checks that NaviSession is initialised. If not, it logs and returns a
 * default (false, 0 or null) without calling native code.
 */
public class AvoidanceManager {
    private static final String TAG = "AvoidanceManager";

    private static void printLog(String function) {
        Logger.e(TAG, "[" + function + "] -> NaviSession Uninitialized");
    }

    /**
     * Private constructor: the class only offers static methods.
     */
    private AvoidanceManager() {
    }

    /**
     * 将数据保存进磁盘
     *
     * @return 是否成功
     */
    public static boolean saveAvoidanceInfo2File() {
        if (NaviSession.getInstance().isInited()) {
            boolean result = nativeSaveAvoidanceInfo2File();
            Logger.i(4, TAG, "[saveAvoidanceInfo2File] -> " + result);
            return result;
        }
        printLog("saveAvoidanceInfo2File");
        return false;
    }

    /**
     * 判断当前方框是否有效
     *
     * @param area 当前方框
     * @return 是否有效
     */
    public static boolean isAreaValid(Rect area) {
        if (NaviSession.getInstance().isInited()) {
            // area must be non-null. Only its four edges are checked; no name or id is involved.
            boolean result = nativeIsAreaValid(area.left, area.top, area.right, area.bottom);
            Logger.i(4, TAG, "[isAreaValid] -> " + result);
            return result;
        }
        printLog("isAreaValid");
        return false;
    }

    /**
     * 添加新的禁避区域
     *
     * @param area 待添加的新区域
     * @return true/false, true:成功添加 false:添加失败
     */
    public static boolean addArea(AvoidanceArea area) {
        if (NaviSession.getInstance().isInited()) {
            // area.id is not sent, so an id set on the Java object has no effect here. area and
            // area.area must be non-null.
            boolean result = nativeAddArea(area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
            Logger.i(4, TAG, "[addArea] -> " + result);
            return result;
        }
        printLog("addArea");
        return false;
    }

    /**
     * 移除某个指定(AvoidanceArea.id)的禁避区域
     *
     * @param id 待移除区域的AvoidanceArea.id参数
     */
    public static void removeAreaById(int id) {
        if (NaviSession.getInstance().isInited()) {
            Logger.i(4, TAG, "[removeAreaById] -> id = " + id);
            nativeRemoveAreaById(id);
        } else {
            printLog("removeAreaById");
        }
    }

    /**
     * 清理所有的禁区
     */
    public static void removeAllAreas() {
        if (NaviSession.getInstance().isInited()) {
            Logger.i(4, TAG, "[removeAllAreas]");
            nativeRemoveAllAreas();
        } else {
            printLog("removeAllAreas");
        }
    }

    /**
     * 对所有的禁区进行全部打开/关闭
     *
     * @param enable 是否开启
     */
    public static void enableAllAreas(boolean enable) {
        if (NaviSession.getInstance().isInited()) {
            Logger.i(4, TAG, "[enableAllAreas] -> enable = " + enable);
            nativeEnableAllAreas(enable);
        } else {
            printLog("enableAllAreas");
        }
    }

    /**
     * 获取禁区个数
     *
     * @return 个数
     */
    public static int getAreaNumber() {
        if (NaviSession.getInstance().isInited()) {
            int number = nativeGetAreaNumber();
            Logger.i(4, TAG, "[getAreaNumber] -> number = " + number);
            return number;
        }
        printLog("getAreaNumber");
        return 0;
    }

    /**
     * 获取某个禁区
     *
     * @param index 位置索引
     * @return 禁区信息
     */
    public static AvoidanceArea getArea(int index) {
        if (NaviSession.getInstance().isInited()) {
            // Asks for exactly one area. An empty result becomes null, so an out-of-range index
            // gives null, not an exception.
            AvoidanceArea[] areas = nativeGetArea(index, 1);
            Logger.i(4, TAG, "[getArea] -> index = " + index );
            if (areas.length == 0) {
                return null;
            }
            return areas[0];
        }
        printLog("getArea");
        return null;
    }

    /**
     * 获取某个范围禁区
     *
     * @param start 起始索引
     * @param end 终点索引
     * @return 禁区信息
     */
    public static AvoidanceArea[] getArea(int start, int end) {
        if (NaviSession.getInstance().isInited()) {
            // Both ends are inclusive, so the count is end - start + 1. For example, start = 2 and
            // end = 4 requests 3 areas. The array comes straight from native code, and the method
            // returns null when the session is not initialised.
            AvoidanceArea[] areas = nativeGetArea(start, end - start + 1);
            Logger.i(4, TAG, "[getArea] -> start = " + start + ", end = " + end);
            return areas;
        }
        printLog("getArea");
        return null;
    }

    /**
     * 获取某个范围禁区
     *
     * @param start 起始索引
     * @param number 个数
     * @return 禁区信息
     */
    public static AvoidanceArea[] getAreas(int start, int number) {
        if (NaviSession.getInstance().isInited()) {
            // Same native call as getArea(start, end), but the count is given directly. Callers
            // must handle a null return.
            AvoidanceArea[] areas = nativeGetArea(start, number);
            Logger.i(4, TAG, "[getAreas] -> start = " + start + ", number = " + number);
            return areas;
        }
        printLog("getAreas");
        return null;
    }

    /**
     * 用新的方框直接替换掉原有方框(某个禁区)
     *
     * @param id 待替换的区域id
     * @param area 新区域
     */
    public static void replaceAreaById(int id, AvoidanceArea area) {
        if (NaviSession.getInstance().isInited()) {
            Logger.i(4, TAG, "[replaceAreaById] -> id = " + id);
            // The id argument selects the area to replace; area.id is ignored. The new area's name
            // is sent with its edges.
            nativeReplaceAreaById(id, area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
        } else {
            printLog("replaceAreaById");
        }
    }

    /**
     * 清理所有避让线段
     */
    public static void clearAvoidedSegments() {
        if (NaviSession.getInstance().isInited()) {
            Logger.i(4, TAG, "[clearAvoidedSegments]");
            nativeClearAvoidedSegments();
        } else {
            printLog("clearAvoidedSegments");
        }
    }

    /**
     * 根据避让位置，计算该位置所在需要避让的线段
     *
     * @param avoidCenter 避让中心点
     * @param pixelDistance 像素距离
     * @return true/false, true:成功添加 false:添加失败
     */
    public static boolean avoidSegmentByPos(Point avoidCenter, int pixelDistance) {
        if (NaviSession.getInstance().isInited()) {
            Logger.i(4, TAG, "[avoidSegmentByPos] pos = " + avoidCenter + ", angle = " + pixelDistance);
            // pixelDistance is passed unchanged as the third native argument. avoidCenter must be
            // non-null.
            return nativeAvoidSegmentByPos(avoidCenter.x, avoidCenter.y, pixelDistance);
        }
        printLog("avoidSegmentByPos");
        return false;
    }

    /**
     * 将数据保存进磁盘
     *
     * @return 是否成功
     */
    private static native boolean nativeSaveAvoidanceInfo2File();

    /**
     * 判断当前方框是否有效
     *
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 底
     * @return 是否有效
     */
    private static native boolean nativeIsAreaValid(int left, int top, int right, int bottom);

    /**
     * 添加新的禁避区域
     *
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 底
     * @param name 名称
     * @return true/false, true:成功添加 false:添加失败
     */
    private static native boolean nativeAddArea(int left, int top, int right, int bottom, String name);

    /**
     * 移除某个指定的禁避区域
     *
     * @param id 区域的id
     */
    private static native void nativeRemoveAreaById(int id);

    /**
     * 清理所有的禁区
     */
    private static native void nativeRemoveAllAreas();

    /**
     * 对所有的禁区进行全部打开/关闭
     *
     * @param enable 是否开启
     */
    private static native void nativeEnableAllAreas(boolean enable);

    /**
     * 获取禁区个数
     *
     * @return 区域个数
     */
    private static native int nativeGetAreaNumber();

    /**
     * 获取某个范围禁区
     *
     * @param start 起始索引
     * @param number 个数
     * @return 禁区信息
     */
    private static native AvoidanceArea[] nativeGetArea(int start, int number);

    /**
     * 用新的方框直接替换掉原有方框
     *
     * @param id 区域id
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 底
     * @param name 名称
     */
    private static native void nativeReplaceAreaById(int id, int left, int top, int right, int bottom, String name);

    /**
     * 清理所有避让线段
     */
    private static native void nativeClearAvoidedSegments();

    /**
     * 根据避让位置，计算该位置所在需要避让的线段
     *
     * @param x 中心点x
     * @param y 中心点y
     * @param angle 需要避让的像素距离
     * @return true/false, true:成功添加 false:添加失败
     */
    private static native boolean nativeAvoidSegmentByPos(int x, int y, int angle);

    private static native int nativeGetAvoidanceAreaMaxSize();

    private static native void nativeSetAvoidanceAreaMaxSize(int number);
}

/*
 * Holds a native handle to an arrow's point buffer, its point count and an update flag, all fixed
 * at construction. valid() and getArrowPoints() both need a nonzero handle and a nonzero count,
 * and only then does getArrowPoints() ask native code for the points as a Point array.
 */
package com.lantario.navicore.navi;

import android.graphics.Point;

import com.lantario.navicore.mapdal.Logger;

/**
 * 箭头点集 + 有效性判断 + 是否需要更新
 */
public class ArrowInfo {
    private static final String TAG = "[ArrowInfo]";
    /**
     * Native address of the point buffer; 0 means there is no buffer.
     */
    private long mPoints;
    private int mSize;
    private boolean mNeedUpdate;

    private ArrowInfo(long points, int size, boolean needUpdate) {
        mPoints = points;
        mSize = size;
        mNeedUpdate = needUpdate;
    }

    /** 箭头图元是否有效
     * @return 是否有效
     */
    public boolean valid() {
        // Both must be nonzero: a handle with size 0, or size 5 with handle 0, is invalid.
        boolean result = (mSize != 0 && mPoints != 0);
        Logger.i(4, TAG, "[valid] -> " + result);
        return result;
    }

    /** 箭头是否需要更新
    * @return 是否需要更新
    */
    public boolean needUpdate() {
        Logger.i(4, TAG, "[needUpdate] -> " + mNeedUpdate);
        return mNeedUpdate;
    }

    /** 获取箭头图元地址
    * @return 箭头图元地址
    */
    public long getPoints() {
        Logger.i(4, TAG, "[getPoints] -> " + mPoints);
        return mPoints;
    }

    /** 获取箭头图元点数
    * @return 箭头图元点数
    */
    public int getPointNumber() {
        Logger.i(4, TAG, "[getPointNumber] -> number = " + mSize);
        return mSize;
    }

    /** 清空引用
     */
    private void clearRef() {
        mPoints = 0;
        mSize = 0;
    }

    public Point[] getArrowPoints() {
        Logger.i(4, TAG, "[getArrowPoints] -> size = " + mSize);
        // A zero handle or count never reaches native code and yields an empty array, not null.
        if (mSize == 0 || mPoints == 0) {
            return new Point[0];
        }
        return nativeGetArrowPoints(mPoints, mSize);
    }

    /**
     * 获取箭头的点集
     * @param handle 内存的引用地址
     * @param size 点个数
     * @return 箭头点集
     */
    private static native Point[] nativeGetArrowPoints(long handle, int size);

    /** 释放点集资源
     * @param handle 内存的引用地址
     */
    private static native void nativeFreeNativeMemory(long handle);
}

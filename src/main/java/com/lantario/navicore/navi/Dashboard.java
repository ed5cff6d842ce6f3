/*
 * Wraps a native driving-behaviour tracker whose events cover quick acceleration, hard braking and
 * idling. The constructor allocates the native object and registers a private two-argument
 * callback with it. That callback forwards each eventType and eventId to the EventHandler most
 * recently stored by setCallback, together with the userData given to the constructor. reset and
 * getResult work on the same native object, and every native call requires a nonzero handle, which
 * destroy clears when finalize runs.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

public class Dashboard {
    // 日志TAG
    private static final String TAG = "[Dashboard]";

    /**
     * Two-argument callback handed to native code; the public EventHandler gets the same pair plus
     * userData, which only the Java side holds.
     */
    private interface InternalEventHandler {
        void onDashboardEventDetected(int eventType, int eventId);
    }

    /**
     * 事件处理接口
     *
     */
    public interface EventHandler {
        /**
         * 事件触发回调接口，在该方法中，SDK调用者可根据不同的事件
         * 标识，进行与需求对应的操作。
         *
         * @param eventType               事件类型 {@link Dashboard.Event}
         * @param eventId                 下标是对应该类型事件的第几个
         * @param userData                构造函数传入的用户数据
         */
        void onDashboardEventDetected(int eventType, int eventId, Object userData);
    }

    /**
     * 事件类型定义
     *
     */
    public class Event {
        /**
         * Codes come in Begin/End pairs: an even value for the start and the next odd value for
         * its end.
         */
        public static final int quickAccerlationBegin = 0;
        public static final int quickAccerlationEnd = 1;
        public static final int hardBrakingBegin = 2;
        public static final int hardBrakingEnd = 3;
        public static final int idleBegin = 4;
        public static final int idleEnd = 5;
    }

    public static class Result {
        public Result(int countOfQuickAcceleration, int countOfHardBraking, int countOfIdleSpeed) {
            this.countOfQuickAcceleration = countOfQuickAcceleration;
            this.countOfHardBraking = countOfHardBraking;
            this.countOfIdleSpeed = countOfIdleSpeed;
        }

        public int countOfQuickAcceleration;
        public int countOfHardBraking;
        public int countOfIdleSpeed;
    }

    /**
     * 0 means there is no native object; every method checks it before making a native call.
     */
    private long mHandle = 0L;

    private EventHandler mEventHandler = null;
    private InternalEventHandler mInternalEventHandler = null;
    private Object mUserData = null;

    /**
     * Dashboard构造函数，分配相应的内存空间
     * @param userData 回调时传回的用户数据
     */
    public Dashboard(Object userData) {
        mHandle = nativeAlloc();
        // mEventHandler and mUserData are read when each event arrives, so a handler set later
        // through setCallback still receives events. Until one is set, events are only logged.
        mInternalEventHandler = new InternalEventHandler() {
            // JNI回调方法
            @Override
            public void onDashboardEventDetected(int eventType, int eventId) {
                if (mEventHandler != null) {
                    mEventHandler.onDashboardEventDetected(eventType, eventId, mUserData);
                } else {
                    Logger.d(TAG, "[Dashboard] -> outer eventHandler not initialized");
                }
            }
        };
        if (mHandle != 0) {
            nativeSetCallback(mHandle, mInternalEventHandler);
        } else {
            Logger.e(TAG, "[nativeSetCallback] Native Object is NULL!");
        }
        mUserData = userData;
    }

    public void setCallback(EventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    /**
     * 重置行驶数据
     */
    public void reset() {
        if (mHandle != 0) {
            nativeReset(mHandle);
        } else {
            Logger.e(TAG, "[reset] Native Object is NULL!");
        }
    }

    /**
     * 获取行驶的结果
     * @return 各行为的次数
     */
    public Result getResult() {
        if (mHandle != 0) {
            Result result = nativeGetResult(mHandle);
            // A countOfHardBraking of -1 is treated as no result and returned as null.
            return result.countOfHardBraking == -1 ? null : result;
        } else {
            Logger.e(TAG, "[getResult] Native Object is NULL!");
            return null;
        }
    }

    /**
     * 释放Native内存，后续此类不可用
     */
    private void destroy() {
        if (mHandle != 0) {
            nativeDestroy(mHandle);
            // Zeroing the handle makes a second destroy only log an error instead of passing the
            // same handle to nativeDestroy again.
            mHandle = 0;
        } else {
            Logger.e(TAG, "[destroy] Native Object is NULL!");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // destroy is private, so native memory is released only here, when the garbage collector
        // finalizes the object.
        destroy();
        super.finalize();
    }

    /** 分配Native对象内存
     * @return Native对象内存地址
     */
    private static native long nativeAlloc();

    /** 释放Native对象内存
     * @param handle 内存引用
     */
    private static native void nativeDestroy(long handle);

    /** 设置回调，参考InternalEventHandler
     * @param handle 内存引用
     * @param cb 回调
     */
    private static native void nativeSetCallback(long handle, InternalEventHandler cb);

    /** 重置缓存
     * @param handle 内存引用
     */
    private static native void nativeReset(long handle);

    /** 获取最终结果
     * @param handle 内存引用
     * @return 结果
     */
    private static native Result nativeGetResult(long handle);
}

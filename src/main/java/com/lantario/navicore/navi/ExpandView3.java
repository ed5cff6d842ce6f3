/*
 * Static, reference-counted front end to a native node-view engine that reports its state through
 * events. The first init() starts the engine and installs a callback that posts each event code to
 * a main-looper Handler; the Handler copies the registered EventHandlers under
 * NativeEnv.SyncObject and calls each one on the main thread. Most calls take NativeEnv.SyncObject
 * and, while the count is zero, only log an error and return false, null or 0. The cleanup() call
 * that brings the count to zero clears the handlers and shuts the engine down; render() and
 * setViewport() skip the count check.
 */
package com.lantario.navicore.navi;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NativeEnv;

import java.util.ArrayList;

public class ExpandView3 {

    private static final String TAG = "[ExpandView3]";

    /**
     * Application handlers, guarded by NativeEnv.SyncObject and emptied by the cleanup() that
     * brings the count to zero.
     */
    private static ArrayList<EventHandler> mEventHandlers = new ArrayList<EventHandler>();
    /**
     * Bound to the main looper, so handlers run on the main thread whatever thread native code
     * raises the event from.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.what;
            EventHandler[] handlers;
            synchronized (NativeEnv.SyncObject) {
                // Copying under the lock lets a handler add or remove handlers during dispatch
                // without a ConcurrentModificationException, and the lock is not held while
                // handlers run.
                handlers = mEventHandlers.toArray(new EventHandler[0]);
            }
            for (EventHandler handler : handlers) {
                handler.onExpandViewEvent(event);
            }
        }
    };

    /**
     * Values for the type argument of setUrlBase and getUrlBase.
     */
    public static class UrlType {

        public static final int realview = 0;

        public static final int roadnet = 1;
    }

    /**
     * Event codes carried in Message.what and passed to onExpandViewEvent.
     */
    public static class Event {

        public static final int show = 1;

        public static final int refresh = 2;

        public static final int hide = 3;
    }

    public interface EventHandler {

        /**
         * @param event
         *     参考 Event 类
         */
        void onExpandViewEvent(int event);
    }

    private static boolean mIsForceUpdated = false;
    /**
     * Number of init() calls not yet matched by cleanup(), guarded by NativeEnv.SyncObject; any
     * value above zero means the engine is running.
     */
    private static int mReferenceCount = 0;

    /**
     * 设置节点视图显示区域大小
     *
     * @param rect
     *            : 显示区域大小
     *
     */
    public static void resizeScreen(Rect rect) {
        Logger.d(TAG, "[resizeScreen] -> area is " + rect);
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                // Passes the rectangle's four edges, not a width and height.
                nativeResizeScreen(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                Logger.e(TAG, "[resizeScreen] -> UNINITAILIZED!");
            }
        }
    }

    protected static void setViewport(Rect rect) {
        // Runs with no lock and no initialization check, unlike the other calls.
        nativeSetViewport(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 关闭 节点视图 一次。
     *
     */
    public static void closeOnce() {
        Logger.i(4, TAG, "[closeOnce]");
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                nativeCloseOnce();
            } else {
                Logger.e(TAG, "[closeOnce] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 展开节点视图。
     *
     */
    public static void open() {
        Logger.i(4, TAG, "[open]");
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                nativeOpen();
            } else {
                Logger.e(TAG, "[open] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 判断是否应该显示底部的展开按钮。
     *
     * @return
     *     true 表示应该显示底部的展开按钮；反之，隐藏底部的展开按钮。
     */
    public static boolean shouldDisplayOpenButton() {
        synchronized (NativeEnv.SyncObject) {
            // Also returns false while uninitialized, which looks the same as native code
            // answering false.
            boolean display = false;
            if (mReferenceCount > 0) {
                display = nativeShouldDisplayOpenButton();
                Logger.i(4, TAG, "[shouldDisplayOpenButton] -> display = " + display);
            } else {
                Logger.e(TAG, "[shouldDisplayOpenButton] -> UNINITAILIZED!");
            }
            return display;
        }
    }

    /**
     * 判断节点视图是否应该显示。
     *
     * @return
     *     true 表示节点视图应该显示；反之，隐藏节点视图。
     */
    public static boolean shouldDisplay() {
        synchronized (NativeEnv.SyncObject) {
            boolean display = false;
            if (mReferenceCount > 0) {
                display = nativeShouldDisplay();
                Logger.i(4, TAG, "[shouldDisplay] -> display = " + display);
            } else {
                Logger.e(TAG, "[shouldDisplay] -> UNINITAILIZED!");
            }
            return display;
        }
    }

    public static void init() {
        Logger.i(TAG, "[init]");
        synchronized (NativeEnv.SyncObject) {
            // Example: init(), init() gives a count of 2; native init and the callback are
            // installed only on the first call, and the second only logs.
            ++mReferenceCount;
            if (mReferenceCount == 1) {
                nativeInit();
                // Path of every event: native code calls this callback, which posts the code to
                // mHandler; handleMessage then dispatches it to the registered handlers.
                nativeSetEventHandler(new EventHandler() {
                    @Override
                    public void onExpandViewEvent(int event) {
                        mHandler.sendEmptyMessage(event);
                    }
                });
            } else {
                Logger.e(TAG, "[init] -> has inited!");
            }
        }
    }

    public static void cleanup() {
        Logger.i(TAG, "[cleanup]");
        synchronized (NativeEnv.SyncObject) {
            // a cleanup without a matching init must not drive the count below zero
            if (mReferenceCount <= 0) {
                Logger.e(TAG, "[cleanup] -> UNINITAILIZED!");
                return;
            }
            // Example: after two init() calls, the first cleanup() leaves the count at 1 and the
            // engine running; the second brings it to 0.
            --mReferenceCount;
            if (mReferenceCount == 0) {
                // Handlers do not survive a full cleanup; they must be added again after the next
                // init().
                mEventHandlers.clear();
                nativeCleanup();
            } else {
                Logger.e(TAG, "[cleanup] -> UNINITAILIZED!");
            }
        }
    }

    public static void setUrlBase(int type, String url) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                Logger.d(TAG, "[setUrlBase] -> type = " + type + ", url = " + url);
                nativeSetUrlBase(type, url);
            } else {
                Logger.e(TAG, "[setUrlBase] -> UNINITAILIZED!");
            }
        }
    }

    public static String getUrlBase(int type) {
        synchronized (NativeEnv.SyncObject) {
            // Also returns null while uninitialized, as well as whatever native code returns.
            String url = null;
            if (mReferenceCount > 0) {
                url = nativeGetUrlBase(type);
                Logger.d(TAG, "[getUrlBase] -> type = " + type + ", url = " + url);
            } else {
                Logger.e(TAG, "[getUrlBase] -> UNINITAILIZED!");
            }
            return url;
        }
    }

    public static void setDataPreference(int preference) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                Logger.d(TAG, "[setDataPreference] -> preference = " + preference);
                nativeSetDataPreference(preference);
            } else {
                Logger.e(TAG, "[setDataPreference] -> UNINITAILIZED!");
            }
        }
    }

    public static int getDataPreference() {
        synchronized (NativeEnv.SyncObject) {
            // The uninitialized default of 0 is indistinguishable from a stored preference of 0.
            int preference = 0;
            if (mReferenceCount > 0) {
                preference = nativeGetDataPreference();
                Logger.d(TAG, "[getDataPreference] -> preference = " + preference);
            } else {
                Logger.e(TAG, "[getDataPreference] -> UNINITAILIZED!");
            }
            return preference;
        }
    }

    /**
     * 直接渲染节点视图，耗时超过50毫秒时记录日志。
     *
     */
    public static void render() {
        // Time spent waiting for the lock counts too. Example: 30 ms of waiting plus 25 ms of
        // rendering gives 55 ms, which is over 50 and is logged; the logged figure is read again
        // and may be slightly larger.
        long ts = System.currentTimeMillis();
        synchronized (NativeEnv.SyncObject) {
            nativeRender();
        }
        if (System.currentTimeMillis() - ts > 50) {
            Logger.i(TAG, "[render] costtime " + (System.currentTimeMillis() - ts));
        }
    }

    public static boolean loadStyleSheet(String styleSheet) {
        synchronized (NativeEnv.SyncObject) {
            // Returns false both while uninitialized and when native code reports failure.
            boolean result = false;
            if (mReferenceCount > 0) {
                Logger.d(TAG, "[loadStyleSheet] -> styleSheet = " + styleSheet);
                result = nativeLoadStyleSheet(styleSheet);
            } else {
                Logger.e(TAG, "[loadStyleSheet] -> UNINITAILIZED!");
            }
            return result;
        }
    }

    public static boolean selectClass(String className) {
        synchronized (NativeEnv.SyncObject) {
            boolean result = false;
            if (mReferenceCount > 0) {
                Logger.d(TAG, "[selectClass] -> className = " + className);
                result = nativeSelectClass(className);
            } else {
                Logger.e(TAG, "[selectClass] -> UNINITAILIZED!");
            }
            return result;
        }
    }

    public static void addEventHandler(EventHandler handler) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                // An ArrayList allows duplicates, so a handler added twice is called twice per
                // event; removeEventHandler removes one occurrence per call.
                mEventHandlers.add(handler);
            } else {
                Logger.e(TAG, "[addEventHandler] -> UNINITAILIZED!");
            }
        }
    }

    public static void removeEventHandler(EventHandler handler) {
        synchronized (NativeEnv.SyncObject) {
            if (mReferenceCount > 0) {
                mEventHandlers.remove(handler);
            } else {
                Logger.e(TAG, "[removeEventHandler] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * Native entry points; the methods above supply the locking and the initialization checks.
     */
    private static native void nativeInit();

    private static native void nativeCleanup();

    private static native void nativeRender();

    private static native void nativeResizeScreen(int left, int top, int right, int bottom);

    private static native void nativeSetViewport(int left, int top, int right, int bottom);

    private static native void nativeCloseOnce();

    private static native void nativeOpen();

    private static native boolean nativeShouldDisplayOpenButton();

    private static native boolean nativeShouldDisplay();

    private static native void nativeSetEventHandler(EventHandler eventHandler);

    private static native void nativeSetUrlBase(int type, String urlBase);

    private static native String nativeGetUrlBase(int type);

    private static native void nativeSetDataPreference(int preference);

    private static native int nativeGetDataPreference();

    private static native boolean nativeLoadStyleSheet(String styleSheet);

    private static native boolean nativeSelectClass(String className);
}

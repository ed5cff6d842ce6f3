/*
 * Wraps one native trip recorder created in the constructor and registers listeners with it
 * through its handle. A Java HashSet mirrors the registered handlers so removeAll can unregister
 * each one, and finalize calls removeAll when the object is collected. Each add or remove goes to
 * native code first, then updates the set.
 */
package com.lantario.navicore.navi;

import com.lantario.navicore.mapdal.Logger;

import java.util.HashSet;

public class TripRecorder {
    private static final String TAG = "TripRecorder";

    /**
     * Handle returned by nativeCreate and passed back on every listener call.
     */
    private long mTripRecorderPtr = 0;
    /**
     * Set semantics: adding one handler twice stores it once while nativeAddListener runs twice,
     * and removeAll then calls nativeRemoveListener once for it.
     */
    private HashSet<TripEventHandler> mEventHandlerSet = new HashSet<>();

    public class TripEvent
    {
        public static final int begin = 0;
        public static final int end = 1;
        public static final int cancel = 2;
    }

    public TripRecorder() {
        mTripRecorderPtr = nativeCreate();

        Logger.e(TAG, "[nativeCreate] finished");
    }

    public void addListener(TripEventHandler listener) {
        if(listener != null) {
            nativeAddListener(mTripRecorderPtr, listener);
            mEventHandlerSet.add(listener);
        } else {
            Logger.e(TAG, "[addListener] listener is null");
        }
    }

    public void removeListener(TripEventHandler listener) {
        if(null != listener) {
            nativeRemoveListener(mTripRecorderPtr, listener);
            mEventHandlerSet.remove(listener);
        } else {
            Logger.e(TAG, "[removeListener] listener is null");
        }
    }

    public void removeAll() {
        // The check only skips copying an empty set; the log line runs either way.
        if (!mEventHandlerSet.isEmpty()) {
            // Iterate over a copy, removeListener modifies the set
            for (TripEventHandler tripEventHandler : new HashSet<>(mEventHandlerSet)) {
                removeListener(tripEventHandler);
            }
        }

        Logger.e(TAG, "[removeAll] finished");
    }

    @Override
    protected void finalize() throws Throwable {
        removeAll();
        super.finalize();
    }

    private static native long nativeCreate();
    private static native void nativeAddListener(long tripRecorder, TripEventHandler listener);
    private static native void nativeRemoveListener(long tripRecorder, TripEventHandler listener);

}

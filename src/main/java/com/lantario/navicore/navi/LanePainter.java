/*
 * Wraps one native lane painter identified by a long handle from nativeAlloc, where 0 means
 * allocation failed. The constructor gives native code a listener that forwards each event and
 * LaneModel to every handler in mHandlers; Event holds the show and hide codes. Every handle-based
 * method checks the handle first. When it is 0 the method only logs, returning false, 4 or null
 * where a value is expected. render, setPadding and getPadding hold NativeEnv.SyncObject around
 * the native call, and finalize frees the handle.
 */
package com.lantario.navicore.navi;

import android.graphics.Rect;

import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NativeEnv;

import java.util.ArrayList;

public class LanePainter {
    public static class Event {
        public static final int show = 0;
        public static final int hide = 1;
    }

    public interface EventHandler {
        void onLanePainterEvent(int event, LaneModel model);
    }

    private static final String TAG = "[LanePainter]";
    private ArrayList<EventHandler> mHandlers = new ArrayList<EventHandler> ();

    /**
     * Zero before allocation succeeds and after finalize, and every method treats zero as having
     * no painter.
     */
    private long mHandle = 0;

    public LanePainter() {
        mHandle = nativeAlloc();

        if (0 != mHandle) {
            // Registered once per instance. Dispatch walks mHandlers in insertion order, so
            // listeners added later through addListener still receive events.
            nativeSetListener(mHandle, new EventHandler() {
                @Override
                public void onLanePainterEvent(int event, LaneModel model) {
                    for (EventHandler handler : mHandlers) {
                        handler.onLanePainterEvent(event, model);
                    }
                }
            });
        }
    }

    public void enable(boolean enabled) {
        if (0 != mHandle) {
            nativeEnable(mHandle, enabled);
        } else {
            Logger.d(TAG, "[enable] native handle is invalid");
        }
    }

    public boolean isEnabled() {
        if (0 != mHandle) {
            return nativeIsEnabled(mHandle);
        } else {
            Logger.d(TAG, "[isEnabled] native handle is invalid");
            return false;
        }
    }

    public void setAlignment(int alignment) {
        if (0 != mHandle) {
            nativeSetAlignment(mHandle, alignment);
        } else {
            Logger.d(TAG, "[setAlignment] native handle is invalid");
        }
    }

    public int getAlignment() {
        if (0 != mHandle) {
            return nativeGetAlignment(mHandle);
        } else {
            Logger.d(TAG, "[getAlignment] native handle is invalid");
            return 4;
        }
    }

    /**
     * rt must be non-null because it is logged before the handle check. Its edges go to native
     * code as left, top, right and bottom, not as a width and height.
     */
    public void render(Rect rt) {
        Logger.d(TAG, "render " + rt.toShortString());
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                nativeRender(mHandle, rt.left, rt.top, rt.right, rt.bottom);
            }
        } else {
            Logger.d(TAG, "[render] native handle is invalid");
        }
    }

    /**
     * A static native call with no handle and no lock, so it runs even when allocation failed; a
     * null viewport throws NullPointerException.
     */
    protected void setViewport(Rect viewport) {
        nativeSetViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);
    }

    /**
     * Listeners are kept only when a painter exists; with handle 0 they are dropped and a line is
     * logged.
     */
    public void addListener(EventHandler listener) {
        if (0 != mHandle) {
            mHandlers.add(listener);
        } else {
            Logger.d(TAG, "[addListener] native handle is invalid");
        }
    }

    public void removeListener(EventHandler listener) {
        if (0 != mHandle) {
            mHandlers.remove(listener);
        } else {
            Logger.d(TAG, "[removeListener] native handle is invalid");
        }
    }

    public void setPadding(Rect padding) {
        Logger.d(TAG, "setPadding " + padding.toShortString());
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetPadding(mHandle, padding.left, padding.top, padding.right, padding.bottom);
            }
        } else {
            Logger.d(TAG, "[setPadding] native handle is invalid");
        }
    }

    /**
     * Returns the Rect built by native code, or null when there is no painter.
     */
    public Rect getPadding() {
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                return nativeGetPadding(mHandle);
            }
        } else {
            Logger.d(TAG, "[getPadding] native handle is invalid");
            return null;
        }
    }

    /**
     * Frees the native painter at most once: the handle is zeroed afterwards, so a repeated call
     * skips the free, and the handler list is cleared.
     */
    @Override
    protected void finalize() throws Throwable {
        if (0 != mHandle) {
            nativeFree(mHandle);
            mHandlers.clear();
            mHandle = 0;
        }

        super.finalize();
    }

    private static native long nativeAlloc();
    private static native void nativeFree(long painter);
    private static native void nativeEnable(long painter, boolean enabled);
    private static native boolean nativeIsEnabled(long painter);
    private static native void nativeSetAlignment(long painter, int alignment);
    private static native int nativeGetAlignment(long painter);
    private static native void nativeRender(long painter, int left, int top, int right, int bottom);
    private static native void nativeSetPadding(long painter, int left, int top, int right, int bottom);
    private static native Rect nativeGetPadding(long painter);
    private static native void nativeSetListener(long painter, EventHandler listener);
    private static native void nativeSetViewport(int left, int top, int right, int bottom);
}

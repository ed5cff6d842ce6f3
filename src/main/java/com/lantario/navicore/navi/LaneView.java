/*
 * Shows lane guidance on a translucent OpenGL ES 2 surface, drawing through a LanePainter with the
 * view acting as its own renderer. init sets up EGL and render mode, then hooks an internal
 * listener into the painter that passes every painter event on to handlers added here and asks for
 * a frame on event 0. onSurfaceChanged stores the size in mArea, and onDrawFrame paints into it
 * while holding NativeEnv.SyncObject.
 */
package com.lantario.navicore.navi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.obrinor.mapsdk.log.Timber;
import com.lantario.navicore.mapdal.NativeEnv;
import com.lantario.navicore.mapdal.SharedGLContext;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 用于显示车道的 View，复用了 LanePainter
 *
 * @see LanePainter
 */
public class LaneView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private LanePainter mLanePainter;

    /**
     * Stays (0, 0, 0, 0) until onSurfaceChanged sets it to (0, 0, width, height).
     */
    private Rect mArea = new Rect();

    private ArrayList<LanePainter.EventHandler> mEventHandlers = new ArrayList<>();
    private LanePainter.EventHandler mInternalHandler = null;

    public LaneView(Context context) {
        super(context);
        init();
    }

    public LaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LaneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        Timber.d("init() " + mArea.top + " , " + mArea.bottom + " ," + mArea.left + " ," + mArea.right);
        // GLSurfaceView requires the context factory, client version and config chooser to be set
        // before setRenderer; the config asks for 8 bits per RGBA channel, 16-bit depth and no
        // stencil.
        setEGLContextFactory(new SharedGLContext());
        setEGLContextClientVersion(2);
        setZOrderOnTop(true);
        setEGLConfigChooser(8, 8, 8, 8,
                16, 0);
        // With setZOrderOnTop, the translucent format lets pixels the painter leaves transparent
        // show what lies under the view.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(this);
        // Frames are drawn only after requestRender, so the event-0 branch below is what triggers
        // redraws.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        mLanePainter = new LanePainter();
        mInternalHandler = new LanePainter.EventHandler() {
            @Override
            public void onLanePainterEvent(int event, LaneModel laneModel) {
                Timber.d("onLanePainterEvent() event = " + event + " , size() = " + mEventHandlers.size());
                for (LanePainter.EventHandler h : mEventHandlers) {
                    h.onLanePainterEvent(event, laneModel);
                }

                if (event == 0) {
                    Timber.d("requestRender()");
                    requestRender();
                }
            }
        };
        mLanePainter.addListener(mInternalHandler);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Timber.d("onSurfaceCreated()");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Timber.d("onSurfaceChanged() width=" + width + " , height=" + height);
        mArea.set(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // setViewport and render run as one step under the lock shared with other users of
        // NativeEnv.SyncObject.
        synchronized (NativeEnv.SyncObject) {
            Timber.d("onDrawFrame() " + mArea.top + " , " + mArea.bottom + " ," + mArea.left + " ," + mArea.right);
            mLanePainter.setViewport(mArea);
            mLanePainter.render(mArea);
        }
    }

    public void addEventHandler(LanePainter.EventHandler handler){
        mEventHandlers.add(handler);
    }

    public void removeEventHandler(LanePainter.EventHandler handler){
        mEventHandlers.remove(handler);
    }

    /**
     * The internal handler is an anonymous class holding this view, so the painter keeps the view
     * reachable until it is removed here.
     */
    public void onDestory() {
        mLanePainter.removeListener(mInternalHandler);
    }
}

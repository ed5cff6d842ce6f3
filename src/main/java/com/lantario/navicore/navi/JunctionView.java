/*
 * Provides a GLSurfaceView that acts as its own renderer and draws ExpandView3's output on demand.
 * init sets up the shared EGL context and GLES 2, then registers an internal ExpandView3 handler.
 * That handler relays every event to the handlers added here and requests a redraw on event 2.
 * onSurfaceChanged passes the surface size to ExpandView3, and onDrawFrame passes the draw call.
 * onDestory unregisters the internal handler and cleans up ExpandView3.
 */
package com.lantario.navicore.navi;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.lantario.navicore.mapdal.NativeEnv;
import com.lantario.navicore.mapdal.SharedGLContext;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JunctionView extends GLSurfaceView implements GLSurfaceView.Renderer {

    // GL窗口尺寸，逻辑与屏幕像素尺寸一致
    private Rect mArea;

    private SharedGLContext mSharedGLContext;

    private ArrayList<ExpandView3.EventHandler> mEventHandlers;

    private ExpandView3.EventHandler mInternalHandler;

    public JunctionView(Context context) {
        super(context);
        init();
    }

    public JunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 初始化成员
        mArea = new Rect();
        mEventHandlers = new ArrayList<ExpandView3.EventHandler>();
        mInternalHandler = null;
        mSharedGLContext = new SharedGLContext();

        // 配置GLSurfaceView的环境
        setEGLContextFactory(mSharedGLContext);
        setEGLContextClientVersion(2);
        setZOrderMediaOverlay(true);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // 下面是ExpandView的初始化工作
        ExpandView3.init();

        // 获取ExpandView的通知事件，并且立即刷新界面来响应该事件
        mInternalHandler = new ExpandView3.EventHandler() {
            @Override
            public void onExpandViewEvent(int event) {
                // 把事件转发给业务相关
                for (ExpandView3.EventHandler listener : mEventHandlers) {
                    listener.onExpandViewEvent(event);
                }

                // 响应并刷新画面
                if (event == 2) {
                    requestRender();
                }
            }
        };
        ExpandView3.addEventHandler(mInternalHandler);
    }

    /**
     * 响应onSurfaceChanged事件。当有surface变化时，调用该函数，
     * 通知ExpandView3窗口尺寸。
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // GLSurfaceView获得的宽度和高度是GL尺寸，所以这里也可以作GL尺寸使用，无需计算。
        mArea.set(0, 0, width, height);

        ExpandView3.resizeScreen(mArea);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    /**
     * 响应onDrawFrame事件。当需要刷新画面时，会调用改函数，通知ExpandView3绘制画面。
     * 这里提供了一个支持Native绘制线程的机制，在调用绘制之前都需要锁同步对象NativeEnv.SyncObject，
     * 否则可能会产生多线程异常的问题。
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // When ExpandView3 reports nothing to show, the frame is left undrawn.
        if (ExpandView3.shouldDisplay()) {
            synchronized (NativeEnv.SyncObject) {
                ExpandView3.setViewport(mArea);
                ExpandView3.render();
            }
        }
    }

    public void addEventHandler(ExpandView3.EventHandler handler) {
        mEventHandlers.add(handler);
    }

    public void removeEventHandler(ExpandView3.EventHandler handler) {
        mEventHandlers.remove(handler);
    }

    /**
     * Unregisters the internal handler, then calls ExpandView3.cleanup. Handlers added through
     * addEventHandler stay in this view's list.
     */
    public void onDestory() {
        ExpandView3.removeEventHandler(mInternalHandler);
        ExpandView3.cleanup();
    }

}

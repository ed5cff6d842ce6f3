/*
 * Supplies EGL contexts to GLSurfaceViews so they share GL resources. The first context is created
 * unshared and kept in static state, and each later one is created sharing with it. destroyContext
 * leaves the shared context alive so resources outlive individual views. cleanUp destroys it with
 * the EGL and display it was made on, after which the next createContext starts a new share group.
 */
package com.lantario.navicore.mapdal;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 引擎各 GL 视图共用的 EGL 上下文：第一个创建的上下文作为共享上下文，之后的上下文都与它共享资源，
 * 它一直保留到 cleanUp。
 */
public class SharedGLContext implements GLSurfaceView.EGLContextFactory {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private static EGL10 mEgl = null;
    private static EGLDisplay mDisplay = null;
    private static EGLContext mSharedContext = EGL10.EGL_NO_CONTEXT;

    public SharedGLContext() {
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // Requests an OpenGL ES 2 context.
        int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // The class lock makes the check and store of the first context atomic with respect to the
        // other two methods.
        synchronized (SharedGLContext.class) {
            EGLContext context = egl.eglCreateContext(display, config, mSharedContext, attribs);
            if (mSharedContext == EGL10.EGL_NO_CONTEXT) {
                mEgl = egl;
                mDisplay = display;
                mSharedContext = context;
            }
            return context;
        }
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        synchronized (SharedGLContext.class) {
            if (context != mSharedContext) {
                egl.eglDestroyContext(display, context);
            }
        }
    }

    public static void cleanUp() {
        synchronized (SharedGLContext.class) {
            if (mSharedContext != EGL10.EGL_NO_CONTEXT) {
                mEgl.eglDestroyContext(mDisplay, mSharedContext);
                mSharedContext = EGL10.EGL_NO_CONTEXT;
                mEgl = null;
                mDisplay = null;
            }
        }
    }
}

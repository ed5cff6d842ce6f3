/*
 * Shows a node-view picture that native code renders into an Android bitmap, and forwards its
 * settings (colors, sizes, boolean options, base URL, data preference) to native code with
 * logging. Each instance registers itself with native code on construction; setLayoutParams
 * records the pixel size, resizes the native screen and marks the bitmap for reallocation before
 * the next render() pass. A render pass allocates the bitmap if needed, renders into it under a
 * lock, then either notifies the static Listener or changes the view's own visibility. When bitmap
 * caching is enabled, rendering locks SyncObject instead of NativeEnv.SyncObject, and a weak
 * reference to the last rendered bitmap is kept for getBitmap().
 */
package com.lantario.navicore.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantario.navicore.mapdal.Logger;
import com.lantario.navicore.mapdal.NativeEnv;

import java.lang.ref.WeakReference;

public class ExpandView extends ImageView {

    private static final String TAG = "[ExpandView]";

    /**
     * Lock held around nativeRender, and around the cache update in render(Bitmap), only while
     * bitmap caching is enabled; with caching off, NativeEnv.SyncObject is used instead.
     */
    public static Object SyncObject = new Object();

    /**
     * 显示监听器
     *
     * 如果设置了显示监听器，那么ExpandView和节点视图的显示由上层控制。
     *
     */
    public interface Listener {

        //应该显示 节点视图
        void onShouldDisplay();

        //应该隐藏 节点视图
        void onShouldHidden();

        //应该显示底部的展开按钮
        void onShouldDisplayOpenButton();
    }

    /**
     * Bitmap owned by this view: allocated in render(), recycled when hidden while a listener is
     * set, and recycled in finalize().
     */
    private Bitmap mBitmap = null;
    private int mHeight = 0;
    /**
     * Set by setLayoutParams so the next render() reallocates mBitmap at the new size.
     */
    private boolean mNeedResize = false;
    /**
     * Whether the previous render() pass displayed the view, so that onShouldHidden fires only on
     * a change from displayed to hidden.
     */
    private boolean mShouldDisplay = false;
    /**
     * Last visibility accepted by setVisibility; it starts as VISIBLE, so a first
     * setVisibility(VISIBLE) does nothing.
     */
    private int mVisiable = View.VISIBLE;
    /**
     * Copied from the layout params; render() needs positive pixel values here, because
     * Bitmap.createBitmap rejects 0 and negative values such as MATCH_PARENT (-1).
     */
    private int mWidth = 0;

    /**
     * Static, so it is shared by every instance; it is weak, so it does not keep a bitmap alive,
     * and getBitmap() must check it for null or recycled.
     */
    private static WeakReference<Bitmap> mCacheBitmapReference = null;
    private static boolean mEnableCacheBitmap = false;

    /**
     * Static and shared by every instance even though setListener is an instance method; while it
     * is null, render() shows and hides this view itself.
     */
    private static Listener mListener = null;

    /**
     * Each constructor calls init(), so native code receives every instance, including those
     * inflated from XML.
     */
    public ExpandView(Context context) {
        super(context);
        init();
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置节点视图显示区域大小
     *
     * @param width
     *            : 显示区域宽度
     * @param height
     *            : 显示区域高度
     *
     */
    public static void resizeScreen(int width, int height) {
        Logger.d(TAG, "[resizeScreen] -> width = " + width + ", height = " + height);
        // Takes the same lock as a render with caching off, so a resize cannot interleave with
        // that render.
        synchronized (NativeEnv.SyncObject) {
            nativeResizeScreen(width, height);
        }
    }

    /**
     * 关闭 节点视图 一次。
     *
     */
    public static void closeOnce() {
        Logger.i(4, TAG, "[closeOnce]");
        nativeCloseOnce();
    }

    /**
     * 展开节点视图。
     *
     */
    public static void open() {
        Logger.i(4,TAG, "[open]");
        nativeOpen();
    }

    /**
     * 判断是否应该显示底部的展开按钮。
     *
     * @return
     *     true 表示应该显示底部的展开按钮；反之，隐藏底部的展开按钮。
     */
    public static boolean shouldDisplayOpenButton() {
        boolean display = nativeShouldDisplayOpenButton();
        Logger.i(4, TAG, "[shouldDisplayOpenButton] -> display = " + display);
        return display;
    }

    /**
     * 判断节点视图是否应该显示。
     *
     * @return
     *     true 表示节点视图应该显示；反之，隐藏节点视图。
     */
    public static boolean shouldDisplay() {
        boolean display = nativeShouldDisplay();
        Logger.i(4, TAG, "[shouldDisplay] -> display = " + display);
        return display;
    }

    /**
     * 获取节点视图的图片
     *
     * @return
     *     Bitmap 如果节点视图隐藏或者还没有缓存的画面，返回null
     */
    public static Bitmap getBitmap() {
        // Returns null in any of these cases: caching has never stored a reference, the bitmap was
        // collected or recycled, or native code currently says the view should not display;
        // shouldDisplay() queries native code on every call.
        if (null != mCacheBitmapReference) {
            Bitmap bitmap = mCacheBitmapReference.get();
            if (shouldDisplay() && null != bitmap && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    private void init() {
        nativeInit(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The sizes are pushed to native code at once, but the bitmap is only reallocated on the
        // next render() pass.
        mWidth = params.width;
        mHeight = params.height;
        resizeScreen(mWidth, mHeight);
        mNeedResize = true;
    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on a real change: becoming VISIBLE opens the node view if the open button
        // would show; INVISIBLE or GONE closes it once if it is currently displayed. The base
        // class is updated only after these native calls.
        if (visibility != mVisiable) {
            if (visibility == View.VISIBLE) {
                if (shouldDisplayOpenButton()) {
                    open();
                }
            } else {
                if (shouldDisplay()) {
                    closeOnce();
                }
            }
            mVisiable = visibility;
            super.setVisibility(visibility);
        }
    }

    /**
     * 设置 节点视图 监听器，设计见上。
     *
     * @param listener
     *               ： 监听器
     *
     */
    public void setListener(Listener listener) {
        Logger.i(4, TAG, "[setListener]");
        // Assigns the static field, so this replaces any listener set through another instance.
        mListener = listener;
    }

    /**
     * 节点视图颜色配置。
     *
     * @param type
     *               ： 颜色项
     * @param nightMode
     *               ： 是否为黑夜模式
     * @param rgba
     *               ： 颜色
     *
     */
    public static void setColorConfig(int type, boolean nightMode, int rgba) {
        Logger.i(4, TAG, "[setColorConfig] -> item = " + type +
                ", nightMode = " + nightMode + ", newValue = " + rgba);
        nativeSetColor(type, nightMode, rgba);
    }

    /**
     * 获取节点视图颜色配置。
     *
     * @param type
     *               ： 颜色项
     * @param nightMode
     *               ： 是否为黑夜模式
     *
     * @return rgba
     *               ： 颜色
     *
     */
    public static int getColorConfig(int type, boolean nightMode) {
        int rgba = nativeGetColor(type, nightMode);
        Logger.i(4, TAG, "[getColorConfig] -> item = " + type +
                ", nightMode = " + nightMode + ", newValue = " + rgba);
        return rgba;
    }

    /**
     * 节点视图尺寸配置。
     *
     * @param type
     *               ： 尺寸项
     * @param size
     *               ： 尺寸
     * @return 内核返回的尺寸值
     *
     */
    public static int setSizeConfig(int type, int size) {
        // Returns the value reported by native code, which the caller should use rather than
        // assuming the requested size was applied.
        int value = nativeSetSize(type, size);
        Logger.i(4, TAG, "[setSizeConfig] -> item = " + type +
                ", newValue = " + size + ", value = " + value);
        return value;
    }

    /**
     * 获取节点视图尺寸配置。
     *
     * @param type
     *               ： 尺寸项
     *
     * @return value
     *               ： 尺寸
     *
     */
    public static int getSizeConfig(int type) {
        int size = nativeGetSize(type);
        Logger.i(4, TAG, "[getSizeConfig] -> item = " + type +
                ", value = " + size);
        return size;
    }

    /**
     * 节点视图其他配置。
     *
     * @param type
     *               ： 其他项
     * @param value
     *               ： 值
     *
     */
    public static void setOtherConfig(int type, boolean value) {
        Logger.i(4, TAG, "[setOtherConfig] -> item = " + type +
                ", newValue = " + value);
        nativeSetBooleanConfig(type, value);
    }

    /**
     * 获取节点视图的其他配置。
     *
     * @param type
     *               ： 其他项
     *
     * @return other
     *               ：  配置
     *
     */
    public static boolean getOtherConfig(int type) {
        boolean other = nativeGetBooleanConfig(type);
        Logger.i(4, TAG, "[getOtherConfig] -> item = " + type +
                ", other = " + other);
        return other;
    }

    /**
     * 设置获取实景图依赖的base_url。
     *
     * @param urlBase
     *               ： base_url
     *
     */
    public static void setUrlBase(String urlBase) {
        Logger.d(TAG, "[setUrlBase] -> url = " + urlBase);
        nativeSetUrlBase(urlBase);
    }

    /**
     * 获取获取实景图依赖的base_url。
     *
     * @return 返回base_url
     *
     */
    public static String getUrlBase() {
        String urlBase = nativeGetUrlBase();
        Logger.d(TAG, "[getUrlBase] -> url = " + urlBase);
        return urlBase;
    }

    /**
     * 设置数据偏好
     *
     * @param preference
     *               ： 数据偏好
     *
     */
    public static void setDataPreference(int preference) {
        Logger.d(TAG, "[setDataPreference] -> dataPreference = " + preference);
        nativeSetDataPreference(preference);
    }

    /**
     * 获取当前数据偏好
     *
     * @return 数据偏好
     *
     */
    public static int getDataPreference() {
        int dataPreference = nativeGetDataPreference();
        Logger.d(TAG, "[getDataPreference] -> dataPreference = " + dataPreference);
        return dataPreference;
    }

    /**
     * 开启节点视图bitmap缓存功能。开启后渲染使用独立的同步对象，并缓存渲染的bitmap。
     *
     * @param enable
     *               ： 指示是否开启节点视图bitmap缓存，默认不开启
     *
     */
    public static void enableCacheBitmap(boolean enable) {
        Logger.d(4, TAG, "[enableCacheBitmap] -> " + enable);
        mEnableCacheBitmap = enable;
    }

    /**
     * 直接渲染节点视图到传入的bitmap。
     *
     * @param bitmap
     *               ： bitmap，接口不负责控制内存，传入的bitmap需要上层使用者主动回收
     *
     */
    public static void render(Bitmap bitmap) {
        Logger.i(4, TAG, "[render]");
        // The caller owns this bitmap; with caching on, rendering and recording it happen under
        // one lock, so getBitmap() sees either the old bitmap or this fully rendered one.
        if (mEnableCacheBitmap) {
            synchronized (SyncObject) {
                nativeRender(bitmap);
                mCacheBitmapReference = new WeakReference<Bitmap>(bitmap);
            }
        } else {
            synchronized (NativeEnv.SyncObject) {
                nativeRender(bitmap);
            }
        }
    }

    private void render() {
        if (shouldDisplay()) {
            // Allocates on the first displayed pass and after a layout change; otherwise the same
            // bitmap is rendered into again.
            if (null == mBitmap || mNeedResize) {
                mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                setImageBitmap(mBitmap);
                mNeedResize = false;

                // Points the cache at the new bitmap at once, so getBitmap() does not return one
                // of the old size.
                if (mEnableCacheBitmap) {
                    mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
                }
            }

            if (mEnableCacheBitmap) {
                synchronized (SyncObject) {
                    nativeRender(mBitmap);
                }
                // The reference is replaced only when it is missing or cleared, so a still-live
                // bitmap recorded by render(Bitmap) stays cached over mBitmap.
                if (null == mCacheBitmapReference ||
                        null == mCacheBitmapReference.get()) {
                    mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
                }
            } else {
                synchronized (NativeEnv.SyncObject) {
                    nativeRender(mBitmap);
                }
            }
            // The bitmap's pixels changed in place, so the ImageView must be told to redraw.
            invalidate();

            if (mListener != null) {
                mListener.onShouldDisplay();
            } else {
                Logger.w(TAG, "Listener is null!");
                // Goes through the overridden setVisibility, so a change from hidden to VISIBLE
                // also calls open() when the open button should show.
                setVisibility(View.VISIBLE);
            }
            mShouldDisplay = true;
        } else {
            if (mListener != null) {
                // Example: passes that go displayed, hidden, hidden fire onShouldHidden once, on
                // the second pass only; the bitmap is released, so the next displayed pass
                // allocates a new one.
                if (mShouldDisplay) {
                    mListener.onShouldHidden();
                }
                if (null != mBitmap && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                }
                mBitmap = null;
            } else {
                Logger.w(TAG, "Listener is null!");
                // With no listener the bitmap is kept for the next pass; the overridden
                // setVisibility calls closeOnce() only if native code still says display.
                setVisibility(View.INVISIBLE);
            }
            mShouldDisplay = false;
        }

        // Checked on every pass in both branches, so while it stays true the listener is told
        // again on every render(), not just when the value changes.
        if (shouldDisplayOpenButton()) {
            if (mListener != null) {
                mListener.onShouldDisplayOpenButton();
            } else {
                Logger.w(TAG, "Listener is null!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the pixel memory if the view is collected while still holding a bitmap.
            if (null != mBitmap && !mBitmap.isRecycled()) {
                Logger.i(4, TAG, "[finalize]");
                mBitmap.recycle();
            }
            mBitmap = null;
        } finally {
            super.finalize();
        }
    }

    /**
     * Item ids for the type argument of setColorConfig and getColorConfig.
     */
    public class EVColor {

        //环形进度条颜色
        public static final int progressBar = 2;

        //标题栏颜色
        public static final int titleBar = 1;

        //标题栏文字颜色
        public static final int titleBarText = 3;

        //节点视图弧段箭头外框颜色
        public static final int expandViewArrowOutline = 4;

        //节点视图弧段箭头内框颜色
        public static final int expandViewArrowFirst = 5;

        //节点视图弧段箭头箭尾颜色
        public static final int expandViewArrowSecond = 6;

        //实景图弧段箭头箭尾颜色
        public static final int realViewArrowSecond = 7;

        //路口看板弧段箭头箭尾颜色
        public static final int boardViewArrowSecond = 8;

        //路网图背景色上面
        public static final int roadNetBackgroundTop = 9;

        //路网图背景色下面
        public static final int roadNetBackgroundBottom = 10;
    }

    /**
     * Item ids for the type argument of setOtherConfig and getOtherConfig.
     */
    public class EVConfig {

        //是否显示非当前路线，多个分叉路线的干扰道路
        public static final int drawIrrelevantRoads = 34;

        //是否隐藏标题栏
        public static final int hideTitleBar = 35;

        //是否隐藏车道数图标
        public static final int hideLaneBoard = 36;

        //指示是否显示Hz单位
        public static final int showUnitInHZ = 33;
    }

    /**
     * Item ids for the type argument of setSizeConfig and getSizeConfig.
     */
    public class EVSize {

        //标题栏高度
        public static final int titleBarHeight = 16;

        //DPI缩放因子
        public static final int dpiFactor = 17;

        //箭头动画帧间隔
        public static final int arrowAnimFrameDuration = 18;

        //箭头横向间隔
        public static final int arrowAnimOffsetX = 19;

        //箭头纵向间隔
        public static final int arrowAnimOffsetY = 20;
    }

    /**
     * Native entry points; the Java methods above only add logging, locking and the bitmap
     * handling around them.
     */
    private static native void nativeRender(Bitmap bitmap);

    private static native void nativeResizeScreen(int width, int height);

    private static native void nativeCloseOnce();

    private static native void nativeOpen();

    private static native boolean nativeShouldDisplayOpenButton();

    private static native boolean nativeShouldDisplay();

    private static native void nativeInit(ExpandView view);

    private static native void nativeSetColor(int type, boolean nightMode, int color);

    private static native int nativeGetColor(int type, boolean nightMode);

    private static native int nativeSetSize(int type, int size);

    private static native int nativeGetSize(int type);

    private static native void nativeSetBooleanConfig(int type, boolean value);

    private static native boolean nativeGetBooleanConfig(int type);

    private static native void nativeSetUrlBase(String urlBase);

    private static native String nativeGetUrlBase();

    private static native void nativeSetDataPreference(int preference);

    private static native int nativeGetDataPreference();
}

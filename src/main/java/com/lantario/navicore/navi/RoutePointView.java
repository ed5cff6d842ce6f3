/*
 * Draws a route as filled shapes over an image view, using point arrays computed by a native
 * object that init() allocates and cleanup() frees. When the native side reports a pointsChanged
 * event, updatePoint() fetches one array per width (route, outline and each band slot) and
 * requests a redraw. onDraw() then fills the outline, the bands and the route in that order, so
 * the route lies on top. Setters and native-backed getters only act after init(); before that they
 * log and either do nothing or return a default.
 */
package com.lantario.navicore.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantario.navicore.mapdal.InitializationException;
import com.lantario.navicore.mapdal.Logger;

public class RoutePointView extends ImageView {

    /**
     * A pair with this x or y ends the current shape, and the pair after it starts the next one.
     */
    private static final float INVALID_VALUE = -10000.0f;

    private static final String TAG = "[RoutePointView]";

    /**
     * Passed to nativeAlloc as bufLen; ROUTE_UPDATE_LEN goes in as extBufLen.
     */
    private static final int ROUTE_POINT_LEN = 2000;

    private static final int ROUTE_UPDATE_LEN = 100;

    /**
     * setScale() sends MAX_SCALE minus its argument as the native angle, and getScale() subtracts
     * the native angle from MAX_SCALE, so the two round-trip: setScale(15) stores 25 and
     * getScale() returns 40 - 25 = 15.
     */
    private static final float MAX_SCALE = 40.0f;

    private static final class Event {

        public static final int pointsChanged = 0;
    }

    /**
     * Address of the native object from nativeAlloc. 0 means there is none, and the native-backed
     * methods check for it before calling.
     */
    private volatile long mHandle = 0;

    /**
     * Shared by every layer that is drawn; drawPath resets both on each call.
     */
    private Paint mPaint = null;

    private Path mPath = null;

    private float mRouteOutlineWidth = 20.0f;

    private float mRouteWidth = 12.0f;

    private int mRouteColor = Color.YELLOW;

    private int mRouteOutlineColor = Color.RED;

    /**
     * Set by init() and cleared by cleanup(). While it is false, every setter only logs, so all
     * values keep what they currently hold.
     */
    private boolean mInited = false;

    private int mMode = Mode.SKY;

    /**
     * Lets onDraw paint the route. updatePoint sets it, and the clearing branch of drawPath resets
     * it.
     */
    private boolean mNeedDraw = false;

    /**
     * Set when the latest fetch returned null or fewer than 4 floats, which is fewer than two
     * points.
     */
    private boolean mClearBackground = false;

    private float[] mRoutePoints = null;

    private float[] mRouteOutlinePoints = null;

    /**
     * One slot per band drawn between the outline and the route. Slot i holds the array fetched
     * for width mRouteWidth + (i + 1) * mWidthGradient, or null if nothing has been fetched yet;
     * there are 8 slots by default.
     */
    private Object[] mRoutePointsArr = new Object[8];

    private float mWidthGradient = 1.0f;

    private boolean mEnableSmooth = true;

    private boolean mEnableShadow = false;

    private float mShadowRadius = 2.0f;

    public RoutePointView(Context context) {
        super(context);
        init(context);
    }

    public RoutePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoutePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mPaint = new Paint();
        mPath = new Path();
    }

    public void init() throws InitializationException {

        if (!NaviSession.getInstance().isInited()) {
            throw new InitializationException(
                    "NativeEnv is not initialized, so that NaviSession cann't be initialized!"
            );
        }

        if (mInited) {
            Logger.e(TAG, "[init] -> has inited");
            return;
        }

        // The anonymous handler keeps a reference to this view. Native code calls it with an event
        // type, and only pointsChanged leads to updatePoint().
        mHandle = nativeAlloc(ROUTE_POINT_LEN, ROUTE_UPDATE_LEN, new InternalEventHandler() {

            @Override
            public void onRoutePointViewEvent(int type) {
                switch (type) {
                    case Event.pointsChanged:
                        updatePoint();
                        break;
                }
            }
        });

        mInited  = true;
    }

    /**
     * Frees the native object and zeroes the handle before clearing mInited, so a later init()
     * allocates a fresh one. Called while uninitialized, it only logs.
     */
    public void cleanup() {
        Logger.d(TAG, "[cleanup] -> before cleanup " + this);
        if (mInited) {
            if (0 != mHandle) {
                nativeFree(mHandle);
                mHandle = 0;
            }
            mInited = false;
        } else {
            Logger.e(TAG, "[cleanup] -> Uninitialized");
        }
        Logger.d(TAG, "[cleanup] -> after cleanup " + this);
    }

    protected float[] getDrawPoints(float outlineWidth) {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[getDrawPoints] -> Uninitialized or handle is null");
            return null;
        }
        return nativeGetDrawPoint(mHandle, outlineWidth);
    }

    /**
     * 设置误差值，无特殊需要不建议修改此值
     * @param eps float 误差值
     */
    public void setEps(float eps) {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[setEps] -> Uninitialized");
            return;
        }
        nativeSetEps(mHandle, eps);
    }

    /**
     * 获取误差值
     * @return float
     */
    public float getEps() {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[getEps] -> Uninitialized");
            return 0.0f;
        }
        return nativeGetEps(mHandle);
    }

    /**
     * 设置模式（地平线模式或者路面模式）
     * @param mode int 模式枚举
     */
    public void setMode(int mode) {
        if (!mInited) {
            Logger.e(TAG, "[setMode] -> Uninitialized");
            return;
        }
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * 设置眼睛
     * @param x float
     * @param y float
     * @param fov float
     */
    public void setEyePos(float x, float y, float fov) {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[setEyePos] -> Uninitialized");
            return;
        }
        nativeSetEyePos(mHandle, x, y, fov);
    }

    /**
     * 设置缩放级别
     * @param dis float
     */
    public void setScale(float dis) {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[setScale] -> Uninitialized");
            return;
        }

        nativeSetAngle(mHandle, MAX_SCALE - dis);
    }

    public float getScale() {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[setScale] -> Uninitialized");
            return 0.0f;
        }

        return  MAX_SCALE - nativeGetAngle(mHandle);

    }

    /**
     * 设置宽高比
     * @param ratio float 宽除以高
     */
    public void setAspectRatio(float ratio) {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[setAspectRatio] -> Uninitialized");
            return;
        }
        nativeSetAspectRatio(mHandle, ratio);
    }

    /**
     * 获取宽高比
     * @return float
     */
    public float getAspectRatio() {
        if (!mInited || 0 == mHandle) {
            Logger.e(TAG, "[getAspectRatio] -> Uninitialized");
            return 0.0f;
        }
        return nativeGetAspectRatio(mHandle);
    }

    /**
     * 设置路线的宽度
     * @param width float 宽度
     */
    public void setRouteWidth(float width) {
        // With FILL style, the width passed to drawPath only changes the shadow blur. The drawn
        // shape comes from the points requested with this width in updatePoint(), so a change
        // shows after the next pointsChanged event.
        if (!mInited) {
            Logger.e(TAG, "[setRouteWidth] -> Uninitialized");
            return;
        }
        mRouteWidth = width;
    }

    public float getRouteWidth() {
        return mRouteWidth;
    }

    /**
     * 设置路线的边框宽度
     * @param width float 宽度
     */
    public void setRouteOutlineWidth(float width) {
        if (!mInited) {
            Logger.e(TAG, "[setRouteWidth] -> Uninitialized");
            return;
        }
        mRouteOutlineWidth = width;
    }

    public float getRouteOutlineWidth() {
        return mRouteOutlineWidth;
    }

    /**
     * 设置路线颜色
     * @param color int 颜色
     */
    public void setRouteColor(int color) {
        if (!mInited) {
            Logger.e(TAG, "[setCameraDis] -> Uninitialized");
            return;
        }
        mRouteColor = color;
    }

    /**
     * 获取路线颜色
     * @return int
     */
    public int getRouteColor() {
        return mRouteColor;
    }

    /**
     * 设置路线的边框颜色
     * @param color int 颜色
     */
    public void setRouteOutlineColor(int color) {
        if (!mInited) {
            Logger.e(TAG, "[setRouteOutlineColor] -> Uninitialized");
            return;
        }
        mRouteOutlineColor = color;
    }

    public int getRouteOutlineColor() {
        return mRouteOutlineColor;
    }

    public void enableSmooth(boolean enable) {
        if (!mInited) {
            Logger.e(TAG, "[enableSmooth] -> Uninitialized");
            return;
        }
        mEnableSmooth = enable;
    }

    public boolean isSmoothEnabled() {
        return mEnableSmooth;
    }

    public void enableShadow(boolean enable) {
        if (!mInited) {
            Logger.e(TAG, "[enableShadow] -> Uninitialized");
            return;
        }
        mEnableShadow = enable;
    }

    public boolean isShadowEnabled() {
        return mEnableShadow;
    }

    public void setShadowRadius(float radius) {
        if (!mInited) {
            Logger.e(TAG, "[setShadowRadius] -> Uninitialized");
            return;
        }
        mShadowRadius = radius;
    }

    /**
     * Replaces the band array with empty slots, so bands are skipped until the next updatePoint()
     * fills them. A negative count gives no bands.
     */
    public void setDrawTimes(int times) {
        if (!mInited) {
            Logger.e(TAG, "[setDrawTimes] -> Uninitialized");
            return;
        }
        if (times >= 0) {
            mRoutePointsArr = new Object[times];
        } else {
            mRoutePointsArr = new Object[0];
        }
    }

    public void setWidthGradient(float gradient) {
        if (!mInited) {
            Logger.e(TAG, "[setWidthGradient] -> Uninitialized");
            return;
        }
        // Zero and negative values are ignored, and the previous gradient is kept.
        if (gradient > 0.0f) {
            mWidthGradient = gradient;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The route is painted before super.onDraw, so the image drawn by the superclass covers
        // it.
        if (mNeedDraw) {

            drawPath(canvas);
        }

        super.onDraw(canvas);

    }

    /**
     * Blends the RGB channels of two colors by the given weights and forces full opacity, dropping
     * both alpha values. For example, yellow (255,255,0) at 0.75 with red (255,0,0) at 0.25 gives
     * (255,191,0), since 255 * 0.75 = 191.25 truncates to 191.
     */
    private int mixColor(int color1, int color2, float ratio1, float ratio2) {
        int a = 0xff;
        int r1 = (color1 >> 16) & 0xff;
        int g1 = (color1 >> 8) & 0xff;
        int b1 = color1 & 0xff;

        int r2 = (color2 >> 16) & 0xff;
        int g2 = (color2 >> 8) & 0xff;
        int b2 = color2 & 0xff;

        int r = (int)(r1 * ratio1 + r2 * ratio2);
        int g = (int)(g1 * ratio1 + g2 * ratio2);
        int b = (int)(b1 * ratio1 + b2 * ratio2);

        return Color.argb(a, r, g, b);
    }

    /**
     * Either paints transparent once and clears both flags, which stops route drawing until the
     * next update, or fills the outline, then the bands from the last slot down to the first, then
     * the route. Each later layer covers the middle of the earlier ones.
     */
    private void drawPath(Canvas canvas) {

        if (mClearBackground) {
            canvas.drawColor(Color.TRANSPARENT);

            mClearBackground = false;
            mNeedDraw = false;

            return;

        } else {

            drawPath(canvas, mRouteOutlinePoints, mRouteOutlineColor, mRouteOutlineWidth, false);


            // With 8 slots, slot 7 gets index 8 and ratio 8/9, so it is mostly outline color at
            // width 12 + 8 * 1 = 20 with the defaults. Slot 0 gets ratio 1/9, mostly route color
            // at width 13, so the bands fade from the outline color to the route color.
            for (int i = mRoutePointsArr.length - 1; i >= 0; i--) {
                if (null == mRoutePointsArr[i]) {
                    continue;
                }
                float index = i + 1;
                float ratio = index / (mRoutePointsArr.length + 1);
                int color = mixColor(mRouteColor, mRouteOutlineColor, 1 - ratio, ratio);

                drawPath(canvas, (float[])mRoutePointsArr[i], color, mRouteWidth + index * mWidthGradient, false);
            }

            drawPath(canvas, mRoutePoints, mRouteColor, mRouteWidth, mEnableShadow);
        }
    }

    /**
     * Builds one path for each run of x,y pairs between separators and fills each run with the
     * same paint. x is shifted right by half the view width. y is used as is in SKY mode and
     * becomes height minus y in ROAD mode, so y = 100 on a view 800 tall lands at 700.
     */
    private void drawPath(Canvas canvas, float[] points, int color, float width, boolean shadow) {


        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight();
        float offX = points[0] + centerX;
        float offY = 0;

        if (mMode == Mode.SKY) {
            offY = points[1];
        } else {
            offY = -points[1] + centerY;
        }

        mPath.reset();

        mPaint.reset();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);

        mPath.setFillType(Path.FillType.EVEN_ODD);

        // The blur radius grows with the width passed in; only the route layer is drawn with
        // shadow enabled.
        if (shadow) {
            mPaint.setShadowLayer(width + mShadowRadius, 0, 0, color);
        }

        mPath.moveTo(offX, offY);

        for (int i = 2; i < points.length; i += 2) {

            float x = points[i];
            float y = points[i + 1];

            // A separator is acted on only when at least two more pairs follow it. Otherwise it is
            // skipped and the current shape continues.
            if (x == INVALID_VALUE || y == INVALID_VALUE) {

                if (i + 4 < points.length) {
                    canvas.drawPath(mPath, mPaint);

                    offX = points[i + 2] + centerX;

                    if (mMode == Mode.SKY) {
                        offY = points[i + 3];
                    } else {
                        offY = -points[i + 3] + centerY;
                    }

                    mPath.reset();

                    mPath.setFillType(Path.FillType.EVEN_ODD);

                    mPath.moveTo(offX, offY);

                    // the point after the separator starts the new segment, skip it
                    i += 2;
                }

            } else {

                float nextX = x + centerX;
                float nextY = y;

                if (mMode == Mode.ROAD) {
                    nextY = -nextY + centerY;
                }

                // Smoothing draws a quadratic curve with the previous point as control and the
                // midpoint toward the next point as the end, so the curve passes through
                // midpoints. For example, from (0,0) toward (10,0) it ends at (5,0).
                if (mEnableSmooth) {
                    mPath.quadTo(offX, offY, (offX + nextX) / 2, (offY + nextY) / 2);
                } else {
                    mPath.lineTo(nextX, nextY);
                }

                offX = nextX;
                offY = nextY;
            }

        }

        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Runs on the native pointsChanged event. A null result or fewer than 4 floats marks the view
     * for clearing and leaves the outline and band arrays unchanged; otherwise every array is
     * fetched again at its own width. In both cases it requests a redraw.
     */
    private void updatePoint() {

        mRoutePoints = getDrawPoints(mRouteWidth);

        if (null == mRoutePoints || mRoutePoints.length < 4) {
            mClearBackground = true;
        } else {

            mRouteOutlinePoints = getDrawPoints(mRouteOutlineWidth);

            for (int i = 0; i < mRoutePointsArr.length; i++) {
                mRoutePointsArr[i] = getDrawPoints(mRouteWidth + (i + 1) * mWidthGradient);
            }

        }

        mNeedDraw = true;

        invalidate();

    }

    public static final  class Mode {

        public static final int SKY = 0;

        public static final int ROAD = 1;

    }

    /**
     * RoutePointView内部native代码使用，外部不使用
     *
     */
    private interface InternalEventHandler {

        void onRoutePointViewEvent(int type);

    }

    private static native long nativeAlloc(int bufLen, int extBufLen, InternalEventHandler handler);

    private static native void nativeFree(long handle);

    /**
     * 获取绘制线的顶点坐标序列
     *
     * @param outlineWidth 轮廓线宽度
     *
     * @return 返回顶点坐标数组
     */
    private static native float[] nativeGetDrawPoint(long handle, float outlineWidth);

    /**
     * 设置误差值，无特殊需要不建议修改此值
     *
     * @param eps 误差值
     */
    private static native void nativeSetEps(long handle, float eps);

    /**
     * 获取误差值
     *
     * @return 返回当前的误差值
     */
    private static native float nativeGetEps(long handle);

    /**
     * 设置眼睛
     *
     * @param x x坐标
     * @param y y坐标
     * @param fov fov
     */
    private static native void nativeSetEyePos(long handle, float x, float y, float fov);

    /**
     * 设置地平线角度
     *
     * @param fovy 夹角
     */
    private static native void nativeSetAngle(long handle, float fovy);

    /**
     * 获取地平线角度
     *
     * @return 夹角
     */
    private static native float nativeGetAngle(long handle);

    /**
     * 设置宽高比
     *
     * @param aspect 屏幕或窗体宽除以高的比值
     */
    private static native void nativeSetAspectRatio(long handle, float aspect);

    /**
     * 获取宽高比
     *
     * @return 返回当前的宽高比
     */
    private static native float nativeGetAspectRatio(long handle);

}

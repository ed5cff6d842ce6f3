/*
 * Draws a map scale bar: a centred bold label above a nine-patch bar whose pixel width stands for
 * the labelled distance. initScaleView or refreshScaleView picks a label from the zoom level,
 * turns its distance into scaleWidth by dividing by meters per pixel, then calls requestLayout and
 * invalidate so onMeasure resizes the view and onDraw repaints it. text, scaleWidth, textSize,
 * scaleSpaceText and scaleHeight are shared state that both measuring and drawing read. The bar
 * bitmap is decoded once and reused across draws.
 */
package com.obrinor.mapsdk.maps.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.obrinor.mapsdk.R;
import com.obrinor.mapsdk.maps.AegisMap;

public class MapScaleView extends View {
    private Paint mPaint;
    private Rect scaleRect;

    private Bitmap scaleBitmap;

    private String text;
    /**
     * Bar length in pixels; it is also the wanted view width in onMeasure and the span the label
     * is centred over. It starts at 180 until a zoom update replaces it.
     */
    private int scaleWidth;
    private int scaleHeight;

    private int textSize;
    /**
     * Vertical gap between the label baseline and the top of the bar, set equal to the bar height.
     */
    private int scaleSpaceText;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables();
    }

    private void initVariables() {
        scaleWidth = 180;
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Bar thickness of 2 dp rounded to whole pixels, e.g. density 3 gives (int)(6 + 0.5) = 6.
        scaleHeight = (int) (density * 2f + 0.5);

        text = "1000公里";
        // A 10 sp label, so it follows the user's font scale; scaledDensity 2.75 gives (int)(27.5
        // + 0.5) = 28.
        textSize = (int) (scaledDensity * 10f + 0.5);
        scaleSpaceText = scaleHeight;
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        mPaint.setTypeface(typeface);
        scaleRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only a non-exact width is replaced: AT_MOST caps scaleWidth at the parent's limit and
        // UNSPECIFIED uses scaleWidth as is, e.g. scaleWidth 180 under AT_MOST 150 measures 150.
        if (widthMode != MeasureSpec.EXACTLY) {
            int width = scaleWidth;
            if (widthMode == MeasureSpec.AT_MOST) {
                measureWidth = Math.min(width, measureWidth);
            } else {
                measureWidth = width;
            }
        }
        setMeasuredDimension(measureWidth, getHeightSize(heightMeasureSpec));
    }

    private int getHeightSize(int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int result = 0;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                // Content height is label size plus gap plus bar, e.g. 28 + 6 + 6 = 40; the
                // parent's AT_MOST size is not applied to it.
                result = textSize + scaleSpaceText + scaleHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                // With no constraint the larger of the content height and the spec's size value is
                // used.
                result = Math.max(textSize + scaleSpaceText + scaleHeight, MeasureSpec.getSize(heightMeasureSpec));
                break;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float textWidth = mPaint.measureText(text);
        // textSize is used as the baseline y, so the label fills the first textSize rows; the x
        // offset centres it over the bar and goes negative when the text is wider than scaleWidth.
        canvas.drawText(text, (scaleWidth - textWidth) * 0.5f, textSize, mPaint);
        // The bar sits just below the label gap, so its bottom edge equals the content height
        // computed in getHeightSize.
        scaleRect.set(0, textSize + scaleSpaceText, scaleWidth, textSize + scaleSpaceText + scaleHeight);
        drawNinePath(canvas, scaleRect);
    }

    /**
     * 九宫格绘制
     */
    private void drawNinePath(Canvas canvas, Rect rect) {
        Bitmap bitmap = getScaleBitmap();
        // The chunk read from the decoded resource tells NinePatch which regions stretch, letting
        // one bitmap fill any bar width.
        NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        ninePatch.draw(canvas, rect);
    }

    /**
     * 获取视图的 Bitmap
     *
     * @return Bitmap
     */
    private Bitmap getScaleBitmap() {
        // Decodes lazily on first draw and again whenever the cached bitmap has been recycled, so
        // onDraw is not handed a recycled bitmap.
        if (scaleBitmap == null || scaleBitmap.isRecycled()) {
            scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aegis_scale_view);
        }
        return scaleBitmap;
    }

    public void initScaleView(double zoom, double metersPerPixel) {

        // Each branch covers a band ending just below a whole zoom level, e.g. zoom 15.0 matches >
        // 14.9, the 50 m label, and with 0.5 m/px gives (int)(50 / 0.5) = 100 px. No clamping
        // happens on this path.
        if (zoom > 18.9) {
            text = "1米";
            // A metersPerPixel of 0 makes the division infinite and the int cast then yields
            // Integer.MAX_VALUE.
            scaleWidth = (int) ((1) / metersPerPixel);

        } else if (zoom > 17.9) {
            text = "5米";
            scaleWidth = (int) ((5) / metersPerPixel);

        } else if (zoom > 16.9) {
            text = "10米";
            scaleWidth = (int) ((10) / metersPerPixel);

        } else if (zoom > 15.9) {
            text = "25米";
            scaleWidth = (int) ((25) / metersPerPixel);

        } else if (zoom > 14.9) {
            text = "50米";
            scaleWidth = (int) ((50) / metersPerPixel);

        } else if (zoom > 13.9) {
            text = "100米";
            scaleWidth = (int) ((100) / metersPerPixel);

        } else if (zoom > 12.9) {
            text = "200米";
            scaleWidth = (int) ((200) / metersPerPixel);

        } else if (zoom > 11.9) {
            text = "500米";
            scaleWidth = (int) ((500) / metersPerPixel);

        } else if (zoom > 10.9) {
            text = "1公里";
            scaleWidth = (int) ((1000) / metersPerPixel);


        } else if (zoom > 9.9) {
            text = "2公里";
            scaleWidth = (int) ((2000) / metersPerPixel);
        } else if (zoom > 8.9) {
            text = "5公里";
            scaleWidth = (int) ((5000) / metersPerPixel);

        } else if (zoom > 7.9) {
            text = "10公里";
            scaleWidth = (int) ((10000) / metersPerPixel);

        } else if (zoom > 6.9) {
            text = "20公里";
            scaleWidth = (int) ((20000) / metersPerPixel);

        } else if (zoom > 5.9) {
            text = "30公里";
            scaleWidth = (int) ((30000) / metersPerPixel);

        } else if (zoom > 4.9) {
            text = "50公里";
            scaleWidth = (int) ((50000) / metersPerPixel);

        } else if (zoom > 3.9) {
            text = "100公里";
            scaleWidth = (int) ((100000) / metersPerPixel);

        } else if (zoom > 2.9) {
            text = "200公里";
            scaleWidth = (int) ((200000) / metersPerPixel);

        } else if (zoom > 1.9) {
            text = "500公里";
            scaleWidth = (int) ((500000) / metersPerPixel);
        } else {
            text = "1000公里";
            scaleWidth = (int) ((1000000) / metersPerPixel);

        }

        // requestLayout is needed because the measured width depends on scaleWidth; invalidate
        // alone would repaint at the old size.
        requestLayout();
        invalidate();
    }

    /**
     * 刷新ScaleView
     */
    public void refreshScaleView(AegisMap aegisMap) {
        // A null map leaves the current label and width untouched.
        if (aegisMap == null) {
            return;
        }
        double zoom = aegisMap.getCameraPosition().zoom;

        // The same latitude of 20 degrees is passed on every call, whatever position the camera
        // shows.
        double lat = 20;
        double metersPerPixel = aegisMap.getProjection().getMetersPerPixelAtLatitude(lat);

        if (zoom > 18.9) {
            text = "1米";
            scaleWidth = (int) ((1) / metersPerPixel);

        } else if (zoom > 17.9) {
            text = "5米";
            scaleWidth = (int) ((5) / metersPerPixel);

        } else if (zoom > 16.9) {
            text = "10米";
            scaleWidth = (int) ((10) / metersPerPixel);

        } else if (zoom > 15.9) {
            text = "25米";
            scaleWidth = (int) ((25) / metersPerPixel);

        } else if (zoom > 14.9) {
            text = "50米";
            scaleWidth = (int) ((50) / metersPerPixel);

        } else if (zoom > 13.9) {
            text = "100米";
            scaleWidth = (int) ((100) / metersPerPixel);

        } else if (zoom > 12.9) {
            text = "200米";
            scaleWidth = (int) ((200) / metersPerPixel);

        } else if (zoom > 11.9) {
            text = "500米";
            scaleWidth = (int) ((500) / metersPerPixel);

        } else if (zoom > 10.9) {
            text = "1公里";
            scaleWidth = (int) ((1000) / metersPerPixel);


        } else if (zoom > 9.9) {
            text = "2公里";
            scaleWidth = (int) ((2000) / metersPerPixel);
        } else if (zoom > 8.9) {
            text = "5公里";
            scaleWidth = (int) ((5000) / metersPerPixel);

        } else if (zoom > 7.9) {
            text = "10公里";
            scaleWidth = (int) ((10000) / metersPerPixel);

        } else if (zoom > 6.9) {
            text = "20公里";
            scaleWidth = (int) ((20000) / metersPerPixel);

        } else if (zoom > 5.9) {
            text = "30公里";
            scaleWidth = (int) ((30000) / metersPerPixel);

        } else if (zoom > 4.9) {
            text = "50公里";
            scaleWidth = (int) ((50000) / metersPerPixel);

        } else if (zoom > 3.9) {
            text = "100公里";
            scaleWidth = (int) ((100000) / metersPerPixel);

        } else if (zoom > 2.9) {
            text = "200公里";
            scaleWidth = (int) ((200000) / metersPerPixel);

        } else if (zoom > 1.9) {
            text = "500公里";
            scaleWidth = (int) ((500000) / metersPerPixel);
        } else {
            text = "1000公里";
            scaleWidth = (int) ((1000000) / metersPerPixel);

        }

        // Keeps the bar between 120 and 200 px while the label stays as chosen: a bar under 110 px
        // becomes 120 above zoom 4 or 140 at zoom 4 or below, and anything over 200 is cut to 200.
        // E.g. 90 px at zoom 12 gives 120, 250 px gives 200, 150 px is kept.
        if (scaleWidth < 110 && zoom > 4.0) {
            scaleWidth = 120;
        } else if (scaleWidth < 110 && zoom <= 4.0) {
            scaleWidth = 140;
        } else if (scaleWidth > 200) {
            scaleWidth = 200;
        }

        // Writes every refresh to the debug log under the tag "#DD".
        Log.d("#DD", "scaleWidth: " + scaleWidth + " zoom: " + zoom + " metersPerPixel: " + metersPerPixel);

        requestLayout();
        invalidate();
    }
}

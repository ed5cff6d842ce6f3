/*
 * Draws the items from setData in array order, each with a height proportional to its length
 * within the bar area (view height minus tag height), then paints gray from the top down to the
 * cursor. Setters only store values, so the bar changes at the next draw.
 */
package com.lantario.navicore.naviwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖直的路况条：自上而下按路线顺序画出各段路况，每段高度与其长度占全程的比例相同；
 * 光标之上（已走过）画成灰色。底部留出标签的高度。
 */
public class TmcBarView extends View {
    private static final int COLOR_NONE = Color.parseColor("#4B87FB");
    private static final int COLOR_LIGHT = Color.parseColor("#1CB86C");
    private static final int COLOR_MEDIUM = Color.parseColor("#F9C32D");
    private static final int COLOR_HEAVY = Color.parseColor("#E91743");
    private static final int COLOR_PASSED = Color.parseColor("#9E9E9E");

    private final Paint mPaint = new Paint();
    private TmcBarItem[] mItems;
    private int mTotalLength;
    private int mTagHeight;
    private float mCursorPos;

    public TmcBarView(Context context) {
        super(context);
    }

    public TmcBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TmcBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagHeight(int tagHeight) {
        mTagHeight = tagHeight;
    }

    /**
     * Segments fill the bar exactly only when totalLength equals the sum of the item lengths; the
     * array is kept by reference.
     */
    public void setData(TmcBarItem[] items, int totalLength) {
        mItems = items;
        mTotalLength = totalLength;
    }

    public void setCursorPos(float cursorPos) {
        mCursorPos = cursorPos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without items or with a non-positive total, which also avoids dividing
        // by zero.
        if (mItems == null || mTotalLength <= 0) {
            return;
        }
        float barHeight = getHeight() - mTagHeight;
        float top = 0;
        for (TmcBarItem item : mItems) {
            // With height 500, tag 100, and a length of 250 out of 1000, the bar is 400 px and
            // this segment is 100 px.
            float bottom = top + barHeight * item.m_Length / mTotalLength;
            mPaint.setColor(colorOf(item.m_Status));
            canvas.drawRect(0, top, getWidth(), bottom, mPaint);
            top = bottom;
        }
        mPaint.setColor(COLOR_PASSED);
        // Capped at the bar height so the gray never covers the tag area; cursorPos is in pixels
        // from the top.
        canvas.drawRect(0, 0, getWidth(), Math.min(mCursorPos, barHeight), mPaint);
    }

    /**
     * Status 1 to 3 map to the light, medium and heavy colors; any other value gets COLOR_NONE.
     */
    private static int colorOf(int status) {
        switch (status) {
            case 1:
                return COLOR_LIGHT;
            case 2:
                return COLOR_MEDIUM;
            case 3:
                return COLOR_HEAVY;
            default:
                return COLOR_NONE;
        }
    }
}

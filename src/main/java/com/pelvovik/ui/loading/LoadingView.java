/*
 * Paints a translucent rounded backdrop over the whole view with a white 270-degree arc in its
 * centre. Each onDraw moves the arc's start angle forward and schedules the next redraw, which
 * keeps it spinning; setRound and setColor change the backdrop and redraw at once.
 */
package com.pelvovik.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表项下载中的遮罩：半透明圆角底色上一个转动的弧
 */
public class LoadingView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRound;
    private float mAngle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(0x80000000);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(4);
    }

    /**
     * 圆角（像素）
     */
    public void setRound(float round) {
        mRound = round;
        invalidate();
    }

    /**
     * 遮罩颜色
     */
    public void setColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, mRound, mRound, mBgPaint);
        // The arc radius is a sixth of the shorter side, so a 120x90 view gives 15 px; mRect is
        // reused first for the backdrop and then for the arc's bounds.
        float r = Math.min(getWidth(), getHeight()) / 6f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mRect, mAngle, 270, false, mArcPaint);
        // While the view is visible, each frame turns the arc 10 degrees and asks for a redraw 50
        // ms later, so a full turn takes 36 frames, about 1.8 s; the modulo keeps mAngle between 0
        // and 350.
        if (getVisibility() == VISIBLE) {
            mAngle = (mAngle + 10) % 360;
            postInvalidateDelayed(50);
        }
    }
}

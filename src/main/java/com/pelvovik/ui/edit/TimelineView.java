/*
 * Draws a time ruler. Starting at x = widthHalf, each grid step gets a long tick and a label, with
 * a short tick midway between steps. setZoom changes the seconds per step and setWidth moves the
 * zero point; both redraw.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 时间刻度：时间 0 在 widthHalf 处，每 THUMB_WIDTH 像素为 itemTime 秒，每格标出时间，半格画短刻度
 */
public class TimelineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mItemTime = EditValueUtils.ITEM_TIME;
    private float mWidthHalf = CoreUtils.getMetrics().widthPixels / 2.0f;

    public TimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x99FFFFFF);
        mPaint.setStrokeWidth(2);
        mTextPaint.setColor(0x99FFFFFF);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(9));
    }

    /**
     * @param itemTime 每格（THUMB_WIDTH）的秒数
     */
    public void setZoom(float itemTime) {
        // Negative values become 0, and onDraw then draws nothing.
        mItemTime = Math.max(itemTime, 0);
        invalidate();
    }

    /**
     * @param widthHalf 时间 0 所在的 x
     */
    public void setWidth(float widthHalf) {
        mWidthHalf = widthHalf;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemTime <= 0) {
            return;
        }
        float itemWidth = EditValueUtils.THUMB_WIDTH;
        float bottom = getHeight();
        // Ticks stop widthHalf before the right edge, leaving the same margin on both sides.
        float end = getWidth() - mWidthHalf;
        for (int i = 0; mWidthHalf + i * itemWidth <= end; i++) {
            float x = mWidthHalf + i * itemWidth;
            canvas.drawLine(x, bottom / 2, x, bottom, mPaint);
            // Step i is labelled i x itemTime seconds, converted to ms; the last argument is
            // whether a step is shorter than one second.
            String text = Utils.stringForTime(Utils.s2ms(i * mItemTime), false, mItemTime < 1);
            canvas.drawText(text, x - mTextPaint.measureText(text) / 2, bottom / 2 - 4, mTextPaint);
            float half = x + itemWidth / 2;
            // The short tick is skipped when it would fall past the end.
            if (half <= end) {
                canvas.drawLine(half, bottom * 3 / 4, half, bottom, mPaint);
            }
        }
    }
}

/*
 * Draws full-width and full-height centre guide lines, each toggled on its own. The setters redraw
 * only when a flag actually changes, so calling them on every drag event causes no extra redraws.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 拖动时的对齐辅助线：元素居中时画出水平/垂直中线
 */
public class DragBorderLineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawHor = false;
    private boolean mDrawVer = false;

    public DragBorderLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFD500);
        mPaint.setStrokeWidth(CoreUtils.dpToPixel(1));
    }

    /**
     * 水平中线
     */
    public void drawHorLine(boolean draw) {
        if (mDrawHor != draw) {
            mDrawHor = draw;
            invalidate();
        }
    }

    /**
     * 垂直中线
     */
    public void drawVerLine(boolean draw) {
        if (mDrawVer != draw) {
            mDrawVer = draw;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawHor) {
            // Lines are placed at half the current size on each draw, so they stay centred after a
            // resize.
            float y = getHeight() / 2f;
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        if (mDrawVer) {
            float x = getWidth() / 2f;
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }
}

/*
 * Image view that shades the part right of the export progress with translucent black, so the
 * cover brightens from left to right.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 导出进度的封面：未完成的部分（右侧）盖一层暗色
 */
public class ExportImageView extends AppCompatImageView {
    private final Paint mShadowPaint = new Paint();
    private int mProgress = 0;

    public ExportImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadowPaint.setColor(0x99000000);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Clamped to 0..100; 150 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width 300 and progress 40 give left 120, shading 120..300; at 100 the rectangle is
        // empty.
        float left = getWidth() * mProgress / 100f;
        canvas.drawRect(left, 0, getWidth(), getHeight(), mShadowPaint);
    }
}

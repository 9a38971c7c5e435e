/*
 * Draws a progress bar along the bottom of each video frame: a backing strip, the played share
 * filled in mBarColor, and the elapsed time on the left, the remaining time on the right, or both.
 * onDraw does nothing until setDuration and setIsTime have been called. The bar is drawn into a
 * reused off-screen bitmap that is then placed on the CanvasObject.
 */
package com.pelvovik.demo.musicvideo.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alvaza.models.CanvasObject;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;

/**
 * 音乐视频的进度条：每帧在画面底部画出进度，并写上已播放（正计时）或剩余（倒计时）的时间
 */
public class CustomHandler {
    /**
     * 进度条高度占画面高度的比例
     */
    private static final float BAR_SCALE = 0.06f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBarColor;
    private int mDuration;
    private boolean mIsJust, mIsCountdown;
    private Bitmap mBar;

    public CustomHandler(Context context) {
        mBarColor = context.getResources().getColor(com.pelvovik.R.color.main_orange);
    }

    /**
     * @param duration 总时长（ms）
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * @param isJust      正计时
     * @param isCountdown 倒计时
     */
    public void setIsTime(boolean isJust, boolean isCountdown) {
        mIsJust = isJust;
        mIsCountdown = isCountdown;
    }

    /**
     * @param time 当前时间（秒）
     */
    public void onDraw(CanvasObject canvasObject, float time) {
        // Nothing is drawn when both modes are off, the duration is not positive, or the canvas
        // has no width; this also keeps drawBar from dividing by zero.
        if (!(mIsJust || mIsCountdown) || mDuration <= 0 || canvasObject.getWidth() <= 0) {
            return;
        }
        int width = canvasObject.getWidth();
        // Bar height is 6% of the frame height and at least 1 px, so a 1080-high frame gives 64.
        int height = Math.max(1, (int) (canvasObject.getHeight() * BAR_SCALE));
        // The bitmap is rebuilt only when the frame size changes.
        if (mBar == null || mBar.getWidth() != width || mBar.getHeight() != height) {
            mBar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Clamped to 0..mDuration, so the fill never overruns and the countdown never goes below
        // zero.
        int current = Math.max(0, Math.min(Utils.s2ms(time), mDuration));
        drawBar(new Canvas(mBar), width, height, current);
        canvasObject.drawBitmap(mBar, new RectF(0, canvasObject.getHeight() - height, width, canvasObject.getHeight()));
    }

    private void drawBar(Canvas canvas, int width, int height, int current) {
        // Clearing first wipes the previous frame's text and fill from the reused bitmap.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        mPaint.setColor(0x66000000);
        canvas.drawRect(0, 0, width, height, mPaint);
        mPaint.setColor(mBarColor);
        // Fill width is the played share: 30000 of 120000 on a bar 720 wide gives 180.
        canvas.drawRect(0, 0, width * current / (float) mDuration, height, mPaint);
        mPaint.setColor(Color.WHITE);
        // Text is 70% of the bar height with its baseline at 75%, inset from each edge by 30% of
        // the height.
        mPaint.setTextSize(height * 0.7f);
        float y = height * 0.75f;
        if (mIsJust) {
            canvas.drawText(DateTimeUtils.stringForTime(current), height * 0.3f, y, mPaint);
        }
        if (mIsCountdown) {
            String left = DateTimeUtils.stringForTime(mDuration - current);
            // The text is measured, so the countdown ends exactly one inset before the right edge.
            canvas.drawText(left, width - mPaint.measureText(left) - height * 0.3f, y, mPaint);
        }
    }
}

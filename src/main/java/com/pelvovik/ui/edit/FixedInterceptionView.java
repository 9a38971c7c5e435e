/*
 * Draws a fixed trim frame over thumbnails: shaded strips of width mLeft on both sides, an orange
 * outline in between, and a white progress line inside it. init takes a trim duration and returns
 * how many seconds one thumbnail must stand for so the frame spans exactly that duration. It reads
 * getWidth, so it must run after layout; before that it returns EditValueUtils.ITEM_TIME.
 * setProgress moves the line across the frame in proportion to the trim time.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.utils.EditValueUtils;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 定长截取：缩略图上方固定的截取框（两侧阴影），框内画出播放进度
 * <p>
 * The frame spans the view less getLeftValue() on each side and stands for the trim time.
 */
public class FixedInterceptionView extends View {
    private final Paint mShadowPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Inset on each side that leaves room for the shaded strips; the frame is the width left in
     * between.
     */
    private final float mLeft = CoreUtils.dpToPixel(30);
    private int mTrimTime = 0;
    private int mProgress = 0;

    public FixedInterceptionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mShadowPaint.setColor(Color.parseColor("#cc101010"));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mFramePaint.setColor(getResources().getColor(R.color.main_orange));
        mProgressPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mProgressPaint.setColor(Color.WHITE);
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    /**
     * 截取框左边的位置（右边对称）
     */
    public float getLeftValue() {
        return mLeft;
    }

    /**
     * @param trimTime 截取时长（毫秒）
     * @return 每张缩略图代表的时长（秒），使截取框正好是 trimTime
     */
    public float init(int trimTime) {
        mTrimTime = trimTime;
        float frameWidth = getWidth() - mLeft * 2;
        invalidate();
        // An unmeasured view or a duration of zero or less falls back to the default thumbnail
        // time.
        if (frameWidth <= 0 || trimTime <= 0) {
            return EditValueUtils.ITEM_TIME;
        }
        // Seconds per frame pixel times the thumbnail width: a 10 s trim over a 600 px frame gives
        // 10 * THUMB_WIDTH / 600 seconds per thumbnail.
        return trimTime / 1000f * EditValueUtils.THUMB_WIDTH / frameWidth;
    }

    /**
     * @param progress 相对截取开始的播放位置（毫秒）
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth() - mLeft;
        canvas.drawRect(0, 0, mLeft, getHeight(), mShadowPaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(mLeft, 0, right, getHeight(), mFramePaint);
        if (mTrimTime > 0) {
            // Progress is clamped to the frame's span; 2500 of 10000 ms puts the line a quarter of
            // the way across it.
            float x = mLeft + (right - mLeft) * Math.max(0, Math.min(1, mProgress * 1f / mTrimTime));
            canvas.drawLine(x, 0, x, getHeight(), mProgressPaint);
        }
    }
}

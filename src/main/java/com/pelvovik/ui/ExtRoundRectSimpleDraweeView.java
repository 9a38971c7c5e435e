/*
 * Image view clipped to a rounded rectangle. Inside the clip it may paint a dark background under
 * the image and a download shade over it; outside the clip it draws an orange rounded border while
 * checked.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 圆角图片：选中时描边，可带底色
 */
public class ExtRoundRectSimpleDraweeView extends AppCompatImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private final Path mPath = new Path();
    private int mRadius = CoreUtils.dpToPixel(4);
    private boolean mChecked = false;
    private boolean mShowBackground = false;
    /**
     * 下载进度（0~100）；不在下载时为 -1
     */
    private int mProgress = -1;
    /**
     * Translucent black for the part not yet downloaded.
     */
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mBorderPaint.setColor(ContextCompat.getColor(context, R.color.main_orange));
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.pad_dark_grey));
        mProgressPaint.setColor(0x99000000);
    }

    /**
     * 下载进度：未下载的部分（自上而下）盖一层暗色；100 或以上时去掉
     */
    public void setProgress(int progress) {
        // 30 stays 30, -5 becomes 0, and 100 or more becomes -1, which removes the shade.
        mProgress = progress >= 100 ? -1 : Math.max(0, progress);
        invalidate();
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setCornersRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    /**
     * @param show 图片下方是否画底色
     */
    public void setBackground(boolean show) {
        mShowBackground = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        // The background, the image and the shade all share the rounded corners.
        canvas.clipPath(mPath);
        if (mShowBackground) {
            canvas.drawRect(mRectF, mBgPaint);
        }
        super.onDraw(canvas);
        if (mProgress >= 0) {
            // The shade covers the top (100 - progress)%: with height 200 and progress 30 it spans
            // 0..140, so the clear part grows upward from the bottom.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - mProgress) / 100f, mProgressPaint);
        }
        canvas.restoreToCount(save);
        if (mChecked) {
            float half = mBorderPaint.getStrokeWidth() / 2;
            // mRectF is reset at the start of every draw, so this inset does not build up; it
            // keeps the 2dp stroke inside the view.
            mRectF.inset(half, half);
            canvas.drawRoundRect(mRectF, mRadius, mRadius, mBorderPaint);
        }
    }
}

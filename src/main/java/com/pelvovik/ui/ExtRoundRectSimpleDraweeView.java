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

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(CoreUtils.dpToPixel(2));
        mBorderPaint.setColor(ContextCompat.getColor(context, R.color.main_orange));
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.pad_dark_grey));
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
        canvas.clipPath(mPath);
        if (mShowBackground) {
            canvas.drawRect(mRectF, mBgPaint);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mChecked) {
            float half = mBorderPaint.getStrokeWidth() / 2;
            mRectF.inset(half, half);
            canvas.drawRoundRect(mRectF, mRadius, mRadius, mBorderPaint);
        }
    }
}

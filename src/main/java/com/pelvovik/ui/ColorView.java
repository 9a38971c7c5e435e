/*
 * Draws one color swatch, as a circle or a rounded rectangle depending on the mode, with a
 * highlight when checked and a "none" drawable in place of the color when set to none. All drawing
 * happens in onDraw from the fields color, mMODE, isChecked and isNone. setChecked redraws at
 * once, but setColor, setMode and setNone only store their value, so the caller must invalidate or
 * wait for the next draw. An unchecked black swatch gets a thin outline in the stroke color.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;

public class ColorView extends View implements Checkable {
    public enum MODE {Circle, Rectangle}

    /**
     * Pixel width for the check ring and the insets; integer halving gives a 5 px inset.
     */
    private final int STROKE_WIDTH = 10;
    private int color = Color.RED;
    private final RectF mRectF = new RectF();
    private final Rect mNoneRect = new Rect();
    private MODE mMODE = MODE.Circle;
    private boolean isChecked = false;
    private boolean isNone = false;

    private final Paint mPaint =
            new Paint();
    private final Drawable mDrawableRect, mDrawableCircle;

    private final int mStrokeColor, mCheckColor, mBackgroundColor;

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(5);
        mDrawableRect = ContextCompat.getDrawable(context, R.drawable.none);
        mDrawableCircle = ContextCompat.getDrawable(context, R.drawable.none);
        mStrokeColor = Color.parseColor("#272727");
        mCheckColor = Color.parseColor("#ffdc4d");
        mBackgroundColor = Color.parseColor("#1E1E1E");
    }

    private void drawCircle(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        int x = width / 2, y = height / 2;
        // The radius is half the smaller side minus 11, which leaves room for the ring; a 100 by
        // 80 view gives 40 - 11 = 29.
        int radius = width > height ? height / 2 : width / 2;

        radius -= 11;
        // reset brings the paint back to the default fill style and clears the stroke settings
        // left by an earlier draw.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);

        if (isNone) {
            mPaint.setColor(mBackgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            // The background disc is 5 px larger than the color disc, and the drawable covers the
            // whole view inset by 5 px.
            canvas.drawCircle(x, y, radius + 5, mPaint);
            mNoneRect.set(STROKE_WIDTH / 2, STROKE_WIDTH / 2,
                    getWidth() - STROKE_WIDTH / 2, getHeight() - STROKE_WIDTH / 2);
            mDrawableCircle.setBounds(mNoneRect);
            mDrawableCircle.draw(canvas);

        } else {
            canvas.drawCircle(x, y, radius, mPaint);
        }

        if (isChecked) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mCheckColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(STROKE_WIDTH / 2f);
            // The ring is centered 5 px outside the disc with a 5 px stroke, so for radius 29 it
            // spans 31.5 to 36.5 and stays within the 40 px half side.
            canvas.drawCircle(x, y, radius + STROKE_WIDTH / 2, mPaint);
        } else if (color == Color.BLACK) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(mStrokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            // An unchecked black swatch gets a 2.5 px outline on its edge.
            mPaint.setStrokeWidth(STROKE_WIDTH / 4f);
            canvas.drawCircle(x, y, radius, mPaint);
        }
    }

    private void drawRectangle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (isChecked) {
            // A full-size rounded rect is painted first, and the inset swatch drawn later over it
            // leaves a 5 px border; a swatch already in the check color gets a red border so the
            // border stays visible.
            mRectF.set(0, 0, getWidth(), getHeight());
            if (mCheckColor == color) {
                mPaint.setColor(Color.RED);
            } else {
                mPaint.setColor(mCheckColor);
            }
            canvas.drawRoundRect(mRectF, 10, 10, mPaint);
        } else if (color == Color.BLACK) {
            // This rect is inset by about 3.3 px, so a thin edge of it shows around the 5 px inset
            // swatch.
            mRectF.set(STROKE_WIDTH / 3f, STROKE_WIDTH / 3f, getWidth() - STROKE_WIDTH / 3f, getHeight() - STROKE_WIDTH / 3f);
            mPaint.setColor(mStrokeColor);
            canvas.drawRoundRect(mRectF, 10, 10, mPaint);
        }

        // The swatch itself is inset by 5 px on every side, which leaves any border drawn above
        // exposed.
        mRectF.set(STROKE_WIDTH / 2f, STROKE_WIDTH / 2f, getWidth() - STROKE_WIDTH / 2f, getHeight() - STROKE_WIDTH / 2f);
        if (isNone) {
            mPaint.setColor(mBackgroundColor);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(mRectF, 10, 10, mPaint);
            mNoneRect.set(STROKE_WIDTH / 2, STROKE_WIDTH / 2,
                    getWidth() - STROKE_WIDTH / 2, getHeight() - STROKE_WIDTH / 2);
            mDrawableRect.setBounds(mNoneRect);
            mDrawableRect.draw(canvas);
        } else {
            mPaint.setColor(color);
            canvas.drawRoundRect(mRectF, 10, 10, mPaint);
        }

    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMODE == MODE.Rectangle) {
            drawRectangle(canvas);
        } else {
            drawCircle(canvas);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMode(MODE MODE) {
        mMODE = MODE;
    }

    public void setNone(boolean none) {
        isNone = none;
        if (none) {
            // None forces the color to white, and turning none off does not bring the old color
            // back, so setColor must be called again afterwards.
            color = Color.WHITE;
        }
    }

    @Override
    public void toggle() {

    }

}

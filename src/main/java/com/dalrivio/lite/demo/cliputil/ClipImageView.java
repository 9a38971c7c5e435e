package com.dalrivio.lite.demo.cliputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A frame of the media behind the crop border (the whole view): one finger moves the picture, two zoom it (never
 * below the border's size); the picture always covers the border. The listener hears the touch begin, the picture
 * move, and the touch end with the picture's place and the border.
 */
public class ClipImageView extends AppCompatImageView {
    private final Matrix mMatrix = new Matrix();
    private zoomImgListener mListener;
    private float mLastX, mLastY;
    private double mLastSpan;

    public interface zoomImgListener {
        void onChange();

        void onDown();

        void onUp(RectF matrixRectF, Rect borderBitmap);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setZoomImgListener(zoomImgListener listener) {
        mListener = listener;
    }

    /**
     * The media's width and height as shown (turned): a new media, so the picture is fitted again.
     */
    public void setAspect(int width, int height) {
        mMatrix.reset();
        fit();
    }

    /**
     * The crop border: the whole view.
     */
    public Rect getClipBorder() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    /**
     * The picture's place in the view (empty without one, or with one of no size: a cleared bitmap).
     */
    public RectF getMatrixRectF() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(rect);
        }
        return rect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mMatrix.reset();
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMatrix.reset();
        fit();
    }

    /**
     * Scales the picture up to cover the border and moves it back over it.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF rect = getMatrixRectF();
        float scale = Math.max(getWidth() / rect.width(), getHeight() / rect.height());
        if (scale > 1f) {
            mMatrix.postScale(scale, scale, rect.left, rect.top);
            rect = getMatrixRectF();
        }
        float dx = rect.left > 0 ? -rect.left : (rect.right < getWidth() ? getWidth() - rect.right : 0);
        float dy = rect.top > 0 ? -rect.top : (rect.bottom < getHeight() ? getHeight() - rect.bottom : 0);
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    double span = span(event);
                    if (mLastSpan > 0) {
                        float scale = (float) (span / mLastSpan);
                        mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    mLastSpan = span;
                } else {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                fit();
                if (mListener != null) {
                    mListener.onChange();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(kept);
                mLastY = event.getY(kept);
                return true;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onUp(getMatrixRectF(), getClipBorder());
                }
                return true;
            default:
                return true;
        }
    }

    private static double span(MotionEvent event) {
        return Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}

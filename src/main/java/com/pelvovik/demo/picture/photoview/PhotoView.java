/*
 * Image view that shows its drawable through a matrix built from two parts: a fit matrix that
 * centers the whole image in the view, and a user matrix that collects pinch zoom and drag. Touch
 * events feed a scale detector and a gesture detector, and both edit the user matrix. Every change
 * goes through applyMatrix, which keeps the image centered when it is smaller than the view and
 * leaves no gap at an edge when it is larger. The fit part is rebuilt whenever the drawable or the
 * view frame changes, and zoom is read and set relative to the fitted size.
 */
package com.pelvovik.demo.picture.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放、拖动的图片视图：图片居中适配，双指缩放(最小~最大)，单指拖动，双击复原
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper bound for the user zoom, relative to the fitted size; pinch scaling clamps to it.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Fits the drawable into the view, centered; it stays identity while either size is unknown.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the fit matrix; it only ever holds uniform scales and
     * translations, so its X scale is the zoom level.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused output of getDrawMatrix; each call overwrites it.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a returned rect is overwritten by the next call.
     */
    private final RectF mDisplayRect = new RectF();
    private float mMinScale = 1f;
    private boolean mZoomable = true;
    private OnViewTapListener mTapListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type is what makes setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // The resulting zoom is clamped, not the step: at zoom 2.5 with factor 1.5 the
                // target is min(3, 3.75) = 3, so the step applied is 3 / 2.5 = 1.2 around the
                // pinch focus.
                float target = Math.max(mMinScale, Math.min(MAX_SCALE, scale * factor));
                mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags are ignored while a pinch runs, so two fingers do not also pan the image.
                if (mScaleDetector.isInProgress()) return false;
                // The detector reports distance as previous minus current position, so the image
                // moves by its negation to follow the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Resets to the fitted size and drops any pan; applyMatrix then recenters the
                // image.
                setScale(1, true);
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off also drops the current zoom and pan.
            setScale(1, false);
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    /**
     * 以视图中心缩放到 scale(相对适配后的大小)
     */
    public void setScale(float scale, boolean animate) {
        // Starts from identity, so any earlier pan is discarded.
        mSuppMatrix.reset();
        mSuppMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only the user matrix is read, so 1 means the fitted size whatever the image dimensions
        // are.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 图片在视图中的显示区域；无图时 null
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable bounds through the fit matrix and then the user matrix, giving the
        // image rectangle in view coordinates.
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // the super constructor may set a drawable before the fields exist
        if (mBaseMatrix != null) updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // A new size changes the fit, so the base matrix is rebuilt; an unchanged frame keeps the
        // current matrices.
        if (changed) updateBaseMatrix();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom or a drawable the view handles touches normally, and the tap listener does
        // not fire.
        if (!mZoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector runs first, so isInProgress is already current when the gesture
        // detector's scroll callback checks it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the whole gesture here, even when neither detector acts.
        return true;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user matrix after the fit, so zoom and pan work in view
        // coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * 居中适配视图
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // A view not yet laid out, or a drawable with no intrinsic size, leaves the base at
        // identity instead of mapping from an empty rectangle.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // A new fit can leave the old pan out of bounds, so the clamp runs again.
        applyMatrix();
    }

    /**
     * 拖动不让图片离开视图
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            // Example with view width 1000: an image 800 wide centered at 450 gets dx = 500 - 450
            // = 50; one 1500 wide with its left edge at 50 gets dx = -50, so that edge meets the
            // view edge.
            if (rect.width() <= getWidth()) dx = getWidth() / 2f - rect.centerX();
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < getWidth()) dx = getWidth() - rect.right;
            // The vertical axis follows the same three cases.
            if (rect.height() <= getHeight()) dy = getHeight() / 2f - rect.centerY();
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
            // The correction goes into the user matrix, so later gestures start from the clamped
            // position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
    }
}

/*
 * Shows one bitmap so that it fills the view edge to edge (centre-crop) after rotation and
 * mirroring, and lets the user drag and pinch it. fixDrawMatrix builds the base fit and then
 * appends mUserMatrix, which holds only the gesture changes. onDraw clips to the polygon in
 * mPointFList, then draws the bitmap, the mask, the optional shade, and finally the selection
 * border outside the clip. onTouchEvent feeds every event to both detectors and reports begin,
 * move and up through Callback. Setting a new bitmap or angle clears the gesture changes, but the
 * mirror flags are kept.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

/**
 * 拼图一格里的图片：铺满格（居中裁剪），可拖动、双指缩放，旋转 90 度、左右与上下镜像；
 * 选中时画框，异形格按轮廓点裁出并盖上遮罩图
 */
public class DragZoomImageView extends View {
    /**
     * Drag and pinch in view pixels only, applied after the fit; cleared by setDefaultMatrix.
     */
    private final Matrix mUserMatrix = new Matrix();
    /**
     * Rebuilt from scratch on every fixDrawMatrix call, so a returned reference is only valid
     * until the next call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap, mTransBmp;
    private List<PointF> mPointFList;
    private float mRotateAngle;
    private boolean mMirrorH, mMirrorV, mCheckBox, mShadowMode;
    private Callback mCallback;

    public DragZoomImageView(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        // 3dp converted to pixels for the border stroke.
        mBorderPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y are the previous position minus the current one, so they are negated
                // to make the image follow the finger.
                mUserMatrix.postTranslate(-distanceX, -distanceY);
                onMove();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus in view coordinates, on top of any earlier drags.
                mUserMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                onMove();
                return true;
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * @param angle    旋转角度
     * @param transBmp 异形格的遮罩图，可为 null
     */
    public void setBitmap(Bitmap bitmap, float angle, Bitmap transBmp) {
        mBitmap = bitmap;
        mRotateAngle = angle;
        mTransBmp = transBmp;
        setDefaultMatrix();
    }

    /**
     * 换一张图片，遮罩图不变
     */
    public void setBitmap(Bitmap bitmap, float angle) {
        setBitmap(bitmap, angle, mTransBmp);
    }

    public void setPointFList(List<PointF> pointFList) {
        // Points are fractions of the view size (x times width, y times height); fewer than three
        // points means no clipping.
        mPointFList = pointFList;
        invalidate();
    }

    /**
     * 回到铺满格的默认位置
     */
    public void setDefaultMatrix() {
        mUserMatrix.reset();
        invalidate();
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float angle) {
        mRotateAngle = angle;
        setDefaultMatrix();
    }

    public boolean getMirrorH() {
        return mMirrorH;
    }

    public void onMirrorH(boolean mirror) {
        mMirrorH = mirror;
        invalidate();
    }

    public boolean getMirrorV() {
        return mMirrorV;
    }

    public void onMirrorV(boolean mirror) {
        mMirrorV = mirror;
        invalidate();
    }

    public void setCheckBox(boolean checked) {
        mCheckBox = checked;
        invalidate();
    }

    /**
     * 蒙上一层暗色
     */
    public void setShadowMode(boolean shadow) {
        mShadowMode = shadow;
        invalidate();
    }

    /**
     * 拖动、缩放的 Matrix 值
     */
    public float[] getMatrixValue() {
        float[] values = new float[9];
        // The nine values of the gesture matrix alone, row by row; the centre-crop fit is not
        // included.
        mUserMatrix.getValues(values);
        return values;
    }

    /**
     * 图片（旋转后）在本视图里显示的位置；没有图片时为空
     */
    public RectF getClip() {
        if (mBitmap == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // With no layout yet the matrix is identity, so this returns the plain bitmap bounds.
        fixDrawMatrix().mapRect(rect);
        return rect;
    }

    /**
     * 旋转、镜像后居中裁剪铺满，再加上拖动、缩放
     */
    private Matrix fixDrawMatrix() {
        mDrawMatrix.reset();
        // Before layout or without a bitmap, identity is returned.
        if (mBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return mDrawMatrix;
        }
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        mDrawMatrix.postTranslate(-w / 2, -h / 2);
        // Mirroring happens while the image is centred on the origin and before rotation, so the
        // flips act on the image's own axes.
        mDrawMatrix.postScale(mMirrorH ? -1 : 1, mMirrorV ? -1 : 1);
        mDrawMatrix.postRotate(mRotateAngle);
        // The cast truncates the angle: 90 or 270 swaps width and height, 0 or 180 does not.
        boolean swap = ((int) mRotateAngle) % 180 != 0;
        float shownW = swap ? h : w, shownH = swap ? w : h;
        // The larger ratio covers the view. For a 400x300 bitmap in a 200x200 view, scale =
        // max(0.5, 0.667) = 0.667, giving 267x200 with the sides cropped; at 90 degrees it becomes
        // 200x267 instead.
        float scale = Math.max(getWidth() / shownW, getHeight() / shownH);
        mDrawMatrix.postScale(scale, scale);
        mDrawMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // postConcat applies the user drag and zoom after the fit, in view coordinates.
        mDrawMatrix.postConcat(mUserMatrix);
        return mDrawMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save lets restoreToCount remove the polygon clip before the border is drawn.
        int save = canvas.save();
        if (mPointFList != null && mPointFList.size() > 2) {
            Path path = new Path();
            for (int i = 0; i < mPointFList.size(); i++) {
                PointF point = mPointFList.get(i);
                if (i == 0) {
                    path.moveTo(point.x * getWidth(), point.y * getHeight());
                } else {
                    path.lineTo(point.x * getWidth(), point.y * getHeight());
                }
            }
            path.close();
            canvas.clipPath(path);
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, fixDrawMatrix(), mPaint);
        }
        if (mTransBmp != null && !mTransBmp.isRecycled()) {
            // The mask is stretched over the whole view, not fitted like the bitmap.
            canvas.drawBitmap(mTransBmp, null, new RectF(0, 0, getWidth(), getHeight()), mPaint);
        }
        if (mShadowMode) {
            // Half-transparent black, limited to the clipped shape.
            canvas.drawColor(0x80000000);
        }
        canvas.restoreToCount(save);
        // The border is drawn after the clip is removed and inset by half its stroke, so it stays
        // whole inside the view.
        if (mCheckBox) {
            float half = mBorderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mCallback != null) {
            mCallback.onTouchBegin();
        }
        // Both detectors see every event; onScroll can also fire during a pinch, so a two-finger
        // gesture may pan and scale together.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mCallback != null) {
            mCallback.onTouchUp();
        }
        // Every event is consumed so that the moves and the up that follow still arrive here.
        return true;
    }

    private void onMove() {
        invalidate();
        if (mCallback != null) {
            mCallback.onTouchMove();
        }
    }

    public interface Callback {
        void onTouchBegin();

        void onTouchMove();

        void onTouchUp();
    }
}

/*
 * Draws and edits a speed curve: SpeedCurveInfo points joined by straight lines, with time
 * fraction on x and speed on a log10 y axis. initPoint loads the points, setProgress or a touch
 * moves the play line, and addOrDelete inserts or removes a point at the play line. Changes made
 * by touch or by addOrDelete reach onChange as a fresh ArrayList. After progress or list changes,
 * notifyStatus tells the listener whether a point can be added or deleted at the play line.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.model.SpeedCurveInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 * 曲线变速：横轴为时间比例（0~1），纵轴为速度（0.1x~10x，对数刻度，中线 1x）
 * <p>
 * A vertical line marks the play position. Dragging a point changes its speed (and, between its
 * neighbours, its time); dragging elsewhere moves the play position.
 */
public class SpeedCurveView extends View {
    /**
     * toY clamps drawn speeds to 0.1..10, and toSpeed only yields values in that range.
     */
    private static final float MIN_SPEED = 0.1f;
    private static final float MAX_SPEED = 10f;
    /**
     * 播放线与点的距离小于它（时间比例）时算选中
     */
    private static final float NEAR = 0.03f;

    /**
     * addOrDelete inserts by timeFactor and a drag keeps each inner point between its neighbours,
     * so an ordered list stays ordered; the first and last points are never removed or moved in
     * time here.
     */
    private final ArrayList<SpeedCurveInfo> mPoints = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mPadding = CoreUtils.dpToPixel(12);
    private final int mRadius = CoreUtils.dpToPixel(6);
    /**
     * Play line position as a time fraction, clamped to 0..1 by setProgress and toT.
     */
    private float mProgress = 0;
    private OnSpeedCurveListener mListener;

    public SpeedCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4);
        mLinePaint.setColor(getResources().getColor(R.color.main_orange));
        mGridPaint.setStrokeWidth(2);
        mGridPaint.setColor(Color.parseColor("#3c3c3c"));
        mPointPaint.setColor(Color.WHITE);
        mProgressPaint.setStrokeWidth(3);
        mProgressPaint.setColor(Color.WHITE);
    }

    public interface OnSpeedCurveListener {
        /**
         * 速度点改变
         */
        void onChange(ArrayList<SpeedCurveInfo> pointInfos);

        /**
         * @param status 1 可添加点，2 可删除选中的点，0 都不可以
         */
        void onClickStatus(int status);

        void onDown();

        /**
         * 播放位置（时间比例）
         */
        void onProgress(float progress);

        /**
         * 拖动中的速度
         */
        void onSpeed(float value);

        void onUp();
    }

    public void setListener(OnSpeedCurveListener listener) {
        mListener = listener;
    }

    /**
     * 速度点（null：原速，不可编辑）
     */
    public void initPoint(ArrayList<SpeedCurveInfo> list) {
        // addAll copies the references into the view's own list, so later changes to the caller's
        // list don't alter it.
        mPoints.clear();
        if (list != null) {
            mPoints.addAll(list);
        }
        notifyStatus();
        invalidate();
    }

    /**
     * @param progress 播放位置（时间比例 0~1）
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0, Math.min(1, progress));
        notifyStatus();
        invalidate();
    }

    /**
     * 播放线处有点时删除它（首尾除外），否则在播放线处按当前速度加一个点
     */
    public void addOrDelete() {
        // With fewer than two points the curve is not editable.
        if (mPoints.size() < 2) {
            return;
        }
        int index = nearPoint(mProgress);
        // Only an inner point near the play line is removed; being near an end point does nothing.
        if (index > 0 && index < mPoints.size() - 1) {
            mPoints.remove(index);
        } else if (index < 0) {
            // The new point takes the interpolated speed, so the curve keeps its shape. It goes
            // before the first point whose timeFactor is not less than the progress.
            SpeedCurveInfo info = new SpeedCurveInfo(mProgress, speedAt(mProgress));
            int insert = 0;
            while (insert < mPoints.size() && mPoints.get(insert).timeFactor < mProgress) {
                insert++;
            }
            mPoints.add(insert, info);
        } else {
            return;
        }
        if (mListener != null) {
            mListener.onChange(new ArrayList<>(mPoints));
        }
        notifyStatus();
        invalidate();
    }

    private int nearPoint(float progress) {
        for (int i = 0; i < mPoints.size(); i++) {
            // The first point within NEAR wins, e.g. progress 0.50 matches a point at 0.52 but not
            // one at 0.53.
            if (Math.abs(mPoints.get(i).timeFactor - progress) < NEAR) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 两点之间线性插值
     */
    private float speedAt(float t) {
        if (mPoints.isEmpty()) {
            return 1f;
        }
        for (int i = 1; i < mPoints.size(); i++) {
            SpeedCurveInfo a = mPoints.get(i - 1);
            SpeedCurveInfo b = mPoints.get(i);
            // Linear in speed within the first pair whose right point is at or after t, e.g.
            // points (0.2, 1) and (0.6, 3) give 2 at t = 0.4. A zero-length span uses the left
            // point's speed, and t after the last point gets the last speed.
            if (t <= b.timeFactor) {
                float span = b.timeFactor - a.timeFactor;
                float f = span <= 0 ? 0 : (t - a.timeFactor) / span;
                return a.speed + (b.speed - a.speed) * f;
            }
        }
        return mPoints.get(mPoints.size() - 1).speed;
    }

    /**
     * Status 0 with fewer than two points or with the play line near an end point; 1 when no point
     * is near; 2 when an inner point is near.
     */
    private void notifyStatus() {
        if (mListener == null) {
            return;
        }
        if (mPoints.size() < 2) {
            mListener.onClickStatus(0);
            return;
        }
        int index = nearPoint(mProgress);
        if (index < 0) {
            mListener.onClickStatus(1);
        } else if (index > 0 && index < mPoints.size() - 1) {
            mListener.onClickStatus(2);
        } else {
            mListener.onClickStatus(0);
        }
    }

    private float toX(float t) {
        return mPadding + t * (getWidth() - mPadding * 2);
    }

    private float toT(float x) {
        float w = getWidth() - mPadding * 2;
        // Inverse of toX, clamped to 0..1, and 0 when the view is no wider than its padding.
        return w <= 0 ? 0 : Math.max(0, Math.min(1, (x - mPadding) / w));
    }

    private float toY(float speed) {
        // log10 maps 0.1..10 onto -1..1, and (v+1)/2 onto 0..1, inverted so faster is higher:
        // speed 1 sits mid-height, 10 at the top padding, 0.1 at the bottom.
        double v = Math.log10(Math.max(MIN_SPEED, Math.min(MAX_SPEED, speed)));
        float h = getHeight() - mPadding * 2;
        return (float) (mPadding + (1 - (v + 1) / 2) * h);
    }

    private float toSpeed(float y) {
        float h = getHeight() - mPadding * 2;
        // Inverse of toY; v is clamped to -1..1 before 10^v, so the result stays in 0.1..10.
        double v = h <= 0 ? 0 : (1 - (y - mPadding) / h) * 2 - 1;
        v = Math.max(-1, Math.min(1, v));
        return (float) Math.pow(10, v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reference line at 1x speed.
        canvas.drawLine(mPadding, toY(1f), getWidth() - mPadding, toY(1f), mGridPaint);
        if (!mPoints.isEmpty()) {
            mPath.reset();
            for (int i = 0; i < mPoints.size(); i++) {
                SpeedCurveInfo info = mPoints.get(i);
                if (i == 0) {
                    mPath.moveTo(toX(info.timeFactor), toY(info.speed));
                } else {
                    mPath.lineTo(toX(info.timeFactor), toY(info.speed));
                }
            }
            canvas.drawPath(mPath, mLinePaint);
            for (SpeedCurveInfo info : mPoints) {
                canvas.drawCircle(toX(info.timeFactor), toY(info.speed), mRadius, mPointPaint);
            }
        }
        float x = toX(mProgress);
        canvas.drawLine(x, 0, x, getHeight(), mProgressPaint);
    }

    private int mDragIndex = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragIndex = -1;
                for (int i = 0; i < mPoints.size(); i++) {
                    SpeedCurveInfo info = mPoints.get(i);
                    // The hit area is three dot radii; the first point in list order inside it is
                    // dragged, otherwise the touch moves the play line.
                    if (Math.hypot(toX(info.timeFactor) - x, toY(info.speed) - y) < mRadius * 3) {
                        mDragIndex = i;
                        break;
                    }
                }
                if (mListener != null) {
                    mListener.onDown();
                }
                if (mDragIndex < 0) {
                    moveProgress(x);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragIndex >= 0) {
                    SpeedCurveInfo old = mPoints.get(mDragIndex);
                    float t = old.timeFactor;
                    // 中间的点可在左右两点之间移动，首尾点只改速度
                    if (mDragIndex > 0 && mDragIndex < mPoints.size() - 1) {
                        // The 0.01 margins keep a dragged point strictly between its neighbours,
                        // so the list stays sorted.
                        float min = mPoints.get(mDragIndex - 1).timeFactor + 0.01f;
                        float max = mPoints.get(mDragIndex + 1).timeFactor - 0.01f;
                        t = Math.max(min, Math.min(max, toT(x)));
                    }
                    float speed = toSpeed(y);
                    mPoints.set(mDragIndex, new SpeedCurveInfo(t, speed));
                    if (mListener != null) {
                        // onSpeed gives the live value; the status is only recomputed when the
                        // finger lifts.
                        mListener.onSpeed(speed);
                        mListener.onChange(new ArrayList<>(mPoints));
                    }
                    invalidate();
                } else {
                    moveProgress(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends any drag and refreshes the status, since a point or the play line may have
                // moved.
                mDragIndex = -1;
                notifyStatus();
                if (mListener != null) {
                    mListener.onUp();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveProgress(float x) {
        mProgress = toT(x);
        notifyStatus();
        if (mListener != null) {
            mListener.onProgress(mProgress);
        }
        invalidate();
    }
}

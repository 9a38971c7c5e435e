/*
 * Draws and edits a selection frame over a media region, kept in container pixels either as an
 * unrotated rectangle plus an angle or as four free corner points. onTouchEvent subtracts the
 * container offset from each touch and picks a mode on the press: move, corner drag, corner-button
 * scale/rotate, two-finger scale/rotate, or delete. Each move passes deltas measured from the
 * press to apply, which rebuilds the shape from a snapshot saved by saveTemp, so changes never
 * accumulate between events. Results go to the listener, which also supplies the container size
 * used for clamping. Touches are not consumed until a listener is set.
 */
package com.pelvovik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画中画（媒体）拖动框：移动、缩放、旋转显示区域；变形时可拖动四个角点
 * <p>
 * Coordinates are the listener's container pixels; the view itself may be larger than the
 * container, in which case setTranX gives the container's offset inside the view.
 */
public class EditDragMediaView extends View {
    /**
     * 最小边长
     */
    private static final float MIN_SIDE = 20f;

    /**
     * Outline stroke for the frame path; its color can be replaced through setFrameColor.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White fill for the corner handles drawn while morphing is enabled.
     */
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch matrix shared by getCorners and apply; apply fetches corners through getCornersOf
     * before it resets the matrix, so the two uses do not overlap.
     */
    private final Matrix mMatrix = new Matrix();
    private final Path mPath = new Path();
    private Bitmap mDeleteBitmap;
    private Bitmap mControlBitmap;
    /**
     * Button boxes are set only in onDraw and hit-tested on ACTION_DOWN, so they match the last
     * frame drawn and stay empty until buttons have been drawn once.
     */
    private final RectF mDelRectF = new RectF();
    private final RectF mControlRectF = new RectF();

    /**
     * 显示区域（未旋转）与角度
     */
    private final RectF mShowRect = new RectF();
    /**
     * Degrees, applied clockwise on screen around the rectangle's center; it is still stored and
     * accumulated while corner points are in use.
     */
    private float mAngle = 0;
    /**
     * 四个角点：左上、右上、右下、左下（顺时针）；为空时用显示区域
     */
    private final ArrayList<PointF> mPointList = new ArrayList<>();

    /**
     * Added to drawing coordinates and subtracted from touch coordinates, so everything else works
     * in container pixels.
     */
    private float mTranX = 0, mTranY = 0;
    /**
     * Both locks are applied in ACTION_MOVE after mIsMove is decided, so a locked pinch still
     * counts as movement and suppresses the click.
     */
    private boolean mLockSize = false;
    private boolean mLockAngle = false;
    /**
     * When set, rectangles are fitted by limit and each corner point is clamped by limitX/limitY
     * to the listener's width and height.
     */
    private boolean mLimitArea = false;
    /**
     * When set, corner handles replace the buttons, and a press near a corner drags only that
     * corner.
     */
    private boolean mMorphEnabled = false;
    private boolean mDrawButton = false;
    /**
     * onTouchEvent returns false while this is null; apply, limit, limitX and limitY call it
     * without a null check.
     */
    private OnDragListener mListener;

    public EditDragMediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(getResources().getColor(R.color.main_orange));
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(Color.WHITE);
        // The bitmaps' pixel sizes set the button hit boxes, and the control bitmap's width widens
        // the corner grab radius.
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
        mControlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
    }

    public interface OnDragListener {
        /**
         * 点击（容器坐标）
         */
        void onClick(float x, float y);

        void onDown();

        void onTouchUp();

        void onDelete();

        /**
         * Container width, used as the right bound when the area is limited.
         */
        float getWidth();

        /**
         * Container height, used as the bottom bound when the area is limited.
         */
        float getHeight();

        /**
         * 显示区域、角度变化
         *
         * @return false 时调用方已通过 setMoveShowRect 改写了区域
         */
        boolean onRectChange(RectF rectF, float angle);

        /**
         * 角点变化（左上、右上、右下、左下）
         */
        boolean onPointFChange(ArrayList<PointF> pointFs, float angle);
    }

    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    /**
     * 容器在本 view 中的偏移
     */
    public void setTranX(float tranX, float tranY) {
        // Drawing translates by this offset, and touches subtract it.
        mTranX = tranX;
        mTranY = tranY;
        invalidate();
    }

    public void setData(RectF rectF, float angle) {
        // Clearing the corners returns the view to rectangle mode; a null rect keeps the previous
        // rectangle but still updates the angle.
        mPointList.clear();
        if (rectF != null) {
            mShowRect.set(rectF);
        }
        mAngle = angle;
        invalidate();
    }

    public void setData(List<PointF> pointFs, float angle) {
        mPointList.clear();
        // Any list that does not have exactly four points only clears the corners and leaves
        // mShowRect as it was.
        if (pointFs != null && pointFs.size() == 4) {
            for (PointF p : pointFs) {
                mPointList.add(new PointF(p.x, p.y));
            }
            // The axis-aligned bounds of the points become mShowRect, whose center is the pivot
            // for later scaling and rotation and the value of getCenter.
            boundsOf(mPointList, mShowRect);
        }
        mAngle = angle;
        invalidate();
    }

    public void setMoveShowRect(float left, float top, float right, float bottom) {
        // The corners and angle are left alone; while four corners exist they drive drawing and
        // hit-testing, and this rectangle only supplies the pivot for the next gesture.
        mShowRect.set(left, top, right, bottom);
        invalidate();
    }

    public PointF getCenter() {
        // In corner mode this is the center of the points' bounding box, not their average.
        return new PointF(mShowRect.centerX(), mShowRect.centerY());
    }

    public void setAngle(float angle) {
        mAngle = angle;
        invalidate();
    }

    public void reset() {
        // An empty rectangle with no corners makes onDraw return before drawing anything.
        mShowRect.setEmpty();
        mPointList.clear();
        mAngle = 0;
        invalidate();
    }

    public void recycler() {
        // With the bitmaps gone, buttons are no longer drawn, and the corner grab radius falls
        // back to 40 px.
        mListener = null;
        mDeleteBitmap = null;
        mControlBitmap = null;
    }

    public void setFrameColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setDrawButton(boolean drawButton) {
        // Buttons are drawn only while morphing is disabled.
        mDrawButton = drawButton;
        invalidate();
    }

    public void setMorphEnabled(boolean morphEnabled) {
        mMorphEnabled = morphEnabled;
        invalidate();
    }

    public void setLimitArea(boolean limitArea) {
        mLimitArea = limitArea;
    }

    public boolean isLockSize() {
        return mLockSize;
    }

    public void setLockSize(boolean lockSize) {
        mLockSize = lockSize;
    }

    public boolean isLockAngle() {
        return mLockAngle;
    }

    public void setLockAngle(boolean lockAngle) {
        mLockAngle = lockAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing has been set yet, or reset was called.
        if (mShowRect.isEmpty() && mPointList.isEmpty()) {
            return;
        }
        canvas.save();
        // Corners are in container pixels, so the canvas is shifted by the container's offset
        // inside this view.
        canvas.translate(mTranX, mTranY);
        ArrayList<PointF> corners = getCorners();
        mPath.reset();
        // Corners come in clockwise order from top-left, so the closed path traces the frame's
        // outline.
        mPath.moveTo(corners.get(0).x, corners.get(0).y);
        for (int i = 1; i < 4; i++) {
            mPath.lineTo(corners.get(i).x, corners.get(i).y);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Morph mode shows 12 px handles on every corner and no buttons.
        if (mMorphEnabled) {
            for (PointF p : corners) {
                canvas.drawCircle(p.x, p.y, 12, mPointPaint);
            }
        } else if (mDrawButton && mDeleteBitmap != null && mControlBitmap != null) {
            // 删除在左上角，缩放旋转在右下角
            setButtonRect(mDelRectF, corners.get(0), mDeleteBitmap);
            // Index 2 is the bottom-right corner after rotation, so the control button follows the
            // frame as it turns.
            setButtonRect(mControlRectF, corners.get(2), mControlBitmap);
            canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);
            canvas.drawBitmap(mControlBitmap, null, mControlRectF, null);
        }
        canvas.restore();
    }

    /**
     * Centers the bitmap's pixel size on the point; a 60x60 bitmap at (100,100) gives the box
     * 70,70,130,130.
     */
    private void setButtonRect(RectF rectF, PointF center, Bitmap bitmap) {
        rectF.set(center.x - bitmap.getWidth() / 2f, center.y - bitmap.getHeight() / 2f,
                center.x + bitmap.getWidth() / 2f, center.y + bitmap.getHeight() / 2f);
    }

    /**
     * 当前四个角点（容器坐标）：变形角点，或旋转后的显示区域
     */
    private ArrayList<PointF> getCorners() {
        // Returns fresh copies, so callers may change them without touching mPointList.
        ArrayList<PointF> list = new ArrayList<>();
        if (mPointList.size() == 4) {
            for (PointF p : mPointList) {
                list.add(new PointF(p.x, p.y));
            }
            return list;
        }
        // Corners in clockwise order. For the rect 0,0,100,50 at 90 degrees, the top-left corner
        // (0,0) turns about (50,25) to (75,-25).
        float[] pts = new float[]{mShowRect.left, mShowRect.top, mShowRect.right, mShowRect.top,
                mShowRect.right, mShowRect.bottom, mShowRect.left, mShowRect.bottom};
        mMatrix.reset();
        mMatrix.postRotate(mAngle, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.mapPoints(pts);
        for (int i = 0; i < 4; i++) {
            list.add(new PointF(pts[i * 2], pts[i * 2 + 1]));
        }
        return list;
    }

    private static void boundsOf(List<PointF> list, RectF out) {
        // Starting from the first point keeps the origin out of the union; the list must not be
        // empty.
        out.set(list.get(0).x, list.get(0).y, list.get(0).x, list.get(0).y);
        for (PointF p : list) {
            out.union(p.x, p.y);
        }
    }

    /**
     * MODE_DELETE is chosen on the press and ignored by ACTION_MOVE; it acts only on release.
     */
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_CONTROL = 2, MODE_POINT = 3, MODE_TWO = 4, MODE_DELETE = 5;
    private int mMode = MODE_NONE;
    /**
     * Press position in container pixels; translations and button rotations are measured from it.
     */
    private final PointF mDown = new PointF();
    private final RectF mTempRect = new RectF();
    /**
     * Corner points as they were at the press; empty means the frame was a rectangle.
     */
    private final ArrayList<PointF> mTempPoints = new ArrayList<>();
    private float mTempAngle;
    /**
     * Value from Utils.getDistance when the second finger went down; move events divide by it.
     */
    private double mStartLen;
    /**
     * Angle in degrees of the line from pointer 0 to pointer 1 when the second finger went down.
     */
    private double mStartDeg;
    /**
     * Corner being dragged in MODE_POINT, or -1 when no corner was grabbed.
     */
    private int mPointIndex = -1;
    /**
     * Becomes true once a translation exceeds 2 px or any scale or angle change occurs; while it
     * stays false, a release counts as a click.
     */
    private boolean mIsMove = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            // Returning false lets the touch fall through to views below.
            return false;
        }
        // 转为容器坐标
        float x = event.getX() - mTranX;
        // Later hit tests, deltas and listener calls all use these container coordinates.
        float y = event.getY() - mTranY;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDown.set(x, y);
                mIsMove = false;
                // The snapshot must come first, because every move is computed from it rather than
                // from the previous event.
                saveTemp();
                mListener.onDown();
                // Move is the default wherever the finger lands; nothing checks whether the press
                // is inside the frame.
                mMode = MODE_MOVE;
                ArrayList<PointF> corners = getCorners();
                if (mMorphEnabled) {
                    // A grabbed corner wins; otherwise the whole frame moves.
                    mPointIndex = nearest(corners, x, y);
                    if (mPointIndex >= 0) {
                        mMode = MODE_POINT;
                    }
                } else if (mDrawButton && !mDelRectF.isEmpty() && mDelRectF.contains(x, y)) {
                    mMode = MODE_DELETE;
                } else if (mDrawButton && !mControlRectF.isEmpty() && mControlRectF.contains(x, y)) {
                    mMode = MODE_CONTROL;
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch, and it takes a fresh snapshot, so the
                // pinch starts from any drag already made.
                if (event.getPointerCount() == 2) {
                    saveTemp();
                    mMode = MODE_TWO;
                    mStartLen = Utils.getDistance(event, 1);
                    // Same formula as on move, so their difference is the rotation in degrees.
                    mStartDeg = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float scale = 1f;
                float angle = 0;
                float dx = 0, dy = 0;
                // A pinch whose pointer count has dropped below two falls through to the final
                // branch and changes nothing.
                if (mMode == MODE_TWO && event.getPointerCount() >= 2) {
                    scale = (float) (Utils.getDistance(event, 1) / mStartLen);
                    double deg = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    // Not normalized: going from 170 to -170 gives -340, which the matrix treats
                    // like a 20 degree turn.
                    angle = (float) (deg - mStartDeg);
                } else if (mMode == MODE_CONTROL) {
                    // 按住右下角按钮：以中心为基准缩放、旋转
                    float cx = mTempRect.centerX(), cy = mTempRect.centerY();
                    // Scaling follows the finger's distance from the snapshot's center; pressing
                    // 50 px from it and dragging out to 100 px gives scale 2.
                    double startLen = Math.hypot(mDown.x - cx, mDown.y - cy);
                    // A press exactly on the center leaves scale at 1 instead of dividing by zero.
                    if (startLen > 0) {
                        scale = (float) (Math.hypot(x - cx, y - cy) / startLen);
                    }
                    // Rotation is the turn of the finger around the center since the press, in
                    // degrees.
                    angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mDown.y - cy, mDown.x - cx));
                } else if (mMode == MODE_MOVE || mMode == MODE_POINT) {
                    // Total offset since the press; in MODE_POINT it moves only the grabbed
                    // corner.
                    dx = x - mDown.x;
                    dy = y - mDown.y;
                } else {
                    return true;
                }
                // Small jitter of up to 2 px still counts as a click.
                if (Math.abs(dx) > 2 || Math.abs(dy) > 2 || scale != 1f || angle != 0) {
                    mIsMove = true;
                }
                // Locks apply after the movement test, so a locked gesture still blocks the click.
                if (mLockSize) {
                    scale = 1f;
                }
                if (mLockAngle) {
                    angle = 0;
                }
                apply(dx, dy, scale, angle);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // 剩余手指不再移动
                mMode = MODE_NONE;
                // Clearing the mode also prevents a click on release, and the remaining finger
                // cannot resume the pinch.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel only ends the gesture, with no delete and no click.
                if (action == MotionEvent.ACTION_UP) {
                    // Delete fires only if the finger is released still inside the delete button.
                    if (mMode == MODE_DELETE && mDelRectF.contains(x, y)) {
                        mListener.onDelete();
                    } else if (!mIsMove && mMode != MODE_NONE) {
                        mListener.onClick(x, y);
                    }
                }
                mMode = MODE_NONE;
                if (mListener != null) {
                    mListener.onTouchUp();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Copies the values, so apply can keep changing mShowRect, mAngle and mPointList while the
     * baseline stays fixed.
     */
    private void saveTemp() {
        mTempRect.set(mShowRect);
        mTempAngle = mAngle;
        mTempPoints.clear();
        for (PointF p : mPointList) {
            mTempPoints.add(new PointF(p.x, p.y));
        }
    }

    private int nearest(ArrayList<PointF> corners, float x, float y) {
        // The grab radius is 40 px or the control bitmap's width, whichever is larger.
        float radius = Math.max(40, mControlBitmap != null ? mControlBitmap.getWidth() : 0);
        int index = -1;
        double min = radius;
        for (int i = 0; i < corners.size(); i++) {
            double d = Math.hypot(corners.get(i).x - x, corners.get(i).y - y);
            // Strict comparison: a corner exactly at the radius is not grabbed, and on a tie the
            // lower index wins.
            if (d < min) {
                min = d;
                index = i;
            }
        }
        return index;
    }

    /**
     * 以按下时的状态为基准：平移 dx、dy，绕中心缩放 scale、旋转 angle
     */
    private void apply(float dx, float dy, float scale, float angle) {
        // The first corner drag on a rectangle turns the rotated rectangle into four points; from
        // then on the view stays in corner mode until setData is given a rectangle.
        if (mMode == MODE_POINT && mPointIndex >= 0 && mTempPoints.isEmpty()) {
            // 变形时显示区域先转为四个角点
            mTempPoints.addAll(getCornersOf(mTempRect, mTempAngle));
        }
        if (!mTempPoints.isEmpty()) {
            ArrayList<PointF> list = new ArrayList<>();
            float cx = mTempRect.centerX(), cy = mTempRect.centerY();
            mMatrix.reset();
            // The pivot is the center of the snapshot's bounds, scaled first and then rotated;
            // MODE_POINT does not use the matrix.
            mMatrix.postScale(scale, scale, cx, cy);
            mMatrix.postRotate(angle, cx, cy);
            for (int i = 0; i < mTempPoints.size(); i++) {
                PointF p = mTempPoints.get(i);
                float[] pts = new float[]{p.x, p.y};
                // Corner drag offsets only the grabbed point; other modes scale, rotate and then
                // translate every point.
                if (mMode == MODE_POINT) {
                    if (i == mPointIndex) {
                        pts[0] += dx;
                        pts[1] += dy;
                    }
                } else {
                    mMatrix.mapPoints(pts);
                    pts[0] += dx;
                    pts[1] += dy;
                }
                // With the area limited, each point is clamped on its own, so a frame pushed
                // against an edge can lose its shape.
                list.add(new PointF(limitX(pts[0]), limitY(pts[1])));
            }
            // In MODE_POINT the angle is always 0, so a corner drag keeps the stored angle.
            float newAngle = mTempAngle + angle;
            mPointList.clear();
            mPointList.addAll(list);
            // Refreshes the bounds so the pivot and getCenter follow the new points.
            boundsOf(mPointList, mShowRect);
            mAngle = newAngle;
            // The listener gets copies, so it cannot change the view's points.
            ArrayList<PointF> out = new ArrayList<>();
            for (PointF p : mPointList) {
                out.add(new PointF(p.x, p.y));
            }
            mListener.onPointFChange(out, mAngle);
        } else {
            // Each side is floored at MIN_SIDE on its own; a 100x30 rectangle scaled by 0.5
            // becomes 50x20, not 50x15, which changes its aspect ratio.
            float w = Math.max(MIN_SIDE, mTempRect.width() * scale);
            float h = Math.max(MIN_SIDE, mTempRect.height() * scale);
            // The center moves by the drag offset, and the size grows or shrinks around it.
            float cx = mTempRect.centerX() + dx;
            float cy = mTempRect.centerY() + dy;
            RectF rectF = new RectF(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
            if (mLimitArea) {
                // Fits the result into the container before it is stored or reported.
                limit(rectF);
            }
            mShowRect.set(rectF);
            mAngle = mTempAngle + angle;
            // The listener gets a copy of the rectangle.
            mListener.onRectChange(new RectF(mShowRect), mAngle);
        }
        invalidate();
    }

    private ArrayList<PointF> getCornersOf(RectF rectF, float angle) {
        // Temporarily swaps in the given rectangle and angle so getCorners can be reused, then
        // restores the live state before returning.
        RectF old = new RectF(mShowRect);
        float oldAngle = mAngle;
        mShowRect.set(rectF);
        mAngle = angle;
        ArrayList<PointF> list = getCorners();
        mShowRect.set(old);
        mAngle = oldAngle;
        return list;
    }

    private float limitX(float x) {
        // Clamps to the range 0 to the container width only while the area is limited.
        return mLimitArea ? Math.max(0, Math.min(x, mListener.getWidth())) : x;
    }

    private float limitY(float y) {
        return mLimitArea ? Math.max(0, Math.min(y, mListener.getHeight())) : y;
    }

    /**
     * 限制在容器内：超出时平移回来，过大时缩小到容器大小
     */
    private void limit(RectF rectF) {
        float width = mListener.getWidth();
        float height = mListener.getHeight();
        if (rectF.width() > width || rectF.height() > height) {
            // Scales evenly so that both sides fit; in a 100x100 container, a 200x50 rectangle
            // gets s = 0.5 and becomes 100x25 around the same center.
            float s = Math.min(width / rectF.width(), height / rectF.height());
            float w = rectF.width() * s, h = rectF.height() * s;
            rectF.set(rectF.centerX() - w / 2f, rectF.centerY() - h / 2f, rectF.centerX() + w / 2f, rectF.centerY() + h / 2f);
        }
        // After shrinking, the rectangle fits, so shifting one edge in cannot push the opposite
        // edge out.
        if (rectF.left < 0) {
            rectF.offset(-rectF.left, 0);
        } else if (rectF.right > width) {
            rectF.offset(width - rectF.right, 0);
        }
        if (rectF.top < 0) {
            rectF.offset(0, -rectF.top);
        } else if (rectF.bottom > height) {
            rectF.offset(0, height - rectF.bottom);
        }
    }
}

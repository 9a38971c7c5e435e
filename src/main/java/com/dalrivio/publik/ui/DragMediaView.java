/*
 * Keeps a media's frame as an unturned rect in preview pixels plus an angle about its centre. It
 * draws the rect turned, with a round button at each turned corner. A touch-down picks an action
 * from the corner hit (indices 0..3 from corners()); failing that, it starts a move if the point
 * lies inside the turned frame. Later moves shift the rect, or scale it about its centre and add
 * to the angle. Delete, copy and flip reach the listener at once on touch-down, each frame change
 * is reported on the move that causes it, and every gesture reports its end.
 */
package com.dalrivio.publik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.FlipType;

/**
 * The frame of a media over the preview (the view fills the preview): dragged it moves, its bottom right corner
 * turns and scales it, its top left deletes it (when shown), its top right copies it, its bottom left flips it.
 */
public class DragMediaView extends View {
    /**
     * Gesture state kept between touch events: NONE until a down picks MOVE or TURN.
     */
    private static final int NONE = 0, MOVE = 1, TURN = 2;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mButtonRadius = CoreUtils.dpToPixel(12);
    /**
     * Width and height that pixel positions are divided by in getSrcRectF; the array is held as
     * given.
     */
    private final int[] mParentSize;
    private final RectF mRect;
    private float mAngle;
    private FlipType mFlipType;
    private boolean mShowDelete = true;
    private boolean mShowControl = true;
    private boolean mControl = true;
    private int mMode = NONE;
    private float mLastX, mLastY;
    private onDelListener mDelListener;
    private OnTouchListener mTouchListener;

    public interface onDelListener {
        void onCopy();

        void onDelete(DragMediaView view);

        void onFlip();
    }

    public interface OnTouchListener {
        void onRectChange();

        void onTouchUp();
    }

    /**
     * @param angle      the media's turn (degrees)
     * @param parentSize the preview's width and height
     * @param rect       the media's place in the preview (px)
     */
    public DragMediaView(Context context, int angle, int[] parentSize, Rect rect, FlipType flipType) {
        super(context);
        mAngle = angle;
        mParentSize = parentSize;
        mRect = new RectF(rect);
        mFlipType = flipType;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(CoreUtils.dpToPixel(1.5f));
        mFramePaint.setColor(Color.WHITE);
        mButtonPaint.setColor(0xFFFFA000);
    }

    public void setDelListener(onDelListener listener) {
        mDelListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    public void setCDeleBtn(boolean show) {
        mShowDelete = show;
        invalidate();
    }

    public void setShowControl(boolean show) {
        mShowControl = show;
        invalidate();
    }

    /**
     * Whether touches move the media.
     */
    public void setControl(boolean control) {
        mControl = control;
    }

    /**
     * The media's place as parts (0..1) of the preview.
     */
    public RectF getSrcRectF() {
        // Divides by the preview size, e.g. a left edge at 270 in a 1080-wide preview gives 0.25.
        // The angle is not applied.
        return new RectF(mRect.left / mParentSize[0], mRect.top / mParentSize[1], mRect.right / mParentSize[0],
                mRect.bottom / mParentSize[1]);
    }

    public Point getCenter() {
        return new Point((int) mRect.centerX(), (int) mRect.centerY());
    }

    public int getRotateAngle() {
        // Rounds the accumulated float angle, which is not kept within 0..360 and can go negative.
        return Math.round(mAngle);
    }

    public void recycle() {
        mDelListener = null;
        mTouchListener = null;
    }

    /**
     * The corners of the frame, turned: top left, top right, bottom right, bottom left.
     */
    private float[] corners() {
        float[] points = {mRect.left, mRect.top, mRect.right, mRect.top, mRect.right, mRect.bottom, mRect.left, mRect.bottom};
        Matrix matrix = new Matrix();
        // Turning about the rect's centre matches the canvas rotation in onDraw, so the buttons
        // and hit tests sit on the drawn corners.
        matrix.setRotate(mAngle, mRect.centerX(), mRect.centerY());
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The frame is drawn on the turned canvas, which is then restored so the buttons can be
        // placed from corners() in plain view coordinates.
        canvas.rotate(mAngle, mRect.centerX(), mRect.centerY());
        canvas.drawRect(mRect, mFramePaint);
        canvas.restore();
        if (mShowControl) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // Corner 0 (delete) is drawn only while delete is shown; the other three always
                // are.
                if (i != 0 || mShowDelete) {
                    canvas.drawCircle(c[2 * i], c[2 * i + 1], mButtonRadius, mButtonPaint);
                }
            }
        }
    }

    private int cornerAt(float x, float y) {
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            // The touch radius is 1.5 times the drawn radius, so a tap just outside a button still
            // hits it. Corners are checked in order 0..3, so where buttons overlap the lower index
            // wins.
            if (Math.hypot(x - c[2 * i], y - c[2 * i + 1]) <= mButtonRadius * 1.5f) {
                return i;
            }
        }
        return -1;
    }

    private boolean inside(float x, float y) {
        float[] point = {x, y};
        Matrix matrix = new Matrix();
        // Turning the point back by the frame's angle lets the plain rect test stand in for a test
        // against the turned frame.
        matrix.setRotate(-mAngle, mRect.centerX(), mRect.centerY());
        matrix.mapPoints(point);
        return mRect.contains(point[0], point[1]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With control off the event is not consumed, so it is left to the parent's handling.
        if (!mControl) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // With the buttons hidden no corner can be hit, so every down is either a move or
                // refused.
                int corner = mShowControl ? cornerAt(x, y) : -1;
                mMode = NONE;
                // Corner 0 acts only while delete is shown. Otherwise a tap there falls through to
                // the inside test and can start a move.
                if (corner == 0 && mShowDelete) {
                    if (mDelListener != null) {
                        mDelListener.onDelete(this);
                    }
                } else if (corner == 1) {
                    if (mDelListener != null) {
                        mDelListener.onCopy();
                    }
                } else if (corner == 3) {
                    // The flip toggles only between none and horizontal; any other flip type
                    // becomes none.
                    mFlipType = mFlipType == FlipType.FLIP_TYPE_NONE ? FlipType.FLIP_TYPE_HORIZONTAL : FlipType.FLIP_TYPE_NONE;
                    if (mDelListener != null) {
                        mDelListener.onFlip();
                    }
                } else if (corner == 2) {
                    mMode = TURN;
                } else if (inside(x, y)) {
                    mMode = MOVE;
                } else {
                    // A down outside the frame and its buttons is refused, so this view gets no
                    // further events of that gesture.
                    return false;
                }
                // Button taps also claim the gesture with mode NONE, so the later moves only
                // redraw and the up still reports onTouchUp.
                mLastX = x;
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    mRect.offset(x - mLastX, y - mLastY);
                } else if (mMode == TURN) {
                    PointF center = new PointF(mRect.centerX(), mRect.centerY());
                    double before = Math.hypot(mLastX - center.x, mLastY - center.y);
                    double after = Math.hypot(x - center.x, y - center.y);
                    // The scale is the ratio of the finger's distances from the centre, after over
                    // before. For example, moving from 100px to 120px away grows both sides by
                    // 1.2. A previous point exactly on the centre leaves the size unchanged.
                    float scale = before <= 0 ? 1f : (float) (after / before);
                    float halfW = mRect.width() * scale / 2, halfH = mRect.height() * scale / 2;
                    // A scale that would leave either half side at or below the button radius is
                    // skipped, so the frame stays wider and taller than two radii. The angle still
                    // changes.
                    if (halfW > mButtonRadius && halfH > mButtonRadius) {
                        mRect.set(center.x - halfW, center.y - halfH, center.x + halfW, center.y + halfH);
                    }
                    // The angle changes by the difference of the two atan2 bearings around the
                    // centre, in degrees. For example, a finger going from due right of the centre
                    // to due below adds 90, since y grows downward.
                    mAngle += (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x)
                            - Math.atan2(mLastY - center.y, mLastX - center.x));
                }
                // Updated in every mode, so each move is measured from the previous event rather
                // than from the down.
                mLastX = x;
                mLastY = y;
                invalidate();
                if (mMode != NONE && mTouchListener != null) {
                    mTouchListener.onRectChange();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the gesture and notify, including after button taps and
                // refused moves.
                mMode = NONE;
                if (mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                return true;
            default:
                return true;
        }
    }
}

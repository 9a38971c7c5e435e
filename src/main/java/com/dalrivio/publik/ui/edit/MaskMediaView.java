/*
 * Draws the media's frame, turned by mAngle about its middle, and, once a mask mode above 0 is
 * set, a dot at the mask's centre. setRectData feeds in the frame and the mask's values, and a
 * drag then moves only the centre. onTouchEvent turns each screen move into the frame's own turned
 * axes, scales it by the frame's size, and clamps it to the frame. It then hands the listener the
 * new centre with the rotate, spread, corner and size values exactly as setRectData last stored
 * them.
 */
package com.dalrivio.publik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MaskObject;

/**
 * Over the preview: the media's frame (px, turned by its angle) and the mask's centre in it. Dragging moves the
 * centre, reported as an offset from the media's middle in fractions of its size (0, 0 is the middle), with the
 * mask's turn, spread, corner and size; mode 0 (no mask) shows nothing to drag.
 */
public class MaskMediaView extends View {
    private final Paint mFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final PointF mCenter = new PointF();
    private float mAngle;
    /**
     * These are passed through to the listener unchanged. Width and height start at 1 until a mask
     * is given.
     */
    private float mRotate, mDisf, mFillet, mWidth = 1, mHeight = 1;
    private int mMode;
    private OnTouchListener mListener;
    private float mLastX, mLastY;

    public MaskMediaView(Context context, float angle, RectF rect) {
        super(context);
        mAngle = angle;
        mRect.set(rect);
        mFrame.setStyle(Paint.Style.STROKE);
        mFrame.setStrokeWidth(CoreUtils.dpToPixel(1));
        mFrame.setColor(Color.WHITE);
        mDot.setColor(Color.parseColor("#ff6d00"));
    }

    /**
     * @param mode the mask's place in the list (0: none)
     */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * The media's frame and the mask as it is now.
     */
    public void setRectData(float angle, RectF rect, MaskObject mask) {
        mAngle = angle;
        mRect.set(rect);
        // A null mask updates only the frame and keeps the earlier centre and mask values.
        if (mask != null) {
            mCenter.set(mask.getCenter());
            mRotate = mask.getAngle();
            mDisf = mask.getDisf();
            mFillet = mask.getCornerRadius();
            mWidth = mask.getSize().getWidth();
            mHeight = mask.getSize().getHeight();
        }
        invalidate();
    }

    public void setTouchListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Turning the canvas about the frame's middle lets the frame and dot be drawn unturned in
        // the frame's own axes.
        canvas.rotate(mAngle, mRect.centerX(), mRect.centerY());
        canvas.drawRect(mRect, mFrame);
        if (mMode > 0) {
            // The centre's fractions are scaled by the frame's size: with a 400 px wide frame and
            // x 0.25, the dot sits 100 px right of the middle, before the turn.
            canvas.drawCircle(mRect.centerX() + mCenter.x * mRect.width(), mRect.centerY() + mCenter.y * mRect.height(),
                    CoreUtils.dpToPixel(6), mDot);
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through when there is nothing to drag. An empty rect
        // also has a zero width or height, which would divide by zero below.
        if (mMode <= 0 || mRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                double rad = Math.toRadians(mAngle);
                float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
                float dx = event.getX() - mLastX, dy = event.getY() - mLastY;
                // This rotates the screen move by the negative angle into the frame's axes. At 90°
                // (cos 0, sin 1), a 40 px drag straight down gives an x offset of 40 / width and
                // no y offset, matching how the canvas turn draws the frame's x axis pointing
                // down.
                mCenter.offset((dx * cos + dy * sin) / mRect.width(), (dy * cos - dx * sin) / mRect.height());
                // The clamp keeps the dot within the frame's edges, since ±0.5 is half its size
                // either way.
                mCenter.set(Math.max(-0.5f, Math.min(0.5f, mCenter.x)), Math.max(-0.5f, Math.min(0.5f, mCenter.y)));
                // Moves are measured from the previous event, so any part of a drag past an edge
                // is lost to the clamp rather than stored.
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                if (mListener != null) {
                    // A new PointF is handed out so the listener never holds the view's own
                    // mCenter.
                    mListener.onRectChange(new PointF(mCenter.x, mCenter.y), mRotate, mDisf, mFillet, mWidth, mHeight);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnTouchListener {
        void onRectChange(PointF point, float rotate, float disf, float fillet, float width, float height);
    }
}

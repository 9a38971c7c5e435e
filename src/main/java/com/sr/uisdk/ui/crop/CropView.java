/*
 * Keeps the crop frame and its allowed bounds as view-pixel rectangles, and draws the frame over a
 * dimmed surround. A down event picks a corner within the touch slop, or else starts a move of the
 * whole frame. Each move event applies the finger's travel since the last event, clamped to the
 * bounds and to a minimum size. getCropF turns the frame into fractions of the bounds.
 */
package com.sr.uisdk.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The area of the screen to record: a frame the user moves by dragging inside it and resizes by
 * dragging a corner, kept within the bounds it was given.
 */
public class CropView extends View {
    private final RectF crop = new RectF();
    private final RectF bounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float touchSlop;
    private final float minSize;
    /**
     * -1 moves the whole frame; 0 to 3 name the dragged corner as cornerAt numbers them.
     */
    private int dragCorner = -1;
    private float lastX;
    private float lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the slop is 48 px and the minimum frame side is 128 px.
        touchSlop = 24 * density;
        minSize = 64 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x66000000);
    }

    /**
     * @param cropRect  the starting frame, in view pixels
     * @param boundRect the area the frame stays in
     * @param degree    the screen rotation the frame was made for (0 here)
     */
    public void initCrop(RectF cropRect, RectF boundRect, int degree) {
        // The frame is taken as given: it is clamped to bounds and minSize only while dragging.
        crop.set(cropRect);
        bounds.set(boundRect);
        invalidate();
    }

    /**
     * The frame in view pixels.
     */
    public RectF getCrop() {
        // Returns a copy, so callers can't change the frame behind the view.
        return new RectF(crop);
    }

    /**
     * The frame as fractions (0..1) of the bounds.
     */
    public RectF getCropF() {
        if (bounds.isEmpty()) {
            return new RectF(0, 0, 1, 1);
        }
        // For example, bounds 0,0,1000,2000 and frame 100,200,600,1200 give 0.1,0.1,0.6,0.6.
        return new RectF((crop.left - bounds.left) / bounds.width(), (crop.top - bounds.top) / bounds.height(),
                (crop.right - bounds.left) / bounds.width(), (crop.bottom - bounds.top) / bounds.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down away from every corner, even outside the frame, starts a move of the whole
            // frame.
            dragCorner = cornerAt(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // lastX and lastY come from the previous event, the down included, so the deltas add
            // up to the finger's travel.
            float dx = x - lastX;
            float dy = y - lastY;
            if (dragCorner < 0) {
                // Limits the shift so no edge leaves the bounds. With bounds 0..1000, frame
                // 100..400 and dx -150, dx becomes max(-100, min(600, -150)) = -100, so the frame
                // lands at 0..300.
                dx = Math.max(bounds.left - crop.left, Math.min(bounds.right - crop.right, dx));
                dy = Math.max(bounds.top - crop.top, Math.min(bounds.bottom - crop.bottom, dy));
                crop.offset(dx, dy);
            } else {
                // Corners 0 and 2 move the left edge and 1 and 3 the right; corners below 2 move
                // the top, the rest the bottom.
                if (dragCorner == 0 || dragCorner == 2) {
                    // The edge stops minSize away from the opposite edge. With left 100, right
                    // 400, dx 250 and minSize 128, the result is min(272, 350) = 272.
                    crop.left = Math.max(bounds.left, Math.min(crop.right - minSize, crop.left + dx));
                } else {
                    crop.right = Math.min(bounds.right, Math.max(crop.left + minSize, crop.right + dx));
                }
                if (dragCorner < 2) {
                    crop.top = Math.max(bounds.top, Math.min(crop.bottom - minSize, crop.top + dy));
                } else {
                    crop.bottom = Math.min(bounds.bottom, Math.max(crop.top + minSize, crop.bottom + dy));
                }
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none.
     */
    private int cornerAt(float x, float y) {
        boolean left = Math.abs(x - crop.left) < touchSlop;
        boolean right = Math.abs(x - crop.right) < touchSlop;
        boolean top = Math.abs(y - crop.top) < touchSlop;
        boolean bottom = Math.abs(y - crop.bottom) < touchSlop;
        // Top is tested before bottom and left before right, so a point near both edges of a very
        // small frame resolves to the top or left one.
        if (top && (left || right)) {
            return left ? 0 : 1;
        }
        if (bottom && (left || right)) {
            return left ? 2 : 3;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shade covers the whole view around the frame, not just the bounds.
        canvas.drawRect(0, 0, getWidth(), crop.top, shadePaint);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, shadePaint);
        canvas.drawRect(crop, framePaint);
    }
}

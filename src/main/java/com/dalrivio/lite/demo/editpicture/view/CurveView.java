package com.dalrivio.lite.demo.editpicture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour gamut's curve of one channel (type: 0 all, 1 red, 2 green, 3 blue) on a grid, in the channel's colour:
 * from black to white through a point the user drags; each move hands the channel's 256 levels (out for each in) on.
 */
public class CurveView extends View {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
    private final Paint mGrid = new Paint();
    private final Paint mCurve = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mType;
    /**
     * The dragged point (0..1 of the width; 0..1 of the height from the bottom): the diagonal's middle at first.
     */
    private float mX = 0.5f, mY = 0.5f;
    private OnCurveListener mListener;

    public interface OnCurveListener {
        void onCurve(int type, int[] levels);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGrid.setColor(Color.GRAY);
        mCurve.setStrokeWidth(4);
    }

    public void setType(int type) {
        mType = Math.max(0, Math.min(COLORS.length - 1, type));
        invalidate();
    }

    public void setListener(OnCurveListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            mX = Math.max(0.05f, Math.min(0.95f, event.getX() / getWidth()));
            mY = Math.max(0f, Math.min(1f, 1 - event.getY() / getHeight()));
            invalidate();
            if (mListener != null) {
                mListener.onCurve(mType, levels());
            }
        }
        return true;
    }

    /**
     * Each level's value on the curve (straight from black to the point, and from the point to white).
     */
    private int[] levels() {
        int[] levels = new int[256];
        for (int i = 0; i < 256; i++) {
            float x = i / 255f;
            float y = x <= mX ? x / mX * mY : mY + (x - mX) / (1 - mX) * (1 - mY);
            levels[i] = Math.round(y * 255);
        }
        return levels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(w * i / 4f, 0, w * i / 4f, h, mGrid);
            canvas.drawLine(0, h * i / 4f, w, h * i / 4f, mGrid);
        }
        mCurve.setColor(COLORS[mType]);
        float x = mX * w, y = (1 - mY) * h;
        canvas.drawLine(0, h, x, y, mCurve);
        canvas.drawLine(x, y, w, 0, mCurve);
        canvas.drawCircle(x, y, 8, mCurve);
    }
}

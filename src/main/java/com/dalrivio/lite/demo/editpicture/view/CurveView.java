package com.dalrivio.lite.demo.editpicture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour gamut's curve of one channel (type: 0 all, 1 red, 2 green, 3 blue) on a grid, in the channel's colour.
 */
public class CurveView extends View {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
    private final Paint mGrid = new Paint();
    private final Paint mCurve = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mType;

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGrid.setColor(Color.GRAY);
        mCurve.setStrokeWidth(4);
    }

    public void setType(int type) {
        mType = Math.max(0, Math.min(COLORS.length - 1, type));
        invalidate();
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
        canvas.drawLine(0, h, w, 0, mCurve);
    }
}

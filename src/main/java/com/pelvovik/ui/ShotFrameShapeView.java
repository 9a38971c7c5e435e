/*
 * When autoDraw is called, paints a circle filled with a radial gradient across its own bounds,
 * then takes itself out of its parent view. autoDraw sets the draw flag, invalidates, and
 * reschedules mResetRunnable. onDraw paints only while that flag is set. The runnable clears the
 * flag and removes the view, so each autoDraw call gives the view only a short visible window.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;

public class ShotFrameShapeView extends View {
    private Paint mPaint;
    private int nBeginColor;
    private boolean mDraw = false;
    /**
     * Runs 500 ms after the last autoDraw and needs the parent to still be a ViewGroup at that
     * point.
     */
    private Runnable mResetRunnable = () -> {
        this.mDraw = false;
        ((ViewGroup) this.getParent()).removeView(this);
    };

    public ShotFrameShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAlpha(100);
        mPaint.setColor(Color.WHITE);
        nBeginColor = ContextCompat.getColor(context, R.color.transparent_white);
    }

    /**
     * 自动覆盖
     */
    public void autoDraw() {
        mDraw = true;
        invalidate();
        // Clearing any pending runnable before posting leaves at most one removal queued, so calls
        // closer together than 500 ms keep pushing the removal back.
        removeCallbacks(mResetRunnable);
        postDelayed(mResetRunnable, 500);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If the flag is false the view draws nothing, which is its state both before autoDraw and
        // after the reset runnable runs.
        if (!mDraw) {
            return;
        }
        Rect temp = new Rect(0, 0, getWidth(), getHeight());
        int centerX = (temp.centerX());
        int centerY = (temp.centerY());
        // dr is the squared distance from the centre to a corner. For a 200x100 view the centre is
        // (100, 50), so dr = 10000 + 2500 = 12500.
        float dr = (float) (Math.pow(centerX, 2.0) + Math.pow(centerY, 2.0));
        // radius is the centre-to-corner distance, about 111 in the 200x100 example, so the
        // gradient runs from nBeginColor at the centre out to the corners.
        int radius = (int) Math.sqrt(dr);
        RadialGradient radialGradient = new RadialGradient(centerX, centerY, radius, nBeginColor, Color.WHITE, Shader.TileMode.MIRROR);
        mPaint.setShader(radialGradient);
        canvas.drawCircle(centerX, centerY, dr, mPaint);
    }
}

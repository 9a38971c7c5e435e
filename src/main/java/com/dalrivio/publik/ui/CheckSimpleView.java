package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvaza.base.lib.utils.CoreUtils;

/**
 * A timeline item's picture: a border when it is checked, dimmed when the player's position is outside it, and three
 * dots under it when asked.
 */
public class CheckSimpleView extends AppCompatImageView {
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private boolean mDrawDots;

    public CheckSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(CoreUtils.dpToPixel(2));
        mBorder.setColor(Color.parseColor("#ff6d00"));
        mDot.setColor(Color.WHITE);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    /**
     * @param belong the player's position falls in the item
     */
    public void setBelong(boolean belong) {
        setAlpha(belong ? 1f : 0.5f);
    }

    public void setIsDrawDots(boolean drawDots) {
        mDrawDots = drawDots;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            float half = mBorder.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorder);
        }
        if (mDrawDots) {
            float r = CoreUtils.dpToPixel(1.5f);
            for (int i = -1; i <= 1; i++) {
                canvas.drawCircle(getWidth() / 2f + i * r * 4, getHeight() - r * 3, r, mDot);
            }
        }
    }
}

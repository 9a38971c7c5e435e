/*
 * Seek bar that marks a default value with a white dot on the track. A flag records whether the
 * user has changed the value and drives both the dot size and the selected state.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 调色滑杆：标出默认值的位置；未手动调整时拇指显示为默认状态
 */
public class ExtFilterSeekBar extends SeekBar {
    private final Paint mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 hides the default dot.
     */
    private int mDefaultValue = -1;
    private boolean mChangedByHand = false;

    public ExtFilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultPaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * @param defaultValue 默认值在滑杆上的进度
     */
    public void setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
        invalidate();
    }

    /**
     * @param changedByHand 值是否由用户调整过（否则为默认值）
     */
    public void setChangedByHand(boolean changedByHand) {
        mChangedByHand = changedByHand;
        // The selected state follows the flag, so state-list drawables can show a changed value.
        setSelected(changedByHand);
        invalidate();
    }

    public boolean isChangedByHand() {
        return mChangedByHand;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDefaultValue >= 0 && getMax() > 0) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The dot is placed along the padded track: with 10px padding on each side and width
            // 220, the track is 200; max 100 and default 50 give x = 110.
            float x = getPaddingLeft() + width * mDefaultValue / getMax();
            // The dot is 3dp while untouched and 2dp once changed by hand.
            canvas.drawCircle(x, getHeight() / 2f, CoreUtils.dpToPixel(mChangedByHand ? 2 : 3), mDefaultPaint);
        }
    }
}

/*
 * Adds to SwitchCompat a way to turn off the thumb animation and a way to toggle a 2 dp elevation.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关：可关掉切换动画（还原状态时）与阴影
 */
public class SwitchButton extends SwitchCompat {

    private boolean mEnableEffect = true;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param enableEffect false 时状态直接跳到位，没有动画
     */
    public void setEnableEffect(boolean enableEffect) {
        mEnableEffect = enableEffect;
    }

    public void setShadowEffect(boolean shadowEffect) {
        setElevation(shadowEffect ? getResources().getDisplayMetrics().density * 2 : 0);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!mEnableEffect) {
            // Jumping the drawables ends the thumb animation that setChecked starts, so the switch
            // shows its new position at once.
            jumpDrawablesToCurrentState();
        }
    }

    /**
     * 切换状态
     *
     * @param animate 是否带动画
     */
    public void toggle(boolean animate) {
        // Calls super.setChecked directly, which skips the override's own jump, so the result also
        // depends on animate.
        super.setChecked(!isChecked());
        if (!animate || !mEnableEffect) {
            jumpDrawablesToCurrentState();
        }
    }
}

/*
 * Adds no behaviour of its own: an ExtFilterSeekBar subclass with just the layout constructor.
 */
package com.pelvovik.model.toning;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvovik.ui.ExtFilterSeekBar;

/**
 * HSL 调节滑杆：标出默认值的滑杆
 */
public class ToningSeekBar extends ExtFilterSeekBar {

    public ToningSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

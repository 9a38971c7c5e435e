/*
 * Discrete slider that adds nothing to ListSeekBarView; its only constructor passes straight to
 * the parent.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 分档滑杆（防抖等级）：刻度、文字与滑块同 ListSeekBarView
 */
public class ListSeekBar2View extends ListSeekBarView {

    public ListSeekBar2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

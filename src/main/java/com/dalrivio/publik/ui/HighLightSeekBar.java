package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The screens' seek bar (play position, adjustments).
 */
public class HighLightSeekBar extends AppCompatSeekBar {
    public HighLightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

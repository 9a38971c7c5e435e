/*
 * Converts seek bar progress 0..90 to a zoom value of 1.0..10.0 and reports drags through
 * OnSeekListener. setValue makes the reverse conversion.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The zoom bar: 1x to 10x in tenths.
 */
public class ZoomViewBar extends AppCompatSeekBar {
    private static final float MIN = 1f, MAX = 10f;
    private OnSeekListener mListener;

    public ZoomViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // (10 − 1) × 10 = 90 steps, each worth 0.1x.
        setMax((int) ((MAX - MIN) * 10));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so a setValue call (fromUser false) is not echoed
                // back to the listener.
                if (fromUser && mListener != null) {
                    mListener.onSeek(getValue());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Start and end are reported for every touch, with the value at that moment.
                if (mListener != null) {
                    mListener.onSeekStart(getValue());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onSeekEnd(getValue());
                }
            }
        });
    }

    private float getValue() {
        // For example, progress 25 gives 1 + 2.5 = 3.5.
        return MIN + getProgress() / 10f;
    }

    public void setValue(float value) {
        // For example, 3.47 gives round(24.7) = 25, which reads back as 3.5; SeekBar clamps
        // progress outside 0..90.
        setProgress(Math.round((value - MIN) * 10));
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mListener = listener;
    }

    public interface OnSeekListener {
        void onSeek(float value);

        void onSeekEnd(float value);

        void onSeekStart(float value);
    }
}

/*
 * Shows a 3 or 10 second countdown choice and a seek bar for where recording stops, then reports
 * both through the Callback when the confirm button is pressed. The callback has to be set before
 * the view is created, because onCreateView reads the longest duration from it. The seek bar works
 * in ms with a 1000 offset, so the stop point is never under one second.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.camera.R;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.utils.Utils;

/**
 * The countdown panel: 3 or 10 seconds before recording starts, and where the recording stops (up to the longest
 * recording; at least a second).
 */
public class DelayFragment extends BaseFragment {
    private Callback mCallback;

    public static DelayFragment newInstance() {
        return new DelayFragment();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vecamera_fragment_delay, container, false);
        RadioGroup delay = $(R.id.rgDelay);
        SeekBar end = $(R.id.sbarDelayEnd);
        TextView time = $(R.id.tvDelayEnd);
        int max = mCallback.getMaxDuration();
        // A 15000 ms maximum gives progress 0..14000, standing for 1..15 s. A maximum under 1000
        // clamps to 0, which fixes the reported stop at 1000 ms.
        end.setMax(Math.max(0, max - 1000));
        // Starts at the far end, which stands for the full maximum, and the label shows that
        // maximum directly.
        end.setProgress(end.getMax());
        time.setText(Utils.stringForTime(max, false, false));
        end.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                time.setText(Utils.stringForTime(progress + 1000, false, false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        $(R.id.btnDelaySure).setOnClickListener(v -> mCallback.onDelay(
                delay.getCheckedRadioButtonId() == R.id.rbDelay10 ? 10 : 3, end.getProgress() + 1000));
        return mRoot;
    }

    public interface Callback {
        /**
         * @param second   the countdown
         * @param nMaxTime where the recording stops (ms)
         */
        void onDelay(int second, int nMaxTime);

        int getMaxDuration();
    }
}

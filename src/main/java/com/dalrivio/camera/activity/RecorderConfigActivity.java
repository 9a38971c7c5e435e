/*
 * Shows and stores two recorder settings. A radio group maps its four buttons, by index, to the
 * recorder size mode. A seek bar maps its progress to the longest recording in seconds, offset by
 * 15. Each listener writes its setting straight away, so leaving does not need to save anything,
 * and the back button only finishes the screen. The size mode and the duration are kept through
 * two different AppConfiguration classes.
 */
package com.dalrivio.camera.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.camera.R;
import com.dalrivio.camera.base.BaseActivity;
import com.dalrivio.camera.ui.AppConfiguration;
import com.dalrivio.camera.utils.Utils;

/**
 * The recorder's settings: the clarity it records at (480p to 1080p) and the longest recording (15 s to 5 min). Each
 * change is kept at once; back returns to the recorder, which builds its camera again with them.
 */
public class RecorderConfigActivity extends BaseActivity {
    private static final int MIN_SECONDS = 15, MAX_SECONDS = 300;
    private static final int[] SIZE_BUTTONS = {R.id.rb480p, R.id.rb540p, R.id.rb720p, R.id.rb1080p};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vecamera_activity_recorder_config);
        $(R.id.ivConfigBack).setOnClickListener(v -> finish());
        RadioGroup size = $(R.id.rgRecordSize);
        int mode = com.pelvovik.utils.AppConfiguration.getRecorderSizeMode();
        // The stored mode is clamped to 0..3, so an out-of-range value checks the nearest end
        // button instead of indexing past the array.
        size.check(SIZE_BUTTONS[Math.max(0, Math.min(mode, SIZE_BUTTONS.length - 1))]);
        size.setOnCheckedChangeListener((group, checkedId) -> {
            // The button's index in SIZE_BUTTONS is the stored mode, so reordering the array
            // changes which mode each button saves.
            for (int i = 0; i < SIZE_BUTTONS.length; i++) {
                if (SIZE_BUTTONS[i] == checkedId) {
                    com.pelvovik.utils.AppConfiguration.setRecorderSizeMode(i);
                }
            }
        });
        SeekBar duration = $(R.id.sbarMaxDuration);
        TextView text = $(R.id.tvMaxDuration);
        // Progress 0..285 stands for 15..300 s.
        duration.setMax(MAX_SECONDS - MIN_SECONDS);
        int seconds = AppConfiguration.getRecordMaxDurationMs() / 1000;
        // A stored 60000 ms gives 60 s and progress 45. Values under 15 s clamp to 0 and values
        // over 300 s clamp to 285, while the label still shows the stored value as it is.
        duration.setProgress(Math.max(0, Math.min(seconds, MAX_SECONDS) - MIN_SECONDS));
        text.setText(Utils.stringForTime(AppConfiguration.getRecordMaxDurationMs(), false, false));
        // The listener is attached after the initial setProgress, so opening the screen does not
        // rewrite the stored duration.
        duration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 45 saves 60000 ms; every change is saved at once, not only on release.
                int ms = (progress + MIN_SECONDS) * 1000;
                AppConfiguration.setRecordMaxDurationMs(ms);
                text.setText(Utils.stringForTime(ms, false, false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}

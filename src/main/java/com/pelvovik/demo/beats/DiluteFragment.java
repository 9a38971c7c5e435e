/*
 * Lets the user set an in value and an out value with two sliders, and reports each change to a
 * DiluteListener as it happens. The listener comes from setListener or, failing that, from the
 * host context in onAttach. initView reads the starting values from the listener and scales both
 * sliders to a range capped at MAX_AUDIO_FADE. Dragging sends one value at a time, releasing a
 * slider asks the listener to refresh, and leaving calls onSure.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.DiluteListener;
import com.pelvovik.ui.ExtSeekBar2;

public class DiluteFragment extends BaseFragment {
    private DiluteListener mListener;

    /**
     * Upper bound for both values; initView lowers it to the first entry of getVolumeInit when
     * that entry is smaller.
     */
    private static final float MAX_AUDIO_FADE = 10.0f;

    /**
     * Starting in/out values from getVolumeInit; dragging does not update them, so the close
     * button resends these starting values.
     */
    private float volumeIn, volumeOut;
    /**
     * Range that slider progress maps onto; it keeps MAX_AUDIO_FADE unless initView receives valid
     * starting data.
     */
    private float mMaxDuration = MAX_AUDIO_FADE;

    public static DiluteFragment newInstance() {
        return new DiluteFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_dilute;
    }

    @Override
    public void initView(View mRoot) {
        // Close resends the starting values before leaving, replacing any values already reported
        // while dragging.
        $(R.id.ivClose).setOnClickListener(view -> {
            mListener.onChangeVolume(volumeIn, volumeOut);
            onBackPressed();
        });
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_dilute);

        ExtSeekBar2 seekBarIn = $(R.id.sb_volume_in);
        ExtSeekBar2 seekBarOut = $(R.id.sb_volume_out);

        seekBarIn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags are reported, so the setProgress calls at the end of initView do
                // not echo back to the listener.
                if (b) {
                    if (null != mListener) {
                        // The value is progress/100 of mMaxDuration, e.g. a range of 6 and
                        // progress 50 give 3.0; -1 fills the out slot because this slider only
                        // changes the in value.
                        float volume = mMaxDuration * progress / 100;
                        mListener.onChangeVolume(volume, -1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Refresh waits for the finger to lift, so it runs once per drag instead of once
                // per step.
                if (null != mListener) mListener.onRefresh();
            }
        });

        seekBarOut.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (b) {
                    if (null != mListener) {
                        float volume = mMaxDuration * progress / 100;
                        mListener.onChangeVolume(-1, volume);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mListener) mListener.onRefresh();
            }
        });

        if (mListener != null) {
            float[] volumeInit = mListener.getVolumeInit();

            // Needs at least three entries: [0] caps the range, and [1] and [2] are the starting
            // in and out values.
            if (volumeInit != null && volumeInit.length > 2) {
                mMaxDuration = Math.min(volumeInit[0], MAX_AUDIO_FADE);
                // setProportion receives 100 divided by the range, e.g. a range of 4 gives 25.
                seekBarIn.setProportion(100.0f / mMaxDuration);
                seekBarOut.setProportion(100.0f / mMaxDuration);

                volumeIn = volumeInit[1];
                volumeOut = volumeInit[2];

                // A starting position is the value divided by the range, times the bar's max, e.g.
                // an in value of 2 in a range of 4 on a max of 100 gives 50.
                seekBarIn.setProgress((int) (volumeIn / mMaxDuration * seekBarIn.getMax()));
                seekBarOut.setProgress((int) (volumeOut / mMaxDuration * seekBarIn.getMax()));
            }

        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener already given through setListener takes priority over the host context.
        if (null == mListener && context instanceof DiluteListener) {
            mListener = (DiluteListener) context;
        }
    }

    @Override
    public int onBackPressed() {
        // Confirms through the listener and returns 0 rather than -1.
        mListener.onSure();
        return 0;
    }

    public void setListener(DiluteListener listener) {
        mListener = listener;
    }
}

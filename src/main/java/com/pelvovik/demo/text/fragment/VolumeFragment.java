/*
 * Shows two volume sliders, one for the original audio and one for music, and reports user drags
 * to the listener as whole values from 0 to MAX_VOLUME. Initial values come from the listener when
 * the view is created, so setVolumeListener must be called first. A negative initial value covers
 * that slider with a mask instead of positioning it, and with no listener both sliders are masked.
 */
package com.pelvovik.demo.text.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

public class VolumeFragment extends BaseFragment {
    /**
     * Top of the volume scale reported to the listener.
     */
    public static final int MAX_VOLUME = 100;
    private ExtSeekBar2 mBarOriginal, mBarMusic;
    private View mMaskOriginal, mMaskMusic;

    private OnVolumeListener mListener;

    private void init() {
        initView();
        if (null != mListener) {
            // Index 0 is the original volume and index 1 the music volume; each is scaled from
            // 0–100 to its bar, so 50 on a bar with max 200 sets progress 100.
            int[] initVolume = mListener.getInitVolume();
            float o = initVolume[0];
            if (o < 0) {
                mMaskOriginal.setVisibility(View.VISIBLE);
            } else {
                mMaskOriginal.setVisibility(View.GONE);
                mBarOriginal.setProgress((int) (o / 100f * mBarOriginal.getMax()));
            }

            float m = initVolume[1];
            if (m < 0) {
                mMaskMusic.setVisibility(View.VISIBLE);
            } else {
                mMaskMusic.setVisibility(View.GONE);
                mBarMusic.setProgress((int) (m / 100f * mBarMusic.getMax()));
            }
        } else {
            mMaskOriginal.setVisibility(View.VISIBLE);
            mMaskMusic.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mMaskOriginal = $(R.id.mask_original);
        mMaskMusic = $(R.id.mask_music);

        mBarOriginal = (ExtSeekBar2) $(R.id.bar_original);
        mBarOriginal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags are reported; the bar position becomes a truncated volume, so
                // progress 1 of 3 reports 33.
                if (b) {
                    float ratio = i * 1.0f / seekBar.getMax();
                    float v = ratio * MAX_VOLUME;
                    if (mListener != null) {
                        mListener.onChangeOriginal((int) v);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBarMusic = (ExtSeekBar2) $(R.id.bar_music);
        mBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Uses the same mapping as the original bar, reported as the music volume.
                if (b) {
                    float ratio = i * 1.0f / seekBar.getMax();
                    float v = ratio * MAX_VOLUME;
                    if (mListener != null) {
                        mListener.onChangeMusic((int) v);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    @Override
    public int onBackPressed() {
        // With a listener, back is reported as a confirm and -1 is returned in place of the base
        // result.
        if (mListener != null) {
            mListener.onClickSure();
            return -1;
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_anim_volume, container, false);
        // init reads the listener's initial volumes, so it runs only once the layout is inflated
        // and the bars can be found.
        init();
        return mRoot;
    }

    public void setVolumeListener(OnVolumeListener listener) {
        this.mListener = listener;
    }

    public interface OnVolumeListener {
        void onClickSure();

        void onChangeOriginal(int volume);

        int[] getInitVolume();

        void onChangeMusic(int volume);
    }

}

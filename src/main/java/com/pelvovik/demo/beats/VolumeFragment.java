/*
 * Shows a volume seek bar whose value goes live to a VolumeListener. The starting value comes from
 * getVolumeInit; a negative value covers the controls with a mask. Dragging reports volume on a
 * 0–100 scale, close restores the starting value before confirming, and back and sure only
 * confirm.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.VolumeListener;
import com.pelvovik.ui.ExtSeekBar2;

public class VolumeFragment extends BaseFragment {

    private VolumeListener mListener;
    private ExtSeekBar2 mSbVolume;
    private View mMask;
    /**
     * The volume when the panel opened; close sends it back to undo any drags.
     */
    private int nBkValue;

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_volume_new;
    }

    @Override
    public void initView(View rootView) {
        initView();
        resetData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mListener == null) {
            if (context instanceof VolumeListener) {
                mListener = (VolumeListener) context;
            }
        }
    }

    /**
     * Back and the sure button share this path, so either one confirms with onSure.
     */
    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    public void resetData() {
        if (mSbVolume == null)
            return;
        mSbVolume.setProportion(1f);
        // Without a listener, the mask is hidden and the bar keeps its default progress.
        if (mListener == null) {
            mMask.setVisibility(View.GONE);
            return;
        }

        nBkValue = mListener.getVolumeInit();
        // A negative starting value shows the mask and leaves the bar's progress unchanged.
        if (nBkValue < 0) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mSbVolume.setProgress(nBkValue); // 记录上次改变值
            mMask.setVisibility(View.GONE);
        }
    }

    public void setListener(VolumeListener listener) {
        mListener = listener;
    }

    private void initView() {
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        // Restores the starting volume first, then confirms through the same path as sure.
        $(R.id.ivClose).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChangeVolume(nBkValue);
            }
            onBackPressed();
        });
        ((TextView) $(R.id.tvTitle)).setText(R.string.edit_menu_volume);
        mSbVolume = $(R.id.sb_volume);
        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mListener != null) {
                    // Scales progress to 0–100 with a float division and then truncates; with max
                    // 200, progress 50 gives 25.
                    int volume = (int) (progress * 1f / seekBar.getMax() * 100);
                    mListener.onChangeVolume(volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused as soon as a drag starts.
                if (mListener != null) {
                    mListener.onVideoPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mMask = $(R.id.mask);
    }

}

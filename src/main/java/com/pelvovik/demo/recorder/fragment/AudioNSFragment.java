/*
 * Lets the user pick a noise-suppression level for recording on a four-step NoiseSeekbar and
 * stores it in the host through IRecordCallback. The bar works in steps 0 to 3, while the host
 * works in levels -1, 0, 1 and 3. onNoise maps a step to a level, and getProgress maps a level
 * back so the bar opens at the host's current setting.
 */
package com.pelvovik.demo.recorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.demo.recorder.ui.NoiseSeekbar;
import com.pelvovik.fragment.edit.BaseFragment;

/**
 * 录音降噪
 */
public class AudioNSFragment extends BaseFragment {

    private IRecordCallback mCallback;
    private NoiseSeekbar mNoisecSeekbar;

    public static AudioNSFragment newInstance() {
        Bundle args = new Bundle();
        AudioNSFragment fragment = new AudioNSFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.vemultitrack_recorder_noise);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (IRecordCallback) context;

    }

    /**
     * Inverse of the mapping in onNoise: -1 gives step 0, 1 gives 2 and 3 gives 3. Any other
     * value, including 0, falls through to step 1.
     */
    private int getProgress(int val) {
        if (val == -1)
            return 0;
        else if (val == 1) {
            return 2;
        } else if (val == 3) {
            return 3;
        }
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_fragment_audio_record_ns_layout, container, false);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        $(R.id.ivCancel).setOnClickListener(v -> getActivity().onBackPressed());
        $(R.id.ivSure).setOnClickListener(v -> getActivity().onBackPressed());

        NoiseSeekbar seekBar = (NoiseSeekbar) $(R.id.nsBar);
        seekBar.setOnSeekListener(
                new NoiseSeekbar.OnSeekListener() {
                    @Override
                    public void onNoise(int index) {
                        // Steps outside 0 to 3 send nothing, leaving the host's level unchanged.
                        if(index==0)
                            mCallback.setNsLevel(-1);
                        else if(index==1)
                            mCallback.setNsLevel(0);
                        else if(index==2)
                            mCallback.setNsLevel(1);
                        else if(index==3)
                            mCallback.setNsLevel(3);
                    }
                }
        );

        // Posting defers setting the first step until the work queued ahead of it on the UI thread
        // has run. For example, a host level of 1 puts the thumb on step 2.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setNoise(getProgress(mCallback.getNsLevel()));
            }
        });
    }
}

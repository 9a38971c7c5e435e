/*
 * Builds the recording screen's controls and forwards every user action to one OnTapeListener set
 * by the host. The volume, noise and effect buttons only notify the listener. The record button
 * asks the listener whether recording started and swaps its icon to match, and the audio-source
 * menu reports the chosen index. setOnTapeListener must be called before any of these views is
 * tapped, since each handler calls the listener without a check.
 */
package com.pelvovik.demo.recorder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.ui.CustomMenuView;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.WaveformView;

import java.util.ArrayList;

public class TapeFragment extends BaseFragment {

    private CustomMenuView mCustomMenuView;
    private ImageView mTapeBtn;
    private TextView mTvRight;
    private WaveformView mWaveformView;
    private OnTapeListener mOnTapeListener;

    public static TapeFragment newInstance() {
        TapeFragment fragment = new TapeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        mTvRight = (TextView) $(R.id.iv_right);
        mTvRight.setOnClickListener(v -> mOnTapeListener.onVolume());
        $(R.id.btnNs).setOnClickListener(v -> mOnTapeListener.onNoise());
        $(R.id.btnEffect).setOnClickListener(v -> mOnTapeListener.onEffect());
        mTapeBtn = (ImageView) $(R.id.btnAudioRecorder);
        // onTape's return value decides the icon: true means recording is now running, so the stop
        // image is shown, and false shows the start image.
        mTapeBtn.setOnClickListener(v -> {
            boolean start = mOnTapeListener.onTape();
            if (start) {
                mTapeBtn.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_stop);
            } else {
                mTapeBtn.setBackgroundResource(R.drawable.vemultitrack_ic_recorder_tape_start);
            }
        });

        // Menu labels in index order. The index passed to onCustomMenu is the position in this
        // list, for example 1 for the mic entry, and entry 0 is preselected below.
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.vemultitrack_recorder_mute));
        data.add(getString(R.string.vemultitrack_recorder_mic));
        data.add(getString(R.string.vemultitrack_recorder_all));
        data.add(getString(R.string.vemultitrack_recorder_mic_all));

        mWaveformView = (WaveformView) $(R.id.recording_track);
        mWaveformView.setTimelineInBottom(true);
        mCustomMenuView = (CustomMenuView) $(R.id.cvAudioSource);
        mCustomMenuView.addMenu(data, 0);
        mCustomMenuView.setListener(new CustomMenuView.OnSwitchMenuListener() {
            @Override
            public void onSwitchItem(int index) {
                mOnTapeListener.onCustomMenu(index);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_tape, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public void setOnTapeListener(OnTapeListener onTapeListener) {
        mOnTapeListener = onTapeListener;
    }

    public interface OnTapeListener {
        void onVolume();

        void onNoise();

        void onEffect();

        boolean onTape();

        /**
         * Receives the audio-source menu index, 0 to 3, in the order built in initView.
         */
        void onCustomMenu(int i);
    }
}

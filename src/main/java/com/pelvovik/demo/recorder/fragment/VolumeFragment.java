/*
 * Shows two sliders that set the microphone and app audio volume factors the host keeps through
 * IRecordCallback, each with a label showing its number. onViewCreated attaches the listeners,
 * then loads each slider and label from the host's current factor. Only drags by the user write
 * back to the host. Close and confirm both just go back, so every change has already been stored
 * by the time the screen closes.
 */
package com.pelvovik.demo.recorder.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.recorder.IRecordCallback;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * 录音音量
 */
public class VolumeFragment extends BaseFragment {

    private IRecordCallback mCallback;

    private ExtSeekBar2 mSbApp;
    private ExtSeekBar2 mSbMic;
    private TextView mTvApp;
    private TextView mTvMic;


    public static VolumeFragment newInstance() {
        Bundle args = new Bundle();
        VolumeFragment fragment = new VolumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        TextView tvTitle = (TextView) $(R.id.tv_title);
        tvTitle.setText(R.string.vemultitrack_recorder_volume);

        mSbApp = (ExtSeekBar2) $(R.id.sb_app);
        mSbMic = (ExtSeekBar2) $(R.id.sb_mic);
        mTvApp = (TextView) $(R.id.tv_app);
        mTvMic = (TextView) $(R.id.tv_mic);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IRecordCallback or this cast throws ClassCastException.
        mCallback = (IRecordCallback) context;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_dialog_tape_volume, container, false);

        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        $(R.id.iv_close).setOnClickListener(v -> getActivity().onBackPressed());
        $(R.id.tv_sure).setOnClickListener(v -> getActivity().onBackPressed());

        mSbMic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls to setProgress from code arrive with fromUser false, so loading the start
                // value below does not write it back. Dragging to 70 calls setMICFactor(70) and
                // shows "70".
                if (fromUser) {
                    mCallback.setMICFactor(progress);
                    mTvMic.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The label is set separately because the listener skips changes not made by the user. A
        // host factor of 50 puts both the thumb and the text at 50.
        mSbMic.setProgress(mCallback.getMICFactor());
        mTvMic.setText("" + mCallback.getMICFactor());

        mSbApp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCallback.setAppFactor(progress);
                    mTvApp.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same start-up as the mic slider, read from the app factor.
        mSbApp.setProgress(mCallback.getAppFactor());
        mTvApp.setText("" + mCallback.getAppFactor());
    }

}

/*
 * Lets the user pick a constant playback speed on a ruler seekbar and choose whether pitch is
 * held, showing the speed and the source duration beside the duration at that speed. The host
 * calls setOldSpeed and setListener before the view is built. The listener supplies the source
 * duration once in onCreateView and receives every speed or pitch change. mNewSpeed is the state
 * shared by the seek callbacks, the text refresh and getSpeed.
 */
package com.dalrivio.publik.fragment.speed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.speed.callback.ISpeedNormal;
import com.pelvovik.ui.RulerSeekbar;
import com.pelvovik.utils.Utils;

import java.text.DecimalFormat;

/**
 * 倍速
 */
public class SpeedFragment extends BaseFragment {
    private RulerSeekbar mRsSpeed;
    /**
     * Two fixed decimals, so 1.5 shows as x1.50.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    private TextView mTvSpeed;
    private TextView mTvDuration;
    /**
     * Source duration in seconds, read once from the listener; stays 0 if no listener was set
     * before onCreateView.
     */
    private float mDurationTime;
    private float mOldSpeed, mNewSpeed;
    private TextView mTvSpeedDuration;
    private CheckBox mCbHoldPitch;
    private boolean mOldPitch;
    private IVideoEditorHandler mIVideoEditorHandler;
    private ISpeedNormal mListener;

    /**
     * Every seek phase stores the value and refreshes both text views. Start also pauses playback,
     * dragging reports with false as the last argument, and release reports with true.
     */
    private void init() {
        mRsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            @Override
            public void onSeekStart(float value) {
                mIVideoEditorHandler.pause();
                mNewSpeed = value;
                resetSpeedText();
                setTvDuration(mNewSpeed);
            }

            @Override
            public void onSeek(float value) {
                mNewSpeed = value;
                resetSpeedText();
                setTvDuration(mNewSpeed);
                if (mListener != null)
                    mListener.onChangeSpeed(mNewSpeed, !mCbHoldPitch.isChecked(), false);
            }

            @Override
            public void onSeekEnd(float value) {
                mNewSpeed = value;
                resetSpeedText();
                setTvDuration(mNewSpeed);
                if (mListener != null)
                    mListener.onChangeSpeed(mNewSpeed, !mCbHoldPitch.isChecked(), true);
            }
        });

    }

    private void initView() {
        mRsSpeed = $(R.id.rs_speed);
        mTvSpeed = $(R.id.tv_speed);
        mTvDuration = $(R.id.duration);
        mTvSpeedDuration = $(R.id.speed_duration);
        mCbHoldPitch = $(R.id.holdPitch);
        // The box is checked when the pitch flag is false, and every value sent out is the
        // negation of isChecked, so the same inverted mapping holds both ways.
        mCbHoldPitch.setChecked(!mOldPitch);
        mCbHoldPitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null)
                mListener.onChangeSpeed(mNewSpeed, !isChecked, true);
        });
    }

    public static SpeedFragment newInstance() {

        Bundle args = new Bundle();

        SpeedFragment fragment = new SpeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void resetSpeedText() {
        String speedText = fnum.format(mNewSpeed);
        mTvSpeed.setText("x" + speedText);
    }

    public float getSpeed() {
        return mNewSpeed;
    }

    public boolean isHoldPitch() {
        // Returns false before the view exists; otherwise the inverse of the checkbox, matching
        // the flag passed to the listener.
        return mCbHoldPitch != null && !mCbHoldPitch.isChecked();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mIVideoEditorHandler = (IVideoEditorHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_speed_normal, container, false);
        if (mListener != null) {
            mDurationTime = Utils.ms2s(mListener.getNormalDuration());
        }
        initView();
        init();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Deferred by one message-queue pass, then applies the starting speed; setOldSpeed also
        // set mNewSpeed, so the text matches the seekbar.
        mRsSpeed.postDelayed(() -> {
            resetSpeedText();
            mRsSpeed.setValue(mOldSpeed);
            setTvDuration(mOldSpeed);
        }, 0);
    }

    public void setListener(ISpeedNormal listener) {
        this.mListener = listener;
    }

    public void setOldSpeed(float speed, boolean pitch) {
        this.mOldSpeed = speed;
        this.mNewSpeed = speed;
        this.mOldPitch = pitch;
        // Before the view exists only the fields are set and onViewCreated applies them; after
        // that the seekbar and text update at once, but the checkbox is left unchanged.
        if (mRsSpeed != null) {
            mRsSpeed.setValue(speed);
            resetSpeedText();
        }
    }

    public void setTvDuration(float s) {
        mTvDuration.setText(mContext.getString(R.string.vepub_duration_text, mDurationTime));
        // Source time divided by speed, so 10 s at speed 2.0 passes 5.0 and at 0.5 passes 20.0.
        mTvSpeedDuration.setText(mContext.getString(R.string.vepub_speed_duration_text, mDurationTime / s));
    }

}

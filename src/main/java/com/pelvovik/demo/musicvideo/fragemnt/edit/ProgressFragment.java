/*
 * Shows two toggle rows, "just" and "countdown", and a confirm button. Each toggle's on/off state
 * lives in a boolean, and its two text views get a _y background when on and a _w background when
 * off. A tap flips the flag, repaints the row and reports both flags through the optional
 * OnClickListener. The confirm button calls onSure(false) on the host Activity captured in
 * onAttach. setTimeBtn may run before or after the view exists: it always stores the flags, and
 * initView reapplies them once the views are found.
 */
package com.pelvovik.demo.musicvideo.fragemnt.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.VideoHandlerListener;

public class ProgressFragment extends BaseFragment {

    private VideoHandlerListener mListener;

    private LinearLayout mLlJust;
    private TextView mTvJust, mTvJusts;

    /**
     * Current toggle state, false until a tap or setTimeBtn changes it; initView paints the views
     * from it.
     */
    private boolean mIsJust = false;


    private LinearLayout mLlCountdown;
    private TextView mTvCountdown, mTvCountdowns;

    private boolean mIsCountdown = false;

    private OnClickListener mOnClickListener;

    /**
     * The views must be found before setTimeBtn and onClick run, because both use these fields.
     * Calling setTimeBtn here paints any state that was set before the view existed.
     */
    private void initView() {


        mLlJust = (LinearLayout)$(R.id.ll_just);
        mTvJust = (TextView) $(R.id.tv_just);
        mTvJusts = (TextView) $(R.id.tv_justs);

        mLlCountdown = (LinearLayout)$(R.id.ll_countdown);
        mTvCountdown = (TextView) $(R.id.tv_countdown);
        mTvCountdowns = (TextView) $(R.id.tv_countdowns);
        setTimeBtn(mIsJust, mIsCountdown);

        onClick();
    }

    public static ProgressFragment newInstance() {
        return new ProgressFragment();
    }

    /**
     * Must run after initView has assigned mLlJust and mLlCountdown, or setOnClickListener would
     * be called on null.
     */
    private void onClick(){
        $(R.id.btnSure).setOnClickListener(v -> {
            if(mListener != null){
                mListener.onSure(false);
            }
        });

        // Each tap flips the flag, swaps both backgrounds and reports both flags. For example,
        // from false/false a tap here gives onTime(true, false), and a second tap gives
        // onTime(false, false).
        mLlJust.setOnClickListener(v -> {
            if(mIsJust){
                mIsJust = false;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);
            }else {
                mIsJust = true;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }
            if(mOnClickListener != null){
                mOnClickListener.onTime(mIsJust,mIsCountdown);
            }
        });
        // This toggles the countdown row the same way and leaves the just flag untouched, so both
        // can be on at once.
        mLlCountdown.setOnClickListener(v -> {
            if(mIsCountdown){
                mIsCountdown = false;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);

            }else {
                mIsCountdown = true;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }
            if(mOnClickListener != null){
                mOnClickListener.onTime(mIsJust,mIsCountdown);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host Activity must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException during attach.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.mRoot = inflater.inflate(R.layout.fragment_progress, container, false);

        initView();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Receives the full pair of toggle states after every tap, not only the one that changed.
     */
    public interface OnClickListener {
        void onTime(boolean isJust,boolean isCountdown);
    }

    public void setOnClickListener(OnClickListener listener){
        this.mOnClickListener = listener;
    }

    /**
     * The flags are stored even when the view does not exist yet. mLlJust is assigned only in
     * initView, so a null value means the backgrounds will be painted later by initView's own call
     * to this method.
     */
    public void setTimeBtn(boolean isJust,boolean isCountdown){
        mIsJust = isJust;
        mIsCountdown = isCountdown;
        if(mLlJust != null){
            if(!isJust){
                mIsJust = false;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);
            }else {
                mIsJust = true;
                mTvJust.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvJusts.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }
            if(!isCountdown){
                mIsCountdown = false;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_w);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_w);

            }else {
                mIsCountdown = true;
                mTvCountdown.setBackgroundResource(R.drawable.music_video_progress_time_bg_y);
                mTvCountdowns.setBackgroundResource(R.drawable.music_video_progress_tips_bg_y);
            }
        }
    }
}

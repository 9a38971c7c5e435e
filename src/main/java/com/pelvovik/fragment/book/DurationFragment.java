/*
 * Lets the user pick a duration in whole seconds as seek bar progress plus a 5 s offset, with a
 * label that follows the thumb. The starting duration comes from the arguments in onAttach, before
 * onCreateView reads it. An "apply to all" flag toggles with its icon, OK passes the flag and
 * duration to the listener, and close calls onClose.
 */
package com.pelvovik.fragment.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;

public class DurationFragment extends BaseFragment implements View.OnClickListener {


    private static final String PARAM_DURATION = "_duration";
    private TextView tv_ok;
    private float mDuration;
    private SeekBar timeSeekBar;
    private TextView tv_time;
    private RelativeLayout rl_time;
    private ImageView img_all;
    private ImageView img_close;
    private boolean isAll = false;



    /**
     * Progress 0 stands for min seconds. max is the divisor used to place the label, so progress
     * 25 with a 600 px row and a 60 px label gives 540 × 25 / 55 + 15 ≈ 260.5.
     */
    private final float min = 5f;
    private final float max = 55f;


    @SuppressLint({"NotifyDataSetChanged"})
    private void init() {
        tv_ok = mRoot.findViewById(R.id.tv_ok);
        timeSeekBar = mRoot.findViewById(R.id.timeSeekBar);
        tv_time = mRoot.findViewById(R.id.tv_time);
        rl_time = mRoot.findViewById(R.id.rl_time);
        img_all = mRoot.findViewById(R.id.img_all);
        img_close = mRoot.findViewById(R.id.img_close);

        // The duration is truncated for display: 7.8 shows as "7s".
        tv_time.setText((int) mDuration+"s");
        float tx = (rl_time.getWidth() - tv_time.getWidth()) * ((int) mDuration - min) / max + 15 * 1f;
        tv_time.setTranslationX(tx);

        // Progress is duration minus min, so 12 s gives progress 7; a value below 5 gives negative
        // progress, which SeekBar clamps to its minimum.
        timeSeekBar.setProgress((int) (mDuration - min));


    }


    private void initInfo() {

    }

    public static DurationFragment newInstance(float duration) {
        DurationFragment mFragment = new DurationFragment();
        Bundle mBundle = new Bundle();
        mBundle.putFloat(PARAM_DURATION, duration);
        mFragment.setArguments(mBundle);
        return mFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle b = getArguments();
        if(b != null){
            mDuration = b.getFloat(PARAM_DURATION);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_ok){
            // Needs setClickListenr to have been called; clickListener is not null-checked here or
            // in the close branch.
            clickListener.onComplete(isAll,mDuration);
        }
        else if (v.getId() == R.id.img_all){
            // Flips the flag and swaps the icon to match the new state.
            if (isAll){
                isAll = false;
                img_all.setImageResource(R.drawable.toning_all_n);
            }else {
                isAll = true;
                img_all.setImageResource(R.drawable.toning_all_p);
            }
        }
        else if (v.getId() == R.id.img_close){
            clickListener.onClose();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_duration, container, false);
        init();
        // onListener runs after init, so init's setProgress fires no listener and cannot overwrite
        // mDuration.
        onListener();
        initInfo();
        return mRoot;
    }

    public void onListener() {
        tv_ok.setOnClickListener(this);
        img_all.setOnClickListener(this);
        img_close.setOnClickListener(this);
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recomputes the label and mDuration on every change, programmatic or from the
                // user, so both always match the bar.
                tv_time.setText((int)(progress+min)+"s");
                float tx = (rl_time.getWidth() - tv_time.getWidth()) * progress / max + 15 * 1f;
                tv_time.setTranslationX(tx);
                // mDuration is always a whole number here: progress 10 gives 15.0.
                mDuration = (progress+min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public interface ClickListener {
        void onComplete(boolean isAll,float mDuration);
        void onClose();
    }

    private ClickListener clickListener;
    public void setClickListenr(ClickListener clickListenr) {
        this.clickListener = clickListenr;
    }
}

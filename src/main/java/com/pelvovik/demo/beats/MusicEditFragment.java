/*
 * Shows the chosen music's name and a volume slider, both read from the host's MusicListener.
 * Slider drags are written straight into that SoundInfo's mix factor. resetData refreshes the
 * views from the current music; it runs once when the view is built, and the host can call it
 * again later.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.MusicListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.ExtSeekBar2;

/**
 * 音乐编辑
 */
public class MusicEditFragment extends BaseFragment {
    private MusicListener mListener;

    /**
     * 音乐名
     */
    private TextView mTvName;
    private ExtSeekBar2 mMusicVolume;
    public static MusicEditFragment newInstance() {
        return new MusicEditFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_music;
    }

    @Override
    public void initView(View mRoot) {
        initView();
        resetData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casts without a check, so the host activity must implement MusicListener.
        mListener = (MusicListener) context;
    }

    @Override
    public int onBackPressed() {
        // Always returns -1, leaving back handling to the host.
        return -1;
    }

    public void resetData(){
        // Does nothing before attachment or when no music is chosen; the mix factor is used
        // directly as slider progress.
        if (mListener != null && isAdded()){
            SoundInfo soundInfo = mListener.getMusic();
            if (soundInfo != null){
                mMusicVolume.setProgress(soundInfo.getMixFactor());
                mTvName.setText(soundInfo.getName());
            }
        }
    }

    private void initView(){
        mTvName = $(R.id.tvMusicName);
        mMusicVolume = $(R.id.sb_volume);
        mMusicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are written back, so the setProgress call in resetData does not
                // change the SoundInfo.
                if (fromUser){
                    SoundInfo soundInfo = mListener.getMusic();
                    if (soundInfo != null){
                        soundInfo.setMixFactor(progress);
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
}

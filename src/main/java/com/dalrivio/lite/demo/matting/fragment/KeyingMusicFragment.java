/*
 * Drives a sound panel: buttons that ask the host for the default or a replacement music track,
 * and two sliders for video and music volume whose values go to the host and into labels. The host
 * is the attached context cast to MattingHandler. setMusicName switches the panel between a named
 * track with its volume row and the default-music label. It relies on views bound in
 * onViewCreated, so it must not be called earlier.
 */
package com.dalrivio.lite.demo.matting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.MattingHandler;
import com.dalrivio.publik.fragment.BaseFragment;

public class KeyingMusicFragment extends BaseFragment {
    private MattingHandler mMattingHandler;
    private TextView mTvMusicName;
    private LinearLayout llVideoFactor;
    private LinearLayout llAudioFactor;
    private TextView tvVideo;
    private TextView tvAudio;

    private void initView() {
        mTvMusicName = $(R.id.tv_music_name);
        llVideoFactor = $(R.id.llVideoFactor);
        llAudioFactor = $(R.id.llAudioFactor);
        tvVideo = $(R.id.tvVideo);
        tvAudio = $(R.id.tvAudio);
        $(R.id.tvDefault).setOnClickListener(v -> {
            mMattingHandler.onDefaultMusic();
        });
        $(R.id.tv_replace).setOnClickListener(v -> {
            mMattingHandler.onReplaceMusic();
        });
        SeekBar sbVideo = $(R.id.sbVideo);
        sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user reach the host; the progress is sent unchanged as the
                // video volume and echoed in tvVideo, so dragging to 60 sends 60 and shows "60".
                if (fromUser){
                    mMattingHandler.onVideoVolume(progress);
                    tvVideo.setText(Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        SeekBar sbAudio = $(R.id.sbAudio);
        sbAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern for the music track, whose row is shown only after setMusicName
                // receives a non-null name.
                if (fromUser){
                    mMattingHandler.onMusicVolume(progress);
                    tvAudio.setText(Integer.toString(progress));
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

    public static KeyingMusicFragment newInstance() {
        Bundle args = new Bundle();
        KeyingMusicFragment fragment = new KeyingMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement MattingHandler, otherwise this cast throws
        // ClassCastException on attach.
        mMattingHandler = (MattingHandler) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_keying_music_layout, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * A null name means the default music: the label shows the default string and the music volume
     * row is hidden, while the slider and the host volume keep their previous values.
     */
    public void setMusicName(String musicName) {
        if (musicName!=null){
            mTvMusicName.setText(musicName);
            llAudioFactor.setVisibility(View.VISIBLE);
            SeekBar sbAudio = $(R.id.sbAudio);
            // A new track resets its slider to 100. Because fromUser is false here, the label and
            // the host volume are updated directly.
            sbAudio.setProgress(100);
            tvAudio.setText(Integer.toString(100));
            mMattingHandler.onMusicVolume(100);

        }else{
            mTvMusicName.setText(getResources().getString(R.string.veliteuisdk_default_music));
            llAudioFactor.setVisibility(View.GONE);
        }
    }
}

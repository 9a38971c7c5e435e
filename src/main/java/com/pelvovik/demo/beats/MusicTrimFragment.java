/*
 * Lets the user choose the part of the picked music to keep. It draws the track's waveform in a
 * WaveformTrimView and previews the track with a VirtualAudio player held within the chosen range.
 * resetData loads both for the TrimListener's current SoundInfo and must follow view setup,
 * because it needs the trim view. Moving the range or tapping a position pauses playback and seeks
 * the player; the player's position callbacks move the trim view's marker and jump back inside the
 * range. Sure writes the range into the SoundInfo, drops the player and tells the host to go on.
 */
package com.pelvovik.demo.beats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.TrimListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.AudioWavePointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐编辑切点
 */
public class MusicTrimFragment extends BaseFragment {
    public static MusicTrimFragment newInstance() {
        return new MusicTrimFragment();
    }

    private TrimListener mListener;
    private ImageView mBtnPlayer;
    private TextView mTvPosition;
    private TextView mTvDuration;
    private WaveformTrimView mTrimView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_music_trim;
    }

    /**
     * 音频
     *
     * @param info soundinfo
     */
    private void getWaveform(SoundInfo info) {
        // Nothing is drawn without music; the wave points are read on a background thread and
        // passed to the trim view in onEnd.
        if (info == null){
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Filled in onBackground and read in onEnd, so it belongs to the runnable rather than
            // to either method.
            final ArrayList<WaveInfo> waveInfos = new ArrayList<>();

            @Override
            public void onBackground() {
                Music music  = info.getMusic();
                if (music == null){
                    return;
                }
                //获取音频波形
                float sampleDuration = 0.05f;
                // One sample per 0.05 s of the track, e.g. a 12 s track gives about 240 samples.
                int sampleCount = (int) (music.getIntrinsicDuration() / sampleDuration);

                AudioWavePointInfo waveform = VirtualAudio.getWavePointInfo(info.getPath(), 0, sampleDuration, sampleCount);
                if (waveform == null) {
                    return;
                }
                float maxValue = 0;
                List<AudioWavePointInfo.AudioWavePoint> wavePoints = waveform.getWavePoints();
                for (int i = 0; i < wavePoints.size(); i++) {
                    AudioWavePointInfo.AudioWavePoint wavePoint = wavePoints.get(i);

                    // Each point keeps both channel peaks, and maxValue tracks the largest value
                    // over both channels so every point is then normalized against that single
                    // peak.
                    float left = wavePoint.getLeftCHMaximum() * 1.0f;

                    float right = wavePoint.getRightCHMaximum() * 1.0f;

                    WaveInfo waveInfo = new WaveInfo(left, right);
                    waveInfos.add(waveInfo);
                    maxValue = Math.max(maxValue, left);
                    maxValue = Math.max(maxValue, right);
                }
                //设置归一化
                for (WaveInfo waveInfo : waveInfos) {
                    waveInfo.normalized(maxValue);
                }

            }

            @Override
            public void onEnd() {
                super.onEnd();
                mTrimView.setWaveList(waveInfos);
            }
        });

    }

    private String getTime(int time) {
        // Formats a millisecond time for the position and duration labels.
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    @Override
    public void initView(View mRoot) {
        // Views are set up first, because resetData skips its work while mTrimView is null.
        initView();
        resetData();

    }

    public void resetData(){
        // Needs an attached listener and built views; the trim view gets the SoundInfo before the
        // waveform and player are loaded.
        if (mListener != null && mTrimView != null){
            SoundInfo soundInfo = mListener.getMusic();
            if (soundInfo != null){
                mTrimView.initData(soundInfo);
                getWaveform(soundInfo);
                loadAudio(soundInfo);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an unset listener is taken from the context, and only if the context implements
        // TrimListener.
        if (null == mListener && context instanceof TrimListener) {
            mListener = (TrimListener) context;
        }
    }
    @SuppressLint("SetTextI18n")
    private void initView() {
        $(R.id.btnClose).setOnClickListener(v -> {
            audioPause();
            mListener.onClose();
        });
        $(R.id.btnSure).setOnClickListener(v -> {
            // The player is stopped, reset and dropped, so the next loadAudio creates a new one.
            if (null != mVirtualAudio) {
                mVirtualAudio.stop();
                mVirtualAudio.reset();
            }
            mVirtualAudio = null;
            // The chosen range in ms becomes the SoundInfo's trim start and end, and its line time
            // is set to 0, 0. With no range or no music the SoundInfo is left alone, but
            // onClickNext still runs.
            int[] value = mTrimView.getTrimTime();
            SoundInfo soundInfo = mListener.getMusic();
            if (soundInfo != null&&value!=null) {
                soundInfo.setTrimStart(value[0]);
                soundInfo.setTrimEnd(value[1]);
                soundInfo.setLineTime(0, 0);
            }
            mListener.onClickNext();
        });
        mTvPosition = $(R.id.tvPosition);
        mTvDuration = $(R.id.tvDuration);
        mBtnPlayer = $(R.id.btnPlayer);
        mBtnPlayer.setOnClickListener(v -> {
            // Toggles on the player's own playing state; with no player, audioStart does nothing.
            if (null != mVirtualAudio && mVirtualAudio.isPlaying())
                audioPause();
            else
                audioStart();
        });
        mTrimView = $(R.id.trimWave);

        mTrimView.setListener(new WaveformTrimView.OnTrimListener() {
            @Override
            public void onTrimChange(int min, int max) {
                audioPause();
                // The label shows the range length, e.g. min 3000 and max 15000 give
                // getTime(12000); playback then jumps to the new start.
                mTvDuration.setText("/" + getTime(max - min));
                if (null != mVirtualAudio) {
                    mVirtualAudio.seekTo(Utils.ms2s(min));
                    mTvPosition.setText(getTime(Utils.s2ms(mVirtualAudio.getCurrentPosition())));
                }

            }

            @Override
            public void onPosition(int position) {
                // A tap on the waveform pauses and seeks there, and the label shows where the
                // player actually landed.
                audioPause();
                if (mVirtualAudio != null) {
                    mVirtualAudio.seekTo(Utils.ms2s(position));
                    mTvPosition.setText(getTime(Utils.s2ms(mVirtualAudio.getCurrentPosition())));
                }
            }
        });

    }

    @Override
    public int onBackPressed() {
        // Playback is paused before the base class decides what back returns.
        audioPause();
        return super.onBackPressed();
    }

    private void audioPause() {
        // Without a player these do nothing; otherwise the button icon follows the state, showing
        // play while paused and pause while playing.
        if (null != mVirtualAudio) {
            mVirtualAudio.pause();
            mBtnPlayer.setImageResource(R.drawable.edit_music_play);
        }
    }

    private void audioStart() {
        if (null != mVirtualAudio) {
            mVirtualAudio.start();
            mBtnPlayer.setImageResource(R.drawable.edit_music_pause);
        }
    }

    /**
     * Created lazily in loadAudio, set to null by the sure button, and stopped and reset in
     * onDestroy.
     */
    private VirtualAudio mVirtualAudio;

    /**
     * 声音播放器
     */
    private void loadAudio(SoundInfo soundInfo) {

        if (soundInfo == null){
            return;
        }
        // The listener is attached only when the player is created, so a reused player keeps its
        // first listener.
        if (null == mVirtualAudio) {
            mVirtualAudio = new VirtualAudio(getContext());
            mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                @Override
                public void onGetCurrentPosition(float v) {
                    // Converted to ms to compare with the trim bounds. Before the start, playback
                    // jumps to the start; past the end, it jumps back to the start and pauses, so
                    // a preview plays the range once.
                    int position = Utils.s2ms(v);
                    mTrimView.setPosition(position);
                    if(position<mTrimView.getTrimMin()){
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));
                    }else if (position>mTrimView.getTrimMax()){
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));
                        audioPause();
                    }

                    mTvPosition.setText(getTime(Utils.s2ms(mVirtualAudio.getCurrentPosition())));
                }

                @Override
                public void onPlayerCompletion() {
                    audioPause();
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onPlayerPrepared() {
                    // The duration label shows the trimmed length when the trim view has a range,
                    // and the whole track otherwise.
                    mTvPosition.setText(getTime(0));
                    int[] arr = mTrimView.getTrimTime();
                    if (arr == null) {
                        mTvDuration.setText("/" + getTime(Utils.s2ms(mVirtualAudio.getDuration())));
                    } else {
                        mTvDuration.setText("/" + getTime(arr[1] - arr[0]));
                    }


                }
            });
        }
        try {
            // Each call resets and rebuilds the player with the Music from copy(), after setting
            // its timeline and time ranges to 0. An InvalidArgumentException is only printed, and
            // the steps after the throw are skipped.
            Music music = soundInfo.getMusic().copy();
            music.setTimelineRange(0,0f);
            music.setTimeRange(0,0);
            mVirtualAudio.reset();
            mVirtualAudio.addMusic(music);
            mVirtualAudio.build();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and reset but kept, unlike the sure button, which also drops it.
        if (null != mVirtualAudio) {
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }
    }

}

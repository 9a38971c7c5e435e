/*
 * Lets the user choose a start and end range in the current music while previewing it. The music
 * comes from a TrimListener, normally the attached context. Its waveform is computed on a
 * background thread and shown in a WaveformTrimView. A VirtualAudio player plays the music, and
 * its position callback keeps playback inside the chosen range. Sure writes the range into the
 * SoundInfo and hands it to OnTrimMusicListener; close and back only notify.
 */
package com.pelvovik.demo.beats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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

public class TrimMusicFragment extends BaseFragment {

    /**
     * Set through setListener and used without a null check by back, close and sure, so it must be
     * set before those can run.
     */
    private OnTrimMusicListener mOnTrimMusicListener;

    /**
     * Supplies the music; taken from the context in onAttach only if no listener is already set.
     */
    private TrimListener mListener;

    private WaveformTrimView mTrimView;
    private TextView mTvPosition;
    private TextView mTrimTime;
    private TextView mTvDuration;
    private ImageView mBtnPlayer;
    private VirtualAudio mVirtualAudio;
    /**
     * Player duration in seconds, set in onPlayerPrepared; 0 until the audio is prepared.
     */
    private float mDuration = 0;

    public static TrimMusicFragment newInstance() {
        return new TrimMusicFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_trim_music;
    }

    /**
     * Views must exist before resetData, which returns early without mTrimView.
     */
    @Override
    public void initView(View rootView) {
        initView();
        resetData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (mListener == null) {
            if (context instanceof TrimListener) {
                mListener = (TrimListener) context;
            }
        }
    }

    /**
     * Unlike the close button, this does not pause playback before notifying.
     */
    @Override
    public int onBackPressed() {
        mOnTrimMusicListener.onClose();
        return -1;
    }

    /**
     * Stopping and resetting releases playback when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            mVirtualAudio.reset();
        }
    }

    /**
     * Reloads the waveform, trim view and player for the listener's current music; it does nothing
     * until both the listener and the views exist.
     */
    public void resetData() {
        if (mListener == null || mTrimView == null)
            return;
        SoundInfo info = mListener.getMusic();
        if (info != null) {
            mTrimView.initData(info);
            getWaveform(info);
            loadAudio(info);
        }
    }

    public void setListener(OnTrimMusicListener listener) {
        mOnTrimMusicListener = listener;
    }

    /**
     * start and end are in milliseconds. The labels show the start, the total duration with the
     * trimmed length (end - start), and the end; for example, start 2000 and end 12000 give a
     * trimmed length of 10000 ms.
     */
    public void setTime(int start, int end) {
        Log.e(TAG, "===>: " + start + "<><><>" + end + "<>><>" + mDuration);
        mTvPosition.setText(getTime(start));
        mTrimTime.setText("总时长" + getTime(Utils.s2ms(mDuration)) + "/" + "截取时长" + getTime(end - start));
        mTvDuration.setText(getTime(end));
    }

    /**
     * The player is created once and reused; each call stops it, clears it and rebuilds it with
     * this music.
     */
    private void loadAudio(SoundInfo info) {
        if (info == null)
            return;
        if (mVirtualAudio == null) {
            mVirtualAudio = new VirtualAudio(getContext());
            mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                @Override
                public void onGetCurrentPosition(float current) {
                    // Converted to milliseconds to compare with the trim bounds, which are in
                    // milliseconds.
                    int position = Utils.s2ms(current);
                    mTrimView.setPosition(position);
                    // Playback before the range jumps to its start. Playback past the end jumps
                    // back to the start and pauses; with a range of 5000–15000, position 15050
                    // seeks to 5 s and stops.
                    if (position < mTrimView.getTrimMin()) {
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));
                    } else if (position > mTrimView.getTrimMax()) {
                        mVirtualAudio.seekTo(Utils.ms2s(mTrimView.getTrimMin()));
                        audioPause();
                    }
                }

                @Override
                public void onPlayerCompletion() {
                    audioPause();
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onPlayerPrepared() {
                    // With no trim range yet, the labels cover the whole duration.
                    int[] trim = mTrimView.getTrimTime();
                    mDuration = mVirtualAudio.getDuration();
                    if (trim == null) {
                        setTime(0, Utils.s2ms(mVirtualAudio.getDuration()));
                    } else
                        setTime(trim[0], trim[1]);
                }
            });
        }
        try {
            // The Music from copy() gets both ranges set to (0, 0), and stop plus reset clear
            // earlier music so only this track is added.
            Music music = info.getMusic().copy();
            music.setTimelineRange(0, 0);
            music.setTimeRange(0, 0);
            mVirtualAudio.stop();
            mVirtualAudio.reset();
            mVirtualAudio.addMusic(music);
            mVirtualAudio.build();
        } catch (InvalidArgumentException e) {
            // On invalid arguments, the error is printed and the player has no music to play.
            e.printStackTrace();
        }
    }

    /**
     * Samples the peak level every 0.05 s, so a 12 s track asks for 240 points.
     */
    private void getWaveform(SoundInfo info) {
        if (info == null)
            return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            // Each call gets its own list: it is filled in onBackground and handed to the view in
            // onEnd.
            final ArrayList<WaveInfo> waveList = new ArrayList<>();

            @Override
            public void onBackground() {
                Music music = info.getMusic();
                // With no Music or no wave data, the list stays empty.
                if (music == null) {
                    return;
                }
                float time = 0.05f;
                int length = (int) (music.getIntrinsicDuration() / time);
                AudioWavePointInfo pointInfo = VirtualAudio.getWavePointInfo(info.getPath(), 0, time, length);
                if (pointInfo == null) {
                    return;
                }
                List<AudioWavePointInfo.AudioWavePoint> list = pointInfo.getWavePoints();
                int size = list.size();
                // The largest value across both channels is found first, then every point is
                // scaled against it.
                float maxValue = 0;
                for (int i = 0; i < size; i++) {
                    AudioWavePointInfo.AudioWavePoint point = list.get(i);
                    float left = point.getLeftCHMaximum() * 1f;
                    float right = point.getRightCHMaximum() * 1f;
                    waveList.add(new WaveInfo(left, right));
                    maxValue = Math.max(maxValue, left);
                    maxValue = Math.max(maxValue, right);
                }
                for (WaveInfo item : waveList) {
                    item.normalized(maxValue);
                }

            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Hands the finished, normalized points to the trim view.
                mTrimView.setWaveList(waveList);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        $(R.id.btnClose).setOnClickListener(v -> {
            audioPause();
            mOnTrimMusicListener.onClose();
        });
        // The player is released and nulled, so later position events and play taps do nothing.
        // The range is written only when both the info and a trim range exist, but onSure is
        // called even with a null info.
        $(R.id.btnSure).setOnClickListener(v -> {
            audioPause();
            if (mVirtualAudio != null) {
                mVirtualAudio.stop();
                mVirtualAudio.reset();
            }
            mVirtualAudio = null;
            int[] time = mTrimView.getTrimTime();
            SoundInfo info = mListener.getMusic();
            if (info != null && time != null) {
                info.setTrimStart(time[0]);
                info.setTrimEnd(time[1]);
            }
            mOnTrimMusicListener.onSure(info);
        });
        mTvPosition = $(R.id.tvPosition);
        mTrimTime = $(R.id.tvTrimTime);
        mTvDuration = $(R.id.tvDuration);
        mBtnPlayer = $(R.id.btnPlayer);
        mBtnPlayer.setOnClickListener(v -> {
            if (mVirtualAudio != null && mVirtualAudio.isPlaying()) {
                audioPause();
            } else {
                audioStart();
            }
        });
        mTrimView = $(R.id.trimWave);
        mTrimView.setMinTrim();
        mTrimView.setListener(new WaveformTrimView.OnTrimListener() {
            @Override
            public void onPosition(int position) {
                audioPause();
                if (mVirtualAudio != null)
                    mVirtualAudio.seekTo(Utils.ms2s(position));
            }

            // A negative start is clamped to 0 for both the labels and the seek; end is passed
            // through.
            @Override
            public void onTrimChange(int start, int end) {
                audioPause();
                if (start <= 0) {
                    start = 0;
                }
                setTime(start, end);
                if (mVirtualAudio != null)
                    mVirtualAudio.seekTo(Utils.ms2s(start));
            }
        });
    }

    private String getTime(int t) {
        return DateTimeUtils.stringForTime(t);
    }

    /**
     * Pause also switches the button to its play icon; with no player, nothing happens.
     */
    private void audioPause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            mBtnPlayer.setImageResource(R.drawable.ic_edit_music_play);
        }

    }

    private void audioStart() {
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
            mBtnPlayer.setImageResource(R.drawable.ic_edit_music_pause);
        }
    }

    public interface OnTrimMusicListener {
        void onClose();

        void onSure(SoundInfo info);
    }
}

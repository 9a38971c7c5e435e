/*
 * Lets the user set how strongly one audio track drops under the other voices, then rewrites that
 * track's volume points. The host, cast to VideoHandlerListener in onAttach, supplies the param
 * handler, the other audios, the fictitious CV list, preview and refresh. setSoundInfo picks the
 * track and reloads the slider through showStrength. Releasing the slider saves an undo step,
 * calls dilute and previews the track's span. mIsChange is cleared on setSoundInfo, on show and on
 * confirm, so each visit records at most one undo step.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.alvaza.Music;
import com.pelvovik.R;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 淡化：一条音频在录音与配音响起的时段里压低音量（按强度，0 不压低，100 静音），前后各有一小段过渡
 */
public class AudioDiluteFragment extends BaseFragment {

    /**
     * 音量过渡的时长（秒）
     */
    private static final float RAMP = 0.2f;

    private VideoHandlerListener mListener;
    private SoundInfo mSoundInfo;
    private ExtSeekBar2 mSbDilute;
    /**
     * Set after the first undo step of this visit, so later releases do not save more steps.
     */
    private boolean mIsChange = false;

    public static AudioDiluteFragment newInstance() {
        return new AudioDiluteFragment();
    }

    public void setSoundInfo(SoundInfo info) {
        mSoundInfo = info;
        mIsChange = false;
        showStrength();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_audio_dilute, container, false);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mSbDilute = $(R.id.sb_dilute);
        mSbDilute.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is paused on touch; the preview restarts on release.
                mListener.onVideoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mSoundInfo == null) {
                    return;
                }
                if (!mIsChange) {
                    mIsChange = true;
                    // The undo step is taken before dilute rewrites the points, so undo brings
                    // back the previous ones.
                    mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_dilute), mSoundInfo.getMode());
                }
                // Progress is scaled to 0~1; for example progress 30 of max 100 gives strength
                // 0.3.
                dilute(seekBar.getProgress() * 1.0f / seekBar.getMax());
                // Previews only the span of this track.
                mListener.onPreview(-1, mSoundInfo.getStart(), mSoundInfo.getEnd());
            }
        });
        // setSoundInfo may have run before the view existed, when showStrength returned early, so
        // the slider is filled here.
        showStrength();
        return mRoot;
    }

    /**
     * 强度：音量点里压得最低的一点
     */
    private void showStrength() {
        if (mSbDilute == null) {
            return;
        }
        int lowest = 100;
        if (mSoundInfo != null && mSoundInfo.getMixFactor() > 0) {
            for (Music.MixFactorPoint point : mSoundInfo.getMixFactorPoints()) {
                // Integer division gives each point as a percentage of the mix factor; factor 20
                // with mix factor 80 gives 20 * 100 / 80 = 25.
                lowest = Math.min(lowest, point.factor * 100 / mSoundInfo.getMixFactor());
            }
        }
        // Strength is 100 minus the lowest percentage, scaled to the slider max: 25 gives 75. With
        // no points or a mix factor of 0, lowest stays 100 and the slider shows 0.
        mSbDilute.setProgress((100 - lowest) * mSbDilute.getMax() / 100);
    }

    /**
     * 按录音与配音的时段重建这条音频的音量点（时间相对音频在时间线上的开始）
     */
    private void dilute(float strength) {
        int factor = mSoundInfo.getMixFactor();
        // Dropped level: mix factor 80 at strength 0.75 rounds to 20; strength 1 gives 0.
        int low = Math.round(factor * (1 - strength));
        float start = Utils.ms2s(mSoundInfo.getStart());
        float end = Utils.ms2s(mSoundInfo.getEnd());
        List<Music.MixFactorPoint> points = new ArrayList<>();
        // At strength 0 the list stays empty, so the track loses all its volume points.
        if (strength > 0) {
            List<SoundInfo> voices = new ArrayList<>(mListener.getParamHandler().getAudios());
            voices.addAll(mListener.getParamHandler().getFictitiousCvList());
            // Sorting by start lets overlapping or close voices merge in one pass.
            voices.sort((a, b) -> Integer.compare(a.getStart(), b.getStart()));
            boolean has = false;
            float curFrom = 0;
            float curTo = 0;
            for (SoundInfo voice : voices) {
                float from = Math.max(start, Utils.ms2s(voice.getStart()));
                float to = Math.min(end, Utils.ms2s(voice.getEnd()));
                // A voice clipped to nothing (to <= from), such as one wholly outside the track,
                // is skipped, as is the track itself.
                if (voice == mSoundInfo || to <= from) {
                    continue;
                }
                // Voices starting within two ramps of the current dip's end extend it, so one
                // dip's ramp up never meets the next one's ramp down; a dip ending at 5.0 s
                // absorbs a voice from 5.3 s, since 5.3 <= 5.4.
                if (has && from <= curTo + 2 * RAMP) {
                    curTo = Math.max(curTo, to);
                    continue;
                }
                if (has) {
                    // Times are turned relative to the track's start before the dip is stored.
                    addDip(points, curFrom - start, curTo - start, factor, low);
                }
                has = true;
                curFrom = from;
                curTo = to;
            }
            if (has) {
                // Flushes the last open dip.
                addDip(points, curFrom - start, curTo - start, factor, low);
            }
        }
        mSoundInfo.setMixFactorPoints(points);
        mListener.getParamHandler().updateMusic(mSoundInfo, false);
        mListener.onRefresh(false);
    }

    private static void addDip(List<Music.MixFactorPoint> points, float from, float to, int factor, int low) {
        // Four points per dip: full factor one ramp before, low from from to to, full again one
        // ramp after; the first point is clamped at 0 for a dip at the track's start.
        points.add(new Music.MixFactorPoint(Math.max(0, from - RAMP), factor));
        points.add(new Music.MixFactorPoint(from, low));
        points.add(new Music.MixFactorPoint(to, low));
        points.add(new Music.MixFactorPoint(to + RAMP, factor));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            showStrength();
        }
    }

    @Override
    public int onBackPressed() {
        mIsChange = false;
        mListener.onSure(false);
        return -1;
    }
}

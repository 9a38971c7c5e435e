/*
 * Lets the user tune text-to-speech sound settings: volume, speaking speed, anchor intonation,
 * music level, and two delay counts. Slider drags and reset icons write straight into the value
 * fields and their labels. The plus and minus icons step the delays, which never drop below zero.
 * Music changes are blocked with a toast while the host's isBackground() is true. The host must
 * implement TTSListener, captured in onAttach. Tapping complete hands all six values to
 * onSoundSure and then calls onSure, while the close icon only calls onSure.
 */
package com.pelvovik.demo.textToSpeech.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.demo.textToSpeech.listener.TTSListener;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

public class SoundSettingFragment extends BaseFragment {

    private ImageView mIvFork;

    private ExtSeekBar2 mSbVolume;
    private TextView    mTvVolume;
    private ImageView   mIvVolume;

    private ExtSeekBar2 mSbSpeakingSpeed;
    private TextView    mTvSpeakingSpeed;
    private ImageView   mIvSpeakingSpeed;

    private ExtSeekBar2 mSbAnchorIntonation;
    private TextView    mTvAnchorIntonation;
    private ImageView   mIvAnchorIntonation;

    private ExtSeekBar2 mSbMusic;
    private TextView    mTvMusic;
    private ImageView   mIvMusic;

    private TextView    mTvDelayMusic;
    private TextView    mTvMusicTime;
    private ImageView   mIvMusicJian;
    private ImageView   mIvMusicJia;

    private TextView    mTvDelayText;
    private TextView    mTvTextTime;
    private ImageView   mIvTextJian;
    private ImageView   mIvTextJia;

    private TextView    mTvComplete;

    private TTSListener mTTSListener;

    /**
     * Current values sent by refresh. Volume and music use a 0 to 10 scale taken from a 0 to 100
     * slider, speed and intonation are floats, and the two delays are whole counts starting at
     * zero.
     */
    private int   volume=10;
    private float speakingSpeed=1.0f;
    private float anchorIntonation=1.0f;
    private int   music=10;
    private int   musicTime=0;
    private int   textTime=0;

    /**
     * Looks views up with $, which needs mRoot, so it runs from onViewCreated after onCreateView
     * has stored the inflated view.
     */
    private void initView() {

        mIvFork = (ImageView) $(R.id.iv_fork);

        mSbVolume = (ExtSeekBar2) $(R.id.sb_volume);
        mTvVolume = (TextView) $(R.id.tv_volume);
        mIvVolume = (ImageView) $(R.id.iv_volume);

        mSbSpeakingSpeed = (ExtSeekBar2) $(R.id.sb_speaking_speed);
        mTvSpeakingSpeed = (TextView) $(R.id.tv_speaking_speed);
        mIvSpeakingSpeed = (ImageView) $(R.id.iv_speaking_speed);

        mSbAnchorIntonation = (ExtSeekBar2) $(R.id.sb_anchor_intonation);
        mTvAnchorIntonation = (TextView) $(R.id.tv_anchor_intonation);
        mIvAnchorIntonation = (ImageView) $(R.id.iv_anchor_intonation);

        mSbMusic = (ExtSeekBar2) $(R.id.sb_music);
        mTvMusic = (TextView) $(R.id.tv_music);
        mIvMusic = (ImageView) $(R.id.iv_music);

        mTvDelayMusic = (TextView) $(R.id.tv_delay_music);
        mTvMusicTime = (TextView) $(R.id.tv_music_time);
        mIvMusicJian = (ImageView) $(R.id.iv_music_jian);
        mIvMusicJia = (ImageView) $(R.id.iv_music_jia);

        mTvDelayText = (TextView) $(R.id.tv_delay_text);
        mTvTextTime = (TextView) $(R.id.tv_text_time);
        mIvTextJian = (ImageView) $(R.id.iv_text_jian);
        mIvTextJia = (ImageView) $(R.id.iv_text_jia);

        mTvComplete = (TextView) $(R.id.tv_complete);
        // Listeners are wired only after every lookup, because calling setOnClickListener on a
        // view that is still null would throw.
        onClick();
        refreshDisplay();
    }

    public static SoundSettingFragment newInstance() {
        Bundle args = new Bundle();
        SoundSettingFragment fragment = new SoundSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onClick() {
        mIvFork.setOnClickListener(view -> onBackPressed());

        mSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Truncates the slider position to the 0 to 10 scale. A progress of 57 gives
                    // 5.7, stored as 5.
                    volume= (int)(progress/100f*10);
                    mTvVolume.setText(volume+"");
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbSpeakingSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser){
                    // Maps progress to a tenth and adds 0.1, then rounds to two decimals to clear
                    // float noise. Progress 0 gives 0.1 and progress 9 gives 1.0.
                    speakingSpeed=progress*1f/10;
                    speakingSpeed+=0.1f;
                    speakingSpeed=convert(speakingSpeed);
                    mTvSpeakingSpeed.setText(String.format("%.1f",speakingSpeed));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbAnchorIntonation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is divided by 100 and rounded to two decimals, so progress 50 gives
                    // 0.5. The label shows one decimal.
                    anchorIntonation = progress * 1f / 100;
                    anchorIntonation = convert(anchorIntonation);
                    mTvAnchorIntonation.setText(String.format("%.1f",anchorIntonation));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // When music is blocked, the bar snaps back to 100 and music keeps its old
                    // value. Because the snap-back is programmatic, it arrives with fromUser false
                    // and does not call this branch again.
                    if (onMusicTips()) {
                        mSbMusic.setProgress(100);
                        return;
                    }
                    music = (int) (progress/100f*10);
                    mTvMusic.setText(music + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The value and label are set here because the programmatic setProgress reaches the slider
        // listener with fromUser false, which skips its update. Progress 100 gives a volume of 10.
        mIvVolume.setOnClickListener(v -> {
            mSbVolume.setProgress(100);
            volume = (int) (mSbVolume.getProgress()/100f*10);
            mTvVolume.setText(volume + "");
        });
        mIvSpeakingSpeed.setOnClickListener(v -> {
            // Progress 9 gives 0.9 + 0.1, shown as 1.0. This path does not call convert, so the
            // stored float is not rounded.
            mSbSpeakingSpeed.setProgress(9);
            speakingSpeed=mSbSpeakingSpeed.getProgress()*1f/10;
            speakingSpeed+=0.1f;
            mTvSpeakingSpeed.setText(String.format("%.1f",speakingSpeed));
        });

        mIvAnchorIntonation.setOnClickListener(v -> {
            // Reset puts the slider at 50, which gives an intonation of 0.5.
            mSbAnchorIntonation.setProgress(50);
            anchorIntonation=mSbAnchorIntonation.getProgress()*1f/100;
            mTvAnchorIntonation.setText(String.format("%.1f",anchorIntonation));
        });

        mIvMusic.setOnClickListener(v -> {
            mSbMusic.setProgress(100);
            music=(int)(mSbMusic.getProgress()/100f*10);
            mTvMusic.setText(music+"");
        });

        mIvMusicJian.setOnClickListener(v -> {
            if (onMusicTips()){
                return;
            }
            // The music delay goes down by one and is clamped at zero. Only the plus side has no
            // upper limit.
            musicTime-=1;
            if (musicTime<0){
                musicTime=0;
            }
            refreshDisplay();
        });

        mIvMusicJia.setOnClickListener(v -> {
            if (onMusicTips()){
                return;
            }
            musicTime+=1;
            refreshDisplay();
        });

        mIvTextJian.setOnClickListener(v -> {
            // The text delay is not gated on background music, unlike the music delay.
            textTime-=1;
            if (textTime<0){
                textTime=0;
            }
            refreshDisplay();
        });

        mIvTextJia.setOnClickListener(v -> {
            textTime+=1;
            refreshDisplay();
        });

        mTvComplete.setOnClickListener(v -> {
            // Values are pushed before onBackPressed, so the host receives onSoundSure before
            // onSure.
            refresh();
            onBackPressed();
        });
    }

    /**
     * Returns true, and shows the toast, when the change must be refused. It dereferences
     * mTTSListener directly, so it relies on onAttach having set it.
     */
    private boolean onMusicTips(){
        if (mTTSListener.isBackground()){
            onToast(getResources().getString(R.string.vemultitrack_please_add_background_music));
            return true;
        }
        return false;
    }

    private void refresh(){
        if (mTTSListener!=null){
            mTTSListener.onSoundSure(volume,speakingSpeed,anchorIntonation,music,musicTime,textTime);
        }
    }

    private void refreshDisplay(){
        // Each delay label fills its format string with the matching count.
        mTvDelayMusic.setText(getString(R.string.vemultitrack_tts_after_the_text_broadcast,musicTime));
        mTvMusicTime.setText(musicTime+"");
        mTvDelayText.setText(getString(R.string.vemultitrack_tts_ater_background_music,textTime));
        mTvTextTime.setText(textTime+"");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement TTSListener.
        mTTSListener = (TTSListener)context;
    }

    @Override
    public int onBackPressed() {
        if (mTTSListener!=null){
            mTTSListener.onSure();
        }
        return -1;
    }

    /**
     * Rounds to two decimals with Math.round on value times 100. For example, 1.2345 becomes
     * 123.45, then 123, then 1.23.
     */
    public float convert(float value) {
        long lg = Math.round(value * 100); // 四舍五入
        value = ((float) lg) / 100;
        return value;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view. Keeping it in mRoot is
        // what lets $ find child views.
        View view = inflater.inflate(R.layout.fragment_sound_setting, container, false);
        return mRoot = view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}

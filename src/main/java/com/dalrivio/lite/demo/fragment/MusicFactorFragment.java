/*
 * Runs a volume panel with three sliders, for video, music and background level, all tied to a
 * FactorCallback. Dragging a slider sends its new progress to the callback and shows it in that
 * slider's label. Releasing any slider calls the callback's stop-tracking hook, and the confirm
 * and cancel icons also forward to the callback. When the view is created, the panel reads the
 * three current levels from the callback and shows a row only when its level is zero or more. The
 * audio-factor flag can hide the music row at any time, before or after the view exists.
 */
package com.dalrivio.lite.demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivio.lite.R;
import com.dalrivio.publik.fragment.BaseFragment;

/**
 * 音量调节
 *
 */
public class MusicFactorFragment extends BaseFragment {

    private ImageView btnCancel;
    private ImageView btnSure;

    private LinearLayout llVideoFactor;
    private LinearLayout llAudioFactor;
    private LinearLayout llBgFactor;
    private SeekBar sbarVideo;
    private SeekBar sbAudio;
    private SeekBar sbBg;
    private TextView tvVideo;
    private TextView tvAudio;
    private TextView tvBg;

    /**
     * Set by onAttach when the host context implements FactorCallback, or else by setCallback. The
     * view code uses it without a null check, so one of the two must happen before onViewCreated
     * runs or before any slider or icon is used.
     */
    private FactorCallback mCallback;

    /**
     * Called from onCreateView, so every field is assigned before onViewCreated fills in values
     * and before setAudioFactor can touch the rows.
     */
    private void initVolume() {
        btnCancel = $(R.id.ivCancel);
        btnSure = $(R.id.ivSure);
        llVideoFactor = $(R.id.llVideoFactor);
        llAudioFactor = $(R.id.llAudioFactor);
        llBgFactor = $(R.id.llBgFactor);
        sbarVideo = $(R.id.sbarVideo);
        sbAudio = $(R.id.sbAudio);
        sbBg = $(R.id.sbBg);

        tvVideo = $(R.id.tvVideo);
        tvAudio = $(R.id.tvAudio);
        tvBg = $(R.id.tvBg);
        TextView tvBottomTitle = $(R.id.tvBottomTitle);
        tvBottomTitle.setText(R.string.volume);
        btnSure.setOnClickListener(view -> mCallback.onSureClick());
        btnCancel.setOnClickListener(view -> mCallback.onCancelClick());
        sbarVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. The setProgress calls in onViewCreated and
                // setAudioFactor also fire this listener, with fromUser false, and must not send
                // the stored level back to the callback.
                if (fromUser) {
                    mCallback.onVideoFactor(progress);
                    tvVideo.setText(Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // All three sliders end a drag through this one argument-less method, so the host
                // cannot tell from this call which slider was released.
                mCallback.onStopTrackingTouch();
            }
        });
        sbAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCallback.onMusicFactor(progress);
                    tvAudio.setText(Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCallback.onStopTrackingTouch();
            }
        });
        sbBg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mCallback.onBGFactor(progress);
                    tvBg.setText(Integer.toString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCallback.onStopTrackingTouch();
            }
        });
    }

    public MusicFactorFragment() {
    }

    /**
     * The argument bundle stays empty; nothing in this class reads it, and the panel takes its
     * levels from the callback.
     */
    public static MusicFactorFragment newInstance() {
        Bundle args = new Bundle();
        MusicFactorFragment fragment = new MusicFactorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement FactorCallback leaves mCallback as it was, so setCallback
        // must supply one instead.
        if (context instanceof FactorCallback) {
            mCallback = (FactorCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.velite_fragment_music_factor_layout, container, false);
        initVolume();
        return mRoot;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A negative level means that track is absent. For example, a getVideoFactor of -1 hides
        // the video row, while 0 shows it with the slider at the start.
        int videoFactor = mCallback.getVideoFactor();
        if (videoFactor >= 0) {
            sbarVideo.setProgress(videoFactor);
            tvVideo.setText(Integer.toString(videoFactor));
            llVideoFactor.setVisibility(View.VISIBLE);
        } else {
            llVideoFactor.setVisibility(View.GONE);
        }
        int bgFactor = mCallback.getBGFactor();
        if (bgFactor >= 0) {
            sbBg.setProgress(bgFactor);
            tvBg.setText(Integer.toString(bgFactor));
            llBgFactor.setVisibility(View.VISIBLE);
        } else {
            llBgFactor.setVisibility(View.GONE);
        }
        int musicFactor = mCallback.getMusicFactor();
        if (musicFactor >= 0) {
            llAudioFactor.setVisibility(View.VISIBLE);
            sbAudio.setProgress(musicFactor);
            tvAudio.setText(Integer.toString(musicFactor));
        } else {
            llAudioFactor.setVisibility(View.GONE);
        }
        // Applied last, so a flag set through setAudioFactor before the view existed overrides a
        // non-negative music factor.
        if (isAudioFactor) {
            llAudioFactor.setVisibility(View.GONE);
        }
    }


    /**
     * 音量调整按钮的接口
     */
    public interface FactorCallback {
        void onSureClick();

        void onCancelClick();

        void onVideoFactor(int factor);

        void onMusicFactor(int factor);

        void onBGFactor(int factor);

        void onStopTrackingTouch();

        int getVideoFactor();

        int getMusicFactor();

        int getBGFactor();

    }

    /**
     * True means the music row is hidden; it is stored so onViewCreated can apply a call made
     * before the views were looked up.
     */
    private boolean isAudioFactor = false;

    public void setAudioFactor(boolean isOn) {
        isAudioFactor = isOn;
        // Before onCreateView the row does not exist yet, and the stored flag is applied later in
        // onViewCreated.
        if (llAudioFactor == null) {
            return;
        }
        if (isOn) {
            llAudioFactor.setVisibility(View.GONE);
        } else {
            llAudioFactor.setVisibility(View.VISIBLE);
            // The progress and label are refreshed on a later pass of the view's message queue,
            // reading the callback's current music factor at that time. A negative factor hides the row.
            llAudioFactor.post(new Runnable() {
                @Override
                public void run() {
                    int musicFactor = mCallback.getMusicFactor();
                    if (musicFactor < 0) {
                        llAudioFactor.setVisibility(View.GONE);
                        return;
                    }
                    sbAudio.setProgress(musicFactor);
                    tvAudio.setText(Integer.toString(musicFactor));
                }
            });
        }
    }

    public void setCallback(FactorCallback callback) {
        mCallback = callback;
    }
}

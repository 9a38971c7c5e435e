/*
 * Base for the TTS panels; it owns the speed ruler and pitch seek bar and keeps them in sync with
 * the TTSItem the callback supplies. Drag gestures update the speed and pitch on that item and
 * call the callback's preview, but only when a drag ends with a value different from its start.
 * initAdjust must run once with the panel's view before setProgress or reset have any view to
 * update, and subclasses add the engine-specific work and release.
 */
package com.pelvovik.fragment.subtitle.tts;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.RulerSeekbar;

import java.text.DecimalFormat;

public abstract class TTSHandler {

    /**
     * Package-private so subclasses use the same context and callback directly.
     */
    Context mContext;
    Callback mCallback;
    private RulerSeekbar mRsSpeed;
    private TextView mTvSpeed;
    private ExtSeekBar2 mPitchSb;
    /**
     * The speed shown in the label while dragging; it is written to the TTSItem only when the drag
     * ends.
     */
    private float mNewSpeed = 1.0f;
    /**
     * Formats the speed with at least one digit and one decimal, for example 1.0 as "1.0" and 1.27
     * as "1.3".
     */
    private DecimalFormat format = new DecimalFormat("##0.0");

    public TTSHandler(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }


    public abstract void release();

    private void initSpeed(View v) {
        mRsSpeed = v.findViewById(R.id.rs_speed);
        mTvSpeed = v.findViewById(R.id.tv_speed);

        // Posted so the ruler's value is set after the view has been laid out.
        mRsSpeed.post(() -> {
            resetSpeedText();
            mRsSpeed.setValue(mNewSpeed);
        });

        mRsSpeed.setOnSeekListener(new RulerSeekbar.OnSeekListener() {
            // Speed on the item when the drag began; it decides whether the finished drag changed
            // anything.
            float nLast = 1.f;

            @Override
            public void onSeek(float progress) {
                mNewSpeed = progress;
                resetSpeedText();
            }

            @Override
            public void onSeekEnd(float progress) {
                mNewSpeed = progress;
                resetSpeedText();
                mCallback.getTTSItem().setSpeed(progress);
                if (progress != nLast) {
                    mCallback.preview();
                }
            }

            @Override
            public void onSeekStart(float progress) {
                nLast = mCallback.getTTSItem().getSpeed();
                mNewSpeed = progress;
                resetSpeedText();
            }
        });
    }

    /**
     * Requires initSpeed to have found mTvSpeed; it is only called after that.
     */
    private void resetSpeedText() {
        String str = format.format(mNewSpeed);
        mTvSpeed.setText(mContext.getString(R.string.speed_show, str));
    }

    /**
     * 音速 音调
     */
    public void initAdjust(View v, boolean showSpeed) {
        mPitchSb = v.findViewById(R.id.pitch);
        mPitchSb.setFictitiousCv(true);
        View layout2 = v.findViewById(R.id.pitchLayout);

        // The flag controls only the pitch row; the speed ruler is set up whether or not it is
        // shown.
        if (showSpeed) {
            layout2.setVisibility(View.VISIBLE);

            mPitchSb.setMax(100);

            mPitchSb
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        private float nLast;

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            nLast = mCallback.getTTSItem().getPitch();
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            int progress = seekBar.getProgress();
                            // Pitch is progress divided by the maximum of 100, so progress 50
                            // gives 0.5.
                            float pitch = progress * 1.f / mPitchSb.getMax();
                            mCallback.getTTSItem().setPitch(pitch);
                            if (pitch != nLast) {
                                mCallback.preview();
                            }
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean bFromUser) {
                            // While dragging, pitch is written to the item without a preview;
                            // programmatic progress changes are ignored.
                            if (bFromUser) {
                                float pitch = progress * 1.f / mPitchSb.getMax();
                                mCallback.getTTSItem().setPitch(pitch);
                            }
                        }
                    });
        } else {
            layout2.setVisibility(View.GONE);
        }
        // setProgress runs last so both controls show the item's current values.
        initSpeed(v);
        setProgress();
    }

    /**
     * Resets to speed 1.0 and pitch 0.5 and previews only when at least one of them was different
     * before.
     */
    public void reset() {
        float lastSpeed = mCallback.getTTSItem().getSpeed();
        float lastPitch = mCallback.getTTSItem().getPitch();
        mCallback.getTTSItem().setSpeed(1.f);
        mCallback.getTTSItem().setPitch(.5f);
        setProgress();
        if (lastSpeed == 1.f && lastPitch == .5f) {
        } else {
            mCallback.preview();
        }
    }

    /**
     * Each control is guarded because it exists only after initAdjust has run; calling this
     * earlier is a no-op.
     */
    public void setProgress() {
        if (mRsSpeed != null) {
            float speed = mCallback.getTTSItem().getSpeed();
            mNewSpeed = speed;
            mRsSpeed.setValue(speed);
            resetSpeedText();
        }
        if (mPitchSb != null) {
            // Pitch from 0 to 1 maps back to progress out of the maximum, truncated, so 0.5
            // becomes 50.
            mPitchSb.setProgress((int) (mCallback.getTTSItem().getPitch() / 1 * mPitchSb.getMax()));
        }
    }
}

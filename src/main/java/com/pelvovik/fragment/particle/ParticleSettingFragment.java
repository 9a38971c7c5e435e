/*
 * Shows three seek bars for particle size, speed and density, and passes the user's drags on to an
 * OnParticleSettingListener. onCreateView picks a pad or phone layout, assigns mRoot, then runs
 * initView and init in that order. Each bar's handler turns progress into a fraction of the bar's
 * maximum. It hands that fraction to the matching listener method when a listener is set, and
 * writes the raw progress followed by a percent sign into its paired label.
 */
package com.pelvovik.fragment.particle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.ui.ExtSeekBar2;

public class ParticleSettingFragment extends BaseFragment {
    /**
     * Each value arrives as progress divided by the bar maximum, so it lies from 0 to 1 while
     * progress stays within the bar's range.
     */
    public interface OnParticleSettingListener {
        void onChangeSize(float value);

        void onChangeSpeed(float value);

        void onChangeDensity(float value);
    }

    /**
     * Null until setListener is called; handlers check it on every change, so a missing listener
     * only skips forwarding while labels still update.
     */
    private OnParticleSettingListener mListener;
    private ExtSeekBar2 mBarSize;
    private ExtSeekBar2 mBarSpeed;
    private ExtSeekBar2 mBarDensity;
    private TextView mTvSize;
    private TextView mTvSpeed;
    private TextView mTvDensity;


    private void init() {
    }


    private void initView() {
        mBarSize = (ExtSeekBar2) $(R.id.bar_size);
        mBarSpeed = (ExtSeekBar2) $(R.id.bar_speed);
        mBarDensity = (ExtSeekBar2) $(R.id.bar_density);

        mTvSize = (TextView) $(R.id.tv_size);
        mTvSpeed = (TextView) $(R.id.tv_speed);
        mTvDensity = (TextView) $(R.id.tv_density);

        mBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean isFromUser) {
                // Only drags by the user are reported; progress set from code changes neither the
                // listener nor the label.
                if (isFromUser) {
                    // Multiplying by 1.0f forces float division; for progress 25 on a bar with
                    // maximum 100 the value is 0.25, where integer division would give 0.
                    float value = i * 1.0f / seekBar.getMax();
                    if (mListener != null)
                        mListener.onChangeSize(value);
                    // The label shows progress itself, not the fraction, so it reads as a
                    // percentage of the maximum only when that maximum is 100.
                    mTvSize.setText(i + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean isFromUser) {
                if (isFromUser) {
                    float value = i * 1.0f / seekBar.getMax();
                    if (mListener != null)
                        mListener.onChangeSpeed(value);
                    mTvSpeed.setText(i + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBarDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean isFromUser) {
                if (isFromUser) {
                    float value = i * 1.0f / seekBar.getMax();
                    if (mListener != null)
                        mListener.onChangeDensity(value);
                    mTvDensity.setText(i + "%");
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

    public static ParticleSettingFragment newInstance() {
        return new ParticleSettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The UI config's pad flag selects which layout is inflated; initView uses the same ids
        // whichever layout is chosen.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_particle_setting, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_particle_setting, container, false);
        }

        initView();
        init();
        return mRoot;
    }


    /**
     * May be called before or after the view exists, because handlers read the field at each
     * change; passing null stops forwarding.
     */
    public void setListener(OnParticleSettingListener mListener) {
        this.mListener = mListener;
    }
}

/*
 * Provides the tone-adjustment panel shown while recording, where a row of radio buttons picks a
 * feature such as brightness, contrast or exposure and one seek bar edits that feature's value. A
 * ToneUIHelper holds each feature's current float and the selected feature (mStatus).
 * onConfigChange writes those floats into mMediaParamImp, refreshes the small indicator icons and
 * passes the parameters to the OnToningListener. Tapping the selected feature's button twice
 * within TIMEOUT clears that feature. A held compare button shows the unadjusted result and
 * restores the edits on release. A reset button clears everything. The host Context must implement
 * OnRecorderFragmentListener, and the confirm button reports to it.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.ToningFragment;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ToneUIHelper;
import com.alvaza.base.lib.utils.CoreUtils;

public class RecorderToningFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 编辑调节参数的回调
     */
    public interface OnToningListener {

        /**
         * Receives mMediaParamImp after every change that goes through onConfigChange; the same
         * object is passed on every call.
         */
        void onData(IMediaParamImp imp);

        /**
         * Called when the filter label is tapped; the label does nothing if no listener was set.
         */
        void onFilter();

    }

    /**
     * Window in milliseconds for a double tap on the already-selected feature button, which resets
     * that feature.
     */
    private static final int TIMEOUT = 400;
    /**
     * Snapshot of the parameters taken when the compare button is pressed, and loaded back into
     * the helper on release.
     */
    private IMediaParamImp mTemporary = null;
    /**
     * Time of the last feature-button tap. onClick compares the current time against it to detect
     * a double tap.
     */
    private long mLastTime = 0;
    private TextView mTvProgress;
    private ExtFilterSeekBar mRange;
    private ImageView mIvBrightness, mIvContrast, mIvSaturation, mIvSharpen;
    private ImageView mIvTemperature, mIvVignette, mIvTint, mIvHighlight;
    private ImageView mIvShadow, mIvGraininess, mIvLightSensation, mIvFade;
    private ImageView mIvExposure;

    private RadioButton mBtnBrightness, mBtnContrast, mBtnSaturation, mBtnSharpen;
    private RadioButton mBtnTemperature, mBtnVignette, mBtnTone, mBtnHighlight;
    private RadioButton mBtnShadow, mBtnGraininess, mBtnLightSensation, mBtnFade;
    private RadioButton mBtnExposure;
    private TextView mTvRest, tv_filter;
    /**
     * Holds every feature value and the selected feature. The seek bar, the buttons and the
     * indicator icons all read and write it.
     */
    private ToneUIHelper mToneUIHelper;

    /**
     * Optional and set through setCallback; every use is null-checked.
     */
    private OnToningListener mToningListener;

    /**
     * Taken from the host in onAttach, so the hosting Context must implement
     * OnRecorderFragmentListener or the cast throws ClassCastException.
     */
    private OnRecorderFragmentListener mListener;

    @Override
    public int getLayoutId() {
        return R.layout.vemultitrack_live_fragment_edit_toning;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnRecorderFragmentListener) context;
    }

    @Override
    public void initView(View view) {
        // The helper must exist before initView(), because initMobile() hands it the seek bar.
        // init() must run after the views are bound, because it selects a button and moves the
        // slider.
        mToneUIHelper = new ToneUIHelper();
        initView();
        init();
    }

    private IMediaParamImp mMediaParamImp = null;

    /**
     * Starts from a fresh parameter object and loads the helper from it. It then selects
     * brightness; statueValue() syncs the slider and the checked button to that choice. The final
     * onConfigChange() sends the starting parameters to any listener already set.
     */
    private void init() {
        mMediaParamImp = new IMediaParamImp();
        initValue(mMediaParamImp);
        adjustUI();
        mToneUIHelper.mStatus = ToningFragment.MenuStatue.brightness;
        statueValue();
        onConfigChange();
    }

    /**
     * Binds the indicator icons, the feature radio buttons and the seek bar. It also wires the
     * slider to the helper and routes every feature button to onClick.
     */
    private void initMobile() {
        mTvProgress = (TextView) $(R.id.tv_progress);
        mRange = (ExtFilterSeekBar) $(R.id.sbar_range);
        mIvBrightness = (ImageView) $(R.id.iv_brightness);
        mIvContrast = (ImageView) $(R.id.iv_contrast);
        mIvSaturation = (ImageView) $(R.id.iv_saturation);
        mIvSharpen = (ImageView) $(R.id.iv_sharpen);
        mIvTemperature = (ImageView) $(R.id.iv_temperature);
        mIvVignette = (ImageView) $(R.id.iv_vignette);
        mIvTint = (ImageView) $(R.id.iv_tint);
        mIvHighlight = (ImageView) $(R.id.iv_hightlight);
        mIvShadow = (ImageView) $(R.id.iv_shadow);
        mIvGraininess = (ImageView) $(R.id.iv_graininess);
        mIvLightSensation = (ImageView) $(R.id.iv_light_sensation);
        mIvFade = (ImageView) $(R.id.iv_fade);
        mIvExposure = (ImageView) $(R.id.iv_exposure);

        mBtnBrightness = (RadioButton) $(R.id.btn_brightness);
        mBtnContrast = (RadioButton) $(R.id.btn_contrast);
        mBtnSaturation = (RadioButton) $(R.id.btn_saturation);
        mBtnSharpen = (RadioButton) $(R.id.btn_sharpen);
        mBtnTemperature = (RadioButton) $(R.id.btn_temperature);
        mBtnVignette = (RadioButton) $(R.id.btn_vignette);
        mBtnTone = (RadioButton) $(R.id.btn_tint);
        mBtnHighlight = (RadioButton) $(R.id.btn_hightlight);
        mBtnShadow = (RadioButton) $(R.id.btn_shadow);
        mBtnGraininess = (RadioButton) $(R.id.btn_graininess);
        mBtnLightSensation = (RadioButton) $(R.id.btn_light_sensation);
        mBtnFade = (RadioButton) $(R.id.btn_fade);
        mBtnExposure = (RadioButton) $(R.id.btn_exposure);
        mToneUIHelper.init(mRange);
        // The slider's position is a fraction of its max, and the helper maps that fraction onto
        // the selected feature. The label text comes from the string id the helper returns and
        // from its display value.
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the label id from the last user edit. Programmatic progress changes reuse it,
            // so the label keeps the last id the helper returned.
            int textId = R.string.filter_config_brightness;
            float value = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change parameters and notify the listener. Progress set from
                // code (for example by the helper's per-feature value methods) only refreshes the
                // label.
                if (fromUser) {
                    // Example: progress 50 on a bar whose max is 100 gives 0.5, which
                    // setFeaturesValue applies to the selected feature.
                    value = progress * 1.0f / seekBar.getMax();
                    textId = mToneUIHelper.setFeaturesValue(value);
                    onConfigChange();
                }
                mTvProgress
                        .setText(getString(textId) + " " + mToneUIHelper.getUIVarValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Flags the bar as moved by hand before the first value is applied for this drag.
                mRange.setChangedByHand(true);
                textId = mToneUIHelper
                        .setFeaturesValue(seekBar.getProgress() * 1.0f / seekBar.getMax());
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(getString(textId) + " " + mToneUIHelper.getUIVarValue());

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-applies the final position when the drag ends. The label is hidden again
                // afterwards, so it shows only while a drag or comparison is in progress.
                value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                textId = mToneUIHelper
                        .setFeaturesValue(value);
                mTvProgress.setVisibility(View.INVISIBLE);
            }
        });
        mBtnBrightness.setOnClickListener(this);
        mBtnContrast.setOnClickListener(this);
        mBtnSaturation.setOnClickListener(this);
        mBtnSharpen.setOnClickListener(this);
        mBtnTemperature.setOnClickListener(this);
        mBtnVignette.setOnClickListener(this);
        mBtnTone.setOnClickListener(this);
        mBtnHighlight.setOnClickListener(this);
        mBtnShadow.setOnClickListener(this);
        mBtnGraininess.setOnClickListener(this);
        mBtnLightSensation.setOnClickListener(this);
        mBtnFade.setOnClickListener(this);
        mBtnExposure.setOnClickListener(this);
    }

    /**
     * Shows each feature's indicator icon only when that feature has a value that differs from its
     * neutral one. NaN means the feature is cleared. Contrast and saturation are neutral at 1;
     * every other feature is neutral at 0.
     */
    private void adjustUI() {
        if (Float.isNaN(mToneUIHelper.mBrightness) || mToneUIHelper.mBrightness == 0)
            mIvBrightness.setVisibility(View.INVISIBLE);
        else
            mIvBrightness.setVisibility(View.VISIBLE);
        // Contrast uses 1 as its neutral value, unlike the additive features checked with 0.
        if (Float.isNaN(mToneUIHelper.mContrast) || mToneUIHelper.mContrast == 1)
            mIvContrast.setVisibility(View.INVISIBLE);
        else
            mIvContrast.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mSaturation) || mToneUIHelper.mSaturation == 1)
            mIvSaturation.setVisibility(View.INVISIBLE);
        else
            mIvSaturation.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mSharpen) || mToneUIHelper.mSharpen == 0)
            mIvSharpen.setVisibility(View.INVISIBLE);
        else
            mIvSharpen.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mTemperature) || mToneUIHelper.mTemperature == 0)
            mIvTemperature.setVisibility(View.INVISIBLE);
        else
            mIvTemperature.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mVignette) || mToneUIHelper.mVignette == 0)
            mIvVignette.setVisibility(View.INVISIBLE);
        else
            mIvVignette.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mTint) || mToneUIHelper.mTint == 0)
            mIvTint.setVisibility(View.INVISIBLE);
        else
            mIvTint.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mHighlight) || mToneUIHelper.mHighlight == 0)
            mIvHighlight.setVisibility(View.INVISIBLE);
        else
            mIvHighlight.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mShadow) || mToneUIHelper.mShadow == 0)
            mIvShadow.setVisibility(View.INVISIBLE);
        else
            mIvShadow.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mGraininess) || mToneUIHelper.mGraininess == 0)
            mIvGraininess.setVisibility(View.INVISIBLE);
        else
            mIvGraininess.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mLightSensation) || mToneUIHelper.mLightSensation == 0)
            mIvLightSensation.setVisibility(View.INVISIBLE);
        else
            mIvLightSensation.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mFade) || mToneUIHelper.mFade == 0)
            mIvFade.setVisibility(View.INVISIBLE);
        else
            mIvFade.setVisibility(View.VISIBLE);
        if (Float.isNaN(mToneUIHelper.mExposure) || mToneUIHelper.mExposure == 0)
            mIvExposure.setVisibility(View.INVISIBLE);
        else
            mIvExposure.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // Registering a listener, even an empty one, makes the root clickable, so taps on its
        // blank areas are consumed by the root view.
        $(R.id.ll_root).setOnClickListener(v -> {

        });

        // This screen hides the tone-separation, HSL and curve entries together with their
        // indicator icons.
        $(R.id.btn_tone_separation).setVisibility(View.GONE);
        $(R.id.btn_hsl).setVisibility(View.GONE);
        $(R.id.btn_curve).setVisibility(View.GONE);
        $(R.id.iv_tone_separation).setVisibility(View.GONE);
        $(R.id.iv_hsl).setVisibility(View.GONE);
        $(R.id.iv_curve).setVisibility(View.GONE);
        // Holding this button shows the unadjusted result; releasing it, or a cancelled touch,
        // restores the edits.
        $(R.id.btnContrast).setOnTouchListener((v, event) -> {
            // On press, the current edits are saved and the defaults are applied. The progress
            // label is reused for a hint and only touched if the views are already bound.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onDiffBegin();
                if (mTvProgress != null) {
                    mTvProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(getText(R.string.toning_diff_msg));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onDiffEnd();
                if (mTvProgress != null)
                    mTvProgress.setVisibility(View.INVISIBLE);
            }
            // Consuming the event, including ACTION_DOWN, is required for the matching ACTION_UP
            // or ACTION_CANCEL to reach this listener, so the edits are always restored.
            return true;
        });
        // Confirming goes through onBackPressed, so the confirm button and back navigation both
        // report onSure to the host.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        mTvRest = (TextView) $(R.id.btnApplyAll);
        mTvRest.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set from
        // its minimum size first. Without this the reset icon would have no size.
        Drawable rest = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_phone_reset, null);
        if (null != rest) {
            rest.setBounds(0, 0, rest.getMinimumWidth(), rest.getMinimumHeight());
        }
        mTvRest.setCompoundDrawables(rest, null, null, null);
        mTvRest.setText(getResources().getString(R.string.reset));
        mTvRest.setOnClickListener(v -> onReset());
        tv_filter = (TextView) $(R.id.tv_filter);
        tv_filter.setOnClickListener(v -> {
            if (mToningListener != null)
                mToningListener.onFilter();
        });
        // The feature views are bound after the header controls, and the menu spacing is laid out
        // last, once all children exist.
        initMobile();
        menuEdit();
    }

    /**
     * Spaces the feature buttons and the indicator icons beneath them with the same margins, so
     * each icon stays in line with its button.
     */
    private void menuEdit() {
        RadioGroup mRadioGroup = (RadioGroup) $(R.id.rgGroup);
        int childCount = mRadioGroup.getChildCount();
        // Sizes are in pixels converted from dp: each item is 50dp wide, and the first item gets a
        // 24dp (12dp times two) left margin.
        int itemWidth = CoreUtils.dip2px(getContext(), 50);
        int firstDparams = CoreUtils.dip2px(getContext(), 12) * 2;
        // Every item after the first gets the same left gap, which Utils.increaseDistance derives
        // from the child count, the item width, the first margin and a 12dp base.
        int dparams = Utils.increaseDistance(childCount, itemWidth, firstDparams, CoreUtils.dip2px(getContext(), 12));
        //第一个前边加距离
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) $(R.id.btn_brightness).getLayoutParams();
        // The first button and the first icon are given the leading margin directly. The loops
        // below start at index 1, so they cover only the following children.
        layoutParams.setMargins(firstDparams, 0, 0, 0);
        $(R.id.btn_brightness).setLayoutParams(layoutParams);
        layoutParams = (LinearLayout.LayoutParams) $(R.id.iv_brightness).getLayoutParams();
        layoutParams.setMargins(firstDparams, 0, 0, 0);
        $(R.id.iv_brightness).setLayoutParams(layoutParams);
        //后边的加前边距离和item之间的距离
        for (int i = 1; i < childCount; i++) {
            // Each child's existing LinearLayout params are changed in place and set back, so only
            // the left margin changes.
            View childAt = mRadioGroup.getChildAt(i);
            layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            layoutParams.setMargins(dparams, 0, 0, 0);
            childAt.setLayoutParams(layoutParams);
        }

        ViewGroup mIvGroup = (ViewGroup) $(R.id.ivGroup);
        int ivChildCount = mIvGroup.getChildCount();
        // The icon row uses the same gap as the button row so the columns line up.
        for (int i = 1; i < ivChildCount; i++) {
            View childAt = mIvGroup.getChildAt(i);
            layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            layoutParams.setMargins(dparams, 0, 0, 0);
            childAt.setLayoutParams(layoutParams);
        }
    }

    /**
     * May be called at any time. Listener calls are skipped while it is null.
     */
    public void setCallback(OnToningListener listener) {
        mToningListener = listener;
    }

    /**
     * Creates the fragment with no arguments; all of its state is built in initView.
     */
    public static RecorderToningFragment newInstance() {
        return new RecorderToningFragment();
    }

    /**
     * 返回后事件回调
     */
    @Override
    public int onBackPressed() {
        // Tells the host that tone editing is confirmed; nothing is sent if the host listener is
        // missing.
        if (mListener != null) {
            mListener.onSure();
        }
        // Returns -1 after notifying the host, whether or not a host listener was present.
        return -1;
    }

    /**
     * Loads the helper's feature values from the given parameters. Nothing is written back to
     * mMediaParamImp until onConfigChange runs.
     */
    private void initValue(IMediaParamImp imp) {
        mToneUIHelper.initValue(imp);
    }

    /**
     * Each feature button follows the same three steps. If it is already selected and its value is
     * set and non-neutral, a tap TIMEOUT or more after the previous one only records the time, and
     * a tap sooner than that clears the feature to NaN, applies the change and shows a toast. If
     * the value is cleared or neutral, the tap does nothing at all. In every other case the tap
     * records the time, selects the feature and moves the slider to its value. Example: taps at
     * 1000 ms and 1250 ms on a set brightness are 250 ms apart, which is under 400, so the second
     * tap clears brightness.
     */
    @Override
    public void onClick(View v) {
        long currentTimeMillis;
        int viewId = v.getId();
        if (viewId == R.id.btn_brightness) {
            // Only a tap on the feature that is already selected can reset it. statueValue sets
            // mStatus to reset before calling this method, so that its re-selection always skips
            // this block.
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.brightness) {
                // A feature that is already cleared or neutral has nothing to reset, so the tap
                // ends here without touching the slider.
                if (Float.isNaN(mToneUIHelper.mBrightness) || mToneUIHelper.mBrightness == 0)
                    return;
                // This tap was too slow to be the second of a double tap. Storing the time lets
                // the next tap, if it comes within TIMEOUT, complete the double tap.
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                // NaN marks the feature as cleared. onConfigChange then saves it and hides its
                // indicator.
                mToneUIHelper.mBrightness = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_brightness));
            }
            // Runs after a reset and after switching from another feature. It refreshes the
            // double-tap clock and reloads the slider from the helper.
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.brightness;
            mToneUIHelper.brightnessValue(mRange);
        } else if (viewId == R.id.btn_contrast) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.contrast) {
                if (Float.isNaN(mToneUIHelper.mContrast) || mToneUIHelper.mContrast == 1)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mContrast = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_contrast));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.contrast;
            mToneUIHelper.contrastValue(mRange);
        } else if (viewId == R.id.btn_saturation) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.saturation) {
                if (Float.isNaN(mToneUIHelper.mSaturation) || mToneUIHelper.mSaturation == 1)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mSaturation = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_saturation));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.saturation;
            mToneUIHelper.saturationValue(mRange);
        } else if (viewId == R.id.btn_sharpen) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.sharpen) {
                if (Float.isNaN(mToneUIHelper.mSharpen) || mToneUIHelper.mSharpen == 0)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mSharpen = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_sharpness));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.sharpen;
            mToneUIHelper.sharpenValue(mRange);
        } else if (viewId == R.id.btn_temperature) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.temperature) {
                if (Float.isNaN(mToneUIHelper.mTemperature) || mToneUIHelper.mTemperature == 0)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mTemperature = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_temperature));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.temperature;
            mToneUIHelper.temperatureValue(mRange);
        } else if (viewId == R.id.btn_tint) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.tint) {
                if (Float.isNaN(mToneUIHelper.mTint) || mToneUIHelper.mTint == 0)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mTint = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_tint));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.tint;
            mToneUIHelper.tintValue(mRange);
        } else if (viewId == R.id.btn_vignette) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.vignette) {
                if (Float.isNaN(mToneUIHelper.mVignette) || mToneUIHelper.mVignette == 0)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                // Vignette also clears the helper's vignetteId to -1 along with its value when
                // reset.
                mToneUIHelper.vignetteId = -1;
                mToneUIHelper.mVignette = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_vignette));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.vignette;
            mToneUIHelper.vignetteValue(mRange);
        } else if (viewId == R.id.btn_shadow) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.shadow) {
                if (Float.isNaN(mToneUIHelper.mShadow) || mToneUIHelper.mShadow == 0)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mShadow = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.text_style_shadow));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.shadow;
            mToneUIHelper.shadowValue(mRange);
        } else if (viewId == R.id.btn_hightlight) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.highlight) {
                if (Float.isNaN(mToneUIHelper.mHighlight) || mToneUIHelper.mHighlight == 0)
                    return;
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mHighlight = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_highlight));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.highlight;
            mToneUIHelper.highlightValue(mRange);
        } else if (viewId == R.id.btn_graininess) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.graininess) {
                if (Float.isNaN(mToneUIHelper.mGraininess) || mToneUIHelper.mGraininess == 0)
                    return;
                currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mGraininess = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_graininess));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.graininess;
            mToneUIHelper.graininessValue(mRange);
        } else if (viewId == R.id.btn_light_sensation) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.lightSensation) {
                if (Float.isNaN(mToneUIHelper.mLightSensation) || mToneUIHelper.mLightSensation == 0)
                    return;
                currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mLightSensation = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_light_sensation));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.lightSensation;
            mToneUIHelper.lightSensationValue(mRange);
        } else if (viewId == R.id.btn_fade) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.fade) {
                if (Float.isNaN(mToneUIHelper.mFade) || mToneUIHelper.mFade == 0)
                    return;
                currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mFade = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_fade));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.fade;
            mToneUIHelper.fadeValue(mRange);
        } else if (viewId == R.id.btn_exposure) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.exposure) {
                if (Float.isNaN(mToneUIHelper.mExposure) || mToneUIHelper.mExposure == 0)
                    return;
                currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mExposure = Float.NaN;
                onConfigChange();
                onToastMsg(getString(R.string.toning_reset)
                        + getString(R.string.filter_config_exposure));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.exposure;
            mToneUIHelper.exposureValue(mRange);
        }
    }

    /**
     * Every change goes through this method. It saves the helper into the shared parameters,
     * refreshes the indicators and then notifies the listener, so the listener sees values that
     * were already saved.
     */
    private void onConfigChange() {
        onSaveConfig();
        adjustUI();
        if (mToningListener != null) {
            mToningListener.onData(mMediaParamImp);
        }
    }

    /**
     * Writes the helper's current feature values into mMediaParamImp; the listener always receives
     * that same object.
     */
    private void onSaveConfig() {
        mToneUIHelper.onSaveConfig(mMediaParamImp);
    }

    /**
     * 恢复默认
     */
    private void onReset() {
        // Clears both the helper and the parameter object. statueValue then re-selects the current
        // feature so the slider shows its cleared value, and onConfigChange pushes the defaults to
        // the listener.
        mToneUIHelper.resetImp();
        if (mMediaParamImp != null)
            mMediaParamImp.reset();
        statueValue();
        onConfigChange();
    }

    /**
     * Copies the live parameters into mTemporary before resetting them, because the reset changes
     * mMediaParamImp itself. The listener is then sent the defaults, and the slider is re-synced
     * to the selected feature.
     */
    private void onDiffBegin() {
        if (mMediaParamImp != null) {
            mTemporary = mMediaParamImp.copy();
            mToneUIHelper.resetImp();
            mMediaParamImp.reset();
            onConfigChange();
            statueValue();
        }
    }

    /**
     * Restores the edits from the snapshot. Loading mTemporary into the helper and then calling
     * onConfigChange writes them back into mMediaParamImp and notifies the listener.
     */
    private void onDiffEnd() {
        initValue(mTemporary);
        statueValue();
        onConfigChange();
    }

    /**
     * Re-selects whichever feature is current, so the slider and the checked radio button match
     * the helper's values after they change in bulk. Nothing happens when no feature is selected,
     * for example when mStatus is reset.
     */
    private void statueValue() {
        if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.brightness) {
            // Setting mStatus to reset first makes the onClick below take the plain selection
            // path, which records the time, restores the status and moves the slider, and never
            // the double-tap reset.
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnBrightness);
            // Checked from code because onClick was called directly rather than by a tap on the
            // radio button.
            mBtnBrightness.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.contrast) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnContrast);
            mBtnContrast.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.saturation) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnSaturation);
            mBtnSaturation.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.sharpen) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnSharpen);
            mBtnSharpen.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.temperature) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnTemperature);
            mBtnTemperature.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.tint) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.vignette) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.highlight) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnHighlight);
            mBtnHighlight.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.shadow) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnShadow);
            mBtnShadow.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.graininess) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnGraininess);
            mBtnGraininess.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.lightSensation) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnLightSensation);
            mBtnLightSensation.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.fade) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnFade);
            mBtnFade.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.exposure) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnExposure);
            mBtnExposure.setChecked(true);
        }
    }

    /**
     * Shows a short toast in the fragment's current Context; it is used for the confirmation after
     * a double-tap reset.
     */
    public void onToastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

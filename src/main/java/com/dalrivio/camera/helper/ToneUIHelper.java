/*
 * Holds the tone adjustments of one edited media item, with a NaN field meaning that adjustment is
 * unset. It converts between seek bar positions and stored values, and copies the values to and
 * from an IMediaParamImp. In a typical flow, initValue loads the values and init records the
 * slider midpoint. The matching *Value method then positions a slider, setFeaturesValue stores a
 * new slider fraction for the adjustment in mStatus, and onSaveConfig writes everything back.
 * onAutoSmoothScroll centres a tapped menu item within a horizontal scroll view.
 */
package com.dalrivio.camera.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import com.dalrivio.camera.R;
import com.dalrivio.camera.fragment.FilterConfigFragment.MenuStatue;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;

public class ToneUIHelper {
    /**
     * NaN marks an unset adjustment. Most of these fields hold a slider fraction mapped by
     * fValue*2-1, so 0..1 becomes -1..1 with 0 as neutral. Sharpen, graininess and fade keep the
     * raw fraction.
     */
    public float mBrightness = Float.NaN;
    public float mContrast = Float.NaN;
    public float mSaturation = Float.NaN;
    public float mSharpen = Float.NaN;
    public float mTemperature = Float.NaN;
    public float mVignette = Float.NaN;
    public float mTint = Float.NaN;
    public float mHighlight = Float.NaN;
    public float mShadow = Float.NaN;
    public float mGraininess = Float.NaN;
    public float mLightSensation = Float.NaN;
    public float mFade = Float.NaN;
    public float mExposure = Float.NaN;

    /**
     * -1 means no vignette mask node. fixVignette sets it whenever the vignette changes, and
     * initValue copies it.
     */
    public int vignetteId = -1;

    /**
     * Selects which adjustment setFeaturesValue writes and getUIVarValue() reads.
     */
    public MenuStatue mStatus = MenuStatue.reset;

    /**
     * Scales stored values for getUIVarValue, so -1..1 is reported as -100..100.
     */
    private final int nUIMaxValue = 100;
    /**
     * Half the seek bar maximum, set by init. The bipolar sliders use it as their default mark,
     * and it stays 0 if init is never called.
     */
    public int mDefaultValue;


    public int getUIVarValue() {
        return getUIVarValue(mStatus);
    }

    /**
     * Scales the stored value by 100 and truncates it toward zero, so 0.257 gives 25 and -0.5
     * gives -50. Statuses without a case return 0, and so does an unset field, because Java casts
     * a NaN float to 0.
     */
    public int getUIVarValue(MenuStatue status) {
        float value;
        switch (status) {
            case brightness:
                value = mBrightness;
                break;
            case contrast:
                value = mContrast;
                break;
            case saturation:
                value = mSaturation;
                break;
            case sharpen:
                value = mSharpen;
                break;
            case temperature:
                value = mTemperature;
                break;
            case tint:
                value = mTint;
                break;
            case vignette:
                value = mVignette;
                break;
            case highlight:
                value = mHighlight;
                break;
            case shadow:
                value = mShadow;
                break;
            case graininess:
                value = mGraininess;
                break;
            case lightSensation:
                value = mLightSensation;
                break;
            case fade:
                value = mFade;
                break;
            case exposure:
                value = mExposure;
                break;
            default:
                return 0;
        }

        value *= nUIMaxValue;
        return (int) value;
    }

    /**
     * Stores fValue in the field for mStatus and returns the string resource id of that
     * adjustment's label. For example, brightness with fValue 0.75 stores 0.5. An mStatus without
     * a branch changes nothing and returns the brightness label id.
     */
    public int setFeaturesValue(float fValue) {
        int nMenu = R.string.filter_config_brightness;
        if (mStatus == MenuStatue.brightness) {
            nMenu = R.string.filter_config_brightness;
            mBrightness = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.contrast) {
            nMenu = R.string.filter_config_contrast;
            mContrast = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.saturation) {
            nMenu = R.string.filter_config_saturation;
            mSaturation = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.sharpen) {
            nMenu = R.string.filter_config_sharpness;
            mSharpen = fValue;
        } else if (mStatus == MenuStatue.temperature) {
            nMenu = R.string.filter_config_temperature;
            mTemperature = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.tint) {
            nMenu = R.string.filter_config_tint;
            mTint = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.vignette) {
            // Vignette goes through fixVignette so that vignetteId stays consistent with the
            // value.
            nMenu = R.string.filter_config_vignette;
            fixVignette(fValue);
        } else if (mStatus == MenuStatue.highlight) {
            nMenu = R.string.filter_config_highlight;
            mHighlight = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.shadow) {
            nMenu = R.string.text_style_shadow;
            mShadow = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.graininess) {
            nMenu = R.string.filter_config_graininess;
            mGraininess = fValue;
        } else if (mStatus == MenuStatue.lightSensation) {
            nMenu = R.string.filter_config_light_sensation;
            mLightSensation = (fValue) * 2 - 1;
        } else if (mStatus == MenuStatue.fade) {
            nMenu = R.string.filter_config_fade;
            mFade = fValue;
        } else if (mStatus == MenuStatue.exposure) {
            nMenu = R.string.filter_config_exposure;
            mExposure = (fValue) * 2 - 1;
        }
        return nMenu;
    }


    /**
     * Applies the same -1..1 mapping as the other bipolar adjustments. Any nonzero result attaches
     * the mask node id. An exact 0, from fValue 0.5, clears the id to -1, so a centred slider
     * means no vignette.
     */
    private void fixVignette(float fValue) {
        mVignette = fValue;
        mVignette = mVignette * 2 - 1;

        if (mVignette != 0) {
            // id of the vignette mask node
            vignetteId = 65553;
        } else {
            vignetteId = -1;
        }
    }

    /**
     * Returns every adjustment to unset and drops the vignette node. mStatus and mDefaultValue are
     * left unchanged.
     */
    public void resetImp() {
        mBrightness = Float.NaN;
        mContrast = Float.NaN;
        mSaturation = Float.NaN;
        mSharpen = Float.NaN;
        mVignette = Float.NaN;
        mTemperature = Float.NaN;
        mTint = Float.NaN;
        mHighlight = Float.NaN;
        mShadow = Float.NaN;
        mGraininess = Float.NaN;
        mLightSensation = Float.NaN;
        mFade = Float.NaN;
        mExposure = Float.NaN;
        vignetteId = -1;
    }

    /**
     * A null imp leaves all fields as they were. vignetteId is loaded with the values so a later
     * save keeps the same mask node.
     */
    public void initValue(IMediaParamImp imp) {
        if (imp != null) {
            mBrightness = imp.getBrightness();
            mContrast = imp.getContrast();
            mSaturation = imp.getSaturation();
            mSharpen = imp.getSharpen();
            mTemperature = imp.getTemperature();
            mVignette = imp.getVignette();
            mTint = imp.getTintValue();
            mHighlight = imp.getHighlightsValue();
            mShadow = imp.getShadowsValue();
            mGraininess = imp.getGraininess();
            mLightSensation = imp.getLightSensation();
            mFade = imp.getFade();
            mExposure = imp.getExposure();

            vignetteId = imp.getVignetteId();
        }
    }

    /**
     * Writes every field, NaN ones included, so unset adjustments stay unset in imp. A null imp is
     * ignored.
     */
    public void onSaveConfig(IMediaParamImp imp) {
        if (imp != null) {
            imp.setBrightness(mBrightness);
            imp.setContrast(mContrast);
            imp.setSaturation(mSaturation);
            imp.setSharpen(mSharpen);
            imp.setTemperature(mTemperature);
            imp.setTintValue(mTint);
            imp.setHighlightsValue(mHighlight);
            imp.setShadowsValue(mShadow);
            imp.setGraininess(mGraininess);
            imp.setLightSensation(mLightSensation);
            imp.setFade(mFade);
            imp.setVignette(mVignette);
            imp.setVignetteId(vignetteId);
            imp.setExposure(mExposure);
        }
    }

    /**
     * Inverts the setFeaturesValue mapping with (v+1)/2*max. With max 100, a value of 0.5 gives
     * 75, and 0.333 gives 66.65, which truncates to 66. A NaN value propagates through the
     * arithmetic, so an unset brightness centres the slider and clears the changed-by-hand flag.
     */
    public void brightnessValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mBrightness + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Same centred mapping as brightnessValue, applied to tint.
     */
    public void tintValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mTint + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }


    /**
     * Same centred mapping as brightnessValue, applied to contrast.
     */
    public void contrastValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mContrast + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Same centred mapping as brightnessValue, applied to exposure.
     */
    public void exposureValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mExposure + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Same centred mapping as brightnessValue, applied to saturation.
     */
    public void saturationValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mSaturation + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Same centred mapping as brightnessValue, applied to temperature.
     */
    public void temperatureValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mTemperature + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Same centred mapping as brightnessValue, applied to highlight.
     */
    public void highlightValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mHighlight + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Same centred mapping as brightnessValue, applied to shadow.
     */
    public void shadowValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mShadow + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Reads mVignette with the centred mapping, so a value of -1 puts the slider at 0.
     */
    public void vignetteValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mVignette + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * One-sided slider whose default is 0. The progress is max times the fraction, so 0.4 with max
     * 100 gives 40. An unset value casts NaN to 0 and puts the slider at its start, with the
     * changed-by-hand flag off.
     */
    public void sharpenValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(0);
        seekBar.setChangedByHand(!Float.isNaN(mSharpen));
        seekBar.setProgress((int) (seekBar.getMax() * mSharpen));
    }

    /**
     * One-sided like sharpenValue, for fade.
     */
    public void fadeValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(0);
        seekBar.setChangedByHand(!Float.isNaN(mFade));
        seekBar.setProgress((int) (seekBar.getMax() * mFade));
    }

    /**
     * One-sided like sharpenValue, for graininess.
     */
    public void graininessValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(0);
        seekBar.setChangedByHand(!Float.isNaN(mGraininess));
        seekBar.setProgress((int) (seekBar.getMax() * mGraininess));
    }

    /**
     * Light sensation uses the centred mapping even though setFeaturesValue stores it as
     * fValue*2-1.
     */
    public void lightSensationValue(ExtFilterSeekBar seekBar) {
        seekBar.setDefaultValue(mDefaultValue);
        float fProgress = (mLightSensation + 1) / 2 * seekBar.getMax();
        if (Float.isNaN(fProgress)) {
            fProgress = seekBar.getMax() / 2f;
            seekBar.setChangedByHand(false);
        } else {
            seekBar.setChangedByHand(true);
        }
        seekBar.setProgress((int) (fProgress));
    }

    /**
     * Must run before the *Value methods that use mDefaultValue. Integer division floors an odd
     * maximum, so a max of 99 gives 49.
     */
    public void init(SeekBar seekBar) {
        mDefaultValue = seekBar.getMax() / 2;
    }


    /**
     * Compares the horizontal centres of the child and its parent in screen coordinates and
     * smooth-scrolls by the difference. For example, a child spanning 300..400 has centre 350 and
     * a parent spanning 0..400 has centre 200, so the view scrolls right by 150. childAt must have
     * a ViewGroup parent.
     */
    public void onAutoSmoothScroll(View childAt, final HorizontalScrollView bottomHorizontalScrollView) {
        Rect rect = new Rect();
        childAt.getGlobalVisibleRect(rect);
        Rect recParent = new Rect();
        ((ViewGroup) childAt.getParent()).getGlobalVisibleRect(recParent);
        int childCenterX = rect.left + (rect.right - rect.left) / 2;
        int parentCenterX = recParent.left + (recParent.right - recParent.left) / 2;
        // A positive distance means the child sits right of centre, so the view scrolls right.
        int distance = -(parentCenterX - childCenterX);
        bottomHorizontalScrollView.smoothScrollBy(distance, 0);
    }

}

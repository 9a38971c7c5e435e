/*
 * Holds the tone adjustment values being edited for one media item and converts them between seek
 * bar positions, stored values and display numbers. initValue copies values in from an
 * IMediaParamImp, mStatus picks the adjustment in use, initBar positions a seek bar from the
 * stored value, setFeaturesValue writes a new bar fraction back, and onSaveConfig copies
 * everything out again. Each float uses NaN to mean "not set", and bars show NaN as their neutral
 * position; resetImp returns everything to that state. init should run before initBar, or bipolar
 * bars get a default of 0 instead of the centre.
 */
package com.pelvovik.utils.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.ToningFragment;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.alvaza.models.VisualFilterConfig;

public class ToneUIHelper {
    /**
     * Neutral position handed to bipolar bars; init sets it to half the bar maximum, and it stays
     * 0 until then.
     */
    public int mDefaultValue;

    /**
     * Brightness, contrast and saturation are stored as current*2-1, so a bar fraction of 0..1
     * becomes -1..1; sharpen stores the fraction unchanged. NaN means the user has not set the
     * value.
     */
    public float mBrightness = Float.NaN, mContrast = Float.NaN, mSaturation = Float.NaN, mSharpen = Float.NaN;

    /**
     * Vignette goes through fixVignette; the other three use the same -1..1 mapping as brightness.
     */
    public float mTemperature = Float.NaN, mVignette = Float.NaN, mTint = Float.NaN, mHighlight = Float.NaN;
    /**
     * Graininess and fade keep the raw 0..1 fraction like sharpen; shadow, light sensation and
     * exposure are bipolar.
     */
    public float mShadow = Float.NaN, mGraininess = Float.NaN, mLightSensation = Float.NaN, mFade = Float.NaN, mExposure = Float.NaN;
    /**
     * -1 while vignette is off; fixVignette sets it to 65553 whenever the vignette value is
     * nonzero.
     */
    public int vignetteId = -1;
    /**
     * Scale used by getUIVarValue, e.g. a stored 0.25 shows as 25.
     */
    private final int nUIMaxValue = 100;
    /**
     * Decides which field setFeaturesValue, initBar and getUIVarValue act on; reset matches none
     * of their branches.
     */
    public ToningFragment.MenuStatue mStatus = ToningFragment.MenuStatue.reset;
    /**
     * The colour configs are only passed between initValue, the setters and onSaveConfig; nothing
     * here reads their contents.
     */
    private VisualFilterConfig.HighLightShadow mHsv;
    private VisualFilterConfig.Hsl mHsl;
    private VisualFilterConfig.RGB mRgb;



    //Vignette为0时移除vignette
    private void fixVignette(float vignette) {
        // Maps the bar fraction to -1..1, e.g. 0.5 gives 0 and 0.75 gives 0.5.
        vignette = vignette * 2 - 1;
        mVignette = vignette;
        // Only an exact 0 clears the id; a fraction of 0.49 gives -0.02 and keeps it set.
        if (mVignette != 0) {
            vignetteId = 65553;
        } else {
            vignetteId = -1;
        }
    }


    public void brightnessValue(ExtFilterSeekBar mPbEidt) {
        // The bar's neutral point is the centre, the same value init computed.
        mPbEidt.setDefaultValue(mDefaultValue);
        // Maps -1..1 onto 0..max, e.g. max 100 and brightness 0.4 give 70; a NaN field makes the
        // product NaN, which the check below catches.
        float brightness = mPbEidt.getMax() * (mBrightness + 1) / 2f;
        if (Float.isNaN(brightness)) {
            // An unset value shows the bar centred and marks it as not changed by hand.
            mPbEidt.setChangedByHand(false);
            brightness = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        // The cast truncates, e.g. 69.9 becomes progress 69.
        mPbEidt.setProgress((int) brightness);
    }

    /**
     * Same centred mapping and unset handling as brightnessValue.
     */
    public void contrastValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float contrast = mPbEidt.getMax() * (mContrast + 1) / 2f;
        if (Float.isNaN(contrast)) {
            mPbEidt.setChangedByHand(false);
            contrast = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) contrast);
    }

    /**
     * Same centred mapping and unset handling as brightnessValue.
     */
    public void saturationValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float saturation = mPbEidt.getMax() * (mSaturation + 1) / 2f;
        if (Float.isNaN(saturation)) {
            mPbEidt.setChangedByHand(false);
            saturation = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) saturation);
    }

    public void sharpenValue(ExtFilterSeekBar mPbEidt) {
        // Sharpen is one-sided: the neutral point is 0 and progress is max*value, e.g. 0.3 on a
        // bar of 100 gives 30.
        mPbEidt.setDefaultValue(0);
        float sharpen = mPbEidt.getMax() * mSharpen;
        if (Float.isNaN(mSharpen)) {
            mPbEidt.setChangedByHand(false);
            sharpen = 0;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) sharpen);
    }

    /**
     * Same centred mapping as brightnessValue.
     */
    public void temperatureValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float temperature = mPbEidt.getMax() * (mTemperature + 1) / 2f;
        if (Float.isNaN(temperature)) {
            mPbEidt.setChangedByHand(false);
            temperature = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) temperature);
    }

    /**
     * Same centred mapping as brightnessValue.
     */
    public void tintValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float tint = mPbEidt.getMax() * (mTint + 1) / 2f;
        if (Float.isNaN(tint)) {
            mPbEidt.setChangedByHand(false);
            tint = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) tint);
    }

    /**
     * Tests the field before scaling, which gives the same result as testing the scaled value.
     */
    public void vignetteValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float vignette;
        if (Float.isNaN(mVignette)) {
            vignette = mPbEidt.getMax() / 2f;
            mPbEidt.setChangedByHand(false);
        } else {
            vignette = mPbEidt.getMax() * (mVignette + 1) / 2f;
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) vignette);
    }

    /**
     * Same centred mapping as brightnessValue.
     */
    public void highlightValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float highlight = mPbEidt.getMax() * (mHighlight + 1) / 2f;
        if (Float.isNaN(highlight)) {
            mPbEidt.setChangedByHand(false);
            highlight = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) highlight);
    }

    /**
     * Same centred mapping as vignetteValue.
     */
    public void shadowValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float shadow;
        if (Float.isNaN(mShadow)) {
            shadow = mPbEidt.getMax() / 2f;
            mPbEidt.setChangedByHand(false);
        } else {
            shadow = mPbEidt.getMax() * (mShadow + 1) / 2f;
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) shadow);
    }

    public void graininessValue(ExtFilterSeekBar mPbEidt) {
        // One-sided like sharpen: unset shows 0 and progress is max*value.
        mPbEidt.setDefaultValue(0);
        //  默认值为 没有粒度
        float graininess = mPbEidt.getMax() * mGraininess;
        if (Float.isNaN(mGraininess)) {
            mPbEidt.setChangedByHand(false);
            graininess = 0;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) graininess);
    }

    /**
     * Same centred mapping as brightnessValue.
     */
    public void lightSensationValue(ExtFilterSeekBar mPbEidt) {
        mPbEidt.setDefaultValue(mDefaultValue);
        float lightSensation = mPbEidt.getMax() * (mLightSensation + 1) / 2f;
        if (Float.isNaN(lightSensation)) {
            mPbEidt.setChangedByHand(false);
            lightSensation = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) lightSensation);
    }

    //   处理淡化效果：
    public void fadeValue(ExtFilterSeekBar mPbEidt) {
        // One-sided like graininess, with 0 as the neutral point.
        mPbEidt.setDefaultValue(0);
        float fade = mPbEidt.getMax() * mFade;
        if (Float.isNaN(mFade)) {
            mPbEidt.setChangedByHand(false);
            fade = 0;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) fade);
    }

    //   处理曝光效果：
    public void exposureValue(ExtFilterSeekBar mPbEidt) {
        // Same centred mapping as brightnessValue.
        mPbEidt.setDefaultValue(mDefaultValue);
        float exposure = mPbEidt.getMax() * (mExposure + 1) / 2f;
        if (Float.isNaN(exposure)) {
            mPbEidt.setChangedByHand(false);
            exposure = mPbEidt.getMax() / 2f;
        } else {
            mPbEidt.setChangedByHand(true);
        }
        mPbEidt.setProgress((int) exposure);
    }

    /***
     * 设置 UI变化
     */
    public int setFeaturesValue(float current) {
        // current is the bar fraction; bipolar fields get current*2-1 (0.8 gives 0.6), while
        // sharpen, graininess and fade keep current. The returned string id labels the adjustment
        // that changed.
        if (mStatus == ToningFragment.MenuStatue.brightness) {
            //  设置亮度
            mBrightness = current * 2 - 1;
            return R.string.filter_config_brightness;
        } else if (mStatus == ToningFragment.MenuStatue.contrast) {
            //  设置对比度
            mContrast = current * 2 - 1;
            return R.string.filter_config_contrast;
        } else if (mStatus == ToningFragment.MenuStatue.saturation) {
            //  设置饱和度
            mSaturation = current * 2 - 1;
            return R.string.filter_config_saturation;
        } else if (mStatus == ToningFragment.MenuStatue.sharpen) {
            //  设置锐度
            mSharpen = current;
            return R.string.filter_config_sharpness;
        } else if (mStatus == ToningFragment.MenuStatue.temperature) {
            //  设置色温
            mTemperature = current * 2 - 1;
            return R.string.filter_config_temperature;
        } else if (mStatus == ToningFragment.MenuStatue.tint) {
            //  设置色调
            mTint = current * 2 - 1;
            return R.string.filter_config_tint;
        } else if (mStatus == ToningFragment.MenuStatue.vignette) {
            // Vignette also updates vignetteId as a side effect.
            fixVignette(current);
            return R.string.filter_config_vignette;
        } else if (mStatus == ToningFragment.MenuStatue.highlight) {
            //  设置高光
            mHighlight = current * 2 - 1;
            return R.string.filter_config_highlight;
        } else if (mStatus == ToningFragment.MenuStatue.shadow) {
            //  设置阴影
            mShadow = current * 2 - 1;
            return R.string.text_style_shadow;
        } else if (mStatus == ToningFragment.MenuStatue.graininess) {
            //  设置颗粒
            mGraininess = current;
            return R.string.filter_config_graininess;
        } else if (mStatus == ToningFragment.MenuStatue.lightSensation) {
            //  设置光感
            mLightSensation = current * 2 - 1;
            return R.string.filter_config_light_sensation;
        } else if (mStatus == ToningFragment.MenuStatue.fade) {
            //  设置淡化
            mFade = current;
            return R.string.filter_config_fade;
        } else if (mStatus == ToningFragment.MenuStatue.exposure) {
            //  设置曝光
            mExposure = current * 2 - 1;
            return R.string.filter_config_exposure;
        }
        // With reset or any unmatched status no field changes, and the brightness label is still
        // returned.
        return R.string.filter_config_brightness;
    }

    public int getUIVarValue() {
        // Reports the value for the adjustment currently selected by mStatus.
        return getUIVarValue(mStatus);
    }

    public int getUIVarValue(ToningFragment.MenuStatue status) {
        // Bipolar values come out as -100..100 and one-sided values as 0..100; reset has no case,
        // so progress stays 0.
        float progress = 0f, maxValue = nUIMaxValue;
        // A null status makes the enum switch throw NullPointerException.
        switch (status) {
            case brightness:
                progress = mBrightness;
                break;
            case contrast:
                progress = mContrast;
                break;
            case saturation:
                progress = mSaturation;
                break;
            case sharpen:
                progress = mSharpen;
                break;
            case temperature:
                progress = mTemperature;
                break;
            case tint:
                progress = mTint;
                break;
            case vignette:
                progress = mVignette;
                break;
            case highlight:
                progress = mHighlight;
                break;
            case shadow:
                progress = mShadow;
                break;
            case graininess:
                progress = mGraininess;
                break;
            case lightSensation:
                progress = mLightSensation;
                break;
            case fade:
                progress = mFade;
                break;
            case exposure:
                progress = mExposure;
                break;
        }
        // Java casts NaN to 0, so an unset value shows 0; the cast truncates toward zero, e.g.
        // -0.305 gives -30.5 and then -30.
        return (int) (maxValue * progress);
    }


    /***
     * 初始化
     */
    public void init(SeekBar mPbEidt) {
        // Integer division, e.g. a max of 101 gives 50.
        mDefaultValue = mPbEidt.getMax() / 2;
    }

    /***
     * 设置当前调节值
     */
    public void initBar(ExtFilterSeekBar seekBar) {
        // With reset selected the bar is left as it is.
        if (mStatus == ToningFragment.MenuStatue.brightness) {
            brightnessValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.contrast) {
            contrastValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.saturation) {
            saturationValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.sharpen) {
            sharpenValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.temperature) {
            temperatureValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.tint) {
            tintValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.vignette) {
            vignetteValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.highlight) {
            highlightValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.shadow) {
            shadowValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.graininess) {
            graininessValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.lightSensation) {
            lightSensationValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.fade) {
            fadeValue(seekBar);
        } else if (mStatus == ToningFragment.MenuStatue.exposure) {
            exposureValue(seekBar);
        }
    }

    /***
     * 初始化变量
     */
    public void initValue(IMediaParamImp parllax) {
        // A null source leaves every field unchanged.
        if (parllax != null) {
            mBrightness = parllax.getBrightness();
            mContrast = parllax.getContrast();
            mSaturation = parllax.getSaturation();
            mSharpen = parllax.getSharpen();
            mTemperature = parllax.getTemperature();
            mVignette = parllax.getVignette();
            mTint = parllax.getTintValue();
            mHighlight = parllax.getHighlightsValue();
            mShadow = parllax.getShadowsValue();
            mGraininess = parllax.getGraininess();
            mLightSensation = parllax.getLightSensation();
            mFade = parllax.getFade();
            mExposure = parllax.getExposure();
            // The id is copied directly and not recomputed from the vignette value through
            // fixVignette.
            vignetteId = parllax.getVignetteId();
            mHsv = parllax.getHsv();
            mHsl = parllax.getHsl();
            mRgb = parllax.getRgb();
        }
    }

    public void onSaveConfig(IMediaParamImp parllax) {
        // A null target is ignored; NaN fields are written as NaN, so the target receives unset
        // adjustments unchanged.
        if (parllax != null) {
            parllax.setBrightness(mBrightness);
            parllax.setContrast(mContrast);
            parllax.setSaturation(mSaturation);
            parllax.setSharpen(mSharpen);
            parllax.setTemperature(mTemperature);
            parllax.setTintValue(mTint);
            parllax.setHighlightsValue(mHighlight);
            parllax.setShadowsValue(mShadow);
            parllax.setGraininess(mGraininess);
            parllax.setLightSensation(mLightSensation);
            parllax.setFade(mFade);
            parllax.setVignette(mVignette);
            parllax.setVignetteId(vignetteId);
            parllax.setExposure(mExposure);
            parllax.setHsv(mHsv);
            parllax.setHsl(mHsl);
            parllax.setRgb(mRgb);
        }
    }

    /**
     * 重置
     */
    public void resetImp() {
        // NaN returns every adjustment to unset, so the bars show neutral and the UI values show
        // 0.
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
        // The colour configs are replaced with new default objects rather than null, so the
        // getters return usable objects right after a reset.
        mRgb = new VisualFilterConfig.RGB();
        mHsv = new VisualFilterConfig.HighLightShadow();
        mHsl = new VisualFilterConfig.Hsl();
    }

    /**
     * 自动滚动选中的view到中心位置
     */
    public void onAutoSmoothScroll(View view, HorizontalScrollView mScrollView) {
        //  view 可见的 frame
        Rect mRectA = new Rect();
        // Both rects are visible areas in global screen coordinates, so the view and its parent
        // can be compared directly.
        view.getGlobalVisibleRect(mRectA);
        // 父布局可见的 frame
        Rect mRectB = new Rect();
        ((ViewGroup) view.getParent()).getGlobalVisibleRect(mRectB);
        // The shift is the view centre minus the parent centre, e.g. parent 0..400 (centre 200)
        // and view 300..360 (centre 330) give 130, which scrolls right by 130. The parent must be
        // a ViewGroup or the cast above throws.
        int leftShift = -(mRectB.left + (mRectB.right - mRectB.left) / 2 - (mRectA.left + (mRectA.right - mRectA.left) / 2));
        mScrollView.smoothScrollBy(leftShift, 0);
    }

    /**
     * Only the reference is kept; onSaveConfig passes it on to the target.
     */
    public void setHsl(VisualFilterConfig.Hsl hsl) {
        mHsl = hsl;
    }

    public void setHsv(VisualFilterConfig.HighLightShadow hsv) {
        mHsv = hsv;
    }

    public void setRgb(VisualFilterConfig.RGB rgb) {
        mRgb = rgb;
    }

    /**
     * Returns whatever initValue, setHsl or resetImp last stored.
     */
    public VisualFilterConfig.Hsl getHsl() {
        return mHsl;
    }

    public VisualFilterConfig.HighLightShadow getHsv() {
        return mHsv;
    }

    public VisualFilterConfig.RGB getRgb() {
        return mRgb;
    }
}

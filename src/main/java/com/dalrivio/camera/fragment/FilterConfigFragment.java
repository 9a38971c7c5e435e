/*
 * Provides a tone-adjustment panel: radio buttons pick one image feature, and a shared seek bar
 * edits that feature's value. Each button writes the chosen MenuStatue into ToneUIHelper and has
 * it load that feature's stored value into the seek bar. Drag events become a 0..1 fraction, are
 * throttled through mHandler, written into the helper, and forwarded to the IMediaFilter. After
 * each change, the filter's current config is saved back into the helper. Two taps on a feature
 * within TIMEOUT clear that feature to NaN. The diff button shows the reset state while held and
 * restores the saved copy on release.
 */
package com.dalrivio.camera.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.camera.R;
import com.dalrivio.camera.base.BaseFragment;
import com.dalrivio.camera.helper.ToneUIHelper;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.dalrivio.publik.utils.IMediaFilter;
import com.pelvovik.utils.IMediaParamImp;

public class FilterConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code for a pending seek-bar update; removeMessages on this code lets a newer
     * position replace one still queued.
     */
    private final int MSG_CONFIG = 0x12d;

    // 控制是否重复设置同一个功能
    private static int TIMEOUT = 400;
    /**
     * Time of the last feature-button tap. A second tap on the selected feature within TIMEOUT
     * (400 ms) clears it. Example: a tap at 1000 ms then one at 1300 ms gives 300 < 400, so the
     * feature is reset; a second tap at 1500 ms gives 500 >= 400 and only updates this time.
     */
    private long mLastTime = 0;

    /**
     * Set by onConfigChange and never cleared in this class; until it is true, the reset and diff
     * buttons do nothing.
     */
    private boolean mHasChanged = false;
    private ExtFilterSeekBar mRange;
    private RadioButton mBtnBrightness;
    private RadioButton mBtnContrast;
    private RadioButton mBtnSaturation;
    private RadioButton mBtnTemperature;
    private RadioButton mBtnExposure;
    private RadioButton mBtnFade;
    private RadioButton mBtnLightSensation;
    private RadioButton mBtnGraininess;
    private RadioButton mBtnShadow;
    private RadioButton mBtnHighlight;
    private RadioButton mBtnVignette;
    private RadioButton mBtnTone;
    private RadioButton mBtnSharpen;
    private View mTvReset;
    private ToneUIHelper mToneUIHelper;
    private IMediaFilter mIMediaFilter;
    private TextView mTvProgress;
    private HorizontalScrollView mParentScrollView;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. A MSG_CONFIG message carries progress in arg1 and the seek bar maximum in
     * arg2.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CONFIG) {
                // Float division, so a zero maximum yields NaN or Infinity rather than an
                // exception; e.g. progress 30 of max 100 gives 0.3.
                float value = (msg.arg1 * 1.0f) / msg.arg2;
                // The helper stores the fraction for the selected feature and returns the string
                // resource id of its label; the label plus the helper's display value is shown as
                // progress text.
                int id = mToneUIHelper.setFeaturesValue(value);
                onConfigChange(value);
                mTvProgress.setText(getText(id) + " " + mToneUIHelper.getUIVarValue());
            }
        }
    };

    /**
     * mStatus in ToneUIHelper holds one of these values; initValue uses reset as a "no feature
     * selected" marker. tone_separation, hsl and curve have no button or branch here.
     */
    public enum MenuStatue {
        reset, brightness, contrast, saturation, sharpen, temperature, tint,
        vignette, highlight, shadow, graininess, lightSensation, fade, exposure,
        tone_separation, hsl, curve
    }

    /**
     * 初始化UI, 每次进入菜单时,处于上次写值时的UI状态
     */
    private void initValue() {
        // Setting mStatus to reset before each onClick makes the click take the "different
        // feature" path, so it only reloads the value into the seek bar and never triggers the
        // double-tap clear. setChecked then syncs the radio button. For reset, tone_separation,
        // hsl and curve nothing happens.
        MenuStatue menuStatue = mToneUIHelper.mStatus;
        if (menuStatue == MenuStatue.brightness) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnBrightness);
            mBtnBrightness.setChecked(true);
        } else if (menuStatue == MenuStatue.contrast) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnContrast);
            mBtnContrast.setChecked(true);
        } else if (menuStatue == MenuStatue.saturation) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnSaturation);
            mBtnSaturation.setChecked(true);
        } else if (menuStatue == MenuStatue.sharpen) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnSharpen);
            mBtnSharpen.setChecked(true);
        } else if (menuStatue == MenuStatue.temperature) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnTemperature);
            mBtnTemperature.setChecked(true);
        } else if (menuStatue == MenuStatue.vignette) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (menuStatue == MenuStatue.tint) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
        } else if (menuStatue == MenuStatue.highlight) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnHighlight);
            mBtnHighlight.setChecked(true);
        } else if (menuStatue == MenuStatue.shadow) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnShadow);
            mBtnShadow.setChecked(true);
        } else if (menuStatue == MenuStatue.graininess) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnGraininess);
            mBtnGraininess.setChecked(true);
        } else if (menuStatue == MenuStatue.lightSensation) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnLightSensation);
            mBtnLightSensation.setChecked(true);
        } else if (menuStatue == MenuStatue.fade) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnFade);
            mBtnFade.setChecked(true);
        } else if (menuStatue == MenuStatue.exposure) {
            mToneUIHelper.mStatus = MenuStatue.reset;
            onClick(mBtnExposure);
            mBtnExposure.setChecked(true);
        }
    }

    /**
     * Binds views, wires the seek bar and diff button, and routes every feature button and the
     * reset view to onClick; it must run before mToneUIHelper.init(mRange), which needs mRange.
     */
    private void initView() {
        mTvProgress = (TextView) $(R.id.tv_progress);
        mTvReset = $(R.id.btnReset);

        mRange = (ExtFilterSeekBar) $(R.id.sbar_range);
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Per-listener state: textid is the last label id, value is the fraction recorded at
            // the last drag end (0 before any), and nLastProgres is the previous user progress.
            int textid = R.string.filter_config_brightness;
            float value = 0f;
            int nLastProgres;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes are ignored, so the helper loading a value into
                // the bar does not echo back into the filter.
                if (fromUser) {
                    // Removing queued updates first keeps at most one pending MSG_CONFIG, the
                    // newest position.
                    mHandler.removeMessages(MSG_CONFIG);
                    Message msg = mHandler.obtainMessage(MSG_CONFIG, progress, seekBar.getMax());
                    // A jump of more than 5 steps is applied at once; smaller moves wait 100 ms
                    // and are replaced if another event arrives. Example: previous 40, now 48 is
                    // sent now; previous 40, now 43 is delayed. The comparison is with the
                    // previous event, not the last applied value.
                    if (Math.abs(nLastProgres - progress) > 5)
                        msg.sendToTarget();
                    else
                        mHandler.sendMessageDelayed(msg, 100);
                    nLastProgres = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Drops any queued update, writes the current fraction into the helper, and tells
                // the filter a drag began with the label id and the fraction from the previous
                // drag end; the progress text stays visible during the drag.
                mRange.setChangedByHand(true);
                mHandler.removeMessages(MSG_CONFIG);
                textid = mToneUIHelper.setFeaturesValue((seekBar.getProgress() * 1.0f) / seekBar.getMax());
                mIMediaFilter.onStartTrackingTouch(textid, value);
                mTvProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cancels a queued update and writes the final fraction straight into the helper;
                // onStopTouch then saves the filter config and ends the drag on the filter.
                mHandler.removeMessages(MSG_CONFIG);
                value = (seekBar.getProgress() * 1.0f) / seekBar.getMax();
                textid = mToneUIHelper.setFeaturesValue(value);
                onStopTouch();

                mTvProgress.setVisibility(View.INVISIBLE);
            }
        });

        mBtnBrightness = (RadioButton) $(R.id.btn_brightness);
        mBtnContrast = (RadioButton) $(R.id.btn_contrast);
        mBtnHighlight = (RadioButton) $(R.id.btn_hightlight);
        mBtnSaturation = (RadioButton) $(R.id.btn_saturation);
        mBtnSharpen = (RadioButton) $(R.id.btn_sharpen);
        mBtnTemperature = (RadioButton) $(R.id.btn_temperature);
        mBtnTone = (RadioButton) $(R.id.btn_tint);
        mBtnVignette = (RadioButton) $(R.id.btn_vignette);
        mBtnShadow = (RadioButton) $(R.id.btn_shadow);
        mBtnGraininess = (RadioButton) $(R.id.btn_graininess);
        mBtnLightSensation = (RadioButton) $(R.id.btn_light_sensation);
        mBtnFade = (RadioButton) $(R.id.btn_fade);
        mBtnExposure = (RadioButton) $(R.id.btn_exposure);

        // Hold-to-compare button: ACTION_DOWN resets to the unedited state, and ACTION_UP or
        // ACTION_CANCEL restores, so an interrupted press still restores. Returning true consumes
        // every event, including those ignored while nothing has changed.
        View btnDiff = $(R.id.btnDiff);
        btnDiff.setOnTouchListener((view, motionEvent) -> {
            if (mHasChanged == false) return true;

            if ((motionEvent.getAction() == MotionEvent.ACTION_DOWN)) {
                onDiffBegin();
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(getText(R.string.toning_diff_msg));
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_UP) ||
                    motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                onDiffEnd();
                mTvProgress.setVisibility(View.INVISIBLE);
            }
            return true;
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
        mTvReset.setOnClickListener(this);
    }

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static FilterConfigFragment newInstance() {
        FilterConfigFragment fragment = new FilterConfigFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same selection and double-tap logic as the onClick branches, kept separate because
     * onCreateView also calls it to preselect brightness. A NaN or 0 value on the selected feature
     * means there is nothing to clear, so the tap is ignored.
     */
    private void onBrightnessUI() {
        if (mToneUIHelper.mStatus == MenuStatue.brightness) {
            if (Float.isNaN(mToneUIHelper.mBrightness) || mToneUIHelper.mBrightness == 0f) {
                return;
            } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                mLastTime = System.currentTimeMillis();
                return;
            }
            // Clears only this feature: NaN is stored in the helper and also sent to the filter
            // through onConfigChange.
            mToneUIHelper.mBrightness = Float.NaN;
            onConfigChange(Float.NaN);
            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_brightness));
        }
        // Reached on the first selection or after a clear; loads the feature's value into mRange.
        mLastTime = System.currentTimeMillis();
        mToneUIHelper.mStatus = MenuStatue.brightness;
        mToneUIHelper.brightnessValue(mRange);
    }

    /**
     * Resets all values in the helper, re-shows the selected feature through initValue, then
     * pushes 0 to the filter, which also marks the panel as changed.
     */
    private void onResetImp() {
        mToneUIHelper.resetImp();
        initValue();
        onConfigChange(0f);
    }

    /**
     * Shared path for every value change: the filter config is saved into the helper before the
     * filter receives the new value. NaN here means "clear the selected feature".
     */
    private void onConfigChange(float value) {
        onTempSave();

        mHasChanged = true;
        mIMediaFilter.onProgressChanged(value);
    }

    /**
     * Ends a drag or a diff: saves the filter config into the helper, then notifies the filter.
     */
    private void onStopTouch() {
        onTempSave();
        mIMediaFilter.onStopTrackingTouch();
    }

    /**
     * Skips the save when the filter has no config yet.
     */
    private void onTempSave() {
        IMediaParamImp paramImp = mIMediaFilter.getFilterConfig();
        if (paramImp != null)
            mToneUIHelper.onSaveConfig(paramImp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reset does nothing until some value has changed.
        if (id == R.id.btnReset) {
            if (mHasChanged == false)
                return;
            onResetImp();
        } else {
            // The seek bar is shown for any feature button, even when the branch below returns
            // early.
            mRange.setVisibility(View.VISIBLE);
            if (id == R.id.btn_brightness) {
                onBrightnessUI();
            } else if (id == R.id.btn_contrast) {
                if (mToneUIHelper.mStatus == MenuStatue.contrast) {
                    if (Float.isNaN(mToneUIHelper.mContrast) || mToneUIHelper.mContrast == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mContrast = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_contrast));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.contrast;
                mToneUIHelper.contrastValue(mRange);
            } else if (id == R.id.btn_saturation) {
                if (mToneUIHelper.mStatus == MenuStatue.saturation) {
                    if (Float.isNaN(mToneUIHelper.mSaturation) || mToneUIHelper.mSaturation == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mSaturation = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_saturation));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.saturation;
                mToneUIHelper.saturationValue(mRange);
            } else if (id == R.id.btn_sharpen) {
                if (mToneUIHelper.mStatus == MenuStatue.sharpen) {
                    if (Float.isNaN(mToneUIHelper.mSharpen) || mToneUIHelper.mSharpen == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mSharpen = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_sharpness));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.sharpen;
                mToneUIHelper.sharpenValue(mRange);
            } else if (id == R.id.btn_temperature) {
                if (mToneUIHelper.mStatus == MenuStatue.temperature) {
                    if (Float.isNaN(mToneUIHelper.mTemperature) || mToneUIHelper.mTemperature == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mTemperature = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_temperature));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.temperature;
                mToneUIHelper.temperatureValue(mRange);
            } else if (id == R.id.btn_vignette) {
                if (mToneUIHelper.mStatus == MenuStatue.vignette) {
                    if (Float.isNaN(mToneUIHelper.mVignette) || mToneUIHelper.mVignette == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    // Clearing the vignette also sets vignetteId to -1 besides setting its value
                    // to NaN.
                    mToneUIHelper.vignetteId = -1;
                    mToneUIHelper.mVignette = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_vignette));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.vignette;
                mToneUIHelper.vignetteValue(mRange);
            } else if (id == R.id.btn_shadow) {
                if (mToneUIHelper.mStatus == MenuStatue.shadow) {
                    if (Float.isNaN(mToneUIHelper.mShadow) || mToneUIHelper.mShadow == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mShadow = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.text_style_shadow));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.shadow;
                mToneUIHelper.shadowValue(mRange);
            } else if (id == R.id.btn_hightlight) {
                if (mToneUIHelper.mStatus == MenuStatue.highlight) {
                    if (Float.isNaN(mToneUIHelper.mHighlight) || mToneUIHelper.mHighlight == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mHighlight = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_highlight));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.highlight;
                mToneUIHelper.highlightValue(mRange);
            } else if (id == R.id.btn_graininess) {
                if (mToneUIHelper.mStatus == MenuStatue.graininess) {
                    if (Float.isNaN(mToneUIHelper.mGraininess) || mToneUIHelper.mGraininess == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mGraininess = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_graininess));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.graininess;
                mToneUIHelper.graininessValue(mRange);
            } else if (id == R.id.btn_light_sensation) {
                if (mToneUIHelper.mStatus == MenuStatue.lightSensation) {
                    if (Float.isNaN(mToneUIHelper.mLightSensation) || mToneUIHelper.mLightSensation == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mLightSensation = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_light_sensation));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.lightSensation;
                mToneUIHelper.lightSensationValue(mRange);
            } else if (id == R.id.btn_fade) {
                if (mToneUIHelper.mStatus == MenuStatue.fade) {
                    if (Float.isNaN(mToneUIHelper.mFade) || mToneUIHelper.mFade == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mFade = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_fade));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.fade;
                mToneUIHelper.fadeValue(mRange);
            } else if (id == R.id.btn_tint) {
                if (mToneUIHelper.mStatus == MenuStatue.tint) {
                    if (Float.isNaN(mToneUIHelper.mTint) || mToneUIHelper.mTint == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mTint = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_tint));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.tint;
                mToneUIHelper.tintValue(mRange);
            } else if (id == R.id.btn_exposure) {
                if (mToneUIHelper.mStatus == MenuStatue.exposure) {
                    if (Float.isNaN(mToneUIHelper.mExposure) || mToneUIHelper.mExposure == 0f) {
                        return;
                    } else if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                        mLastTime = System.currentTimeMillis();
                        return;
                    }
                    mToneUIHelper.mExposure = Float.NaN;
                    onConfigChange(Float.NaN);
                    onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_exposure));
                }
                mLastTime = System.currentTimeMillis();
                mToneUIHelper.mStatus = MenuStatue.exposure;
                mToneUIHelper.exposureValue(mRange);
            }
            // Scrolls the tapped button into view; the early returns above skip this.
            mToneUIHelper.onAutoSmoothScroll(v, mParentScrollView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must be kept in mRoot before any $ lookup or initView runs.
        mRoot = inflater.inflate(R.layout.vecamera_fragment_fiter_config_layout, container, false);

        // A fresh helper is made for each view, so the selected feature and values start anew
        // whenever the view is recreated.
        mToneUIHelper = new ToneUIHelper();

        mParentScrollView = (HorizontalScrollView) $(R.id.parentScrollView);
        initView();
        mToneUIHelper.init(mRange);
        // Posting defers the first selection until mRange has been through its queued work, then
        // preselects brightness and checks its button.
        mRange.post(() -> {
            onBrightnessUI();
            mBtnBrightness.setChecked(true);
        });
        return mRoot;
    }

    /**
     * Copy of the filter config taken when a diff press starts, reloaded into the helper when the
     * press ends.
     */
    private IMediaParamImp tmp = null;

    /**
     * The copy must be taken before onResetImp, since reset changes the filter's config;
     * getFilterConfig must return non-null here.
     */
    public void onDiffBegin() {
        tmp = mIMediaFilter.getFilterConfig().copy();
        onResetImp();
    }

    /**
     * Loads the saved copy into the helper, re-shows the selected feature from it, then saves and
     * notifies the filter as at a drag end.
     */
    public void onDiffEnd() {
        if (tmp != null) {
            setValue(tmp);
        }
        initValue();
        onStopTouch();
    }

    /**
     * Must be called before any seek-bar, reset or diff interaction, because those paths use
     * mIMediaFilter without a null check.
     */
    public void setIMediaFilter(IMediaFilter mIMediaFilter) {
        this.mIMediaFilter = mIMediaFilter;
    }

    /**
     * Loads every value from paramImp into the helper's fields.
     */
    private void setValue(IMediaParamImp paramImp) {
        mToneUIHelper.initValue(paramImp);
    }

    public void setOld(IMediaParamImp imp) {
    }

}

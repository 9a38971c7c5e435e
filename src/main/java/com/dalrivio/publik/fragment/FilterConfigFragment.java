/*
 * Drives a tone-adjustment panel: a row of radio buttons picks one of thirteen parameters kept in
 * a ToneUIHelper, and a single seek bar edits whichever one is selected. Seek bar moves go through
 * a Handler, become a 0..1 fraction and pass through onConfigChange. That method hands the
 * filter's config to the helper's onSaveConfig and forwards the progress to the IMediaFilter.
 * Tapping the selected button again within TIMEOUT milliseconds clears that parameter to NaN, and
 * the reset, compare and cancel controls bring back a cleared, a copied or an earlier state.
 * setListener, setEnableApplyToAll and setRecorder only take effect if called before onCreateView,
 * and setIMediaFilter must come before onStart, which reads the filter's config.
 */
package com.dalrivio.publik.fragment;


import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.utils.IMediaFilter;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.fragment.edit.ToningFragment;
import com.pelvovik.utils.helper.ToneUIHelper;
import com.pelvovik.utils.Utils;

/**
 * 滤镜的各种参数调节
 */

public class FilterConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Window, in milliseconds of System.currentTimeMillis, in which a second tap on the
     * already-selected parameter button clears that parameter; a repeat tap arriving later only
     * restarts the window.
     */
    private static int TIMEOUT = 400;
    private ExtFilterSeekBar mRange;
    private TextView mTvProgress;
    private RadioGroup mBtnGroup;
    private RadioButton mBtnBrightness;
    private RadioButton mBtnContrast;
    private RadioButton mBtnSaturation;
    private RadioButton mBtnSharpen;
    private RadioButton mBtnTemperature;
    private RadioButton mBtnVignette;
    private RadioButton mBtnTone;
    private RadioButton mBtnHighlight; // 高亮
    private RadioButton mBtnShadow;//阴影
    private RadioButton mBtnGraininess; // 颗粒
    private RadioButton mBtnLightSensation; // 光感
    private RadioButton mBtnFade; // 褪色
    private RadioButton mBtnExposure; // 曝光

    private View mTvReset;
    private IMediaFilter mIMediaFilter;
    private ToneUIHelper mToneUIHelper;
    /**
     * Snapshot restored when the user confirms cancelling; set by setOld, which prefers the undo
     * handler's toning state over its argument.
     */
    private IMediaParamImp mOld;
    private LinearLayout mLlBottomMenu;
    /**
     * Time of the last parameter-button tap, compared against TIMEOUT to detect the double tap.
     */
    private long mLastTime = 0;
    /**
     * True once anything changed since the last confirmed reset; it gates the reset and compare
     * buttons, and onStart recomputes it from the loaded values.
     */
    private boolean mHasChanged = false;
    /**
     * Separate change flag for the cancel button: when set, cancelling asks for confirmation
     * first. Only setOld clears it, while mHasChanged is also cleared by a confirmed reset.
     */
    private boolean hasChange = false;
    private OnBackOrSureListener mListener;
    /**
     * Apply-to-all checkbox; its checked state is what onSure returns.
     */
    private CheckBox cbAllPart;
    /**
     * Read only in initView, so setEnableApplyToAll must run before the view is created for the
     * checkbox to appear.
     */
    private boolean enableApplyToAll = false;


    /**
     * Re-syncs the seek bar and radio selection with the parameter named in mStatus after the
     * stored values were replaced. Each branch first sets mStatus to reset so onClick sees a
     * switch rather than a repeat tap, which would take the double-tap path and could clear the
     * value; it then calls onClick to load the value into mRange and checks the matching button.
     * If mStatus is reset or matches no branch, nothing happens.
     */
    private void initValue() {
        if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.brightness) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnBrightness);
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
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.vignette) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnVignette);
            mBtnVignette.setChecked(true);
        } else if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.tint) {
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
            onClick(mBtnTone);
            mBtnTone.setChecked(true);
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
     * Finds the views and wires the listeners; mToneUIHelper must already exist because it is
     * handed the seek bar here.
     */
    private void initView() {
        cbAllPart = (CheckBox) $(R.id.cbToningAll);
        // The checkbox is only ever made visible here, never hidden, so otherwise its visibility
        // is whatever the layout gives it.
        if (enableApplyToAll) {
            cbAllPart.setVisibility(View.VISIBLE);
        }
        mTvProgress = (TextView) $(R.id.tv_progress);
        mTvReset = $(R.id.btnReset);
        mRange = (ExtFilterSeekBar) $(R.id.sbar_range);
        mToneUIHelper.init(mRange);
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // State kept across drags: textid labels the parameter, value holds the fraction from
            // the last stop and is handed to the next start, and nLastProgres is the last user
            // position, starting at 0.
            int textid = R.string.filter_config_brightness;
            float value = 0;
            int nLastProgres;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each new position cancels the pending update. A jump of more than 8 steps from
                // the last position is sent at once; smaller moves wait 100 ms, so slow dragging
                // keeps pushing the update back until a pause. For example, 50 to 60 applies
                // immediately, while 50 to 55 waits.
                if (fromUser) {
                    mHandler.removeMessages(MSG_CONFIG);
                    // arg1 carries the progress and arg2 the maximum; the handler divides them.
                    Message msg = mHandler.obtainMessage(MSG_CONFIG, progress, seekBar.getMax());
                    if (Math.abs(nLastProgres - progress) > 8) {
                        msg.sendToTarget();
                    } else {
                        mHandler.sendMessageDelayed(msg, 100);
                    }
                    nLastProgres = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mRange.setChangedByHand(true);
                // Drops any update still queued from earlier so it cannot land after this touch
                // starts; the current position is applied directly through setFeaturesValue.
                mHandler.removeMessages(MSG_CONFIG);
                textid = mToneUIHelper.setFeaturesValue(seekBar.getProgress() * 1.0f
                        / seekBar.getMax());
                // value is still the fraction saved by the previous stop (0 before the first one),
                // not the current position.
                mIMediaFilter.onStartTrackingTouch(textid, value);
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(getText(textid) + " " + mToneUIHelper.getUIVarValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A delayed update not yet delivered is discarded here, so the final position
                // reaches the filter only through the save and stop call in onStopTouch.
                mHandler.removeMessages(MSG_CONFIG);
                value = seekBar.getProgress() * 1.0f / seekBar.getMax();
                onStopTouch();
                mTvProgress.setVisibility(View.INVISIBLE);
            }
        });
        mBtnGroup = (RadioGroup) $(R.id.btn_radio_group);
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
        // Press-and-hold compare: pressing shows the unadjusted image, releasing or cancelling
        // restores the adjustment. The listener always returns true so the view keeps receiving
        // the matching UP event; with no changes it consumes the touch and does nothing.
        $(R.id.btnDiff).setOnTouchListener((view,motionEvent) -> {
                if (!mHasChanged) {
                    return true;
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    onDiffBegin();
                    mTvProgress.setVisibility(View.VISIBLE);
                    mTvProgress.setText(getText(R.string.toning_diff_msg));
                }else if(motionEvent.getAction()==MotionEvent.ACTION_UP||motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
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
        mLlBottomMenu = (LinearLayout) $(R.id.bottom_menu);
        // Without a listener the panel works on its own: the cancel/confirm bar is hidden and the
        // reset button shown. With one, reset is hidden but keeps its space, and cancel asks for
        // confirmation only when hasChange is set.
        if (mListener == null) {
            mLlBottomMenu.setVisibility(View.GONE);
            mTvReset.setVisibility(View.VISIBLE);
        } else {
            mLlBottomMenu.setVisibility(View.VISIBLE);
            $(R.id.ivCancel).setOnClickListener(view -> {
                if (hasChange) {
                    onShowAlert();
                } else {
                    mListener.onCancel();
                }

            });
            mTvReset.setVisibility(View.INVISIBLE);
            $(R.id.ivSure).setOnClickListener(view -> mListener.onSure());
        }
        // setRecorder must be called before the view is created for the transparent background to
        // apply.
        if (mIsRecorder) {
            $(R.id.llConfig).setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));
        }
    }

    /**
     * Spreads the parameter buttons across the radio group. The spacing comes from
     * Utils.increaseDistance given the child count, a 60 dp item size and 12 dp padding; the
     * brightness button gets a 24 dp leading margin and every later child gets the computed
     * spacing. The loop skips index 0, so this only lines up if brightness is the group's first
     * child.
     */
    private void menuEdit() {
        ViewGroup viewGroup = (ViewGroup) $(R.id.btn_radio_group);
        int cnt = viewGroup.getChildCount();
        int nTextSize = CoreUtils.dip2px(getContext(), 60);
        int nMenuPadding = CoreUtils.dip2px(getContext(), 12);
        int nHSpacing = Utils.increaseDistance(cnt, nTextSize, nMenuPadding * 2, nMenuPadding);
        ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) $(R.id.btn_brightness)
                .getLayoutParams();
        params.setMargins(nMenuPadding * 2, 0, 0, 0);
        $(R.id.btn_brightness).setLayoutParams(params);
        for (int i = 1; i < cnt; i++) {// 从1开始，第一个菜单位置不变
            View view = viewGroup.getChildAt(i);
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(nHSpacing, 0, 0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * Builds the fragment with the bottom-menu flag stored in its arguments under
     * param_gone_bottom_menu.
     */
    public static FilterConfigFragment newInstance(boolean gone_menu) {
        FilterConfigFragment fragment = new FilterConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("param_gone_bottom_menu", gone_menu);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handles a brightness tap with the same double-tap rule onClick uses for the other
     * parameters. If brightness is already selected, a NaN or zero value makes the tap do nothing,
     * a tap TIMEOUT or more after the last only records the time, and a sooner tap clears
     * brightness, applies it and shows a toast. Otherwise, or after a clear, it selects brightness
     * and loads its value into the seek bar. Example with a non-zero value: selected at t=0, a tap
     * at t=250 clears it; a tap at t=600 instead sets mLastTime to 600.
     */
    private void onBrightnessUI() {
        if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.brightness) {
            if (Float.isNaN(mToneUIHelper.mBrightness) || mToneUIHelper.mBrightness == 0f) {
                return;
            }
            if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                mLastTime = System.currentTimeMillis();
                return;
            }
            // NaN marks the parameter as cleared, and the same NaN is forwarded to the filter as
            // the progress.
            mToneUIHelper.mBrightness = Float.NaN;
            onConfigChange(Float.NaN);
            onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_brightness));
        }
        mLastTime = System.currentTimeMillis();
        mToneUIHelper.mStatus = ToningFragment.MenuStatue.brightness;
        mToneUIHelper.brightnessValue(mRange);
    }

    /**
     * Common path for every value change: saves through onTempSave first, sets both change flags,
     * then forwards progress to the filter. progress is a 0..1 fraction from the seek bar, 0 after
     * a full reset or restore, or NaN after one parameter is cleared.
     */
    private void onConfigChange(float progress) {
        onTempSave();
        hasChange = true;
        mHasChanged = true;
        mIMediaFilter.onProgressChanged(progress);
    }

    /**
     * Confirms a full reset; cancelling only re-syncs the seek bar through initValue.
     */
    private void onResetDialog() {
        String message = getString(R.string.toning_reset_msg);
        SysAlertDialog.showAlertDialog(getContext(), "", message, getString(R.string.cancel),
                (dialog,i) -> initValue(), getString(R.string.sure), (dialog,i) -> {
                    onResetImp();
                    // Must follow onResetImp, whose onConfigChange has just set mHasChanged back
                    // to true.
                    mHasChanged = false;
                });
    }

    /**
     * Clears every parameter in the helper, re-syncs the selected one on the seek bar, then pushes
     * the result to the filter with progress 0. The compare press also uses it to show the
     * unadjusted image.
     */
    private void onResetImp() {
        mToneUIHelper.resetImp();
        initValue();
        onConfigChange(0.f);
    }

    /**
     * Saves through onTempSave before telling the filter the drag has ended.
     */
    private void onStopTouch() {
        onTempSave();
        mIMediaFilter.onStopTrackingTouch();
    }

    /**
     * Gives the filter's current config to the helper's onSaveConfig; when the filter returns null
     * nothing is saved.
     */
    private void onTempSave() {
        IMediaParamImp filterConfig = mIMediaFilter.getFilterConfig();
        if (filterConfig != null) {
            mToneUIHelper.onSaveConfig(filterConfig);
        }
    }

    /**
     * Loads a stored config into the helper's per-parameter values; callers follow with initValue
     * to refresh the seek bar.
     */
    private void setValue(IMediaParamImp info) {
        mToneUIHelper.initValue(info);
    }

    /**
     * Click handler for the reset button and every parameter button; brightness is delegated to
     * onBrightnessUI. Each other branch repeats its rule: on a repeat tap, a zero or NaN value
     * ignores it, a tap after TIMEOUT only restarts the timer and a sooner one clears the value to
     * NaN; then the parameter is selected and its value loaded into mRange.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Reset is ignored when nothing has changed; otherwise apply-to-all is unchecked and the
        // confirmation opens. No parameter branch below matches this id.
        if (id == R.id.btnReset) {
            if (!mHasChanged) {
                return;
            }
            cbAllPart.setChecked(false);
            onResetDialog();
        } else {
            // Any parameter tap shows the seek bar, even when the branch below then returns early.
            mRange.setVisibility(View.VISIBLE);
        }
        if (id == R.id.btn_brightness) {
            onBrightnessUI();
        } else if (id == R.id.btn_contrast) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.contrast) {
                if (Float.isNaN(mToneUIHelper.mContrast) || mToneUIHelper.mContrast == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mContrast = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_contrast));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.contrast;
            mToneUIHelper.contrastValue(mRange);
        } else if (id == R.id.btn_saturation) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.saturation) {
                if (Float.isNaN(mToneUIHelper.mSaturation) || mToneUIHelper.mSaturation == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mSaturation = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_saturation));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.saturation;
            mToneUIHelper.saturationValue(mRange);
        } else if (id == R.id.btn_sharpen) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.sharpen) {
                if (Float.isNaN(mToneUIHelper.mSharpen) || mToneUIHelper.mSharpen == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mSharpen = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_sharpness));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.sharpen;
            mToneUIHelper.sharpenValue(mRange);
        } else if (id == R.id.btn_temperature) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.temperature) {
                if (Float.isNaN(mToneUIHelper.mTemperature) || mToneUIHelper.mTemperature == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mTemperature = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_temperature));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.temperature;
            mToneUIHelper.temperatureValue(mRange);
        } else if (id == R.id.btn_vignette) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.vignette) {
                if (Float.isNaN(mToneUIHelper.mVignette) || mToneUIHelper.mVignette == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                // Vignette also keeps an id in the helper, set to -1 along with clearing its
                // strength.
                mToneUIHelper.vignetteId = -1;
                mToneUIHelper.mVignette = Float.NaN;

                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_vignette));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.vignette;
            mToneUIHelper.vignetteValue(mRange);
        } else if (id == R.id.btn_shadow) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.shadow) {
                if (Float.isNaN(mToneUIHelper.mShadow) || mToneUIHelper.mShadow == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mShadow = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.text_style_shadow));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.shadow;
            mToneUIHelper.shadowValue(mRange);
        } else if (id == R.id.btn_hightlight) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.highlight) {
                if (Float.isNaN(mToneUIHelper.mHighlight) || mToneUIHelper.mHighlight == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mHighlight = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_highlight));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.highlight;
            mToneUIHelper.highlightValue(mRange);
        } else if (id == R.id.btn_graininess) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.graininess) {
                if (Float.isNaN(mToneUIHelper.mGraininess) || mToneUIHelper.mGraininess == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mGraininess = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_graininess));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.graininess;
            mToneUIHelper.graininessValue(mRange);
        } else if (id == R.id.btn_light_sensation) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.lightSensation) {
                if (Float.isNaN(mToneUIHelper.mLightSensation) || mToneUIHelper.mLightSensation == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mLightSensation = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_light_sensation));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.lightSensation;
            mToneUIHelper.lightSensationValue(mRange);
        } else if (id == R.id.btn_fade) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.fade) {
                if (Float.isNaN(mToneUIHelper.mFade) || mToneUIHelper.mFade == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mFade = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_fade));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.fade;
            mToneUIHelper.fadeValue(mRange);
        } else if (id == R.id.btn_tint) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.tint) {
                if (Float.isNaN(mToneUIHelper.mTint) || mToneUIHelper.mTint == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mTint = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_tint));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.tint;
            mToneUIHelper.tintValue(mRange);
        } else if (id == R.id.btn_exposure) {
            if (mToneUIHelper.mStatus == ToningFragment.MenuStatue.exposure) {
                if (Float.isNaN(mToneUIHelper.mExposure) || mToneUIHelper.mExposure == 0f) {
                    return;
                }
                if (System.currentTimeMillis() - mLastTime >= TIMEOUT) {
                    mLastTime = System.currentTimeMillis();
                    return;
                }
                mToneUIHelper.mExposure = Float.NaN;
                onConfigChange(Float.NaN);
                onToast(getString(R.string.toning_reset) + getString(R.string.filter_config_exposure));
            }
            mLastTime = System.currentTimeMillis();
            mToneUIHelper.mStatus = ToningFragment.MenuStatue.exposure;
            mToneUIHelper.exposureValue(mRange);
        }
    }

    /**
     * Message code of the delayed seek-bar update; every send is preceded by removeMessages, so at
     * most one is pending.
     */
    private final int MSG_CONFIG = 301;

    /**
     * Applies a queued seek-bar position. arg1 over arg2 is progress over max as a float, e.g. 75
     * of 100 gives 0.75; setFeaturesValue stores it in the selected parameter and returns the
     * label's string id, onConfigChange sends it to the filter, and the label shows the helper's
     * display value.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CONFIG) {
                float brightness = msg.arg1 * 1.0f / msg.arg2;
                int textid = mToneUIHelper.setFeaturesValue(brightness);
                onConfigChange(brightness);
                mTvProgress.setText(getText(textid) + " " + mToneUIHelper.getUIVarValue());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_fiter_config_layout, container, false);
        if (bGoneMenu) {
            $(R.id.rlBottomMenu).setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) $(R.id.tvBottomTitle);
            tv.setText(getString(R.string.toning));
        }
        // Must be created before initView, which hands it the seek bar.
        mToneUIHelper = new ToneUIHelper();
        initView();
        menuEdit();
        // Queued to the main thread, so brightness is selected after onCreateView has returned.
        mRange.post(() -> {
            mBtnBrightness.setChecked(true);
            onBrightnessUI();
        });
        return mRoot;
    }

    /**
     * Config copied when a compare press begins and restored when it ends.
     */
    private IMediaParamImp tmp = null;

    /**
     * 对比原片
     */
    public void onDiffBegin() {
        // Copies the filter's config before resetting so the adjustment can be restored; the reset
        // goes through onConfigChange, so it also sets both change flags.
        tmp = mIMediaFilter.getFilterConfig().copy();
        onResetImp();
    }

    /**
     * 恢复调色效果
     */
    public void onDiffEnd() {
        // Restores the copy when one was taken, re-syncs the seek bar, then saves and sends the
        // stop notification to the filter.
        if (tmp != null) {
            setValue(tmp);
        }
        initValue();
        onStopTouch();
    }

    /**
     * Asks before discarding changes; its cancel button does nothing. Confirming restores mOld
     * when set, sending progress 0 through onConfigChange, or otherwise clears everything, then
     * calls the listener's onCancel. mListener must be set, which holds when this comes from the
     * cancel button.
     */
    public void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel),
                (dialog,whichButton) -> {
                }, mContext.getString(R.string.sure), (dialog,whichButton) -> {
                    if (mOld != null) {
                        setValue(mOld);
                        initValue();
                        onConfigChange(0.f);
                    } else {
                        onResetImp();
                    }
                    mListener.onCancel();
                    dialog.dismiss();
                }, false, null).show();
    }

    /**
     * Loads the starting values each time the fragment starts, taking the undo handler's toning
     * state over the filter's config. mHasChanged becomes true if any of brightness, contrast,
     * saturation, sharpen, temperature or vignette is set; the other seven parameters do not
     * count. When neither source has a value, the flag keeps its previous state.
     */
    @Override
    public void onStart() {
        super.onStart();
        IMediaParamImp value;
        if (EditUndoHandler.getInstance(getContext()).getToning() == null) {
            value = mIMediaFilter.getFilterConfig();
        } else {
            value = EditUndoHandler.getInstance(getContext()).getToning();
        }
        if (value != null) {
            setValue(value);
            mHasChanged = !(Float.isNaN(mToneUIHelper.mBrightness) &&
                    Float.isNaN(mToneUIHelper.mContrast) &&
                    Float.isNaN(mToneUIHelper.mSaturation) &&
                    Float.isNaN(mToneUIHelper.mSharpen) &&
                    Float.isNaN(mToneUIHelper.mTemperature) &&
                    Float.isNaN(mToneUIHelper.mVignette));
        }
        onBrightnessUI();
        mBtnGroup.clearCheck();
        cbAllPart.setChecked(false);
        // Forcing mStatus to reset makes the next onBrightnessUI take the switch path, so it
        // selects brightness and loads its value without treating the call as a repeat tap.
        mToneUIHelper.mStatus = ToningFragment.MenuStatue.reset;
        onBrightnessUI();
    }

    /**
     * Saves the current values into the filter config, then reports whether apply-to-all is
     * checked.
     */
    public boolean onSure() {
        onTempSave();
        return cbAllPart.isChecked();
    }

    public void setEnableApplyToAll(boolean enableApplyToAll) {
        this.enableApplyToAll = enableApplyToAll;
    }

    /**
     * Every save, drag, reset and compare goes through this filter, so it must be set before
     * onStart.
     */
    public void setIMediaFilter(IMediaFilter filter) {
        this.mIMediaFilter = filter;
    }

    public void setListener(OnBackOrSureListener listener) {
        this.mListener = listener;
    }

    /**
     * Chooses the cancel snapshot: the undo handler's toning state if present, else old. Clearing
     * hasChange means a cancel right after this skips the confirmation.
     */
    public void setOld(IMediaParamImp old) {
        this.mOld = EditUndoHandler.getInstance(getContext()).getToning() != null ?
                EditUndoHandler.getInstance(getContext()).getToning() : old;
        hasChange = false;
    }

    /**
     * Public entry to the full reset; it notifies the filter and sets both change flags like any
     * other change.
     */
    public void setReset() {
        onResetImp();
    }

    /**
     * Callbacks for the bottom bar's cancel and confirm buttons; onCancel is also called after a
     * confirmed discard in onShowAlert.
     */
    public interface OnBackOrSureListener {
        void onCancel();

        void onSure();
    }

    /**
     * Read in initView, so setRecorder must be called before the view is created.
     */
    private boolean mIsRecorder = false;

    public void setRecorder() {
        mIsRecorder = true;
    }
}

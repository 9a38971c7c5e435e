/*
 * Runs the tone adjustment panel for the scene media, the picture-in-picture media or the filter
 * layer, as the host's edit mode selects. refresh loads the target's IMediaParamImp into
 * ToneUIHelper. Slider drags and the sub-panel for tone separation, HSL and curve change the
 * helper, and onConfigChange saves the helper back into the parameters and applies them to the
 * target. saveStep records one undo step per visit before the first change, and confirm saves a
 * draft if one was recorded. Holding the compare button applies default values until it is
 * released.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.FilterInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.ExtFilterSeekBar;
import com.pelvovik.utils.IMediaParamImp;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.ToneUIHelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 调节（亮度、对比度、饱和度 ... 色调分离、HSL、曲线）。编辑模式 1 调当前场景的首个媒体，5 调画中画，
 * 7 调滤镜层（没有时在播放位置新建一层）；参数存在媒体的 VideoOb（或滤镜层）的 IMediaParamImp 里
 */
public class ToningFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 调节的项（reset：未选）
     */
    public enum MenuStatue {
        reset, brightness, contrast, saturation, sharpen, temperature, tint,
        vignette, highlight, shadow, graininess, lightSensation, fade, exposure,
        tone_separation, hsl, curve
    }

    private static final String FILTER_AND_TONING = "filter_toning";

    private VideoHandlerListener mListener;
    private FilterFragment.OnClickFASwitch mOnClickFASwitch;
    private final ToneUIHelper mToneUIHelper = new ToneUIHelper();
    /**
     * Parameters being edited. While null, changes are not applied, except in mode 7, where the
     * first change creates a layer.
     */
    private IMediaParamImp mMediaParamImp;
    /**
     * Copy of the real parameters, held only while compare is pressed.
     */
    private IMediaParamImp mTemporary;
    /**
     * The scene, PIP and layer targets are kept side by side; onConfigChange chooses among them by
     * the edit mode, not by which one is set.
     */
    private Scene mScene;
    private MediaObject mPIPObject;
    private FilterInfo mFilterInfo;
    /**
     * 本次打开面板是否已存了撤销的一步
     */
    private boolean mIsChange = false;

    private TextView mTvProgress;
    private ExtFilterSeekBar mRange;
    /**
     * 按钮与它调的项、它的标记（非默认值时显示）
     */
    private final Map<Integer, MenuStatue> mMenus = new LinkedHashMap<>();
    /**
     * Same keys as mMenus, mapped to the mark view ids.
     */
    private final Map<Integer, Integer> mMarks = new LinkedHashMap<>();
    /**
     * Created on first use, then only shown or hidden.
     */
    private ToningFragmentNew mToningNew;

    /**
     * @param isFilter 是否从滤镜面板切换过来（带着滤镜）
     */
    public static ToningFragment newInstance(boolean isFilter) {
        ToningFragment fragment = new ToningFragment();
        Bundle args = new Bundle();
        args.putBoolean(FILTER_AND_TONING, isFilter);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickFASwitch(FilterFragment.OnClickFASwitch onClickFASwitch) {
        mOnClickFASwitch = onClickFASwitch;
    }

    /**
     * 调画中画（模式 5）
     */
    public void setPIP(MediaObject pipObject) {
        mPIPObject = pipObject;
        // The parameters live in the media's VideoOb, so edits stay with the media.
        mMediaParamImp = getParamImp(pipObject);
        refresh();
    }

    /**
     * 调这一滤镜层（模式 7）
     */
    public void setFilterInfo(FilterInfo filterInfo) {
        setFilter(filterInfo);
    }

    /**
     * 从滤镜面板带来的滤镜层：调节写进同一层
     */
    public void setFilter(FilterInfo filterInfo) {
        mFilterInfo = filterInfo;
        if (mFilterInfo != null) {
            mMediaParamImp = mFilterInfo.getMediaParamImp();
            // A layer without parameters gets new ones attached, so later edits are stored on the
            // layer.
            if (mMediaParamImp == null) {
                mMediaParamImp = new IMediaParamImp();
                mFilterInfo.setMediaParamImp(mMediaParamImp);
            }
        } else {
            // A null layer leaves no target; in mode 7 the next change then creates a layer.
            mMediaParamImp = null;
        }
        refresh();
    }

    /**
     * 调当前场景（模式 1）
     */
    public void setSceneFilter() {
        if (mListener == null) {
            // Before attach there is no listener; onCreateView calls this again in mode 1.
            return;
        }
        mScene = mListener.getCurrentScene();
        // Assumes the scene holds at least one media.
        mMediaParamImp = getParamImp(mScene.getAllMedia().get(0));
        refresh();
    }

    /**
     * 媒体的调节参数：存在它的 VideoOb 里，没有时建一个
     */
    private IMediaParamImp getParamImp(MediaObject media) {
        if (media == null) {
            return null;
        }
        Object tag = media.getTag();
        VideoOb videoOb;
        if (tag instanceof VideoOb) {
            videoOb = (VideoOb) tag;
        } else {
            videoOb = new VideoOb(media);
            media.setTag(videoOb);
        }
        IMediaParamImp imp = videoOb.getMediaParamImp();
        if (imp == null) {
            imp = new IMediaParamImp();
            videoOb.setMediaParamImp(imp);
        }
        return imp;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Pads use their own layout; views it may lack are checked for null below.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_pad_edit_toning, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_toning, container, false);
        }
        initView();
        // In mode 1 with no target yet, the current scene becomes the target; otherwise a target
        // set before the view existed is shown now.
        if (mMediaParamImp == null && mListener.getParamHandler().getEditMode() == 1) {
            setSceneFilter();
        } else {
            refresh();
        }
        return mRoot;
    }

    private void initView() {
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        TextView tvReset = $(R.id.btnApplyAll);
        tvReset.setText(R.string.reset);
        tvReset.setOnClickListener(v -> onReset());
        TextView tvFilter = $(R.id.tv_filter);
        // The filter switch exists only in some layouts.
        if (tvFilter != null) {
            tvFilter.setOnClickListener(v -> {
                if (mOnClickFASwitch != null) {
                    mOnClickFASwitch.onFilter(mFilterInfo);
                }
            });
        }
        mTvProgress = $(R.id.tv_progress);
        mRange = $(R.id.sbar_range);
        mToneUIHelper.init(mRange);
        addMenu(R.id.btn_brightness, R.id.iv_brightness, MenuStatue.brightness);
        addMenu(R.id.btn_contrast, R.id.iv_contrast, MenuStatue.contrast);
        addMenu(R.id.btn_saturation, R.id.iv_saturation, MenuStatue.saturation);
        addMenu(R.id.btn_sharpen, R.id.iv_sharpen, MenuStatue.sharpen);
        addMenu(R.id.btn_temperature, R.id.iv_temperature, MenuStatue.temperature);
        addMenu(R.id.btn_tint, R.id.iv_tint, MenuStatue.tint);
        addMenu(R.id.btn_vignette, R.id.iv_vignette, MenuStatue.vignette);
        addMenu(R.id.btn_hightlight, R.id.iv_hightlight, MenuStatue.highlight);
        addMenu(R.id.btn_shadow, R.id.iv_shadow, MenuStatue.shadow);
        addMenu(R.id.btn_graininess, R.id.iv_graininess, MenuStatue.graininess);
        addMenu(R.id.btn_light_sensation, R.id.iv_light_sensation, MenuStatue.lightSensation);
        addMenu(R.id.btn_fade, R.id.iv_fade, MenuStatue.fade);
        addMenu(R.id.btn_exposure, R.id.iv_exposure, MenuStatue.exposure);
        addMenu(R.id.btn_tone_separation, R.id.iv_tone_separation, MenuStatue.tone_separation);
        addMenu(R.id.btn_hsl, R.id.iv_hsl, MenuStatue.hsl);
        addMenu(R.id.btn_curve, R.id.iv_curve, MenuStatue.curve);
        mRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // setFeaturesValue returns the label text id for the current item, shown with
                    // its UI value.
                    int textId = mToneUIHelper.setFeaturesValue(progress * 1.0f / seekBar.getMax());
                    mTvProgress.setText(getString(textId) + " " + mToneUIHelper.getUIVarValue());
                    // Each drag step is applied at once.
                    onConfigChange();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Undo is saved before the first change of a visit.
                saveStep();
                mRange.setChangedByHand(true);
                mTvProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTvProgress.setVisibility(View.INVISIBLE);
            }
        });
        // Holding the compare button shows the media without adjustment.
        $(R.id.btnContrast).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                onDiffBegin();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onDiffEnd();
            }
            // Returning true for every event keeps UP and CANCEL coming here, so the comparison
            // always ends.
            return true;
        });
    }

    private void addMenu(int btnId, int markId, MenuStatue statue) {
        View btn = $(btnId);
        // A button missing from the layout is not registered, so it gets no mark either.
        if (btn == null) {
            return;
        }
        btn.setOnClickListener(this);
        mMenus.put(btnId, statue);
        mMarks.put(btnId, markId);
    }

    @Override
    public void onClick(View v) {
        MenuStatue statue = mMenus.get(v.getId());
        if (statue == null) {
            return;
        }
        // These three items open the sub-panel; the others retarget the slider.
        if (statue == MenuStatue.tone_separation) {
            showToningNew(ToningFragmentNew.TONE_SEPARATION);
        } else if (statue == MenuStatue.hsl) {
            showToningNew(ToningFragmentNew.HSL);
        } else if (statue == MenuStatue.curve) {
            showToningNew(ToningFragmentNew.CURVE);
        } else {
            mToneUIHelper.mStatus = statue;
            mToneUIHelper.initBar(mRange);
        }
    }

    /**
     * 色调分离、HSL、曲线在下一级面板里调
     */
    private void showToningNew(int statue) {
        // The undo step is saved on opening, since the sub-panel's edits never pass the slider's
        // touch handler.
        saveStep();
        if (mToningNew == null) {
            mToningNew = ToningFragmentNew.newInstance(statue);
            mToningNew.setOnToningListener(new ToningFragmentNew.OnToningListener() {
                @Override
                public void ubdataRgb(VisualFilterConfig.RGB pro) {
                    mToneUIHelper.setRgb(pro);
                    onConfigChange();
                }

                @Override
                public void undateHighLightShadow(VisualFilterConfig.HighLightShadow pro) {
                    mToneUIHelper.setHsv(pro);
                    onConfigChange();
                }

                @Override
                public void ubdataHsl(VisualFilterConfig.Hsl pro) {
                    mToneUIHelper.setHsl(pro);
                    onConfigChange();
                }

                @Override
                public void onReset() {
                    onConfigChange();
                }

                @Override
                public void packUp() {
                    // Packing up only hides the panel; it is reused next time.
                    getChildFragmentManager().beginTransaction().hide(mToningNew).commitAllowingStateLoss();
                }
            });
            // Values are set before add, so the new panel starts from the current parameters.
            setToningNewValue();
            getChildFragmentManager().beginTransaction().add(R.id.fl_toning_new, mToningNew).commitAllowingStateLoss();
        } else {
            setToningNewValue();
            // A reused panel gets fresh values and the tapped item.
            mToningNew.setMenuStatue(statue);
            getChildFragmentManager().beginTransaction().show(mToningNew).commitAllowingStateLoss();
        }
    }

    private void setToningNewValue() {
        VisualFilterConfig.Hsl hsl = mToneUIHelper.getHsl();
        VisualFilterConfig.RGB rgb = mToneUIHelper.getRgb();
        VisualFilterConfig.HighLightShadow hsv = mToneUIHelper.getHsv();
        // Missing configs are passed as new default objects; the helper itself is left unchanged.
        mToningNew.setHsl(hsl != null ? hsl : new VisualFilterConfig.Hsl());
        mToningNew.setRgb(rgb != null ? rgb : new VisualFilterConfig.RGB());
        mToningNew.setShadow(hsv != null ? hsv : new VisualFilterConfig.HighLightShadow());
    }

    /**
     * 面板上的值、标记与当前项的进度跟随编辑的参数
     */
    private void refresh() {
        if (mMediaParamImp == null) {
            // With no target the helper falls back to defaults, so the panel shows neutral values.
            mToneUIHelper.resetImp();
        } else {
            mToneUIHelper.initValue(mMediaParamImp);
        }
        if (mRange == null) {
            // Before the view exists only the helper is loaded.
            return;
        }
        if (mToneUIHelper.mStatus == MenuStatue.reset) {
            // The first show selects brightness.
            mToneUIHelper.mStatus = MenuStatue.brightness;
            RadioButton btn = $(R.id.btn_brightness);
            btn.setChecked(true);
        }
        mToneUIHelper.initBar(mRange);
        adjustUI();
    }

    /**
     * 值不是默认（未设或为中性值）的项显示标记
     */
    private void adjustUI() {
        for (Map.Entry<Integer, MenuStatue> entry : mMenus.entrySet()) {
            View mark = $(mMarks.get(entry.getKey()));
            if (mark == null) {
                continue;
            }
            boolean changed;
            switch (entry.getValue()) {
                case tone_separation:
                    // The three sub-panel items are marked only when both the helper and the
                    // stored parameters hold a config.
                    changed = mToneUIHelper.getHsv() != null && mMediaParamImp != null && mMediaParamImp.getHsv() != null;
                    break;
                case hsl:
                    changed = mToneUIHelper.getHsl() != null && mMediaParamImp != null && mMediaParamImp.getHsl() != null;
                    break;
                case curve:
                    changed = mToneUIHelper.getRgb() != null && mMediaParamImp != null && mMediaParamImp.getRgb() != null;
                    break;
                default:
                    // Slider items are marked when their UI value is not 0.
                    changed = mToneUIHelper.getUIVarValue(entry.getValue()) != 0;
            }
            mark.setVisibility(changed ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void saveStep() {
        if (mIsChange) {
            return;
        }
        mIsChange = true;
        int mode = mListener.getParamHandler().getEditMode();
        // In mode 7 without a layer no undo step is saved, yet mIsChange is still set, so confirm
        // saves a draft.
        if (mode == 1 || mode == 5 || (mode == 7 && mFilterInfo != null)) {
            mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_adjust), mode);
        }
    }

    /**
     * 参数写回并应用到编辑的对象
     */
    private void onConfigChange() {
        int mode = mListener.getParamHandler().getEditMode();
        if (mode == 7 && mFilterInfo == null) {
            // In mode 7 with no layer the first change creates one and then continues to apply it.
            addFilterInfo();
        }
        if (mMediaParamImp == null) {
            return;
        }
        // The helper's values are written into the parameters before they are applied.
        mToneUIHelper.onSaveConfig(mMediaParamImp);
        adjustUI();
        if (mode == 1 && mScene != null) {
            changeFilter(mScene.getAllMedia().get(0));
            // Utils.backgroundBlur is rerun for the scene after its media's filters change.
            Utils.backgroundBlur(mScene);
        } else if (mode == 5) {
            changeFilter(mPIPObject);
        } else if (mode == 7) {
            mFilterInfo.updateConfig();
            // The layer's config is rebuilt, then its effect is pushed to the editor.
            mListener.getEditorVideo().updatePip(mFilterInfo.getEffectMultiple());
        }
    }

    /**
     * 模式 7 还没有滤镜层时：在播放位置新建一层（最长 3 秒）
     */
    private void addFilterInfo() {
        mMediaParamImp = new IMediaParamImp();
        int position = mListener.getCurrentPosition();
        mFilterInfo = new FilterInfo(mMediaParamImp, position,
                Math.min(position + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast()));
        IPip iPip = mListener.getParamHandler().addFilterInfo2(mFilterInfo, true);
        mListener.getEditorVideo().addPip(mFilterInfo.getPip(), iPip != null ? iPip.getPip() : null);
    }

    /**
     * 媒体的滤镜换成调节参数的；原有的查找表滤镜、美颜、脸部调整与抠像保留
     */
    private void changeFilter(MediaObject mediaObject) {
        if (mediaObject == null) {
            return;
        }
        List<VisualFilterConfig> list = Utils.getFilterList(mMediaParamImp);
        if (mMediaParamImp.getLookupConfig() != null) {
            // The lookup filter goes first, ahead of the tone filters.
            list.add(0, mMediaParamImp.getLookupConfig());
        }
        List<VisualFilterConfig> filterList = mediaObject.getFilterList();
        if (filterList != null) {
            for (VisualFilterConfig config : filterList) {
                // Only these three kinds carry over from the old list; the media's other filters
                // are replaced.
                if (config instanceof VisualFilterConfig.SkinBeauty ||
                        config instanceof VisualFilterConfig.FaceAdjustment ||
                        config instanceof VisualFilterConfig.ChromaKey) {
                    list.add(config);
                }
            }
        }
        try {
            mediaObject.changeFilterList(list);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    private void onReset() {
        saveStep();
        // Both the helper and the stored parameters are reset; onConfigChange then saves the
        // defaults and applies them.
        mToneUIHelper.resetImp();
        if (mMediaParamImp != null) {
            mMediaParamImp.reset();
        }
        onConfigChange();
        mToneUIHelper.initBar(mRange);
    }

    private void onDiffBegin() {
        if (mMediaParamImp != null) {
            // The copy keeps the real values, because onConfigChange below also writes the
            // defaults into mMediaParamImp while compare is held.
            mTemporary = mMediaParamImp.copy();
            mToneUIHelper.resetImp();
            onConfigChange();
            mTvProgress.setVisibility(View.VISIBLE);
            mTvProgress.setText(getText(R.string.toning_diff_msg));
        }
    }

    private void onDiffEnd() {
        if (mTemporary != null) {
            // Reloading the helper from the copy and saving again writes the real values back into
            // mMediaParamImp.
            mToneUIHelper.initValue(mTemporary);
            mTemporary = null;
            onConfigChange();
        }
        mTvProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void switchScene() {
        // Only mode 1 follows scene changes.
        if (mListener != null && mListener.getParamHandler().getEditMode() == 1) {
            setSceneFilter();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            refresh();
        }
    }

    @Override
    public int onBackPressed() {
        // Back while the sub-panel is open closes only the sub-panel.
        if (mToningNew != null && !mToningNew.isHidden()) {
            mToningNew.onBackPressed();
            getChildFragmentManager().beginTransaction().hide(mToningNew).commitAllowingStateLoss();
            return -1;
        }
        if (mIsChange) {
            // The draft uses the current edit mode.
            mListener.getParamHandler().onSaveDraft(mListener.getParamHandler().getEditMode());
        }
        mIsChange = false;
        mListener.onSure(false);
        return -1;
    }
}

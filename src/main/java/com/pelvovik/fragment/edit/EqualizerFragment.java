/*
 * Edits the equalizer of one audio target at a time: a soundtrack (mSoundInfo), a single clip's
 * media (mCollageInfo), or the first media of the current scene (mScene). Creating the view builds
 * the buttons, the horizontal band list and the preset popup, then starts loading presets and
 * reads the target's current equalizer into mEqualizer and the adapter. Dragging a band or picking
 * a preset records one undo step per editing session, guarded by mIsChange, and changeEqualizer
 * writes mEqualizer back to the active target. setSoundInfo and setCollageInfo clear the other
 * targets, and onBackPressed clears all three along with the session flags.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.EqualizerAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.equalizer.Equalizer;
import com.pelvovik.model.equalizer.EqualizerManager;
import com.pelvovik.model.equalizer.EqualizerResponse;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.EqualizerPopLayout;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 均衡器界面
 */
public class EqualizerFragment extends BaseFragment {
    /**
     * 是否改变
     */
    private boolean mIsChange = false;
    /**
     * True only when a preset pick, not a band drag, opened the session; onBackPressed reads it
     * together with mSpinnerPosition to decide whether to delete the recorded step.
     */
    private boolean mPresetsChange = false;
    /**
     * 选择哪个
     */
    private int mSpinnerPosition = -1;

    /**
     * 预设
     */
    private EqualizerPopLayout mSpinner;
    private EqualizerAdapter mEqualizerAdapter;

    /**
     * The equalizer being edited. Preset picks and restoreSelect replace it, and reset changes it
     * in place through setEqualizer.
     */
    private Equalizer mEqualizer;

    /**
     * The host activity, set in onAttach. Every undo, preview, pause and scene call goes through
     * it.
     */
    private VideoHandlerListener mListener;
    private SoundInfo mSoundInfo;
    private CollageInfo mCollageInfo;
    private Scene mScene;

    private boolean isPad = false;

    /**
     * 返回一个EqualizerFragment
     *
     * @return EqualizerFragment
     */
    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) $(R.id.rvEq);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mEqualizerAdapter = new EqualizerAdapter();
        recyclerView.setAdapter(mEqualizerAdapter);
        mEqualizerAdapter.setListener(new EqualizerAdapter.ChangeListener() {
            @Override
            public void onProgress() {

            }

            @Override
            public void onStart() {
                // Only the first touch in a session records an undo step. Its type is 1 for a
                // scene, 5 for a clip, or the sound mode itself for modes 32, 33, 34 and 300. Any
                // other sound mode records no step, but mIsChange is still set.
                if (!mIsChange) {
                    mIsChange = true;
                    if (mScene != null) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 1);
                    } else if (mCollageInfo != null) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 5);
                    } else if (mSoundInfo != null) {
                        if (mSoundInfo.getMode() == 32) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 32);
                        } else if (mSoundInfo.getMode() == 33) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 33);
                        } else if (mSoundInfo.getMode() == 34) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 34);
                        } else if (mSoundInfo.getMode() == 300) {
                            mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 300);
                        }
                    }
                }
                // A manual drag turns the edit into a custom one: playback pauses, the popup
                // selects index 0 and the resource id becomes "0", so reset will later return to a
                // flat Equalizer(1).
                mListener.onVideoPause();
                mSpinner.setSelected(0);
                if (mEqualizer != null) {
                    mEqualizer.setResourceId("0");
                }
            }

            @Override
            public void onStop() {
                // When the drag ends, the band values are copied into mEqualizer and written to
                // the target with no preview.
                mEqualizer.setEq(mEqualizerAdapter.getData());
                changeEqualizer(false);
            }
        });

    }


    /**
     * 改变均衡器
     */

    private void changeEqualizer(boolean isPreview) {
        // Targets are checked in the order sound, clip, scene. Only the first branch whose target
        // is non-null runs.
        if (mSoundInfo != null) {
            mSoundInfo.setEqualizer(mEqualizer);
            if (isPreview) {
                mListener.onPreview(-1, mSoundInfo.getStart(), mSoundInfo.getEnd());
            }
        } else if (mCollageInfo != null) {
            mCollageInfo.getMediaObject().setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
            if (isPreview) {
                mListener.onPreview(-1, mCollageInfo.getStart(), mCollageInfo.getEnd());
            }
        } else if (mScene != null) {
            // Only the first media of the scene gets the filter, so the scene needs at least one
            // media.
            mScene.getAllMedia().get(0).setMusicFilter(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
            int[] times = mListener.getIndexTime();
            if (isPreview) {
                // The preview is trimmed by 50 at each end of the current index range; a range of
                // 1000 to 5000 previews 1050 to 4950.
                mListener.onPreview(-1, times[0] + 50, times[1] - 50);
            }
        }
    }


    /**
     * 选择均衡器
     */
    private void chooseEqualizer(EqualizerResponse response) {
        // The customize entry loads a flat equalizer and records no undo step. Any other entry
        // records a step like onStart does and also sets mPresetsChange.
        if (response.isCustomize()) {
            mEqualizer = new Equalizer(1);
            mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        } else {
            if (!mIsChange) {
                mPresetsChange = true;
                mIsChange = true;
                if (mScene != null) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 1);
                } else if (mCollageInfo != null) {
                    mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 5);
                } else if (mSoundInfo != null) {
                    if (mSoundInfo.getMode() == 32) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 32);
                    } else if (mSoundInfo.getMode() == 33) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 33);
                    } else if (mSoundInfo.getMode() == 34) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 34);
                    } else if (mSoundInfo.getMode() == 300) {
                        mListener.getParamHandler().onSaveStep(getString(R.string.prompt_adjust_equalizer), 300);
                    }
                }
            }
            Equalizer Equalizer = EqualizerManager.getInstance().parsingConfig(response);
            // If the config fails to parse, the previous mEqualizer stays in place. It is still
            // written to the target and previewed below.
            if (Equalizer != null) {
                mEqualizer = Equalizer;
                mEqualizerAdapter.addDataAll(mEqualizer.getEq());
            }
        }
        changeEqualizer(true);
    }


    private void initView() {
        View sure = $(R.id.btnSure);
        // The confirm button has the same effect as pressing back.
        sure.setOnClickListener(v -> {
            onBackPressed();
        });
        TextView title = (TextView) $(R.id.tvTitle);
        title.setText(R.string.edit_menu_equalizer);

        TextView reset = (TextView) $(R.id.btnApplyAll);
        reset.setVisibility(View.VISIBLE);
        reset.setText(getString(R.string.reset));

        // setCompoundDrawables uses the drawable's own bounds, so they are set here from its
        // minimum size. Without them the icon would not show.
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_reset_reset, null);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        reset.setCompoundDrawables(drawable, null, null, null);

        // For a custom edit (id "0"), reset goes to a flat equalizer. For a preset it reloads that
        // preset from its local path, falling back to flat if nothing is found there. The values
        // are applied onto the existing object and no undo step is recorded.
        reset.setOnClickListener(v -> {
            if (mEqualizer != null) {
                if ("0".equals(mEqualizer.getResourceId())) {
                    mEqualizer.setEqualizer(new Equalizer(1));
                } else {
                    Equalizer grEqualizer = EqualizerManager.getInstance().getEqualizer(mEqualizer.getLocalPath());
                    if (grEqualizer != null)
                        mEqualizer.setEqualizer(grEqualizer);
                    else {
                        mEqualizer.setEqualizer(new Equalizer(1));
                    }
                }
                mEqualizerAdapter.addDataAll(mEqualizer.getEq());
                changeEqualizer(true);
            }
        });

        initRecycler();
        initPresets();
    }


    private void initPresets() {
        mSpinner = (EqualizerPopLayout) $(R.id.spPresets);
        // In English the popup is widened to 105dp.
        if (ChangeLanguageHelper.isEn(getContext())) {
            ViewGroup.LayoutParams layoutParams = mSpinner.getLayoutParams();
            layoutParams.width = CoreUtils.dip2px(requireContext(), 105f);
            mSpinner.setLayoutParams(layoutParams);
        }
        mSpinner.setListener((response, position) -> {
            mSpinnerPosition = position;
            // A downloaded preset is applied at once. Otherwise, if its local path is missing, the
            // path is cleared and the preset is unzipped from its url before it is applied. If the
            // path already exists nothing happens, and an IOException is only logged.
            if (response.isDownload()) {
                chooseEqualizer(response);
            } else {
                try {
                    if (!PathUtils.fileExists(response.getLocalPath())) {
                        FileUtils.deleteAll(response.getLocalPath());
                        FileUtils.unzip(mContext, response.getUrl(), response.getLocalPath());
                        chooseEqualizer(response);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Until the load in init delivers data, the popup holds just the template entry.
        List<EqualizerResponse> list = new ArrayList<>();
        EqualizerResponse add = new EqualizerResponse(getString(R.string.vemultitrack_add_template));
        list.add(add);
        mSpinner.setItemsData(list);
    }

    private void init() {
        // A flat equalizer is shown first; restoreSelect then replaces it with the target's
        // values.
        mIsChange = false;
        mEqualizer = new Equalizer(1);
        mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        //获取分类
        UIConfiguration compatibleWidget = SdkEntry.getSdkService().getUIConfig();
        new SortModelEx(getContext(), compatibleWidget.mResTypeUrl, compatibleWidget.getEffectUrl(), "equalizer", new SortModel.DataCallBack() {
            @Override
            public void onData(List equalizerResponses, String response) {
                List<EqualizerResponse> list = new ArrayList<>();
                list.addAll(equalizerResponses);
                EqualizerResponse add = new EqualizerResponse(getString(R.string.vemultitrack_add_template));
                // The template entry is put first, so position 0 always refers to it.
                // onBackPressed relies on this in its check. On failure the placeholder list
                // stays.
                list.add(0, add);
                mSpinner.setItemsData(list);
            }

            @Override
            public void onFailed(String msg) {

            }
        }).getEqualizer(getContext());
        // restoreSelect is called right after the preset request starts, not from its callback.
        restoreSelect();
    }


    /**
     * 返回
     */
    @Override
    public int onBackPressed() {
        // 如果选择均衡器的时候直接添加  返回的时候删除添加的均衡器
        if (mPresetsChange && mSpinnerPosition == 0) {
            // The recorded step is deleted only when a preset pick opened the session and the last
            // pick was position 0, the template entry.
            mListener.getParamHandler().onDeleteStep();
        }
        // Clearing the targets means that unless a setter is called before the next show,
        // restoreSelect falls through to the current scene.
        mCollageInfo = null;
        mSoundInfo = null;
        mScene = null;
        mListener.onSure(false);
        mIsChange = false;
        mPresetsChange = false;
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Pad devices inflate a separate layout. Both layouts must provide the same view ids.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad)
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_equalizer, container, false);
        else
            mRoot = inflater.inflate(R.layout.fragment_edit_equalizer, container, false);
        // initView must run before init, because init uses the adapter and the popup that initView
        // creates.
        initView();
        init();
        return mRoot;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it re-reads the target's equalizer.
        if (!hidden) {
            restoreSelect();
        }
    }

    /**
     * 恢复选中
     */
    private void restoreSelect() {
        // Calls made before onCreateView have no adapter yet, so they return without doing
        // anything.
        if (mEqualizerAdapter == null) {
            return;
        }
        if (mSoundInfo != null) {
            mEqualizer = mSoundInfo.getEqualizer();
        } else if (mCollageInfo != null) {
            mEqualizer = new Equalizer(1);
            MediaObject m = mCollageInfo.getMediaObject();
            mEqualizer.setMusicFilter(m.getSampleEQ(), m.getGainEQ());
        } else {
            mEqualizer = new Equalizer(1);
            // When neither a soundtrack nor a clip is set, the current scene becomes the target.
            // It must be non-null and have at least one media.
            mScene = mListener.getCurrentScene();
            MediaObject m = mScene.getAllMedia().get(0);
            mEqualizer.setMusicFilter(m.getSampleEQ(), m.getGainEQ());
        }
        // Only the soundtrack branch can leave this null, if it has no equalizer; a flat one is
        // used instead.
        if (mEqualizer == null) {
            mEqualizer = new Equalizer(1);
        }
        mEqualizerAdapter.addDataAll(mEqualizer.getEq());
        // The popup highlights the entry whose id matches the equalizer's resource id.
        mSpinner.setSelectedId(mEqualizer.getResourceId());
    }

    /**
     * 设置配乐信息
     *
     * @param soundInfo
     */
    public void setSoundInfo(SoundInfo soundInfo) {
        // Only one target is kept at a time: setting a soundtrack drops the clip and the scene.
        this.mSoundInfo = soundInfo;
        mCollageInfo = null;
        mScene = null;
    }

    /**
     * 设置单素材音乐信息
     *
     * @param collageInfo
     */
    public void setCollageInfo(CollageInfo collageInfo) {
        this.mCollageInfo = collageInfo;
        mSoundInfo = null;
        mScene = null;
    }

    /**
     * 切换场景时刷新
     */
    @Override
    public void switchScene() {
        super.switchScene();
        mScene = null;
        // The scene is refreshed only when the scene itself is being edited, that is, when no
        // soundtrack or clip is set and the host is attached.
        if (mListener != null && mSoundInfo == null && mCollageInfo == null) {
            mScene = mListener.getCurrentScene();
            restoreSelect();
        }
    }
}

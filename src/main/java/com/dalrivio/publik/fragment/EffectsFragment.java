/*
 * Drives the effects panel of the video editor: it fetches effect categories and items through
 * SortModel, previews a chosen effect on the player, and places, moves, replaces or deletes
 * effects on a thumbnail timeline. Timeline items live in mArrFilterEffectItem plus the single
 * mTimeEffectItem. reloadEffect rebuilds mArrEffectInfo from them, which is then pushed to the
 * IEffectHandler host and shown in the ribbon list mAddAdapter. Playback position comes in from
 * the editor listener and from timeline scrolls and touches, and each path calls seekTo and
 * setProgressText so that player, scale and ribbon stay aligned. Loads, delayed pauses and
 * refreshes go through mHandler messages, and EditUndoHandler records are replayed into the same
 * lists.
 */
package com.dalrivio.publik.fragment;


import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.ExtButton;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectType;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.dalrivio.camera.model.IApiInfo;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.publik.adapter.EffectsAdapter;
import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.publik.adapter.SortAdapter;
import com.pelvovik.database.EffectData;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.publik.listener.IEffectHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.listener.VideoHandleListener;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.dalrivio.publik.model.FilterEffectItem;
import com.pelvovik.model.ISortApi;
import com.dalrivio.publik.model.TimeEffectItem;
import com.dalrivio.publik.mvp.model.EffectFragmentModel;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.ui.IThumbLineListener;
import com.dalrivio.publik.ui.ParallaxRecyclerView;
import com.pelvovik.model.SubInfo;
import com.dalrivio.publik.ui.edit.ThumbNailLines;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.undo.listener.IUndoProcessChangeListener;
import com.dalrivio.publik.undo.listener.IUndoReductionListener;
import com.pelvovik.model.UndoInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.manager.EffectManager;
import com.dalrivio.publik.utils.ScrollHandler;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.widgets.IViewTouchListener;
import com.dalrivio.publik.widgets.ScrollViewListener;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * On regaining window focus the play button is resynced with the player, and undo or redo presses
 * are replayed from EditUndoHandler records through onUndo and onReduction.
 */
public class EffectsFragment extends BaseFragment implements IWindowFocusChangedCallback, IUndoReductionListener {
    /**
     * Argument keys for the two URLs handed to SortModel; onAttach reads them back from the
     * arguments bundle.
     */
    private static final String PARAM_TYPE_URL = "param_type_url";
    private static final String PARAM_DATE_URL = "param_url";
    /**
     * Set by the edit button so the confirm button replaces the effect at mTempPosition instead of
     * adding a new one; cleared after confirm and when the cancel alert is accepted.
     */
    private boolean isEditItem = false;
    private LinearLayout mLlMenu;
    private LinearLayout mLlAdd;
    private ExtButton mBtnEdit;
    private ExtButton mBtnAdd;
    private ExtButton mBtnDelete;
    private LinearLayout lTime;
    private ExtButton mBtnCory;
    private TextView mTvProgress;
    private TextView mTvDuration;
    private ImageView mFastStart;
    private ImageView mFastEnd;
    private RecyclerView mRvSort;
    private ParallaxRecyclerView mRvData;
    private IEffectHandler mEffectHandler;
    private IVideoEditorHandler mEditorHandler;
    private TimelineHorizontalScrollView mThScroll;
    private ThumbNailLines mThumbNailLine;
    /**
     * 特效item
     */
    private ArrayList<FilterEffectItem> mArrFilterEffectItem = new ArrayList<>();
    /**
     * Items removed by onDelete or onRemoveEffect are collected here, and the contains check keeps
     * each item in the list at most once.
     */
    private ArrayList<FilterEffectItem> mArrFilterEffectItemDeleted = new ArrayList<>();
    /**
     * Snapshot of the host's effect list taken by onBackupList before an add or edit; accepting
     * the cancel alert copies it back into mArrEffectInfo.
     */
    private ArrayList<EffectInfo> mBackupList = new ArrayList<>();
    /**
     * Starts as the host's own list in initEffect, but reloadEffect reassigns it from the model,
     * so every change is sent to the host again through updateEffects.
     */
    private ArrayList<EffectInfo> mArrEffectInfo;
    /**
     * Copy of the effects present when the panel opened; isEqualsSp compares against it to decide
     * whether there are unsaved changes on back.
     */
    private ArrayList<EffectInfo> mTempArrEffect = new ArrayList<>();
    /**
     * Holds at most one time effect (slow, repeat or reverse); a type of NONE means there is none,
     * and the delete paths test this before touching the filter items.
     */
    private TimeEffectItem mTimeEffectItem;

    /**
     * Item picked from the ribbon list for editing; while it is non-null, save(), playVideo and
     * the position listener have pending work to commit.
     */
    private FilterEffectItem mCurrentInfo;
    private ImageView mPlayState;
    /**
     * Set by onEditorPreviewComplete and cleared on every position update, so save() can end a new
     * item at the full duration when playback ran to the end.
     */
    private boolean mLastIsComplete = false;
    /**
     * Last confirmed playhead in ms; preview() and the confirm button seek back to it so each
     * preview and the final placement use the same spot.
     */
    private int mProgress;//当前时间轴刻度
    /**
     * Index of the highlighted ribbon item, or -1; onDelete prefers it over the adapter's checked
     * index when it is within range.
     */
    private int mPosition = -1;//点击效果列表保存的 目前点击position
    private int mDuration;//总时长
    /**
     * Effect tapped in the data list and waiting for confirm; null means nothing is chosen or the
     * chosen effect has not finished downloading.
     */
    private EffectFilterInfo mSelectedInfo = null;
    /**
     * Chooses the branch of save() that stretches the last item up to the playhead; a ribbon item
     * click sets it false.
     */
    private boolean mIsAdd = false;//编辑还是新增
    private EffectsAdapter mAddAdapter;
    private RecyclerView mRvAdded;
    private SortAdapter mSortAdapter;
    private EffectsDataAdapter mDataAdapter;
    private SortModel mModel;
    private String mTypeUrl;
    private String mDataUrl;
    private ArrayList<EffectFilterInfo> mEffectInfos;//特效数据
    private ArrayList<ISortApi> mSortList = new ArrayList<>();
    private VideoHandleListener mVideoHandleListener;

    /**
     * Only the two URL keys are read back in this class, in onAttach; the two flags go into the
     * bundle under their own keys.
     */
    public static EffectsFragment newInstance(String typeUrl, String dataUrl, boolean goneMenu, boolean smallFunction) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TYPE_URL, typeUrl);
        bundle.putString(PARAM_DATE_URL, dataUrl);
        bundle.putBoolean("param_gone_bottom_menu", goneMenu);
        bundle.putBoolean("Small_function", smallFunction);
        EffectsFragment fragment = new EffectsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must implement IEffectHandler and VideoHandleListener, or the casts throw
     * ClassCastException; IVideoEditorHandler is optional here, but init returns to the main
     * screen when it is missing. A blank type URL becomes null, so init skips the network fetch
     * and shows the URL error toast. EFFECT_TIME, taken from the model, later marks time-effect
     * items and their category.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getContext();
        mEffectHandler = (IEffectHandler) (context);
        mVideoHandleListener = (VideoHandleListener) getActivity();
        if (getActivity() instanceof IVideoEditorHandler)
            mEditorHandler = (IVideoEditorHandler) getActivity();
        Bundle b = getArguments();
        String url = b.getString(PARAM_TYPE_URL);
        mTypeUrl = TextUtils.isEmpty(url) ? null : url.trim();
        mDataUrl = b.getString(PARAM_DATE_URL);
        mEffectFragmentModel.init(getResources());
        EFFECT_TIME = mEffectFragmentModel.getEFFECT_TIME();
    }

    /**
     * When true, the next onEditorPrepred rebuilds the thumbnail timeline once and then clears the
     * flag.
     */
    private boolean mChangeDingge = false;
    private String EFFECT_TIME = null;
    /**
     * Set when an effect is previewed from the data list; while it is set, the cancel button asks
     * through onShowAlert before it drops the changes.
     */
    private boolean isInstallEffects = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(DELAY_REFRESH);
        if (mThumbNailLine != null) {
            mThumbNailLine.recycle(true);
            mThumbNailLine = null;
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeMessages(DELAY_REFRESH);
        mEditorHandler.unregisterEditorProgressListener(mEditorPreivewPositionListener);
        if (mScrollHandler != null) {
            mScrollHandler.unRegister();
        }
        super.onDestroyView();
        mThScroll.removeScrollListener(mThumbOnScrollListener);
        mThScroll.setViewTouchListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPlayerPauseUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (mEditorHandler.isPlaying())
                playVideo();
            else
                pauseVideo();
        }
    }

    private EffectFragmentModel mEffectFragmentModel = new EffectFragmentModel();

    @Override
    public int onBackPressed() {
        int result;
        if (mLlAdd.getVisibility() == View.VISIBLE)
            result = onBackActivity();
        else if (mLlMenu.getVisibility() == View.VISIBLE) {
            if (!isEqualsSp(mArrEffectInfo, mTempArrEffect)) {
                result = -2;
                if (mCurrentInfo != null) {
                    save();
                } else {
                    mEffectHandler.onEffectSure(mArrEffectInfo);
                    mEditorHandler.seekTo(mEditorHandler.getCurrentPosition());
                }
            } else {
                result = -3;
            }
        } else {
            result = super.onBackPressed();
        }

        return result;
    }

    /**
     * True when the flow started from the edit button, so addEffect records a replaceEffect undo
     * step keyed by the old item's id instead of an addEffect step.
     */
    private boolean misReplace = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        enableScrollListener = false;
        lastPreId = 0;
        mRoot = inflater.inflate(R.layout.vepub_fragment_effects, container, false);
        TAG = "EffectsFragment";
        initView();
        init();
        pauseVideo();
        mProgress = mEditorHandler.getCurrentPosition();
        mThScroll.setPreScrollX(getScrollX(mProgress));
        setProgressText(mProgress, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyAddAdapter();
        mHandler.post(() -> {
            prepareData();
            lastPreId = -1;
            setUI(UI_ADD);
        });
    }

    public boolean isMenuLayoutVisible() {
        return mLlMenu.getVisibility() == View.VISIBLE;
    }

    private void initThumbTimeLine() {
        // A duration of 0 from the editor keeps the previous mDuration. Half the screen width is
        // passed to fixThumbNail along with the duration.
        mDuration = mEditorHandler.getDuration() == 0 ? mDuration : mEditorHandler.getDuration();
        fixThumbNail(CoreUtils.getMetrics().widthPixels / 2, mThumbNailLine, mDuration, mThScroll);
        mThumbNailLine.setSceneList(mVideoHandleListener.getSceneList());
        if (isSmallFunction) {
            mThumbNailLine.smallFunctionLoadPicture();
            mPlayState.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mLlMenu = $(R.id.ll_menu);
        mLlAdd = $(R.id.ll_add);
        mRvAdded = $(R.id.recyclerView);

        lTime = $(R.id.llTime);
        mTvProgress = $(R.id.tvAddProgress);
        mTvDuration = $(R.id.tv_total_duration);
        mFastStart = $(R.id.btn_fast_start);
        mFastEnd = $(R.id.btn_fast_end);
        mThScroll = $(R.id.priview_subtitle_line);
        mThumbNailLine = $(R.id.subline_view);
        mPlayState = $(R.id.ivPlayerState);
        mBtnEdit = $(R.id.btn_edit_item);
        mBtnAdd = $(R.id.btn_add_item);
        // setCompoundDrawables does not size the drawable itself, so its bounds are set from its
        // minimum size first.
        Drawable ddd = ContextCompat.getDrawable(mContext, R.drawable.vepub_ic_effect);
        ddd.setBounds(0, 0, ddd.getMinimumWidth(), ddd.getMinimumHeight());
        mBtnAdd.setCompoundDrawables(null, ddd, null, null);
        mBtnDelete = $(R.id.btn_del_item);
        mBtnCory = $(R.id.btn_copy_item);
        // The copy button is disabled here and is not enabled anywhere else in this class.
        mBtnCory.setEnabled(false);

        mRvSort = $(R.id.rv_sort);
        mRvData = $(R.id.rv_data);

        mThScroll.addScrollListener(mThumbOnScrollListener);
        mThScroll.setViewTouchListener(mViewTouchListener);

        mThumbNailLine.setScrollView(mThScroll);
        mThumbNailLine.setCantouch(true);
        mThumbNailLine.setMoveItem(true);
        mThumbNailLine.setEnableRepeat(true);
        mThumbNailLine.setNeedOverall(true);
        mThumbNailLine.setSubtitleThumbNailListener(new IThumbLineListener() {
            // start and end hold the dragged ribbon's range in ms, oldstart the previous start so
            // the drag direction can be told, and tempId the id of the dragged item.
            int start;
            int oldstart;
            int end;
            int tempId;
            boolean overall;
            boolean bUpdate = false;

            /**
             * 拖动丝带的参数
             *
             * @param subid ID
             * @param starttime startTime
             * @param endtime endTime
             */
            @Override
            public void updateThumb(int subid, int starttime, int endtime) {
                lTime.setVisibility(View.GONE);
                oldstart = start;
                start = starttime;
                end = endtime;
                overall = false;
                tempId = subid;
                if (mEditorHandler != null) {
                    isScrollIngItem = true;
                    // A pressed-thumb value other than 1 or 2 is treated as dragging the whole
                    // item (overall), not one of its edges.
                    if (mThumbNailLine.getPressedThumb() != 2 && mThumbNailLine.getPressedThumb() != 1) {
                        overall = true;
                    }
                    int progress = mThScroll.getProgress();
                    mEditorHandler.seekTo(progress);
                    setProgressText(progress);
                }
                // The arrows show which way a whole-item drag is going; for example, start moving
                // from 1500 ms to 2000 ms shows the right arrow and hides the left one.
                if (overall) {
                    if (starttime > oldstart) {
                        $(R.id.arrow_left).setVisibility(View.GONE);
                        $(R.id.arrow_right).setVisibility(View.VISIBLE);
                    } else if (starttime < oldstart) {
                        $(R.id.arrow_left).setVisibility(View.VISIBLE);
                        $(R.id.arrow_right).setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onTouchUp() {
                lTime.setVisibility(View.VISIBLE);
                isScrollIngItem = false;
                if (overall) {
                    mEditorHandler.seekTo(mThScroll.getProgress());
                    $(R.id.arrow_left).setVisibility(View.GONE);
                    $(R.id.arrow_right).setVisibility(View.GONE);
                }
                isScrollIngItem = false;
                int index = mEffectFragmentModel.getIndex(mArrFilterEffectItem, tempId);
                int currentPosition = mEditorHandler.getCurrentPosition();
                if (index >= 0 && mArrFilterEffectItem.size() > index) {
                    FilterEffectItem info = mArrFilterEffectItem.get(index);
                    if (info != null) {
                        info.setStartTime(Utils.ms2s(start));
                        info.setEndTime(Utils.ms2s(end));
                        mArrFilterEffectItem.set(index, info);
                        reloadEffect();
                        mEffectHandler.updateEffects(mArrEffectInfo);
                        float endTime = info.getEndTime();
                        float curTime = MiscUtils.ms2s(currentPosition);
                        if (info.getStartTime() > curTime || curTime > endTime) {
                            index = -1;
                        }
                    }
                }
                notifyAddAdapter(index);
                tempId = 0;
                bUpdate = false;
                if (index >= 0) {
                    onScrollThumbHLightByHand(currentPosition, index);
                } else
                    onNoneEditUI();
            }

            @Override
            public void onCheckItem(boolean checked, int tempId) {
                //Nothing to do
            }

            @Override
            public void onDown() {
                pauseVideo();
            }
        });
        /*
         * 播放开始暂停视频
         */
        mPlayState.setOnClickListener(v -> playOrPause());
        // mTempPosition records which ribbon item the confirm button will replace. If an effect
        // lies under the playhead, its category is selected, and after 500 ms SELECT_DATA checks
        // its entry in the data list, giving the list time to load.
        mBtnEdit.setOnClickListener(v -> {
            misReplace = true;
            onBackupList();
            mTempPosition = mPosition;
            isEditItem = true;
            lastPreId = -1;
            pauseVideo();
            mProgress = mEditorHandler.getCurrentPosition();
            setUI(UI_EDIT);
            EffectInfo topItem = Utils.getTopItemByEffectList(mAddAdapter.getEffectList(), mProgress, -1);
            if (topItem != null) {
                mSortAdapter.setSelect(((EffectsTag) topItem.getTag()).getEffectType());
                selectData = topItem.getFilterId();
                mHandler.removeMessages(SELECT_DATA);
                mHandler.sendEmptyMessageDelayed(SELECT_DATA, 500);
            }
            if (mChangeListener != null) {
                mChangeListener.onSetUndoVisiable(View.GONE);
            }
        });
        // Takes a backup first so the cancel alert can restore it; onBtnAddClick then decides from
        // the button text whether to save or open the add panel.
        mBtnAdd.setOnClickListener(v -> {
            misReplace = false;
            onBackupList();
            onBtnAddClick();
        });
        mBtnDelete.setOnClickListener(v -> onDelete());
        // bGoneMenu is inherited; it hides the left and right bar buttons or else the play row.
        if (bGoneMenu) {
            $(R.id.btnLeft).setVisibility(View.GONE);
            $(R.id.btnRight).setVisibility(View.GONE);
        } else
            $(R.id.llPlay).setVisibility(View.GONE);
        $(R.id.btnLeft).setOnClickListener(v -> getActivity().onBackPressed());
        $(R.id.ivEffectCancel).setOnClickListener(v -> {
            pauseVideo();
            if (isInstallEffects) onShowAlert();
            else {
                mLlAdd.setVisibility(View.GONE);
                mLlMenu.setVisibility(View.VISIBLE);
                if (mBarCallBack != null)
                    mBarCallBack.onTitleBar(true);
                if (mChangeListener != null)
                    mChangeListener.onSetUndoVisiable(View.VISIBLE);
            }
        });
        $(R.id.ivEffectSure).setOnClickListener(v -> {
            // A checked data item with no mSelectedInfo means its download has not finished,
            // because onItemClick only sets mSelectedInfo once the item is tapped and ready.
            if (mDataAdapter.getChecked() >= 0 && mSelectedInfo == null) {
                onToast(getString(R.string.dialog_download_ing));
                return;
            }
            if (mSelectedInfo == null) {
                onToast(getString(R.string.toast_effects));
                return;
            }
            pauseVideo();
            mEditorHandler.seekTo(mProgress);
            int progress = mProgress;
            //判断是否是否是片头
            int themeHeader = TempVideoParams.getInstance().getThemeHeader();
            if (progress < themeHeader) {
                onToast(R.string.addeffects_video_head_failed);
                return;
            }
            //判断是否是否是片尾
            int themeLast = TempVideoParams.getInstance().getThemeLast();
            // These checks repeat isCanAdd. Example: with a 20000 ms video and no theme head or
            // tail, temp is 19990, and the third check rejects any position above 19990 - min(999,
            // 500) = 19490.
            int temp = mEditorHandler.getDuration() - 10 - themeLast - themeHeader;
            if (progress > temp) {
                onToast(R.string.addeffects_video_end_failed);
                return;
            }
            //判断是否是中间
            if (progress > temp + themeHeader - Math.min(temp / 20, 500)) {
                onToast(R.string.addeffects_video_between_failed);
                return;
            }
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);

            // Time effects go through addEffectTime; other effects need a non-zero registered
            // filter id, and 0 means the effect file has not been registered yet.
            if (EFFECT_TIME.equals(mSelectedInfo.getType())) {
                addEffectTime(mSelectedInfo);
            } else {
                int registered = EffectManager.getInstance().getRegistered(mSelectedInfo.getFile());
                if (registered != 0) {
                    EffectInfo editInfo = null;
                    // When editing, the old item with the same id is removed from the timeline
                    // lists and its drawn rect first; addEffect then reuses editInfo's range for
                    // the replacement.
                    if (isEditItem) {
                        editInfo = mAddAdapter.getItem(mTempPosition);
                        FilterEffectItem deletedItem = null;
                        if (editInfo != null) {
                            int nId = ((EffectsTag) editInfo.getTag()).getNId();
                            for (int i = 0; i < mArrFilterEffectItem.size(); i++) {
                                if (nId == mArrFilterEffectItem.get(i).getNId()) {
                                    deletedItem = mArrFilterEffectItem.remove(i);
                                    effectInfoEnd = -1;
                                    reloadEffect();
                                    if (deletedItem != null) {
                                        mThumbNailLine.removeById(deletedItem.getNId());
                                    }
                                    break;
                                }
                            }
                        }
                        effectInfoEnd = -1;
                        if (deletedItem != null)
                            reset();
                    }
                    addEffect(mSelectedInfo, editInfo);
                    mTempPosition = -1;
                    isEditItem = false;
                    mSelectedInfo = null;
                    // One second later DELAY_REFRESH reloads the scene thumbnails so the timeline
                    // redraws with the new item.
                    mHandler.removeMessages(DELAY_REFRESH);
                    mHandler.sendEmptyMessageDelayed(DELAY_REFRESH, 1000);
                    if (mChangeListener != null)
                        mChangeListener.onSetUndoVisiable(View.VISIBLE);
                } else
                    onToast(getString(R.string.dialog_download_ing));
            }
            mEditorHandler.seekTo(mProgress);
            isEditItem = false;
            isInstallEffects = false;
        });
        // Commits any pending edit, or hands the current list to the host, and then tells the undo
        // listener that something changed.
        $(R.id.btnRight).setOnClickListener(v -> {
            if (mCurrentInfo != null) {
                save();
            } else {
                mEffectHandler.onEffectSure(mArrEffectInfo);
                mEditorHandler.seekTo(mEditorHandler.getCurrentPosition());
            }
            if (mChangeListener != null)
                mChangeListener.onChange();
        });
        mTvDuration.setText(DateTimeUtils.stringForMillisecondTime(mEditorHandler.getDuration(), true, true));
        mFastStart.setOnClickListener(v -> {
            if (mEditorHandler.isPlaying()) {
                mEditorHandler.pause();
                mPlayState.setImageResource(R.drawable.vepub_btn_edit_play);
            }
            // Seeks to 50 ms rather than 0, and the end button stops 50 ms short of the duration,
            // although the end button scrolls the scale to the full width.
            mEditorHandler.seekTo(50);
            onScrollTo(getScrollX(50));
            setProgressText(50, false);
        });
        mFastEnd.setOnClickListener(v -> {
            if (mEditorHandler.isPlaying()) {
                mEditorHandler.pause();
                mPlayState.setImageResource(R.drawable.vepub_btn_edit_play);
            }
            int fastEnd = mDuration - 50;
            mEditorHandler.seekTo(fastEnd);
            onScrollTo(getScrollX(mDuration));
            setProgressText(fastEnd, false);
        });
    }

    private void setThumbState(EffectInfo it, EffectsTag tag) {
        // Time effects and freeze or transition items get a fixed position on the timeline, and
        // other items can be moved; both branches keep whole-item dragging enabled.
        if (it.getEffectType() == EffectType.SLOW || it.getEffectType() == EffectType.REPEAT || it.getEffectType() == EffectType.REVERSE ||
                "定格".equals(tag.getEffectType()) || "转场".equals(tag.getEffectType())) {
            mThumbNailLine.setMoveItem(false);
            mThumbNailLine.setNeedOverall(true);
        } else {
            mThumbNailLine.setMoveItem(true);
            mThumbNailLine.setNeedOverall(true);
        }
    }

    private void save() {
        // In add mode the last item ends at the playhead, or at the full duration after playback
        // completed, and a start later than that end also extends it to the duration. Example:
        // start 5.0 s with the playhead at 3000 ms gives end 3.0 < 5.0, so the end becomes the
        // duration. Index size is used in both lists, so the item being added must be the last
        // element of each.
        if (mCurrentInfo == null) return;
        if (mIsAdd) {
            pauseVideo();
            float endTime;
            if (mLastIsComplete)
                endTime = Utils.ms2s(mEditorHandler.getDuration());
            else
                endTime = Utils.ms2s(mEditorHandler.getCurrentPosition());
            int size = mArrFilterEffectItem.size() - 1;
            if (size >= 0) {
                if (mCurrentInfo.getStartTime() > endTime)
                    endTime = Utils.ms2s(mEditorHandler.getDuration());

                mArrEffectInfo.get(size).setTimelineRange(mCurrentInfo.getStartTime(), endTime);
                mEffectHandler.updateEffects(mArrEffectInfo);
            }
            if (size >= 0) {
                FilterEffectItem info = mArrFilterEffectItem.get(size);
                info.setStartTime(mCurrentInfo.getStartTime());
                info.setEndTime(endTime);
                mThumbNailLine.update(info.getNId(), MiscUtils.s2ms(info.getStartTime()), MiscUtils.s2ms(info.getEndTime()));
            }

            mThumbNailLine.setShowCurrentFalse();
            lastPreId = -1;
        }
        mCurrentInfo = null;
        setUI(UI_ADD);
        onNotify();
    }

    private boolean isEqualsSp(ArrayList<EffectInfo> effectInfo, ArrayList<EffectInfo> effectInfo2) {
        // Order-sensitive element-by-element equals; lists of different length are unequal at
        // once.
        boolean bResult = false;
        if (effectInfo.size() != effectInfo2.size()) {
            return false;
        }
        for (int i = 0; i < effectInfo.size(); i++) {
            if (!effectInfo.get(i).equals(effectInfo2.get(i))) {
                return bResult;
            }
        }
        bResult = true;
        return bResult;
    }

    private ScrollHandler mScrollHandler;

    private void init() {
        // Without an editor handler nothing can play, so the panel returns to the main screen
        // before any list or adapter is set up.
        if (mEditorHandler == null) {
            mEffectHandler.onEffectBackToMain();
            return;
        }
        mEditorHandler.registerEditorPostionListener(mEditorPreivewPositionListener);
        mDuration = mEditorHandler.getDuration();
        initThumbTimeLine();
        initEffect();
        initFilterEffect();
        mThumbNailLine.setEnableAnim(false);
        if (mEffectHandler != null) {
            mEffectHandler.getReverseMediaObjcet();
        }
        // The field defaults to true, but it is cleared here before the sort callback runs, so the
        // time category is not appended in this flow.
        mEnableTimeFilter = false;
        mModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> arrSort) {
                mSortList.clear();
                if (arrSort != null && arrSort.size() > 0) {
                    for (int i = 0; i < arrSort.size(); i++) {
                        ISortApi sortApi = arrSort.get(i);
                        if (!EffectsDataAdapter.isFreeze(sortApi.getName())) {
                            mSortList.add(sortApi);  //去掉定格
                        }
                    }
                }
                if (mEnableTimeFilter) {
                    ISortApi isortApi = getEffectTimeSort();
                    mSortList.add(isortApi);
                }
                mSortAdapter.addAll(mSortList, 0);
                if (mSortList.size() > 0) {
                    ISortApi sortApi = mSortList.get(0);
                    mModel.getEffectsData(sortApi.getId(), sortApi.getName());
                    for (int i = 1, size = mSortList.size(); i < size; i++) {
                        sortApi = mSortList.get(i);
                        mModel.preLoad(sortApi.getId(), "specialeffects");
                    }
                }

            }

            @Override
            public void onData(List effectInfos, String name) {
                SysAlertDialog.cancelLoadingDialog();
                mDataAdapter.setCurrentSortIndex(mSortAdapter.getChecked());
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_DATA);
                    mHandler.obtainMessage(MSG_DATA, effectInfos).sendToTarget();
                }
            }

            @Override
            public void onFailed() {
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onSuccess(List effectInfos) {
            }
        }, mTypeUrl, mDataUrl, "specialeffects");
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        /**
         * 选择分类列表
         */
        mSortAdapter.setOnItemClickListener((position, name) -> {
            if (mDataAdapter != null)
                mDataAdapter.setCurrentSortIndex(position);
            // With the time filter on, the last tab is the synthetic time category, so its two
            // entries (slow and repeat) are built locally instead of being fetched. Repeat clicks
            // are turned off for these entries.
            if (mEnableTimeFilter && position == mSortAdapter.getItemCount() - 1) {
                mEffectInfos = new ArrayList<>();
                EffectFilterInfo fastInfo = new EffectFilterInfo(getString(R.string.effect_time_slow), null, String.valueOf(R.drawable.vepub_effect_time_slow), 0, EFFECT_TIME);
                EffectFilterInfo slowInfo = new EffectFilterInfo(getString(R.string.effect_time_repeat), null, String.valueOf(R.drawable.vepub_effect_time_repeat), 0, EFFECT_TIME);
                mEffectInfos.add(fastInfo);
                mEffectInfos.add(slowInfo);
                mDataAdapter.setEnableRepeatClick(false);
                mHandler.removeMessages(MSG_UPDATA);
                mHandler.sendEmptyMessage(MSG_UPDATA);
            } else {
                String aName = mSortAdapter.get(position).getName().trim();
                // In English the freeze and transition tabs are mapped back to their Chinese names
                // before the data request.
                if (ChangeLanguageHelper.isEn(getContext())) {
                    if ("Freeze-Frame".equals(aName)) //定格
                        aName = "定格";
                    else if ("Transition".equals(aName)) //转场
                        aName = "转场";
                }
                mModel.getEffectsData((String) name, aName);
            }
        });
        mDataAdapter = new EffectsDataAdapter(getContext(), Glide.with(this));
        mRvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ((SimpleItemAnimator) mRvData.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvData.setAdapter(mDataAdapter);
        // Pulling or pushing past the ends of the data list switches to the previous or next
        // category.
        mRvData.setListener(new ParallaxRecyclerView.OnLoadListener() {
            @Override
            public void firstItem(int move) {
                //nothing to do
            }

            @Override
            public void onPull() {
                mSortAdapter.loadUp();
            }

            @Override
            public void onPush() {
                mSortAdapter.loadDown();
            }
        });
        mDataAdapter.setEnableRepeatClick(true);
        mDataAdapter.setCallback(new EffectsDataAdapter.ICallBack() {
            @Override
            public VirtualVideoView getPlayer() {
                return mEffectHandler.getPlayer();
            }

            @Override
            public void onItemClick(EffectFilterInfo effectInfo) {
                if (mLlAdd != null && mLlAdd.getVisibility() == View.VISIBLE) {
                    if (mSelectedInfo != null && TextUtils.equals(effectInfo.getUrl(), mSelectedInfo.getUrl())) {
                        mSelectedInfo = null;
                        mDataAdapter.clearChecked();
                        mEffectHandler.updateEffects(new ArrayList<>());
                        mEditorHandler.start();
                    } else {
                        isInstallEffects = true;
                        mSelectedInfo = effectInfo;
                        preview(mSelectedInfo);
                    }
                } else
                    Log.e(TAG, "onItemClick: give up add effect.. ");
            }
        });
        // A fetch needs both URLs; otherwise the loading dialog is closed and an error toast is
        // shown.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mModel.getApiSort();
        } else {
            SysAlertDialog.cancelLoadingDialog();
            onToast(R.string.net_url_error);
        }
        /*
         * 丝带item
         */
        mAddAdapter = new EffectsAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRvAdded.setLayoutManager(manager);
        mRvAdded.setAdapter(mAddAdapter);
        // Scrolling the ribbon list seeks the player only while enableRVScroll is true; timeline
        // touches and previews set it to false so that list scrolls they cause do not move the
        // playhead.
        mScrollHandler = new ScrollHandler(mRvAdded, manager, mAddAdapter, progress -> {
            if (enableRVScroll) {
                if (mEditorHandler != null) {
                    mEditorHandler.seekTo(progress);
                }
                onScrollToUI(progress, true);
            }
        });
        mScrollHandler.register();
        /**
         *  item点击弹出编辑item
         */
        mAddAdapter.setOnItemClickListener((OnItemClickListener<EffectInfo>) (postion, info) -> {
            // A ribbon item click selects it for editing and moves the playhead 10 ms inside it if
            // it lies outside. Example: an item from 2.0 to 4.0 s with the playhead at 1000 ms
            // seeks to 2010 ms.
            mPosition = postion;
            mIsAdd = false;
            setUI(UI_DEL);
            pauseVideo();
            lastPreId = info.hashCode();
            int progress = mEditorHandler.getCurrentPosition();
            if (Utils.s2ms(info.getStartTime()) > progress) {
                progress = Utils.s2ms(info.getStartTime()) + 10;
                mEditorHandler.seekTo(progress);
                onScrollToUI(progress);

            } else if (Utils.s2ms(info.getEndTime()) < progress) {
                progress = Utils.s2ms(info.getEndTime()) - 10;
                mEditorHandler.seekTo(progress);
                onScrollToUI(progress);

            }

            EffectsTag tag = (EffectsTag) info.getTag();
            int nId = tag.getNId();

            // The edit copy takes the item's range and id with a color of 0; the timeline is then
            // told to show and edit that id.
            mCurrentInfo = new FilterEffectItem(info.getFilterId(), tag.getUrl(), info.getStartTime(), info.getEndTime(), 0, nId);
            setThumbState(info, tag);
            if ("转场".equals(tag.getEffectType())) {
                mThumbNailLine.setNeedOverall(true);
            }

            mThumbNailLine.showCurrent(nId);
            mThumbNailLine.editSub(tag.getNId());
            setThumbState(info, tag);
        });
    }

    /**
     * hashCode of the effect last highlighted under the playhead, or -1; onScrollThumbHLightByHand
     * re-selects only when the top effect's hash differs.
     */
    private int lastPreId = -1;
    private IUndoProcessChangeListener mChangeListener;
    /**
     * When above 0, the next non-user scroll end seeks to this time instead of the scroll
     * position, then resets it to 0.
     */
    private int addItemBeginTime = 0;//新增特效item 开始的刻度

    /**
     * 设置当前播放进度显示
     */
    private void setProgressText(int progress) {
        setProgressText(progress, false);
    }

    /**
     * 设置当前播放进度显示
     */
    private void setProgressText(int progress, boolean isUserScroll) {
        // Negative times are shown as 0. The ribbon list is scrolled to the adapter's position for
        // this time only on programmatic changes and only when that position changed, and it is
        // visible only when the adapter counts more than one item at this progress.
        if (progress < 0) progress = 0;
        mTvProgress.setText(DateTimeUtils.stringForMillisecondTime(progress, true, true));
        mThumbNailLine.setDuration(progress);
        //丝带跟刻度关联
        int position = mAddAdapter.setProgress(progress);
        if (position != nLastRVPosition) {
            if (!isUserScroll) {
                scrollToPosition(position, mRvAdded);
            }
            nLastRVPosition = position;
        }
        if (mAddAdapter.getProgresItem(progress) > 1) {
            mRvAdded.setVisibility(View.VISIBLE);
        } else {
            mRvAdded.setVisibility(View.GONE);
        }
    }


    private void playOrPause() {
        if (mEditorHandler.isPlaying()) {
            pauseVideo();
        } else
            playVideo();
    }

    private boolean mEnableTimeFilter = true;//新加效果时间特效 变速和重复

    /**
     * The host's list is refilled from the undo store's list and copied to mTempArrEffect for
     * change detection. Among time-type effects, the last one in the list sets mTimeEffectItem.
     */
    private void initEffect() {
        mArrFilterEffectItem.clear();
        mArrEffectInfo = mEffectHandler.getEffectInfos();
        mArrEffectInfo.clear();
        mArrEffectInfo.addAll(EditUndoHandler.getInstance(getContext()).getEffectList());
        mTempArrEffect.clear();
        mTempArrEffect.addAll(mArrEffectInfo);

        mTimeEffectItem = new TimeEffectItem(getContext());
        for (EffectInfo info : mArrEffectInfo) {
            float startTime = info.getStartTime();
            float endTime = info.getEndTime();
            EffectType type = info.getEffectType();
            if (type != EffectType.REPEAT && type != EffectType.REVERSE && type != EffectType.SLOW) continue;
            mTimeEffectItem.setType(type);
            mTimeEffectItem.setStartTime(startTime);
            mTimeEffectItem.setEndTime(endTime);
        }
    }

    private void initFilterEffect() {
        // Entries with filter id -1 or without an EffectsTag get no timeline item. A stored range
        // of 0 to 0 means the whole video; for example, with mDuration 12000 the item spans 0 to
        // 12.0 s. The color is red when the filter is not registered.
        for (EffectInfo info : mArrEffectInfo) {
            float startTime = info.getStartTime();
            float endTime = info.getEndTime();
            FilterEffectItem item;
            if (info.getFilterId() != -1) {
                EffectFilterInfo filterInfo = EffectManager.getInstance().getRegisterFilterInfo(info.getFilterId());
                int color;
                color = filterInfo != null ? filterInfo.getColor() : Color.RED;
                Object object = info.getTag();
                if (object instanceof EffectsTag) {
                    EffectsTag tags = (EffectsTag) object;
                    if (startTime == endTime && startTime == 0 && endTime == 0) {
                        item = new FilterEffectItem(info.getFilterId(), tags.getUrl(), startTime, Utils.ms2s(mDuration), color, tags.getNId());
                    } else {
                        item = new FilterEffectItem(info.getFilterId(), tags.getUrl(), startTime, endTime, color, tags.getNId());
                    }
                    item.setName(tags.getName());
                    item.setEffectType(tags.getEffectType());
                    item.setType(info.getEffectType());
                    mArrFilterEffectItem.add(item);
                }
            }
        }
    }

    /**
     * Maps a time in ms to a scroll offset in proportion to the thumbnail line width over
     * mDuration, and gives 0 when the line is gone.
     */
    private int getScrollX(long pos) {
        int scrollX = 0;
        if (mThumbNailLine != null)
            scrollX = (int) (pos * (mThumbNailLine.getThumbWidth() / mDuration));
        return scrollX;
    }

    private void previewEffectTime(EffectFilterInfo filterInfo, int pos, boolean autoPlay) {
        // The type is chosen by comparing the item name with the localized slow and repeat labels.
        // The range is 3 s from pos, capped at the duration; for example, a start of 9.0 s in a
        // 10.5 s video ends at 10.5 s.
        EffectType effectType = EffectType.NONE;
        if (filterInfo.getName().equals(getString(R.string.effect_time_slow))) {
            effectType = EffectType.SLOW;
        } else if (filterInfo.getName().equals(getString(R.string.effect_time_repeat))) {
            effectType = EffectType.REPEAT;
        }
        mTimeEffectItem.setType(effectType);
        mTimeEffectItem.setStartTime(Utils.ms2s(pos));
        float duration = Utils.ms2s(mEditorHandler.getDuration());
        mTimeEffectItem.setEndTime(Math.min(mTimeEffectItem.getStartTime() + 3f, duration));
        reloadEffect();
        mEffectHandler.updateEffectsReload(mArrEffectInfo, Utils.s2ms(mTimeEffectItem.getStartTime()));
        if (autoPlay) {
            playVideo();
        }
    }

    private void preview(EffectFilterInfo filterInfo) {
        // The first preview captures the playhead, and later previews seek back to it, so repeated
        // taps all start from the same point.
        if (mProgress == 0) {
            mProgress = mEditorHandler.getCurrentPosition();
        } else {
            mEditorHandler.seekTo(mProgress);
        }
        int registered = EffectManager.getInstance().getRegistered(filterInfo.getFile());
        if (EFFECT_TIME.equals(filterInfo.getType())) {
            previewEffectTime(filterInfo, mProgress, true);
            mHandler.removeMessages(MSG_PAUSE);
            // The time-effect preview is paused after the effect's own duration.
            mHandler.sendEmptyMessageDelayed(MSG_PAUSE, Utils.s2ms(mTimeEffectItem.getDuration()));
        } else if (registered != 0) {
            float startTime = Utils.ms2s(mProgress);
            float duration = Utils.ms2s(mEditorHandler.getDuration());
            if (startTime >= duration) {
                startTime = 0;
            }
            //定格时长3秒
            if ("定格".equals(filterInfo.getType()) && filterInfo.getDuration() == 0) {
                filterInfo.setDuration(3f);
            }
            float endTime = startTime + filterInfo.getDuration();
            if (filterInfo.getDuration() <= 0) {
                endTime = endTime + 3;
            }

            if (endTime > duration) {
                endTime = duration;
            }
            ArrayList<EffectInfo> list = new ArrayList<>();
            // Ribbon list scrolls during preview playback must not seek, so they are disabled
            // here.
            enableRVScroll = false;
            if (filterInfo.getDuration() > 0) {
                EffectInfo info = new EffectInfo(registered);
                info.setTimelineRange(startTime, endTime);
                list.add(info);
                mEffectHandler.updateEffects(list);
                mEditorHandler.start();
                mHandler.removeMessages(MSG_PAUSE);
                if ("定格".equals(filterInfo.getType())) {
                    mHandler.sendEmptyMessageDelayed(MSG_PAUSE, Utils.s2ms(filterInfo.getDuration()));
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_PAUSE, Utils.s2ms(filterInfo.getDuration() + 1));
                }
            } else {
                EffectInfo info = new EffectInfo(registered);
                info.setTimelineRange(startTime, endTime);
                list.add(info);
                mEffectHandler.updateEffects(list);
                mEditorHandler.start();
                mHandler.removeMessages(MSG_PAUSE);
                mHandler.sendEmptyMessageDelayed(MSG_PAUSE, 1000);
            }
        }
    }


    private ScrollViewListener mThumbOnScrollListener = new ScrollViewListener() {
        @Override
        public void onScrollBegin(View scrollView, int x, int y, boolean isUser) {
            // Acts on programmatic scrolls, and on user scrolls only while the thumbnail line
            // reports load progress and the player is paused.
            if (!(isUser && (!mThumbNailLine.isLoadProgress() || mEditorHandler.isPlaying()))) {
                int progress = getProgress();
                pauseVideo();
                setProgressText(progress);
                mEditorHandler.seekTo(progress);
                onScrollThumbHLight(progress);
            }
        }

        private int getProgress() {
            // Until the first scroll end sets enableScrollListener, the player position is used
            // instead of the scroll view's, because the scale has not been placed yet.
            return enableScrollListener ? mThScroll.getProgress() : mEditorHandler.getCurrentPosition();
        }

        @Override
        public void onScrollProgress(View scrollView, int x, int y, boolean isUser) {
            if (!(isUser && (!mThumbNailLine.isLoadProgress() || mEditorHandler.isPlaying()))) {
                int progress = getProgress();
                if (progress < 0) progress = 0;
                else if (progress > mEditorHandler.getDuration())
                    progress = mEditorHandler.getDuration();
                mEditorHandler.seekTo(progress);
                setProgressText(progress);
                onScrollThumbHLight(progress);
            }
        }

        @Override
        public void onScrollEnd(View scrollView, int x, int y, boolean isUser) {
            // Only programmatic scroll ends seek; any scroll end enables the scroll-view progress
            // for later calls.
            if (!isUser) {
                int progress = getProgress();
                if (progress < 0) progress = 0;
                else if (progress > mEditorHandler.getDuration())
                    progress = mEditorHandler.getDuration();
                if (addItemBeginTime > 0) {
                    progress = addItemBeginTime;
                    addItemBeginTime = 0;
                }
                mEditorHandler.seekTo(progress);
                setProgressText(progress);
                onScrollThumbHLight(progress);
            }
            if (!enableScrollListener) enableScrollListener = true;
        }
    };

    private void reloadEffect() {
        // Rebuilds the effect list from the filter items and the time effect; callers must then
        // push mArrEffectInfo to the host.
        mArrEffectInfo = mEffectFragmentModel.reloadEffect(mArrFilterEffectItem, mTimeEffectItem);
    }


    private void redoThumbNailLine(EffectInfo objEffect) {
        // Puts an undone or redone effect back into both lists and redraws its rect. The start
        // falls back to 0 when it is at or past the duration, and the end is capped at the
        // duration.
        mArrEffectInfo.add(objEffect);
        FilterEffectItem item = getEffectItem(objEffect);
        if (item != null)
            mArrFilterEffectItem.add(item);
        notifyAddAdapter();

        float startTime;
        if (objEffect != null) {
            startTime = objEffect.getStartTime();
        } else {
            startTime = Utils.ms2s(mEditorHandler.getCurrentPosition());
        }
        float endTime;
        float duration = Utils.ms2s(mEditorHandler.getDuration());
        if (startTime >= duration) {
            startTime = 0;

        }
        if (objEffect != null) {
            endTime = objEffect.getEndTime();
        } else {
            endTime = 0;
        }
        if (endTime > duration) {
            endTime = duration;
        }

        EffectsTag tag = (EffectsTag) objEffect.getTag();
        mThumbNailLine.addRect(Utils.s2ms(startTime), Utils.s2ms(endTime), "", tag.getNId());
        lastPreId = -1;

    }

    private void onRemoveEffect(EffectInfo objEffect) {
        // An existing time effect is cleared first, and the given effect is then left untouched.
        // Otherwise the filter item with the same id is removed, rebuilt and redrawn; when no id
        // matches, MSG_FRESH resets the view after 100 ms.
        EffectType effectType = mTimeEffectItem.getType();
        if (effectType != EffectType.NONE) {
            mTimeEffectItem.setType(EffectType.NONE);
            reloadEffect();
            mEffectHandler.updateEffectsReload(mArrEffectInfo, mEditorHandler.getCurrentPosition());
            reset();
        } else {
            if (!mArrFilterEffectItem.isEmpty()) {
                int nId = ((EffectsTag) objEffect.getTag()).getNId();
                for (int i = 0; i < mArrFilterEffectItem.size(); i++) {
                    if (nId == mArrFilterEffectItem.get(i).getNId()) {
                        FilterEffectItem deletedItem = mArrFilterEffectItem.remove(i);
                        if (!mArrFilterEffectItemDeleted.contains(deletedItem)) {
                            mArrFilterEffectItemDeleted.add(deletedItem);
                        }
                        effectInfoEnd = -1;
                        reloadEffect();
                        mEffectHandler.updateEffects(mArrEffectInfo);
                        if (deletedItem != null) {
                            mThumbNailLine.removeById(deletedItem.getNId());
                            mCurrentInfo = null;
                            reset();
                        }
                        return;
                    }
                }
                effectInfoEnd = -1;
                mHandler.removeMessages(MSG_FRESH);
                mHandler.sendEmptyMessageDelayed(MSG_FRESH, 100);
            }
        }
    }


    private void onDelete() {
        // A time effect takes priority over the selected filter item, as in onRemoveEffect. The
        // target index is mPosition when valid, else the adapter's checked index, and it is
        // bounded by the size of the filter list before the adapter item is read.
        EffectType effectType = mTimeEffectItem.getType();
        if (effectType != EffectType.NONE) {
            mTimeEffectItem.setType(EffectType.NONE);
            reloadEffect();
            mEffectHandler.updateEffectsReload(mArrEffectInfo, mEditorHandler.getCurrentPosition());
            reset();
        } else {
            int temp;
            if (mPosition >= 0 && mPosition < mArrFilterEffectItem.size())
                temp = mPosition;
            else
                temp = mAddAdapter.getChecked();
            if (temp < 0 || temp >= mArrFilterEffectItem.size()) return;
            EffectInfo objEffect = mAddAdapter.getItem(temp);
            // The deletion is recorded in the undo store before the lists change, so it can be
            // undone with its original EffectInfo.
            EditUndoHandler.getInstance(getContext()).deleteEffect(objEffect);
            int nId = ((EffectsTag) objEffect.getTag()).getNId();
            for (int i = 0; i < mArrFilterEffectItem.size(); i++) {
                if (nId == mArrFilterEffectItem.get(i).getNId()) {
                    FilterEffectItem deletedItem = mArrFilterEffectItem.remove(i);
                    if (!mArrFilterEffectItemDeleted.contains(deletedItem)) {
                        mArrFilterEffectItemDeleted.add(deletedItem);
                    }
                    effectInfoEnd = -1;
                    reloadEffect();
                    mEffectHandler.updateEffects(mArrEffectInfo);
                    if (deletedItem != null) {
                        mThumbNailLine.removeById(deletedItem.getNId());
                        mCurrentInfo = null;
                        reset();
                    }
                    return;
                }
            }
            effectInfoEnd = -1;
            mHandler.removeMessages(MSG_FRESH);
            mHandler.sendEmptyMessageDelayed(MSG_FRESH, 100);
        }
    }

    /**
     * 由已添加的特效生成时间轴上的特效item
     */
    private FilterEffectItem getEffectItem(EffectInfo evo) {
        // Returns null for filter id -1 or when the tag is not an EffectsTag. A 0 to 0 range
        // becomes the full video, and the color falls back to red when the filter is unregistered,
        // as in initFilterEffect.
        float startTime = evo.getStartTime();
        float endTime = evo.getEndTime();
        EffectFilterInfo info;
        FilterEffectItem item = null;
        if (evo.getFilterId() != -1) {
            info = EffectManager.getInstance().getRegisterFilterInfo(evo.getFilterId());
            int color = Color.RED;
            if (info != null) {
                color = info.getColor();

            }
            Object object = evo.getTag();
            if (object instanceof EffectsTag) {
                EffectsTag tags = (EffectsTag) object;
                if (startTime == endTime && startTime == 0 && endTime == 0) {
                    item = new FilterEffectItem(evo.getFilterId(), tags.getUrl(), startTime, Utils.ms2s(mDuration), color, tags.getNId());
                } else {
                    item = new FilterEffectItem(evo.getFilterId(), tags.getUrl(), startTime, endTime, color, tags.getNId());
                }
                item.setName(tags.getName());
                item.setEffectType(tags.getEffectType());
                item.setType(evo.getEffectType());
            }
        }
        return item;
    }


    private void setUI(int type) {
        // UI_ADD shows the menu with edit and delete disabled; UI_DEL enables them for a selected
        // item; UI_EDIT opens the add panel but returns early, with a toast, when the playhead
        // cannot take an effect.
        switch (type) {
            //新增特效
            case UI_ADD:
                if (mBarCallBack != null)
                    mBarCallBack.onTitleBar(true);
                mBtnEdit.setEnabled(false);
                mBtnAdd.setVisibility(View.VISIBLE);
                mBtnDelete.setEnabled(false);
                mLlMenu.setVisibility(View.VISIBLE);
                mLlAdd.setVisibility(View.GONE);
                mBtnAdd.setText(getText(R.string.add_effect));
                break;
            //编辑删除
            case UI_DEL:
                mBtnEdit.setEnabled(true);
                mBtnAdd.setVisibility(View.VISIBLE);
                mBtnDelete.setEnabled(true);
                mLlMenu.setVisibility(View.VISIBLE);
                mLlAdd.setVisibility(View.GONE);
                break;
            //新增列表时
            case UI_EDIT:
                if (mBarCallBack != null) {
                    mBarCallBack.onTitleBar(false);
                }
                if (!isCanAdd(mProgress, true)) return;
                mBtnEdit.setEnabled(true);
                mBtnAdd.setVisibility(View.VISIBLE);
                mBtnDelete.setEnabled(false);
                mLlMenu.setVisibility(View.GONE);
                mLlAdd.setVisibility(View.VISIBLE);
                break;
            case UI_CONFORM:
                if (mBarCallBack != null)
                    mBarCallBack.onTitleBar(false);
                mBtnEdit.setEnabled(true);
                mBtnAdd.setVisibility(View.VISIBLE);
                mBtnDelete.setEnabled(false);
                mLlMenu.setVisibility(View.VISIBLE);
                mLlAdd.setVisibility(View.GONE);
                break;
        }
    }

    private void onBtnAddClick() {
        // The button text decides the action: the confirm label saves, and the add label pauses,
        // records the playhead and opens the add panel with the data list unchecked.
        String str = mBtnAdd.getText().toString();
        if (str.equals(getString(R.string.right))) {
            save();
        } else if (str.equals(getString(R.string.add_effect))) {
            lastPreId = -1;
            pauseVideo();
            mProgress = mEditorHandler.getCurrentPosition();
            setUI(UI_EDIT);
            mDataAdapter.clearChecked();
            if (mChangeListener != null)
                mChangeListener.onSetUndoVisiable(View.GONE);
        }
    }

    public void setChangeListener(IUndoProcessChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }

    private int mTempPosition = -1;


    @Override
    public void onPlayerPauseUI() {
        if (null != mPlayState) {
            mPlayState.setImageResource(R.drawable.vepub_btn_edit_play);
        }
    }


    /**
     * Message codes for mHandler; SELECT_DATA uses selectData, the filter id to check in the data
     * list.
     */
    private final int MSG_DATA = 1565;
    private final int MSG_UPDATA = 1566;
    private final int MSG_PAUSE = 1567;
    private final int MSG_FRESH = 1568;
    private final int DELAY_REFRESH = 1569;
    private final int SELECT_DATA = 1560;
    private int selectData = -1;
    /**
     * Created in a field initializer, so it runs on the looper of the thread that creates the
     * fragment; all UI-touching work posted here runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Casts the model result to EffectFilterInfo; an empty list leaves the current
                // data untouched.
                case MSG_DATA:
                    if (mDataAdapter != null && msg.obj instanceof List) {
                        mEffectInfos = (ArrayList<EffectFilterInfo>) msg.obj;
                        if (mEffectInfos.size() > 0)
                            initData();
                    }
                    break;
                case MSG_PAUSE:
                    pauseVideo();
                    break;
                // Restores the scroll to the checked entry only when the checked entry belongs to
                // the category now shown.
                case MSG_UPDATA:
                    mDataAdapter.addAll(mEffectInfos);
                    if (mDataAdapter.getCheckedSortIndex() == mSortAdapter.getChecked() && mDataAdapter.getChecked() != -1) {
                        mRvData.scrollToPosition(mDataAdapter.getChecked());
                    } else {
                        mRvData.scrollToPosition(0);
                    }
                    mPosition = -1;
                    break;
                // Items starting after effectInfoEnd are moved 3 s earlier; for example, 5.0 to
                // 7.0 s becomes 2.0 to 4.0 s. The view is then reset.
                case MSG_FRESH:
                    if (effectInfoEnd > -1) {
                        for (int i = 0; i < mArrFilterEffectItem.size(); i++) {
                            if (effectInfoEnd < mArrFilterEffectItem.get(i).getStartTime()) {
                                FilterEffectItem filterEffectItem = mArrFilterEffectItem.get(i);
                                float startTime = filterEffectItem.getStartTime() - 3;
                                float endTime = filterEffectItem.getEndTime() - 3;
                                filterEffectItem.setStartTime(startTime);
                                filterEffectItem.setEndTime(endTime);
                                reloadEffect();
                                mEffectHandler.updateEffects(mArrEffectInfo);
                            }
                        }
                    }
                    mCurrentInfo = null;
                    reset();
                    break;
                case DELAY_REFRESH:
                    mThumbNailLine.setSceneList(mVideoHandleListener.getSceneList());
                    if (isSmallFunction)
                        mThumbNailLine.smallFunctionLoadPicture();
                    mThumbNailLine.postInvalidate();
                    break;
                case SELECT_DATA:
                    mDataAdapter.setEffectChecked(selectData);
                    break;
            }
            return false;
        }
    });

    private void initData() {
        // An item uses its local copy only when the database entry is at least as new. An already
        // registered file reuses its id, color and duration; otherwise a successful init registers
        // the file. The list is then shown through MSG_UPDATA.
        List<EffectFilterInfo> dbList = EffectData.getInstance().queryAll();
        for (int i = 0; i < mEffectInfos.size(); i++) {
            EffectFilterInfo info = mEffectInfos.get(i);
            IApiInfo filterInfo = getDBItem(dbList, info.getFile());
            if (filterInfo != null && info.getUpdatetime() <= filterInfo.getUpdatetime()) {
                info.setLocalPath(filterInfo.getLocalPath());
                int registered = EffectManager.getInstance().getRegistered(info.getFile());
                if (registered != 0) {
                    info.setCoreFilterId(registered);
                    EffectFilterInfo version2 = EffectManager.getInstance().getRegisterFilterInfo(registered);
                    if (version2 != null) {
                        info.setColor(version2.getColor());
                        info.setDuration(version2.getDuration());
                    }
                } else if (EffectManager.getInstance().init(info)) {
                    EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
                }
            }
        }
        mHandler.removeMessages(MSG_UPDATA);
        mHandler.sendEmptyMessage(MSG_UPDATA);
    }

    /**
     * Timeline end in seconds for the MSG_FRESH shift; -1 disables the shift.
     */
    private float effectInfoEnd = -1;

    private IVideoEditorHandler.EditorPreivewPositionListener mEditorPreivewPositionListener = new IVideoEditorHandler.EditorPreivewPositionListener() {
        @Override
        public void onEditorGetPosition(int time, int duration) {
            mLastIsComplete = false;
            onScrollToUI(time);
            if (!mIsAdd && mCurrentInfo != null) {
                boolean preview = mEditorHandler.isPlaying();
                if (preview)
                    save();
            }
        }

        @Override
        public void onEditorPreviewComplete() {
            // After playback ends the scale jumps to the end. If the button shows the complete
            // label, the player rewinds to 0 and the current item is saved.
            mLastIsComplete = true;
            onScrollCompleted();
            if (mBtnAdd.getText().toString().equals(mContext.getString(R.string.complete))) {
                mEditorHandler.seekTo(0);
                onScrollToUI(0);
                save();
            }
        }

        @Override
        public void onEditorPrepred() {
            mLastIsComplete = false;
            // mChangeDingge asks for one timeline rebuild after the next prepare.
            if (mChangeDingge) {
                initThumbTimeLine();
                mChangeDingge = false;
            }
        }
    };

    private void notifyAddAdapter() {
        notifyAddAdapter(-1);
    }

    private void notifyAddAdapter(int position) {
        // position is the index the adapter should mark as checked, or -1 for none.
        mAddAdapter.addAll(mArrEffectInfo, position);
    }


    /**
     * 设置播放预览刻度
     */
    private void onScrollToUI(int progress) {
        // Also re-highlights the effect under the new position.
        onScrollToUI(progress, false);
        onScrollThumbHLight(progress);
    }

    private void onScrollToUI(int progress, boolean isUserScroll) {
        // While an item is being added and the position is not 0, its rect grows from its start to
        // the playhead.
        if (!(mCurrentInfo == null || !mIsAdd) && (progress != 0)) {
            mThumbNailLine.update(mCurrentInfo.getFilterId(), Utils.s2ms(mCurrentInfo.getStartTime()), progress);
        }
        onScrollTo(getScrollX(progress));
        setProgressText(progress, isUserScroll);
    }

    private void onScrollCompleted() {
        // Scrolls to the full line width and shows the total duration.
        onScrollTo((int) mThumbNailLine.getThumbWidth());
        setProgressText(mDuration);
        mPlayState.setImageResource(R.drawable.vepub_edit_music_play);
    }

    private void onScrollTo(int preScrollX) {
        // 时间轴滚动到指定位置
        mThScroll.appScrollTo(preScrollX, false);
    }


    private void onScrollThumbHLight(int progress) {
        onScrollThumbHLightByHand(progress, -1);
    }


    private void onScrollThumbHLightByHand(int progress, int temp) {
        // Does nothing while a ribbon is being dragged. Add is disabled where isCanAdd(progress)
        // reports a blocked position, and temp is passed to getTopItemByEffectList to pick among
        // overlapping effects.
        if (isScrollIngItem) return;
        mBtnAdd.setEnabled(!isCanAdd(progress));
        EffectInfo topItem = Utils.getTopItemByEffectList(mAddAdapter.getEffectList(), progress, temp);
        if (topItem != null) {
            // Selection and timeline state are updated only when a different effect comes under
            // the playhead; edit and delete are enabled either way.
            if (topItem.hashCode() != lastPreId) {
                mAddAdapter.setChecked(topItem);
                EffectsTag tag = (EffectsTag) topItem.getTag();
                mPosition = tag.getIndex();
                mThumbNailLine.editSub(tag.getNId());
                setThumbState(topItem, tag);
            }
            lastPreId = topItem.hashCode();
            mBtnEdit.setEnabled(true);
            mBtnDelete.setEnabled(true);
        } else {
            lastPreId = -1;
            mPosition = -1;
            onNoneEditUI();
        }
    }

    private void onNoneEditUI() {
        // 去掉时间轴的选中线
        mThumbNailLine.setShowCurrentFalse();
        mAddAdapter.setCheck(-1);
        mBtnDelete.setEnabled(false);
        mBtnEdit.setEnabled(false);
    }

    private void playVideo() {
        // A pending edit is committed before playback so the player uses the edited range.
        if (mCurrentInfo != null && !mIsAdd) {
            save();
        }
        enableRVScroll = false;
        mEditorHandler.start();
        mPlayState.setImageResource(R.drawable.vepub_btn_edit_pause);
    }

    private int nLastRVPosition;

    /**
     * 丝带显示的特效
     */
    private void prepareData() {
        // Entries without an EffectsTag are removed from mArrEffectInfo, and i is decremented so
        // the element that shifts into the freed slot is still checked; the rest go to the
        // timeline as ms ranges keyed by id.
        ArrayList<SubInfo> subInfos = new ArrayList<>();
        for (int i = 0; i < mArrEffectInfo.size(); i++) {
            EffectInfo info = mArrEffectInfo.get(i);
            Object obj = info.getTag();
            if (obj instanceof EffectsTag) {
                EffectsTag tag = (EffectsTag) obj;
                subInfos.add(new SubInfo(Utils.s2ms(info.getStartTime()), Utils.s2ms(info.getEndTime()), tag.getNId()));
            } else {
                mArrEffectInfo.remove(info);
                --i;
            }
        }
        if (mThumbNailLine != null) {
            mThumbNailLine.prepareData(subInfos);
        }
    }

    private void onNotify() {
        // Checks the adapter at the scroll-view position and highlights the effect found there, or
        // clears the selection.
        int progress = mThScroll.getProgress();
        int pos = -1;
        EffectInfo temp = Utils.getTopItemByEffectList(mAddAdapter.getEffectList(), progress, pos);
        if (temp != null) {
            EffectsTag tag = (EffectsTag) temp.getTag();
            pos = tag.getIndex();
        }
        notifyAddAdapter(pos);
        onScrollThumbHLightByHand(progress, pos);
    }

    private void reset() {
        // Order matters: the timeline and ribbon are rebuilt from mArrEffectInfo before the menu
        // is shown and the highlight is recomputed.
        prepareData();
        notifyAddAdapter();
        setUI(UI_ADD);
        onNotify();
    }

    /**
     * Panel states for setUI.
     */
    private static final int UI_ADD = 0;
    private static final int UI_DEL = 1;
    private static final int UI_EDIT = 2;
    private static final int UI_CONFORM = 3;

    private int onBackActivity() {
        // Returns -2 when the back press was handled here and 1 to let the caller continue. A
        // pending edit is saved, changed effects bring up the discard alert, and an unchanged add
        // panel restores the snapshot and returns to the main screen.
        if (mCurrentInfo != null) {
            save();
        } else if (!isEqualsSp(mArrEffectInfo, mTempArrEffect)) {
            onShowAlert();
            return -2;
        } else if (mLlAdd.getVisibility() == View.VISIBLE) {
            mArrEffectInfo.clear();
            mArrEffectInfo.addAll(mTempArrEffect);
            mEffectHandler.updateEffects(mArrEffectInfo);
            if (mCurrentInfo != null) {
                mThumbNailLine.removeById(mCurrentInfo.getNId());
                mCurrentInfo = null;
            }
            mEffectHandler.onEffectBackToMain();
            setUI(UI_ADD);
            onNotify();
            return -2;
        }
        return 1;
    }

    /**
     * 保存原来的列表
     */
    private void onBackupList() {
        // Reads the host's list at the start of an add or edit, so the cancel alert can restore
        // that state.
        ArrayList<EffectInfo> arrList = mEffectHandler.getEffectInfos();
        mBackupList.clear();
        mBackupList.addAll(arrList);
    }

    private void onShowAlert() {
        // Cancel leaves everything as it is; confirm restores the backup list, sends it to the
        // host and returns to the menu with the edit and preview flags cleared.
        SysAlertDialog.createAlertDialog(getActivity(), mContext.getString(R.string.dialog_tips),
                mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel), (dialog, which) -> {
                }, mContext.getString(R.string.sure), (dialog, which) -> {
                    if (mBarCallBack != null)
                        mBarCallBack.onTitleBar(true);
                    dialog.dismiss();
                    mArrEffectInfo.clear();
                    mArrEffectInfo.addAll(mBackupList);
                    mEffectHandler.updateEffects(mArrEffectInfo);
                    mLlAdd.setVisibility(View.GONE);
                    mLlMenu.setVisibility(View.VISIBLE);
                    isEditItem = false;
                    isInstallEffects = false;
                }, false, null).show();
    }

    private boolean isCanAdd(int progress) {
        // The result is inverted: true means the button shows the add label and the position
        // cannot take an effect, which disables the add button.
        if (getString(R.string.add_effect).equals(mBtnAdd.getText().toString().trim()) && !isCanAdd(progress, false))
            return true;
        return false;
    }

    private boolean isCanAdd(int progress, boolean isNeedToast) {
        // Negative positions count as 0. The theme head, the theme tail with a 10 ms margin, and
        // the last min(temp/20, 500) ms before the tail are all rejected, each with its own toast
        // when isNeedToast is set.
        progress = Math.max(0, progress);
        //判断是否是是片头
        int themeHeader = TempVideoParams.getInstance().getThemeHeader();
        if (progress < themeHeader) {
            if (isNeedToast)
                onToast(R.string.addeffects_video_head_failed);
            return false;
        }
        //判断是否是否是片尾
        int themeLast = TempVideoParams.getInstance().getThemeLast();
        int temp = mEditorHandler.getDuration() - 10 - themeLast - themeHeader;
        if (progress > temp) {
            if (isNeedToast)
                onToast(R.string.addeffects_video_end_failed);
            return false;
        }
        //判断是否是中间
        if (progress > temp + themeHeader - Math.min(temp / 20, 500)) {
            if (isNeedToast)
                onToast(R.string.addeffects_video_between_failed);
            return false;
        }
        return true;
    }

    private boolean enableRVScroll = true;
    private IViewTouchListener mViewTouchListener = new IViewTouchListener() {
        @Override
        public void onActionDown() {
            pauseVideo();
            if (mCurrentInfo != null && mIsAdd) {
                save();
            } else {
                int progress = mThScroll.getProgress();
                mEditorHandler.seekTo(progress);
                setProgressText(progress);
                onScrollThumbHLight(progress);
            }
            enableRVScroll = false;
        }

        @Override
        public void onActionMove() {
            // Clamps to 0 through the duration before seeking, because the scroll view can report
            // positions past either end.
            int progress = mThScroll.getProgress();
            if (progress < 0) {
                progress = 0;
            } else if (progress > mEditorHandler.getDuration()) {
                progress = mEditorHandler.getDuration();
            }
            mEditorHandler.seekTo(progress);
            setProgressText(progress);
            onScrollThumbHLight(progress);
        }

        @Override
        public void onActionUp() {
            // Release does not seek. Ribbon list seeking is restored after 100 ms, so list scrolls
            // caused by the final setProgressText do not move the player.
            mThScroll.resetForce();
            int progress = mThScroll.getProgress();
            if (progress < 0) {
                progress = 0;
            } else if (progress > mEditorHandler.getDuration()) {
                progress = mEditorHandler.getDuration();
            }
            setProgressText(progress);
            onScrollThumbHLight(progress);
            mThScroll.postDelayed(() -> {
                enableRVScroll = true;
            }, 100);
        }
    };

    private boolean isScrollIngItem = false;

    @Override
    public void onUndo() {
        EditUndoHandler.getInstance(getContext()).onClickUndo();
        UndoInfo undoInfo = EditUndoHandler.getInstance(getContext()).getUndoInfo();
        if (undoInfo == null || undoInfo.getMode() != 6) return;
        if (EditUndoHandler.getInstance(getContext()).isAdd(undoInfo.getName())) {
            undoInfo = EditUndoHandler.getInstance(getContext()).getReductionInfo();
            pauseVideo();
            onRemoveEffect((EffectInfo) undoInfo.getObject());
        }
        if (EditUndoHandler.getInstance(getContext()).isAdjust(undoInfo.getName())) {
            mThumbNailLine.removeById(((int[]) undoInfo.getObject())[1]);
            mArrFilterEffectItem.clear();
            for (EffectInfo info : EditUndoHandler.getInstance(getContext()).getEffectList()) {
                FilterEffectItem item = getEffectItem(info);
                if (item != null) {
                    mArrFilterEffectItem.add(item);
                    if (item.getNId() == ((int[]) undoInfo.getObject())[0]) {
                        mThumbNailLine.addRect(Utils.s2ms(item.getStartTime()), Utils.s2ms(item.getEndTime()), "", ((int[]) undoInfo.getObject())[0]);
                    }
                }
            }
            reloadEffect();
            onNotify();
        }
        if (EditUndoHandler.getInstance(getContext()).isDelete(undoInfo.getName())) {
            pauseVideo();
            redoThumbNailLine((EffectInfo) undoInfo.getObject());
        }
    }

    @Override
    public void onReduction() {
        EditUndoHandler.getInstance(getContext()).onClickReduction();
        UndoInfo undoInfo = EditUndoHandler.getInstance(getContext()).getReductionInfo();
        if (undoInfo == null || undoInfo.getMode() != 6) return;
        if (EditUndoHandler.getInstance(getContext()).isDelete(undoInfo.getName())) {
            pauseVideo();
            onRemoveEffect((EffectInfo) undoInfo.getObject());
        }
        if (EditUndoHandler.getInstance(getContext()).isAdjust(undoInfo.getName())) {
            mThumbNailLine.removeById(((int[]) undoInfo.getObject())[0]);
            mArrFilterEffectItem.clear();
            for (EffectInfo info : EditUndoHandler.getInstance(getContext()).getEffectList()) {
                FilterEffectItem item = getEffectItem(info);
                if (item != null) {
                    mArrFilterEffectItem.add(item);
                    if (item.getNId() == ((int[]) undoInfo.getObject())[1]) {
                        mThumbNailLine.addRect(Utils.s2ms(item.getStartTime()), Utils.s2ms(item.getEndTime()), "", ((int[]) undoInfo.getObject())[1]);
                    }
                }
            }
            reloadEffect();
            onNotify();
        }
        if (EditUndoHandler.getInstance(getContext()).isAdd(undoInfo.getName())) {
            UndoInfo undoInfo1 = EditUndoHandler.getInstance(getContext()).getUndoInfo();
            pauseVideo();
            redoThumbNailLine((EffectInfo) undoInfo1.getObject());
        }
    }

    private void addEffect(EffectFilterInfo mSelectedInfo, EffectInfo editInfo) {
        // A new effect starts at the playhead and lasts its duration (3 s when 0), capped at the
        // video end; a replacement keeps the old item's range. Example: playhead 8000 ms, 3 s
        // effect, 10 s video gives 8.0 to 10.0 s.
        float startTime;
        if (isEditItem && editInfo != null) {
            startTime = (float) editInfo.getStartTime();
        } else {
            startTime = Utils.ms2s(mEditorHandler.getCurrentPosition());
        }
        float endTime;
        float duration = Utils.ms2s(mEditorHandler.getDuration());
        if (startTime >= duration) {
            startTime = 0;
        }
        if (mSelectedInfo.getDuration() == 0) {
            mSelectedInfo.setDuration(3f);
        }
        endTime = startTime + mSelectedInfo.getDuration();
        if (isEditItem && editInfo != null) {
            endTime = (float) editInfo.getEndTime();
        }

        if (endTime > duration) {
            endTime = duration;
        }
        // A fresh id links the timeline rect, the filter item and the EffectsTag of the new
        // EffectInfo.
        int nId = Utils.getId();
        FilterEffectItem item = new FilterEffectItem(mSelectedInfo.getCoreFilterId(), mSelectedInfo.getUrl(), startTime, endTime, mSelectedInfo.getColor(), nId);
        item.setName(mSelectedInfo.getName());
        item.setEffectType(mSelectedInfo.getType());
        mArrFilterEffectItem.add(item);
        mThumbNailLine.addRect(Utils.s2ms(startTime), Utils.s2ms(endTime), "", nId);
        EffectInfo objEffect = new EffectInfo(mSelectedInfo.getCoreFilterId());
        objEffect.setTimelineRange(startTime, endTime);
        objEffect.setTag(new EffectsTag(mSelectedInfo.getFile(), mSelectedInfo.getName(), mSelectedInfo.getType(), nId));
        // With a time effect present the new effect goes one slot before the end of the list
        // rather than after the last element.
        if (mTimeEffectItem.getType() != EffectType.NONE) {
            mArrEffectInfo.add(Math.max(0, mArrEffectInfo.size() - 1), objEffect);
        } else
            mArrEffectInfo.add(objEffect);

        if (!misReplace) {
            EditUndoHandler.getInstance(getContext()).addEffect(objEffect);
        } else if (editInfo != null) {
            EditUndoHandler.getInstance(getContext()).replaceEffect(objEffect, ((EffectsTag) editInfo.getTag()).getNId());
        }
        mEffectHandler.updateEffects(mArrEffectInfo);
        notifyAddAdapter();
        setUI(UI_ADD);
        int currentPosition = mVideoHandleListener.getCurrentPosition();
        onScrollThumbHLightByHand(currentPosition, -1);
        onScrollToUI(currentPosition);
    }

    private void addEffectTime(EffectFilterInfo mSelectedInfo) {
        // A time effect is applied through previewEffectTime without autoplay, then the timeline
        // and ribbon are rebuilt.
        previewEffectTime(mSelectedInfo, mProgress, false);
        prepareData();
        notifyAddAdapter();
        setUI(UI_ADD);
    }

    /**
     * 在本地数据库记录中查找对应文件的特效
     */
    private EffectFilterInfo getDBItem(List<EffectFilterInfo> IApiInfos, String url) {
        // Linear search for the first database record whose file equals url; returns null for a
        // null list or when none matches.
        if (IApiInfos != null) {
            int size = IApiInfos.size();
            for (int i = 0; i < size; i++) {
                EffectFilterInfo info = IApiInfos.get(i);
                if (info.getFile().equals(url))
                    return info;
            }
        }
        return null;
    }

    /**
     * 获取上次选中的特效在列表中的位置
     */
    private int getPosition() {
        // Finds the ribbon index whose effect hash equals lastPreId, or -1.
        int position = -1;
        for (int i = 0, size = mAddAdapter.getEffectList().size(); i < size; i++) {
            if (mAddAdapter.getEffectList().get(i).hashCode() == lastPreId) {
                position = i;
                break;
            }
        }
        return position;
    }

    private ISortApi getEffectTimeSort() {
        // Builds the synthetic category for time effects, named EFFECT_TIME so that its items can
        // be recognized by type.
        ISortApi isortApi = new ISortApi();
        isortApi.setId("555");
        isortApi.setName(EFFECT_TIME);
        return isortApi;
    }
}

/*
 * Lets the user pick an entry, exit or looping animation for the first media object of a scene,
 * preview it, and copy a choice or random picks to every scene. Categories load through a sort
 * model from configured URLs; once they arrive a paged adapter shows each category's items, and
 * the chosen AnimInfo is stored on the media object's VideoOb tag and pushed with setAnimation
 * followed by refresh. The fields mInAnimInfo, mOutAnimInfo and mGroupAnimInfo mirror that tag:
 * picking a loop clears entry and exit, and picking entry or exit clears the loop. Items not yet
 * on disk are downloaded and unzipped before they are applied, and mDownNum tells the completion
 * path whether one scene or a batch of scenes is waiting. The host context must implement
 * AnimListener, which supplies the scenes and receives the preview and confirm calls.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.AnimListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Animation types are coded as 1 for entry, 2 for exit and 3 for loop; onSort assigns these codes
 * to the categories, and previewAnim and setAnim branch on them.
 */
public class AnimFragment extends BaseFragment {
    private ExtSeekBar2 mBarCycleDuration;
    private DoubleHeadedDragBar mBarTime;
    private ExtTextView mBtnRandom;
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    /**
     * mCurrentID is the category on screen; mCheckID is the category whose item was last picked,
     * used to clear or move the highlight.
     */
    private String mCurrentID;
    private String mCheckID;


    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;

    private boolean mIsRandom = false;
    /**
     * Index of the picked item within its page; index 0 is the "none" entry, which previewAnim
     * turns into a null (cleared) animation.
     */
    private int mCheckPosition;
    private int mTypeAnim;


    private CustomLoadingView mLoadingView;
    private SortModelEx mAnimModelEx;
    private SortAdapter mSortAdapter;//分类
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    private EditDataPageAdapter mPageAdapter;//分页数据
    private int mCurFragmentItem = 0;// 当前页面项
    private AnimListener mListener;//监听器

    /**
     * Lower bound of the time bar; a handle at or below it makes previewAnim fall back to a 1
     * second duration.
     */
    private final float MIN_DURATION = 0.1f;
    /**
     * Upper bound in seconds of the cycle bar, set to min(5, clip duration); a 3.2 s clip gives
     * 3.2, a 9 s clip gives 5.
     */
    private float mMaxDuration = 5;
    /**
     * Item lists per page index, filled by onData; random and animAll draw their picks from the
     * current page's list.
     */
    private final HashMap<Integer, ArrayList<AnimInfo>> mDataList = new HashMap<>();
    /**
     * Downloads in flight, keyed by the AnimInfo hash code that is also passed to DownLoadUtils as
     * the download key.
     */
    private final HashMap<Long, AnimInfo> mDownList = new HashMap<>();
    /**
     * Results gathered during a batch until mDownNum of them have arrived.
     */
    private final ArrayList<AnimInfo> mRandomList = new ArrayList<>();//随机集合
    /**
     * Infos that TemplateUtils accepted; getAnimInfo hands out copies of them by code.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();

    public static AnimFragment newInstance() {
        AnimFragment frag = new AnimFragment();
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement AnimListener, otherwise this cast throws ClassCastException.
        mListener = (AnimListener) context;
    }

    @Override
    public void initView(View view) {
        ((TextView) $(R.id.tvTitle)).setText(getText(R.string.transition));
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        // Order matters: initView finds the views, initRecycler needs mRvSort, init needs
        // mSortAdapter, and resetData needs the bars.
        initView();
        initRecycler();
        init();
        resetData();
    }

    @Override
    public int onBackPressed() {
        // The title's confirm button and the loading view's cancel both end here.
        mListener.onSure();
        return -1;
    }

    /**
     * Reloads the fields from the first media object's tag and resets both bars; it does nothing
     * before attach or after detach.
     */
    public void resetData() {
        if (null == mListener || !isAdded())
            return;
        MediaObject mediaObject = mListener.getScene().getAllMedia().get(0);
        VideoOb v = (VideoOb) mediaObject.getTag();
        // A media object with no tag gets a fresh VideoOb spanning its trim range, and all three
        // selections are cleared.
        if (v == null) {
            mediaObject.setTag(new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart()
                    , mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0, null, 1));
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mGroupAnimInfo = null;
        } else {
            mInAnimInfo = v.getInAnimInfo();
            mOutAnimInfo = v.getOutAnimInfo();
            mGroupAnimInfo = v.getGroupAnimInfo();
        }

        float duration = mediaObject.getDuration();
        mMaxDuration = Math.min(5, duration);
        mBarTime.setMinValue(MIN_DURATION);
        mBarTime.setMaxValue(duration);
        if (mInAnimInfo == null) {
            // With no entry or exit animation, that handle is hidden instead of given a value.
            mBarTime.setIsDrawLeft(false);
        } else {
            mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
        }

        if (mOutAnimInfo == null) {
            mBarTime.setIsDrawRight(false);
        } else {
            mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
        }

        // Maps the loop cycle to bar progress: with a 1.5 s cycle, a 5 s maximum and a bar max of
        // 100, progress is 30.
        if (mGroupAnimInfo != null)
            mBarCycleDuration.setProgress((int) (mGroupAnimInfo.getCycleDuration() / mMaxDuration * mBarCycleDuration.getMax()));
        else
            mBarCycleDuration.setProgress((int) ((1f / mMaxDuration) * mBarCycleDuration.getMax()));

        restoreSelected();
    }

    private void initRecycler() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), WrapContentLinearLayoutManager.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setAdapter(mSortAdapter);
        // A tap on a category tab moves the pager, moves the page highlight from the old page to
        // the new one, and takes the animation type from the category.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, id) -> {
            mCurrentID = id;

            // The old page index is kept before mCurFragmentItem is overwritten, because
            // setChecked needs both.
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position)
                mViewPager.setCurrentItem(position, true);

            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;

            mTypeAnim = Integer.parseInt(mSortAdapter.get(position).getType());
            showTime();
        });

    }

    private void initViewPage() {
        // initViewPage runs again after a reload, so the old adapter is released before a new one
        // is built.
        if (mPageAdapter != null)
            mPageAdapter.recycler();

        if (mCurFragmentItem < 0)
            mCurFragmentItem = 0;

        final UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, configuration.transitionUrl, "animate", true, 1, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int index, ArrayList data) {
                // Every page stores its list, but only the page on screen hides the loading view
                // and restores the highlight.
                mDataList.put(index, data);
                if (index == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApis.get(index).getId();
                    restoreSelected();
                }
            }

            @Override
            public void onItemClick(int position, Object data, ISortApi sortApi) {
                // When the item already picked in this category is tapped again and it is in paint
                // mode, the tap is ignored; otherwise it is applied again.
                if (mCurrentID == sortApi.getId() && position == mCheckPosition) {// 再次点击相等时不处理
                    AnimInfo info = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
                    if (info.isPaintMode()) {
                        return;
                    }
                }
                mPageAdapter.setPosition(sortApi.getId(), position);
                mCheckID = mCurrentID = sortApi.getId();
                mCheckPosition = position;
                // A manual pick ends random mode and clears the random button.
                mIsRandom = false;
                mBtnRandom.setSelected(false);

                mTypeAnim = Integer.parseInt(sortApi.getType());
                onSelectedAnim();
            }
        });
        // Each rebuild starts on the first page, whatever page was shown before.
        mCurFragmentItem = 0;//加载默认选中第一个
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();
                mTypeAnim = Integer.parseInt(mISortApis.get(position).getType());
                mSortAdapter.setCurrent(mCurrentID);

                // Past the second page the tab strip scrolls one tab further, so page 3 brings tab
                // 4 into view.
                if (position <= 1)
                    mRvSort.scrollToPosition(position);
                else
                    mRvSort.scrollToPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void init() {
        // A "none" placeholder with id "0" fills the tab strip until the categories arrive; onSort
        // clears mISortApis, which drops it.
        mISortApis.add(0, new ISortApi("0", String.valueOf(R.drawable.none_p), String.valueOf(R.drawable.none_n)));
        mSortAdapter.addAll(mISortApis, 1);
        final UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        mAnimModelEx = new SortModelEx(getContext(), configuration.mResTypeUrl, configuration.transitionUrl, "animate", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String msg) {

                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }

            @Override
            public void onSort(ArrayList<ISortApi> dataList) {
                mISortApis.clear();
                if (dataList != null)
                    mISortApis.addAll(dataList);

                // Server names are mapped to type codes and relabelled: entry to 1, exit to 2,
                // group to 3, and any other name defaults to 1.
                for (ISortApi sortApi : mISortApis) {
                    if (getString(R.string.edit_menu_in).equals(sortApi.getName())) {
                        sortApi.setName(getString(R.string.edit_menu_anim_in));
                        sortApi.setType(String.valueOf(1));
                    } else if (getString(R.string.edit_menu_out).equals(sortApi.getName())) {
                        sortApi.setName(getString(R.string.edit_menu_anim_out));
                        sortApi.setType(String.valueOf(2));
                    } else if (getString(R.string.edit_menu_group).equals(sortApi.getName())) {
                        sortApi.setName(getString(R.string.edit_menu_anim_repeat));
                        sortApi.setType(String.valueOf(3));
                    } else {
                        sortApi.setType(String.valueOf(1));
                    }
                }

                mSortAdapter.addAll(mISortApis, 0);
                mSortAdapter.setCurrent(mCheckID);
                // An empty category list is reported through onFailed, which shows the error on
                // the loading view, and the pager is not built.
                if (mISortApis.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                    return;
                }
                initViewPage();
            }
        });
        // Starts the fetch; results come back through onSort or onFailed.
        mAnimModelEx.getApiSort();
    }

    private void initView() {
        mLoadingView = $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Retrying passes the minimum transition version, and returns true only when a
                // fetch was started.
                if (mAnimModelEx != null) {
                    final UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
                    mAnimModelEx.getApiSort(configuration.mMinVerTransition);
                    return true;
                }

                return false;
            }
        });
        mRvSort = $(R.id.sort_transition);
        mViewPager = $(R.id.viewpager);
        mBtnRandom = $(R.id.btn_random);
        // Random mode clears the page highlight with -1 and applies one random pick to the current
        // scene.
        mBtnRandom.setOnClickListener(v -> {
            mBtnRandom.setSelected(true);
            mIsRandom = true;
            mPageAdapter.setPosition(mCheckID, -1);
            random();
        });

        $(R.id.btnApplyAll).setOnClickListener(v -> animAll());

        mBarTime = $(R.id.bar_time);
        mBarTime.setPoint(BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_right), 20);
        mBarTime.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            // Remembers which handle moved last, so onUp previews entry after a left drag and exit
            // after a right drag.
            boolean left = false;

            @Override
            public void onDown() {
                // Playback pauses as soon as a handle is touched, so the preview on release starts
                // cleanly.
                mListener.onVideoPause();
            }

            @Override
            public void onLeft(float duration) {
                // Dragging only updates the duration; the preview waits for onUp.
                left = true;
                if (mInAnimInfo != null)
                    mInAnimInfo.setAnimDuration(duration);
            }

            @Override
            public void onRight(float duration) {
                left = false;
                if (mOutAnimInfo != null)
                    mOutAnimInfo.setAnimDuration(duration);
            }

            @Override
            public void onUp() {
                if (left) {
                    if (mInAnimInfo != null)
                        previewAnim(mInAnimInfo, 1);
                } else if (mOutAnimInfo != null) {
                    previewAnim(mOutAnimInfo, 2);
                }

            }
        });

        mBarCycleDuration = $(R.id.bar_cycle_duration);
        mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts progress to seconds: 50 of 100 with a 5 s maximum gives 2.5 s;
                    // progress 0 is raised to 0.01 s so the cycle is never zero.
                    float duration = progress * 1.0f / mBarCycleDuration.getMax() * mMaxDuration;
                    if (duration <= 0)
                        duration = 0.01f;
                    if (mGroupAnimInfo != null)
                        mGroupAnimInfo.setCycleDuration(duration);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The loop is previewed only when the drag ends, not on every step.
                if (mGroupAnimInfo != null)
                    previewAnim(mGroupAnimInfo, 3);
            }
        });
    }

    /**
     * Returns a copy of the registered info with the same code, so changing type or duration
     * leaves the stored entry untouched; unregistered infos come back as passed.
     */
    private AnimInfo getAnimInfo(AnimInfo info) {
        for (AnimInfo i : mAnimInfoList) {
            if (i.getCode() == info.getCode()) {
                return i.copy();
            }
        }

        return info;
    }

    /**
     * Returns true when TemplateUtils did not register the info, so callers stop on true; each
     * successful registration is remembered in mAnimInfoList.
     */
    private boolean registered(AnimInfo info) {
        boolean registeredAnim = TemplateUtils.registeredAnim(info);
        if (registeredAnim) {
            mAnimInfoList.add(info);
        }
        return !registeredAnim;
    }

    /**
     * Applies info as type t to the current scene: it stores the selection, writes it to the media
     * object, starts a preview and updates the bars.
     */
    private void previewAnim(AnimInfo info, int t) {
        info = getAnimInfo(info);
        info.setAnimType(t);
        AnimInfo applyInfo = null;

        // A real item whose animation id is still -1 has not been registered yet; it is registered
        // first, and the page is redrawn so the list shows the change.
        if (mCheckPosition != 0 && info.getAnimId() == -1) {
            if (registered(info)) {
                return;
            }
            mPageAdapter.notifyDataSetChanged();
        }

        if (t == 1) {
            // A handle at or below MIN_DURATION gives 1 s; a handle at 2.3 gives 2.3 s.
            info.setAnimDuration((mBarTime.getLeftProgress() <= MIN_DURATION) ? 1 : mBarTime.getLeftProgress());
            // Position 0 is "none", so the entry animation is cleared, and any loop is cleared as
            // well.
            mInAnimInfo = (mCheckPosition == 0) ? null : info;
            mGroupAnimInfo = null;
            applyInfo = mInAnimInfo;
        } else if (t == 2) {
            info.setAnimDuration((mBarTime.getRightProgress() <= MIN_DURATION) ? 1 : mBarTime.getRightProgress());
            mOutAnimInfo = (mCheckPosition == 0) ? null : info;
            mGroupAnimInfo = null;
            applyInfo = mOutAnimInfo;
        } else if (t == 3) {
            // A loop replaces both entry and exit.
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mGroupAnimInfo = (mCheckPosition == 0) ? null : info;
            applyInfo = mGroupAnimInfo;
        }

        MediaObject mediaObject = mListener.getScene().getAllMedia().get(0);
        setAnim(mediaObject, applyInfo, t);
        mListener.onPreview(false);
        showTime();
    }

    /**
     * The "none" entry and downloaded items are previewed at once; other items are handed to the
     * page adapter's onDown.
     */
    private void onSelectedAnim() {
        mSortAdapter.setCurrent(mCurrentID);
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (animInfo == null)
            return;

        if (mCheckPosition == 0 || animInfo.isDownloaded()) {
            previewAnim(animInfo, mTypeAnim);
        } else {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    /**
     * The parameter shadows the field of the same name; it holds the info for whichever type is
     * passed, and null removes that animation.
     */
    private void setAnim(MediaObject mediaObject, AnimInfo mInAnimInfo, int type) {
        VideoOb v = (VideoOb) mediaObject.getTag();
        if (v == null) {
            v = new VideoOb(mediaObject.getTrimStart(), mediaObject.getTrimEnd(), mediaObject.getTrimStart()
                    , mediaObject.getTrimEnd(), mediaObject.getTrimStart(), mediaObject.getTrimEnd(), 0, null, 1);
            mediaObject.setTag(v);
        }

        if (type == 1) {
            v.setGroupAnimInfo(null);
            v.setInAnimInfo(mInAnimInfo);
            // Animation id 0 with duration 0 clears the entry slot.
            if (mInAnimInfo == null)
                mediaObject.setAnimation(1, 0, 0f);
            else
                mediaObject.setAnimation(1, mInAnimInfo.getAnimId(), mInAnimInfo.getAnimDuration());
        } else if (type == 2) {
            // Exit uses slot 2 and clears any loop, leaving the entry animation as it was.
            v.setGroupAnimInfo(null);
            v.setOutAnimInfo(mInAnimInfo);
            if (mInAnimInfo == null)
                mediaObject.setAnimation(2, 0, 0f);
            else
                mediaObject.setAnimation(2, mInAnimInfo.getAnimId(), mInAnimInfo.getAnimDuration());
        } else if (type == 3) {
            // A loop clears entry and exit on the tag and is written to slot 1, the same slot the
            // entry animation uses.
            v.setInAnimInfo(null);
            v.setOutAnimInfo(null);
            v.setGroupAnimInfo(mInAnimInfo);
            if (mInAnimInfo == null)
                mediaObject.setAnimation(1, 0, 0f);
            else
                mediaObject.setAnimation(1, mInAnimInfo.getAnimId(), mInAnimInfo.getAnimDuration());
        }

        // Needed after setAnimation so the media object picks up the new animation.
        mediaObject.refresh();
    }

    /**
     * Picks an index from 1 to size - 1, so "none" is never chosen: with 5 items, Math.random() *
     * 4 gives 0 to 3, plus 1 gives 1 to 4.
     */
    private void random() {
        ArrayList<AnimInfo> animInfos = mDataList.get(mCurFragmentItem);
        if (animInfos != null && animInfos.size() > 1) {
            // mDownNum of 1 makes animSuccess preview the pick on the current scene instead of
            // waiting for a batch.
            mDownNum = 1;
            mCheckPosition = (int) (Math.random() * (animInfos.size() - 1)) + 1;
            AnimInfo animInfo = animInfos.get(mCheckPosition);
            if (animInfo.isDownloaded()) {
                animSuccess(animInfo);
            } else {
                downLoad(animInfo);
            }
        }
    }

    /**
     * Number of results awaited: 1 means a single scene, more means one per scene, gathered in
     * mRandomList.
     */
    private int mDownNum = 0;

    /**
     * Random mode gives each scene its own pick; otherwise the current type's selection is copied
     * to every scene.
     */
    private void animAll() {
        ArrayList<AnimInfo> animInfos = mDataList.get(mCurFragmentItem);
        // Random mode needs at least one item besides "none".
        if (animInfos == null || animInfos.size() <= 0 || (mIsRandom && animInfos.size() <= 1)) {
            return;
        }
        mDownNum = mListener.getSceneList().size();
        mRandomList.clear();

        if (mIsRandom) {
            // Each scene's pick is either ready or downloaded; either way it ends in animSuccess
            // or animFail, which counts toward mDownNum.
            for (int i = 0; i < mDownNum; i++) {
                mCheckPosition = (int) (Math.random() * (animInfos.size() - 1)) + 1;
                AnimInfo animInfo = animInfos.get(mCheckPosition);
                if (animInfo.isDownloaded()) {
                    animSuccess(animInfo);
                } else {
                    downLoad(animInfo);
                }
            }
        } else {
            // The selection for the current type is used, even when it is null, which clears that
            // type on every scene.
            AnimInfo animInfo = null;
            if (mTypeAnim == 1) {
                animInfo = mInAnimInfo;
            } else if (mTypeAnim == 2) {
                animInfo = mOutAnimInfo;
            } else if (mTypeAnim == 3) {
                animInfo = mGroupAnimInfo;
            }

            for (Scene scene : mListener.getSceneList()) {
                MediaObject mediaObject = scene.getAllMedia().get(0);
                setAnim(mediaObject, animInfo, mTypeAnim);
            }

            mListener.onPreview(true);
        }
    }

    @Override
    public void onToast(String data) {
        SysAlertDialog.showAutoHideDialog(getContext(), "", data, Toast.LENGTH_SHORT);
    }

    /**
     * A single pick reports the failure and closes the dialog; in a batch a downloaded "none" info
     * takes its place so the count still completes.
     */
    private void animFail() {
        if (mDownNum == 1) {
            onToast(getString(com.pelvovik.R.string.download_failed));
            SysAlertDialog.cancelLoadingDialog();
        } else {
            AnimInfo animInfo = new AnimInfo(getString(com.pelvovik.R.string.anim_none), null, String.valueOf(R.drawable.none_gray));
            animInfo.setDownloaded(true);
            animSuccess(animInfo);
        }
    }

    /**
     * A single result is previewed and highlighted; in a batch, results are held until all are in.
     */
    private void animSuccess(AnimInfo animInfo) {
        if (mDownNum == 1) {
            SysAlertDialog.cancelLoadingDialog();
            previewAnim(animInfo, mTypeAnim);
            mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
        } else {
            mRandomList.add(animInfo);
            // Once all have arrived, pick i goes to scene i; the minimum keeps indices in range if
            // the scene list shrank meanwhile.
            if (mRandomList.size() >= mDownNum) {
                ArrayList<Scene> sceneList = mListener.getSceneList();
                int min = Math.min(sceneList.size(), mDownNum);
                for (int i = 0; i < min; i++) {
                    MediaObject mediaObject = sceneList.get(i).getAllMedia().get(0);
                    animInfo = mRandomList.get(i);
                    // Picks with an animation id, or that register now, are applied; a pick that
                    // fails to register leaves its scene unchanged.
                    if (animInfo.getAnimId() != -1 || !registered(animInfo))
                        setAnim(mediaObject, animInfo, mTypeAnim);
                }

                mListener.onPreview(true);
                SysAlertDialog.cancelLoadingDialog();
            }
        }
    }

    /**
     * The archive is unzipped into the info's local path and then deleted; an IO error counts as a
     * failed download.
     */
    private void downFinished(AnimInfo t, String dst) {
        String path = t.getLocalFilePath();
        try {
            FileUtils.unzip(dst, path); // 解压到本地路径
            FileUtils.deleteAll(dst);
        } catch (IOException e) {
            animFail();
            return;
        }
        t.setDownloaded(true);
        animSuccess(t);
    }

    private void downLoad(AnimInfo animInfo) {
        // An info that is already downloading is treated as failed at once instead of starting a
        // second download.
        if (mDownList.containsValue(animInfo)) {
            animFail();
            return;
        }
        SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
        // The hash code serves both as the map key and as the download key, so the callbacks can
        // find the info again.
        long hashCode = animInfo.hashCode();
        mDownList.put(hashCode, animInfo);
        // The zip is named from the MD5 of the animation name.
        String path = PathUtils.getDownloadZip(MD5.getMD5(animInfo.getName()));
        new DownLoadUtils(getContext(), hashCode, animInfo.getInternetFile(), path).DownFile(new IDownListener() {

            @Override
            public void onProgress(long key, int progress) {

            }

            @Override
            public void Finished(long key, String dst) {
                // remove returns null for an unknown key, which is treated as a failure.
                AnimInfo t = mDownList.remove(key);
                if (t == null) {
                    animFail();
                } else {
                    downFinished(t, dst);
                }
            }

            @Override
            public void onFailed(long key, int errCode) {
                mDownList.remove(key);
                animFail();
            }

            @Override
            public void Canceled(long key) {
                mDownList.remove(key);
                animFail();
            }
        });
    }

    /**
     * Resets to the first category with type 1, highlighting the stored entry animation's item, or
     * nothing when there is none.
     */
    private void restoreSelected() {
        if (mRvSort != null && mPageAdapter != null) {
            mSortAdapter.setLastCheck(0);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCheckID = mSortAdapter.get(0).getId();
            mCurFragmentItem = 0;
            mTypeAnim = 1;

            if (mInAnimInfo == null) {
                mPageAdapter.setPosition(mCheckID, -1);
            } else {
                mPageAdapter.setPosition(0, mInAnimInfo.getResourceId());
            }
        }

        showTime();
    }

    private void showTime() {
        // Can run before initView has found the bars, as resetData does on an early call.
        if (mBarTime == null)
            return;

        if (mInAnimInfo != null) {
            mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }

        if (mOutAnimInfo != null) {
            mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }

        // The entry and exit pages show the time bar if either animation is set; the loop page
        // shows only the cycle bar, and only while a loop is set.
        if (mCurFragmentItem == 0) {
            mBarCycleDuration.setVisibility(View.GONE);
            if (mInAnimInfo == null)
                mBarTime.setVisibility(mOutAnimInfo == null ? View.GONE : View.VISIBLE);
            else
                mBarTime.setVisibility(View.VISIBLE);
        } else if (mCurFragmentItem == 1) {
            mBarCycleDuration.setVisibility(View.GONE);
            if (mOutAnimInfo == null)
                mBarTime.setVisibility(mInAnimInfo == null ? View.GONE : View.VISIBLE);
            else
                mBarTime.setVisibility(View.VISIBLE);
        } else if (mCurFragmentItem == 2) {
            mBarTime.setVisibility(View.GONE);
            if (mGroupAnimInfo == null) {
                mBarCycleDuration.setVisibility(View.GONE);
            } else {
                mBarCycleDuration.setVisibility(View.VISIBLE);
                // A cycle at or below 0.0001 s is shown as 1 s; for example 2 s over a 5 s maximum
                // with a bar max of 100 gives progress 40.
                float time = mGroupAnimInfo.getCycleDuration() <= 0.0001f ? 1 : mGroupAnimInfo.getCycleDuration();
                int progress = (int) (time / mMaxDuration * mBarCycleDuration.getMax());
                mBarCycleDuration.setProgress(progress);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sort model is released only if init created it.
        if (mAnimModelEx != null)
            mAnimModelEx.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_anim;
    }

}

/*
 * Lets the user pick an in, out or repeating (group) animation for one subtitle and tune its
 * timing, then hands the result to an AnimListener for preview. Tabs come from a SortModel
 * request, keep only "in", "out" and "repeat" and get the types 1, 2 and 3, and each tab becomes a
 * page of EditDataPageAdapter in a ViewPager2. Picking an item on a page downloads and registers
 * it if needed, stores it in one of three slots (mInAnimInfo, mOutAnimInfo, mGroupAnimInfo) and
 * calls previewAnim with all three. The group slot excludes the other two: setting it clears in
 * and out, and setting in or out clears it. setAnimListener must be called before the user touches
 * the bars or items, and excludeOut, setHideNameList and setInfo should come before the view is
 * created, because initView, init and initPager read those fields.
 */
package com.pelvovik.fragment.subtitle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.paint.ChangePaintListener;
import com.pelvovik.listener.paint.PaintCallback;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.AnimMergeHelper;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideoView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 文字入场、出场、动画
 */

public class SubtitleAnimFragment extends BaseFragment implements ChangePaintListener {
    /**
     * Bundle keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";

    private String mTypeUrl;
    private String mDataUrl;

    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;
    private SortAdapter mSortAdapter;

    private CustomLoadingView mLoadingView;
    /**
     * sort
     */
    private SortModel mAnimSortModel;
    /**
     * Filtered tabs. An index into this list is also a pager page index and a SortAdapter
     * position.
     */
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();

    /**
     * 滑到的具体哪一个item
     */
    private int mCurFragmentItem = 0;
    /**
     * Rebuilt by initPager each time the tab list arrives, with the old one recycled first.
     */
    private EditDataPageAdapter mPageAdapter;

    private DoubleHeadedDragBar mBarTime;
    private ExtSeekBar2 mBarCycleDuration;

    private AnimListener mAnimListener;
    //save 数据
    private AnimInfo mInAnimInfo, mOutAnimInfo, mGroupAnimInfo;
    /**
     * Holds the type string of the tab whose item was last picked, parsed to 1 (in), 2 (out) or 3
     * (group). It decides which slot onSelectedAnim and onPaint fill.
     */
    private int mTypeAnim;//分为入场 出场 动画
    /**
     * 选中的id
     */
    private String mCurrentID;
    private PaintCallback mPaintCallback;

    /**
     * Index of the picked item inside the current page. Position 0 is treated as "none": it skips
     * the download check and clears the slot instead of storing the item.
     */
    private int mCheckPosition;
    //初始时长
    private float MAX_DURATION = 10f;
    /**
     * Lower end of the time bar. A bar value at or below it is replaced by 1.0 second when an
     * animation is applied.
     */
    private final float MIN_DURATION = 0.1f;

    /**
     * Full scale of the cycle seekbar in seconds. setInfo sets it to the subtitle length capped at
     * 5.
     */
    private float mMaxDuration = 5f;
    private static final float CYCLE_DURATION = 5f;//循环动画xx时间间隔

    /**
     * Colour picker row. It is shown only when the animation for the visible tab reports isKok.
     */
    private FrameLayout mFlColor;
    private ColorDragView mColorView;
    private HorizontalScrollView mHsvColor;


    /**
     * Cache of animations that registered successfully, filled by setAnimInfo and searched by
     * getAnimInfo.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();
    /**
     * Colour passed to changKokColor whenever a kok animation is applied or a swatch is dragged.
     */
    private int mKokColor = Color.BLUE;
    /**
     * Set in onCreateView (pad: 4 columns, vertical; phone: 1, horizontal) and passed to
     * CategoryConfig in initPager.
     */
    private int mCount=1;
    private boolean mOrientation=true;

    /**
     * Passed to CategoryConfig as hideNameList, so it only takes effect if set before initPager
     * runs.
     */
    private ArrayList<String> mHideNameList;

    /**
     * 已注册的同code动画优先，返回其副本
     */
    private AnimInfo getAnimInfo(AnimInfo animInfo) {
        // Matching uses the int code only. If nothing matches, the argument itself is returned
        // rather than a copy.
        for (AnimInfo info : mAnimInfoList) {
            if (info.getCode() == animInfo.getCode()) {
                animInfo = info.copy();
                break;
            }
        }
        return animInfo;
    }


    /**
     * Maps seekbar progress linearly onto 0..mMaxDuration seconds. Example: max 100, progress 20,
     * mMaxDuration 5 gives 20/100*5 = 1.0 s. Progress 0 gives 0.01 s, so the result never reaches
     * zero.
     */
    private float getCycleDuration() {
        int progress = mBarCycleDuration.getProgress();
        int max = mBarCycleDuration.getMax();
        float cycleDuration = mMaxDuration;
        float time = progress * 1.0F / max * cycleDuration;
        if (time <= 0) {
            time = 0.01f;
        }
        return time;
    }

    /**
     * Current page as 0 in, 1 out and 2 group; the out page is absent when excludeOut was called.
     */
    private int getPageSlot() {
        // Example: with excludeOut the tabs are in and repeat, so page 1 maps to slot 2 (group).
        // Without excludeOut page 1 stays 1 (out).
        return excludeOut && mCurFragmentItem >= 1 ? mCurFragmentItem + 1 : mCurFragmentItem;
    }

    /**
     * Stores the type and data URLs as arguments. onAttach reads them back, and init needs both to
     * be non-empty.
     */
    public static SubtitleAnimFragment newInstance(String type, String url) {
        SubtitleAnimFragment fragment = new SubtitleAnimFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, type);
        bundle.putString(DATA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without arguments both URLs stay null, and init then shows the url_null error instead of
        // loading.
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Override
    public int onBackPressed() {
        // The loading view's cancel button also lands here. It does nothing beyond returning -1.
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad layout uses a 4-column vertical grid, and the phone layout a single horizontal
        // row.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_anim, container, false);
            mOrientation=false;
            mCount=4;
        } else {
            mCount=1;
            mOrientation=true;
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_anim, container, false);
        }
        // initView must run first, because init uses mRvSort and mLoadingView, which it looks up.
        initView();
        init();
        return mRoot;
    }

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mSortAdapter.setIsSub(true);
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // Tab click. It also moves the pager, and that fires onPageSelected from initPager, which
        // sets mCurFragmentItem and the selection again.
        mSortAdapter.setOnItemClickListener((position, item) -> {
            mCurrentID = (String) item;
            // setChecked must see the old page index, so it is captured before the pager moves.
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position)
                mViewPager.setCurrentItem(position, true);
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
            showTime();
        });

        // Both URLs are required. With either one missing, no model is built, and retry in
        // reloadLoading then returns false.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mAnimSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "ani_subtitle", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String s) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(s);
                }

                @Override
                public void onSort(ArrayList<ISortApi> arrayList) {
                    // Names are replaced by localized labels, so later code matches tabs by type,
                    // never by name. Other names are dropped, and "out" is dropped when excludeOut
                    // was called.
                    mISortApiList.clear();
                    for (ISortApi iSortApi : arrayList) {
                        if ("in".equals(iSortApi.getName())) {
                            iSortApi.setName(getString(R.string.edit_menu_anim_in));
                            iSortApi.setType(String.valueOf(1));
                            mISortApiList.add(iSortApi);
                        } else if ("out".equals(iSortApi.getName())) {
                            if (!excludeOut) {

                                iSortApi.setName(getString(R.string.edit_menu_anim_out));
                                iSortApi.setType(String.valueOf(2));
                                mISortApiList.add(iSortApi);
                            }
                        } else if ("repeat".equals(iSortApi.getName())) {
                            iSortApi.setName(getString(R.string.edit_menu_anim_repeat));
                            iSortApi.setType(String.valueOf(3));
                            mISortApiList.add(iSortApi);
                        }
                    }
                    // The adapter is filled before the size check. An empty result is reported
                    // through onFailed with data_null, which leaves the error view visible.
                    mSortAdapter.addAll(mISortApiList, 0);
                    if (mISortApiList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            // Starts the request. The tab list comes back through onSort or onFailed above, and
            // retry calls this again.
            mAnimSortModel.getApiSort();
        } else {
            //没有url
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    //----------------------------------动画 start---------------------------------------

    private void initView() {
        Context context = getContext();
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        if (context != null)
            mLoadingView.setBackground(ContextCompat.getColor(context, R.color.fragment_bg));
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Retry is possible only when init built a model, that is, when both URLs were
                // present.
                if (mAnimSortModel != null) {
                    mAnimSortModel.getApiSort();
                    return true;
                }
                return false;
            }
        });


        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);

        mBarTime = (DoubleHeadedDragBar) $(R.id.bar_time);
        mBarTime.setPoint(BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_left), BitmapFactory.decodeResource(getResources(), R.drawable.ic_double_bar_right), 20);
        mBarTime.setMinValue(MIN_DURATION);
        mBarTime.setMaxValue(MAX_DURATION);
        // A kok in-animation uses a cycle duration, so the left handle is hidden for it as well as
        // for an empty slot.
        if (mInAnimInfo == null || mInAnimInfo.isKok())
            mBarTime.setIsDrawLeft(false);
        else mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());

        if (mOutAnimInfo == null || mOutAnimInfo.isKok())
            mBarTime.setIsDrawRight(false);
        else mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());

        // left and isKok remember the last handle moved, so onUp knows what to preview.
        mBarTime.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            boolean left = false;
            boolean isKok = false;

            @Override
            public void onDown() {
                // Playback pauses as soon as a handle is touched.
                mAnimListener.onVideoPause();
            }

            @Override
            public void onLeft(float value) {
                // For a kok animation the handle value becomes the cycle duration and the
                // animation duration is pinned to MAX_DURATION.
                left = true;
                isKok = false;
                if (mInAnimInfo != null) {
                    isKok = mInAnimInfo.isKok();
                    if (isKok) {
                        mInAnimInfo.setCycleDuration(value);
                        mInAnimInfo.setAnimDuration(MAX_DURATION);
                    } else mInAnimInfo.setAnimDuration(value);
                }
            }

            @Override
            public void onRight(float value) {
                left = false;
                isKok = false;
                if (mOutAnimInfo != null) {
                    isKok = mOutAnimInfo.isKok();
                    if (isKok) {
                        mOutAnimInfo.setCycleDuration(value);
                        mOutAnimInfo.setAnimDuration(MAX_DURATION);
                    } else mOutAnimInfo.setAnimDuration(value);
                }
            }

            @Override
            public void onUp() {
                // Example: dragging the right handle of a plain out-animation previews type 2. A
                // kok animation on either side previews type 3.
                setAnim(isKok ? 3 : left ? 1 : 2);
            }
        });


        /**
         * cycle duration
         */
        mBarCycleDuration = (ExtSeekBar2) $(R.id.bar_cycle_duration);
        // Progress is the cycle length as a share of mMaxDuration. Example: 2 s of 5 on a max of
        // 100 gives 40. With no group animation it starts at 1 s, which is 20.
        if (mGroupAnimInfo != null)
            mBarCycleDuration.setProgress((int) (mGroupAnimInfo.getCycleDuration() / mMaxDuration * mBarCycleDuration.getMax()));
        else mBarCycleDuration.setProgress((int) (1.0f / mMaxDuration * mBarCycleDuration.getMax()));
        mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count, so the setProgress calls in showTime and initView do not
                // rewrite any slot.
                if (fromUser) {
                    float cycleDuration = getCycleDuration();
                    // On the in and out pages the cycle applies only to kok animations. On the
                    // group page it applies to any stored animation.
                    int page = getPageSlot();
                    if (page == 0) {
                        if (mInAnimInfo != null && mInAnimInfo.isKok())
                            mInAnimInfo.setCycleDuration(cycleDuration);
                    } else if (page == 1) {
                        if (mOutAnimInfo != null && mOutAnimInfo.isKok())
                            mOutAnimInfo.setCycleDuration(cycleDuration);
                    } else if (page == 2) {
                        if (mGroupAnimInfo != null) {
                            mGroupAnimInfo.setCycleDuration(cycleDuration);

                        }
                    }
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview is rebuilt once, on release, rather than on each progress step.
                int page = getPageSlot();
                if (page == 0) {
                    if (mInAnimInfo != null && mInAnimInfo.isKok())
                        setAnim(3);
                } else if (page == 1) {
                    if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (page == 2) {
                    if (mGroupAnimInfo != null) {
                        setAnim(3);

                    }
                }
            }
        });
        mFlColor = (FrameLayout) $(R.id.fl_color);
        mHsvColor = (HorizontalScrollView) $(R.id.hsv_color);
        mColorView = (ColorDragView) $(R.id.color);
        // A swatch change is sent straight to the listener. It does not rebuild the preview.
        mColorView.setColorChangedListener((color, position) -> {
            mKokColor = color;
            if (mAnimListener != null) {
                mAnimListener.changKokColor(mKokColor);
            }
        });
        // The value setSelectColor returns is used as the horizontal scroll position, which brings
        // the current colour into view.
        mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
    }

    private void initPager() {
        // The tab strip is hidden when at most one tab is left.
        mRvSort.setVisibility(mISortApiList.size() <= 1 ? View.GONE : View.VISIBLE);
        // initPager can run again after a reload, so the old adapter is recycled before it is
        // replaced.
        if (mPageAdapter != null) mPageAdapter.recycler();
        CategoryConfig config = new CategoryConfig();
        config.type="ani_subtitle";
        config.dataUrl=mDataUrl;
        config.isHorizontal=mOrientation;
        config.spanCount=mCount;
        config.hideNameList=mHideNameList;
        mPageAdapter = new EditDataPageAdapter(this,mISortApiList, config, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList infos) {
                // Only data for the visible page hides the spinner and restores the saved
                // selection.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    restoreSelect();
                }

            }

            @Override
            public void onItemClick(int position, Object info, ISortApi iSortApi) {
                /**
                 * 是画笔去下载使用，动画使用
                 */
                if (mCheckPosition == position && Objects.equals(mCurrentID, iSortApi.getId()) ) {
                    AnimInfo mAnimInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
                    if (mAnimInfo.isPaintMode()) {
                        if (mPaintCallback != null) {
                            AnimInfo target = getTarget();
                            mPaintCallback.changePaint(target != null ? target : mAnimInfo);
                        }
                        return;
                    }
                }
                // Any other tap records the tab type and position, then applies the item through
                // onSelectedAnim.
                mPageAdapter.setPosition(iSortApi.getId(), position);
                mCurrentID = iSortApi.getId();
                mTypeAnim = Integer.parseInt(iSortApi.getType());
                mCheckPosition = position;
                onSelectedAnim();
            }


        });
        // The pager is reset to the first tab. State saving is off, so pages are always rebuilt
        // from mISortApiList and never restored by the framework.
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setSaveEnabled(false);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Keeps every tab's page alive at once.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Syncs the tab strip with the page, then highlights the item stored in this tab's
                // slot. When the slot is empty, position 0 is highlighted.
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.scrollToPosition(position);
                ISortApi item = mSortAdapter.getItem();
                if (item != null) {
                    int type = Integer.parseInt(item.getType());
                    AnimInfo checked = null;
                    if (type == 1)
                        checked = mInAnimInfo;
                    else if (type == 2)
                        checked = mOutAnimInfo;
                    else if (type == 3)
                        checked = mGroupAnimInfo;
                    if (checked != null) {
                        mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, checked.getResourceId());
                        mPageAdapter.setPosition(mCurFragmentItem, checked.getResourceId());
                    } else mPageAdapter.setPosition(mCurrentID, 0);
                }
                showTime();
            }
        });
    }

    /**
     * 还原选中
     */
    private void restoreSelect() {
        // The slot shown is chosen by priority: in first, then out, then group.
        if (mPageAdapter == null) return;
        AnimInfo animInfo = mInAnimInfo != null ? mInAnimInfo : mOutAnimInfo;
        if (animInfo == null) animInfo = mGroupAnimInfo;
        // With no animation stored, everything resets to the first tab with the "none" item and
        // type 1.
        if (animInfo == null) {

            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, 0);

            mPageAdapter.scrollToPosition(0, 0);
            mTypeAnim = 1;

            mCurFragmentItem = 0;
            mCheckPosition = 0;
        } else {
            // The tab index comes from the animation type. Group sits at index 1 when out is
            // excluded, otherwise at 2.
            mTypeAnim = animInfo.getAnimType();
            if (mTypeAnim == 1) {//入
                mSortAdapter.setLastCheck(0);
            } else if (mTypeAnim == 2) {//出
                mSortAdapter.setLastCheck(1);
            } else if (mTypeAnim == 3) {//动画
                mSortAdapter.setLastCheck(excludeOut ? 1 : 2);
            }
            mCurFragmentItem = mSortAdapter.getChecked();
            // getChecked can report a negative index, and that falls back to tab 0.
            if (mCurFragmentItem < 0) mCurFragmentItem = 0;
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurFragmentItem);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());
            // Passes the resource id, anim id and flags so the page can mark the stored item.
            mPageAdapter.updateAnim(mCurFragmentItem, animInfo.getResourceId(), animInfo.getAnimId(), animInfo.isKok(), animInfo.isPaintMode(), animInfo.getWriteMode());
        }
        if (mFlColor != null) {
            mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
        }

        showTime();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void onSelectedAnim() {
        if (!isRunning) return;
        mSortAdapter.setCurrent(mCurrentID);
        // The item comes from the current page at mCheckPosition, both set by onItemClick.
        AnimInfo animInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (animInfo == null) return;

        // An item that is not downloaded only starts its download. Nothing is stored or previewed
        // in this call.
        if (mCheckPosition != 0 && !animInfo.isDownloaded()) {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
            return;
        }
        // An already-registered animation with the same code replaces the page item, as a copy.
        animInfo = getAnimInfo(animInfo);
        animInfo.setAnimType(mTypeAnim);
        // An animId of -1 sends the item through registration. When registration fails, the method
        // stops with the slots unchanged.
        if (mCheckPosition != 0 && animInfo.getAnimId() == -1) {
            if (registered(animInfo))
                mPageAdapter.notifyDataSetChanged();
            else return;
        }
        // In: the left handle gives the length. Example: a bar left at 0.1 (at or below
        // MIN_DURATION) gives 1.0 s.
        if (mTypeAnim == 1) {//in
            float progress = mBarTime.getLeftProgress();
            if (progress <= MIN_DURATION) progress = 1.0f;
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(progress);
            } else
                animInfo.setAnimDuration(progress);
            // Position 0 empties the slot. Choosing in or out always drops the group animation.
            mInAnimInfo = mCheckPosition == 0 ? null : animInfo;
            mGroupAnimInfo = null;
        } else if (mTypeAnim == 2) {//out
            float progress = mBarTime.getRightProgress();
            if (progress <= MIN_DURATION) progress = 1.0f;
            if (animInfo.isKok()) {
                animInfo.setCycleDuration(progress);
            } else animInfo.setAnimDuration(progress);
            mOutAnimInfo = mCheckPosition == 0 ? null : animInfo;
            mGroupAnimInfo = null;
        } else if (mTypeAnim == 3) {//group
            // Group clears in and out and takes its cycle from the seekbar through
            // getCycleDuration.
            mInAnimInfo = null;
            mOutAnimInfo = null;
            animInfo.setCycleDuration(getCycleDuration());

            mGroupAnimInfo = mCheckPosition == 0 ? null : animInfo;

        }
        // Kok animations always preview as type 3 and push the current colour.
        if (animInfo.isKok()) {

            setAnim(3);
            mAnimListener.changKokColor(mKokColor);
        } else {
            setAnim(mTypeAnim);

        }

    }

    /**
     * Registers through TemplateUtils and, on success, caches the animation for later lookups by
     * code.
     */
    private boolean registered(AnimInfo animInfo) {

        boolean registered = TemplateUtils.registeredAnim(animInfo);
        if (registered) {
            setAnimInfo(animInfo);
        }
        return registered;
    }

    /**
     * Slot that matches mTypeAnim. It is null for an empty slot or any other type.
     */
    private AnimInfo getTarget() {
        if (mTypeAnim == 1)
            return mInAnimInfo;
        else if (mTypeAnim == 2)
            return mOutAnimInfo;
        else if (mTypeAnim == 3)
            return mGroupAnimInfo;
        return null;
    }

    /**
     * 预览动画
     */
    private void setAnim(int type) {
        // All three slots go out on every preview, whatever the type, and the bars are refreshed
        // afterwards.
        mAnimListener.previewAnim(type, mInAnimInfo, mOutAnimInfo, mGroupAnimInfo);
        showTime();
    }


    public void setAnimListener(AnimListener mAnimListener) {
        this.mAnimListener = mAnimListener;
    }

    /**
     * Entries are appended without checking for an existing code, and getAnimInfo uses the first
     * match.
     */
    private void setAnimInfo(AnimInfo animInfo) {
        if (animInfo == null) return;
        mAnimInfoList.add(animInfo);

    }

    /**
     * Runs only when the listener has data. Example: mMaxDuration 5 gives a proportion of 100/5 =
     * 20.
     */
    private void setProportion() {
        Object data = mAnimListener.getData();
        if (data != null) {
            mBarCycleDuration.setProportion(100f / mMaxDuration);
        }
    }

    /**
     * 显示
     */
    private void showTime() {
        // Does nothing until initView has built the bars. setInfo relies on this when it is called
        // early.
        if (mBarTime == null) return;
        if (mInAnimInfo != null) {
            mBarTime.setLeftProgress(mInAnimInfo.isKok() ? mInAnimInfo.getCycleDuration() : mInAnimInfo.getAnimDuration());
        } else mBarTime.setIsDrawLeft(false);
        if (mOutAnimInfo != null)
            mBarTime.setRightProgress(mOutAnimInfo.isKok() ? mOutAnimInfo.getCycleDuration() : mOutAnimInfo.getAnimDuration());
        else
            mBarTime.setIsDrawRight(false);

        // On the in page the time bar stays visible if either in or out is set, because it carries
        // both handles.
        if (getPageSlot() == 0) {
            //in
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mInAnimInfo == null) {
                mBarTime.setVisibility(mOutAnimInfo == null ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mInAnimInfo.isKok())
                    mFlColor.setVisibility(View.VISIBLE);
            }

        } else if (getPageSlot() == 1) {
            //out
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mOutAnimInfo == null) {
                mBarTime.setVisibility(mInAnimInfo == null ? View.GONE : View.VISIBLE);

            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mOutAnimInfo.isKok())
                    mFlColor.setVisibility(View.VISIBLE);
            }
        } else if (getPageSlot() == 2) {
            //group
            mBarTime.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);
            if (mGroupAnimInfo == null) {
                mBarCycleDuration.setVisibility(View.GONE);
            } else {
                if (mGroupAnimInfo.isKok())
                    mFlColor.setVisibility(View.VISIBLE);
                mBarCycleDuration.setVisibility(View.VISIBLE);
                float cycleDuration = mGroupAnimInfo.getCycleDuration() <= 0.0001f ? 1.0f : mGroupAnimInfo.getCycleDuration();
                int progress = (int) (cycleDuration / mMaxDuration * mBarCycleDuration.getMax());
                mBarCycleDuration.setProgress(progress);
                setProportion();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the stored selection each time the fragment becomes visible again.
        if (!hidden) restoreSelect();
    }

    /**
     * Loads the subtitle's three animations, its colour and its length limits. Null resets to no
     * animations, blue, a 3 s bar and a 5 s cycle scale.
     */
    public void setInfo(WordInfoExt subtitleInfo) {
        if (subtitleInfo == null) {
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mGroupAnimInfo = null;
            MAX_DURATION = 3f;
            mKokColor = Color.BLUE;
            mMaxDuration = 5f;


        } else {
            mInAnimInfo = subtitleInfo.getAnimIn();
            mOutAnimInfo = subtitleInfo.getAnimOut();
            mGroupAnimInfo = subtitleInfo.getAnimGroup();
            // Example: an 8000 ms subtitle gives a time bar up to ms2s(8000), or ms2s(5000) when
            // out is excluded, and a cycle scale of the smaller of 5 and ms2s(8000).
            MAX_DURATION = Utils.ms2s(excludeOut?Math.min(5000,subtitleInfo.getDuration()):subtitleInfo.getDuration());
            mKokColor = subtitleInfo.getCaptionItem().getKtvColor();
            mMaxDuration = Math.min(5f, Utils.ms2s(subtitleInfo.getDuration()));
        }
        // Before the view exists, the new values are only stored, and initView picks them up
        // later.
        if (mBarTime != null) {
            mBarTime.setMaxValue(MAX_DURATION);
            mBarTime.setMinValue(MIN_DURATION);
            showTime();
            if (mFlColor != null) {
                mHsvColor.smoothScrollTo(mColorView.setSelectColor(mKokColor), 0);
            }
        }

    }

    /**
     * Host callbacks. previewAnim gets a type of 1, 2 or 3 plus all three slots. getData is used
     * here only as a null test before scaling the cycle bar.
     */
    public interface AnimListener {
        void previewAnim(int type, AnimInfo inAnim, AnimInfo outAnim, AnimInfo groupAnim);

        VirtualVideoView getEditor();

        void onVideoPause();

        Object getData();

        /**
         * 改变kok颜色
         */
        void changKokColor(int color);
    }

    @Override
    public void onPaint(AnimPaint animPaint) {
        // Same steps as onSelectedAnim, but applied to a copy of the picked item that carries the
        // painter's result as its custom paint.
        AnimInfo mAnimInfo = (AnimInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (mAnimInfo == null) return;
        mAnimInfo = mAnimInfo.copy();
        mAnimInfo.setAnimType(mTypeAnim);
        if (animPaint != null) {
            // The merged animation must register, and it is then cached too. Otherwise the error
            // is logged and nothing changes.
            AnimInfo target = AnimMergeHelper.merge(getContext(), animPaint, mAnimInfo, 100);
            if (!registered(target)) {
                Log.e(TAG, "changePaint: registered:" + target);
                return;
            }
            mAnimInfo.setCustomPaint(target);
        } else {
            // A null paint removes any custom paint and keeps the plain item.
            mAnimInfo.setCustomPaint(null);
        }
        /**
         *  动画
         */
        if (mTypeAnim == 1) {//in
            // Slot handling matches onSelectedAnim: a bar value of 0.1 or less becomes 1.0 s,
            // position 0 empties the slot, and group clears in and out.
            float progress = mBarTime.getLeftProgress();
            if (progress <= MIN_DURATION) progress = 1.0f;
            if (mAnimInfo.isKok()) {
                mAnimInfo.setCycleDuration(progress);
            } else
                mAnimInfo.setAnimDuration(progress);
            mInAnimInfo = mCheckPosition == 0 ? null : mAnimInfo;
            mGroupAnimInfo = null;
        } else if (mTypeAnim == 2) {//out
            float progress = mBarTime.getRightProgress();
            if (progress <= MIN_DURATION) progress = 1.0f;
            if (mAnimInfo.isKok()) {
                mAnimInfo.setCycleDuration(progress);
            } else
                mAnimInfo.setAnimDuration(progress);
            mOutAnimInfo = mCheckPosition == 0 ? null : mAnimInfo;
            mGroupAnimInfo = null;
        } else if (mTypeAnim == 3) {//group
            mInAnimInfo = null;
            mOutAnimInfo = null;
            mAnimInfo.setCycleDuration(getCycleDuration());

            mGroupAnimInfo = mCheckPosition == 0 ? null : mAnimInfo;

        }
        if (mAnimInfo.isKok()) {

            setAnim(3);
            mAnimListener.changKokColor(mKokColor);
        } else {
            setAnim(mTypeAnim);

        }
    }

    @Override
    public void setCallback(PaintCallback callback) {
        // Kept for a second tap on a paint-mode item in initPager.
        this.mPaintCallback = callback;

    }
    /**
     * Must be set before the tab list arrives. It drops the out tab, shifts getPageSlot and
     * restoreSelect, and caps the time bar at 5000 ms in setInfo.
     */
    private boolean excludeOut=false;

    public void excludeOut() {
        excludeOut=true;
    }

    /**
     * Read only when initPager builds the CategoryConfig.
     */
    public void setHideNameList(ArrayList<String> mHideNameList) {
        this.mHideNameList = mHideNameList;
    }
}

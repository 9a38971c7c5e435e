/*
 * Lets the user choose subtitle in, out and loop animations and tune their timing and color for
 * preview. The screen has a row of tabs and a pager with one data page per tab. The shared view
 * model loads the tab list. onSortResult names the tabs and builds the pager. A tap on a page item
 * goes through onSelectedAnim, which updates the three current selections (in, out, group).
 * setAnim sends all three to OnAnimListener and calls showTime to refresh the bars. Drag-bar and
 * seek-bar callbacks change durations on those same objects, then preview again.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.alvaza.VirtualVideoView;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.DataPageAdapter;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.fragment.BaseFragment;
import com.dalrivio.publik.fragment.DataSelectionFragment;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.ui.ColorDragView;
import com.pelvovik.ui.ExtSeekBar2;
import com.dalrivio.publik.ui.ExtViewPager;
import com.pelvovik.ui.edit.DoubleHeadedDragBar;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.dalrivio.publik.vm.ISortApiViewModel;

import java.util.ArrayList;

public class SubtitleAnimFragment extends BaseFragment {
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private FrameLayout mFlColor;
    private ColorDragView mColorView;
    private ExtViewPager mVpData;
    private DataPageAdapter mPageAdapter;

    private CustomLoadingView mLoadingView;

    //传过来的动画
    private AnimInfo mSelectInAnimInfo;
    private AnimInfo mSelectOutAnimInfo;
    private AnimInfo mSelectGroupAnimInfo;

    /**
     * The live selections that are edited and previewed, as opposed to the mSelect* values passed
     * in from outside. They are kept in fields, so a recreated view keeps them; initView2 reads
     * them when it places the drag-bar heads.
     */
    private AnimInfo mInAnimInfo;
    private AnimInfo mOutAnimInfo;
    private AnimInfo mGroupAnimInfo;

    /**
     * 当前选中tab的id
     */
    private String mCurrentId = null;
    /**
     * Id of the tab whose page an item was last picked from or restored to. onSelectedAnim uses it
     * to highlight that tab.
     */
    private String mCurrentID;
    private String mDataUrl, mTypeUrl;
    private ISortApiViewModel mVM;
    /**
     * AnimInfo objects that AnimManager.registeredAnim accepted. getAnimInfo looks up entries here
     * by code, so an animation is registered only once.
     */
    private final ArrayList<AnimInfo> mAnimInfoList = new ArrayList<>();

    public static SubtitleAnimFragment newInstance() {
        return new SubtitleAnimFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTypeUrl = BaseSdkEntry.getSdkService().getUIConfig().mResTypeUrl;
        mDataUrl = BaseSdkEntry.getSdkService().getUIConfig().subUrl;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_subtitle_anim, container, false);

        // The view model is keyed "ani_subtitle". It comes from the parent fragment's store when
        // there is a parent, so the loaded tab list outlives this fragment's view.
        if (getParentFragment() != null) {
            mVM = new ViewModelProvider(getParentFragment().getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get("ani_subtitle", ISortApiViewModel.class);
        } else {

            mVM = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get("ani_subtitle", ISortApiViewModel.class);
        }
        // LiveData calls this observer only once the view lifecycle is started, after this method
        // has returned, so mLoadingView is already set when onSortResult runs.
        mVM.getSortList().observe(getViewLifecycleOwner(), this::onSortResult);

        initRecycler();
        initView2();
        mLoadingView = $(R.id.loading);
        // The tab list is requested only when both the type URL and the data URL are present. If
        // either is missing, the loading view shows an error and no tabs are loaded.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mVM.loadSort(mTypeUrl, "ani_subtitle");
        } else {
            onToast(R.string.net_url_error);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.vepub_url_null));
        }
        return mRoot;
    }

    /**
     * 外部传递已经选择的结果： in/out/group
     */
    public void setAnimList(AnimInfo inItem, AnimInfo outItem, AnimInfo groupItem) {
        mSelectInAnimInfo = inItem;
        mSelectOutAnimInfo = outItem;
        mSelectGroupAnimInfo = groupItem;
    }

    /**
     * Rebuilds the tab list from the loaded result. It maps the server names "in", "out" and
     * "repeat" to localized labels and types "1", "2" and "3"; onItemClick later parses these into
     * mTypeAnim. The ISortApi objects are changed in place, so if the same list is delivered again
     * their names no longer match, but their types are already set.
     */
    private void onSortResult(ArrayList<ISortApi> sortList) {
        mISortApis.clear();

        if (sortList != null && sortList.size() > 0) {
            mISortApis.addAll(sortList);
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.vepub_data_null));
        }

        for (ISortApi sort : mISortApis) {
            if ("in".equals(sort.getName())) {
                sort.setName(getString(R.string.edit_menu_anim_in));
                sort.setType(String.valueOf(1));
            } else if ("out".equals(sort.getName())) {
                sort.setName(getString(R.string.edit_menu_anim_out));
                sort.setType(String.valueOf(2));
            } else if ("repeat".equals(sort.getName())) {
                sort.setName(getString(R.string.edit_menu_anim_repeat));
                sort.setType(String.valueOf(3));

            }
        }

        // The tab adapter gets the renamed list, and the pager is built from the original list.
        // Both hold the same objects, so the labels match.
        mSortAdapter.addAll(mISortApis, 0);
        initPager(sortList);

    }

    /***
     * 默认显示 入场，出场，循环动画,有某个就直接显示某个
     */

    private void initPager(ArrayList<ISortApi> sorts) {
        mVpData = $(R.id.vp_data);
        // The page adapter is built only once; a recreated view's pager gets the same one, whose
        // pages the child fragment manager still holds. Later results do not rebuild the pages.
        if (mVpData.getAdapter() == null) {
            mPageAdapter = mPageAdapter != null ? mPageAdapter : new DataPageAdapter(getChildFragmentManager(), sorts, mDataUrl, "ani_subtitle", new DataSelectionFragment.OnSelectionListener<AnimInfo>() {
                @Override
                public void onData(int index, ArrayList list) {
                    // restoreSelect runs only when the page now on screen finishes loading. Before
                    // that, the page has no items whose position could be looked up.
                    if (index == mCurFragmentItem) {
                        mCurrentID = mISortApis.get(index).getId();
                        restoreSelect();
                    }
                    if (mSelectInAnimInfo != null) {
                        mPageAdapter.setPosition(0, mSelectInAnimInfo.getResourceId());
                    }
                    if (mSelectOutAnimInfo != null) {
                        mPageAdapter.setPosition(1, mSelectOutAnimInfo.getResourceId());
                    }
                    if (mSelectGroupAnimInfo != null) {
                        mPageAdapter.setPosition(2, mSelectGroupAnimInfo.getResourceId());
                    }
                }

                @Override
                public void onItemClick(int position, AnimInfo data, ISortApi sortApi) {
                    mPageAdapter.setPosition(sortApi.getId(), position);
                    mCurrentID = sortApi.getId();
                    mTypeAnim = Integer.parseInt(sortApi.getType());

                    mCheckPosition = position;
                    onSelectedAnim(data);

                }
            });
            mVpData.setAdapter(mPageAdapter);
            // The offscreen limit equals the tab count, so every page stays alive and keeps its
            // marked item while the user switches tabs.
            mVpData.setOffscreenPageLimit(sorts.size());

            //联动
            mVpData.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab row in step with swipes: it records the current page index,
                    // highlights and scrolls to the matching tab, and asks the adapter to scroll
                    // the neighbouring pages.
                    mCurFragmentItem = position;
                    mCurrentId = mISortApis.get(position).getId();
                    mSortAdapter.setCurrent(mCurrentId);
                    mRvSort.scrollToPosition(position);
                    mPageAdapter.scrollToPositionLast(position - 1);
                    mPageAdapter.scrollToPositionBegin(position + 1);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });

        }
        //关联二级分类
        mSortAdapter.setOnItemClickListener((position, Id) -> {
            mCurrentID = (String) Id;
            // The old index is read before setCurrentItem, because that call fires onPageSelected,
            // which moves mCurFragmentItem to the new page.
            int oldItem = mCurFragmentItem;
            if (mVpData.getCurrentItem() != position) {
                mVpData.setCurrentItem(position, true);
            }

            if (null != mPageAdapter) {
                // the page shown before: the page listener has already moved mCurFragmentItem on
                mPageAdapter.setChecked(oldItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
            // showTime shows or hides the duration bars and the color picker for the tab now
            // shown.
            showTime();
        });


    }

    /**
     * Brings the tabs and pages back to the current selection. In wins over out, and out wins over
     * group. With no selection it falls back to tab 0, item 0 and type 1 (in). Otherwise the anim
     * type picks the tab: 1 gives tab 0, 2 gives tab 1, 3 gives tab 2. The item is then found on
     * that page by resource id.
     */
    private void restoreSelect() {

        if (mPageAdapter == null) {
            return;
        }
        AnimInfo animInfo = mInAnimInfo != null ? mInAnimInfo : mOutAnimInfo;
        if (animInfo == null) {
            animInfo = mGroupAnimInfo;
        }
        if (animInfo == null) {
            mSortAdapter.setChecked(0);
            mRvSort.scrollToPosition(0);
            mVpData.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, 0);//设置选中效果
            mPageAdapter.scrollToPosition(0, 0);

            mCurFragmentItem = 0;
            mTypeAnim = 1;
        } else {
            mTypeAnim = animInfo.getAnimType();
            if (mTypeAnim == 1) {
                mSortAdapter.setChecked(0);
            } else if (mTypeAnim == 2) {
                mSortAdapter.setChecked(1);
            } else if (mTypeAnim == 3) {
                mSortAdapter.setChecked(2);
            }
            mCurFragmentItem = mSortAdapter.getChecked();
            // If the anim type is not 1, 2 or 3, the checked tab may be negative; this clamps it
            // to the first page.
            if (mCurFragmentItem < 0) mCurFragmentItem = 0;
            mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
            mRvSort.scrollToPosition(mCurFragmentItem);
            // The page is switched without smooth scrolling, so the item position that follows is
            // looked up on the page now current.
            mVpData.setCurrentItem(mCurFragmentItem, false);

            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, animInfo.getResourceId());
            mPageAdapter.setPosition(mCurFragmentItem, animInfo.getResourceId());//设置选中效果
        }

        if (null != mFlColor) {
            mColorView.setSelectColor(mKokColor);
        }
        showTime();
    }

    /**
     * mTypeAnim is the tab type (1 in, 2 out, 3 loop/group). mCheckPosition is the tapped item
     * index, where 0 means no animation.
     */
    private int mTypeAnim;
    private int mCheckPosition;

    /**
     * Applies a tapped item. Position 0, or an item already downloaded, replaces the selection for
     * the current type; any other item goes to the page adapter's onDown. The item is copied
     * first, so duration changes never touch the object the page holds.
     */
    private void onSelectedAnim(AnimInfo data) {
        if (!isRunning) return;
        mSortAdapter.setCurrent(mCurrentID);

        if (null == data) {
            return;
        }

        AnimInfo info = data.copy();

        if (mCheckPosition == 0 || info.isDownloaded()) {

            info = getAnimInfo(info);
            info.setAnimType(mTypeAnim);

            // An unregistered animation (animId -1) must be registered first. If registration
            // fails, the method returns and the previous selection stays in place.
            if (mCheckPosition != 0 && (info.getAnimId() == -1)) {
                if (!registered(info)) {
                    return;
                }
            }


            float duration = 1.0f;
            if (mTypeAnim == 1) {
                // A fresh in animation takes its length from the left head. Values at or below
                // MIN_DURATION fall back to 1 second: a left value of 0.1 gives 1, and 2.5 stays
                // 2.5. A looping ("Kok") item stores it as its cycle duration.
                duration = mBarTime.getLeftProgress() <= MIN_DURATION ? 1 : mBarTime.getLeftProgress();
                if (info.isKok()) {
                    info.setCycleDuration(duration);
                } else {
                    info.setAnimDuration(duration);
                }
                mInAnimInfo = mCheckPosition == 0 ? null : info;

                // In or out cancels any group animation, and a group animation cancels both in and
                // out (see below). So a group never coexists with in or out.
                mGroupAnimInfo = null;
            } else if (mTypeAnim == 2) {
                duration = mBarTime.getRightProgress() <= MIN_DURATION ? 1 : mBarTime.getRightProgress();
                if (info.isKok()) {
                    info.setCycleDuration(duration);
                } else {
                    info.setAnimDuration(duration);
                }
                mOutAnimInfo = mCheckPosition == 0 ? null : info;

                mGroupAnimInfo = null;
            } else if (mTypeAnim == 3) {
                mInAnimInfo = null;
                mOutAnimInfo = null;
                mGroupAnimInfo = mCheckPosition == 0 ? null : info;
            }

            // A looping item is always previewed as type 3 and pushes the current color, whatever
            // tab it came from.
            if (info.isKok()) {
                //循环
                setAnim(3);
                mListener.changKokColor(mKokColor);
            } else {
                setAnim(mTypeAnim);
            }


        } else {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }

    }

    /**
     * Finds a cached registered info by code and returns a copy, so later duration edits do not
     * change the cache. With no match it returns the argument itself.
     */
    private AnimInfo getAnimInfo(AnimInfo info) {
        for (AnimInfo animInfo : mAnimInfoList) {
            if (animInfo.getCode() == info.getCode()) {
                return animInfo.copy();
            }
        }
        return info;
    }

    /**
     * Null is ignored. Duplicates are not filtered out, but lookups stop at the first match.
     */
    private void setAnimInfo(AnimInfo animInfo) {
        if (animInfo == null) {
            return;
        }
        mAnimInfoList.add(animInfo);
    }

    private boolean registered(AnimInfo info) {
        boolean result = AnimManager.registeredAnim(info);
        if (result) {
            setAnimInfo(info);
        }

        return result;
    }

    private ArrayList<ISortApi> mISortApis = new ArrayList<>();

    /*设置拖杆**/
    private DoubleHeadedDragBar mBarTime;
    private ExtSeekBar2 mBarCycleDuration;
    /**
     * The drag bar runs from 0.1 to 10 seconds. CYCLE_DURATION (5 s) is the full-scale value of
     * the cycle seek bar through mMaxDuration.
     */
    private final float MAX_DURATION = 10.0f;
    private final float MIN_DURATION = 0.1f;
    private static final float CYCLE_DURATION = 5.0f;
    private float mMaxDuration = CYCLE_DURATION;
    /**
     * Color for looping animations. It is shared by the color picker, restoreSelect and
     * onSelectedAnim, and defaults to blue until the user picks one.
     */
    private int mKokColor = Color.BLUE;

    private void initView2() {
        mBarTime = $(R.id.bar_time);
        mBarTime.setPoint(BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_double_bar_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.vepub_ic_double_bar_right), 20);

        mBarTime.setMinValue(MIN_DURATION);
        mBarTime.setMaxValue(MAX_DURATION);
        // On a fresh instance, mInAnimInfo and mOutAnimInfo are still null, so both heads start
        // hidden. A recreated view restores whatever selections the fields still hold.
        if (mInAnimInfo != null && !mInAnimInfo.isKok()) {
            mBarTime.setLeftProgress(mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }
        if (mOutAnimInfo != null && !mOutAnimInfo.isKok()) {
            mBarTime.setRightProgress(mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }
        mBarTime.addDoubleListener(new DoubleHeadedDragBar.OnDoubleDragListener() {
            @Override
            public void onDown() {
                // Dragging pauses playback through the listener, so mListener must already be set.
                mListener.onVideoPause();

            }

            // These flags remember the head moved last and whether its info loops, so onUp
            // previews that head: type 3 for a loop, otherwise 1 for left and 2 for right.
            boolean left = false;
            boolean isKok = false;

            @Override
            public void onLeft(float value) {
                left = true;
                isKok = false;
                if (mInAnimInfo != null) {
                    isKok = mInAnimInfo.isKok();
                    if (isKok) {
                        mInAnimInfo.setCycleDuration(value);
                        // For a looping in animation, the dragged value is the cycle length, and
                        // the total length is set to MAX_DURATION (10 s).
                        mInAnimInfo.setAnimDuration(MAX_DURATION);//设置一下较大的时长
                    } else {
                        mInAnimInfo.setAnimDuration(value);
                    }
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
                    } else {
                        mOutAnimInfo.setAnimDuration(value);
                    }
                }
            }

            @Override
            public void onUp() {
                setAnim(isKok ? 3 : (left ? 1 : 2));
            }
        });

        //循环动画的时长
        mBarCycleDuration = $(R.id.bar_cycle_duration);
        if (mGroupAnimInfo != null) {
            // Maps seconds to seek-bar steps as duration / mMaxDuration * max. With a max of 100,
            // the 1-second default gives 1 / 5 * 100 = 20.
            int progress = (int) (mGroupAnimInfo.getCycleDuration() / mMaxDuration * mBarCycleDuration.getMax());
            mBarCycleDuration.setProgress(progress);
        } else {
            int progress = (int) (1f / mMaxDuration * mBarCycleDuration.getMax());

            mBarCycleDuration.setProgress(progress);
        }
        mBarCycleDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Reverses the mapping: step 20 of 100 gives 20 / 100 * 5 = 1 s. Step 0 would
                    // give 0, which is clamped to 0.01 s.
                    float cycleDuration = progress * 1f / mBarCycleDuration.getMax() * mMaxDuration;
                    if (cycleDuration <= 0) {
                        cycleDuration = 0.01f;
                    }
                    // Only the current tab's selection changes: in or out when it loops, or the
                    // group animation on tab 2.
                    if (mCurFragmentItem == 0) {
                        if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                            mInAnimInfo.setCycleDuration(cycleDuration);
                        }
                    } else if (mCurFragmentItem == 1) {

                        if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                            mOutAnimInfo.setCycleDuration(cycleDuration);
                        }
                    } else if (mCurFragmentItem == 2 && mGroupAnimInfo != null) {
                        mGroupAnimInfo.setCycleDuration(cycleDuration);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview runs once, when the finger lifts, with the same tab checks as above,
                // rather than on every progress step.
                if (mCurFragmentItem == 0) {
                    if (mInAnimInfo != null && mInAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (mCurFragmentItem == 1) {

                    if (mOutAnimInfo != null && mOutAnimInfo.isKok()) {
                        setAnim(3);
                    }
                } else if (mCurFragmentItem == 2 && mGroupAnimInfo != null) {
                    setAnim(3);
                }
            }
        });

        mFlColor = $(R.id.fl_color);


        mColorView = $(R.id.color);
        // bCancel is not read here; every reported color is kept and passed on to the listener.
        mColorView.setColorChangedListener((color, bCancel) -> {
            mKokColor = color;
            if (mListener != null) {
                mListener.changKokColor(color);
            }
        });
        mColorView.setSelectColor(mKokColor);
    }

    /**
     * Syncs the bars with the selections. Each head shows the cycle length for a loop and the anim
     * length otherwise, and is hidden when its selection is null. Tabs 0 and 1 share the double
     * bar, so it stays visible while either in or out exists. Tab 2 uses the cycle seek bar
     * instead.
     */
    private void showTime() {
        // Guards against calls made before initView2 has found the bar.
        if (mBarTime == null) return;

        if (mInAnimInfo != null) {
            mBarTime.setLeftProgress(mInAnimInfo.isKok() ? mInAnimInfo.getCycleDuration() : mInAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawLeft(false);
        }
        if (mOutAnimInfo != null) {
            mBarTime.setRightProgress(mOutAnimInfo.isKok() ? mOutAnimInfo.getCycleDuration() : mOutAnimInfo.getAnimDuration());
        } else {
            mBarTime.setIsDrawRight(false);
        }

        if (mCurFragmentItem == 0) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);

            if (mInAnimInfo == null) {
                mBarTime.setVisibility(mOutAnimInfo == null ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mInAnimInfo.isKok()) {
                    //循环
                    mFlColor.setVisibility(View.VISIBLE);
                }
            }

        } else if (mCurFragmentItem == 1) {
            mBarCycleDuration.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);

            if (mOutAnimInfo == null) {
                mBarTime.setVisibility(mInAnimInfo == null ? View.GONE : View.VISIBLE);
            } else {
                mBarTime.setVisibility(View.VISIBLE);
                if (mOutAnimInfo.isKok()) {
                    //循环
                    mFlColor.setVisibility(View.VISIBLE);
                }
            }
        } else if (mCurFragmentItem == 2) {
            mBarTime.setVisibility(View.GONE);
            mFlColor.setVisibility(View.GONE);

            if (mGroupAnimInfo == null) {
                mBarCycleDuration.setVisibility(View.GONE);
            } else {
                if (mGroupAnimInfo.isKok()) {
                    //循环
                    mFlColor.setVisibility(View.VISIBLE);
                }
                mBarCycleDuration.setVisibility(View.VISIBLE);
                // A group cycle length at or below 0.0001 is shown as 1 s, so the bar never sits
                // at zero for an unset value.
                float cycleDuration = mGroupAnimInfo.getCycleDuration() <= 0.0001f ? 1 : mGroupAnimInfo.getCycleDuration();
                int progress = (int) (cycleDuration / mMaxDuration * mBarCycleDuration.getMax());
                mBarCycleDuration.setProgress(progress);
            }
        }

    }

    /*进行预览动画*****/
    private OnAnimListener mListener;
    private final String mType = "ani_subtitle";
    /**
     * Index of the page on screen (0 in, 1 out, 2 group). showTime, the seek bar and the onData
     * callback read it.
     */
    private int mCurFragmentItem = 0;

    /**
     * Every preview sends all three selections, and the type picks which one to play. mListener is
     * used without a null check, so setListener must come before any selection or drag.
     */
    private void setAnim(int type) {
        mListener.previewAnim(type, mInAnimInfo, mOutAnimInfo, mGroupAnimInfo);
        showTime();
    }

    public void setListener(OnAnimListener listener) {
        this.mListener = listener;
    }

    public interface OnAnimListener {
        void previewAnim(int type, AnimInfo inInfo, AnimInfo outInfo, AnimInfo groupInfo);

        VirtualVideoView getEditor();

        void onVideoPause();

        void changKokColor(int color);
    }

    //滚动二级分类
    private void initRecycler() {
        mRvSort = $(R.id.rv_sort);
        // Glide.with(this) ties image loading in the tab list to this fragment's lifecycle.
        mSortAdapter = new SortAdapter(getContext(), Glide.with(this));
        mRvSort.setAdapter(mSortAdapter);
    }


}

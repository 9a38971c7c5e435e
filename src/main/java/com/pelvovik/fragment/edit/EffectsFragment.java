/*
 * Lets the user browse effect categories and apply a picture effect to the timeline, working
 * through the host's VideoHandlerListener. onAttach reads the argument URLs. onCreateView inflates
 * the layout, binds the views in initView, and calls init, which loads the category list through
 * SortModelEx. Its onSort callback filters the categories and calls initPager, which builds one
 * ViewPager2 page per category. A tap on an item in a page calls onSelectedEffect, which creates
 * or updates mEffectInfo and adds or updates its pip; tapping the same item again opens an adjust
 * panel. onBackPressed commits the result through the listener and clears the shared selection
 * state: mEffectInfo, mEffectFilterInfo and mIsReplace.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.AdjustFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.EffectManager;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.model.IPip;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.helper.EffectTagHelper;
import com.alvaza.models.UniformParam;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;

/**
 * 图片特效
 */
public class EffectsFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type_url";
    private static final String DATA_URL = "data_url";
    private static final String MIN_VER = "param_min_ver";
    /**
     * Receives the same filtered categories as mISortApiList; this copy feeds the sort bar, while
     * mISortApiList backs the pages and the page-index lookups.
     */
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    protected ImageView ivNone;
    private VideoHandlerListener mListener;
    private RecyclerView mRvSort;
    private EditDataPageAdapter mPageAdapter;
    private ViewPager2 mViewPager;
    /**
     * Index of the page being shown; restoreSelect sets it to -1 for a moment before choosing a
     * page.
     */
    private int mCurFragmentItem = 0;
    private EffectFilterInfo mEffectFilterInfo;
    /**
     * Item position inside the category page of the applied effect, or -1 when none is chosen.
     */
    private int mCheckPosition = -1;
    private ExtEffectInfo mEffectInfo;
    private SortAdapter mSortAdapter;
    /**
     * Category id of the applied effect; a second tap on the same category and item opens the
     * adjust panel instead of applying the effect again.
     */
    private String nLastCheckSortId;//上个选中排序
    private String mCurrentID;
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Filter id recorded by restoreSelect for an existing effect; onSave compares it with the
     * current filter id to detect a replacement.
     */
    private int mId = -1;
    private int mMinVer;
    /**
     * Set by setEffectInfo when an existing effect is being edited; onSelectedEffect then keeps
     * that effect's start and end times.
     */
    private boolean mIsReplace = false;//是否是替换
    private boolean isPad = false;
    private SortModelEx mModel;

    private FrameLayout mFlFragment;
    private CustomLoadingView mLoadingView;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    public static EffectsFragment newInstance(String typeURL, String dataURL, int minVer) {
        EffectsFragment fragment = new EffectsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeURL);
        bundle.putString(DATA_URL, dataURL);
        bundle.putInt(MIN_VER, minVer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (null != getArguments()) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad flag chooses the layout, is passed to CenterLayoutManager, and skips the time
        // check and data selection in onBackPressed.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_effects, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_effects, container, false);
        }
        ivNone = (ImageView) $(R.id.sort_none);
        ivNone.setOnClickListener(v -> onNone());
        $(R.id.btnSure).setOnClickListener(v ->
                onBackPressed()
        );
        TextView tvTitle = (TextView) $(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_picture_effects);
        // initView must run before init, because init uses mRvSort and mLoadingView.
        initView();
        init();
        return mRoot;
    }

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, isPad));
        mRvSort.setAdapter(mSortAdapter);
        // lastItem is captured before mCurFragmentItem changes, so setChecked receives both the
        // old page index and the new one.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            mRvSort.smoothScrollToPosition(position);
            mCurrentID = data;
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (null != mPageAdapter) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
        // On a fresh fragment the list is still empty here; it keeps the categories from an
        // earlier load if the view is created again.
        mSortAdapter.addAll(mSortList, 0);
        // Without both URLs no model is created, so reloadLoading later returns false and the
        // error stays on screen.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "specialeffects", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                // Both lists are cleared first so that a reload replaces the categories instead of
                // adding duplicates.
                mSortList.clear();
                mISortApiList.clear();
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ISortApi api = list.get(i);
                        // The name is trimmed so that freeze-frame categories with padded names
                        // are still skipped below.
                        String sortName = api.getName().trim();
                        if ("Freeze-Frame".equals(sortName) || "定格".equals(sortName)) {
                            continue;
                        }
                        mISortApiList.add(api);
                        mSortList.add(api);
                    }
                }
                mSortAdapter.addAll(mSortList, 0);
                // If every category was filtered out, the callback routes to onFailed and shows
                // the no-data message.
                if (mISortApiList.size() <= 0) {
                    onFailed(getString(R.string.data_null));
                } else {
                    initPager();
                }
            }

            @Override
            public void onFailed(String msg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(msg);
            }
        });
        // reloadLoading repeats this same request with the same minimum version.
        mModel.getApiSort(mMinVer);
    }

    private void initPager() {
        if (null != mPageAdapter) {
            // On a reload the old page adapter is recycled before it is replaced.
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;
        // When an existing effect is being edited, the pager opens on that effect's category
        // instead of the first one.
        if (null != mEffectInfo) {
            EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
            if (null != tag && !TextUtils.isEmpty(tag.getCategory())) {
                nLastCheckSortId = tag.getCategory();
                mSortAdapter.setCurrent(nLastCheckSortId);
                if (mSortAdapter.getChecked() >= 0) {
                    mCurFragmentItem = mSortAdapter.getChecked();
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }
            }
        }
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, "specialeffects", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList data) {
                // Pages load their data independently; only the visible page's data hides the
                // loader and restores the selection.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    restoreSelect();
                }
            }

            @Override
            public void onItemClick(int position, Object data, ISortApi sortModel) {
                // If nothing can be added at the playhead, the tap is undone by clearing that
                // category's highlight.
                if (mListener.isCanAdd(mListener.getCurrentPosition())) {
                    // A repeat tap on the applied item of an adjustable effect pauses playback and
                    // opens AdjustFragment, but only while the panel is hidden.
                    if (sortModel.getId().equals(nLastCheckSortId) && mCheckPosition == position && null != mEffectInfo && mEffectInfo.isAdjust()) {
                        mListener.onVideoPause();
                        if (mFlFragment.getVisibility() == View.GONE) {
                            AdjustFragment fragment = AdjustFragment.newInstance();
                            fragment.setListener(new AdjustFragment.OnAdjustListener() {
                                @Override
                                public ArrayList<AdjustMenu> getMenuList() {
                                    ArrayList<AdjustMenu> list = new ArrayList<>();
                                    if (null != mEffectInfo) {
                                        list.addAll(EffectManager.getAdjustMenuList(mContext, mEffectInfo));
                                    }
                                    return list;
                                }

                                @Override
                                public void onChange(AdjustMenu menu, boolean isDown) {
                                    mListener.onVideoPause();
                                    if (null != mEffectInfo) {
                                        // Mark "0" maps to playback speed. Any other mark is
                                        // matched against the uniform params: a one-frame param
                                        // matches its own mark, and a two-frame param matches
                                        // mark+"1" for frame 0 or mark+"2" for frame 1. For
                                        // example, menu mark "a2" sets frame 1 of a two-frame
                                        // param marked "a".
                                        if ("0".equals(menu.getMark())) {
                                            mEffectInfo.setSpeed(menu.getValue());
                                        } else {
                                            ArrayList<UniformParam> list = mEffectInfo.getUniformParamList();
                                            for (UniformParam uniformParam : list) {
                                                ArrayList<UniformParam.Frame> mFrameArray = uniformParam.getFrameArray();
                                                if (mFrameArray.size() == 1) {
                                                    if (menu.getMark().equals(uniformParam.getMark())) {
                                                        mFrameArray.get(0).value = menu.getValue();
                                                        break;
                                                    }
                                                } else if (mFrameArray.size() == 2) {
                                                    if (menu.getMark().equals(uniformParam.getMark() + "1")) {
                                                        mFrameArray.get(0).value = menu.getValue();
                                                        break;
                                                    }
                                                    if (menu.getMark().equals(uniformParam.getMark() + "2")) {
                                                        mFrameArray.get(1).value = menu.getValue();
                                                        continue;
                                                    }
                                                }
                                            }
                                        }

                                        // The changed values are pushed to the editor so the
                                        // preview reflects them.
                                        mListener.getEditorVideo().updatePip(mEffectInfo);
                                    }
                                }

                                @Override
                                public void onReset() {
                                    if (null != mEffectInfo) {
                                        // Reset puts speed back to 1.0 and calls onReset on every
                                        // uniform param before refreshing the pip.
                                        mEffectInfo.setSpeed(1.0f);
                                        ArrayList<UniformParam> list = mEffectInfo.getUniformParamList();
                                        for (UniformParam uniformParam : list) {
                                            uniformParam.onReset();
                                        }
                                        mListener.getEditorVideo().updatePip(mEffectInfo);
                                    }
                                }

                                @Override
                                public void onSure() {
                                    hideFragment();
                                }

                            });
                            changeFragment(fragment);
                        }
                    } else {
                        // Applying a new item closes the adjust panel and clears the old
                        // category's highlight when the category has changed, then records the new
                        // category and position before applying.
                        hideFragment();
                        if (null != nLastCheckSortId) {
                            if (!TextUtils.equals(nLastCheckSortId, sortModel.getId())) {
                                mPageAdapter.clearLastCheck(nLastCheckSortId);
                            }
                        }
                        mCurrentID = sortModel.getId();
                        nLastCheckSortId = mCurrentID;
                        mCheckPosition = position;
                        onSelectedEffect();
                    }
                } else {
                    mPageAdapter.clearLastCheck(sortModel.getId());
                }
            }
        });
        // The editor references are handed to the adapter before it is attached to the pager.
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // The offscreen limit equals the page count, so every category page stays alive.
        mViewPager.setOffscreenPageLimit(mISortApiList.size());
        // The previous callback is removed so that repeated initPager calls do not stack
        // callbacks.
        if (null != mPageChangeCallback) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swiping keeps mCurFragmentItem, mCurrentID and the sort bar in step with the
                // visible page.
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.smoothScrollToPosition(position);
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mFlFragment = (FrameLayout) $(R.id.fragment);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                // Cancelling the loader behaves like the back button.
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // Returns false when no model exists, which is the case when init stopped on
                // missing URLs.
                if (null != mModel) {
                    mModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int onBackPressed() {
        // The first back press only closes the adjust panel.
        if (mFlFragment.getVisibility() == View.VISIBLE) {
            hideFragment();
            return -1;
        }
        int ms = mListener.getCurrentPosition();
        // A chosen effect needs at least 0.2 s before the theme tail. With a 10000 ms duration and
        // a 1000 ms theme tail the limit is 9.0 s, so a playhead at 8900 ms leaves 0.1 s and the
        // add is refused. That path returns before the state below is reset.
        if (null != mEffectFilterInfo && !isPad) {
            float startTime = Utils.ms2s(ms);
            float themeLast = Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast());
            if (themeLast - startTime < 0.2f) {
                onToast(getString(R.string.add_failed));
                mListener.onSure(false);
                return -1;
            }
            if (null != mEffectInfo) {
                mListener.updateName(mEffectInfo.getFilterId(), mEffectFilterInfo.getName());
            }
            mListener.onSure(false);
            if (null != mEffectInfo) {
                EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
                if (null != tag && !isPad) {
                    // On phones, the category tag's id is passed on so the host can select the new
                    // item.
                    mListener.onSelectData(tag.getNId());
                }
            }
        } else {
            mListener.onSure(false);
        }
        if (null != mEffectInfo) {
            // Playback seeks back to the position captured at the start of this method.
            mListener.onSeekTo(ms, true);
        }
        // Clearing these fields means the next opening starts without a selection unless
        // setEffectInfo is called again.
        mIsReplace = false;
        mEffectInfo = null;
        mEffectFilterInfo = null;
        return -1;
    }

    /**
     * 恢复选择
     */
    private void restoreSelect() {
        // Both fields are reset first, so with no tagged effect onSave finds no match and
        // selection tracking starts fresh.
        mId = -1;
        nLastCheckSortId = null;
        if (null != mEffectInfo) {
            EffectsTag tag = (EffectsTag) mEffectInfo.getTag();
            if (null != tag && !TextUtils.isEmpty(tag.getCategory())) {
                mId = mEffectInfo.getFilterId();
                nLastCheckSortId = tag.getCategory();
                mSortAdapter.setCurrent(nLastCheckSortId);
                mCurFragmentItem = -1;
                if (mSortAdapter.getChecked() >= 0) {
                    mCurFragmentItem = mSortAdapter.getChecked();
                    if (mCurFragmentItem < 0) {
                        mCurFragmentItem = 0;
                    }
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }
                mViewPager.setCurrentItem(mCurFragmentItem, false);
                // The item position is looked up from the tag's resource id within the chosen
                // page, and that item is then marked in its category.
                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, tag.getResourceId());
                mPageAdapter.setPosition(tag.getCategory(), mCheckPosition);
                // The none button is enabled only while an effect exists to remove.
                ivNone.setEnabled(true);
            } else {
                ivNone.setEnabled(false);
            }
        } else {
            ivNone.setEnabled(false);
            // With no effect, the sort bar, pager and page list go back to the first category.
            // setChecked below still receives the old page index, so the previous page is
            // unchecked before mCurFragmentItem becomes 0.
            mSortAdapter.setLastCheck(0);
            mRvSort.scrollToPosition(0);
            mViewPager.setCurrentItem(0, true);
            mPageAdapter.setChecked(mCurFragmentItem, 0);
            mCurrentID = mSortAdapter.getCurrent();
            mPageAdapter.setPosition(mCurrentID, -1);
            mPageAdapter.scrollToPosition(0, 0);
            mCurFragmentItem = 0;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && null != mPageAdapter) {
            // The restore is posted so that it runs on the pager's message queue after the
            // fragment is shown again; it only runs once a pager exists.
            mViewPager.post(this::restoreSelect);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mModel) {
            // Releases the category model when the fragment is destroyed.
            mModel.recycle();
        }
    }

    /**
     * 保存
     */
    public void onSave() {
        // Only replacements need this step; mIsReplace being true implies that setEffectInfo set a
        // non-null mEffectInfo.
        if (mIsReplace) {
            if (mEffectInfo.getFilterId() == mId) {
                //替换
                mListener.getParamHandler().onDeleteStep();
            }
            EffectTagHelper.initEffectTag(mEffectInfo, mEffectFilterInfo);
        }
    }

    /**
     * 选中某个特效
     */
    private void onSelectedEffect() {
        // Playback is paused first. The filter info is taken from the current page at the checked
        // item position, and nothing happens when either lookup misses or the fragment is not
        // running.
        mListener.onVideoPause();
        mSortAdapter.setCurrent(mCurrentID);
        mEffectFilterInfo = (EffectFilterInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (null != mEffectFilterInfo) {
            if (!isRunning) {
                return;
            }
            // A result of 0 means the effect file is not registered yet, and the
            // download-in-progress message is shown.
            int filterId = EffectManager.getInstance().getRegistered(mEffectFilterInfo.getFile());
            if (filterId != 0) {
                float start;
                float end;
                // A replacement keeps its whole time range. Otherwise the start is the existing
                // effect's start or the playhead, pulled back to 0.2 s before the theme tail. The
                // end is start plus duration, with 3 s added when the duration is zero or less,
                // and is capped at the tail. For example, with the playhead at 9.5 s, a tail of 9
                // s and a duration of 0, start becomes 8.8 and the end goes from 11.8 down to 9.
                if (mIsReplace) {
                    start = mEffectInfo.getStartTime();
                    end = mEffectInfo.getEndTime();
                } else {
                    if (null != mEffectInfo) {
                        start = mEffectInfo.getStartTime();
                    } else {
                        start = Utils.ms2s(mListener.getCurrentPosition());
                    }
                    float themeLast = Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast());
                    if (start >= themeLast) {
                        start = themeLast - 0.2f;
                    }
                    end = start + mEffectFilterInfo.getDuration();
                    if (mEffectFilterInfo.getDuration() <= 0) {
                        end += Utils.ms2s(3000);
                    }
                    end = Math.min(end, themeLast);
                }
                if (null == mEffectInfo) {
                    mEffectInfo = new ExtEffectInfo(filterId);
                    mEffectInfo.setTimelineRange(start, end);
                } else {
                    mEffectInfo.setFilterId(filterId);

                }
                mEffectInfo.setDuration(mEffectFilterInfo.getDuration());
                mEffectInfo.setUniformParamList(mEffectFilterInfo.getAllParamList());
                mEffectInfo.setEffectRepeats(mEffectFilterInfo.getEffectRepeats());
                EffectTagHelper.initEffectTag(mEffectInfo, nLastCheckSortId, mEffectFilterInfo);
                // An effect already in the pip list is updated in place; otherwise it is added to
                // the handler and the editor gets the resulting pip, or null.
                if (mListener.getParamHandler().getPipSortList().contains(mEffectInfo)) {
                    mListener.getEditorVideo().updatePip(mEffectInfo, false);
                } else {
                    IPip pip = mListener.getParamHandler().addEffect2(mEffectInfo, true);
                    mListener.getEditorVideo().addPip(mEffectInfo, pip != null ? pip.getPip() : null);
                }
                // The preview plays from the effect's start to its end, with both values converted
                // to milliseconds.
                mListener.onPreview(Utils.s2ms(start), Utils.s2ms(start), Utils.s2ms(mEffectInfo.getEndTime()));
                ivNone.setEnabled(true);
            } else {
                String msg = getString(R.string.dialog_download_ing);
                onToast(msg);
            }
        }
    }

    /**
     * 去除特效
     */
    private void onNone() {
        if (null != mPageAdapter) {
            // Clears the item highlight in the current category, then deletes the effect from the
            // param handler and drops the replace state.
            mPageAdapter.setPosition(mCurrentID, -1);
        }
        mEffectFilterInfo = null;
        if (null != mEffectInfo) {
            mListener.getParamHandler().deleteEffect(mEffectInfo, false);
            mEffectInfo = null;
            mIsReplace = false;
        }
        ivNone.setEnabled(false);
    }

    public void setEffectInfo(ExtEffectInfo info) {
        mEffectInfo = info;
        // A non-null effect marks this session as editing an existing effect.
        mIsReplace = (null != mEffectInfo);
    }

    private void changeFragment(BaseFragment fragment) {
        if (null == fragment) {
            return;
        }
        // commitAllowingStateLoss also commits after the state has been saved, at the cost of that
        // transaction possibly not being restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
        mFlFragment.setVisibility(View.VISIBLE);
    }

    private void hideFragment() {
        // Only the container is hidden; the child fragment stays attached until the next replace.
        mFlFragment.setVisibility(View.GONE);
    }
}

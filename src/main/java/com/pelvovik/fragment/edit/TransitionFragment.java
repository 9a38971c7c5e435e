/*
 * Lets the user pick a transition between video scenes and set its duration, then hands the result
 * to the host activity. Categories load through SortModelEx into two lists that feed the
 * SortAdapter tab strip and the ViewPager2 pages of EditDataPageAdapter. A pick travels
 * onItemClick, onSelectedImp, getTransition, fixTransition, switchTransition, then
 * mListener.onTransition. The random button and the back handler go through TransitionHelper,
 * whose callback either spreads transitions over all scenes or sets the current one. onCreateView
 * must call initView, initRecycler and init in that order, because init uses mSortAdapter and
 * creates the helper that the random button calls.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.beats.TransitionHelper;
import com.pelvovik.listener.ILoading;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TransitionFragment extends BaseFragment {
    private static final String DATA_URL = "data_url";
    private static final String TYPE_URL = "type_url";
    private static final String MIN_VER = "param_min_ver";
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private TextView mTvDuration;
    private ExtSeekBar2 mSbDuration;
    private ViewPager2 mViewPager;

    /**
     * Category list given to the tab adapter; mISortApiList holds the same entries and drives the
     * pages, the empty check and the page-to-id lookups.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    /**
     * Index of the current category, shared by the tab strip and the ViewPager2 page.
     */
    private int mCurFragmentItem = 0;
    private String mCheckID;
    private int mCheckPosition;
    private String mCurrentID;
    private EditDataPageAdapter mPageAdapter;
    private SortModelEx mTransitionModelEx;
    /**
     * Duration in seconds. The seek bar maps its progress onto MIN to MIN + mDurationScope, which
     * is 0.1 to 2.0 s by default; setMax changes the scope.
     */
    private float mDuration = 1.0f;
    private final float MIN = 0.1F;
    private float mDurationScope = 1.9F;
    /**
     * Always prints two decimals, so 1.5 shows as "1.50" and 0.1 as "0.10".
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("##0.00");
    /**
     * Makes the save step in switchTransition run only once per showing; onHiddenChanged resets
     * it.
     */
    private boolean mIsChange = false;
    private Transition mTransition;
    //布局内的无
    protected ImageView ivNone;
    //随机
    private TextView mBtnRandom;
    //应用全部

    private CheckBox mBtnApply;
    //全局
    private TextView mBtnGlobal;
    private VideoHandlerListener mListener;
    private ILoading mLoadingListener;
    private CustomLoadingView mLoadingView;
    private TransitionHelper mTransitionHelper;
    /**
     * Page layout settings passed to EditDataPageAdapter; onCreateView sets false and 5 on a pad
     * and true and 1 otherwise.
     */
    private boolean orientation = true;
    private int count = 1;
    /**
     * Set while a category request is running, so onHiddenChanged does not start a second one.
     */
    private boolean dataIsLoading = false;


    /**
     * Puts the child fragment into the overlay container and shows the overlay;
     * commitAllowingStateLoss does not throw if the state is already saved.
     */
    private void changeFragment(BaseFragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitAllowingStateLoss();
        mContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a playable Transition from the item; if TransitionManager flags an error, the user
     * sees a format toast and null comes back.
     */
    private Transition fixTransition(TransitionInfo info) {
        Transition transition = TransitionManager.getInstance().fixTransition(getContext(), info, info.getId());

        if (transition.isIsError()) {
            onToast(getString(R.string.error_format));
            transition = null;
        }
        return transition;
    }

    /**
     * Reads the item checked on the current page. An item with no type is built only if its file
     * exists locally or it is built in. Otherwise a network check returning 0 shows a toast, and
     * any other value starts a download. Either way null comes back, so the caller keeps the
     * current transition.
     */
    private Transition getTransition() {
        TransitionInfo transitionInfo = (TransitionInfo)
                mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (transitionInfo == null)
            return null;

        if (transitionInfo.getType() == null) {
            if (transitionInfo.isExistFile(getContext()) || transitionInfo.isBuiltIn())
                return fixTransition(transitionInfo);
            if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                onToast(R.string.please_check_network);
            } else
                mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
            return null;
        }
        return fixTransition(transitionInfo);
    }

    private void hideFragment() {
        mContainerView.setVisibility(View.GONE);
    }

    /**
     * Falls back to a "none" transition of duration 1 when none was supplied. It shows a loading
     * error when either URL is empty; otherwise it wires the category callback before loadData so
     * the result cannot be missed.
     */
    private void init() {
        mPageName = getString(R.string.transition);
        if (mTransition == null) {
            mTransition = new Transition(TransitionType.TRANSITION_NULL);
            mTransition.setDuration(1);
        }
        if (TextUtils.isEmpty(mTransition.getTitle()))
            mTransition.setTitle(getString(R.string.vemultitrack_none));
        ivNone = (ImageView) $(R.id.sort_none);
        ivNone.setOnClickListener(view -> onNone());
        mSortAdapter.addAll(mISortApis, 0);

        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mTransitionModelEx = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "transition", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                    dataIsLoading = false;
                }

                @Override
                public void onSort(ArrayList<ISortApi> sort) {
                    mISortApis.clear();
                    mISortApiList.clear();
                    if (sort != null) {
                        mISortApis.addAll(sort);
                        mISortApiList.addAll(sort);
                    }
                    mSortAdapter.addAll(mISortApis, 0);
                    mSortAdapter.setCurrent(mCheckID);
                    dataIsLoading = false;
                    if (mISortApiList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initViewPage();
                    }
                }
            });
            loadData();
        }
        // Several transitions go one per scene, up to the shorter of the two lists, and the host
        // is refreshed once at the end. A single transition becomes the current pick and is
        // applied and shown.
        mTransitionHelper = new TransitionHelper(getContext(), transitions -> {
            if (transitions.size() > 1) {
                List<Scene> list = mListener.getSceneList();
                int len = Math.min(transitions.size(), list.size());
                for (int i = 0; i < len; i++) {
                    Scene element = list.get(i);
                    Transition transition = (Transition) transitions.get(i);
                    if (null != transition) {
                        // Each transition lasts a third of its scene, capped by a third of the
                        // next scene. For example, a 6 s scene followed by a 3 s scene gives
                        // min(2, 1) = 1 s, while the last scene uses only its own third.
                        float currentVideoTransition = element.getDuration() / 3f;
                        if (i < len - 1) {
                            currentVideoTransition = Math.min(list.get(i + 1).getDuration() / 3f, currentVideoTransition);
                        }
                        transition.setDuration(currentVideoTransition);
                        element.setTransition(transition);
                        mListener.getEditorVideo().updateScene(element);
                    }
                }

                mListener.onRefresh(true);
            } else if (transitions.size() == 1) {
                //单个处理.
                mTransition = (Transition) transitions.get(0);
                switchTransition(false);
                restoreSelected();
            }
        });
    }

    /**
     * Clicking a tab moves the pager to that category and has the page adapter move the check from
     * the old page to the new one. lastItem is read before mCurFragmentItem changes, so the
     * adapter still gets the old index.
     */
    private void initRecycler() {
        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, true));
        mSortAdapter = new SortAdapter(Glide.with(this), mContext);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            mCurrentID = item;
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position)
                mViewPager.setCurrentItem(position, true);
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
    }

    private View mMaskBar;


    //覆盖层
    private View mContainerView;

    private void initView() {
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            // Returns true only when a model exists and a new category request was started.
            @Override
            public boolean reloadLoading() {
                if (mTransitionModelEx != null) {
                    mTransitionModelEx.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });
        mRvSort = (RecyclerView) $(R.id.sort_transition);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mBtnRandom = (TextView) $(R.id.btn_random);
        mTvDuration = (TextView) $(R.id.tvTransitionDuration);
        // A second tap on the random button clears it and falls back to "none". Otherwise it sets
        // mIsRandom and asks the helper for one random transition, which comes back through the
        // single-transition branch of the helper callback.
        mBtnRandom.setOnClickListener(view -> {
            if (mBtnRandom.isSelected()) {
                mBtnRandom.setSelected(false);
                onNone();
            } else {
                mIsRandom = true;
                mBtnRandom.setSelected(true);
                mTransitionHelper.getRandom(1);
            }
        });

        mBtnApply = (CheckBox) $(R.id.btnApplyAll);
        mSbDuration = (ExtSeekBar2) $(R.id.sbTransitionTime);
        mSbDuration.setHidePrompt();
        mSbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user count; the setProgress calls in this class do not
                // rewrite mDuration.
                if (b) {
                    float v = (seekBar.getMax() + 0.0f);
                    v = i / v;
                    // Progress becomes a fraction of max scaled into the range. For example, max
                    // 100 and progress 50 give 0.5 * 1.9 + 0.1 = 1.05 s.
                    double tra = v * mDurationScope + MIN;
                    mTvDuration.setText(getString(R.string.long_s,
                            mDecimalFormat.format(tra)));
                    mDuration = (float) tra;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new duration is applied once, on release, not on every step of the drag.
                switchTransition(false);
            }
        });
        mTvDuration.setText(
                getString(R.string.long_s,
                        mDecimalFormat.format(mDuration)));
        // Inverse of the mapping above. With max 100 and duration 1.0 it gives 100 * 0.9 / 1.9 =
        // 47.37, cut to 47.
        mSbDuration.setProgress((int) (mSbDuration.getMax() * (mDuration - MIN) / mDurationScope));
        mMaskBar = $(R.id.maskBar);

        //切换时的弹出框
        mContainerView = mRoot.findViewById(R.id.fragment);
        mBtnGlobal = (TextView) $(R.id.btnGlobal);
        mBtnGlobal.setOnClickListener(view -> {
            TransitionRoleFragment roleFragment = TransitionRoleFragment.newInstance();
            TransitionRoleFragment.OnRoleListener roleListener = new TransitionRoleFragment.OnRoleListener() {
                @Override
                public ILoading getLoadingListener() {
                    return mLoadingListener;
                }

                @Override
                public VideoHandlerListener getVideoListener() {
                    return mListener;
                }

                @Override
                public void onPreview(int index, int offset) {
                    // A negative offset means there is nothing to preview.
                    if (offset < 0)
                        return;
                    // The preview window spans 0.6 of the converted duration on each side of the
                    // offset, with the start clamped at 0. A converted duration of 1000 at offset
                    // 400 gives 0 to 1000.
                    int s = (int) (offset - Utils.s2ms(mDuration) * 0.6f);
                    int e = (int) (offset + Utils.s2ms(mDuration) * 0.6f);
                    mListener.onPreview(index, Math.max(0, s), e);
                }

                @Override
                public void onSure() {
                    hideFragment();
                }
            };
            roleFragment.setListener(roleListener);
            changeFragment(roleFragment);
        });
        setGlobalHide();
    }

    /**
     * Recycles any old adapter first. It takes the category from the current transition's tag when
     * one is present, and falls back to page 0 if that lookup gives a negative index.
     */
    private void initViewPage() {
        if (null != mPageAdapter) {
            mPageAdapter.recycler();
        }
        if (mTransition != null) {
            final Object tag = mTransition.getTag();
            if (tag instanceof TransitionTagInfo) {
                TransitionTagInfo tagInfo = (TransitionTagInfo) tag;
                mCurrentID = tagInfo.getSortId();
                mSortAdapter.setCurrent(mCurrentID);
                mCurFragmentItem = mSortAdapter.getChecked();
            }
        }
        if (mCurFragmentItem < 0)
            mCurFragmentItem = 0;
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList, mDataUrl, "transition", orientation, count, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int fragmentPosition, ArrayList content) {
                // Only data for the visible page hides the loading view and restores the
                // selection, so pages loaded offscreen do not move it.
                if (fragmentPosition == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(fragmentPosition).getId();
                    restoreSelected();
                }
            }

            @Override
            public void onItemClick(int fragmentPosition, Object info, ISortApi sort) {
                mPageAdapter.setPosition(sort.getId(), fragmentPosition);
                mCurrentID = sort.getId();
                mCheckID = mCurrentID;
                mCheckPosition = fragmentPosition;
                onSelectedImp();
                // The first item click after a random request only clears the flag and leaves the
                // random button lit; any other click turns the button off.
                if (mIsRandom) {
                    mIsRandom = false;
                } else {
                    mBtnRandom.setSelected(false);
                }
            }
        });
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, true);
        mViewPager.setOffscreenPageLimit(3);
        // Keeps the tab strip in step when the user swipes between pages.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(mCurFragmentItem).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvSort.smoothScrollToPosition(position);
            }

        });
    }

    private boolean mIsRandom;

    /**
     * Does nothing until init has created the model.
     */
    private void loadData() {
        if (null != mTransitionModelEx) {
            dataIsLoading = true;
            mTransitionModelEx.getApiSort(mMinVer);
        }
    }

    private void onSelectedImp() {
        // Ignores clicks unless the fragment is running. A null result from getTransition, such as
        // a pending download, leaves the current choice as it is.
        if (!isRunning)
            return;
        mSortAdapter.setCurrent(mCurrentID);
        Transition info = getTransition();
        if (null != info) {
            mTransition = info;
            switchTransition(false);
            ivNone.setEnabled(true);
        }
    }

    /**
     * Position -1 clears the checked item on the page; the "none" transition is then applied and
     * the none button disabled.
     */
    private void onNone() {
        if (null != mPageAdapter)
            mPageAdapter.setPosition(mCurrentID, -1);
        mBtnRandom.setSelected(false);
        transitionNone();
        switchTransition(false);
        ivNone.setEnabled(false);
    }

    /**
     * Updates the mask first, so it is correct even before the views and pager exist. A transition
     * tagged with TransitionTagInfo moves the tabs, pager and checked item to its category and
     * resource; anything else clears the check.
     */
    private void restoreSelected() {
        //需要将当前选择恢复到原始状态.
        Object tag;
        showTime();
        if (null == mRvSort || null == mPageAdapter)
            return;

        tag = null == mTransition ? null : mTransition.getTag();
        TransitionTagInfo tagInfo = (TransitionTagInfo) tag;

        if (!(tag instanceof TransitionTagInfo)) {
            ivNone.setEnabled(false);
            mPageAdapter.setPosition(mCheckID, -1);
        } else {
            mCurrentID = tagInfo.getSortId();
            mCheckID = mCurrentID;
            mSortAdapter.setCurrent(mCurrentID);
            mCurFragmentItem = mSortAdapter.getChecked();
            mViewPager.setCurrentItem(mCurFragmentItem, true);

            mPageAdapter.setChecked(mCurFragmentItem, mCurFragmentItem);
            mPageAdapter.setPosition(mCurFragmentItem, tagInfo.getResourceId());
            ivNone.setEnabled(true);
        }
    }

    /**
     * The mask bar is shown when there is no transition or the transition type is TRANSITION_NULL.
     */
    private void showTime() {
        if (mMaskBar == null)
            return;
        if (null == mTransition
                || mTransition.getType() == TransitionType.TRANSITION_NULL) {
            mMaskBar.setVisibility(View.VISIBLE);
        } else {
            mMaskBar.setVisibility(View.GONE);
        }
    }

    private void switchTransition(boolean applyAll) {
        final ArrayList<Transition> transitionList = new ArrayList<>();
        // A null choice is replaced by a "none" transition, so the list never carries null.
        if (null == mTransition) {
            transitionNone();
        }
        // Apply-all repeats the same instance once per scene, so the single setDuration below
        // reaches every entry. With zero scenes the list is empty and nothing is sent.
        if (applyAll) {
            for (int i = 0; i < mListener.getSceneNum(); i++) {
                transitionList.add(mTransition);
            }
        } else {
            transitionList.add(mTransition);
        }
        final int num = transitionList.size();
        if (num <= 0)
            return;

        for (Transition transition : transitionList) {
            if (null != transition)
                transition.setDuration(mDuration);
        }
        // Records one save step before the first change of each showing.
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveMediaStep(getString(R.string.transition));
        }
        showTime();
        mListener.onTransition(transitionList);
    }

    /**
     * Even "none" gets a TransitionTagInfo tag, with its path set to the title.
     */
    private void transitionNone() {
        Transition transition = new Transition(TransitionType.TRANSITION_NULL);
        transition.setTitle(getString(R.string.vemultitrack_none));
        TransitionTagInfo tag = new TransitionTagInfo();
        tag.setPath(transition.getTitle());
        transition.setTag(tag);
        mTransition = transition;
    }

    private String mDataUrl;
    private String mTypeUrl;
    private int mMinVer;

    public TransitionFragment() {
    }

    /**
     * Passes the URLs and minimum version through arguments, which onAttach reads back.
     */
    public static TransitionFragment newInstance(String dataUrl, String typeUrl, int minVer) {
        TransitionFragment fragment = new TransitionFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, dataUrl);
        args.putString(TYPE_URL, typeUrl);
        args.putInt(MIN_VER, minVer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host context must implement both ILoading and VideoHandlerListener, or the casts throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mLoadingListener = (ILoading) context;
        this.mListener = (VideoHandlerListener) context;
        Bundle bundle = getArguments();
        if (null != bundle) {
            mDataUrl = bundle.getString(DATA_URL);
            mTypeUrl = bundle.getString(TYPE_URL);
            mMinVer = bundle.getInt(MIN_VER);
        }
    }

    /**
     * When the overlay is open, back only closes it. Otherwise a checked apply-all applies either
     * fresh random transitions for every scene or the current one to all. The fragment then drops
     * its transition, pauses playback and closes with onSure(false).
     */
    @Override
    public int onBackPressed() {
        if (mContainerView.getVisibility() == View.VISIBLE) {
            hideFragment();
            return -1;
        }
        if (mBtnApply.isChecked()) {
            if (mBtnRandom.isSelected())
                mTransitionHelper.getRandom(mListener.getSceneList().size());
            else
                switchTransition(true);
        }
        mTransition = null;
        mListener.onVideoPause();
        mListener.onSure(false);
        return -1;
    }

    /**
     * Pads inflate a separate layout and switch the pages to the horizontal-false, 5-count
     * setting.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            orientation = false;
            count = 5;
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_transition, container, false);
        } else {
            orientation = true;
            count = 1;
            mRoot = inflater.inflate(R.layout.fragment_edit_transition, container, false);
        }
        dataIsLoading = false;
        // The confirm button takes the same path as back.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        initView();
        initRecycler();
        init();
        return mRoot;
    }

    /**
     * Releases the category model when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mTransitionModelEx)
            mTransitionModelEx.recycle();

    }

    /**
     * Each reshow starts a new undo step and resets the buttons. It retries loading when the last
     * attempt left no categories and none is running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            setGlobalHide();
            if (!dataIsLoading && mISortApiList.size() == 0) {
                loadData();
            }
        }
    }

    /**
     * 设置全局显示状态
     */
    public void setGlobalHide() {
        // The global button stays invisible while the collage list is empty. Apply-all and random
        // are reset each time.
        if (mListener.getParamHandler().getCollageList().size() < 1)
            $(R.id.btnGlobal).setVisibility(View.INVISIBLE);
        else
            $(R.id.btnGlobal).setVisibility(View.VISIBLE);
        mBtnApply.setChecked(false);
        mBtnRandom.setSelected(false);
    }

    /**
     * 设置时间显示范围  和 转场信息
     */
    public void setMax(float max, Transition info) {
        // Sets the range from MIN to max. For example, max 3 gives scope 2.9, and a supplied
        // duration of 4 is clamped to 3. The null checks allow this to be called before the views
        // exist.
        mDurationScope = max - MIN;
        mTransition = info;
        if (null != info)
            mDuration = info.getDuration();
        mDuration = Math.min(mDuration, max);
        float duration = mDuration;
        if (null != mTvDuration)
            mTvDuration.setText(getString(R.string.long_s, mDecimalFormat.format(duration)));
        if (null != mSbDuration)
            mSbDuration
                    .setProgress((int) (mSbDuration.getMax() * (mDuration - MIN) / mDurationScope));
        restoreSelected();
    }


}

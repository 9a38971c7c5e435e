/*
 * Lets the user choose a transition and its duration for the current scene of a video, apply one
 * transition to every scene, or draw random ones. Categories come from SortModelEx. Its callback
 * fills a horizontal category strip, whose first cell is a "none" placeholder, and a ViewPager2
 * with one page per category. Tapping a page item turns it into a Transition through
 * TransitionManager. That transition goes to the scenes of the host, which must implement
 * TransitionListener, and a preview is requested. The fields mTransition, mDuration, the selected
 * ids and the page/item indexes tie these steps together.
 */
package com.pelvovik.demo.beats;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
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
import com.pelvovik.demo.beats.listener.TransitionListener;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;

import java.util.ArrayList;

/**
 * 转场界面
 */
public class TransitionFragment extends BaseFragment {
    /**
     * Host context, cast in onAttach; it provides the scene list, the current scene, the virtual
     * video to update, and preview and confirm actions.
     */
    private TransitionListener mListener;
    /**
     * Transition currently chosen; read by switchTransition, showTime and restoreSelected, and
     * replaced by taps, random draws and resetData.
     */
    private Transition mTransition;
    private CustomLoadingView mLoadingView;
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private ViewPager2 mViewPager;
    private EditDataPageAdapter mPageAdapter;
    private ExtTextView mBtnRandom;
    /**
     * Set by the random button and cleared when the user taps an item; decides whether Apply All
     * draws a random transition per scene or copies mTransition.
     */
    private boolean mIsRandom = false;
    /**
     * Strip entries: a "none" placeholder at index 0 followed by the categories. The next list
     * holds the categories alone and backs the pager, so strip position = pager page + 1.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final ArrayList<ISortApi> mISortApiList = new ArrayList<>();
    private String mCurrentID;
    private String mCheckID;
    /**
     * Index of the pager page shown; mCheckPosition is the item index tapped inside that page.
     */
    private int mCurFragmentItem = 0;
    private int mCheckPosition;
    /**
     * Duration given to every transition applied through switchTransition; kept within MIN and the
     * host's maximum.
     */
    private float mDuration = 1; //时长
    public static TransitionFragment newInstance() {
        return new TransitionFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_beats_transition;
    }

    @Override
    public void initView(View rootView) {
        // Order matters: initView binds views and the seek bar, initRecycler creates mSortAdapter
        // that init uses, and resetData then loads the scene's own transition.
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        initView();
        initRecycler();
        init();
        resetData();
    }

    private SortModelEx mTransitionModelEx;

    private void init() {
        // Without a transition yet, start from a "none" transition of duration 1.
        if (mTransition == null) {
            mTransition = new Transition(TransitionType.TRANSITION_NULL);
            mTransition.setDuration(1);
        }
        if (TextUtils.isEmpty(mTransition.getTitle())) {
            mTransition.setTitle(getString(R.string.vemultitrack_none));
        }
        // Placeholder id "0" carries the none icons as resource ids in string form, so the strip
        // has its "none" cell before categories arrive.
        mISortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.none_p), Integer.toString(R.drawable.none_n)));
        mSortAdapter.addAll(mISortApis, 1);
        mSortAdapter.setNone(true);
        mSortAdapter.setSelectNone(true);
        final UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        mTransitionModelEx = new SortModelEx(getContext(), configuration.mResTypeUrl, configuration.transitionUrl,
                "transition", new SortModel.SortCallBack() {

            @Override
            public void onFailed(String error) {
                // A failure shows the loading view with the message; its reload action requests
                // the categories again.
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.loadError(error);
            }

            @Override
            public void onSort(ArrayList<ISortApi> sortApis) {
                // Both lists are rebuilt from scratch, so a reload after failure does not
                // duplicate entries.
                mISortApis.clear();
                mISortApiList.clear();
                mISortApis.add(0, new ISortApi("0", Integer.toString(R.drawable.none_p), Integer.toString(R.drawable.none_n)));
                if (sortApis != null) {
                    mISortApis.addAll(sortApis);
                    mISortApiList.addAll(sortApis);
                }
                mSortAdapter.addAll(mISortApis, 0);
                mSortAdapter.setCurrent(mCheckID);
                // An empty result is handled like a load failure, with the data_null message.
                if (mISortApiList.size() <= 0) {
                    String error = getString(R.string.data_null);
                    onFailed(error);
                } else {
                    initViewPage();
                }
            }

        });
        // Requests the categories; the callback above receives the result.
        mTransitionModelEx.getApiSort(configuration.mMinVerTransition);

        // The helper returns one random transition (random button) or one per scene (random Apply
        // All).
        mTransitionHelper = new TransitionHelper(getContext(), list -> {
            // Closes the loading dialog that a random Apply All shows.
            SysAlertDialog.cancelLoadingDialog();
            if (list.size() > 1) {
                ArrayList<Scene> scenes = mListener.getSceneList();
                int length = Math.min(list.size(), scenes.size());
                for (int i = 0; i < length; i++) {
                    Scene s = scenes.get(i);
                    Transition t = (Transition) list.get(i);
                    if (t != null) {
                        // Each transition lasts a third of its scene, capped by a third of the
                        // next scene. Scenes of 3, 6 and 1.5 give 1, 0.5 and 0.5.
                        float duration = s.getDuration() / 3f;
                        if (i < length - 1) {
                            Scene sNext = scenes.get(i + 1);
                            duration = Math.min(sNext.getDuration() / 3f, duration);
                        }
                        t.setDuration(duration);
                        s.setTransition(t);
                        mListener.getVirtualVideo().updateScene(s);
                    }
                }
                mListener.onPreview(true);
            } else if (list.size() == 1) {
                // A single draw goes to the current scene with mDuration, then the strip and page
                // selection follow its category.
                mTransition = (Transition) list.get(0);
                switchTransition(false);
                restoreSelected();
            }
        });
    }

    private void initRecycler() {
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mSortAdapter.setNone(true);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            // Cell 0 is "none": it clears the page selection and applies a none transition to the
            // current scene. Cell n opens page n-1.
            if (position == 0) {
                mSortAdapter.setSelectNone(true);
                if (mPageAdapter != null) {
                    mPageAdapter.setPosition(mCurrentID, -1);
                }
                transitionNone();
                switchTransition(false);
            } else {
                mCurrentID = data;
                final int currentPosition = position - 1;
                if (mViewPager.getCurrentItem() != currentPosition) {
                    mViewPager.setCurrentItem(currentPosition, true);
                }
                if (mPageAdapter != null) {
                    // The old page index goes in here, before mCurFragmentItem is updated.
                    mPageAdapter.setChecked(mCurFragmentItem, currentPosition);
                    mPageAdapter.scrollToPosition(currentPosition, 0);
                }
                mCurFragmentItem = currentPosition;
            }
        });
    }

    private void initViewPage() {
        if (mPageAdapter != null) {
            // Releases the previous adapter when categories are reloaded.
            mPageAdapter.recycler();
        }
        if (mTransition != null) {
            final Object tag = mTransition.getTag();
            if (tag instanceof TransitionTagInfo) {
                TransitionTagInfo tagInfo = (TransitionTagInfo) tag;
                //初始化需要显示的数据的id
                mCurrentID = tagInfo.getSortId();
                mSortAdapter.setCurrent(mCurrentID);
                mCurFragmentItem = mSortAdapter.getChecked() - 1;
            }
        }
        // Clamps to the first page when the transition's category is not in the strip.
        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }
        final UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
        mPageAdapter = new EditDataPageAdapter(this, mISortApiList,
                configuration.transitionUrl, "transition", false, 5, new DataSelectionFragment.OnSelectionListener() {

            @Override
            public void onData(int position, ArrayList list) {
                // Only the page being shown hides the loading view and restores the selection when
                // its data arrives.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApiList.get(position).getId();
                    restoreSelected();
                }
            }

            @Override
            public void onItemClick(int position, Object item, ISortApi sortApi) {
                // Records the tap and leaves random mode. A null transition (missing file or
                // format error) leads to a network check: with no connection the user is told,
                // otherwise the item's download starts.
                mPageAdapter.setPosition(sortApi.getId(), position);
                mCurrentID = sortApi.getId();
                mCheckID = mCurrentID;
                mCheckPosition = position;
                mIsRandom = false;
                mBtnRandom.setSelected(false);
                mSortAdapter.setCurrent(mCurrentID);
                Transition t = getTransition();
                if (t != null) {
                    mTransition = t;
                    switchTransition(false);
                } else {
                    if (CoreUtils.checkNetworkInfo(getContext()) == 0) {
                        String toast = getString(R.string.please_check_network);
                        onToast(toast);
                    } else {
                        mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
                    }
                }
            }
        });
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with the swiped page: page 3 scrolls the strip to cell
                // 4. Pages 0 and 1 scroll to their own index.
                mCurFragmentItem = position;
                mCurrentID = mISortApiList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                if (position <= 1) {
                    mRvSort.scrollToPosition(position);
                } else {
                    mRvSort.scrollToPosition(position + 1);
                }
            }
        });
    }

    /**
     * An item with no type is usable only if its file exists locally or it is built in. Typed
     * items are converted directly. Null means nothing is tapped at that index or the item is not
     * yet available.
     */
    private Transition getTransition() {
        final TransitionInfo info = (TransitionInfo) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        if (info == null) {
            return null;
        }
        if (info.getType() == null) {
            if (info.isExistFile(getContext()) || info.isBuiltIn()) {
                return fixTransition(info);
            }
            return null;
        } else {
            return fixTransition(info);
        }
    }

    private Transition fixTransition(TransitionInfo info) {
        Transition transition = TransitionManager.getInstance().fixTransition(getContext(), info, info.getId());
        // A conversion error shows a toast and returns null, so callers treat it like an
        // unavailable item.
        if (transition.isIsError()) {
            onToast(getString(R.string.error_format));
            transition = null;
        }
        return transition;
    }

    @Override
    public void onToast(String msg) {
        SysAlertDialog.showAutoHideDialog(getContext(), "", msg, Toast.LENGTH_SHORT);
    }

    /**
     * 恢复选中状态
     */
    private void restoreSelected() {
        // Runs before the guard so the none highlight is updated even before the pager exists.
        showTime();
        if (mRvSort == null || mPageAdapter == null) {
            return;
        }
        // 有记录选择的转场 -》恢复选择状态
        if (mTransition != null) {
            final Object objTag = mTransition.getTag();
            if (objTag instanceof TransitionTagInfo) {
                TransitionTagInfo info = (TransitionTagInfo) objTag;
                mCurrentID = info.getSortId();
                mCheckID = mCurrentID;
                mSortAdapter.setCurrent(mCurrentID);
                //初始化需要显示的数据的id
                mCurFragmentItem = Math.max(0, mSortAdapter.getChecked() - 1);
                mViewPager.setCurrentItem(mCurFragmentItem, true);
                mPageAdapter.setChecked(mCurFragmentItem, mCurFragmentItem);
                mPageAdapter.setPosition(mCurFragmentItem, info.getResourceId());
                return;
            }
        }
        //选中第一个
        mSortAdapter.setLastCheck(1);
        mPageAdapter.setPosition(mCheckID, -1);
    }

    private void showTime() {
        if (mViewPager == null) {
            return;
        }
        // The none cell is highlighted when there is no transition or it is of the null type.
        mSortAdapter.setSelectNone(mTransition == null || mTransition.getType() == TransitionType.TRANSITION_NULL);
    }

    private void switchTransition(boolean isAll) {
        if (mTransition == null) {
            transitionNone();
        }
        // For all scenes each one gets its own copy, so scenes do not share one object. Otherwise
        // the current scene gets mTransition itself. Both get mDuration.
        if (isAll) {
            mTransition.setDuration(mDuration);
            ArrayList<Scene> scenes = mListener.getSceneList();
            for (int i = 0; i < scenes.size(); i++) {
                Scene scene = scenes.get(i);
                scene.setTransition(mTransition.copy());
                mListener.getVirtualVideo().updateScene(scene);
            }
        } else {
            Scene scene = mListener.getScene();
            if (scene != null) {
                if (mTransition != null) {
                    mTransition.setDuration(mDuration);
                    scene.setTransition(mTransition);
                    mListener.getVirtualVideo().updateScene(scene);
                }
            }
        }
        mListener.onPreview(isAll);
        showTime();
    }

    private void transitionNone() {
        // The none transition also carries a tag whose path is its title, so restoreSelected
        // handles it like any tagged transition.
        Transition transition = new Transition(TransitionType.TRANSITION_NULL);
        transition.setTitle(getString(R.string.vemultitrack_none));
        TransitionTagInfo tagInfo = new TransitionTagInfo();
        tagInfo.setPath(transition.getTitle());
        transition.setTag(tagInfo);
        mTransition = transition;
    }

    private TransitionHelper mTransitionHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement TransitionListener.
        mListener = (TransitionListener) context;
    }

    @Override
    public int onBackPressed() {
        mListener.onSure();
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTransitionModelEx != null) {
            mTransitionModelEx.recycle();
        }
    }

    /**
     * Seek bar mapping: duration = MIN + fraction × mDurationScope.
     */
    private final float MIN = 0.1F;
    private float mDurationScope = 1.9f;

    public void resetData() {
        // Skipped before attach or when not added; getScene() must then return a scene, as it is
        // used without a check.
        if (mListener == null || !isAdded()) return;
        Transition transition = mListener.getScene().getTransition();
        if (transition != null) {
            mTransition = transition;
            mDuration = transition.getDuration();
        }
        float scope = mListener.getMaxTransition();
        // A host maximum of 2.0 gives a scope of 1.9. A duration of 1 on a bar with max 100 gives
        // progress 100 × 0.9 / 1.9 = 47.
        mDurationScope = scope - MIN;
        // Only the upper bound is applied here; a stored duration below MIN is kept.
        mDuration = Math.min(mDuration, scope);
        if (mSbDuration != null)
            mSbDuration.setProgress((int) (mSbDuration.getMax() * (mDuration - MIN) / mDurationScope));
        restoreSelected();
    }

    private SeekBar mSbDuration;

    private void initView() {
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mTransitionModelEx != null) {
                    final UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
                    mTransitionModelEx.getApiSort(configuration.mMinVerTransition);
                    return true;
                }
                return false;
            }
        });
        mRvSort = (RecyclerView) $(R.id.sort_transition);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        ExtTextView btnRandom = (ExtTextView) $(R.id.btn_random);
        mBtnRandom = btnRandom;
        btnRandom.setOnClickListener(v -> {
            // Asks the helper for one random transition; the callback set in init applies it.
            mBtnRandom.setSelected(true);
            mIsRandom = true;
            mTransitionHelper.getRandom(1);
        });
        $(R.id.btnApplyAll).setOnClickListener(v -> {
            // Random mode shows a loading dialog, closed in the helper callback, and requests one
            // transition per scene. Otherwise the current transition is copied to all scenes.
            if (mIsRandom) {
                SysAlertDialog.showLoadingDialog(getContext(), getString(R.string.loading));
                mTransitionHelper.getRandom(mListener.getSceneList().size());
            } else {
                switchTransition(true);
            }
        });
        mSbDuration = (SeekBar) $(R.id.sbTransitionTime);
        mSbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change mDuration, so setProgress calls from code do not round
                // the stored value.
                if (!fromUser) return;
                float f = progress / (seekBar.getMax() + 0.0f);
                // Progress 47 of 100 with scope 1.9 gives 0.47 × 1.9 + 0.1 ≈ 0.99.
                mDuration = (float) (f * mDurationScope + MIN);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new duration is applied to the current scene only when the drag ends.
                switchTransition(false);
            }
        });
        // Initial thumb position comes from the default duration 1 and scope 1.9, until resetData
        // recomputes it.
        mSbDuration.setProgress((int) (mSbDuration.getMax() * (mDuration - MIN) / mDurationScope));
    }

}

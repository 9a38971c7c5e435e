/*
 * Lets the user pick a particle effect from categorized lists and paint it onto the video by
 * touch. initData requests categories through SortModelEx, onSort fills the sort strip, and
 * initPager builds a ViewPager2 of item pages. Choosing an item runs setParticle, which unzips the
 * effect, parses its config and stores the result in mCurrentInfo as a template. init adds a
 * ParticleView to the host container. Touch-down starts a new particle built from that template
 * and the current size, speed and density; release ends emission, and 300 ms later mHandler either
 * records the particle or deletes it when it is too short.
 */
package com.pelvovik.fragment.particle;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.ParticleManager;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ParticleConfigInfo;
import com.pelvovik.model.ParticleInfo;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.ui.edit.ParticleView;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.io.IOException;
import java.util.ArrayList;

public class ParticleFragment extends BaseFragment {
    /**
     * Host activity, cast in onAttach; all playback, seeking, timeline and overlay-container calls
     * go through it.
     */
    private VideoHandlerListener mListener;

    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    private CustomLoadingView mLoadingView;
    private RelativeLayout mRlBottomMenu;
    private LinearLayout mLlSetting;
    private RelativeLayout mRlSortMenu;

    private TextView mTvHint;
    private View mFragmentContainer;
    /**
     * Child fragment currently shown in the fragment container, or null when nothing is shown;
     * touch-down and onBackPressed close it first.
     */
    private BaseFragment mCurrentFragment;
    private ParticleSettingFragment mParticleSettingFragment;
    private ExtSeekBar2 mBarSize;
    private ExtSeekBar2 mBarDensity;

    private TextView mTvTip;
    private RecyclerView mRvSort;
    private ViewPager2 mViewPager;

    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    private String mCurrentId;
    /**
     * Index of the ViewPager2 page and sort chip in use; it is kept in step with the pager by the
     * page-change callback.
     */
    private int mCurFragmentItem = 0;
    /**
     * Makes restoreSelect run once per initData call.
     */
    private boolean mIsRestore = false;
    /**
     * Set per layout in onCreateView and passed unchanged to EditDataPageAdapter.
     */
    private boolean orientation;
    private int count;
    /**
     * Particle being drawn by the current touch gesture; it is null outside a gesture and is
     * cleared once MSG_END_EMIT is handled.
     */
    private ParticleInfo mParticleInfo;
    /**
     * Template built from the selected item; each touch-down derives a new particle from it, and
     * null means touches draw nothing.
     */
    private ParticleInfo mCurrentInfo;
    private SortModelEx mParticleModel;
    private String mDataUrl;
    private String mTypeUrl;

    private String mCheckId;
    /**
     * Item position of the last clicked entry; setParticle uses it with mCurFragmentItem to fetch
     * the category object.
     */
    private int mCheckPosition;
    /**
     * Size, speed and density range from 0 to 1 and start at 0.5; they are written into the
     * template at each touch-down.
     */
    private float mSize = 0.5f;
    private float mSpeed = 0.5f;
    private float mDensity = 0.5f;

    public static ParticleFragment newInstance() {
        return new ParticleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The pad layout passes orientation false and count 4 to the page adapter, the phone
        // layout true and 1.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_particle, container, false);
            orientation = false;
            count = 4;
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_particle, container, false);
            orientation = true;
            count = 1;
        }

        // isRunning is set before initData so that an onSort callback builds the pager only while
        // the view exists.
        isRunning = true;
        // Order matters: initView creates mLoadingView and mSortAdapter, which initData and its
        // callbacks use, and init then adds the touch overlay.
        initView();
        initData();
        init();
        return mRoot;
    }

    private void init() {
        // A new overlay is created on each call; onHiddenChanged calls this again because
        // onBackPressed removes all views from the container.
        ParticleView mParticleView = new ParticleView(getContext());
        mParticleView.setListener(new ParticleView.ParticleTouchListener() {
            // Guards onEnd so that reaching the end during a move and the later touch-up do not
            // both end the same gesture.
            boolean isEnd = false;

            @Override
            public void onTouchDown(float x, float y) {
                isEnd = false;
                mListener.onVideoPause();
                // A touch closes the settings panel so it does not cover the drawing.
                if (null != mCurrentFragment) {
                    hideFragment();
                }
                mParticleInfo = null;
                if (null != mCurrentInfo) {
                    // Slider values are written into the template before it is copied, so the new
                    // particle gets the values in effect now.
                    mCurrentInfo.getParticle().setSize(mSize);
                    mCurrentInfo.getParticle().setSpeed(mSpeed);
                    mCurrentInfo.getParticle().setDensity(mDensity);
                    mParticleInfo = mCurrentInfo.copy();
                    // Each drawn particle gets its own id from Utils.getId().
                    mParticleInfo.setId(Utils.getId());
                    mParticleInfo.setConfig(mCurrentInfo.getConfig().copy());
                    // The emission start is the playback position passed through Utils.ms2s.
                    final float time = Utils.ms2s(mListener.getCurrentPosition());
                    final PointF pointF = new PointF(x, y);
                    mParticleInfo.preEmit(pointF, time);
                    // The particle's pip is registered with the editor before emission begins,
                    // then playback restarts so the effect is laid along the playing video.
                    mListener.getEditorVideo().updatePip(mParticleInfo.getPip(), true);
                    mParticleInfo.doEmit(pointF);

                    mListener.onVideoStart();
                }
            }

            @Override
            public void onTouchMove(float x, float y) {
                if (mParticleInfo != null) {
                    // Drawing stops once playback reaches the video duration; a toast is shown and
                    // the gesture ends here.
                    if (mListener.getCurrentPosition() >= mListener.getDuration()) {
                        onToast("已达最大时间");
                        onEnd();
                        return;
                    }
                    mParticleInfo.emitPosition(new PointF(x, y));
                }
            }

            @Override
            public void onTouchUp() {
                onEnd();
            }

            private void onEnd() {
                // The timeline stays disabled while the gesture is finished; MSG_ENABLED_TIME
                // turns it back on 500 ms later.
                mListener.enabledHsvTime(false);
                mListener.onVideoPause();

                if (!isEnd && mParticleInfo != null) {
                    isEnd = true;
                    // When playback stopped within 50 ms of the end, the player is seeked to its
                    // current position before emission ends.
                    if (Math.abs(mListener.getCurrentPosition() -
                            mListener.getDuration()) < 50) {
                        mListener.onSeekTo(mListener.getCurrentPosition(), false);
                    }
                    mParticleInfo.endEmit();
                    // Any pending end message is removed first, so only one delayed MSG_END_EMIT
                    // is queued per gesture.
                    mHandler.removeMessages(MSG_END_EMIT);
                    mHandler.sendEmptyMessageDelayed(MSG_END_EMIT, 300);
                } else {
                    // With no particle, or a gesture already ended, only the timeline re-enable is
                    // scheduled.
                    enabledHsvTime();
                }
            }
        });

        mListener.getContainer().addView(mParticleView);
    }

    private final int MSG_END_EMIT = 200;
    private final int MSG_ENABLED_TIME = 201;
    /**
     * Bound to the looper of the thread that creates the fragment; the callback returns false, so
     * the Handler's default handleMessage also runs.
     */
    private final Handler mHandler = new Handler(Looper.myLooper(), message -> {
        if (message.what == MSG_END_EMIT) {

            if (mParticleInfo != null) {
                // The end time is clamped to the duration: a position of 10500 ms with a 10000 ms
                // video gives 10000 ms, passed through Utils.ms2s.
                float duration = Utils.ms2s(Math.min(mListener.getDuration(), mListener.getCurrentPosition()));
                mParticleInfo.freshTime(duration);

                // A particle shorter than 0.1 is removed from the editor with a toast; a longer
                // one is named and handed to the param handler.
                if (mParticleInfo.getDuration() < 0.1f) {
                    onToast(R.string.vemultitrack_partcle_duration_alert);
                    mListener.getEditorVideo().deletePIP(mParticleInfo.getParticle(), true);
                } else {
                    mParticleInfo.setName(getResources().getString(R.string.edit_menu_particle));
                    mListener.getParamHandler().addParticle(mParticleInfo, true);
                }
            }
            // In both cases the timeline is re-enabled and the gesture particle cleared, so the
            // next touch starts fresh.
            enabledHsvTime();
            mParticleInfo = null;

        } else if (message.what == MSG_ENABLED_TIME) {
            mListener.enabledHsvTime(true);
        }
        return false;
    });

    private void enabledHsvTime() {
        // Removing the earlier message first means the timeline is enabled 500 ms after the last
        // call, not once per call.
        mHandler.removeMessages(MSG_ENABLED_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_ENABLED_TIME, 500);
    }


    private void initView() {
        // btnSure and ivSure both go through onBackPressed.
        mRoot.findViewById(R.id.btnSure).setOnClickListener(v -> {
            onBackPressed();
        });

        TextView tvTitle = (TextView) mRoot.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.edit_menu_particle);

        mLoadingView = mRoot.findViewById(R.id.loading);
        // Cancel leaves the screen; reload asks the model for categories again, and returns false
        // when initData stopped before creating the model.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mParticleModel != null) {
                    mParticleModel.getApiSort();
                    return true;
                }
                return false;
            }
        });

        mTvHint = mRoot.findViewById(R.id.tvHint);

        mFragmentContainer = mRoot.findViewById(R.id.fragment);

        initSort();

        mLlSetting = mRoot.findViewById(R.id.llSetting);

        mBarSize = mRoot.findViewById(R.id.bar_size);
        mBarDensity = mRoot.findViewById(R.id.bar_density);

        mBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is mapped to 0..1, e.g. 30 of a max of 100 gives 0.3; only user
                    // drags change it, since reset sets the fields directly.
                    mSize = progress * 1.0f / seekBar.getMax();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mBarDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mDensity = progress * 1.0f / seekBar.getMax();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mRlSortMenu = mRoot.findViewById(R.id.rlSort);
        mRlBottomMenu = mRoot.findViewById(R.id.rlBottomMenu);
        mTvTip = mRoot.findViewById(R.id.tvTip);

        // Reset puts all three values back to 0.5 and both bars to progress 50; speed has no bar
        // here.
        mRoot.findViewById(R.id.btnReset).setOnClickListener(v -> {
            final float value = 0.5f;
            mSize = value;
            mSpeed = value;
            mDensity = value;

            if (mBarSize != null) {
                final int progress = 50;
                mBarSize.setProgress(progress);
                mBarDensity.setProgress(progress);
            }
        });

        mRoot.findViewById(R.id.ivSure).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void initSort() {
        mRvSort = mRoot.findViewById(R.id.rv_sort);
        mViewPager = mRoot.findViewById(R.id.viewpager);

        mRvSort.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        mSortAdapter = new SortAdapter(Glide.with(this), mContext);

        mRvSort.setAdapter(mSortAdapter);
        // A chip click moves the pager and marks the new page. lastItem is saved before
        // mCurFragmentItem changes so setChecked receives both the old and the new page.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, sortId) -> {
            mRvSort.smoothScrollToPosition(position);
            mCurrentId = sortId;
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }

            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });
    }

    /**
     * Hides the shown child fragment, then adds or shows the new one. commitAllowingStateLoss lets
     * these commits run even after state has been saved.
     */
    private void changeFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();

        if (mCurrentFragment != null) {
            fragmentManager.beginTransaction().hide(mCurrentFragment)
                    .commitAllowingStateLoss();
        }

        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment)
                    .commitAllowingStateLoss();
            fragmentManager.beginTransaction().add(R.id.fragment, fragment)
                    .show(fragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment)
                    .commitAllowingStateLoss();
        }
        mFragmentContainer.setVisibility(View.VISIBLE);

        mCurrentFragment = fragment;

    }

    /**
     * Also hides the hint and the container, and sets mCurrentFragment to null so back presses no
     * longer stop at the panel.
     */
    private void hideFragment() {
        if (mCurrentFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mCurrentFragment)
                    .commitAllowingStateLoss();
        }
        mCurrentFragment = null;
        mTvHint.setVisibility(View.GONE);
        mFragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public int onBackPressed() {
        if (mCurrentFragment != null) {
            hideFragment();
            return -1;
        }
        mHandler.removeCallbacksAndMessages(null);
        mListener.getContainer().removeAllViews();
        mListener.onSure(true);
        mParticleInfo = null;
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-adds the touch overlay on reshow, since leaving removed every view from the
        // container.
        if (!hidden) {
            init();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a late onSort result skips initPager.
        isRunning = false;
        super.onDestroyView();
    }

    public void initData() {
        mIsRestore = false;

        UIConfiguration uiConfig = SdkEntry.getSdkService().getUIConfig();
        mTypeUrl = uiConfig.mResTypeUrl;
        mDataUrl = uiConfig.getEffectUrl();

        // With either URL empty, an error is shown and no model is created, so reload then does
        // nothing.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
            return;
        }
        mParticleModel = new SortModelEx(getContext(), mTypeUrl,
                mDataUrl, "particle", new SortModel.SortCallBack() {
            @Override
            public void onFailed(String msg) {
                // A failure becomes a single default category "0"/"new". Because an empty result
                // also calls onFailed, the list is never left empty while running.
                ArrayList<ISortApi> data = new ArrayList<>();
                data.add(new ISortApi("0", "new"));
                onSort(data);
            }

            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                mISortApis.clear();
                if (sorts != null && sorts.size() > 0) {
                    mISortApis.addAll(sorts);
                }
                // The sort strip is refilled even when the view is gone; only pager building
                // depends on isRunning.
                mSortAdapter.addAll(mISortApis, 0);
                mSortAdapter.setCurrent(mCheckId);

                if (isRunning) {
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                        return;
                    }
                    initPager();
                }
            }
        });
        mParticleModel.getApiSort();
    }

    private void initPager() {
        CategoryConfig config = new CategoryConfig();
        config.typeUrl = mTypeUrl;
        config.dataUrl = mDataUrl;
        config.type = "particle";

        // With at most one category, the strip is hidden, the settings and bottom menu are shown,
        // and items are listed horizontally; otherwise the strip is shown and items form a
        // 4-column grid.
        if (mISortApis.size() <= 1) {
            mRlSortMenu.setVisibility(View.GONE);
            mLlSetting.setVisibility(View.VISIBLE);
            mRlBottomMenu.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.VISIBLE);
            config.isHorizontal = true;
            config.isNone = false;
        } else {
            mRlSortMenu.setVisibility(View.VISIBLE);
            mLlSetting.setVisibility(View.GONE);
            mRlBottomMenu.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            config.spanCount = 4;
        }

        if (null != mPageAdapter) {
            // The old adapter is recycled before a new one replaces it.
            mPageAdapter.recycler();
        }

        // When a template exists, its category is selected; getChecked can be negative if the
        // category is missing, and it is then clamped to 0.
        if (mCurrentInfo != null) {
            mSortAdapter.setCurrent(mCurrentInfo.getSortApi().getId());
            mCurFragmentItem = mSortAdapter.getChecked();
        }

        if (mCurFragmentItem < 0) {
            mCurFragmentItem = 0;
        }

        mPageAdapter = new EditDataPageAdapter(ParticleFragment.this, mISortApis, mDataUrl, "particle", orientation, count, new DataSelectionFragment.OnSelectionListener() {

            // Makes only the first data load for the current page auto-select item 0 of the first
            // category.
            boolean first = false;

            @Override
            public void onData(int page, ArrayList data) {
                // Loads for pages other than the current one are ignored.
                if (page == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);

                    mCurrentId = mISortApis.get(page).getId();

                    restoreSelect();
                    if (!first) {
                        first = true;
                        mPageAdapter.setPosition("0", 0);
                        setParticle(mISortApis.get(0));
                    }
                }
            }

            @Override
            public void onItemClick(int page, Object object, ISortApi sortApi) {
                // Adding is checked at the template's timeline start (seconds turned into ms) or,
                // with no template, at the playback position; isCanAdd gates the selection.
                int time = (mCurrentInfo == null) ? mListener.getCurrentPosition() :
                        Utils.s2ms(mCurrentInfo.getTimelineStart());
                if (mListener.isCanAdd(time)) {
                    mCurrentId = sortApi.getId();
                    mCheckId = mCurrentId;
                    mCheckPosition = page;
                    setParticle(sortApi);
                    mPageAdapter.setPosition(mCurrentId, mCheckPosition);
                }
            }
        });

        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe keeps mCurFragmentItem, mCurrentId and the sort strip in step with the
                // pager.
                mCurFragmentItem = position;
                mCurrentId = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentId);
                mRvSort.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void restoreSelect() {
        if ((!mIsRestore) && (mPageAdapter != null)) {
            mIsRestore = true;

            // With a template, its category and item are selected again; without one, the
            // selection resets to the first page with no item checked.
            if (mCurrentInfo != null) {

                mCheckId = mCurrentInfo.getSortApi().getId();
                mSortAdapter.setCurrent(mCheckId);

                if (mSortAdapter.getChecked() >= 0) {

                    // setChecked receives the previous page index before mCurFragmentItem is
                    // overwritten.
                    mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                    mCurFragmentItem = mSortAdapter.getChecked();
                    mRvSort.scrollToPosition(mCurFragmentItem);
                }

                mViewPager.setCurrentItem(mCurFragmentItem, false);

                //恢复选中
                mPageAdapter.setPosition(mCurFragmentItem, mCurrentInfo.getCategoryApi().getId());

                mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mCurrentInfo.getCategoryApi().getId());
            } else {

                mSortAdapter.setLastCheck(0);
                mRvSort.scrollToPosition(0);

                mViewPager.setCurrentItem(0, true);

                mPageAdapter.setChecked(mCurFragmentItem, 0);
                mCurrentId = mSortAdapter.getCurrent();
                mPageAdapter.setPosition(mCurrentId, -1);
                mPageAdapter.scrollToPosition(0, 0);
                mCurFragmentItem = 0;
            }
        }
    }

    private void setParticle(ISortApi sortApi) {
        ICategoryApi categoryApi = (ICategoryApi) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        // An id of "-1" clears the template, so touches then draw nothing.
        if ("-1".equals(categoryApi.getId())) {
            mCurrentInfo = null;
            return;
        }

        // Items whose file is not on disk are ignored.
        if (!FileUtils.isExist(categoryApi.getLocalPath())) {
            return;
        }
        // Clicking the already-selected item while the bottom menu is hidden opens the settings
        // panel instead of reloading it.
        if (mCurrentInfo != null
                && mCurrentInfo.getCategoryApi().getId().equals(categoryApi.getId())
                && mRlBottomMenu.getVisibility() == View.GONE) {
            onClickSetting();
            return;
        }

        // Each item extracts into its own folder; the unzip runs only when that folder does not
        // exist, and later selections reuse it.
        String dstFolder = PathUtils.getParticlePath(categoryApi.getFile() + categoryApi.getLocalPath());
        if (!FileUtils.isExist(dstFolder)) {
            try {
                FileUtils.unzip(categoryApi.getLocalPath(), dstFolder);
            } catch (IOException e) {
                onToast(e.toString());
                return;
            }
        }

        ParticleConfigInfo configInfo = ParticleManager.getInstance().parsingConfig(dstFolder);
        // A config that fails to parse leaves the template unchanged.
        if (configInfo == null) {
            onToast(getString(R.string.unknown_mistake));
            return;
        }

        // An existing template is updated in place rather than replaced.
        if (mCurrentInfo == null) {
            mCurrentInfo = new ParticleInfo(sortApi, categoryApi);
        } else {
            mCurrentInfo.setParticle(sortApi, categoryApi);
        }
        mCurrentInfo.setLocalPath(dstFolder);
        mCurrentInfo.setConfig(configInfo.getConfig(null));
    }

    private void onClickSetting() {
        // The panel is created once; its callbacks write the same fields as the sliders, so the
        // next touch-down uses them.
        if (mParticleSettingFragment == null) {
            mParticleSettingFragment = ParticleSettingFragment.newInstance();
            mParticleSettingFragment.setListener(new ParticleSettingFragment.OnParticleSettingListener() {
                @Override
                public void onChangeDensity(float value) {
                    mDensity = value;
                }

                @Override
                public void onChangeSize(float value) {
                    mSize = value;
                }

                @Override
                public void onChangeSpeed(float value) {
                    mSpeed = value;
                }
            });
        }
        changeFragment(mParticleSettingFragment);
        // The hint is shown alongside the panel, and hideFragment hides it again.
        mTvHint.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows mask shape sorts as a horizontal tab strip above a ViewPager2 that holds one
 * ShapeItemFragment page per sort. onCreateView inflates the layout and runs init. init wires the
 * views and the empty tab adapter, then fetches the sorts through SortModelEx, but only when both
 * URLs in the UI config are non-empty. When the sorts arrive, onSort fills mSortList and then
 * builds the pager. Tab clicks and page swipes both write mCurFragmentItem, so the tabs and the
 * pager stay on the same index. The back button, the sure button and the loading view's cancel all
 * end in the listener's cancel.
 */
package com.pelvovik.fragment.mask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;

import java.util.ArrayList;

public class ShapeFragment extends BaseFragment {
    private SortAdapter mSortAdapter;
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private CustomLoadingView mLoadingView;
    private ViewPager2 mViewPager2;
    private ShapeStateAdapter mShapeStateAdapter;
    private int mCurFragmentItem = 0;
    private OnShapeListener mListener;
    private SortModelEx mModel;
    private RecyclerView mRvSort;

    /**
     * initView must run first because initSort uses mRvSort. The pager is built only after the
     * sorts arrive, because ShapeStateAdapter creates its pages from mSortList.
     */
    private void init() {
        initView();
        initSort();
        UIConfiguration cfg = SdkEntry.getSdkService().getUIConfig();
        if (!TextUtils.isEmpty(cfg.mResTypeUrl) && !TextUtils.isEmpty(cfg.mEffectUrl)) {
            mModel = new SortModelEx(getContext(), cfg.mResTypeUrl,
                    cfg.mEffectUrl, "mask_shape", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }

                @Override
                public void onSort(ArrayList<ISortApi> apis) {
                    mSortList.clear();
                    mSortList.addAll(apis);
                    // The tab adapter is refilled before the empty check, so an empty result
                    // clears the tabs and is then shown as a load error.
                    mSortAdapter.addAll(mSortList, 0);
                    if (mSortList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                        return;
                    }
                    mLoadingView.setVisibility(View.GONE);
                    initViewPager();
                }
            });
            mModel.getApiSort();
        } else {
            // No model is created on this path, so reloadLoading returns false when the user asks
            // to retry.
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    private void initSort() {
        mSortAdapter = new SortAdapter(Glide.with(this), mContext);
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener((position, item) -> {
            // The old index is taken before the pager moves, because the page-change callback also
            // writes mCurFragmentItem.
            int lastItem = mCurFragmentItem;
            if (mViewPager2.getCurrentItem() != position) {
                mViewPager2.setCurrentItem(position, true);
            }
            if (mShapeStateAdapter != null) {
                // This pauses the page that was shown and resumes the page that was picked.
                mShapeStateAdapter.setChecked(lastItem, position);
            }
            mCurFragmentItem = position;
        });
        // On a first creation mSortList is still empty here. On a recreated view it shows the
        // sorts kept from the earlier load.
        mSortAdapter.addAll(mSortList, 0);
    }


    private void initView() {
        $(R.id.btnSure).setOnClickListener(view -> onBackPressed());
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mViewPager2 = (ViewPager2) $(R.id.viewPager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                // A retry is possible only when the URLs were present and a model exists. It
                // reruns the same sort request.
                if (mModel != null) {
                    mModel.getApiSort();
                    return true;
                }
                return false;
            }
        });
    }

    private void initViewPager() {
        mShapeStateAdapter = new ShapeStateAdapter(this, mListener);
        mViewPager2.setAdapter(mShapeStateAdapter);
        // This restores the last selected page without animation, so a rebuilt pager returns to
        // the same tab.
        mViewPager2.setCurrentItem(mCurFragmentItem, false);
        // The offscreen limit equals the page count, so every page stays alive. This matches the
        // adapter, which creates all its pages up front.
        mViewPager2.setOffscreenPageLimit(mShapeStateAdapter.getItemCount());
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurFragmentItem = position;
                // The tab strip highlights the sort by its id rather than by its position.
                mSortAdapter.setCurrent(mSortList.get(position).getId());
                // Positions 0 and 1 scroll to themselves. A later position scrolls one further so
                // the next tab is also visible; for example, page 3 scrolls the strip to 4.
                if (position <= 1) {
                    mRvSort.scrollToPosition(position);
                } else {
                    mRvSort.scrollToPosition(position + 1);
                }
            }
        });
    }

    public static ShapeFragment newInstance() {
        return new ShapeFragment();
    }

    @Override
    public int onBackPressed() {
        if (null != mListener) {
            mListener.cancel();
        }
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_mask_shape, container, false);
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, each page re-runs its checked-state lookup, so the
        // highlight follows any change the listener reports.
        if (!hidden && null != mShapeStateAdapter) {
            mShapeStateAdapter.refresh();
        }
    }

    public void setListener(OnShapeListener listener) {
        mListener = listener;
    }

    /**
     * This is an inner class, so it reads the outer mSortList. Every ShapeItemFragment is created
     * in the constructor with local entry enabled, and createFragment hands back these same
     * instances instead of new ones.
     */
    public class ShapeStateAdapter extends FragmentStateAdapter {
        private final ArrayList<ShapeItemFragment> fragmentList = new ArrayList<>();

        public ShapeStateAdapter(@NonNull Fragment fragment, OnShapeListener listener) {
            super(fragment);
            for (ISortApi sort : mSortList) {
                ShapeItemFragment f = ShapeItemFragment.newInstance();
                f.setListener(listener);
                f.init(sort, true);
                fragmentList.add(f);
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return fragmentList.size();
        }

        public void refresh() {
            for (ShapeItemFragment f : fragmentList) {
                f.refresh();
            }
        }

        /**
         * Both indices are clamped into 0 to size-1. With 3 pages, pre 5 becomes 2 and next -1
         * becomes 0. With no pages, both become -1, the range checks fail and no page is touched.
         */
        public void setChecked(int pre, int next) {
            if (pre < 0) {
                pre = 0;
            } else if (pre >= fragmentList.size()) {
                pre = fragmentList.size() - 1;
            }

            if (next < 0) {
                next = 0;
            } else if (next >= fragmentList.size()) {
                next = fragmentList.size() - 1;
            }
            if (next >= 0 && next < fragmentList.size()) {
                Fragment f = fragmentList.get(pre);
                if (null != f) {
                    // onPause and onResume are called directly on the page fragments to mark which
                    // one is active.
                    f.onPause();
                }
            }
            if (next >= 0 && next < fragmentList.size()) {
                Fragment f = fragmentList.get(next);
                if (null != f) {
                    f.onResume();
                }
            }
        }
    }
}

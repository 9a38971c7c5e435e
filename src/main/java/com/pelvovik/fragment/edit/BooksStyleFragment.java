/*
 * Shows a two-level picker of remote "books_style" media: a horizontal category strip sits above a
 * ViewPager2 that has one page per category, and both are fed from the same mSortList. onAttach
 * reads the URLs from the arguments, init asks SortModelEx for the categories, and its onSort
 * callback refills the list and builds the pager through initPager. Strip clicks and page swipes
 * keep each other in step through mCurFragmentItem and mCurrentID. Choosing an item either hands a
 * local file to the host VideoHandlerListener or starts that item's download. The "none" button
 * opens the album picker, and its result arrives in onActivityResult.
 */
package com.pelvovik.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

public class BooksStyleFragment extends BaseFragment {

    /**
     * Request code that ties the album picker started from the "none" button to the check in
     * onActivityResult.
     */
    private final int CODE_FOR_BOOKS = 200;

    private final static String TYPE_URL = "type_url";
    private final static String DATA_URL = "data_url";
    private final static String MIN_VER = "param_min_ver";

    private ViewPager2 mViewPager;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private RecyclerView mRvSort;
    private CustomLoadingView mLoadingView;

    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;

    //界面相关
    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    /**
     * Index of the pager page treated as current; strip clicks, page selection, initPager and
     * selectNone update it, and onData and onSelectedMedia read it.
     */
    private int mCurFragmentItem = 0;

    /**
     * Category id of the current page; mCheckID and mCheckPosition below record the category and
     * item index of the last item clicked inside a page.
     */
    private String mCurrentID;
    private String mCheckID;
    private int mCheckPosition;

    private VideoHandlerListener mListener;
    private SortModelEx mModel;

    private String mTypeUrl;
    private String mDataUrl;
    private int mMinVer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_books_style, container, false);
        $(R.id.btnSure).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.vemultitrack_books);
        // initView must run first because init uses the strip, pager and loading views it looks
        // up.
        initView();
        init();
        return mRoot;
    }

    private void init() {
        mSortAdapter = new SortAdapter(Glide.with(this), getContext());
        mRvSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvSort.setAdapter(mSortAdapter);
        // Runs on each strip click: it moves the pager, moves the page adapter's checked mark from
        // the previous page to the new one, then records the new page.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            // The strip position is one ahead of the page index, so strip item 1 selects page 0.
            position--;
            mCurrentID = item;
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
        // Fills the strip with whatever mSortList already holds, which is empty on first creation.
        mSortAdapter.addAll(mSortList, 1);

        // Without both URLs nothing can be requested, so the loading view shows an error instead.
        if (TextUtils.isEmpty(mTypeUrl) || TextUtils.isEmpty(mDataUrl)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        } else {
            mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "books_style", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String errorMsg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(errorMsg);
                }

                @Override
                public void onSort(ArrayList<ISortApi> datas) {
                    // Replaces the shared list rather than appending to it, so a reload after an
                    // error does not duplicate categories.
                    mSortList.clear();
                    if (datas != null && datas.size() > 0) {
                        mSortList.addAll(datas);
                    }
                    mSortAdapter.addAll(mSortList, 1);
                    // An empty result is reported as a failure, so initPager only runs with at
                    // least one category.
                    if (mSortList.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            // The minimum version comes from the MIN_VER argument; newInstance stores only the two
            // URLs, so Bundle.getInt yields 0 for fragments built there.
            mModel.getApiSort(mMinVer);
        }
    }

    private void initPager() {
        // Releases the previous page adapter when categories are loaded again, before the new one
        // replaces it.
        if (mPageAdapter != null) {
            mPageAdapter.recycler();
        }
        mCurFragmentItem = 0;

        mPageAdapter = new EditDataPageAdapter(this, mSortList, mDataUrl, "books_style", false, 5, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int position, ArrayList listObjects) {
                // Only data for the current page hides the loading view; data arriving for other
                // pages leaves it as it is.
                if (position == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mSortList.get(position).getId();
                }
            }

            @Override
            public void onItemClick(int position, Object data, ISortApi sort) {
                // Marks the clicked item and records its category and index before onSelectedMedia
                // reads them.
                mPageAdapter.setPosition(sort.getId(), position);
                mCurrentID = sort.getId();
                mCheckID = mCurrentID;
                mCheckPosition = position;
                onSelectedMedia();
            }
        });
        mPageAdapter.setVideo(mListener.getEditor(), mListener.getEditorVideo());
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Keeps a page alive for every category, so 6 categories keep all 6 pages.
        mViewPager.setOffscreenPageLimit(mSortList.size());

        // Drops the callback from an earlier load, so a reload does not leave two callbacks
        // updating the same fields.
        if (mPageChangeCallback != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mSortList.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);

                // Pages 0 and 1 scroll the strip to the same index; from page 2 on it scrolls one
                // further, e.g. page 3 scrolls to strip item 4.
                if (position <= 1) {
                    mRvSort.scrollToPosition(position);
                } else {
                    mRvSort.scrollToPosition(position + 1);
                }
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    private void initView() {
        mRvSort = (RecyclerView) $(R.id.rv_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);
        mLoadingView = (CustomLoadingView) $(R.id.loading);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            // Returns true only when a model exists to repeat the request; when the URLs were
            // missing there is none, so a retry is refused.
            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    mModel.getApiSort(mMinVer);
                    return true;
                }
                return false;
            }
        });

        // Clears the checked item of the current category before opening the album picker; the
        // pick is handled in onActivityResult.
        $(R.id.ivNone).setOnClickListener(v -> {
            if (mPageAdapter != null) {
                mPageAdapter.setPosition(mCurrentID, -1);
            }

            SelectMediaActivity.addMedia(getContext(), true, 2, 1, CODE_FOR_BOOKS);
        });
    }

    /**
     * Builds the fragment with the category URL and data URL that onAttach reads back.
     */
    public static BooksStyleFragment newInstance(String typeUrl, String url) {
        BooksStyleFragment pop = new BooksStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, url);
        pop.setArguments(bundle);
        return pop;
    }

    /**
     * Applies the item that the page adapter's onItemClick recorded.
     */
    private void onSelectedMedia() {
        mSortAdapter.setCurrent(mCurrentID);

        // The item is looked up on the current page at the clicked index; the cast expects that
        // page's data to be ImageBean.
        final ImageBean bean = (ImageBean) mPageAdapter.getObject(mCurFragmentItem, mCheckPosition);
        // A file already on disk is handed to the host, which is then told to finish; otherwise
        // the page adapter is asked to download that item.
        if (FileUtils.isExist(bean.getLocalPath())) {
            mListener.addMedia(bean.getLocalPath());
            mListener.onSure(false);
        } else {
            mPageAdapter.onDown(mCurFragmentItem, mCheckPosition);
        }
    }

    /**
     * Resets the strip and the pager to the first category with no item checked; the null check
     * skips the reset when the view was never created.
     */
    private void selectNone() {
        if (null == mSortAdapter) {
            return;
        }

        mSortAdapter.setLastCheck(1);
        mRvSort.scrollToPosition(0);
        mViewPager.setCurrentItem(0, true);
        // Uses mCurFragmentItem before it is reset below, so the checked mark moves from the old
        // page to page 0.
        mPageAdapter.setChecked(mCurFragmentItem, 0);

        // The current id is read from the strip adapter after its check was moved to item 1.
        mCurrentID = mSortAdapter.getCurrent();
        mPageAdapter.setPosition(mCurrentID, -1);

        mPageAdapter.scrollToPosition(0, 0);

        mCurFragmentItem = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_FOR_BOOKS && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first returned path is used; an empty or missing list does nothing.
            final ArrayList<String> value = data.getStringArrayListExtra("album_result");
            if (null != value && value.size() > 0) {
                mListener.addMedia(value.get(0));
                mListener.onSure(false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
            mMinVer = getArguments().getInt(MIN_VER);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model only if init created one, which needs both URLs.
        if (mModel != null) {
            mModel.recycle();
        }
    }

    /**
     * Leaving this panel always confirms through onSure(false), and -1 is returned to the caller.
     */
    @Override
    public int onBackPressed() {
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown again after a load, the selection is reset; posting defers
        // that reset to a later pass of the UI thread's queue.
        if (!hidden && mPageAdapter != null) {
            //选择无
            mViewPager.post(() -> selectNone());
        }
    }

}

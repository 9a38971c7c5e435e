/*
 * Shows a picker of templates as a row of categories kept in step with a ViewPager2 that has one
 * page per category. onCreate reads the book flag and the UI configuration, initView wires up the
 * views, the search helper and the loading view, and init then fills mISortList, either directly
 * with a local entry or through SortModel's callback, before initViewPager builds the pages.
 * mISortList is the shared state: list index, category row and page index all refer to the same
 * entry. Choosing a row or swiping a page updates mCurFragmentItem and pauses the old fragment
 * while resuming the new one. An OK result for request code 200 or 201 is passed back to the
 * caller and closes this screen.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.TemplateLocalFragment;
import com.pelvovik.fragment.TemplateWebFragment;
import com.pelvovik.handler.SearchHelper;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.SearchCallback;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

public class TemplateActivity extends BaseActivity {
    /**
     * Intent extra key for the book-mode flag; newInstance writes it and onCreate reads it,
     * defaulting to false.
     */
    public static final String EXTRA_BOOK = "book";
    
    private SortModel mSortModel;
    private TemplatePageAdapter mMyPagerAdapter;
    /**
     * Categories in display order; entry i is row i in mRvSort and page i in the pager, so the
     * list must be complete before initViewPager runs.
     */
    private final ArrayList<ISortApi> mISortList = new ArrayList<>();
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;
    /**
     * Index of the page treated as active; setCheck and onPageSelected use it to pause the
     * previous fragment, and onBackPressed asks this fragment first.
     */
    private int mCurFragmentItem = 0;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;
    private boolean mIsBook;
    /**
     * Id that marks the local entry; the page adapter creates a TemplateLocalFragment for it and a
     * TemplateWebFragment for every other id.
     */
    private static final String LOCAL_ID = "-1";
    private String mDataUrl;
    private String mTypeUrl;
    /**
     * Sdcard path of the default book image, set only in book mode; onEditClick passes it to the
     * editor as the single media item.
     */
    private String mDefaultBook;
    private LinearLayout mll_custom_books;
    private ViewGroup mMainDataLayout;
    private ViewGroup mSearchDataLayout;
    private SearchHelper mSearchHelper;// 搜索功能
    private boolean isDeluxe;

    /**
     * 增加返回编辑按钮模版
     */
    private void backEdit() {
        // The caller receives RESULT_OK with make_edit set to true, and this screen then closes.
        final Intent intent = new Intent();
        intent.putExtra("make_edit", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void init() {
        // Without both URLs nothing can be fetched, so only the local page is shown; with one
        // entry initViewPager hides the category row, and mSortModel stays null, so reloadLoading
        // returns false.
        if (TextUtils.isEmpty(mDataUrl) || TextUtils.isEmpty(mTypeUrl)) {
            mISortList.add(new ISortApi(LOCAL_ID, getString(R.string.local)));
            initViewPager();
            return;
        }

        String iOnlineSortUrl = "templateapi";
        if (mIsBook) {
            // Copies books.jpg from the assets to the sdcard only when no file exists there, so
            // later runs reuse the copy.
            mDefaultBook = PathUtils.getAssetFileNameForSdcard("books", ".jpg");
            if (!FileUtils.isExist(mDefaultBook)) {
                CoreUtils.assetRes2File(getAssets(), "books.jpg", mDefaultBook);
            }
            iOnlineSortUrl = "templateapi_books";
        }

        // The categories arrive later through the callback, so the pager is built only after the
        // list is ready.
        mSortModel = new SortModel(this, mTypeUrl, mDataUrl, iOnlineSortUrl, new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sortList) {
                // Clearing first keeps a repeated callback, such as after a reload or a failure,
                // from adding duplicate pages.
                mISortList.clear();
                boolean isBook = mIsBook;
                // Fetched categories get an "all" entry with an empty id in front, so 3 categories
                // give 4 pages; with none, one fallback entry with id "0" gives a single page and
                // a hidden row.
                if (sortList != null && sortList.size() > 0) {
                    mISortList.add(new ISortApi("", getString(R.string.select_media_title_all)));
                    mISortList.addAll(sortList);
                } else {
                    mISortList.add(new ISortApi("0", getString(R.string.online_template)));
                }

                mSortAdapter.addAll(mISortList, 0);
                initViewPager();
            }

            @Override
            public void onFailed(String msg) {
                // A failed fetch hides the loading view and falls back to the single online page
                // through onSort(null).
                mLoadingView.setVisibility(View.GONE);
                onSort(null);
            }
        });

        mSortModel.getApiSort();
    }

    private void initView() {
        mRvSort = $(R.id.rv_sort);
        mViewPager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        mMainDataLayout = $(R.id.mainDataLayout);
        mSearchDataLayout = $(R.id.searchDataLayout);
        // SearchHelper puts its results into searchDataLayout; onSearch swaps the main layout for
        // the search layout, and onBackPressed swaps them back.
        mSearchHelper = new SearchHelper(null, this, mDataUrl, mIsBook, isDeluxe, new SearchCallback() {
            @Override
            public int getContainerViewId() {
                return R.id.searchDataLayout;
            }

            @Override
            public void onSearch() {
                if (mMainDataLayout.getVisibility() == View.VISIBLE) {
                    mMainDataLayout.setVisibility(View.GONE);
                }
                if (mMainDataLayout.getVisibility() != View.VISIBLE) {
                    mSearchDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Cancel is hidden; reload retries the category fetch only when a SortModel exists, which
        // is only on the online path.
        mLoadingView.setHideCancel(true);
        mLoadingView.setBackground(ContextCompat.getColor(this, R.color.fragment_bg));
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        mSortAdapter = new SortAdapter(this, Glide.with(this), true, true);
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setIdZero(false);
        // Tapping a category scrolls the row to it and switches the pager through setCheck.
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            mRvSort.smoothScrollToPosition(position);
            setCheck(position);
        });

        mll_custom_books = $(R.id.ll_custom_books);
        // The custom books button opens the editor with the default book image.
        mll_custom_books.setOnClickListener(v -> onEditClick());
    }

    private void initViewPager() {
        // A single category needs no selector, so the row is hidden.
        if (mISortList.size() < 2) {
            mRvSort.setVisibility(View.GONE);
        }
        // Each call builds a new adapter from the current mISortList and resets the selection to
        // page 0.
        mMyPagerAdapter = new TemplatePageAdapter(this);
        mViewPager.setAdapter(mMyPagerAdapter);
        mCurFragmentItem = 0;
        mViewPager.setOffscreenPageLimit(3);
        // The earlier callback is removed so that a second call does not leave two callbacks
        // reacting to each page change.
        if (mPageChangeCallback != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Fragments are paused or resumed only on a real change; swiping from 0 to 2
                // pauses fragment 0 and resumes fragment 2, and then the row is checked and
                // scrolled to match.
                if (mMyPagerAdapter != null && position != mCurFragmentItem) {
                    mMyPagerAdapter.setChecked(mCurFragmentItem, position);
                }
                mCurFragmentItem = position;
                mSortAdapter.setChecked(position);
                mRvSort.smoothScrollToPosition(position);
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    /**
     * True when the screen-size bits are large or bigger; onResume uses this to choose landscape
     * or portrait.
     */
    public static boolean isPad(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Starts for a result so the edit result forwarded in onActivityResult reaches the caller; a
     * fade animation replaces the default transition.
     */
    public static void newInstance(Activity activity, boolean isBook, int requestCode) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(EXTRA_BOOK, isBook);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void onEditClick() {
        ArrayList<String> list = new ArrayList<>();
        list.add(mDefaultBook);
        //创建默认设置
        SdkEntry.getSdkService().getUIConfig().setBooks(true);
        if (!SdkEntry.editMedia(this, list, true, 201)) {
            onToast(getString(R.string.unknown_mistake));
        }
    }

    /**
     * Called from the category row and from the local fragment's onDown; the pager moves only when
     * it is not already on the target page.
     */
    private void setCheck(int position) {
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, true);
        }
        if (mMyPagerAdapter != null) {
            mMyPagerAdapter.setChecked(mCurFragmentItem, position);
        }
        mCurFragmentItem = position;
        mSortAdapter.setChecked(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 200 or 201 is forwarded, with its data unchanged; any
        // other result leaves this screen open.
        if (resultCode == RESULT_OK && (requestCode == 200 || requestCode == 201)) {
            this.setResult(RESULT_OK, data);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The do-while(false) lets break skip the rest: an open search view is closed first, and
        // the screen only exits when no search is shown and the current page does not handle back.
        do {
            if (mSearchDataLayout.getVisibility() == View.VISIBLE) {
                mSearchHelper.reset();
                mSearchDataLayout.setVisibility(View.GONE);
                mMainDataLayout.setVisibility(View.VISIBLE);
                break;
            }
            // A return of -1 means the fragment did not handle back; there is also no adapter
            // before the categories arrive.
            if (mMyPagerAdapter == null || mMyPagerAdapter.onBackPressed(mCurFragmentItem) == -1) {
                super.onBackPressed();
            }
        } while (false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);

        // The config is read before initView because SearchHelper takes mDataUrl, mIsBook and
        // isDeluxe, and initView runs before init because onSort uses mSortAdapter.
        mIsBook = getIntent().getBooleanExtra(EXTRA_BOOK, false);
        UIConfiguration config = SdkEntry.getSdkService().getUIConfig();
        mDataUrl = config.getEffectUrl();
        mTypeUrl = config.mResTypeUrl;
        isDeluxe = config.isDeluxe();
        initView();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mSortModel exists only on the online path, so it is released only then.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        Glide.get(this).clearMemory();
        System.runFinalization();
        System.gc();
    }

    @Override
    public void onResume() {
        // The orientation is requested before super.onResume each time the screen resumes.
        if (isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * Builds every page fragment in its constructor from mISortList; createFragment returns the
     * prebuilt instance at that position, so the list order must match the category order.
     */
    public class TemplatePageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> mFragmentList;

        public TemplatePageAdapter(FragmentActivity fa) {
            super(fa);
            mFragmentList = new ArrayList<>();
            for (ISortApi api : mISortList) {
                // The local page hides the loading view when done, moves to page 1 on onDown when
                // that page exists, and returns to the caller through backEdit on onMake.
                if (LOCAL_ID.equals(api.getId())) {
                    TemplateLocalFragment fragment = TemplateLocalFragment.newInstance();
                    fragment.setListener(new TemplateLocalFragment.AEPageListener() {
                        @Override
                        public void onComplete() {
                            mLoadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDown() {
                            if (mISortList.size() > 1) {
                                setCheck(1);
                            }
                        }

                        @Override
                        public void onMake() {
                            backEdit();
                        }
                    });
                    mFragmentList.add(fragment);
                } else {
                    // Each web page gets its category entry along with the data URL and the book
                    // and deluxe flags; its edit action opens the editor.
                    TemplateWebFragment fragment = TemplateWebFragment.newInstance(mDataUrl, api, mIsBook, isDeluxe);
                    fragment.setListener(new TemplateWebFragment.AEPageListener() {
                        @Override
                        public void onComplete() {
                            mLoadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onEdit() {
                            onEditClick();
                        }
                    });
                    mFragmentList.add(fragment);
                }
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }

        public int onBackPressed(int position) {
            // A position outside the list returns -1, so the activity falls back to the default
            // back action.
            if (position >= 0 && position < mFragmentList.size()) {
                Fragment fragment = mFragmentList.get(position);
                if (fragment instanceof TemplateLocalFragment) {
                    return ((TemplateLocalFragment) fragment).onBackPressed();
                } else if (fragment instanceof TemplateWebFragment) {
                    return ((TemplateWebFragment) fragment).onBackPressed();
                }
            }
            return -1;
        }

        public void setChecked(int position, int newposition) {
            // Both indexes must be in range or nothing happens; the old fragment's onPause and the
            // new one's onResume are called directly.
            if (position >= 0 && position < mFragmentList.size() && newposition >= 0 && newposition < mFragmentList.size()) {

                Fragment fragment = mFragmentList.get(position);
                if (null != fragment) {
                    fragment.onPause();
                }
                fragment = mFragmentList.get(newposition);
                if (null != fragment) {
                    fragment.onResume();
                }
            }
        }
    }
}

/*
 * Loads the next page when a RecyclerView settles near its end. A scroll listener records the last
 * visible adapter position on every scroll, from either a linear or a staggered-grid layout
 * manager. When scrolling stops, it asks the Callback for the next page if fewer than two rows
 * remain, pages are left and no request is pending. The owner attaches the listener with
 * addOnScrollListener and sets the page bounds with setPage. It must call onRequstCompleted after
 * each query so the next one can start.
 */
package com.dalrivio.lite.demo.helper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvovik.adapter.BasePageAdapter;

/**
 * brief: 封装滚动至底部时自动加载下一页数据功能
 */
public class PageDataHandler {
    public static final int PAGE_ONE = 1;
    private BasePageAdapter mBasePageAdapter;
    private Callback mCallback;
    private int mCurrentPage = PAGE_ONE;
    private int mLastPage = PAGE_ONE;
    /**
     * Set before each queryData call and cleared only by onRequstCompleted, so at most one page
     * request is in flight at a time.
     */
    private boolean isDataLoading = false;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int[] lastPositions;
        int lastVisibleItem;

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            super.onScrolled(rv, dx, dy);
            RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager svm = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[svm.getSpanCount()];
                }
                svm.findLastVisibleItemPositions(lastPositions);
                // A staggered grid reports one last position per span, and the largest marks how
                // far the list has scrolled; spans at 17 and 19 give 19.
                lastVisibleItem = findMax(lastPositions);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only once the list goes idle; with 20 items, a last visible position of 18
            // passes, since 18 + 2 >= 20.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 2 >= mBasePageAdapter.getItemCount()
                    && mLastPage > mCurrentPage
                    && !isDataLoading
            ) {
                // The counter advances before the query, so queryData receives the page still to
                // be loaded, for example 2 when page 1 is shown.
                mCurrentPage += 1;
                isDataLoading = true;
                mCallback.queryData(mCurrentPage);
            }
        }
    };

    public PageDataHandler(BasePageAdapter adapter, Callback callback) {
        mBasePageAdapter = adapter;
        mCallback = callback;
    }

    public void addOnScrollListener(RecyclerView recyclerView) {
        if (null != recyclerView) {
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public BasePageAdapter.FootLoading getLoading() {
        // LOADING while pages remain beyond the current one, LOADING_NO once the current page has
        // reached the last page.
        return mLastPage > mCurrentPage ? BasePageAdapter.FootLoading.LOADING : BasePageAdapter.FootLoading.LOADING_NO;
    }

    public void onRequstCompleted() {
        isDataLoading = false;
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void removeOnScrollListener(RecyclerView recyclerView) {
        if (null != recyclerView) {
            recyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    /**
     * No further query starts unless lastPage is greater than currentPage.
     */
    public void setPage(@IntRange(from = 1) int currentPage,
                        @IntRange(from = 1) int lastPage) {
        mCurrentPage = currentPage;
        mLastPage = lastPage;
    }

    public interface Callback {
        void queryData(int nextPage);
    }
}

/*
 * Drives paged loading for a RecyclerView. The scroll listener, once attached with
 * addOnScrollListener, tracks the last visible position while the list scrolls. When scrolling
 * stops near the end and more pages remain, it requests the next page through Callback.queryData.
 * The owner reports page totals with setPage and must call onRequstCompleted after each response,
 * because no further page is requested while a load is flagged as in progress.
 */
package com.pelvovik.utils.helper;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvovik.adapter.BasePageAdapter;

/**
 * 分页数据监听处理,主要用于当滚动到底部的时候主动加载下一页的数据
 */

public class PageDataHandler {

    public static final int PAGE_ONE = 1;
    private int mCurrentPage;
    /**
     * The highest page available; more pages exist only while it exceeds mCurrentPage.
     */
    private int mLastPage;
    private final BasePageAdapter mBasePageAdapter;
    /**
     * Set by loadMore and cleared only by onRequstCompleted.
     */
    private boolean isDataLoading;

    private Callback mCallback;

    /**
     * 请求数据的回调
     */
    public interface Callback {

        /**
         * 请求数据
         *
         * @param nextPage 请求下一页的数据
         */
        void queryData(int nextPage);

        /**
         * 最后一项被显示出来
         *
         * @param display : true 当前显示的是最后一项数据
         */
        void isLastItem(boolean display);
    }

    public PageDataHandler(BasePageAdapter basePageAdapter, Callback callback) {
        mCurrentPage = PAGE_ONE;
        mLastPage = PAGE_ONE;
        isDataLoading = false;
        mBasePageAdapter = basePageAdapter;
        mCallback = callback;
    }

    /**
     * 主动加载下一页数据的监听
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int[] lastPositions;
        // Updated in onScrolled and read when scrolling goes idle; it keeps its last value for
        // layout managers that are neither linear nor staggered grid.
        int lastVisibleItem;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //IDLE是静止时的状态
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //当滑动到底加载更多
                if (lastVisibleItem + 2 >= mBasePageAdapter.getItemCount()
                        && mLastPage > mCurrentPage
                        && !isDataLoading//如果有数据请求中不进行请求操作
                ) {
                    // Example: with 20 items, a last visible position of 18 gives 18 + 2 >= 20, so
                    // page 3 is requested when the current page is 2 and the last page is 3.
                    loadMore();
                }
                // Reported at every idle state, whether or not a load started; with 20 items,
                // positions 18 and 19 count as the last item.
                mCallback.isLastItem(lastVisibleItem >= mBasePageAdapter.getItemCount() - 2);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager =
                        (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    // Allocated once, sized by the span count at first use, then reused on every
                    // scroll.
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);
            }
        }
    };

    private void loadMore() {
        // The page counter advances before the request, so queryData receives the new page number.
        mCurrentPage += 1;
        isDataLoading = true;
        mCallback.queryData(mCurrentPage);
    }

    /**
     * 得到显示列表中最后的position
     *
     * @param lastPositions 最后的position
     * @return 显示列表中position 最大的值
     */
    private int findMax(@NonNull int[] lastPositions) {
        // Requires a non-empty array, because the first element seeds the maximum.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    public void addOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView != null)
            recyclerView.addOnScrollListener(mOnScrollListener);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }


    public int getLastPage() {
        return mLastPage;
    }

    public BasePageAdapter.FootLoading getLoading() {
        // Shows the loading footer while pages remain beyond the current one, and the no-more
        // footer otherwise.
        return mLastPage > mCurrentPage ?
                BasePageAdapter.FootLoading.LOADING
                : BasePageAdapter.FootLoading.LOADING_NO;
    }

    /**
     * 单次请求完成后调用,清除请求中的状态,之后才会请求下一页
     */
    public void onRequstCompleted() {
        isDataLoading = false;
    }

    public void removeOnScrollListener(RecyclerView recyclerView) {
        if (recyclerView != null)
            recyclerView.removeOnScrollListener(mOnScrollListener);
    }

    /**
     * 设置当前页和最大页码
     *
     * @param currentPage
     * @param lastPage
     */
    public void setPage(@IntRange(from = PAGE_ONE) int currentPage,
                        @IntRange(from = PAGE_ONE) int lastPage) {
        // Values are stored as given; loadMore runs only while lastPage exceeds currentPage.
        mCurrentPage = currentPage;
        mLastPage = lastPage;
    }
}

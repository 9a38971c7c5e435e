package com.altavan.akasodv.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks its listener for the next page once the user scrolls within a few rows of its
 * end, as long as loading more is enabled; one request per scroll to the end.
 */
public class RecyclerPreloadView extends RecyclerView {
    /** How many items before the end the next page is asked for. */
    private static final int PRELOAD_AHEAD = 6;

    public interface OnRecyclerViewPreloadMoreListener {
        void onRecyclerViewPreloadMore();
    }

    private OnRecyclerViewPreloadMoreListener listener;
    private boolean enabledLoadMore;
    private int lastRequestedCount = -1;

    public RecyclerPreloadView(@NonNull Context context) {
        super(context);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRecyclerViewPreloadListener(OnRecyclerViewPreloadMoreListener listener) {
        this.listener = listener;
    }

    public boolean isEnabledLoadMore() {
        return enabledLoadMore;
    }

    public void setEnabledLoadMore(boolean enabledLoadMore) {
        this.enabledLoadMore = enabledLoadMore;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        if (listener == null || !enabledLoadMore || !(manager instanceof LinearLayoutManager)
                || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= count - PRELOAD_AHEAD && count != lastRequestedCount) {
            lastRequestedCount = count;
            listener.onRecyclerViewPreloadMore();
        }
    }
}

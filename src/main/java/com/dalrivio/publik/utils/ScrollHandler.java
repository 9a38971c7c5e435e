/*
 * Reports the time a scrolling effects list points at: during a scroll, the first fully visible
 * effect's start time, converted from seconds to ms, goes to the listener. The same listener
 * instance is added by register and removed by unRegister, so the two calls pair up.
 */
package com.dalrivio.publik.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.EffectInfo;
import com.dalrivio.publik.adapter.EffectsAdapter;
import com.pelvovik.utils.Utils;

/**
 * Follows a row of effects that the user scrolls: the start (ms) of the first effect fully shown is the time it
 * points at.
 */
public class ScrollHandler {
    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mManager;
    private final EffectsAdapter mAdapter;
    private final OnProgressListener mListener;
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // onScrolled also fires when the list is not being scrolled, such as after a layout
            // pass. Those calls are skipped, so only an actual scroll reports a time.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // When no item is fully visible, the position is RecyclerView.NO_POSITION (-1), and
            // that value is what the adapter is asked for.
            EffectInfo info = mAdapter.getItem(mManager.findFirstCompletelyVisibleItemPosition());
            if (info != null) {
                mListener.onProgress(Utils.s2ms(info.getStartTime()));
            }
        }
    };

    public ScrollHandler(RecyclerView recyclerView, LinearLayoutManager manager, EffectsAdapter adapter,
                         OnProgressListener listener) {
        mRecyclerView = recyclerView;
        mManager = manager;
        mAdapter = adapter;
        mListener = listener;
    }

    public void register() {
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    public void unRegister() {
        mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}

/*
 * Makes a RecyclerView page one item at a time with a PagerSnapHelper and reports to
 * OnViewPagerListener. It calls onPageSelected with the snapped position once scrolling goes idle,
 * and onPageRelease when a child leaves the window. mDrift keeps the last scroll delta from
 * scrollVerticallyBy or scrollHorizontallyBy, and this gives the direction of a release. Attaching
 * installs the child listener, plus the snap helper when no fling listener is set; detaching
 * removes the listener and drops the view reference.
 */
package com.pelvovik.manager.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.listener.OnViewPagerListener;

/**
 * 整页滑动的列表：一次停在一项上，离开一页与选中一页时通知
 */
public class LinearManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * 滑动方向：大于 0 往后（下一页）
     */
    private int mDrift;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mListener != null && mRecyclerView != null) {
                // A zero delta counts as forward. The adapter position is RecyclerView.NO_POSITION
                // (-1) when the view no longer has one.
                mListener.onPageRelease(mDrift >= 0, mRecyclerView.getChildAdapterPosition(view));
            }
        }
    };

    public LinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // PagerSnapHelper throws IllegalStateException if another fling listener is already set,
        // so in that case it is not attached.
        if (view.getOnFlingListener() == null) {
            mSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Without this removal a detached manager would keep reporting releases from the old view.
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        mRecyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            View view = mSnapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                // The flag is true only for the last item; for example, position 4 of 5 items.
                mListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A positive delta means scrolling toward later items in a non-reversed layout, so a
        // release is reported as forward.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}

package com.dalrivio.publik.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that reports being dragged on past its start (pull) or its end (push), and its first item as
 * it scrolls.
 */
public class ParallaxRecyclerView extends RecyclerView {
    private final int mTouchSlop;
    private OnLoadListener mListener;
    private float mDownX;

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setListener(OnLoadListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            float dx = e.getX() - mDownX;
            if (dx > mTouchSlop && !canScrollHorizontally(-1)) {
                mListener.onPull();
            } else if (dx < -mTouchSlop && !canScrollHorizontally(1)) {
                mListener.onPush();
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mListener != null && getLayoutManager() instanceof LinearLayoutManager) {
            mListener.firstItem(((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
        }
    }

    public interface OnLoadListener {
        /**
         * The first item shown, as the list scrolls.
         */
        void firstItem(int move);

        /**
         * Dragged on past the start.
         */
        void onPull();

        /**
         * Dragged on past the end.
         */
        void onPush();
    }
}

// Stand-in for the GalleryLayoutManager library (cn.xz.mylibrary, not served): a one-row list
// whose items snap to the centre; the item that comes to rest in the centre is the selected one,
// the first item once the list is first laid out.
package cn.xz.mylibrary;

import android.view.View;

import java.util.ArrayList;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, ArrayList<View> viewArrayList, View currentItemView, int position);
    }

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private OnItemSelectedListener mListener;
    private RecyclerView mRecyclerView;
    private boolean mFirstSelected;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mListener == null) return;
                View center = mSnapHelper.findSnapView(GalleryLayoutManager.this);
                if (center != null) mListener.onItemSelected(rv, children(), center, getPosition(center));
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        if (mListener != null && mRecyclerView != null) {
            mRecyclerView.post(() -> {
                View item = findViewByPosition(position);
                if (item != null) mListener.onItemSelected(mRecyclerView, children(), item, position);
            });
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Jumps straight to the item instead of animating as LinearLayoutManager does; the
        // listener hears of it only through the call that scrollToPosition posts.
        scrollToPosition(position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!mFirstSelected && getChildCount() > 0 && mListener != null && mRecyclerView != null) {
            mFirstSelected = true;
            mRecyclerView.post(() -> {
                View item = findViewByPosition(0);
                if (item != null) mListener.onItemSelected(mRecyclerView, children(), item, 0);
            });
        }
    }

    /** The item views laid out now. */
    private ArrayList<View> children() {
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }
}

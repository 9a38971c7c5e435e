// Stand-in for the GalleryLayoutManager library (cn.xz.mylibrary, not served): a one-row list
// whose items snap to the centre; the item that comes to rest in the centre is the selected one.
package cn.xz.mylibrary;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, View item, int position);
    }

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private OnItemSelectedListener mListener;
    private RecyclerView mRecyclerView;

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
                if (center != null) mListener.onItemSelected(rv, rv.getAdapter(), center, getPosition(center));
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
                if (item != null) mListener.onItemSelected(mRecyclerView, mRecyclerView.getAdapter(), item, position);
            });
        }
    }
}

/*
 * Feeds a list of LocalMedia items to a RecyclerView and leaves layout choice and binding to a
 * caller-supplied ItemBinder. onCreateViewHolder asks the binder for a layout ID for each view
 * type and wraps the inflated view in a BaseViewHolder, and onBindViewHolder passes the item,
 * holder, view type and position back to the binder. When the adapter is attached under a
 * GridLayoutManager, it installs a span lookup so that items flagged to show a date fill a whole
 * row.
 */
package com.altavan.akasodv.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.base.BaseViewHolder;
import com.altavan.akasodv.common.loader.model.LocalMedia;

import java.util.List;

public class DownloadRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Shared with the span lookup below, so replacing or changing this list affects both the item
     * count and the span sizes; a null list gives zero items.
     */
    public List<LocalMedia> items;
    public ItemBinder<LocalMedia> binder;

    public DownloadRecyclerViewAdapter(List<LocalMedia> items, ItemBinder<LocalMedia> binder) {
        this.items = items;
        this.binder = binder;
    }

    public static List getItems(DownloadRecyclerViewAdapter adapter) {
        return adapter.items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so the binder always receives 0 here unless that
        // method changes.
        int layoutId = binder.getLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return BaseViewHolder.create(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        binder.onBindViewHolder(items.get(position), holder, getItemViewType(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // 如果有多种 item 类型，可以根据 item 的类型来返回不同的 viewType
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only once, when the adapter is attached; a manager set after
        // attachment gets no span lookup.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // With a span count of 3, a date item spans 3 columns and any other item spans 1.
                @Override
                public int getSpanSize(int position) {
                    // Date headers take the whole row
                    return items.get(position).isShowDate() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    public interface ItemBinder<T> {
        int getLayoutId(int viewType);

        void onBindViewHolder(T model, BaseViewHolder holder, int viewType, int position);
    }
}

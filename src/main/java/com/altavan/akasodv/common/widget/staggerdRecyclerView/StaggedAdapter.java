/*
 * Keeps the shown items in datas and hands view creation and binding to its subclass through
 * addViewHolder and bindView. refresh replaces the whole list and notifies the RecyclerView that
 * every row changed; getItemCount is the size of datas, so the count and the rows follow whatever
 * refresh last stored.
 */
package com.altavan.akasodv.common.widget.staggerdRecyclerView;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.widget.staggerdRecyclerView.model.StaggedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a StaggerdRecyclerView: holds the items (datas) and leaves the cells to its
 * subclass (addViewHolder, bindView); refresh shows a new list.
 */
public abstract class StaggedAdapter<T extends StaggedModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Final list whose contents change only in place, through refresh.
     */
    protected final List<T> datas = new ArrayList<>();

    public StaggedAdapter(Context context) {
    }

    public abstract RecyclerView.ViewHolder addViewHolder(ViewGroup parent, int viewType);

    public abstract void bindView(RecyclerView.ViewHolder holder, int position);

    public void refresh(List<T> list) {
        datas.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            datas.addAll(list);
        }
        // Notifies for the whole set, since the new list may differ from the old in any position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return addViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}

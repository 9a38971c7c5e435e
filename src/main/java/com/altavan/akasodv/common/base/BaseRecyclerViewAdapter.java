/*
 * Generic RecyclerView adapter that leaves layout choice and binding to a ViewBinder, which
 * receives each item with its holder and position. Holders are BaseViewHolder instances, so
 * binders can look up child views by id with caching.
 */
package com.altavan.akasodv.common.base;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> items;

    public ViewBinder<T> binder;

    public interface ViewBinder<T> {


        /**
         * get layout id for number of viewType
         *
         * @param viewType viewtype
         * @return layout id
         */
        int getLayoutId(int viewType);

        /**
         * 填充值
         *
         * @param value       值
         * @param holder      viewHolder
         * @param viewType    viewType
         * @param itemViewPos view position
         */
        void onBindViewHolder(T value, BaseViewHolder holder, int viewType, int itemViewPos);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The view type passed on is the position itself.
        binder.onBindViewHolder(items.get(position), holder, getItemViewType(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Delegates to the superclass, which falls back to the two-argument bind, so payloads are
        // ignored.
        super.onBindViewHolder(holder, position, payloads);
    }

    public BaseRecyclerViewAdapter(List<T> items, ViewBinder<T> binder) {
        this.items = items;
        this.binder = binder;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Since the view type equals the position, getLayoutId receives the adapter position, for
        // example 2 for the third row.
        int layoutId = binder.getLayoutId(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return BaseViewHolder.create(parent.getContext(), view);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<T> items) {
        // null is replaced with an empty list so getItemCount and refresh have a list to work on.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is only reused for the same position.
        return position;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<T> items) {
        // Copies into the current list object, so the list given to the constructor or to setItems
        // is modified in place; setItems instead replaces the reference.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}

/*
 * Base for the list adapters: keeps the checked position, -1 for none, and the item-click listener
 * that subclasses call.
 */
package com.pelvovik.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.listener.OnItemClickListener;

/**
 * 列表适配器基类：选中项与点击回调
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Taken from the runtime class, so logs from a subclass carry the subclass's name.
     */
    protected String TAG = getClass().getSimpleName();
    protected int lastCheck = -1;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * true: 再次点击已选中项也回调
     */
    protected boolean enableRepeatClick = false;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableRepeatClick(boolean enableRepeatClick) {
        this.enableRepeatClick = enableRepeatClick;
    }

    public void setChecked(int position) {
        lastCheck = position;
        // Every row rebinds, since both the old and the new checked rows must redraw.
        notifyDataSetChanged();
    }

    public int getChecked() {
        return lastCheck;
    }

    public void clearChecked() {
        setChecked(-1);
    }
}

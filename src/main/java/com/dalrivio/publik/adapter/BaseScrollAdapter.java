package com.dalrivio.publik.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.adapter.BaseRVAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of timeline items (each with a time span) shown against the player's position (mProgress, ms).
 */
public abstract class BaseScrollAdapter<E, VH extends RecyclerView.ViewHolder> extends BaseRVAdapter<VH> {
    protected List<E> list = new ArrayList<>();
    /**
     * The items as they were before an edit began.
     */
    protected final List<E> mBackup = new ArrayList<>();
    protected int mProgress;

    public E getItem(int position) {
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /**
     * The player's position (ms): the items it falls in are shown.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        notifyDataSetChanged();
    }
}

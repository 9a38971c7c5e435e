/*
 * Shows a row of sort categories, each an icon and a name, from an ISortApi list that addAll
 * replaces wholesale. The selected index is the inherited lastCheck field. addAll, setCurrent and
 * setLastCheck change it and redraw every row, and getCurrent and getItem() read it back. A tap
 * only forwards the position and item to the inherited click listener and doesn't move lastCheck,
 * so callers select through these methods.
 */
package com.dalrivio.camera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.dalrivio.camera.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.ISortApi;
import com.dalrivio.camera.utils.GlideUtils;

import java.util.ArrayList;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.SortHolder> {

    private Context mContext;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final RequestManager mRequestManager;

    public MusicSortAdapter(RequestManager requestManager, Context context) {
        this.mContext = context;
        mRequestManager = requestManager;
    }

    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list aren't
     * seen; a null or empty list leaves the adapter empty. last is stored without a range check.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<ISortApi> list, int last) {
        mISortApis.clear();
        if (list != null && list.size() > 0) {
            mISortApis.addAll(list);
        }
        lastCheck = last;
        notifyDataSetChanged();
    }

    public ISortApi get(int pos) {
        if (pos >= 0 && pos < mISortApis.size()) return mISortApis.get(pos);
        return null;
    }

    /**
     * Falls back to the first item's id when the selection isn't usable: with three items and
     * lastCheck of -1 or 5, it returns item 0's id. Returns null only when the list is empty.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0 && (lastCheck == -1 || lastCheck >= mISortApis.size())) {
            return mISortApis.get(0).getId();
        }
        if (mISortApis.size() > 0 && lastCheck != -1 && lastCheck < mISortApis.size())
            return mISortApis.get(lastCheck).getId();
        return null;
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    /**
     * Selects the first item whose id matches. An empty id returns without a redraw, and an id
     * with no match keeps the old selection but still redraws.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setCurrent(String id) {
        if (TextUtils.isEmpty(id)) return;
        for (int i = 0; i < mISortApis.size(); i++) {
            if (id.equals(mISortApis.get(i).getId())) {
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLastCheck(int last) {
        this.lastCheck = last;
        notifyDataSetChanged();
    }

    /**
     * Unlike getCurrent, gives null rather than the first item when the selection is out of range.
     */
    public ISortApi getItem() {
        if (lastCheck >= 0 && lastCheck < mISortApis.size())
            return mISortApis.get(lastCheck);
        return null;
    }

    @Override
    public void onBindViewHolder(SortHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.mTvName.setText(mISortApis.get(position).getName());
        GlideUtils.setCover(mRequestManager, holder.mSrc, mISortApis.get(position).getIcon(), 0);
        // The listener is set on the icon only, so taps elsewhere in the row aren't reported;
        // position is the value captured at bind time.
        holder.mSrc.setOnClickListener(v -> {
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(position, mISortApis.get(position));
        });
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_sort_layout, parent, false);
        return new SortHolder(view);
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        private final ShapeableImageView mSrc;
        private final TextView mTvName;

        public SortHolder(View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.icon);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}

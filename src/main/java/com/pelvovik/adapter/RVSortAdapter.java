/*
 * Shows ISortApi entries as text-only tabs. The tab at the inherited `lastCheck` is shown selected
 * and in bold. Selection can be set by index (`addAll`, `setLastCheck`), by id (`setCurrent`), or
 * by a click. Each created row gets one BaseItemClickListener, stored as its tag, and binding
 * updates that listener's position. A click on an unselected tab moves the selection, refreshes
 * the list, then reports the position to the click listener with a null item. `get` is null-safe,
 * while `getItem` is not.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class RVSortAdapter extends BaseRVAdapter<RVSortAdapter.SortHolder> {

    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<ISortApi> list, int sel) {
        mISortApis.clear();
        if (list != null && list.size() > 0)
            mISortApis.addAll(list);
        lastCheck = sel;
        notifyDataSetChanged();
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public ISortApi get(int index) {
        if (index >= 0 && index < mISortApis.size())
            return mISortApis.get(index);
        return null;
    }

    /**
     * Falls back to the first entry when the selection is -1 or past the end. With 4 entries and
     * `lastCheck` 4, it returns entry 0's id. An empty list gives null.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0) {
            if (lastCheck == -1 || lastCheck >= mISortApis.size()) {
                return mISortApis.get(0).getId();
            } else {
                return mISortApis.get(lastCheck).getId();
            }
        }
        return null;
    }

    /**
     * Has no bounds check. An invalid position throws IndexOutOfBoundsException from ArrayList.
     */
    public ISortApi getItem(int pos) {
        return mISortApis.get(pos);
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrent(String id) {
        // A null or empty id is ignored with no refresh. An unmatched id keeps the old selection
        // but still refreshes.
        if (TextUtils.isEmpty(id))
            return;
        for (int i = 0; i < mISortApis.size(); i++) {
            if (id.equals(mISortApis.get(i).getId())) {
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLastCheck(int lastCheck) {
        // No range check here. onBindViewHolder highlights nothing when the value matches no
        // position.
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        // The tagged listener has just been given this position, so a click on a recycled row
        // reports the item shown now.
        holder.mTvName.setText(getItem(position).getName());
        holder.mTvName.setSelected(lastCheck == position);
        // Both branches set size 14, so only the typeface tells selected from unselected. Passing
        // null restores the default face on recycled rows.
        if (lastCheck == position) {
            holder.mTvName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.mTvName.setTextSize(14);
        } else {
            holder.mTvName.setTypeface(null);
            holder.mTvName.setTextSize(14);
        }
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_sort_layout, parent, false);
        BaseItemClickListener itemClickListener = new BaseItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSingleClick(View v) {
                // A click on the tab that is already selected does nothing. Otherwise the
                // selection and refresh happen before the callback, which gets a null item and can
                // read the entry through get or getCurrent.
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, null);
                    }
                }
            }
        };
        view.setOnClickListener(itemClickListener);
        view.setTag(itemClickListener);
        return new SortHolder(view);
    }

    public static class SortHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;

        public SortHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}

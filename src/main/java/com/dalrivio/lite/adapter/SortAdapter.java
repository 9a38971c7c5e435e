/*
 * Shows a list of TypeBean entries as selectable text rows, one of them marked by the inherited
 * lastCheck index, which is drawn bold and selected. addAll, setCurrent, setLastCheck and row
 * clicks all move lastCheck and redraw the whole list. Each row's click listener is kept as the
 * view tag so that binding can give it the row's current position. getCurrent reads the selection
 * back as an id.
 */
package com.dalrivio.lite.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.model.bean.TypeBean;

import java.util.ArrayList;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    /**
     * Backing list. It is replaced wholesale by addAll and never edited in place.
     */
    private final ArrayList<TypeBean> mISortApis = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<TypeBean> resource, int position) {
        mISortApis.clear();
        if (resource != null && resource.size() > 0) {
            mISortApis.addAll(resource);
        }
        lastCheck = position;
        notifyDataSetChanged();
    }

    public TypeBean get(int position) {
        if (position >= 0 && position < mISortApis.size()) {
            return mISortApis.get(position);
        }
        return null;
    }

    /**
     * Returns the id of the selected entry, or the first entry's id when lastCheck is -1 or past
     * the end, for example lastCheck 5 with 3 items gives item 0. Returns null when the list is
     * empty.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0) {
            if (lastCheck != -1
                    && lastCheck < mISortApis.size()) {
                return mISortApis.get(lastCheck).getId();
            }
            return mISortApis.get(0).getId();
        }
        return null;
    }

    /**
     * Unlike get, this does no bounds check and throws for a position outside the list.
     */
    public TypeBean getItem(int position) {
        return mISortApis.get(position);
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrent(String key) {
        // An empty key changes nothing. An id that matches no entry leaves lastCheck as it was but
        // still redraws the list.
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < mISortApis.size(); i++) {
                if (key.equals(mISortApis.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLastCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        holder.mTvName.setText(getItem(position).getName());
        holder.mTvName.setSelected(lastCheck == position);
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_sort_layout, parent, false);
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A click on the row that is already selected is ignored, so the item listener
                // fires only when the selection changes.
                if (lastCheck != position) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        OnItemClickListener listener = mOnItemClickListener;
                        listener.onItemClick(position, getItem(position));
                    }
                }
            }
        };
        // The same listener is also kept as the tag so that onBindViewHolder can update its
        // position.
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);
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

/*
 * Shows a list of ISortApi entries as cells with an icon and a name, and picks the tablet or phone
 * row layout from `isPad` on the constructor's context. The selection is the inherited `lastCheck`
 * index. `addAll`, `setCurrent` and `setLastCheck` write it. `getCurrent` and `getItem()` read it
 * back. Binding loads each icon through GlideUtils with the shared RequestManager. A tap on an
 * icon hands its position and entry to the registered click listener.
 */
package com.pelvovik.adapter;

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
import com.pelvovik.R;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.glide.GlideUtils;

import static com.pelvovik.ui.dialog.PermissionDialog.isPad;

import java.util.ArrayList;

public class MusicSortAdapter extends BaseRVAdapter<MusicSortAdapter.SortHolder> {

    /**
     * Read only in onCreateViewHolder, to choose between the tablet and phone layouts.
     */
    private Context mContext;

    public MusicSortAdapter(RequestManager mRequestManager, Context mContext) {
        this.mContext = mContext;
        this.mRequestManager = mRequestManager;
    }

    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private final RequestManager mRequestManager;

    private String getItem(int pos) {
        return mISortApis.get(pos).getId();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<ISortApi> list, int sel) {
        // Clearing first makes this a full replace, and a null or empty list leaves the adapter
        // empty. `sel` is stored without a range check, so the readers below guard it.
        mISortApis.clear();
        if (list != null && list.size() > 0)
            mISortApis.addAll(list);
        lastCheck = sel;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the index is out of range.
     */
    public ISortApi get(int index) {
        if (index >= 0 && index < mISortApis.size())
            return mISortApis.get(index);
        return null;
    }

    /**
     * If nothing valid is selected, this falls back to the first entry. With 3 entries and
     * `lastCheck` 5 (or -1), it returns entry 0's id. An empty list gives null.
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

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrent(String id) {
        // A null or empty id returns at once with no refresh. An id that matches nothing keeps the
        // previous `lastCheck` but still triggers a refresh.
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
    public void setLastCheck(int id) {
        // The value is kept as given, with no range check.
        this.lastCheck =  id;
        notifyDataSetChanged();
    }

    /**
     * Unlike getCurrent, this has no fallback: it returns null whenever `lastCheck` is outside the
     * list.
     */
    public ISortApi getItem() {
        if (lastCheck >= 0 && lastCheck < mISortApis.size()) {
            return mISortApis.get(lastCheck);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        holder.mTvName.setText(mISortApis.get(position).getName());
        GlideUtils.setCover(mRequestManager, holder.mSrc, mISortApis.get(position).getIconUnchecked(), 0);
        // Only the icon view is clickable. The lambda captures the position at bind time, and each
        // rebind replaces it.
        holder.mSrc.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mISortApis.get(position));
            }
        });
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both layouts must contain the `icon` and `tv_name` ids that SortHolder looks up.
        if (isPad(mContext)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pad_sort_layout, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_sort_layout, parent, false);
        }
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

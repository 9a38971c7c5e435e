/*
 * Shows a strip of sort entries, each drawn one of three ways by updateItemHolder: an entry with
 * id "0" as a "none" image from a resource id, one with no checked icon as text, and the rest as
 * an icon switching between checked and unchecked URLs. The selection is the inherited lastCheck.
 * Taps and selectSort rebind only the old and new rows with a payload, while the other setters
 * redraw everything. Taps, loadDown, loadUp and setSelect also report to the inherited listener,
 * passing the id string rather than the ISortApi.
 */
package com.dalrivio.camera.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.camera.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.ISortApi;
import com.dalrivio.camera.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    private final RequestManager mRequestManager;
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Read only in updateItemHolder, to decide whether the selected icon shows its point marker.
     */
    private boolean mIsPoint = false;
    /**
     * Chooses which icon string the "0" entry uses: true picks the unchecked one, false the
     * checked one.
     */
    private boolean mNoneCheck = true;
    private int mColorNormal;
    /**
     * Text color of the selected text-only entry, read from the theme color resource.
     */
    private int nColorP;

    /**
     * Same as the two-argument constructor, but replaces the white normal text color with
     * colorNormal.
     */
    public SortAdapter(Context context, RequestManager requestManager, int colorNormal) {
        this(context, requestManager);
        this.mColorNormal = colorNormal;
    }

    public SortAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mColorNormal = ContextCompat.getColor(context, R.color.white);
        nColorP = ContextCompat.getColor(context, R.color.vecamera_theme_color);
    }

    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    public void addAll(List<ISortApi> list, int last) {
        mISortApis.clear();
        if (null != list && list.size() > 0)
            mISortApis.addAll(list);
        lastCheck = last;
        notifyDataSetChanged();
    }

    public ISortApi get(int pos) {
        if (pos >= 0 && pos < mISortApis.size()) return mISortApis.get(pos);
        return null;
    }

    /**
     * Falls back to the first item's id when lastCheck is -1 or past the end, e.g. lastCheck 4
     * with three items gives item 0's id; null only for an empty list.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0 && (lastCheck == -1 || lastCheck >= mISortApis.size())) {
            return mISortApis.get(0).getId();
        }
        if (mISortApis.size() > 0 && lastCheck != -1 && lastCheck < mISortApis.size())
            return mISortApis.get(lastCheck).getId();
        return null;
    }

    public void setCurrent(int last) {
        this.lastCheck = last;
        notifyDataSetChanged();
    }

    public void setNoneCheck(boolean check) {
        mNoneCheck = check;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it aren't shown until some later
     * notify.
     */
    public ArrayList<ISortApi> getISortList() {
        return mISortApis;
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    /**
     * Moves one entry forward and reports it, going from -1 to 0 when nothing was selected; at the
     * last entry nothing happens.
     */
    public void loadDown() {
        if (lastCheck < mISortApis.size() - 1) {
            lastCheck++;
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
            notifyDataSetChanged();
        }
    }

    public void loadUp() {
        if (lastCheck > 0) {
            int nId = lastCheck - 1;
            // Won't step onto an entry whose id is "0": with lastCheck 1 and item 0's id "0",
            // loadUp does nothing.
            if (!"0".equals(getItem(nId))) {
                lastCheck--;
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes a position, not an id. It rebinds only the new and old rows, passing the new index as
     * a string payload so onBindViewHolder takes the partial path. With lastCheck at -1 only the
     * new row updates, and the listener is not called.
     */
    public void selectSort(int id) {
        int oldId = lastCheck;
        if (oldId != id) {
            lastCheck = id;
            notifyItemChanged(id, "" + id);
            if (oldId >= 0)
                notifyItemChanged(oldId, "" + id);
        }
    }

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

    /**
     * Matches by display name, so name must not be null. The first match is selected and reported,
     * and the strip is redrawn even when nothing matches.
     */
    public void setSelect(String name) {
        for (int i = 0; i < mISortApis.size(); i++) {
            if (name.equals(mISortApis.get(i).getName())) {
                lastCheck = i;
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vecamera_item_sort_layout, parent, false);
        SortHolder holder = new SortHolder(view);
        ViewClickListener listener = new ViewClickListener();
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setTag(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload comes from selectSort or a tap and refreshes the row through
        // updateItemHolder; an empty one is handed to the superclass for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateItemHolder(holder, position);
        }
    }

    private void updateItemHolder(SortHolder holder, int position) {
        ISortApi item = mISortApis.get(position);
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);

        // The "0" entry's icon strings hold resource ids as text; if parsing fails the exception
        // is printed and the image keeps what it showed before.
        if ("0".equals(item.getId())) {
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);
            int resId;
            try {
                resId = mNoneCheck ? Integer.parseInt(item.getIconUnchecked()) : Integer.parseInt(item.getIconChecked());
                GlideUtils.setCover(mRequestManager, holder.mNone, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(item.getIconChecked())) {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mNone.setVisibility(View.GONE);
            holder.mTvName.setText(item.getName().trim());
            holder.mTvName.setTextColor(lastCheck == position ? nColorP : mColorNormal);
        } else {
            holder.mTvName.setVisibility(View.GONE);
            holder.mFlIcon.setVisibility(View.VISIBLE);
            holder.mNone.setVisibility(View.GONE);
            holder.mSrc.setVisibility(View.VISIBLE);

            String url;
            // The point marker shows only on the selected icon and only when mIsPoint is set;
            // unselected rows always hide it, since holders are recycled.
            if (lastCheck == position) {
                if (mIsPoint) holder.mIvPoint.setVisibility(View.VISIBLE);
                url = item.getIconChecked();
                GlideUtils.setCover(mRequestManager, holder.mSrc, url);
            } else {
                holder.mIvPoint.setVisibility(View.GONE);
                url = item.getIconUnchecked();
                GlideUtils.setCover(mRequestManager, holder.mSrc, url);
            }
        }
    }

    @Override
    public void onBindViewHolder(SortHolder holder, @SuppressLint("RecyclerView") int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        updateItemHolder(holder, position);
    }

    public class ViewClickListener extends BaseItemClickListener {
        public void onSingleClick(View v) {
            // Re-tapping the selected entry is ignored. Otherwise only the new and old rows are
            // rebound with payloads, and then the listener gets the position and id.
            if (lastCheck != position) {
                int oldId = lastCheck;
                lastCheck = position;

                notifyItemChanged(lastCheck, "" + position);
                if (oldId >= 0)
                    notifyItemChanged(oldId, "" + lastCheck);

                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }
    }


    public class SortHolder extends RecyclerView.ViewHolder {
        private ImageView mSrc;
        private ImageView mNone;
        private TextView mTvName;
        private FrameLayout mFlIcon;
        private ImageView mIvPoint;

        public SortHolder(View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.sdv_src);
            mNone = itemView.findViewById(R.id.sdv_none);
            mTvName = itemView.findViewById(R.id.tv_name);
            mFlIcon = itemView.findViewById(R.id.fl_icon);
            mIvPoint = itemView.findViewById(R.id.point);
        }
    }
}

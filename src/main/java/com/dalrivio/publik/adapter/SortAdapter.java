/*
 * Drives a single-choice row of ISortApi categories, each drawn as one of three cell kinds: a none
 * cell for id "0", a text label when there is no checked icon, or an icon pair for checked and
 * unchecked. The inherited lastCheck index is the selection. Taps, loadUp, loadDown, setCurrent,
 * setSelect and selectSort all move it. Taps, loadUp, loadDown and setSelect report the chosen
 * item's id to the inherited listener. Taps and selectSort redraw only the old and new rows
 * through a payload, which routes binding to updateItemHolder without resetting the click
 * listener's position.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import com.pelvovik.adapter.BaseRVAdapter;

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
import com.dalrivio.publik.R;
import com.pelvovik.model.ISortApi;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    private final RequestManager mRequestManager;
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    /**
     * Text color of unselected labels; nColorP, taken from white, is used for the selected one.
     */
    private int mColorNormal;
    private boolean mIsPoint = false;
    private int nColorP;
    /**
     * When true, the none cell shows its unchecked icon while it is not selected.
     */
    private boolean mIsSelectNone = false;

    public SortAdapter(Context context, RequestManager requestManager) {
        this.mRequestManager = requestManager;
        mColorNormal = ContextCompat.getColor(context, R.color.vepub_setting_color);
        nColorP = ContextCompat.getColor(context, R.color.white);
    }

    public SortAdapter(Context context, RequestManager requestManager, int colorNormal) {
        this(context, requestManager);
        // Runs after the two-argument constructor, so it overrides the default setting color.
        this.mColorNormal = colorNormal;
    }

    /**
     * Returns the id, not the object; this id is what item listeners receive.
     */
    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    public void addAll(List<ISortApi> list, int pos) {
        mISortApis.clear();
        if (list != null && list.size() > 0) {
            mISortApis.addAll(list);
        }
        lastCheck = pos;
        notifyDataSetChanged();
    }

    public ISortApi get(int position) {
        if (position >= 0 && position < mISortApis.size()) {
            return mISortApis.get(position);
        }
        return null;
    }

    /**
     * current id
     *
     * @return id of the checked sort, or of the first one if none is checked
     */
    public String getCurrent() {
        // Falls back to the first id when no valid index is checked: with three items, a lastCheck
        // of -1 or of 5 both give item 0's id, and an empty list gives null.
        if (mISortApis.size() > 0 && lastCheck != -1 && lastCheck < mISortApis.size()) {
            return mISortApis.get(lastCheck).getId();
        } else if (mISortApis.size() > 0) {
            return mISortApis.get(0).getId();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    public ArrayList<ISortApi> getmISortApis() {
        return mISortApis;
    }

    public void loadDown() {
        // Steps only while a later item exists: with three items and lastCheck 1 it moves to 2,
        // then stays at 2.
        if (lastCheck < mISortApis.size() - 1) {
            lastCheck++;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
            }
            notifyDataSetChanged();
        }
    }

    public void loadUp() {
        if (lastCheck > 0) {
            // Never steps onto a none entry: if item 1 has id "0" and lastCheck is 2, loadUp
            // leaves the selection where it is.
            if (!"0".equals(getItem(lastCheck - 1))) {
                lastCheck--;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                }
                notifyDataSetChanged();
            }
        }
    }

    public void selectSort(int sf) {
        if (lastCheck != sf) {
            int old = lastCheck;
            lastCheck = sf;
            // The payload sends the bind through updateItemHolder for just these rows; the item
            // listener is not called here.
            notifyItemChanged(sf, ("" + sf));
            if (old >= 0) {
                // 通知第一次选中无需处理
                notifyItemChanged(old, ("" + sf));
            }
        }
    }

    public void setCurrent(String current) {
        // Null or empty input returns before any refresh; an id with no match keeps the old
        // selection but still redraws.
        if (TextUtils.isEmpty(current)) {
            return;
        }
        for (int i = 0; i < mISortApis.size(); i++) {
            if (current.equals(mISortApis.get(i).getId())) {
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setPoint() {
        mIsPoint = true;
    }

    public void setSelect(String category) {
        for (int i = 0; i < mISortApis.size(); i++) {
            // Matches by display name, not by id, and calls the listener only on a match; category
            // must be non-null whenever the list has items.
            if (category.equals(mISortApis.get(i).getName())) {
                lastCheck = i;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectNone(boolean isSelectNone) {
        this.mIsSelectNone = isSelectNone;
        notifyDataSetChanged();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_sort_layout, parent, false);
        ViewClickListener viewClickListener = new ViewClickListener();
        view.setOnClickListener(viewClickListener);
        view.setTag(viewClickListener);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        updateItemHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind through the superclass; any payload only restyles the
        // row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateItemHolder(holder, position);
        }
    }

    private void updateItemHolder(SortHolder holder, int position) {
        ISortApi info = mISortApis.get(position);
        if ("0".equals(info.getId())) {
            // select none
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);
            try {
                // The icon strings must parse as integers for setCover, and a parse failure is
                // only printed. The unchecked icon shows only when this row is unselected and
                // mIsSelectNone is on; with mIsSelectNone false the checked icon always shows.
                int cover = Integer.parseInt(lastCheck != position && mIsSelectNone ? info.getIconUnchecked() : info.getIconChecked());
                GlideUtils.setCover(mRequestManager, holder.mNone, cover);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(info.getIconChecked())) {
            // text sort
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mNone.setVisibility(View.GONE);
            // An empty checked icon marks a text-only sort; the name is trimmed and turns white
            // when selected.
            holder.mTvName.setText(info.getName().trim());
            holder.mTvName.setTextColor(lastCheck == position ? nColorP : mColorNormal);
        } else {
            // icon sort
            holder.mTvName.setVisibility(View.GONE);
            holder.mFlIcon.setVisibility(View.VISIBLE);
            holder.mNone.setVisibility(View.GONE);
            holder.mSrc.setVisibility(View.VISIBLE);
            // The point marker appears only after setPoint, and unselected rows hide it.
            if (lastCheck == position) {
                if (mIsPoint) {
                    holder.mIvPoint.setVisibility(View.VISIBLE);
                }
                // selected
                GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconChecked());
            } else {
                holder.mIvPoint.setVisibility(View.GONE);
                GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconUnchecked());
            }
        }
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            // Uses the same payload pattern as selectSort, but the listener then receives the new
            // position and that item's id.
            if (lastCheck != position) {
                int old = lastCheck;
                lastCheck = position;
                notifyItemChanged(position, ("" + position));
                if (old >= 0) {
                    // 通知第一次选中无需处理
                    notifyItemChanged(old, ("" + position));
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

    public class SortHolder extends RecyclerView.ViewHolder {
        private ImageView mSrc;
        private ImageView mNone;
        private TextView mTvName;
        private FrameLayout mFlIcon;
        private ImageView mIvPoint;

        /**
         * Each view serves one cell kind: mFlIcon with mSrc and mIvPoint for icons, mNone for the
         * none cell, and mTvName for text.
         */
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

/*
 * Shows a strip of category entries from ISortApi and tracks the selection in the inherited
 * lastCheck. Each entry is drawn in one of three ways: a "none" image for id "0", or for position
 * 0 when select-none is on; a text label when it has no checked icon; or a Glide-loaded icon
 * otherwise. Only addAll, setCurrent, setLastCheck and setSelectNone redraw; the other flag
 * setters take effect on the next bind. Clicks go through a BaseItemClickListener stored as each
 * row's tag, whose position is refreshed on every bind.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.glide.GlideUtils;

import static com.pelvovik.ui.dialog.PermissionDialog.isPad;

import java.util.ArrayList;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {

    private final RequestManager mRequestManager;
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private Context mContext;

    /**
     * Field initializers run before this body, so mIsBold ends up true here despite its false
     * default. mColorNormal is left at 0 and is filled in by onCreateViewHolder when the first row
     * is created.
     */
    public SortAdapter(RequestManager requestManager, Context context) {
        mContext = context;
        mRequestManager = requestManager;
        this.mColorP = -1;
        this.mIsBold = true;
    }

    /**
     * Returns the entry's id string, which is what the click handler passes on; an invalid
     * position throws.
     */
    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    /**
     * Sets the selection to check without a range check; getCurrent and getItem() guard against an
     * out-of-range value.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<ISortApi> collection, int check) {
        mISortApis.clear();
        if (collection != null && collection.size() > 0)
            mISortApis.addAll(collection);
        lastCheck = check;
        notifyDataSetChanged();
    }

    public ISortApi get(int index) {
        if (index >= 0 && index < mISortApis.size()) {
            return mISortApis.get(index);
        }
        return null;
    }

    /**
     * Falls back to the first id when nothing valid is selected; with 3 entries and lastCheck 5 it
     * returns entry 0's id, and with no entries it returns null.
     */
    public String getCurrent() {
        if (mISortApis.size() > 0 && lastCheck != -1 && lastCheck < mISortApis.size())
            return mISortApis.get(lastCheck).getId();
        else if (mISortApis.size() > 0)
            return mISortApis.get(0).getId();
        return null;
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrent(String id) {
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

    /**
     * mIdZero, true by default, turns on the special drawing of "0" entries and of a first
     * "sticker_image" entry.
     */
    public void setIdZero(boolean id) {
        mIdZero = id;
    }

    public void setIsSub(boolean isSub) {
        this.mIsSub = isSub;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLastCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * With mIsNone set, a click on position 0 never moves the selection, and setSelectNone takes
     * effect.
     */
    public void setNone(boolean mIsNone) {
        this.mIsNone = mIsNone;
    }

    public void setPoint() {
        mIsPoint = true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectNone(boolean selectNone) {
        if (this.mIsNone) {
            mIsSelectNone = selectNone;
            notifyDataSetChanged();
        }
    }

    public ISortApi getItem() {
        if (lastCheck >= 0 && lastCheck < mISortApis.size()) {
            return mISortApis.get(lastCheck);
        }
        return null;
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        private final ImageView mSrc;
        private final ImageView mNone;
        private final TextView mTvName;
        private final FrameLayout mFlIcon;
        private final ImageView mIvPoint;
        private LinearLayout mLlUnderline;
        private ImageView mIvUnderline;

        public SortHolder(View itemView) {
            super(itemView);
            mLlUnderline = (LinearLayout) itemView.findViewById(R.id.ll_underline);
            mIvUnderline = (ImageView) itemView.findViewById(R.id.iv_underline);
            mSrc = (ImageView) itemView.findViewById(R.id.sdv_src);
            mNone = (ImageView) itemView.findViewById(R.id.sdv_none);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mFlIcon = (FrameLayout) itemView.findViewById(R.id.fl_icon);
            mIvPoint = (ImageView) itemView.findViewById(R.id.point);

        }
    }

    /**
     * Shows mIvPoint on the selected icon entry.
     */
    private boolean mIsPoint = false;
    private boolean mIsNone = false;
    /**
     * When set, row 0 is drawn as the "none" image with its checked icon, whatever its id.
     */
    private boolean mIsSelectNone = false;
    private boolean mIsBold = false;
    /**
     * Shows the underline on the selected text entry and sets text rows to size 14.
     */
    private boolean mIsSize = false;
    /**
     * Text color for unselected rows; 0 means not yet resolved, which onCreateViewHolder checks.
     */
    private int mColorNormal;
    /**
     * Text color for the selected row.
     */
    private int mColorP;
    private boolean mIdZero = true;
    private boolean mIsSub = false;


    /**
     * Resolves the unselected text color from setting_color at once, so the fallback in
     * onCreateViewHolder is not used.
     */
    public SortAdapter(Context context, RequestManager requestManager, boolean isBold, boolean isSize) {
        mRequestManager = requestManager;
        mContext = context;
        this.mColorP = -1;
        mIsBold = isBold;
        mIsSize = isSize;
        mColorNormal = ContextCompat.getColor(context, R.color.setting_color);
    }

    @Override
    public void onBindViewHolder(final SortHolder holder, int i) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(i);
        ISortApi info = mISortApis.get(i);
        // Applies 12dip text to every row while mIsSub is set.
        if (mIsSub) {
            holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        }
        // Example: with mIsSelectNone set, row 0 with id "5" is still drawn as the "none" image.
        // Its icon fields hold resource ids as strings, and a parse failure is printed, leaving
        // the previous image.
        if (mIdZero && (("0").equals(info.getId()) || (mIsSelectNone && i == 0))) {
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mLlUnderline.setVisibility(View.GONE);
            try {
                int res;
                // The checked icon is used for the selected row, or for every row of this kind
                // while select-none is on.
                if (lastCheck != i && !mIsSelectNone)
                    res = Integer.parseInt(info.getIconUnchecked());
                else
                    res = Integer.parseInt(info.getIconChecked());
                GlideUtils.setCover(mRequestManager, holder.mNone, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(info.getIconChecked())) {
            holder.mLlUnderline.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mNone.setVisibility(View.GONE);
            holder.mTvName.setText(info.getName().trim());
            // With mIsSize both branches set size 14 sp, so only the underline visibility tells
            // the selected text entry apart.
            if (lastCheck == i) {
                holder.mTvName.setTextColor(mColorP);

                if (mIsBold) {
                    holder.mTvName.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if (mIsSize) {
                    holder.mIvUnderline.setVisibility(View.VISIBLE);
                    holder.mTvName.setTextSize(14);
                }
            } else {
                holder.mTvName.setTextColor(mColorNormal);
                if (mIsBold) {
                    // A null typeface sets the text back to the default style.
                    holder.mTvName.setTypeface(null);
                }
                if (mIsSize) {
                    holder.mIvUnderline.setVisibility(View.INVISIBLE);
                    holder.mTvName.setTextSize(14);
                }
            }
        } else {
            holder.mLlUnderline.setVisibility(View.GONE);
            holder.mFlIcon.setVisibility(View.VISIBLE);
            holder.mNone.setVisibility(View.GONE);
            holder.mSrc.setVisibility(View.VISIBLE);
            // A first-item "sticker_image" entry also uses resource-id icons and returns early,
            // hiding the point indicator and skipping the icon loading below.
            if (mIdZero && "sticker_image".equals(info.getId()) && i == 0) {
                holder.mIvPoint.setVisibility(View.GONE);
                try {
                    int res;
                    if (lastCheck != i && !mIsSelectNone)
                        res = Integer.parseInt(info.getIconUnchecked());
                    else
                        res = Integer.parseInt(info.getIconChecked());
                    GlideUtils.setCover(mRequestManager, holder.mSrc, res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // mIvPoint is made visible on the selected row only when mIsPoint is set.
            if (lastCheck == i) {
                if (mIsPoint) {
                    holder.mIvPoint.setVisibility(View.VISIBLE);
                }
                GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconChecked());
            } else {
                holder.mIvPoint.setVisibility(View.GONE);
                GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconUnchecked());
            }
        }
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(@NonNull ViewGroup parent, int ViewType) {
        View itemView;
        // isPad chooses between the tablet and phone row layouts.
        if (isPad(mContext)) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pad_sort_layout, parent, false);
        } else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_layout, parent, false);
        BaseItemClickListener mItemClickListener = new BaseItemClickListener() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSingleClick(View view) {
                // With mIsNone set, a click on position 0 redraws the strip and reports the click
                // but keeps the earlier selection. The item passed to the listener is the entry's
                // id string.
                if (lastCheck != position) {
                    if (!mIsNone || position != 0)
                        lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        itemView.setOnClickListener(mItemClickListener);
        itemView.setTag(mItemClickListener);
        // Colors still at 0 are resolved once from the parent's context, so they are ready before
        // any row is bound.
        if (mColorNormal == 0) {
            mColorNormal = ContextCompat.getColor(parent.getContext(), R.color.fu_menu_text_color);
        }
        if (mColorP == 0) {
            mColorP = Color.parseColor("#ffd500");
        }
        return new SortHolder(itemView);
    }
}

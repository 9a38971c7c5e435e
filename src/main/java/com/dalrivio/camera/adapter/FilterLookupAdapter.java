/*
 * Backs a RecyclerView list of filters: each row shows a cover, a caption and one of three states,
 * which are selected, downloading with a progress ring, or not yet downloaded with a download
 * icon. The selection index lastCheck and the download fields nDownloadingIndex and
 * download_progress are shared by binding, the setdown* callbacks and the click listener. The
 * setdown* methods either refresh the whole list or send a payload that rebinds a single row.
 * Clicks reach a ViewClickListener kept in each item view's tag, which ignores clicks while a
 * download runs and otherwise moves the selection and reports the item.
 */
package com.dalrivio.camera.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.dalrivio.camera.model.WebFilterInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.camera.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * LUT列表
 */
public class FilterLookupAdapter extends BaseRVAdapter<FilterLookupAdapter.ViewHolder> {
    /**
     * Half of 56dp and half of 35dp, passed as the last argument to GlideUtils.setCover for covers
     * that come from a resource id.
     */
    private final int px1;
    private final int px2;
    private List<WebFilterInfo> list = new ArrayList<>();
    private String TAG = "FilterLookupAdapter";
    private final RequestManager mRequestManager;
    private int mColorSelected;
    private int mColorNormal;
    private LayoutInflater mLayoutInflater;

    /**
     * Normal and selected text colors come from the same resource, so a selected row differs only
     * through mListItemStyle.setSelected. mTvBackColor is assigned here because each ViewHolder
     * constructor reads it.
     */
    public FilterLookupAdapter(Context context, RequestManager requestManager) {
        this.mRequestManager = requestManager;
        mColorNormal = ContextCompat.getColor(context, R.color.white);
        mColorSelected = ContextCompat.getColor(context, R.color.white);
        px1 = CoreUtils.dpToPixel(56) / 2;
        px2 = CoreUtils.dpToPixel(35) / 2;
        mTvBackColor = ContextCompat.getColor(context, R.color.vecamera_filter_title_bg);
    }

    /**
     * Replaces the whole list, and a null or empty argument leaves it empty. The download progress
     * is reset, but nDownloadingIndex is kept.
     */
    public void addAll(List<WebFilterInfo> newFilterInfoList, int selected) {
        list.clear();
        if (newFilterInfoList != null && newFilterInfoList.size() > 0) {
            list.addAll(newFilterInfoList);
        }
        lastCheck = selected;
        download_progress = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns null for any index outside 0..size-1. For example, position 5 in a five-item list
     * gives null.
     */
    public WebFilterInfo getItem(int position) {
        if (position < 0 || position > (getItemCount() - 1)) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public void onItemChecked(int selectindex) {
        lastCheck = selectindex;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ExtRoundRectSimpleDraweeView mImageView2;
        ExtListItemStyle mListItemStyle;
        View ivDown;
        View progressLayout;
        RoundProgressBar mProgressBar;

        public ViewHolder(View view) {
            super(view);
            mText = (TextView) view.findViewById(R.id.tvItemCaption);
            // The caption background must be a GradientDrawable, or this cast throws. Its color is
            // set only when the holder is created.
            GradientDrawable drawable = (GradientDrawable) mText.getBackground();
            drawable.setColor(mTvBackColor);
            mImageView2 = (ExtRoundRectSimpleDraweeView) view.findViewById(R.id.ivItemImage2);
            mProgressBar = (RoundProgressBar) view.findViewById(R.id.progressBar);
            progressLayout = view.findViewById(R.id.progressLayout);
            ivDown = view.findViewById(R.id.ivDown);
            mListItemStyle = (ExtListItemStyle) view.findViewById(R.id.extList);
        }
    }

    /**
     * Holders that already exist keep the color they were given, so only holders inflated after
     * this call use the new value.
     */
    public void setTvBackColor(int tvBackColor) {
        this.mTvBackColor = tvBackColor;
    }

    private int mTvBackColor;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateCheckProgress(holder, position);
        }

    }

    /**
     * A row counts as downloaded when its local file exists. Only then can it show as selected. A
     * row without the file shows either the progress ring, if it is the downloading index, or the
     * download icon.
     */
    private void updateCheckProgress(ViewHolder holder, int position) {
        WebFilterInfo filterInfo = list.get(position);
        if (filterInfo != null) {
            holder.mText.setText(filterInfo.getName());
            if (TextUtils.isEmpty(filterInfo.getCover())) {
                // getItemViewType always returns 0, so value is always px1 here.
                int value = getItemViewType(position) == 0 ? px1 : px2;
                GlideUtils.setCover(mRequestManager, holder.mImageView2, filterInfo.getResId(), value);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mImageView2, filterInfo.getCover(), 4);
            }
            if (FileUtils.isExist(filterInfo.getLocalPath())) {
                holder.progressLayout.setVisibility(View.GONE);
                holder.ivDown.setVisibility(View.GONE);
                if (position == lastCheck) {
                    holder.mImageView2.setChecked(false);

                    holder.mListItemStyle.setSelected(true);
                    holder.mText.setTextColor(mColorSelected);
                } else {
                    holder.mImageView2.setChecked(false);
                    holder.mText.setTextColor(mColorNormal);
                    holder.mListItemStyle.setSelected(false);
                }
            } else {
                if (nDownloadingIndex == position) {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.mProgressBar.setProgress(download_progress);
                    holder.ivDown.setVisibility(View.GONE);
                } else {
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.ivDown.setVisibility(View.VISIBLE);
                }
                holder.mImageView2.setChecked(false);
                holder.mListItemStyle.setSelected(false);
                holder.mText.setTextColor(mColorNormal);
            }
        }
    }

    private int nDownloadingIndex = -1;
    private int download_progress = 0;

    /**
     * Progress starts at 1, so the ring is not empty at first. If the row is already selected,
     * only that row is rebound. Otherwise the selection moves and the whole list refreshes, so the
     * old selected row loses its highlight.
     */
    public void setdownStart(int index) {
        nDownloadingIndex = index;
        download_progress = 1;
        if (lastCheck == index) {
            notifyItemRangeChanged(index, 1, "" + index);
        } else {
            lastCheck = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Each progress tick also makes this row the selection and rebinds just this one row. For
     * example, setdownProgress(3, 40) shows 40 on row 3.
     */
    public void setdownProgress(int index, int progress) {
        nDownloadingIndex = index;
        lastCheck = index;
        download_progress = progress;
        notifyItemRangeChanged(index, 1, "" + index);
    }

    /**
     * download_progress is left unchanged here. Because the file now exists, the row takes the
     * downloaded branch and the stale value is not shown.
     */
    public void setdownEnd(int position) {
        nDownloadingIndex = -1;
        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Clears the downloading state, so the row goes back to the download icon. It is rebound alone
     * when it is already selected; otherwise the whole list refreshes.
     */
    public void setdownFailed(int position) {
        nDownloadingIndex = -1;
        download_progress = 0;
        if (lastCheck == position) {
            notifyItemRangeChanged(position, 1, "" + position);
        } else {
            lastCheck = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflater is built once, from the context of the first parent passed in.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        final View view = mLayoutInflater.inflate(R.layout.vecamera_fresco_list_item, viewGroup, false);
        // Each item view gets one listener, kept in its tag so binding can update the position
        // without creating a new object.
        ViewClickListener clickListener = new ViewClickListener();
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);

        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag is always the ViewClickListener set in onCreateViewHolder, and its position has
        // to follow the row's current binding.
        ViewClickListener clickListener = (ViewClickListener) holder.itemView.getTag();
        clickListener.setPosition(position);

        updateCheckProgress(holder, position);
    }

    public class ViewClickListener extends BaseItemClickListener {

        public ViewClickListener() {
        }

        @Override
        public void onSingleClick(View view) {
            // 下载中，则不允许点击
            if (nDownloadingIndex != -1) {
                return;
            }

            // Both the old and the new selected rows are rebound. For example, with lastCheck 2, a
            // click on row 5 refreshes rows 2 and 5, and an old value of -1 skips the first
            // refresh. enableRepeatClick lets a click on the row that is already selected fire
            // again.
            if (lastCheck != position || enableRepeatClick) {
                int temp = lastCheck;
                lastCheck = position;
                if (temp >= 0) {
                    notifyItemRangeChanged(temp, 1);
                }
                notifyItemRangeChanged(lastCheck, 1);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

}

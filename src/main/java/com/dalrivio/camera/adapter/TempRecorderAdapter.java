/*
 * Shows a grid of effect templates, each with an icon, caption, download badge and round progress
 * ring, and tracks one checked row along with that row's download progress. The caller fills the
 * list through addAEData and then drives a download through setdownStart, setdownProgress, and
 * either setdownEnd or setdownFailed. Each of these sets the shared lastCheck index and the
 * download_progress value, which onBindViewHolder and updateCheckProgress read to decide the
 * badge, the checked state and the ring. Progress ticks use a payload notify so only the ring is
 * rebound, while the other calls rebind every row. Clicks pass through onClickItem, which
 * debounces them and skips items still downloading.
 */
package com.dalrivio.camera.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.dalrivio.camera.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.dalrivio.camera.model.AETemplateInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.camera.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class TempRecorderAdapter extends BaseRVAdapter<TempRecorderAdapter.ImageHolder> {

    private ArrayList<AETemplateInfo> mAEDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private long mLastClickTime = 0;
    /**
     * Starts at 100, so the badge shows at first. Any other value hides the badge on the checked
     * row when that row has no data path, and a value above 0 also shows the ring on that row.
     */
    private int download_progress = 100;
    /**
     * Icon last drawn as checked, kept so a click on another row can uncheck it directly without a
     * rebind.
     */
    private ExtRoundRectSimpleDraweeView mLastSelectView;
    private final RequestManager mRequestManager;

    public TempRecorderAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * Replaces the whole list instead of appending, and null or empty input leaves it empty;
     * lastCheck is not reset here.
     */
    public void addAEData(List<AETemplateInfo> datas) {
        mAEDatas.clear();
        if(datas != null && datas.size() >0){
            mAEDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Forwards a click only when a listener is set, the row is not already checked, more than 1000
     * ms have passed since the last forwarded click, and the item is not downloading. For example,
     * a second tap 600 ms later is dropped. lastCheck is updated before the listener runs.
     */
    private void onClickItem(int position) {
        if (mOnItemClickListener != null) {
            AETemplateInfo item = getItem(position);
            if (position != lastCheck && System.currentTimeMillis() - mLastClickTime > 1000) {
                if(!item.isDownLoading()){
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(position, item);
                    mLastClickTime = System.currentTimeMillis();
                }
            }
        }
    }

    public AETemplateInfo getItem(int position){
        return mAEDatas.get(position);
    }

    /**
     * Matches by name rather than identity, so with duplicate names the last match becomes
     * lastCheck. A progress of -1 hides both the ring and the checked row's badge.
     */
    public void setSelectedItem(AETemplateInfo info){
        int n = mAEDatas.size();
        for(int i=0 ;i<n ; i++){
            if(info.getName().equals(mAEDatas.get(i).getName())){
                lastCheck = i;
                download_progress = -1;
                notifyDataSetChanged();
            }
        }
    }

    public void setdownProgress(int position , int progress){
        lastCheck = position;
        download_progress = progress;
        // The position string is sent as a payload, so the payload overload rebinds only the ring,
        // not the whole row.
        notifyItemRangeChanged(position, 1,position+"");
    }

    public void setdownStart(int position){
        // The downloading flag makes onClickItem ignore taps on this item, and a progress of 1
        // shows the ring at once.
        getItem(position).setDownLoading(true);
        lastCheck = position;
        download_progress = 1;
        notifyDataSetChanged();
    }

    public void setdownEnd(int position){
        getItem(position).setDownLoading(false);
        lastCheck = position;
        // A progress of 0 hides the ring, and the row stays checked, so its badge stays hidden
        // even while the data path is still empty.
        download_progress = 0;
        notifyDataSetChanged();
    }

    public void setdownFailed(int position){
        getItem(position).setDownLoading(false);
        // A lastCheck of -1 unchecks every row, which brings the badge back and lets the same row
        // be tapped again.
        lastCheck = -1;
        download_progress = 0;
        notifyDataSetChanged();
    }

    /**
     * Index must lie within the list; the new item decides the badge through its data path on the
     * next bind.
     */
    public void upItem(AETemplateInfo item, int index) {
        mAEDatas.set(index,item);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once; the preview frame is forced square with an aspect ratio of 1.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ViewGroup mProgressGroup;
        RoundProgressBar mRoundProgressBar;
        ExtRoundRectSimpleDraweeView mIvIcon;
        ImageView mIvDown;
        PreviewFrameLayout mFrameLayout;

        public ImageHolder(View view) {
            super(view);
            mText = (TextView) view.findViewById(R.id.tvItemCaption);
            mIvDown = (ImageView) view.findViewById(R.id.iv_down);
            mIvIcon = (ExtRoundRectSimpleDraweeView) view.findViewById(R.id.ivItemImage2);
            mFrameLayout = (PreviewFrameLayout) view.findViewById(R.id.pfl);
            mFrameLayout.setAspectRatio(1);
            mProgressGroup =  view.findViewById(R.id.progressLayout);
            mRoundProgressBar = view.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        return mAEDatas.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is cached from the first parent's context and reused for later rows.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }
        View v = mInflater.inflate(R.layout.vecamera_item_recorder_temp, parent, false);
        return new ImageHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        AETemplateInfo aet = getItem(position);
        // A null entry binds nothing and leaves the recycled holder's views as they were.
        if (aet == null) {
            return;
        }

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, aet.getIconPath());
        holder.mIvIcon.setOnClickListener(v -> onClickItem(position));
        holder.mText.setText(aet.getName());

        if(TextUtils.isEmpty(aet.getDataPath())){
            if(lastCheck == position && download_progress != 100){
                holder.mIvDown.setVisibility(View.GONE);
            }else{
                holder.mIvDown.setVisibility(View.VISIBLE);
            }
        }else{
            holder.mIvDown.setVisibility(View.GONE);
        }

        // Replaces the earlier listener on the same icon. When lastCheck equals position after
        // onClickItem, the tapped icon is checked at once and the previous one is unchecked,
        // without waiting for a rebind.
        holder.mIvIcon.setOnClickListener(v -> {
            onClickItem(position);
            if (lastCheck != position) {
                return;
            }
            ExtRoundRectSimpleDraweeView draweeView = (ExtRoundRectSimpleDraweeView) v;
            draweeView.setChecked(true);
            if (mLastSelectView != null) {
                if (mLastSelectView != v) {
                    mLastSelectView.setChecked(false);
                }
            }
            mLastSelectView = draweeView;
        });

        if (position == lastCheck) {
            holder.mIvIcon.setChecked(true);
            // Recording the bound checked icon lets a later click uncheck it.
            mLastSelectView = holder.mIvIcon;
        } else {
            holder.mIvIcon.setChecked(false);
        }
        updateCheckProgress(holder, position);
    }

    /**
     * Only the checked row can show the ring, and only for a positive progress. Other rows hide
     * the ring and reset it to 0, so a recycled holder does not carry another row's value.
     */
    private void updateCheckProgress(ImageHolder holder, int position) {
        if (position == lastCheck) {
            if (download_progress > 0) {
                holder.mProgressGroup.setVisibility(View.VISIBLE);
                holder.mRoundProgressBar.setProgress(download_progress);
            } else {
                holder.mProgressGroup.setVisibility(View.GONE);
            }
        } else {
            holder.mProgressGroup.setVisibility(View.GONE);
            holder.mRoundProgressBar.setProgress(0);
        }
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
        // With empty payloads the superclass bind runs; any payload, such as the one from
        // setdownProgress, only refreshes the ring.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateCheckProgress(holder, position);
        }
    }
}

/*
 * Shows CoverInfo entries as item_role rows with an image, a name and a 1-based number, in
 * single-choice or multiple-choice mode. In single-choice mode the checked row is the inherited
 * lastCheck index, which addAdd resets. In multiple-choice mode each row's checked state comes
 * from the entry's own isChoose flag. Taps go through a BaseItemClickListener kept in each item
 * view's tag, whose position is refreshed on every bind, and are forwarded to the base class's
 * mOnItemClickListener.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.CoverInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

/**
 * 角色
 */
public class RoleAdapter extends BaseRVAdapter<RoleAdapter.RoleHolder> {
    private final RequestManager mRequestManager;
    /**
     * Fixed at construction; the one-argument constructor always selects single-choice.
     */
    private final boolean mMultipleChoice;//是否支持多选
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();
    /**
     * setHideName does not notify, so rows already shown change only when they next rebind.
     */
    private boolean mHideName = false;


    public RoleAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
        this.mMultipleChoice = false;
    }

    public RoleAdapter(RequestManager requestManager, boolean multipleChoice) {
        mRequestManager = requestManager;
        this.mMultipleChoice = multipleChoice;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAdd(ArrayList<CoverInfo> styles) {
        mCoverList.clear();
        lastCheck = -1;
        if (styles != null && styles.size() > 0) {
            mCoverList.addAll(styles);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCoverList.size();
    }

    @Override
    public void onBindViewHolder(RoleHolder holder, int position) {
        BaseItemClickListener tag = (BaseItemClickListener) holder.itemView.getTag();
        // Keeps a recycled view's listener pointed at the row it now shows.
        tag.setPosition(position);

        holder.mTvPosition.setText(String.valueOf(position + 1));
        CoverInfo coverInfo = mCoverList.get(position);
        // Logs at error level, on each bind, the position, the cover path and whether that file
        // exists.
        Log.e(TAG, "onBindViewHolder: "+position + " " + coverInfo.getPath() + " "+ FileUtils.isExist(coverInfo.getPath()) );

        GlideUtils.setCover(mRequestManager, holder.mIvIcon, coverInfo.getPath());
        holder.mTvName.setText(coverInfo.getName());
        // Multiple-choice rows show each entry's own flag; single-choice rows show only the
        // lastCheck row as checked.
        if (mMultipleChoice) {
            holder.mIvIcon.setChecked(coverInfo.isChoose());
            holder.mTvName.setSelected(coverInfo.isChoose());
        } else {
            holder.mIvIcon.setChecked(position == lastCheck);
            holder.mTvName.setSelected(position == lastCheck);
        }
        // Both branches set visibility, so a recycled row never keeps the state from an earlier
        // bind.
        if(mHideName){
            holder.mTvName.setVisibility(View.GONE);
        }else{
            holder.mTvName.setVisibility(View.VISIBLE);
        }
    }

    public void setHideName(boolean hideName) {
        mHideName = hideName;
    }

    @NonNull
    @Override
    public RoleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role, parent, false);
        RoleHolder holder = new RoleHolder(inflate);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSingleClick(View v) {
                // In single-choice mode, a tap on the already checked row does nothing. In
                // multiple-choice mode every tap is forwarded, repeats included. The entry's
                // isChoose flag is not changed here, so in that mode the checked display follows
                // whatever the click handler sets on it.
                if (lastCheck != position || mMultipleChoice) {
                    lastCheck = position;
                    mOnItemClickListener.onItemClick(lastCheck, mCoverList.get(position));
                    notifyDataSetChanged();
                }
            }
        };
        holder.itemView.setOnClickListener(listener);
        // Stored as the tag so onBindViewHolder can update the position without creating a new
        // listener.
        holder.itemView.setTag(listener);
        return holder;
    }

    public static class RoleHolder extends RecyclerView.ViewHolder {
        ExtRoundRectSimpleDraweeView mIvIcon;
        TextView mTvName, mTvPosition;

        public RoleHolder(View view) {
            super(view);
            mTvName = Utils.$(view, R.id.tv_name);
            mTvPosition = Utils.$(view, R.id.tvPosition);
            mIvIcon = Utils.$(view, R.id.iv_icon);
            mIvIcon.setBackground(true);
        }
    }
}

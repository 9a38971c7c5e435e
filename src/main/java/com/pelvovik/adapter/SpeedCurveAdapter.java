package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线变速的预设列表：选中项（lastCheck，位置）加边框，非原速的选中项显示编辑标记
 */
public class SpeedCurveAdapter extends BaseRVAdapter<SpeedCurveAdapter.CurveHolder> {

    private final List<CurveInfo> mCurveInfoList = new ArrayList<>();
    private final RequestManager mRequestManager;
    private final Context mContext;

    public SpeedCurveAdapter(RequestManager requestManager, Context context) {
        this.mRequestManager = requestManager;
        this.mContext = context;
    }

    /**
     * Each entry is copied, so later edits to the adapter's items do not change the caller's list.
     *
     * @param check 选中的位置
     */
    public void addData(ArrayList<CurveInfo> list, int check) {
        mCurveInfoList.clear();
        if (list != null) {
            for (CurveInfo entity : list) {
                mCurveInfoList.add(entity.copy());
            }
        }
        this.lastCheck = check;
        notifyDataSetChanged();
    }

    public CurveInfo getItem(int position) {
        if (position < 0 || position >= mCurveInfoList.size()) {
            return null;
        }
        return mCurveInfoList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCurveInfoList.size();
    }

    /**
     * Takes a curve id, not a position. An id with no match leaves the selection unchanged.
     */
    public void setCheck(int id) {
        for (int i = 0; i < mCurveInfoList.size(); i++) {
            if (mCurveInfoList.get(i).getId() == id) {
                if (lastCheck != i) {
                    lastCheck = i;
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CurveHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        final CurveInfo entity = mCurveInfoList.get(position);
        holder.tvName.setText(entity.getName());
        // A cover id of -1 means no resource is set, so the cover path is loaded instead.
        if (entity.getCoverId() == -1) {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, entity.getCover(), 20);
        } else {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, entity.getCoverId(), 20);
        }
        holder.ivIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext,
                lastCheck == position ? R.color.main_orange : R.color.transparent));
        // The edit mark shows only on the selected row, and never on row 0 (no curve).
        holder.ivMask.setVisibility(lastCheck == position && lastCheck != 0 ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public CurveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speed_curve, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, mCurveInfoList.get(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new CurveHolder(view);
    }

    public static class CurveHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ShapeableImageView ivIcon;
        ImageView ivMask;

        public CurveHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivIcon = view.findViewById(R.id.iv_icon);
            ivMask = view.findViewById(R.id.iv_mask);
        }
    }
}

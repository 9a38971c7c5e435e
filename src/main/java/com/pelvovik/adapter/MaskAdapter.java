/*
 * Shows mask shapes as named icons. The selected mask gets an orange stroke and a selected name.
 * addAll replaces the masks and selects the first, setChecked selects one by core name, and
 * tapping an icon selects it and reports it to the base class's listener. The selected row also
 * shows an edit icon when its core name is "text". Holders inflate a pad or phone layout and get a
 * left margin that is computed each time a holder is created.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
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
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.MaskInfo;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class MaskAdapter extends BaseRVAdapter<MaskAdapter.MaskHolder> {
    private final ArrayList<MaskInfo> mMaskList = new ArrayList<>();
    private final RequestManager mRequestManager;
    private final Context mContext;
    /**
     * Left margin for new holders, set in onCreateViewHolder just before each holder is built.
     * MaskHolder is an inner class so its constructor can read this field.
     */
    private int mPadding = 0;

    public MaskAdapter(RequestManager requestManager, Context context) {
        mRequestManager = requestManager;
        mContext = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<MaskInfo> maskList) {
        mMaskList.clear();
        if (maskList != null && maskList.size() > 0) {
            mMaskList.addAll(maskList);
        }
        // Every reload selects the first mask, even for an empty list where position 0 does not
        // exist.
        lastCheck = 0;
        notifyDataSetChanged();
    }

    public MaskInfo getItem(int position) {
        if (position >= 0 && position < mMaskList.size()) {
            return mMaskList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mMaskList.size();
    }

    public void setChecked(String coreName) {
        int count = mMaskList.size();
        lastCheck = -1;
        // TextUtils.equals treats two nulls as equal, so a null coreName matches the first mask
        // whose core name is null. If nothing matches, lastCheck stays -1 and no mask is selected.
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(getItem(i).getCoreName(), coreName)) {
                lastCheck = i;
                break;
            }
        }

        notifyDataSetChanged();
    }

    public class MaskHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ShapeableImageView mIvIcon;
        ImageView mIvEdit;

        public MaskHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvIcon = itemView.findViewById(R.id.iv_image);
            mIvEdit = itemView.findViewById(R.id.ivEdit);
            // Zero means no margin. Once onCreateViewHolder has set a value, each new holder
            // applies it as a left margin. The cast works because the view was inflated against
            // its RecyclerView parent.
            if (mPadding != 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.setMargins(mPadding, 0, 0, 0);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MaskHolder holder, int position) {
        ((BaseItemClickListener) holder.mIvIcon.getTag()).setPosition(position);
        // The click listener sits on mIvIcon, not on the whole row, so the position is kept in
        // that view's tag.
        MaskInfo info = mMaskList.get(position);
        holder.mTvName.setText(info.getName());
        GlideUtils.setCover(mRequestManager, holder.mIvIcon, info.getDrawbleId(), CoreUtils.dip2px(mContext, 4f));
        // The name's selected state and the stroke colour are both set on every bind, so a
        // recycled holder drops an old selection.
        holder.mTvName.setSelected(lastCheck == position);
        holder.mIvIcon.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.main_orange : R.color.transparent));
        // The edit icon appears only on the selected row, and only when that row's core name is
        // "text".
        if ("text".equals(info.getCoreName()) && lastCheck == position) {
            holder.mIvEdit.setVisibility(View.VISIBLE);
        } else {
            holder.mIvEdit.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public MaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The pad or phone layout is chosen from the SDK's UI configuration when each holder is
        // created.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_item_mask, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mask, parent, false);
        }
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSingleClick(View v) {
                // With no listener set, a tap changes nothing, not even the highlight.
                if(mOnItemClickListener!=null){
                    lastCheck = position;
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(position, getItem(lastCheck));
                }
            }
        };
        // This has to run before new MaskHolder, because the holder's constructor reads mPadding
        // to set its margin.
        mPadding = Utils.increaseDistance(CoreUtils.dip2px(parent.getContext(), 64));
        MaskHolder holder = new MaskHolder(view);
        holder.mIvIcon.setOnClickListener(baseItemClickListener);
        holder.mIvIcon.setTag(baseItemClickListener);
        return holder;
    }
}

/*
 * Binds moment items in a staggered list: each row shows content text, the user name, an avatar, a
 * collect icon and a cover image, with a video badge for some work types. addViewHolder inflates
 * custom_item_layout into a MomentViewHolder, and bindView reads entries from the inherited datas
 * list as MomentsNetModel.DataBean.ListBean, so that list must hold only that type. Row and avatar
 * taps navigate through ARouter, while collect-icon taps go to the OnItemClickListener2 given at
 * construction.
 */
package com.altavan.akasodv.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.common.model.MomentsNetModel;
import com.altavan.akasodv.common.utils.GlideUtils;
import com.altavan.akasodv.common.widget.staggerdRecyclerView.StaggedAdapter;
import com.altavan.akasodv.common.widget.staggerdRecyclerView.model.StaggedModel;
import com.altavan.akasodv.home.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

public class HomeMomentsAdapter<T extends StaggedModel> extends StaggedAdapter<T> {
    /**
     * Used for inflating rows and as the Glide context for every image load.
     */
    public Context context;
    /**
     * Receives collect-icon taps; it is invoked without a null check, so it must be set.
     */
    public OnItemClickListener2 listener;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */

    public HomeMomentsAdapter(Context context, OnItemClickListener2 listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder addViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_item_layout, parent, false);

        return new MomentViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, final int position) {
        MomentViewHolder viewHolder = (MomentViewHolder) holder;
        // A list entry of any other model type fails this cast with ClassCastException.
        MomentsNetModel.DataBean.ListBean item = (MomentsNetModel.DataBean.ListBean) datas.get(position);
        viewHolder.contentText.setText(item.getContent());
        viewHolder.nameText.setText(item.getUserName());
        // getHeadImg() must not be null; an empty value skips the load and clears the head image.
        if (!item.getHeadImg().isEmpty()) {
            GlideUtils.INSTANCE.loadCircleImage(context, viewHolder.headImage, item.getHeadImg());
        } else {
            // Rows are reused, so clearing stops a previous item's avatar from staying on screen.
            Glide.with(context).clear(viewHolder.headImage);
        }
        // Only 1 selects the highlighted icon; any other value shows the normal one, and both
        // branches load an icon so a reused row is always reset.
        if (item.getIsCollect() == 1) {
            GlideUtils.INSTANCE.loadImage(context, viewHolder.collectImage, R.drawable.icon_collect_select);
        } else {
            GlideUtils.INSTANCE.loadImage(context, viewHolder.collectImage, R.drawable.icon_collect_nor);
        }

        // Types 3 and 5 show the video badge; 2, 4 and every other value hide it, and each branch
        // sets visibility so a reused row never keeps a stale badge.
        if (item.getWorkType() == 3 || item.getWorkType() == 5) { //视频
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
            // getFiles() must not be null; a non-empty list loads the cover through
            // loadNetVideoFirst, an empty one through the rounded thumbnail loader.
            if (!item.getFiles().isEmpty()) {
                GlideUtils.INSTANCE.loadNetVideoFirst(context, viewHolder.momentImage, item.getCover());
            } else {
                GlideUtils.INSTANCE.loadRoundImageInCenterCropThumbnail(context, viewHolder.momentImage, item.getCover());
            }
        } else if (item.getWorkType() == 2 || item.getWorkType() == 4) {
            viewHolder.videoIcon.setVisibility(View.GONE);
            GlideUtils.INSTANCE.loadRoundImageInCenterCropThumbnail(context, viewHolder.momentImage, item.getCover());
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);

            GlideUtils.INSTANCE.loadRoundImageInCenterCropThumbnail(context, viewHolder.momentImage, item.getCover());

        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The moment's own id goes out as the "user_id" string, with fixed user_type and
                // set_type of 1.
                ARouter.getInstance().build("/mine/workDetails").withString("user_id", String.valueOf(item.getId())).withInt("user_type", 1).withInt("set_type", 1).navigation();

            }
        });

        viewHolder.collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, not re-read when the tap happens.
                listener.onItemClick(position, item);
            }
        });

        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getUid(), not the moment's getId(), so the avatar opens the author's
                // profile.
                ARouter.getInstance().build("/mine/otherUser").withString("user_id", String.valueOf(item.getUid())).navigation();
            }
        });
    }

    /**
     * Looks up the row's views once when created, so bindView only sets content.
     */
    public static class MomentViewHolder extends RecyclerView.ViewHolder {
        public ImageView momentImage, collectImage, headImage, videoIcon;
        public RelativeLayout headLayout;
        public TextView contentText, nameText;

        public MomentViewHolder(@NonNull View itemView) {
            super(itemView);
            momentImage = itemView.findViewById(R.id.tv_home_moments_img);
            headLayout = itemView.findViewById(R.id.rl_home_head);
            contentText = itemView.findViewById(R.id.tv_home_moments_content);
            nameText = itemView.findViewById(R.id.tv_home_moments_name);
            collectImage = itemView.findViewById(R.id.iv_home_moment_collect);
            headImage = itemView.findViewById(R.id.iv_home_moments_head);
            videoIcon = itemView.findViewById(R.id.iv_custom_item_video);


        }
    }

    // 创建一个接口来定义按钮被点击时的回调
    public interface OnItemClickListener2 {
        /**
         * Called with the bound position and item when the collect icon is tapped.
         */
        void onItemClick(int position, MomentsNetModel.DataBean.ListBean item);
    }
}

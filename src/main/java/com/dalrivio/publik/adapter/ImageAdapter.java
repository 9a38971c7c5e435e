package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.R;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.utils.glide.GlideUtils;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;

import java.util.ArrayList;

/**
 * Style pictures in a row (each its drawable or its cover); a tap hands the picture on.
 */
public class ImageAdapter extends BaseRVAdapter<ImageAdapter.ImageHolder> {
    private final ArrayList<IStyle> mList = new ArrayList<>();
    private final Context mContext;
    private final RequestManager mRequestManager;

    public ImageAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addAll(ArrayList<IStyle> list, int checked) {
        mList.clear();
        mList.addAll(list);
        lastCheck = checked;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_layout, parent, false);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mOnItemClickListener != null && position >= 0 && position < mList.size()) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        IStyle style = mList.get(position);
        if (style.getDrawableId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mImage, style.getDrawableId());
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImage, style.getCover());
        }
        holder.itemView.setSelected(position == lastCheck);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;

        ImageHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.sdv_src);
        }
    }
}

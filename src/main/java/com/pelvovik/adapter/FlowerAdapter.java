package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.utils.PathUtils;

import java.io.IOException;

/**
 * 花字列表：首项“无”，点到还没在本地的花字先下载（或从 assets 解出）再回调
 */
public class FlowerAdapter extends BaseDownloadAdapter<Flower, FlowerAdapter.FlowerHolder> {

    public FlowerAdapter(Context context, RequestManager requestManager) {
        super(context, requestManager);
    }

    /**
     * Marks the index checked through setChecked without going through select.
     */
    public void setIndex(int index) {
        setChecked(index);
    }

    /**
     * 选中 id 相同的一项（没有时不选）
     */
    public void setCheckItem(String id) {
        // Stays -1 when no id matches. TextUtils.equals treats two nulls as equal, so a null id
        // matches the first flower whose id is also null.
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getId(), id)) {
                index = i;
                break;
            }
        }
        setChecked(index);
    }

    /**
     * 停掉还在下载的花字
     */
    @Override
    public void closeDown() {
        // The base closeDown runs only while at least one download is tracked.
        if (!mDownList.isEmpty()) {
            super.closeDown();
        }
    }

    @NonNull
    @Override
    public FlowerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FlowerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_flower, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FlowerHolder holder, int position) {
        Flower flower = mList.get(position);
        // A non-zero drawable id means the cover ships as a resource. Otherwise the cover is
        // loaded through Glide.
        if (flower.getDrawableId() != 0) {
            holder.mCover.setImageResource(flower.getDrawableId());
        } else {
            mRequestManager.load(flower.getCover()).into(holder.mCover);
        }
        holder.itemView.setSelected(lastCheck == position);
        boolean downloading = mDownList.contains(position);
        holder.mProgress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        // The position is read when the tap happens, not captured at bind, so a row that moved
        // after binding still maps to its current item. NO_POSITION (-1) is rejected by the range
        // check in onClick.
        holder.itemView.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
    }

    private void onClick(int position) {
        if (position < 0 || position >= mList.size() || mDownList.contains(position)) {
            return;
        }
        Flower flower = mList.get(position);
        // The drawable test comes first, so built-in styles never touch the file system.
        if (flower.getDrawableId() != 0 || PathUtils.fileExists(flower.getLocalPath())) {
            select(position);
        } else if (flower.getUrl().startsWith("asset://")) {
            try {
                // Runs on the click's thread. If it throws IOException, nothing is selected and
                // the row is left as it was.
                FileUtils.unzip(mContext, flower.getUrl(), flower.getLocalPath());
                select(position);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            download(position, flower);
        }
    }

    @Override
    protected void select(int position) {
        // Tapping the checked style again reaches the base select only when enableRepeatClick is
        // set.
        if (lastCheck != position || enableRepeatClick) {
            super.select(position);
        }
    }

    private void download(int position, Flower flower) {
        String zip = PathUtils.getTempFileNameForSdcard("temp_flower", "zip");
        // The download id comes from the URL's hash rather than the row position. The zip goes to
        // a fresh temp name.
        download(position, flower, new DownLoadUtils(mContext, flower.getUrl().hashCode(), flower.getUrl(), zip));
    }

    @Override
    protected void onDownFinished(int position, Flower flower, String path) {
        // Integer.valueOf makes this the remove(Object) call rather than remove(int index). A
        // false result means the position is no longer tracked, so the finished file is ignored.
        if (!mDownList.remove(Integer.valueOf(position))) {
            return;
        }
        try {
            FileUtils.unzip(path, flower.getLocalPath());
            select(position);
        } catch (IOException e) {
            e.printStackTrace();
            // Rebinding hides the spinner, because the position has already left mDownList.
            notifyItemChanged(position);
        }
    }

    static class FlowerHolder extends RecyclerView.ViewHolder {
        final ImageView mCover;
        final ProgressBar mProgress;

        FlowerHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.iv_flower_cover);
            mProgress = itemView.findViewById(R.id.pb_flower);
        }
    }
}

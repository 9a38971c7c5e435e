/*
 * Shows a grid of image items, each drawn with a cover and an orange outline around the checked
 * one, and downloads an item's file when it is picked without a local copy. A click goes from the
 * listener built in onCreateViewHolder to startDown and downFile, and the download callbacks then
 * reach downFinished or endDown. mDownPosition holds the positions still loading, and each bind
 * shows a spinner for them. mGeneration is raised by addAll, so callbacks from downloads begun
 * before a list swap are dropped. The item listener is told about a downloaded item only if that
 * item is still checked when the download ends.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.ImageBean;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

public class ImageAdapter extends BaseRVAdapter<ImageAdapter.ImageHolder> {
    private final ArrayList<ImageBean> mIStyleList = new ArrayList<>();
    private final Context mContext;
    private final RequestManager mRequestManager;
    /**
     * Positions are kept as decimal strings, so contains and remove match by value, e.g.
     * remove("3") drops the entry for position 3.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Once this many downloads are in mDownPosition, startDown returns without starting another.
     */
    private static final int MAX_DOWN = 10;
    // Bumped when the list is replaced, so callbacks from earlier downloads are ignored.
    private int mGeneration = 0;

    public ImageAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addAll(ArrayList<ImageBean> data, int checkPosition) {
        mIStyleList.clear();
        mGeneration++;
        mDownPosition.clear();
        if (data != null && data.size() > 0) {
            mIStyleList.addAll(data);
        }
        // The checked position is stored as given and is not checked against the new list size.
        lastCheck = checkPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mIStyleList.size();
    }

    private ImageBean getItem(int position) {
        return mIStyleList.get(position);
    }

    /**
     * Returns the index of the first item whose local path equals localPath, or 0 if localPath is
     * empty or no item matches, and redraws so the outline moves there.
     */
    public int setCheck(String localPath) {
        lastCheck = 0;
        if (!TextUtils.isEmpty(localPath))
            for (int i = 0; i < mIStyleList.size(); i++) {
                if (localPath.equals(mIStyleList.get(i).getLocalPath())) {
                    lastCheck = i;
                    break;
                }
            }
        else
            lastCheck = 0;
        notifyDataSetChanged();
        return lastCheck;
    }

    public void startDown(int position) {
        // The toast only warns; the download below is still attempted.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // Each position can have only one download at a time, and out-of-range positions are
        // ignored.
        if (!mDownPosition.contains(String.valueOf(position)) && position >= 0 && position < mIStyleList.size()) {
            if (mDownPosition.size() >= MAX_DOWN)
                return;
            mDownPosition.add(String.valueOf(position));
            // Redraws first, so the spinner is shown before the download starts.
            notifyDataSetChanged();
            ImageBean iStyle = getItem(position);
            if (iStyle == null)
                return;
            // The target file name is the MD5 of the URL, so the same URL always maps to the same
            // path.
            String target = PathUtils.getBackgroundPath(MD5.getMD5(iStyle.getFileUrl()));
            downFile(position, iStyle.getFileUrl(), target);
        }
    }

    private void downFile(int position, String url, String target) {
        // Captured so the callbacks can tell whether the list was replaced while this download
        // ran.
        final int generation = mGeneration;
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, target);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long index, int progress) {

            }

            @Override
            public void Canceled(long index) {
                if (generation != mGeneration)
                    return;
                // The callback index is cast back to int and used as the adapter position.
                endDown((int) index);
            }

            @Override
            public void Finished(long index, String filePath) {
                if (generation != mGeneration)
                    return;
                downFinished((int) index, filePath);
            }

            @Override
            public void onFailed(long index, int errorNo) {
                if (generation != mGeneration)
                    return;
                endDown((int) index);
            }
        });
    }

    /**
     * Stores the downloaded path on the item, and if the item is still checked, reports it to the
     * listener as though the click had gone through. A finished download for a position outside
     * the list only clears its spinner.
     */
    private void downFinished(int index, String filePath) {
        if (index < 0 || index >= mIStyleList.size()) {
            endDown(index);
            return;
        }
        ImageBean iStyle = getItem(index);
        iStyle.setLocalPath(filePath);
        if (lastCheck == index) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(index, iStyle);
        }
        endDown(index);
    }

    private void endDown(int index) {
        mDownPosition.remove(String.valueOf(index));
        notifyDataSetChanged();
    }

    /**
     * Clears the spinner set at once, while cancelling the downloads is left to DownLoadUtils.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The tag is the listener made in onCreateViewHolder, and updating its position makes a
        // recycled view act on the item it now shows.
        BaseItemClickListener holderTag = (BaseItemClickListener) holder.itemView.getTag();
        holderTag.setPosition(position);
        holder.mImage.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.main_orange : R.color.transparent));
        ImageBean iStyle = getItem(position);
        // A non-zero cover id is used first, and the cover path is used only when the id is 0.
        if (iStyle.getCoverId() != 0)
            GlideUtils.setCover(mRequestManager, holder.mImage, iStyle.getCoverId());
        else {
            GlideUtils.setCover(mRequestManager, holder.mImage, iStyle.getCoverPath());
        }
        if (mDownPosition.contains(String.valueOf(position)))
            holder.mLoadingView.setVisibility(View.VISIBLE);
        else
            holder.mLoadingView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Tablets get their own item layout, and phones get the default one.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_image_layout_pad, parent, false);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_image_layout, parent, false);
        }
        BaseItemClickListener onClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Example: with lastCheck at 3, another tap on 3 is ignored unless
                // enableRepeatClick is set, but a tap on 1 always goes through.
                if (lastCheck != this.position || this.position == 1 || enableRepeatClick) {      // 选中项不同、位置为1或允许重复点击时才处理
                    // Position 1 is handled but never becomes the checked item, so the outline
                    // stays where it was.
                    if (this.position != 1)
                        lastCheck = this.position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        ImageBean iStyle = getItem(this.position);
                        if (!FileUtils.isExist(iStyle.getLocalPath())) {          //  如果没有下载
                            if (this.position > 1) {        // 前两项之外的才可以下载
                                // Example: a tap on position 4 with no local file sets lastCheck
                                // to 4 and starts the download. When it finishes, downFinished
                                // reports position 4 to the listener if lastCheck is still 4.
                                startDown(this.position);    // 如果没有下载完成
                                return;
                            }
                        }
                        mOnItemClickListener.onItemClick(this.position, iStyle);
                    }
                }
            }
        };
        itemView.setOnClickListener(onClickListener);
        itemView.setTag(onClickListener);
        return new ImageHolder(itemView);
    }


    public static class ImageHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mImage;
        LoadingView mLoadingView;

        public ImageHolder(View itemView) {
            super(itemView);
            mImage = (ShapeableImageView) itemView.findViewById(R.id.sdv_src);
            mLoadingView = (LoadingView) itemView.findViewById(R.id.loading);
        }
    }
}

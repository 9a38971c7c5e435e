/*
 * Shows matting materials as a grid of icons and downloads a material's file when an item past the
 * first two is tapped. startDown queues a download for an item without a local path, and downFile
 * runs it and relays its callbacks. downFinished then stores the local path and, if that item is
 * still selected, passes it to the item click listener. The selected index lastCheck drives the
 * highlight, the adjust panel and the progress ring in onBindViewHolder. Only the position in
 * nDownLoadingIndex reports progress to the view.
 */
package com.dalrivio.lite.demo.matting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.dalrivio.publik.model.VideoMattingInfo;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyingAdapter extends BaseRVAdapter<KeyingAdapter.ImageHolder> {
    private final RequestManager mRequestManager;
    private static final int MAX_DOWN = 10;
    private ArrayList<VideoMattingInfo> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Positions of downloads in flight, kept as strings so that remove in endDown drops the
     * matching entry; an int argument would make ArrayList.remove delete by index instead.
     */
    private ArrayList<String> mDownPosition = new ArrayList<>();
    private int downloadProgress = 1;
    /**
     * Position whose progress downloadProgress holds, or -1 when none; callbacks for other
     * positions leave both fields alone.
     */
    private int nDownLoadingIndex = -1;

    public KeyingAdapter(Context context, RequestManager requestManager) {
        this.mRequestManager = requestManager;
        this.mContext = context;
    }

    private void downFile(int position, String url, String local) {
        notifyDataSetChanged();
        // The item position is handed to the downloader, and each callback casts its task id back
        // to int to compare it with positions.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, local);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long taskId) {
                // Cancel and failure both reset progress to 0, clear the tracked index and free
                // the slot. The item still has no local path, so a later tap starts a new
                // download.
                if ((int) taskId == nDownLoadingIndex) {
                    nDownLoadingIndex = -1;
                    downloadProgress = 0;
                }
                endDown((int) taskId);
            }

            @Override
            public void Finished(long taskId, String localPath) {
                if ((int) taskId == nDownLoadingIndex) {
                    nDownLoadingIndex = -1;
                    downloadProgress = 100;
                }
                downFinished((int) taskId, localPath);
            }

            @Override
            public void onFailed(long taskId, int errorCode) {
                if ((int) taskId == nDownLoadingIndex) {
                    downloadProgress = 0;
                    nDownLoadingIndex = -1;
                }
                endDown((int) taskId);
            }

            @Override
            public void onProgress(long taskId, int progress) {
                if ((int) taskId != nDownLoadingIndex) {
                    return;
                }
                downloadProgress = progress;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * @param idx  下载的素材条目下标
     * @param path 下载的素材本地路径
     */
    private void downFinished(int idx, String path) {
        // A position outside the current list only frees its slot.
        if (idx < 0 || idx >= mList.size()) {
            endDown(idx);
            return;
        }
        endDown(idx);
        VideoMattingInfo item = getItem(idx);
        item.setLocalPath(path);
        mList.set(idx, item);

        // Only a finished item that is still selected reaches the listener, so a download the user
        // has tapped away from completes silently.
        if (lastCheck == idx && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(idx, item);
        }
    }

    private void endDown(int idx) {
        mDownPosition.remove(String.valueOf(idx));
        notifyDataSetChanged();
    }

    private VideoMattingInfo getItem(int curDataIndex) {
        return mList.get(curDataIndex);
    }

    public void addAll(ArrayList<VideoMattingInfo> list, int position) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCheck(int position) {
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * 1、点击下载前将其索引存入 mDownPosition ,收到回调后，从列表中移除
     * 2、点击每个下载中item前先判断上限，如果了到上限 ，则不能添加到 mDownPosition ，根据List 长度限制同时下载数目
     *
     * @param position 下载的素材序号
     */
    public void startDown(int position) {
        VideoMattingInfo item = getItem(position);
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(item.getLocalPath())) {
            // The tapped position becomes the one whose progress is shown when it is already
            // queued or a slot is free, and its progress restarts at 0.
            if (mDownPosition.contains(String.valueOf(position)) || mDownPosition.size() < MAX_DOWN) {
                nDownLoadingIndex = position;
                downloadProgress = 0;
            }

            // A result of 0 shows a network warning toast, but the method still goes on to attempt
            // the download.
            int netState = CoreUtils.checkNetworkInfo(mContext);
            if (netState == 0) {
                Utils.autoToastNormal(mContext, R.string.please_check_network);
            }

            // An already queued position returns here, so a second tap never starts a duplicate.
            // With ten downloads queued, an eleventh position returns at the limit check without
            // being queued.
            if (!mDownPosition.contains(String.valueOf(position))) {
                if (position < 0 || position >= mList.size()) {
                    return;
                }
                if (mDownPosition.size() >= MAX_DOWN) {
                    return;
                }
                mDownPosition.add(String.valueOf(position));
                notifyDataSetChanged();
            } else {
                return;
            }

            String localPath = PathUtils.getMattingPath(item.getFile());
            downFile(position, item.getFile(), localPath);
        } else {
            // An item that already has a local path skips the download and goes straight to the
            // listener.
            mOnItemClickListener.onItemClick(position,item);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.velite_item_keying_layout, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        VideoMattingInfo item = getItem(position);
        if (position == 0) {
            holder.mIcon.setBackgroundColor(mContext.getResources().getColor(R.color.velite_matting_bg_p));
        } else {
            holder.mIcon.setBackgroundColor(mContext.getResources().getColor(R.color.velite_matting_bg_n));
        }

        if (item.getDrawableId() != 0) {
            // When position 0 is itself selected, its resource icon is swapped for the gray
            // variant. Other items show their drawable resource, or the icon loaded through Glide
            // when no resource id is set.
            if (lastCheck == 0 && position == 0) {
                GlideUtils.setCover(mRequestManager, holder.mIcon, R.drawable.velite_matting_none_gray_n, 0);
            } else {
                GlideUtils.setCover(mRequestManager, holder.mIcon, item.getDrawableId(), 0);
            }
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIcon, item.getIcon(), 0);
        }

        holder.mImage.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);
        // The adjust panel appears only on the selected item, and only when that item lies beyond
        // the first two.
        if (lastCheck > 1 && lastCheck == position) {
            holder.llAdjust.setVisibility(View.VISIBLE);
        } else {
            holder.llAdjust.setVisibility(View.GONE);
        }

        holder.mIcon.setOnClickListener(v -> {
            // The first two positions go straight to the listener without a download; every tap
            // also becomes the selection and rebinds the list.
            if (position > 1) {
                startDown(position);
            } else {
                mOnItemClickListener.onItemClick(position, item);
            }

            lastCheck = position;
            notifyDataSetChanged();
        });

        holder.mBarView.setVisibility(View.GONE);
        // The ring shows only on a selected item past position 1 that is also the tracked
        // download; with item 3 selected and downloading at 40, the ring on item 3 shows 40.
        if (position == lastCheck && lastCheck > 1 && nDownLoadingIndex == position) {
            holder.mBarView.setProgress(downloadProgress);
            holder.mBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // An empty payload list means a full rebind; any payload only refreshes the progress ring
        // with the current downloadProgress.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.mBarView.setProgress(downloadProgress);
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView mImage;
        private ShapeableImageView mIcon;
        private RoundProgressBar mBarView;
        private LinearLayout llAdjust;

        public ImageHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.sdv_src);
            mIcon = itemView.findViewById(R.id.icon);
            mBarView = itemView.findViewById(R.id.progressBar);
            llAdjust = itemView.findViewById(R.id.llAdjust);
        }
    }
}

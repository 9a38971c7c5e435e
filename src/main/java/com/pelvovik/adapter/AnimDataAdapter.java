/*
 * Lists AnimInfo animations in a RecyclerView and fetches each item's resource zip when it is
 * selected, unzipping it into the item's local path. Selection lives in the inherited lastCheck
 * index. setCheckItem and setChecked move it and then call startDown, which starts a DownLoadUtils
 * job keyed by the row index. Running and failed downloads are kept as position strings in two
 * lists, and onBindViewHolder reads them to show a loading view or a retry icon. When a download
 * finishes for the row that is still selected, the inherited item click listener is told so the
 * caller can apply the item.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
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
import com.pelvovik.model.AnimInfo;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;

public class AnimDataAdapter extends BaseRVAdapter<AnimDataAdapter.AnimHolder> {
    /**
     * Upper bound on downloads tracked in mDownList at once; startDown ignores further requests
     * until one ends.
     */
    private final static int MAX_DOWN = 10;

    private final RequestManager mRequestManager;
    private final Context mContext;
    private final ArrayList<AnimInfo> mArrStyleInfo = new ArrayList<>();
    /**
     * Corner radius in pixels for covers, 4dp converted for the device density; it is static, so
     * each new adapter overwrites it for all instances.
     */
    private static int ROUNDED_CORNER;
    /**
     * Positions, as strings, of rows whose download is running; such a row shows the loading view
     * and ignores row clicks.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions, as strings, of rows whose last download or unzip failed; they show the retry icon
     * until closeDown or a later successful download of that row.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * Stroke color for the selected cover; colorN is transparent, which hides the stroke on every
     * other row.
     */
    private final ColorStateList colorP;
    private final ColorStateList colorN;

    public AnimDataAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
        ROUNDED_CORNER = CoreUtils.dip2px(mContext, 4.0f);
        colorP = AppCompatResources.getColorStateList(context, R.color.main_orange);
        colorN = AppCompatResources.getColorStateList(context, R.color.transparent);
    }

    /**
     * Runs one download for a row. Each cancel, finish or failure ends in endDown, which clears
     * the running mark and redraws.
     */
    private void downFile(final int position, String weburl, String savePath) {
        // The row index is the download id. Callbacks cast it back; a finished download is used only
        // if that index still holds the item it was started for.
        final AnimInfo downItem = getItem(position);
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, weburl, savePath);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long FileId) {
                endDown((int) FileId);
            }

            @Override
            public void Finished(long FileId, String path) {
                // Identity check: a download is started for row 3, then addStyles reloads the list
                // and row 3 now holds a new AnimInfo object, so the file is dropped and only
                // endDown runs.
                if (getItem((int) FileId) == downItem) {
                    downFinished((int) FileId, path);
                } else {
                    endDown((int) FileId);
                }
            }

            @Override
            public void onProgress(long FileId, int position) {
            }

            @Override
            public void onFailed(long FileId, int status) {
                String key = String.valueOf(FileId);
                // This check keeps a single failure entry per row even after repeated failures.
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                //下载失败记录
                if (lastCheck == FileId) {
                    // Moves the selection back to row 0, whose cover is the fixed "none" image, so
                    // the failed item does not stay highlighted.
                    lastCheck = 0;
                }
                endDown((int) FileId);
            }
        });
    }

    /**
     * @param position 位置
     * @param path     下载后的文件名
     */
    private void downFinished(int position, String path) {
        // Clears any earlier failure mark first; the catch below puts it back if the unzip fails.
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mArrStyleInfo.size()) {
            AnimInfo item = mArrStyleInfo.get(position);
            try {
                FileUtils.unzip(path, item.getLocalFilePath()); //解压到 资源目录
                FileUtils.deleteAll(path);//删除下载压缩包
                // Marked downloaded only after the unzip and the zip removal return, so startDown
                // will not fetch this row again.
                item.setDownloaded(true);
                // Applies the item only if its row is still selected; a row the user has left
                // stays downloaded but is not applied.
                if (lastCheck == position) {
                    mOnItemClickListener.onItemClick(position, item);
                }
            } catch (IOException e) {
                // If unzipping fails, the item stays not downloaded and gets a failure mark, so
                // the retry icon shows.
                e.printStackTrace();
                mDownFailList.add(String.valueOf(position));
            }
            endDown(position);
        } else {
            // An index outside the current list, for example after the list shrank, still needs
            // its running mark removed.
            endDown(position);
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    private void endDown(int position) {
        // Redraws every row rather than one, since the failure marks and the selection may also
        // have changed.
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }


    /**
     * 添加
     *
     * @param list
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addStyles(ArrayList<AnimInfo> list) {
        // A new list always starts with row 0 selected; downloads still running for the old list
        // are discarded on finish by the identity check in downFile.
        lastCheck = 0;
        mArrStyleInfo.clear();
        if (list != null && list.size() > 0) {
            mArrStyleInfo.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 关闭下载
     */
    public void closeDown() {
        // Forgets every running and failure mark before cancelling downloads through the static
        // DownLoadUtils.forceCancelAll.
        mDownList.clear();
        mDownFailList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 获取对象
     *
     * @param pos
     */
    public AnimInfo getItem(int pos) {
        // Returns null outside 0..size-1 instead of throwing; the download callbacks rely on this
        // after the list changes.
        if (pos >= 0 && pos < mArrStyleInfo.size()) {
            return mArrStyleInfo.get(pos);
        } else {
            return null;
        }

    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    /**
     * @param resourceId id
     * @return 获取索引
     */
    public int getPosition(String resourceId) {
        // Returns the first row whose resource id matches, or -1 for an empty id or no match; for
        // example, ids [a, b, b] looked up with "b" give 1.
        if (TextUtils.isEmpty(resourceId)) {
            return -1;
        }
        int ret = -1;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (resourceId.equals(getItem(i).getResourceId())) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * 设置点选项
     *
     * @param resourceId id
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setCheckItem(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return;
        }
        for (int i = 0; i < mArrStyleInfo.size(); i++) {
            if (resourceId.equals(mArrStyleInfo.get(i).getResourceId())) {
                // Refreshes only when the matching row differs from the current selection.
                if (i != lastCheck) {
                    lastCheck = i;
                    notifyDataSetChanged();
                }
                break;
            }
        }
        // Runs even when no row matched, so it then targets the current selection; startDown
        // ignores rows already downloaded or downloading.
        startDown(lastCheck);
    }

    @Override
    public void setChecked(int position) {
        // After the base class handles the click, fetches whatever row lastCheck now holds if that
        // item still needs a download.
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mArrStyleInfo.size()) {
            startDown(lastCheck);
        }
    }


    /**
     * 开始下载
     *
     * @param position 位置
     */
    @SuppressLint("NotifyDataSetChanged")
    public void startDown(int position) {
        // Only warns; the checks below still run and a download may start offline.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // The guards run in this order: already running, out of range, MAX_DOWN reached, null
        // item, already downloaded, no URL. Any of them returns without a refresh.
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mArrStyleInfo.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        AnimInfo item = getItem(position);
        if (item == null) {
            return;
        }
        if (item.isDownloaded()) {
            return;
        }
        String url = item.getInternetFile();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Marks the row as running and redraws it with the loading view before the download
        // begins.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        // The zip path comes from an MD5 of the item name, so items with the same name share one
        // download file.
        String savePath = PathUtils.getDownloadZip(MD5.getMD5(item.getName()));
        downFile(position, url, savePath);
    }

    public void updateItem(String resourceId, int animId, boolean isFadeInOut, boolean isPaint, int writeMode) {
        // Updates the first row with this resource id; unknown ids are ignored.
        int position = getPosition(resourceId);
        if (position >= 0) {
            AnimInfo item = getItem(position);
            item.setAnimId(animId, isFadeInOut);
            item.setPaintMode(isPaint);
            item.setWriteMode(writeMode);
            // Refreshes that row only, passing its position as text as the change payload.
            notifyItemChanged(position, position + "");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final AnimHolder holder, final int position) {
        // Holders are reused, so the listeners stored in the tags get this row's position on every
        // bind.
        BaseItemClickListener itemListener = (BaseItemClickListener) holder.itemView.getTag();
        itemListener.setPosition(position);
        holder.mIvIcon.setStrokeColor(lastCheck == position ? colorP : colorN);
        holder.mTvName.setSelected(lastCheck == position);

        BaseItemClickListener tvItemListener = (BaseItemClickListener) holder.tvChange.getTag();
        tvItemListener.setPosition(position);

        AnimInfo getAnimInfo = mArrStyleInfo.get(position);
        if (getAnimInfo != null) {
            // The change-paint button shows only on the selected row, and only when its item is in
            // paint mode.
            holder.tvChange.setVisibility(lastCheck == position && getAnimInfo.isPaintMode() ? View.VISIBLE : View.GONE);
            holder.mTvName.setText(getAnimInfo.getName());
            // Row 0 always shows the fixed gray "none" drawable instead of a cover from the item.
            if (position == 0) {
                GlideUtils.setCover(mRequestManager, holder.mIvIcon, R.drawable.none_gray, ROUNDED_CORNER);
            } else {
                GlideUtils.setCoverGif(mRequestManager, holder.mIvIcon, getAnimInfo.getCover(), ROUNDED_CORNER);
            }
        }

        //需要查看是否正在下载
        String key = String.valueOf(position);
        // A running download takes priority over a failure, so a row retried after a failure shows
        // the loading view, not the retry icon.
        if (mDownList.contains(key)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(key)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public AnimHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView;
        // Pads and phones use different row layouts; the holder looks up the same view ids in
        // both.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pad_anim, parent, false);
        } else {
            itemView = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim, parent, false);
        }
        BaseItemClickListener itemListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // position is the listener's own field, set in onBindViewHolder. Clicks on a row
                // whose download is running are ignored.
                if (mDownList.contains(String.valueOf(position))) {
                    return;
                }
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }

            }
        };
        itemView.setOnClickListener(itemListener);
        itemView.setTag(itemListener);
        AnimHolder animHolder = new AnimHolder(itemView);

        BaseItemClickListener itemvTChangeListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Unlike the row click, this button does not check for a running download.
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        animHolder.tvChange.setOnClickListener(itemvTChangeListener);
        animHolder.tvChange.setTag(itemvTChangeListener);
        return animHolder;
    }

    /**
     * Inner rather than static, so the constructor can use the adapter's RequestManager to load
     * the retry icon once per holder.
     */
    public class AnimHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        ShapeableImageView mIvIcon;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;
        TextView tvChange;

        public AnimHolder(View itemView) {
            super(itemView);
            mTvName = Utils.$(itemView, R.id.tvItemCaption);
            mIvIcon = Utils.$(itemView, R.id.iv_icon);
            mLoadingView = Utils.$(itemView, R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            tvChange = Utils.$(itemView, R.id.tvChangePaint);
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
        }
    }
}

/*
 * Shows cover templates in a RecyclerView and downloads and unzips a template's zip when an item
 * that is not yet downloaded is picked. A click or setChecked leads to startDown. startDown
 * records the position as a string in mDownList, redraws, and hands the URL to DownLoadUtils. The
 * listener callbacks then go to downFinished or endDown. downFinished unzips in a ThreadPoolUtils
 * task, stores the unzipped path on the item, clears the downloading mark in onEnd, and fires the
 * item-click callback if that position is still checked. Binding reads mDownList and mDownFailList
 * to show the spinner or the retry icon, so download state is keyed by position, not by template
 * id.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 封面模板
 */
public class CoverTemplateAdapter extends BaseRVAdapter<CoverTemplateAdapter.ItemHolder> {
    private final Context mContext;

    private final ArrayList<CoverTemplateInfo> mList = new ArrayList<>();
    /**
     * Holds positions as strings; it never grows past MAX_DOWN entries and onBindViewHolder reads
     * it to show the spinner.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();//正在下载的列表
    /**
     * Holds positions whose last download failed, as strings; downFinished drops a position's
     * entry when a later download of it finishes, and bound rows in this list show the retry icon.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();//下载失败的列表
    /**
     * Set only to 0 in the constructor and passed to LoadingView.setColor on every full bind.
     */
    private final int nBg;// 下载状态的背景
    private static final int MAX_DOWN = 10;//最大下载个数
    /**
     * Payload tag for notifyItemChanged, so a selection change rebinds only the border and does
     * not reload the cover.
     */
    private static final int BACKGROUND = 101;
    /**
     * Corner radius shared by the cover and retry images loaded through GlideUtils and by the
     * border view.
     */
    private static final int ROUNDED_CORNER = 3;
    /**
     * Time of the last accepted click on a downloaded item, or of the automatic selection after an
     * unzip; clicks within 1000 ms of it are ignored.
     */
    private long nClickTime = System.currentTimeMillis();
    private RequestManager mRequestManager;

    /**
     * Starts with position 0 checked; the list stays empty until addStyles.
     */
    public CoverTemplateAdapter(Context context, RequestManager rm) {
        this.lastCheck = 0;
        this.mContext = context;
        this.mRequestManager = rm;
        nBg = 0;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_cover_template, parent, false);
        return new ItemHolder(view);
    }

    /**
     * Replaces the whole list and the checked index; a null or empty list leaves the adapter
     * empty. mDownList and mDownFailList are not cleared, so their position keys carry over to the
     * new data.
     */
    public void addStyles(ArrayList<CoverTemplateInfo> list, int checkedIndex) {
        lastCheck = checkedIndex;
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Only forgets the in-progress marks, which frees slots under MAX_DOWN; there is no notify
     * here and nothing cancels transfers already handed to DownLoadUtils.
     */
    public void closeDown() {
        mDownList.clear();
    }

    /**
     * Returns null for out-of-range positions instead of throwing.
     */
    public CoverTemplateInfo getItem(int position) {
        if (position >= 0 && position < mList.size())
            return mList.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 获取指定id在列表中的位置
     */
    public int getPosition(String id) {
        // A null or empty id never matches.
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        int pos = -1;
        int oldCheck = getItemCount();
        // Linear scan; the first equal id wins, so duplicates resolve to the lowest position, and
        // -1 is returned if nothing matches.
        for (int i = 0; i < oldCheck; i++) {
            String old = getItem(i).getId();
            if (id.equals(old)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void setChecked(int lastCheck) {
        // Only the old and new rows are refreshed, with the BACKGROUND payload, so their covers
        // are not reloaded.
        if (lastCheck != this.lastCheck) {
            int oldCheck = this.lastCheck;
            this.lastCheck = lastCheck;
            notifyItemChanged(oldCheck, BACKGROUND);
            notifyItemChanged(this.lastCheck, BACKGROUND);
        }
        // This runs even when the same position is checked again, so re-picking a failed template
        // retries it; startDown itself skips downloaded items.
        if (this.lastCheck >= 0 && this.lastCheck < mList.size()) { //发现选中的是需要下载的，那么就开始下载
            startDown(this.lastCheck);
        }
    }

    /**
     * Guards in order: already downloading, out of range, MAX_DOWN reached, and item missing or
     * already downloaded. Example: with 10 positions in mDownList, an eleventh request returns
     * without queueing and must be retried by selecting again.
     */
    public void startDown(int pos) {
        // Without a network only a toast is shown; the checks below still run.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (mDownList.contains(String.valueOf(pos))) { //正在下载
            return;
        }
        if (pos < 0 || pos >= mList.size())
            return;
        if (mDownList.size() >= MAX_DOWN)  //正在下载的个数已经达到最大
            return;
        final CoverTemplateInfo item = getItem(pos);
        if (item == null || item.isdownloaded) { //item不存在或者已经下载过
            return;
        }
        // Marked before the request, so this redraw shows the spinner and a second call for the
        // same position returns at the mDownList check.
        mDownList.add(String.valueOf(pos));
        notifyDataSetChanged();

        // The zip file is named by the MD5 of its URL, so one URL always maps to the same save
        // path.
        String savePath = PathUtils.getDownloadZip(MD5.getMD5(item.getUrl()));
        downFile(pos, item.getUrl(), savePath);
    }

    /**
     * The position is passed to DownLoadUtils as the download id, and each callback casts that id
     * back to int to find the row.
     */
    private void downFile(final int pos, String url, String savePath) {
        DownLoadUtils loadUtils = new DownLoadUtils(mContext, pos, url, savePath);
        loadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(final long id) {
                Log.e(TAG, "Canceled: " + id);
                // A cancel clears the spinner but, unlike a failure, adds no retry mark and keeps
                // the selection.
                endDown((int) id);
            }

            @Override
            public void Finished(final long id, String filePath) {
                downFinished((int) id, filePath);
            }

            @Override
            public void onFailed(final long id, int errorCode) {
                Log.e(TAG, "onFailed: " + id + " " + errorCode);
                String tag = String.valueOf(id);
                // The guarded add keeps one entry per position when the same download fails
                // repeatedly.
                if (!mDownFailList.contains(tag)) {
                    mDownFailList.add(tag);
                }
                // The selection index is cleared without a notify; the border catches up on the
                // endDown redraw just below.
                if (lastCheck == id) { //下载失败，去掉对本item的选择
                    lastCheck = -1;
                }
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int percent) {
                LogUtil.d(TAG, "onProgress:" + id + " /" + percent);
            }
        });
    }

    /**
     * A finish first drops any earlier failure mark. For an in-range position the zip is unzipped
     * in the background and onEnd handles the result; otherwise only the spinner mark is cleared.
     */
    private void downFinished(final int id, final String filePath) {
        mDownFailList.remove(String.valueOf(id));
        if (id >= 0 && id < mList.size()) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                // Written in onBackground and read in onEnd; it stays false if the file is
                // missing, unzip returns an empty path, or an IOException occurs.
                private boolean success;

                @Override
                public void onBackground() {
                    final CoverTemplateInfo item = getItem(id);
                    final File f = new File(filePath);
                    if (FileUtils.isExist(f)) {
                        // Unzips into a folder named by the URL's String.hashCode under the cover
                        // template directory, so downloads of one URL reuse the same folder.
                        try {
                            //解压到指定文件夹
                            String unzipToDir = PathUtils.getFilePath(PathUtils.getRdCoverTemplatePath(), String.valueOf(item.getUrl().hashCode()));
                            //解压zip包
                            String zippingFile = FileUtils.unzip(PathUtils.getFilePath(f), unzipToDir);
                            // An empty result counts as failure; the zip is then kept and success
                            // stays false.
                            if (!TextUtils.isEmpty(zippingFile)) {
                                item.setPath(zippingFile);
                                //如果成功删除zip包
                                FileUtils.deleteAll(f);
                                success = true;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // The spinner mark is cleared whether or not the unzip worked.
                    endDown(id);
                    // The callback fires only if the user has not moved the selection during the
                    // download; resetting nClickTime makes a tap within the next 1000 ms be
                    // ignored.
                    if (id == lastCheck && success) { //解压成功，并且是当前选中
                        nClickTime = System.currentTimeMillis();
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(id, getItem(id));
                        }
                    }
                }
            });
        } else endDown(id);
    }

    /**
     * Drops the position's in-progress mark and redraws every row, so spinners, retry icons and
     * borders all refresh.
     */
    private void endDown(int id) {
        mDownList.remove(String.valueOf(id));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The listener is rebuilt on every full bind and captures the position of that bind.
        holder.mIcon.setOnClickListener(v -> {
            CoverTemplateInfo item = getItem(position);

            // setChecked already starts the download, so the startDown that follows normally
            // returns at the mDownList check. Undownloaded items skip the 1000 ms gate; their
            // callback comes later from downFinished.
            if (!item.isdownloaded) {  //未下载的，点击去下载
                setChecked(position);
                startDown(position);
            } else { //已下载的正常点击回调
                // Example: taps at t and t+600 ms accept only the first. enableRepeatClick decides
                // whether re-tapping the checked item fires the callback again.
                if (System.currentTimeMillis() - nClickTime > 1000) {
                    nClickTime = System.currentTimeMillis();
                    if (enableRepeatClick || lastCheck != position) {
                        setChecked(position);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, getItem(position));
                        }
                    }
                }
            }
        });

        holder.mBorderView.setSelected(lastCheck == position);
        CoverTemplateInfo info = mList.get(position);
        if (info != null) {
            GlideUtils.setCover(mRequestManager, holder.mIcon, info.getCover(), ROUNDED_CORNER);
        }
        //判断是否正在下载
        String pos = String.valueOf(position);
        // Downloading takes precedence over failed, so a retried position shows only the spinner
        // while its failure mark is still present.
        boolean downing = mDownList.contains(pos);
        holder.mLoadingView.setColor(nBg);
        if (downing) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(pos)) { //下载失败，显示重试
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first payload is read and it is cast to Integer; BACKGROUND toggles just the
     * border, and an empty payload list falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            switch ((Integer) payloads.get(0)) {
                case BACKGROUND: {
                    holder.mBorderView.setSelected(lastCheck == position);
                    break;
                }
            }
        }
    }

    /**
     * Inner, not static, so it can read mContext and mRequestManager; the retry image is loaded
     * once per holder, and binding only toggles its visibility.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        ExtListItemStyle mBorderView;
        ImageView mIcon;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;

        public ItemHolder(View v) {
            super(v);
            mBorderView = v.findViewById(R.id.item_border);
            mIcon = v.findViewById(R.id.icon);
            mLoadingView = v.findViewById(R.id.loading);
            mIvFailAgain = Utils.$(v, R.id.iv_fail_again);

            mBorderView.setRoundRadius(ROUNDED_CORNER);
            mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(3f);
        }

    }
}

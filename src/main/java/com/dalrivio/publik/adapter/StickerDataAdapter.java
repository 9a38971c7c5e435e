/*
 * Lists sticker styles, downloads each one's archive on demand and tracks selection. onDown starts
 * a download, at most two at once, and records it in maps keyed by the style's pid. Progress
 * callbacks trigger partial rebinds with the PROGRESS payload, so only the ring redraws. On
 * finish, onItemDownloaded unzips the archive, reads config.json, refreshes the StickerUtils and
 * StickerData caches and sends local broadcasts. Selection lives in lastCheck, and a change
 * rebinds just the old and new borders with the BACKGROUND payload. A tap on the icon is routed to
 * the same row click as a tap on the row.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import com.pelvovik.adapter.BaseRVAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.database.StickerData;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.net.StickerUtils;
import com.pelvovik.ui.CircleProgressBarView;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerDataAdapter extends BaseRVAdapter<StickerDataAdapter.StickerDataHolder> {
    private final RequestManager mRequestManager;
    private Context mContext;
    private ArrayList<StyleInfo> mArrStyleInfo;
    public boolean isCustomApi = false;
    /**
     * Key is the style pid widened to long, and the value holds the row position captured when the
     * download began plus its latest percentage. Its size is the count of active downloads, used
     * both for the two-download limit and to decide when to broadcast that loading has stopped.
     */
    private HashMap<Long, LineProgress> maps;
    /**
     * PROGRESS and BACKGROUND are payload tokens for notifyItemChanged, compared by value in the
     * payload bind, so they must stay distinct.
     */
    private int PROGRESS = 100;
    private int BACKGROUND = 101;

    public StickerDataAdapter(Context context, RequestManager manager, boolean isCustom) {
        // Starts with the first row selected until one of the addStyles overloads overrides it.
        lastCheck = 0;
        mArrStyleInfo = new ArrayList<>();
        maps = new HashMap<>();
        this.mRequestManager = manager;
        isCustomApi = isCustom;
        this.mContext = context;
        TAG = "StickerDataAdapter";
    }

    /**
     * Unzips the downloaded archive and reads its config.json on a background thread, then updates
     * the caches and broadcasts the item. If the unzip fails or throws, or the file is missing, the
     * map entry is dropped and the row's progress bar is hidden. The loading-off broadcast is sent
     * only once no downloads remain.
     */
    private void onItemDownloaded(final StyleInfo info, final int pos, final long id, String s) {

        // s is the output path reported by the downloader's Finished callback.
        File f = new File(s);
        if (FileUtils.isExist(f)) {
            try {
                // The extraction folder is named by the hash code of the archive path, so the same
                // temp path always unpacks into the same folder.
                File file = new File(PathUtils.getSpecialPath(), String.valueOf(s.hashCode()));
                final String dirpath = FileUtils.unzip(f.getAbsolutePath(), file.getAbsolutePath());
                if (!TextUtils.isEmpty(dirpath)) {
                    // Parsing config.json runs in onBackground, and all adapter and cache updates
                    // plus the broadcast are placed in onEnd.
                    ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                        @Override
                        public void onBackground() {
                            File configFile = new File(dirpath, "config.json");
                            // The style's local path becomes the extracted folder itself, the
                            // parent of config.json.
                            info.mlocalpath = configFile.getParent();
                            CommonStyleUtils.getConfig(configFile, info);
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                            // The entry is removed before the PROGRESS rebind so that the partial
                            // bind finds no entry and hides the ring.
                            maps.remove(id);
                            notifyItemChanged(pos, PROGRESS);
                            if (maps.size() == 0) {
                                sendLoading(mContext, false);
                            }
                            // The flag is set after the notify, which is fine because the PROGRESS
                            // bind consults only maps; a later full bind reads isdownloaded and
                            // keeps the ring hidden.
                            info.isdownloaded = true;
                            f.delete();
                            Intent intent = new Intent("Sticker_download_success");
                            //刷新缓存
                            StickerUtils.getInstance().putStyleInfo(info);
                            StickerData.getInstance().replace(info);
                            // Receivers get the updated StyleInfo and the row position it had when
                            // the download started.
                            intent.putExtra("_group_item", info);
                            intent.putExtra("downloaded_item_position", pos);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                    });

                } else {//解压失败
                    maps.remove(id);
                    notifyItemChanged(pos, PROGRESS);
                    if (maps.size() == 0) {
                        sendLoading(mContext, false);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                maps.remove(id);
                notifyItemChanged(pos, PROGRESS);
                if (maps.size() == 0) {
                    sendLoading(mContext, false);
                }
            }
        } else {//下载文件不存在
            maps.remove(id);
            notifyItemChanged(pos, PROGRESS);
            if (maps.size() == 0) {
                sendLoading(mContext, false);
            }
        }
    }

    /**
     * The boolean extra is true when a download starts and false once maps becomes empty. The
     * broadcast is sent through mContext.
     */
    private void sendLoading(Context context, boolean downloading) {
        Intent intent = new Intent("at least 1 downloading");
        intent.putExtra("item_is_downloading", downloading);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Callers must ensure the entry exists; onProgress checks for null before calling this.
     */
    private void updateProgress(long id) {
        int pos = maps.get(id).getPosition();
        notifyItemChanged(pos, PROGRESS);
    }

    //不指定选择图层
    public void addStyles(ArrayList<StyleInfo> arrStyleInfo) {
        // -1 selects no row, so every border is drawn unselected.
        lastCheck = -1;
        mArrStyleInfo.clear();
        for (StyleInfo temp : arrStyleInfo) {
            mArrStyleInfo.add(temp);
        }
        notifyDataSetChanged();
    }

    /**
     * Cancelling runs only when entries exist, and the map is cleared before forceCancelAll.
     */
    public void clearDownloading() {
        if (null != maps && maps.size() > 0) {
            maps.clear();
            DownLoadUtils.forceCancelAll();
        }
    }

    /**
     * Returns the selected row position, not a style id, and -1 after addStyles(list).
     */
    public int getCheckId() {
        return (lastCheck);
    }

    public StyleInfo getItem(int position) {
        if (position < 0 || position >= mArrStyleInfo.size()) {
            return null;
        }
        return mArrStyleInfo.get(position);
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    /**
     * Linear scan by pid returning the first matching row, or -1 if none matches.
     */
    public int getPosition(int serverID) {
        for (int i = 0, size = getItemCount(); i < size; i++) {
            if (getItem(i).pid == serverID) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Empties the rows and then cancels any running downloads.
     */
    public void onDestory() {
        if (null != mArrStyleInfo) {
            mArrStyleInfo.clear();
        }
        clearDownloading();
    }

    /**
     * The checks run in order: first the two-download limit, then network, then a duplicate pid.
     * With two downloads running, a third request gets the limit toast even for a row already
     * downloading.
     */
    public void onDown(final int position, final CircleProgressBarView bar) {
        // at most two downloads at a time
        if (maps.size() < 2) {
            // A result of 0 gets the check-network toast and nothing starts.
            if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                Utils.autoToastNormal(mContext, R.string.please_check_network);
                return;
            }
            final StyleInfo info = getItem(position);
            // A position outside the list yields null and falls to the already-downloading branch,
            // the same as a pid already present in maps.
            if (null != info && !maps.containsKey((long) info.pid)) {
                // The temp archive name is built from the MD5 of the caption.
                String outfile = PathUtils.getTempFileNameForSdcard("temp_" + MD5.getMD5(info.caption), "zip");
                DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, info.pid, info.caption, outfile);
                downLoadUtils.setMethod(false);
                downLoadUtils.DownFile(new IDownFileListener() {
                    // maps is keyed by info.pid, the id handed to DownLoadUtils, and these
                    // callbacks look entries up by their l argument.
                    @Override
                    public void Canceled(long l) {
                        //取消下载移除map
                        maps.remove(l);
                        notifyItemChanged(position, PROGRESS);
                        if (maps.size() == 0) {
                            sendLoading(mContext, false);
                        }
                    }

                    @Override
                    public void Finished(long l, String s) {
                        // The position is the one captured when onDown ran, not one recomputed at
                        // finish.
                        onItemDownloaded(info, position, l, s);
                    }

                    @Override
                    public void onProgress(long l, int i) {
                        // Progress for an id no longer in maps, for example after
                        // clearDownloading, is ignored.
                        LineProgress item = maps.get(l);
                        if (null != item) {
                            item.setProgress(i);
                            maps.put(l, item);//更新map
                            updateProgress(l);
                        }
                    }
                });

                maps.put((long) info.pid, new LineProgress(position, 0));
                //更新view
                bar.setVisibility(View.VISIBLE);
                bar.setProgress(0);
                notifyItemChanged(position, PROGRESS);
                sendLoading(mContext, true);
            } else {
                Log.e(TAG, "onDown: isdownloading " + info.pid);
                Utils.autoToastNormal(mContext, R.string.dialog_download_ing);
            }
        } else {
            Utils.autoToastNormal(mContext, R.string.download_thread_limit_msg);
        }
    }

    public void setCheckItem(int itemId) {
        // Moving from row 2 to row 5 rebinds only rows 2 and 5 with BACKGROUND, so just their
        // borders change.
        if (itemId != lastCheck) {
            int preId = this.lastCheck;
            lastCheck = itemId;
            notifyItemChanged(preId, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
    }

    public void updateIcon() {
        notifyDataSetChanged();
    }

    @Override
    public StickerDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_sticker_data_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        StickerDataHolder holder = new StickerDataHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StickerDataHolder holder, int position) {
        // A fresh listener per bind carries this position and holder, so icon taps follow
        // recycling; the icon tap selects the row and does not start a download.
        onDownLoadListener listener = new onDownLoadListener();
        listener.setP(position, holder.mProgressBarView, holder);
        holder.mIcon.setOnClickListener(listener);
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        holder.mBorderView.setSelected(lastCheck == position);
        StyleInfo styleInfo = mArrStyleInfo.get(position);
        if (null != styleInfo) {
            // For the custom API, icon is loaded directly; any case-insensitive "gif" in it
            // selects the GIF loader. Otherwise icon is a local path and is loaded only if that
            // file exists.
            if (isCustomApi) {
                String thumb = styleInfo.icon;
                if (!TextUtils.isEmpty(thumb) && thumb.toLowerCase().contains("gif")) {
                    GlideUtils.setCoverGif(mRequestManager, holder.mIcon, thumb);
                } else {
                    GlideUtils.setGlideCover(mRequestManager, holder.mIcon, thumb);
                }
            } else {
                File file = new File(styleInfo.icon);
                if (file.exists()) {
                    GlideUtils.setGlideCover(mRequestManager, holder.mIcon, styleInfo.icon);
                }
            }

            // The ring has three states: hidden once downloaded, shown with stored progress while
            // a download is tracked, and hidden otherwise.
            if (styleInfo.isdownloaded) {
                //没有菊花缓冲
                holder.mProgressBarView.setVisibility(View.GONE);
            } else if (maps.containsKey((long) styleInfo.pid)) {
                holder.mProgressBarView.setVisibility(View.VISIBLE);
                holder.mProgressBarView.setProgress(maps.get((long) styleInfo.pid).getProgress());
            } else {
                holder.mProgressBarView.setVisibility(View.GONE);
            }
        }
    }

    //指定选择图层
    public void addStyles(ArrayList<StyleInfo> arrStyleInfo, int current) {
        lastCheck = current;
        mArrStyleInfo.clear();
        for (StyleInfo temp : arrStyleInfo) {
            mArrStyleInfo.add(temp);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StickerDataHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind. Otherwise only the first payload is read, as an int, and
        // only the ring or the border is touched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            int payload = (int) payloads.get(0);
            StyleInfo styleInfo = mArrStyleInfo.get(position);
            if (payload == PROGRESS) {
                if (maps.containsKey((long) styleInfo.pid)) {
                    holder.mProgressBarView.setVisibility(View.VISIBLE);
                    holder.mProgressBarView.setProgress(maps.get((long) styleInfo.pid).getProgress());
                } else {
                    holder.mProgressBarView.setVisibility(View.GONE);
                }
            } else if (payload == BACKGROUND) {
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
    }

    /**
     * The position is fixed at download start and is not adjusted if the list is later replaced.
     */
    public class LineProgress {
        private int position;//位置
        private int progress;//进度

        public LineProgress(int position, int progress) {
            this.position = position;
            this.progress = progress;
        }

        public int getPosition() {
            return position;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onSingleClick(View v) {
            // Uses setCheckItem so only the two affected borders rebind before the listener is
            // told.
            if (lastCheck != position) {
                setCheckItem(position);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }

    }

    public class onDownLoadListener implements View.OnClickListener {
        private int p;
        private CircleProgressBarView pbar;
        private StickerDataHolder holder;

        private onDownLoadListener() {
        }

        public void setP(int position, CircleProgressBarView bar, StickerDataHolder h) {
            this.p = position;
            this.pbar = bar;
            holder = h;
        }

        @Override
        public void onClick(View view) {
            // Resets the row listener to this bind's position and invokes its onClick as if the
            // row itself were tapped.
            ViewClickListener listener = (ViewClickListener) holder.itemView.getTag();
            listener.setPosition(p);
            listener.onClick(holder.itemView);
        }

    }

    public class StickerDataHolder extends RecyclerView.ViewHolder {

        private CircleProgressBarView mProgressBarView;
        private ExtListItemStyle mBorderView;
        private ImageView mIcon;


        public StickerDataHolder(View view) {
            super(view);
            mBorderView = (ExtListItemStyle) view.findViewById(R.id.item_border);
            mProgressBarView = view.findViewById(R.id.ttf_pbar);
            mIcon = view.findViewById(R.id.icon);
        }
    }

}

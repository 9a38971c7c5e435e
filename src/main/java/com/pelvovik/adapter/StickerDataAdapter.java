/*
 * Lists sticker styles as bordered cover tiles, with the first tile checked at construction. A tap
 * on a style that is not downloaded checks it and starts downloading its zip, using the position
 * as the download id and the caption as the download address. When the download finishes, a pool
 * task unzips the zip and reads config.json into the style. The end callback then clears the
 * download state, records the style in the sticker cache and the local sticker table, and sends a
 * local broadcast carrying the position. Check changes rebind only the borders, through the
 * BACKGROUND payload.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.database.LocalStickerData;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.pelvovik.utils.net.StickerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸（与遮挡贴纸）列表：点未下载的一项先下载解压，读它的 config.json，记进贴纸样式表，
 * 再广播 "Sticker_download_success"（带位置）
 */
public class StickerDataAdapter extends BaseDownloadAdapter<StyleInfo, StickerDataAdapter.ItemHolder> {
    /**
     * Payload token for rebinds that only refresh the border's selected state.
     */
    private static final int BACKGROUND = 101;
    /**
     * Corner radius shared by the cover loading, the border and the fail-again icon.
     */
    private static final int ROUNDED_CORNER = 3;
    public boolean isCustomApi;
    /**
     * 这一类贴纸带声音
     */
    private boolean mAudioSticker;

    public StickerDataAdapter(Context context, boolean isCustom, RequestManager rm) {
        super(context, rm);
        this.lastCheck = 0;
        isCustomApi = isCustom;
    }

    public void setAudioSticker(boolean audioSticker) {
        mAudioSticker = audioSticker;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_cover_template, parent, false);
        return new ItemHolder(view);
    }

    public void addStyles(ArrayList<StyleInfo> list, int checkedIndex) {
        addAll(list, checkedIndex);
    }

    @Override
    public void closeDown() {
        mDownList.clear();
    }

    /**
     * 资源 id 在列表中的位置（没有为 -1）
     */
    public int getPosition(String id) {
        // Null or empty ids return -1 without scanning. Using id.equals also means items with a
        // null resourceId never match.
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (id.equals(mList.get(i).resourceId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setChecked(int lastCheck) {
        // Checking the same index again does nothing. Moving from 2 to 5 notifies rows 2 and 5
        // with BACKGROUND, so only their borders rebind, not their covers.
        if (lastCheck != this.lastCheck) {
            int oldCheck = this.lastCheck;
            this.lastCheck = lastCheck;
            notifyItemChanged(oldCheck, BACKGROUND);
            notifyItemChanged(this.lastCheck, BACKGROUND);
        }
    }

    public void startDown(int pos) {
        // The network is tested first: with no connection a toast is shown and nothing else runs.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        // Out-of-range positions, rows already downloading and a full MAX_DOWN queue are all
        // refused.
        if (pos < 0 || pos >= mList.size() || mDownList.contains(pos)
                || mDownList.size() >= MAX_DOWN) {
            return;
        }
        StyleInfo item = getItem(pos);
        // The caption serves as the download URL here, so an item without one cannot be fetched.
        if (item == null || item.isdownloaded || TextUtils.isEmpty(item.caption)) {
            return;
        }
        // The zip is named by the MD5 of the caption, so the same address always lands on the same
        // file.
        String savePath = PathUtils.getDownloadZip(MD5.getMD5(item.caption));
        download(pos, item, new DownLoadUtils(mContext, pos, item.caption, savePath));
    }

    /**
     * 解压到贴纸目录，读 config.json，记进样式表与本地贴纸表，再广播
     */
    @Override
    protected void onDownFinished(final int id, StyleInfo started, final String filePath) {
        // Clears any earlier failure mark for this position before handling the result.
        mDownFailList.remove(Integer.valueOf(id));
        // The item is looked up at the position now, not taken from the started argument. If the
        // list no longer reaches that far, only the download state is cleared.
        final StyleInfo item = getItem(id);
        if (item == null) {
            endDown(id);
            return;
        }
        ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
            private boolean success;

            @Override
            public void onBackground() {
                // If the zip is missing, success stays false: onEnd still ends the download but
                // sends no broadcast.
                File f = new File(filePath);
                if (!FileUtils.isExist(f)) {
                    return;
                }
                try {
                    // Target folder under the special path, named by the caption's hashCode.
                    File dir = new File(PathUtils.getRdSpecialPath(), String.valueOf(item.caption.hashCode()));
                    String unzipDir = FileUtils.unzip(f.getAbsolutePath(), dir.getAbsolutePath());
                    // An empty unzip result leaves success false and keeps the zip.
                    if (!TextUtils.isEmpty(unzipDir)) {
                        File config = new File(unzipDir, "config.json");
                        // The style's local path becomes the unzipped folder that holds
                        // config.json.
                        item.mlocalpath = config.getParent();
                        CommonStyleUtils.getConfig(config, item);
                        item.isdownloaded = true;
                        // The zip is deleted only after the config has been read into the item.
                        FileUtils.deleteAll(f);
                        success = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Runs whether or not the unzip succeeded, so the row always leaves its
                // downloading state.
                endDown(id);
                if (success) {
                    // The style is stored in both the cache and the table before the broadcast, so
                    // receivers can already look it up.
                    StickerUtils.getInstance().putStyleInfo(item);
                    LocalStickerData.getInstance().replace(item);
                    Intent intent = new Intent("Sticker_download_success");
                    intent.putExtra("downloaded_item_position", id);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // The click handler uses the position captured at this bind.
        holder.mIcon.setOnClickListener(v -> {
            StyleInfo item = getItem(position);
            if (item == null) {
                return;
            }
            if (!item.isdownloaded) {
                setChecked(position);
                startDown(position);
            } else if (enableRepeatClick || lastCheck != position) {
                select(position);
            }
        });
        holder.mBorderView.setSelected(lastCheck == position);
        StyleInfo info = mList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIcon, info.icon, ROUNDED_CORNER);
        bindDownState(position, holder.mLoadingView, holder.mIvFailAgain);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise only the first payload is read, cast
        // to Integer, and BACKGROUND refreshes just the border.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if ((Integer) payloads.get(0) == BACKGROUND) {
            holder.mBorderView.setSelected(lastCheck == position);
        }
    }

    /**
     * Not static, because the constructor reads mContext and mRequestManager from the adapter.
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
            // The fail-again icon is loaded once when the holder is created, not on every bind.
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(3f);
        }
    }
}

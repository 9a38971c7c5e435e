/*
 * Lists opening and closing sticker styles and downloads and unpacks the archive of a style that
 * is not yet downloaded when it is tapped. A tap on the icon reaches OnDownLoadListener. For an
 * undownloaded style it checks the row and calls startDown, which marks the position in
 * mDownPosition, up to MAX_DOWN at once. downFile then fetches a zip, and downFinished unzips it,
 * reads config.json into the StyleInfo, saves it through StickerData and reports it as clicked.
 * Every running download draws its progress on the one shared holder mHolder, which binding and
 * clicks keep pointed at the checked undownloaded row.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import com.pelvovik.adapter.BaseRVAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.cache.ImageCache;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.database.StickerData;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.ui.CircleProgressBarView;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.CommonStyleUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 片头片尾-样式适配器
 */
public class CoverStickerDataAdapter extends BaseRVAdapter<CoverStickerDataAdapter.StickerDataHolder> {
    /**
     * Styles currently shown; addStyles replaces them.
     */
    private final ArrayList<StyleInfo> mStyleInfoList = new ArrayList<>();
    /**
     * Positions with a download in progress, stored as strings so that remove in endDown matches
     * by value rather than by index.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    private final RequestManager mRequestManager;
    private final boolean mIsCustomApi;
    private final Context mContext;
    private static final int MAX_DOWN = 10;
    /**
     * Holder whose progress bar shows download progress. Download callbacks write to whichever
     * holder this is when they fire.
     */
    private StickerDataHolder mHolder;
    /**
     * Payload for a partial rebind that only refreshes the border selection.
     */
    private static final int BACKGROUND = 101;

    public CoverStickerDataAdapter(Context context, boolean isCustomApi,
                                   RequestManager requestManager) {

        mRequestManager = requestManager;
        lastCheck = 0;
        mIsCustomApi = isCustomApi;
        mContext = context;
        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(context, "style_cache_dir");
        cacheParams.setMemCacheSizePercent(0.05f);
        cacheParams.setFormat(Bitmap.CompressFormat.PNG);
    }

    /**
     * The downloader passes position back as the long id of each callback. Finished unzips only
     * when the item at that position is still the same StyleInfo object, so if addStyles replaced
     * the list during the download, the download is just ended. Every ending path hides the
     * progress bar of mHolder and calls endDown.
     */
    private void downFile(final int position, String url, String path) {
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, path);
        downLoadUtils.setConfig(0, 50, 100);
        final StyleInfo downInfo = getItem(position);

        mHolder.pBarView.setProgress(0);
        downLoadUtils.DownFile(new IDownListener() {

            @Override
            public void onProgress(long i, int percent) {
                mHolder.pBarView.setVisibility(View.VISIBLE);
                mHolder.pBarView.setProgress(percent);
            }

            @Override
            public void Finished(long i, String downfilePath) {
                if (getItem((int) i) == downInfo) {
                    downFinished((int) i, downfilePath);
                } else {
                    endDown((int) i);
                }
                mHolder.pBarView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailed(long l, int code) {
                endDown((int) l);
                mHolder.pBarView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void Canceled(long i) {
                endDown((int) i);
                mHolder.pBarView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 下载完成
     */
    private void downFinished(int position, String path) {
        // A position that is now outside the list, for example after addStyles shrank it, only
        // clears the download mark.
        if (position < 0 || position >= mStyleInfoList.size()) {
            endDown(position);
            return;
        }

        StyleInfo styleInfo = mStyleInfoList.get(position);
        File file = new File(path);
        if (FileUtils.isExist(file)) {
            try {
                // Unpacks into a directory under the special path named after the hash of the zip
                // path, so the same temp path always maps to the same directory.
                File targetFile = new File(PathUtils.getRdSpecialPath(), String.valueOf(path.hashCode()));

                String soundName = PathUtils.getFilePath(targetFile);

                String uncompresspath =
                        FileUtils.unzip(PathUtils.getFilePath(file), soundName);
                // If unzip returns an empty path, the style stays undownloaded; the download mark
                // is still cleared below.
                if (!TextUtils.isEmpty(uncompresspath)) {

                    File jsonFile = new File(uncompresspath, "config.json");
                    // The style's local path becomes the folder that holds config.json, and the
                    // zip is deleted only after the config has been read.
                    styleInfo.mlocalpath = jsonFile.getParent();
                    CommonStyleUtils.getConfig(jsonFile, styleInfo);
                    styleInfo.isdownloaded = true;
                    FileUtils.deleteAll(file);

                    // The updated style is written to StickerData and then reported as if it had
                    // been clicked, so the listener gets the downloaded style right away.
                    StickerData.getInstance().replace(styleInfo);
                    styleInfo.isdownloaded = true;
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, styleInfo);
                    }
                }
            } catch (IOException e) {
                // An IOException from unzipping or reading the config is only printed; endDown
                // still runs afterwards.
                e.printStackTrace();
            }
        }
        endDown(position);
    }

    /**
     * Clears the mark and redraws the whole list, so rows pick up the changed download state.
     */
    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    private void startDown(int position) {
        // With no network this only shows a toast; the checks below still run and the download is
        // still attempted.
        if (0 == CoreUtils.checkNetworkInfo(mContext)) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // Skips a position that is already downloading, one outside the list, or a new one when
        // MAX_DOWN positions are already marked.
        if (mDownPosition.contains(String.valueOf(position))) return;
        if (position < 0 || position >= mStyleInfoList.size()) return;
        if (mDownPosition.size() >= MAX_DOWN) return;
        mDownPosition.add(String.valueOf(position));
        notifyDataSetChanged();

        StyleInfo styleInfo = getItem(position);
        if (styleInfo == null)

            return;
        // The temp zip name comes from the MD5 of the caption, and the caption is also passed as
        // the download URL, so the same caption always gets the same temp file name.
        String saveFilePath =
                PathUtils.getTempFileNameForSdcard("temp_" + MD5.getMD5(styleInfo.caption), "zip");
        downFile(position, styleInfo.caption, saveFilePath);
    }

    /**
     * Sets the checked position without a range check. A null or empty list leaves the adapter
     * empty.
     */
    public void addStyles(ArrayList<StyleInfo> styleInfos, int position) {
        lastCheck = position;
        mStyleInfoList.clear();
        if (styleInfos != null && styleInfos.size() > 0) {
            mStyleInfoList.addAll(styleInfos);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops every download mark and cancels all downloads through DownLoadUtils.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * Returns null for any position outside 0 to size-1.
     */
    public StyleInfo getItem(int position) {
        if (position < 0 || position >= mStyleInfoList.size()) {
            return null;
        }
        return mStyleInfoList.get(position);
    }

    @Override
    public int getItemCount() {
        return mStyleInfoList.size();
    }

    /**
     * Linear search by pid that returns the first match, or -1 when no item matches.
     */
    public int getPosition(int id) {
        int itemCount = getItemCount();
        int position;
        for (position = 0; position < itemCount; position++) {
            if (getItem(position).pid == id) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public void setChecked(int position) {
        if (position != lastCheck) {
            int ol = lastCheck;
            lastCheck = position;
            notifyItemChanged(ol, BACKGROUND);
            notifyItemChanged(lastCheck, BACKGROUND);
        }
    }

    @NonNull
    @Override
    public StickerDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_sticker, parent,
                        false);
        // Row click handler. OnDownLoadListener sets its position and calls it again for
        // downloaded styles.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (enableRepeatClick || lastCheck != position) {
                    setChecked(position);
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                }
            }
        };
        inflate.setOnClickListener(listener);
        inflate.setTag(listener);
        return new StickerDataHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder, int position) {
        // Each bind creates a new icon listener that captures this position and holder.
        OnDownLoadListener listener = new OnDownLoadListener();
        listener.setPosition(position, holder);
        // When the checked row is not downloaded, its holder becomes mHolder. The previous
        // holder's bar is reset and hidden and this row's bar is shown, so download progress
        // appears on the checked row.
        if ((position == lastCheck) && (!getItem(position).isdownloaded)) {
            if (mHolder != null) {
                mHolder.pBarView.setProgress(0);
                mHolder.pBarView.setVisibility(View.INVISIBLE);
            }
            mHolder = holder;
            mHolder.pBarView.setVisibility(View.VISIBLE);

        }

        holder.mIcon.setOnClickListener(listener);
        holder.mBorderView.setSelected(lastCheck == position);

        // With isCustomApi the icon string goes to Glide as it is. Otherwise it is treated as a
        // local file path and loaded only if the file exists; if not, the image view is left
        // unchanged.
        StyleInfo info = mStyleInfoList.get(position);
        if (null != info) {
            if (mIsCustomApi) {
                GlideUtils.setGlideCover(mRequestManager, holder.mIcon, info.icon);
            } else {
                String caption = info.icon;
                File file = new File(caption);
                if (file.exists()) {
                    GlideUtils.setGlideCover(mRequestManager, holder.mIcon, PathUtils.getFilePath(file));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDataHolder holder,
                                 int position, @NonNull List<Object> payloads) {

        // An empty payload list means a full rebind. Otherwise only the first payload is read, and
        // BACKGROUND only refreshes the border.
        if (payloads.isEmpty())
            this.onBindViewHolder(holder, position);
        else {
            int i = (int) payloads.get(0);
            if (i == BACKGROUND) {
                holder.mBorderView.setSelected(lastCheck == position);
            }
        }
    }

    public static class StickerDataHolder extends RecyclerView.ViewHolder {
        ExtListItemStyle mBorderView;
        ImageView mIcon;
        CircleProgressBarView pBarView;

        public StickerDataHolder(View inflate) {
            super(inflate);
            mBorderView = inflate.findViewById(R.id.item_border);
            mIcon = inflate.findViewById(R.id.icon);
            pBarView = inflate.findViewById(R.id.ttf_pbar);
        }
    }

    /**
     * Click handler for a row's icon. It is created on each bind with that bind's position and
     * holder.
     */
    public class OnDownLoadListener implements View.OnClickListener {
        private int position;
        private StickerDataHolder holder;

        private OnDownLoadListener() {
        }

        @Override
        public void onClick(View v) {

            // An undownloaded style first makes its row checked and its holder the progress
            // target, then starts the download. A downloaded style sets the position on the row's
            // tagged BaseItemClickListener and fires it, so both paths end up in the same
            // selection logic.
            if (!getItem(position).isdownloaded) {

                mHolder = holder;
                setChecked(position);
                startDown(position);
            } else {
                BaseItemClickListener listener = (BaseItemClickListener) this.holder.itemView.getTag();
                listener.setPosition(position);
                listener.onClick(this.holder.itemView);
            }
        }

        public void setPosition(int position, StickerDataHolder holder) {
            this.position = position;
            this.holder = holder;
        }
    }
}

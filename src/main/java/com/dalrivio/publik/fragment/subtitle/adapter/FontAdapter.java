/*
 * Shows the subtitle fonts, each with an icon, a selection border and a download state, and
 * downloads a font when asked. onDown starts a transfer and records it in mSparseArray under the
 * font's id. The listener callbacks update that entry or remove it and refresh the rows, and
 * onBindViewHolder reads the map to choose between the state icon and the progress bar. A finished
 * download is unzipped if needed, saved through TTFData and passed to the item-click listener as
 * if the row had been tapped.
 */
package com.dalrivio.publik.fragment.subtitle.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.publik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.database.TTFData;
import com.pelvovik.model.TtfInfo;
import com.pelvovik.ui.CircleProgressBarView;
import com.pelvovik.ui.ExtListItemStyle;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FontAdapter extends BaseRVAdapter<FontAdapter.ViewHolder> {
    private final RequestManager mRequestManager;
    /**
     * Rows in display order; addData replaces the whole list and every position used by this
     * adapter indexes into it.
     */
    private final ArrayList<TtfInfo> mDataList = new ArrayList<>();
    private final Context mContext;

    public FontAdapter(Context context, RequestManager requestManager) {
        mRequestManager = requestManager;
        mContext = context;
    }

    /**
     * Replaces the rows rather than appending, and null leaves the adapter empty. Running
     * downloads keep their map entries, which are keyed by font id, so a row for the same font
     * still shows its progress after a reload.
     */
    public void addData(ArrayList<TtfInfo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * No bounds check: an out-of-range position throws from ArrayList.
     */
    public TtfInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvIcon;
        private final ExtListItemStyle mBorder;
        private final TextView mName;
        public ImageView ivState;
        public CircleProgressBarView progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.icon);
            mBorder = (ExtListItemStyle) itemView.findViewById(R.id.border);
            mName = (TextView) itemView.findViewById(R.id.name);
            ivState = (ImageView) Utils.$(itemView, R.id.ttf_state);
            progressBar = (CircleProgressBarView) Utils.$(itemView, R.id.ttf_pbar);
        }
    }

    /**
     * Active downloads keyed by font id, which is also the download id. Each holds the row
     * position and the last reported percent, and a key present here is what makes a row draw its
     * progress bar.
     */
    private SparseArray<LineProgress> mSparseArray = new SparseArray<>();

    /**
     * Callers need API level 30 or above, per the annotation. The method returns early when more
     * than three downloads are tracked, when there is no network, or when the font is already
     * downloaded.
     */
    @RequiresApi(api = 30)
    public void onDown(int position) {
        // The size check runs before the new entry is added, so with four entries tracked a fifth
        // request is dropped.
        if (mSparseArray.size() > 3) {
            return;
        }
        // A result of 0 from checkNetworkInfo is treated as offline: show a toast and stop.
        if (mContext != null && CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }
        final TtfInfo info = getItem(position);
        if (info.isdownloaded()) {
            return;
        }
        String url = info.url;
        String path;
        // Zip sources go to a temporary file named "temp_" plus the code and are unzipped in
        // Finished. Anything else downloads straight to <code>.ttf in the font directory, so code
        // 12 becomes 12.ttf.
        if (url.contains(".zip") || url.contains("zipp")) {
            path = PathUtils.getTempFileNameForSdcard("temp_" + info.code, "zip");
        } else {
            File file = new File(PathUtils.getTtfPath(), info.code + ".ttf");
            path = file.getAbsolutePath();
        }

        // The font id doubles as the download id, so each callback casts its id back to int to
        // find the map entry.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, info.id, info.url, path);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long id) {
                Log.e(TAG, "Canceled: " + id);
                // Removing the entry and redrawing brings back the row's state icon, so the font
                // can be downloaded again.
                mSparseArray.remove((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(long id, int reason) {
                mSparseArray.remove((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(long id, int progress) {
                LogUtil.i(TAG, "onProgress:" + id + " >" + progress);
                // Progress for an id that is no longer tracked is ignored. notifyItemChanged
                // rebinds only the row at the position captured when onDown ran, and that bind
                // reads the new percent from the map.
                LineProgress lineProgress = mSparseArray.get((int) id);
                if (lineProgress != null) {
                    lineProgress.setProgress(progress);
                    notifyItemChanged(position, position + "");
                    lineProgress.setProgress(progress);
                }
            }

            @Override
            public void Finished(long id, String local_path) {
                LogUtil.i(TAG, "Finished:" + id + " >" + local_path + " >" + mContext);
                // Removed before unzipping, so every later redraw stops showing the progress bar
                // for this font.
                mSparseArray.remove((int) id);
                // A .ttf result is used as is. Otherwise unzip into the font directory and prefer
                // <code>.ttf there, else the first .ttf file found. If unzipping throws,
                // nothing is saved and the row shows the download-state icon again.
                if (local_path.endsWith("ttf")) {
                    info.local_path = local_path;
                } else {
                    try {
                        local_path = FileUtils.unzip(local_path, PathUtils.getTtfPath());
                        info.local_path = new File(local_path, info.code + ".ttf").getAbsolutePath();
                        if (!FileUtils.isExist(info.local_path)) {
                            File[] files = new File(local_path).listFiles(pathname -> pathname.getAbsolutePath().toLowerCase().endsWith("ttf"));
                            if (files != null && files.length > 0) {
                                info.local_path = files[0].getAbsolutePath();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        notifyDataSetChanged();
                        return;
                    }
                }
                // Saves the info with its new local_path, redraws, then fires the item-click
                // listener with the position captured in onDown.
                TTFData.getInstance().replace(info);
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, info);
                }
            }
        });

        // Recorded after DownFile returns. From here onBindViewHolder shows the bar at 0% until a
        // callback updates or removes the entry.
        mSparseArray.put(info.id, new LineProgress(position, 0));
    }

    /**
     * Per-download record: position is the row when the download started, and progress is the last
     * value from onProgress.
     */
    public class LineProgress {
        private int position;
        private int progress;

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

        @Override
        public String toString() {
            return "LineProgress [position=" + position + ", progress=" + progress + "]";
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        TtfInfo textStyleInfo = mDataList.get(position);
        // Code "-1" marks a text-only row that shows its name and never an icon, state icon or
        // progress bar.
        if ("-1".equals(textStyleInfo.code)) {
            holder.mName.setVisibility(View.VISIBLE);
            holder.mIvIcon.setVisibility(View.GONE);
            holder.ivState.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.mName.setVisibility(View.GONE);
            holder.mIvIcon.setVisibility(View.VISIBLE);

            GlideUtils.setGlideCover(mRequestManager, holder.mIvIcon, textStyleInfo.icon);

            // Three states: a downloaded font hides both indicators, a font tracked in
            // mSparseArray shows the bar at its stored percent, and any other font shows the state
            // icon.
            if (textStyleInfo.isdownloaded()) {
                holder.ivState.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                LineProgress tag1 = mSparseArray.get(textStyleInfo.id);
                if (tag1 != null) {
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(tag1.getProgress());
                } else {
                    holder.ivState.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
        // Only the row at lastCheck draws a selected border.
        holder.mBorder.setSelected(lastCheck == position);

        // The listener captures this bind's position and item. A tap only reports the row; it does
        // not call onDown.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, textStyleInfo);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_subtitle_font, parent, false);
        return new ViewHolder(view);
    }
}

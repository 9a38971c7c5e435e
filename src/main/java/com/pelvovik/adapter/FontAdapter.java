/*
 * Lists downloadable TTF fonts, downloads a tapped font that is not yet on disk, and marks the
 * checked row. A click goes through the row's DownLoadListener, which either forwards the item to
 * the item-click listener or calls onDown. onDown starts a DownLoadUtils transfer and records a
 * LineProgress in mSparseArray under the font id. The download callbacks update or remove that
 * entry and rebind, and onBindViewHolder reads it to choose between the download icon and the
 * progress ring. A finished font is saved through TTFData and announced with a local ACTION_TTF
 * broadcast.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.database.TTFData;
import com.pelvovik.model.TtfInfo;
import com.pelvovik.ui.CircleProgressBarView;
import com.pelvovik.ui.DownBgView;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;

public class FontAdapter extends BaseRVAdapter<FontAdapter.ImageHolder> {

    /**
     * Broadcast action sent after a font finishes; receivers read the local font path under
     * TTF_ITEM and the row index under TTF_ITEM_POSITION.
     */
    public static final String ACTION_TTF = "action_ttf";
    private static final String TTF_ITEM = "ttf_item";
    private static final String TTF_ITEM_POSITION = "ttf_item_position";
    /**
     * Compared with the end of the finished file path to tell a plain font from an archive.
     */
    private static final String TTF_EXTENSION = "ttf";
    private final ArrayList<TtfInfo> mTTFList = new ArrayList<>();
    private final Context mContext;
    /**
     * In-progress downloads keyed by TtfInfo.id rather than by row, so an entry follows its font
     * when rows are rebound; its size also caps concurrent downloads in onDown.
     */
    private final SparseArray<LineProgress> mSparseArray = new SparseArray<>();
    private RequestManager mRequestManager;

    public FontAdapter(Context mContext, RequestManager requestManager) {
        this.mContext = mContext;
        this.mRequestManager = requestManager;
    }

    /**
     * Replaces the whole list; a null or empty list leaves the adapter empty. The inherited
     * lastCheck is set without a range check. Entries in mSparseArray survive, since they are
     * keyed by font id.
     */
    public void addAll(ArrayList<TtfInfo> mList, int lastCheck) {
        mTTFList.clear();
        if (mList != null && mList.size() > 0) {
            mTTFList.addAll(mList);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public TtfInfo getItem(int position) {
        return mTTFList.get(position);
    }


    @Override
    public int getItemCount() {
        return mTTFList.size();
    }

    /**
     * Cancels through DownLoadUtils.forceCancelAll only when this adapter tracks at least one
     * download; with an empty map nothing is canceled.
     */
    public void onDestroy() {
        if (mSparseArray.size() > 0) {
            mSparseArray.clear();
            DownLoadUtils.forceCancelAll();
        }
    }

    /**
     * Views of one font row; the constructor also gives the download badge its 15dp corner radius
     * and dark background once per holder.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        ImageView mIvState, mCover;
        TextView mTvTitle;
        CircleProgressBarView mProgressBar;
        ExtListItemStyle mBgStyle;
        DownBgView mBgDown;

        public ImageHolder(View itemView) {
            super(itemView);
            mIvState = (ImageView) itemView.findViewById(R.id.ttf_state);
            mCover = (ImageView) itemView.findViewById(R.id.ttf_img);
            mTvTitle = (TextView) itemView.findViewById(R.id.ttf_tv);
            mProgressBar = (CircleProgressBarView) itemView.findViewById(R.id.ttf_pbar);
            mBgStyle = itemView.findViewById(R.id.bg_style);
            mBgDown = itemView.findViewById(R.id.down_bg);

            mBgStyle.setBorder(true);
            mBgDown.setRadius(CoreUtils.dip2px(mContext, 15));
            mBgDown.setBackColor(Color.parseColor("#202020"));
        }
    }

    /**
     * Starts downloading the font at position and switches the given row views to the progress
     * ring at once, before any progress callback. It returns without effect when downloads are
     * already tracked beyond three (size 3 still passes, so a fourth starts and a fifth is
     * refused). It also returns when there is no network (with a toast), when the font is already
     * downloaded, or when the same font id is already downloading.
     */
    public void onDown(final int position, final ImageView ivState, DownBgView bgDown, CircleProgressBarView progressBar) {
        if (mSparseArray.size() > 3) {
            return;
        }

        if (mContext != null && CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
            return;
        }

        final TtfInfo info = getItem(position);
        if (info == null || info.isdownloaded()) return;
        if (mSparseArray.get(info.id) != null) {
            return;
        }
        final String path;
        // URLs containing ".zip" or "zipp" are fetched to a temporary zip file and unpacked in
        // Finished; any other URL is written straight to code.ttf in the font folder, so Finished
        // sees a path ending in "ttf".
        boolean iszip = info.url.contains(".zip") | info.url.contains("zipp");
        if (iszip)
            path = PathUtils.getTempFileNameForSdcard("temp_" + info.code, "zip");
        else
            path = PathUtils.getFilePath(PathUtils.getRdTtfPath(), info.code + ".ttf");

        // The font id doubles as the download id, so each callback's id maps back to the
        // mSparseArray key through the int cast.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, info.id, info.url, path);
        downLoadUtils.setConfig(0, 10, 500);

        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int e) {
                // Dropping the entry lets the row rebind with the download icon, so the user can
                // tap again.
                mSparseArray.remove((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void Canceled(long id) {
                mSparseArray.remove((int) id);
                notifyDataSetChanged();
            }

            @Override
            public void onProgress(long id, int progress) {
                // Only the stored value changes; the ring is redrawn by the full rebind that
                // follows. Progress for an id with no entry changes nothing but still rebinds.
                LineProgress lineProgress = mSparseArray.get((int) id);
                if (lineProgress != null) lineProgress.setProgress(progress);
                notifyDataSetChanged();
            }

            @Override
            public void Finished(long id, String filePath) {
                // A path ending in "ttf" is used as is. Anything else is unzipped into the font
                // folder, and code.ttf is expected inside it. If unzip throws IOException,
                // the download is dropped as failed and nothing is saved or broadcast.
                if (filePath.endsWith(TTF_EXTENSION)) {
                    info.local_path = filePath;
                } else {
                    try {
                        String unzipPath = FileUtils.unzip(filePath, PathUtils.getRdTtfPath());

                        String filePath2 = PathUtils.getFilePath(unzipPath, info.code + ".ttf");
                        info.local_path = filePath2;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mSparseArray.remove((int) id);
                        notifyDataSetChanged();
                        return;
                    }
                }
                mSparseArray.remove((int) id);
                // Stored after local_path is set, so TTFData receives the usable font path.
                TTFData.getInstance().replace(info);
                notifyDataSetChanged();
                if (mContext != null) {
                    Intent Intent = new Intent(ACTION_TTF);
                    Intent.putExtra(TTF_ITEM, info.local_path);
                    Intent.putExtra(TTF_ITEM_POSITION, position);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent);
                }
            }
        });

        // This entry is what makes onBindViewHolder show the progress ring and what makes a second
        // tap on the same font return early.
        mSparseArray.put(info.id, new LineProgress(position, 0));
        if (ivState != null)
            ivState.setVisibility(View.GONE);
        if (bgDown != null)
            bgDown.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    public void setCheck(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ImageHolder holder, final int position) {
        // The tag was set in onCreateViewHolder; refreshing it with this position and these views
        // makes a click on a recycled view act on the row now shown.
        final DownLoadListener DownLoadListener = (DownLoadListener) holder.itemView.getTag();
        DownLoadListener.setPosition(position, holder.mIvState, holder.mBgDown, holder.mProgressBar);

        TtfInfo config = mTTFList.get(position);
        // Row 0 is a fixed entry: it shows its local_path as text instead of a cover, never shows
        // download controls, and a click on it always goes to the item-click listener.
        if (position == 0) {
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(config.local_path);
            holder.mCover.setVisibility(View.GONE);

            int width = holder.mCover.getWidth();
            int height = holder.mCover.getHeight();
            GlideUtils.setCover(mRequestManager, holder.mCover, "", false, width, height, 1);
        } else {
            holder.mTvTitle.setText("");
            holder.mTvTitle.setVisibility(View.GONE);
            holder.mCover.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(config.icon).into(holder.mCover);
        }

        // Badge and icon are hidden first so a recycled view never keeps the state of its previous
        // row; the branches below show them again where needed.
        holder.mIvState.setVisibility(View.GONE);
        holder.mBgDown.setVisibility(View.GONE);
        holder.mBgStyle.setSelected(lastCheck == position);
        holder.mBgStyle.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));

        // Only a ready font or row 0 can take the checked background colour; a font still missing
        // keeps the gray one even when checked.
        if (config.isdownloaded() || position == 0) {
            holder.mProgressBar.setVisibility(View.GONE);
            if (lastCheck == position) {
                holder.mBgStyle.setBackColor(ContextCompat.getColor(mContext, R.color.fragment_titlebar_bg));
            }
        } else {
            LineProgress lineProgress = mSparseArray.get(config.id);
            if (lineProgress != null) {
                holder.mIvState.setVisibility(View.GONE);
                holder.mBgDown.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mProgressBar.setProgress(lineProgress.getProgress());
            } else {
                holder.mIvState.setImageResource(R.drawable.down);
                holder.mIvState.setVisibility(View.VISIBLE);
                holder.mBgDown.setVisibility(View.VISIBLE);
                holder.mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_font, parent, false);
        final DownLoadListener DownLoadListener = new DownLoadListener();
        itemView.setOnClickListener(DownLoadListener);
        itemView.setTag(DownLoadListener);
        return new ImageHolder(itemView);
    }

    /**
     * Progress record for one running download: the row it was started from and the last reported
     * progress value.
     */
    public static class LineProgress {

        private final int position;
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
    }

    /**
     * Click handler owned by one item view for its whole life; onBindViewHolder keeps its position
     * and view references current.
     */
    public class DownLoadListener implements View.OnClickListener {

        private int position;
        private ImageView ivState;
        private CircleProgressBarView progressBar;
        private DownBgView mBgView;

        private DownLoadListener() {
        }

        /**
         * Row 0 and downloaded fonts go to the item-click listener; any other font starts a
         * download using the views saved by setPosition.
         */
        @Override
        public void onClick(View view) {
            if (position == 0) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            } else {
                TtfInfo info = getItem(position);
                if (info == null) return;
                if (info.isdownloaded()) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(position));
                    }
                } else {
                    onDown(position, ivState, mBgView, progressBar);
                }
            }
        }

        public void setPosition(int position, ImageView ivState, DownBgView mBgView, CircleProgressBarView progressBar) {
            this.position = position;
            this.ivState = ivState;
            this.progressBar = progressBar;
            this.mBgView = mBgView;
        }
    }
}

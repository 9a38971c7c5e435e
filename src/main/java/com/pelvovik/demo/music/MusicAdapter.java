/*
 * Drives a RecyclerView of audio items that can be downloaded, previewed and picked, in either a
 * list or a square grid layout. Each row's look is worked out at bind time from three things:
 * whether the item's local file exists, whether its id is in the in-progress set mDownList or the
 * failure set mDownFailList, and what MusicManager reports as selected and playing. startDown
 * starts either an asset copy or a network download. Both end in downFinished or endDown, which
 * find the row again by URL and redraw. The adapter registers with MusicManager under its own key,
 * so release has to be called to unregister it.
 */
package com.pelvovik.demo.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频列表适配器
 */
@SuppressLint("NotifyDataSetChanged")
public class MusicAdapter extends BaseRVAdapter<MusicAdapter.MusicHolder> implements OnMusicPlayListener {

    /**
     * Cap on entries in mDownList. Once 10 downloads are in flight, startDown ignores further
     * requests without any message.
     */
    private static final int MAX_DOWN = 10;//最大同时下载数量
    private final Context mContext;
    /**
     * Identity of this adapter towards MusicManager, built from hashCode. It is used to register,
     * to filter progress callbacks and to ask which path is selected.
     */
    private final String mKey;
    private final RequestManager mRequestManager;
    private final ArrayList<ICategoryApi> mMusicList = new ArrayList<>();
    /**
     * Holds item ids, not positions or URLs, so the mark survives the row moving in the list.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();//下载中的音频列表,防止重复下载
    private final ArrayList<String> mDownFailList = new ArrayList<>();//下载失败列表
    /**
     * Selected position in grid mode, or -1 when nothing is selected. The use button and the cover
     * both toggle it.
     */
    private int mLastChecked = -1;
    private final int mRound;//圆角
    private final boolean mIsSquare;//是否是封面模式

    public MusicAdapter(Context context, RequestManager requestManager, boolean isSquare) {
        mRequestManager = requestManager;
        mContext = context;
        mKey = String.valueOf(hashCode());
        mIsSquare = isSquare;
        // Grid covers get a 2dp corner radius and list covers 7dp, converted to pixels once here.
        if (mIsSquare) {
            mRound = CoreUtils.dip2px(context, 2.f);
        } else {
            mRound = CoreUtils.dip2px(context, 7.f);
        }
        // This registration lasts until release unregisters mKey.
        MusicManager.getInstance().registerListener(mKey, this);
    }

    /**
     * start Down
     *
     * @param position 当前列表中的位置
     */
    public void startDown(int position) {
        // Without a network the toast is shown but the method carries on, so asset items can still
        // be copied.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (position < 0 || position >= mMusicList.size())
            return;
        ICategoryApi iCategoryApi = getItem(position);
        if (iCategoryApi == null || iCategoryApi.getFile() == null) {
            return;
        }
        // Only one download per item id at a time, so a second tap while one is running is
        // ignored.
        if (mDownList.contains(iCategoryApi.getId())) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        // When the item has no local path, one is derived from its remote URL and written back
        // onto the item. Later existence checks and downFinished then use the same path.
        String audioPath = iCategoryApi.getLocalPath();
        if (TextUtils.isEmpty(audioPath)) {
            audioPath = PathUtils.getMusicPath(iCategoryApi.getFile());
            iCategoryApi.setLocalPath(audioPath);
        }
        String url = iCategoryApi.getFile();
        // Files already on disk are skipped. The id is added before the redraw so that
        // onBindViewHolder shows the progress bar for this row.
        if (url != null && !FileUtils.isExist(audioPath)) {
            mDownList.add(iCategoryApi.getId());
            notifyDataSetChanged();
            // Every download first lands in a temporary file named from the URL hash, and
            // downFinished then copies it to audioPath.
            String musicDownPath = getDownPath(iCategoryApi);
            if (url.startsWith("asset://")) {
                //asset本地下载
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        CoreUtils.assetRes2File(mContext.getAssets(), url.substring(8), musicDownPath);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // The position was captured when the download started. It is matched
                        // again by URL against the current list.
                        downFinished(getDownIndex(position, url), musicDownPath);
                    }
                });
            } else {
                downFile(position, url, musicDownPath);
            }
        }
    }


    /**
     * 播放进度回调，刷新对应列表项
     */
    @Override
    public void onProgress(String key, String path, float progress) {
        // Ignores progress meant for other adapters registered with MusicManager.
        if (mKey.equals(key)) {
            int index = getIndex(path);
            if (index >= 0) {
                // Sends the progress as a payload, so the onBindViewHolder overload that takes
                // payloads receives the value.
                notifyItemChanged(index, progress);
            }
        }
    }

    /**
     * Linear search by local path that returns the first matching row, or -1. path must not be
     * null, because equals is called on it.
     */
    private int getIndex(String path) {
        for (int i = 0; i < mMusicList.size(); i++) {
            if (path.equals(mMusicList.get(i).getLocalPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onPlayState(boolean play) {
        notifyDataSetChanged();
    }

    /**
     * 列表项数据
     */
    public static class MusicHolder extends RecyclerView.ViewHolder {

        ImageView mIvIcon;
        ImageView mBtnPlay;
        ImageView mBtnDownload;
        TextView mBtnUse, mTvName, mTvAuthor, mTvDuration;
        ProgressBar mProgressBar;

        public MusicHolder(@NonNull View itemView) {
            super(itemView);

            mIvIcon = itemView.findViewById(R.id.icon);
            mBtnPlay = itemView.findViewById(R.id.btnPlay);
            mBtnDownload = itemView.findViewById(R.id.btnDownload);
            mBtnUse = itemView.findViewById(R.id.btnUse);
            mTvName = itemView.findViewById(R.id.tvName);
            mTvAuthor = itemView.findViewById(R.id.tvAuthor);
            mTvDuration = itemView.findViewById(R.id.tvTime);
            mProgressBar = itemView.findViewById(R.id.progress);

        }
    }

    /**
     * 创建列表项数据
     */
    @NonNull
    @Override
    public MusicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout follows mIsSquare, which is fixed at construction. viewType is not used.
        View view;
        if (mIsSquare) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_square, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        }
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MusicHolder holder, int position) {
        ICategoryApi iCategoryApi = mMusicList.get(position);
        // Cover source priority: a drawable resource id above 0 first, then a cover URL drawn with
        // rounded center crop, else the default cover drawable.
        if (iCategoryApi.getCoverId() > 0) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, iCategoryApi.getCoverId());
        } else if (!TextUtils.isEmpty(iCategoryApi.getCover())) {
            GlideUtils.setCoverCenterCrop(mRequestManager, holder.mIvIcon, iCategoryApi.getCover(), mRound);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, R.drawable.ic_music_cover);
        }
        holder.mTvName.setText(iCategoryApi.getName());
        // The second text line shows the item id. The local fragment fills it with the artist or a
        // fallback value.
        holder.mTvAuthor.setText(iCategoryApi.getId());
        holder.mTvDuration.setText(DateTimeUtils.stringForTime(iCategoryApi.getDuration(), false));
        // A file on disk means the item is downloaded, so the use button replaces the download and
        // progress views.
        if (FileUtils.isExist(iCategoryApi.getLocalPath())) {
            holder.mBtnDownload.setVisibility(View.GONE);
            holder.mBtnUse.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            // The row is highlighted only when MusicManager has this path selected for this
            // adapter and is also playing. A selected but paused row shows the play icon.
            if (FileUtils.isExist(iCategoryApi.getLocalPath())
                    && (MusicManager.getInstance().isSelected(mKey, iCategoryApi.getLocalPath())
                    && MusicManager.getInstance().isPlaying())) {
                holder.mTvName.setSelected(true);
                holder.mTvAuthor.setSelected(true);
                holder.mTvDuration.setSelected(true);
                holder.mBtnPlay.setImageResource(R.drawable.ic_music_cd_playing);
            } else {
                holder.mTvName.setSelected(false);
                holder.mTvAuthor.setSelected(false);
                holder.mTvDuration.setSelected(false);
                holder.mBtnPlay.setImageResource(R.drawable.ic_music_cd_play);
            }
        } else {
            //未下载部分
            holder.mTvName.setSelected(false);
            holder.mTvAuthor.setSelected(false);
            holder.mTvDuration.setSelected(false);
            holder.mBtnPlay.setImageResource(R.drawable.ic_music_cd_play);

            // A download in flight takes precedence over an earlier failure for the same id.
            if (mDownList.contains(iCategoryApi.getId())) {
                holder.mBtnDownload.setVisibility(View.GONE);
                holder.mBtnUse.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
            } else if (mDownFailList.contains(iCategoryApi.getId())) {
                holder.mBtnDownload.setVisibility(View.VISIBLE);
                holder.mBtnUse.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.GONE);

                holder.mBtnDownload.setImageResource(R.drawable.ic_music_download_fail);
            } else {
                holder.mBtnDownload.setVisibility(View.VISIBLE);
                holder.mBtnUse.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.GONE);
                holder.mBtnDownload.setImageResource(R.drawable.ic_music_download);
            }
        }
        // These listeners capture position at bind time. The full redraws after each state change
        // rebind them with current positions.
        holder.mBtnPlay.setOnClickListener(view -> playMusic(position, iCategoryApi));
        holder.mBtnDownload.setOnClickListener(view -> startDown(position));
        holder.mBtnUse.setOnClickListener(view -> {
            // In grid mode, tapping the same position twice clears the selection. With
            // mLastChecked at 3, tapping 3 gives -1 and tapping 5 gives 5.
            if (mIsSquare) {
                if (position == mLastChecked) {
                    mLastChecked = -1;
                } else {
                    mLastChecked = position;
                }
                notifyDataSetChanged();
            }
            // The listener receives the position and the item, which is null if the position is
            // out of range.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
        });
        // In grid mode the cover acts like the use button, and the use button's selected state
        // marks the chosen cell.
        if (mIsSquare) {
            holder.mIvIcon.setOnClickListener(view -> {
                if (position == mLastChecked) {
                    mLastChecked = -1;
                } else {
                    mLastChecked = position;
                }
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            });
            holder.mBtnUse.setSelected(position == mLastChecked);
        }
    }

    /**
     * 播放或暂停音频
     */
    private void playMusic(int position, ICategoryApi iCategoryApi) {
        // Plays only when the file exists; otherwise the tap starts a download instead. The redraw
        // afterwards refreshes the play icons.
        if (FileUtils.isExist(iCategoryApi.getLocalPath())) {
            MusicManager.getInstance().playMusic(mContext, mKey, iCategoryApi.getLocalPath());
        } else {
            //下载
            startDown(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MusicHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // The first payload is the Float that onProgress sent through notifyItemChanged.
        if (payloads.size() > 0) {
            float progress = (float) payloads.get(0);
            //自定义局部刷新
        }
    }

    public ICategoryApi getItem(int i) {
        // Bounds-checked access that returns null for negative or too-large indexes, so callbacks
        // holding stale positions don't throw.
        if (i >= 0 && i <= getItemCount() - 1) {
            return mMusicList.get(i);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mMusicList.size();
    }

    public void addDataAll(ArrayList<ICategoryApi> musicList) {
        // Replaces the whole list, and null or empty input leaves it empty. The selection and the
        // download marks are kept as they are.
        mMusicList.clear();
        if (musicList != null && musicList.size() > 0) {
            mMusicList.addAll(musicList);
        }
        notifyDataSetChanged();
    }


    /**
     * 释放
     */
    public void release() {
        // Clears items and download marks and unregisters from MusicManager. Running downloads are
        // not cancelled here; closeDown does that.
        mMusicList.clear();
        mDownList.clear();
        mDownFailList.clear();
        MusicManager.getInstance().unRegisterListener(mKey);
    }

    public int getLastChecked() {
        return mLastChecked;
    }

    /**
     * 停止下载任务
     */
    public void closeDown() {
        // In-progress marks are cleared first, so any later Canceled callback finds no id left to
        // remove and only redraws.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 下载音频
     *
     * @param index   当前列表下标
     * @param musicId 下载地址
     * @param path    保存地址
     */
    private void downFile(int index, String musicId, String path) {
        // The list index is passed as the download id. The callbacks match it again by URL to find
        // the row.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, index, musicId, path);
        downLoadUtils.setConfig(0, 50, 100);
        // musicId holds the download URL here. The callbacks use it to find the row again.
        downLoadUtils.DownFile(new IDownListener() {

            @Override
            public void Finished(long id, String downPath) {
                // Finished hands over the temporary path written by the downloader, which
                // downFinished copies.
                downFinished(getDownIndex((int) id, musicId), downPath);
            }

            @Override
            public void Canceled(long id) {
                // A cancel clears the in-progress mark without recording a failure, so the row
                // goes back to the plain download icon.
                endDown(getDownIndex((int) id, musicId));
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void onFailed(long id, int errcode) {
                // A failure marks the item's id, not its URL, so the row shows the failure icon
                // until a later success removes the mark.
                int index = getDownIndex((int) id, musicId);
                if (index < 0 || index >= mMusicList.size()) {
                    endDown(index);
                    return;
                }
                ICategoryApi iCategoryApi = mMusicList.get(index);
                String mMusicId = iCategoryApi.getId();
                if (!mDownFailList.contains(mMusicId)) {
                    mDownFailList.add(mMusicId);
                }
                endDown(index);
            }
        });
    }


    /**
     * 保存下载音频
     *
     * @param index    列表中的下标
     * @param downPath 下载的文件路径
     */
    private void downFinished(int index, String downPath) {
        // If the row can no longer be found, the copy is skipped and the list is only redrawn.
        if (index < 0 || index >= mMusicList.size()) {
            endDown(index);
            return;
        }
        ICategoryApi iCategoryApi = mMusicList.get(index);
        String audioPath = iCategoryApi.getLocalPath();
        // Falls back to the URL-derived path when the item has none, the same way startDown does.
        if (TextUtils.isEmpty(audioPath)) {
            audioPath = PathUtils.getMusicPath(iCategoryApi.getFile());
            iCategoryApi.setLocalPath(audioPath);
        }
        // The copy is issued before endDown redraws the rows.
        FileUtils.syncCopyFile(new File(downPath), new File(audioPath), null);
        endDown(index);
        // Clears any earlier failure mark for this id.
        mDownFailList.remove(iCategoryApi.getId());
    }

    /**
     * Trusts the stored position only while that row still has the same URL. Otherwise it scans
     * for the first row with that URL and returns -1 if there is none. Example: an item at 2 moves
     * to 4 after a reload; row 2's file differs, so the scan returns 4.
     */
    private int getDownIndex(int index, String url) {
        ICategoryApi item = getItem(index);
        if (item != null && url.equals(item.getFile())) {
            return index;
        }
        for (int i = 0; i < mMusicList.size(); i++) {
            if (url.equals(mMusicList.get(i).getFile())) {
                return i;
            }
        }
        return -1;
    }

    private String getDownPath(ICategoryApi iCategoryApi) {
        // The same URL always gives the same temporary name. The extension is .mp3 whatever the
        // source.
        return PathUtils.getDownloadPath(iCategoryApi.getFile().hashCode() + ".mp3");
    }

    private void endDown(int musicIndex) {
        // An unknown index leaves mDownList untouched but still redraws every row.
        if (musicIndex >= 0 && musicIndex < mMusicList.size()) {
            String musicId = mMusicList.get(musicIndex).getId();
            mDownList.remove(musicId);
        }
        notifyDataSetChanged();
    }
}

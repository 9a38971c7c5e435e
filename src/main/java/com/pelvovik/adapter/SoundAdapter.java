/*
 * Shows a list of online music items with one footer row, lets the user preview a downloaded track
 * over a chosen time range, and downloads tracks that are not yet stored locally. A click on a row
 * selects it through lastCheck, loadMusic prepares the shared MusicPlayer for that row, and the
 * player's progress callback keeps playback between mMin and mMax while refreshing the row.
 * Download state is tracked by row position in two string lists that the bind code reads to pick
 * the row's icon. mListVersion lets download callbacks started against a replaced list be dropped.
 * RecyclerView payload constants let playback ticks and footer changes refresh part of a row
 * instead of rebinding it.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.ui.ExpRangeSeekBar;
import com.pelvovik.ui.RangeSeekBar;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {
    /**
     * 提供预览的音乐接口
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        /**
         * Called from a row's single click when that click selects a new row, after the track has
         * been loaded.
         */
        void onPreview(int position);
    }

    /**
     * Footer states; LOADING and LOADING_ING both hide the spinner and prompt and differ only in
     * the prompt text, while LOADING_NO shows the prompt.
     */
    public enum FootLoading {
        LOADING, // 准备加载
        LOADING_ING, // 正在加载
        LOADING_NO   // 没有加载
    }

    /**
     * The footer always takes the last adapter position, and every other position is a music item.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;

    /**
     * Limit on downloads in progress at once; startDown returns without any message once this many
     * positions are marked.
     */
    private final static int MAX_DOWN = 10;
    private final ArrayList<WebMusicInfo> mMusicList = new ArrayList<>();
    /**
     * Positions are stored as decimal strings, and download callbacks look them up with
     * String.valueOf of a long id, which gives the same text as the int position they were started
     * with.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    /**
     * Raised whenever the list is replaced, so download callbacks from an earlier list are ignored.
     */
    private int mListVersion = 0;
    /**
     * Set once a track has been built into the player; every play, pause, stop and seek call is
     * skipped until then.
     */
    private boolean mIsLoad = false;

    private MusicPlayer mMusicPlayer;
    /**
     * mMin and mMax bound the preview range and are compared with mPosition, so all three share
     * one unit; mMax of -1 means no range has been set yet.
     */
    private int mMin = 0;
    private int mMax = -1;       //要播放的最大时间
    private int mDuration = 0;   //总时常
    private int mPosition;       //当前播放位置
    private FootLoading mLoadingStatue = FootLoading.LOADING;
    /**
     * Row whose track was loaded through the play button; a play tap on a different selected row
     * reloads before starting.
     */
    private int palyPosition = -1;

    /**
     * Payload codes sent with notifyItemChanged: position tick, play or pause icon, footer state,
     * and a full item rebind.
     */
    private final static int REFRESH_POSITION = 1;
    private final static int REFRESH_STATUE = 2;
    private final static int REFRESH_FOOT = 3;
    private final static int REFRESH_UI = 4;

    private final Context mContext;
    private RequestManager mRequestManager;

    public SoundAdapter(Context context, RequestManager requestManager) {
        TAG = toString();
        mContext = context;
        mRequestManager = requestManager;
    }


    public class SoundHolder extends RecyclerView.ViewHolder {

        public SoundHolder(@NonNull View itemView) {
            super(itemView);
        }


    }


    /**
     * A further page passes a list whose leading items equal the current ones, so downloads in
     * flight keep reporting into it.
     */
    public void addStyles(ArrayList<WebMusicInfo> data) {
        // Reset the selection because it indexed the previous list. A list that does not carry on
        // the previous one (another category, not a further page) also drops the download markers,
        // and the downloads of the previous list no longer report to it.
        lastCheck = -1;
        // With 20 items shown, a new list of 40 whose first 20 equal them keeps the markers and
        // version; a list of 15, a null list, or one with a different first item bumps the version
        // and clears both markers.
        if (data == null || data.size() < mMusicList.size() || !data.subList(0, mMusicList.size()).equals(mMusicList)) {
            mListVersion++;
            mDownPosition.clear();
            mDownFailed.clear();
        }
        mMusicList.clear();
        if (data != null && data.size() > 0) {
            mMusicList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for the footer index or any out-of-range position, so callers must check for
     * null.
     */
    public WebMusicInfo getItem(int position) {
        return position >= 0 && position < mMusicList.size() ? mMusicList.get(position) : null;
    }


    @Override
    public int getItemViewType(int position) {

        // With 3 items the count is 4, and position 3 is the footer.
        return position + 1 >= getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, which is present even when the list is empty.
        return mMusicList.size() + 1;
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = null;
            // Tablet UI configs use a separate row layout; both are expected to contain the same
            // view ids read by SoundItemHolder.
            if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_item_sound, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound, parent, false);
            }
            // One listener is created per holder and kept as the view's tag, so each bind only
            // updates its position instead of allocating a new listener.
            BaseItemClickListener listener = new BaseItemClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Taps on a row that is still downloading are ignored.
                    if (mDownPosition.contains(String.valueOf(position))) {
                        return;
                    }
                    // Tapping the selected row again clears the selection and stops playback.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                        notifyDataSetChanged();
                    } else {
                        lastCheck = position;
                        WebMusicInfo data = mMusicList.get(lastCheck);
                        mMin = 0;
                        // A new selection resets the range to the whole track.
                        mMax = (int) data.getDuration();
                        // loadMusic only prepares the player when the track exists locally;
                        // otherwise the row is selected but nothing plays.
                        loadMusic();
                        notifyDataSetChanged();
                        if (mOnItemClickListener instanceof ItemClickListener)
                            ((ItemClickListener) mOnItemClickListener).onPreview(position);
                    }

                }
            };
            view.setOnClickListener(listener);
            view.setTag(listener);
            return new SoundItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false);
            return new SoundFootHolder(view);
        } else {
            return new SoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            WebMusicInfo data = mMusicList.get(position);
            // A null element hides every control of the row.
            if (data == null) {
                itemHolder.mRlPreview.setVisibility(View.GONE);
                itemHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                itemHolder.mIvDownState.setVisibility(View.GONE);
                itemHolder.mTvName.setVisibility(View.INVISIBLE);
                itemHolder.mTvDuration.setVisibility(View.INVISIBLE);
                return;
            }
            // The tag was set in onCreateViewHolder, so every item holder carries a
            // BaseItemClickListener.
            BaseItemClickListener listener = (BaseItemClickListener) itemHolder.itemView.getTag();
            listener.setPosition(position);
            updateUI(itemHolder, data, position);
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder footHolder = (SoundFootHolder) holder;
            if (mLoadingStatue == FootLoading.LOADING) {
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(mContext.getString(R.string.up_load_more));
            } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(mContext.getString(R.string.loading));
            } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                footHolder.mTvPrompt.setVisibility(View.VISIBLE);
                footHolder.mLoading.setVisibility(View.GONE);
                footHolder.mTvPrompt.setText(mContext.getString(R.string.already_bottom));
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the default path runs, which ends in the two-argument onBindViewHolder
        // for a full bind.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof SoundItemHolder) {
            SoundItemHolder itemHolder = (SoundItemHolder) holder;
            if (payloads.size() > 0) {
                // Only the first payload is read, and it must be one of the Integer REFRESH codes
                // for this cast to succeed.
                int payload = (int) payloads.get(0);
                if (payload == REFRESH_POSITION) {
                    // Moves the progress marker and puts back the play icon when playback has
                    // stopped, for example after reaching mMax.
                    itemHolder.mSbTime.setProgress(mPosition);
                    if (!isPlaying()) {
                        itemHolder.mIvPlayState.setImageResource(R.drawable.edit_music_play);
                    }
                } else if (payload == REFRESH_STATUE) {
                    itemHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.edit_music_pause : R.drawable.edit_music_play);
                } else if (payload == REFRESH_UI) {
                    updateUI(itemHolder, getItem(position), position);
                }
            } else {
                onBindViewHolder(holder, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder footHolder = (SoundFootHolder) holder;
            if (payloads.size() > 0) {
                int payload = (int) payloads.get(0);
                if (payload == REFRESH_FOOT) {
                    if (mLoadingStatue == FootLoading.LOADING) {
                        footHolder.mLoading.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setText(mContext.getString(R.string.up_load_more));
                    } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                        footHolder.mLoading.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setText(mContext.getString(R.string.loading));
                    } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                        footHolder.mLoading.setVisibility(View.GONE);
                        footHolder.mTvPrompt.setVisibility(View.VISIBLE);
                        footHolder.mTvPrompt.setText(mContext.getString(R.string.already_bottom));
                    }
                }
            }
        }
    }

    /**
     * 更新单个项UI
     */
    private void updateUI(SoundItemHolder itemHolder, WebMusicInfo data, int position) {
        itemHolder.mTvName.setText(data.getMusicName());
        itemHolder.mTvDuration.setText(DateTimeUtils.stringForTime(data.getDuration()));
        // A row counts as not downloaded only when both the item's own flag and a file check on
        // its local path say it is missing.
        if (!data.isExists() && !FileUtils.isExist(mContext, data.getLocalPath())) {//还未下载
            itemHolder.mBtnAdd.setVisibility(View.GONE);
            itemHolder.mIvDownState.setVisibility(View.VISIBLE);
            itemHolder.mRlPreview.setVisibility(View.GONE);
            // Downloading takes precedence over a failed marker, so a retry shows the loading
            // animation even while the failure is still recorded.
            if (mDownPosition.contains(String.valueOf(position))) {//正在正在下载
                GlideUtils.setCoverGif(mRequestManager, itemHolder.mIvDownState, R.drawable.gif_loading, 0);
            } else if (mDownFailed.contains(String.valueOf(position))) {//下载失败
                itemHolder.mIvDownState.setImageResource(R.drawable.ic_retry_gray);
            } else {//等待下载
                itemHolder.mIvDownState.setImageResource(R.drawable.down_btn);
            }
            // startDown ignores a position that is already downloading, so repeated taps start
            // only one download.
            itemHolder.mIvDownState.setOnClickListener(v -> {
                startDown(position);
            });
        } else {
            itemHolder.mBtnAdd.setVisibility(View.VISIBLE);
            itemHolder.mIvDownState.setVisibility(View.GONE);

            // Preview playback is paused before the item is passed to the click listener.
            itemHolder.mBtnAdd.setOnClickListener(v -> {
                onPause();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            });
            // Only the selected row shows the preview panel with play button and range bar.
            if (position == lastCheck) {//预览
                itemHolder.mRlPreview.setVisibility(View.VISIBLE);
                itemHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.edit_music_pause : R.drawable.edit_music_play);
                itemHolder.mIvPlayState.setOnClickListener(v -> {
                    // Toggles playback when this row's track is already loaded through the play
                    // button; otherwise reloads, starts and records the row.
                    if (palyPosition == lastCheck) {
                        if (isPlaying()) {
                            onPause();
                        } else {
                            onStart();
                        }
                    } else {
                        loadMusic();
                        onStart();
                        palyPosition = lastCheck;
                    }
                });
                itemHolder.mSbTime.setDuration((int) data.getDuration());
                itemHolder.mSbTime.setHandleValue(mMin, mMax);
                // Progress is reset on every bind, so a full rebind moves the marker back until
                // the next REFRESH_POSITION tick.
                itemHolder.mSbTime.resetProgress();
                itemHolder.mSbTime.setAutoScroll();
                itemHolder.mSbTime.canTouchRight();
                itemHolder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {

                    @Override
                    public void onActionDown(int progress) {
                        // Remembers whether playback was running when the bar was touched, so it
                        // can resume after the drag.
                        mPlaying = isPlaying();
                        onPause();
                    }

                    @Override
                    public void onPlay(int progress) {
                        // After a drag playback restarts from the range start, and only if it was
                        // playing at touch-down.
                        seek(mMin);
                        if (mPlaying) {
                            onStart();
                        }
                    }

                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue) {
                        // The new range takes effect on the next progress callback, which enforces
                        // it.
                        mMin = minValue;
                        mMax = maxValue;
                    }
                });
            } else {
                itemHolder.mRlPreview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by the range bar listener of whichever row is selected, between its touch-down and
     * play events.
     */
    private boolean mPlaying; // 缓存播放状态

    /**
     * 选中指定项，重复选中时暂停播放
     */
    @Override
    public void setChecked(int position) {
        // Selecting the same position again only pauses and keeps the selection, unlike a row tap,
        // which deselects.
        if (lastCheck == position) { //取消选中
            onPause();
        } else {
            lastCheck = position;
            WebMusicInfo data = getItem(position);
            // For the footer or an out-of-range position the previous range is kept.
            if (data != null) {
                mMin = 0;
                mMax = (int) data.getDuration();
            }
            loadMusic();
            notifyDataSetChanged();
        }
    }

    /**
     * 是否正在播放
     */
    private boolean isPlaying() {
        // Reports false until a track has been loaded, whatever state the player object is in.
        if (mMusicPlayer != null && mIsLoad) {
            return mMusicPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 加载音乐，准备播放
     */
    private void loadMusic() {
        // The player and its progress listener are created once and reused for every track; the
        // listener reads lastCheck and the range at each callback.
        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((player, progress) -> {
                mPosition = Utils.s2ms(progress);
                // With a range of 5000 to 20000, a position of 3000 seeks forward to 5000, and a
                // position of 20000 pauses, seeks back to 5000 and rebinds every row.
                if (mPosition < mMin) {
                    seek(mMin);
                } else if (mPosition >= mMax) {
                    onPause();
                    seek(mMin);
                    mPosition = mMin;
                    notifyDataSetChanged();
                }
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }
        if (mMusicPlayer != null) {
            // The previous track is stopped first, so a selection whose file is missing leaves
            // nothing playing.
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {

                WebMusicInfo data = mMusicList.get(lastCheck);
                // Rechecks the file on disk, since it may have been downloaded or removed since
                // the list was bound.
                data.checkExists(); //检测音乐状态
                if (data.isExists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(data.getLocalPath());
                    mMusicPlayer.build();
                    // Duration converted with Utils.s2ms, the same conversion used for progress
                    // values.
                    mDuration = Utils.s2ms(mMusicPlayer.getDuration());
                    mIsLoad = true;
                }
            }
        }
    }


    /**
     * 底部加载布局
     */
    public class SoundFootHolder extends SoundHolder {
        /**
         * Footer views looked up once in the constructor.
         */
        TextView mTvPrompt;
        ProgressBar mLoading;

        public SoundFootHolder(View itemView) {
            super(itemView);
            mTvPrompt = (TextView) Utils.$(itemView, R.id.tv_prompt);
            mLoading = (ProgressBar) Utils.$(itemView, R.id.progress);
        }
    }

    public void setLoadingStatue(FootLoading statue) {
        mLoadingStatue = statue;
        // The footer sits right after the last item, at index mMusicList.size().
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }


    /**
     * 真正有数据的布局
     */
    public class SoundItemHolder extends SoundHolder {
        /**
         * Views looked up once per holder; the ids must exist in both item layouts.
         */
        Button mBtnAdd;
        ExpRangeSeekBar mSbTime;
        ImageView mIvPlayState;
        RelativeLayout mRlPreview;
        ImageView mIvDownState;
        TextView mTvName;
        TextView mTvDuration;

        public SoundItemHolder(View itemView) {
            super(itemView);
            mBtnAdd = (Button) Utils.$(itemView, R.id.item_add);
            mIvDownState = (ImageView) Utils.$(itemView, R.id.down_state);
            mTvName = (TextView) Utils.$(itemView, R.id.name);
            mTvDuration = (TextView) Utils.$(itemView, R.id.duration);
            mIvPlayState = (ImageView) Utils.$(itemView, R.id.play_state);
            mSbTime = (ExpRangeSeekBar) Utils.$(itemView, R.id.seek);
            mRlPreview = (RelativeLayout) Utils.$(itemView, R.id.rl_preview);
        }
    }


    /**
     * The value is converted with Utils.ms2s before reaching the player, and nothing happens
     * before a track is loaded.
     */
    private void seek(int ms) {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.seekTo(Utils.ms2s(ms));
        }
    }

    /**
     * Pause, stop and start do nothing before a track is loaded, and each refreshes only the play
     * icon of the selected row.
     */
    public void onPause() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.pause();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    public void onStop() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private void onStart() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.start();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    /**
     * The range chosen on the bar, read by callers of the adapter.
     */
    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }


    private void downFile(int position, String url, String filePath) {
        // Captures the version at start so callbacks arriving after addStyles replaced the list
        // are ignored.
        final int version = mListVersion;
        // The row position is passed as the download id, and every callback returns it as id.
        new DownLoadUtils(mContext, position, url, filePath).DownFile(new IDownListener() {
            @Override
            public void Finished(long id, String filePath) {
                if (version != mListVersion) return;
                downFinished((int) id, filePath);
            }

            @Override
            public void onFailed(long id, int state) {
                if (version != mListVersion) return;
                // Avoids adding the same failed position twice when a retried download fails
                // again.
                if (!mDownFailed.contains(String.valueOf(id))) {
                    mDownFailed.add(String.valueOf(id));
                }
                // Clears the in-progress marker and rebinds all rows so the retry icon shows.
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Canceled(long id) {
                if (version != mListVersion) return;
                endDown((int) id);
            }
        });
    }


    /**
     * 开始下载
     */
    public void startDown(int position) {
        // Only warns when the network check returns 0; the download is still attempted.
        if (0 == CoreUtils.checkNetworkInfo(mContext)) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // Skips positions already downloading and positions outside the list, such as the footer.
        if (!mDownPosition.contains(String.valueOf(position)) && position >= 0 && position < mMusicList.size()) {
            if (mDownPosition.size() >= MAX_DOWN) {
                return;
            }
            final WebMusicInfo data = getItem(position);
            if (data == null) {
                return;
            }
            mDownPosition.add(String.valueOf(position));
            // Rebinds the row so it shows the loading animation before the download begins.
            notifyItemChanged(position, REFRESH_UI);
            String localPath = data.getLocalPath();
            // Items without a local path get one derived from their URL.
            if (TextUtils.isEmpty(localPath)) {
                localPath = PathUtils.getMusicPath(data.getMusicUrl());
            }
            downFile(position, data.getMusicUrl(), localPath);
        }
    }

    private void downFinished(int position, String filePath) {
        if (position >= 0 && position < mMusicList.size()) {
            WebMusicInfo data = mMusicList.get(position);
            data.setLocalPath(filePath);
            data.checkExists(); //更新音乐状态，是否存在本地
            // When nothing is selected, the finished row becomes the selection and its track is
            // loaded with the whole range; endDown then rebinds all rows.
            if (lastCheck == -1) {
                lastCheck = position;
                loadMusic();
                mMin = 0;
                mMax = (int) data.getDuration();
            }
            // A success clears any failure recorded for this position.
            mDownFailed.remove(String.valueOf(position));
            endDown(position);
        } else {
            endDown(position);
        }

    }


    private void endDown(int position) {
        // Removes the string entry by value, not by index, because the list holds String objects.
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * 停止下载
     */
    public void closeDown() {
        // Clears the in-progress markers before cancelling, so rows stop showing the loading
        // animation on their next bind.
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }


    /**
     * 释放资源
     */
    public void recycle() {
        // After release the player reference is null, so a later loadMusic builds a new player and
        // registers its listener again.
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }
}

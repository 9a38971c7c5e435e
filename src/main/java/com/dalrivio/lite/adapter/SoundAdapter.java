/*
 * Lists downloadable music items with a footer row, and lets a user download, preview and pick a
 * track. Rows with a local file show an add button, and the checked row (lastCheck) also shows a
 * play toggle and a range seek bar. Rows without a file show a download, loading or retry icon.
 * startDown and downFile track active downloads in mDownPosition and failures in mDownFailed,
 * keyed by position strings. downFinished and endDown clear those marks and redraw the list.
 * loadMusic prepares a single lazily created MusicPlayer for the checked row, and its progress
 * callback keeps playback inside the mMin to mMax range. Small redraws use the REFRESH_* payload
 * codes, handled in the three-argument onBindViewHolder.
 */
package com.dalrivio.lite.adapter;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.utils.PathUtils;
import com.dalrivio.lite.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.ui.ExpRangeSeekBar;
import com.pelvovik.ui.RangeSeekBar;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Upper bound on downloads running at once; startDown ignores requests while this many
     * positions are in mDownPosition.
     */
    private static final int MAX_DOWN = 10;
    /**
     * Payload codes passed to notifyItemChanged so the payload overload of onBindViewHolder can
     * update only part of a row: the seek bar progress, the play icon, the footer text, or the
     * whole item UI.
     */
    private static final int REFRESH_POSITION = 1;
    private static final int REFRESH_STATUE = 2;
    private static final int REFRESH_FOOT = 3;
    private static final int REFRESH_UI = 4;
    private final ArrayList<WebMusicInfo> mMusicList = new ArrayList<>();
    /**
     * Positions, as strings, of rows whose download is running; these rows show the loading gif
     * and ignore row clicks.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Positions, as strings, whose last download failed; these rows show the retry icon until a
     * later download of the same position finishes.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    private final Context mContext;
    private MusicPlayer mMusicPlayer;
    /**
     * Set once loadMusic has given the player a data source; the play, pause, stop and seek
     * helpers do nothing before that.
     */
    private boolean mIsLoad = false;
    /**
     * Remembers whether playback was running when the user started dragging the seek bar, so it
     * can resume after the drag.
     */
    private boolean mPlaying;
    /**
     * Selected preview range, in the unit the progress callback produces through Utils.s2ms. mMax
     * stays -1 until a row is checked or a download selects one.
     */
    private int mMin = 0;
    private int mMax = -1;
    private int mDuration = 0;
    /**
     * Last playback position reported by the progress callback; the REFRESH_POSITION bind pushes
     * it into the seek bar.
     */
    private int mPosition;
    private RequestManager mRequestManager;
    private FootLoading mLoadingStatue = FootLoading.LOADING;
    /**
     * Row the player was last started for by the play toggle. Pressing play on a different checked
     * row reloads the player before starting.
     */
    private int palyPosition = -1;

    public SoundAdapter(Context context, RequestManager requestManager) {
        TAG = toString();
        mContext = context;
        mRequestManager = requestManager;
    }

    private void downFile(int position, String event, String fileName) {
        // The first argument of each callback is handled as the row position given to
        // DownLoadUtils, not as a byte count.
        new DownLoadUtils(mContext, position, event, fileName).DownFile(new IDownListener() {
            @Override
            public void Finished(long completeSize, String path) {
                downFinished((int) completeSize, path);
            }

            @Override
            public void onProgress(long completeSize, int completeRate) {

            }

            @Override
            public void Canceled(long completeSize) {
                endDown((int) completeSize);
            }

            @Override
            public void onFailed(long completeSize, int errorCode) {
                // The position is recorded only once, so repeated failures do not add duplicates.
                if (!mDownFailed.contains(String.valueOf(completeSize))) {
                    mDownFailed.add(String.valueOf(completeSize));
                }
                endDown((int) completeSize);
            }
        });
    }

    private void downFinished(int position, String path) {
        // For a valid position, the finished path is stored on the model and checkExists refreshes
        // its state. An out of range position only clears the in-progress mark.
        if (position >= 0 && position < mMusicList.size()) {
            WebMusicInfo model = mMusicList.get(position);
            model.setLocalPath(path);
            model.checkExists();
            // If no row is checked yet, the finished row becomes the checked row and is loaded,
            // with the preview range set to its full duration.
            if (lastCheck == -1) {
                lastCheck = position;
                loadMusic();
                mMin = 0;
                mMax = (int) model.getDuration();
            }
            mDownFailed.remove(String.valueOf(position));
            endDown(position);
        } else {
            endDown(position);
        }

    }

    /**
     * Clears the in-progress mark and redraws every row, since the download icon and the add
     * button both depend on it.
     */
    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    private boolean isPlaying() {
        if (mMusicPlayer != null && mIsLoad)
            return mMusicPlayer.isPlaying();
        return false;
    }

    /**
     * The player and its progress listener are created only once. Each later call stops playback
     * and, if the checked row's file exists, resets the player onto that file and marks it loaded.
     */
    private void loadMusic() {
        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((vePlayer, progress) -> {
                mPosition = Utils.s2ms(progress);
                // Keeps playback inside the chosen range. With mMin 2000 and mMax 8000, a reported
                // 1500 seeks to 2000, and a reported 8000 pauses, rewinds to 2000 and redraws the
                // list.
                if (mPosition < mMin) {
                    seek(mMin);
                } else if (mPosition >= mMax) {
                    onPause();
                    seek(mMin);
                    mPosition = mMin;
                    notifyDataSetChanged();
                }
                // Sends the new position to the checked row's seek bar without a full rebind.
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
                WebMusicInfo item = mMusicList.get(lastCheck);
                item.checkExists();
                if (item.isExists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(item.getLocalPath());
                    mMusicPlayer.build();
                    mDuration = Utils.s2ms(mMusicPlayer.getDuration());
                    mIsLoad = true;
                }
            }
        }
    }

    private void onStart() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.start();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private void seek(int position) {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.seekTo(Utils.ms2s(position));
        }
    }

    private void updateUI(SoundItemHolder holder, WebMusicInfo item, int position) {
        holder.mTvName.setText(item.getMusicName());
        holder.mTvDuration.setText(DateTimeUtils.stringForTime(item.getDuration()));
        // A row counts as downloaded if the model says so or its local path exists on disk. Only
        // such rows get the add button and, when checked, the preview area.
        if (item.isExists()
                || FileUtils.isExist(mContext, item.getLocalPath())) {
            holder.mBtnAdd.setVisibility(View.VISIBLE);
            holder.mIvDownState.setVisibility(View.GONE);
            holder.mBtnAdd.setOnClickListener(v -> {
                // Playback is stopped before handing the chosen item to the listener.
                onStop();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            });

            if (position == lastCheck) {
                holder.mRlPreview.setVisibility(View.VISIBLE);
                holder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.veliteuisdk_tool_btn_edit_pause
                        : R.drawable.veliteuisdk_tool_btn_edit_play);
                holder.mIvPlayState.setOnClickListener(v -> {
                    // If the player was already started for this row, the button toggles pause and
                    // play. Otherwise the checked row's file is loaded and started first.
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

                // The seek bar is rebuilt on every bind, from the item's duration and the current
                // mMin and mMax handles.
                holder.mSbTime.setDuration((int) item.getDuration());
                holder.mSbTime.setHandleValue(mMin, mMax);
                holder.mSbTime.resetProgress();
                holder.mSbTime.setAutoScroll();
                holder.mSbTime.canTouchRight();

                holder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onActionDown(int value) {
                        // Pausing while the user drags keeps the progress callback from moving
                        // playback during the drag.
                        mPlaying = isPlaying();
                        onPause();
                    }

                    @Override
                    public void onPlay(int value) {
                        // After a drag, playback restarts from the range start, and only if it was
                        // playing when the drag began.
                        seek(mMin);
                        if (mPlaying) {
                            onStart();
                        }
                    }

                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int min, int max) {
                        mMin = min;
                        mMax = max;
                    }
                });
            } else {
                holder.mRlPreview.setVisibility(View.GONE);
            }
        } else {
            holder.mBtnAdd.setVisibility(View.GONE);
            holder.mIvDownState.setVisibility(View.VISIBLE);
            holder.mRlPreview.setVisibility(View.GONE);
            // The icon reflects the download state: the loading gif while running, retry after a
            // failure, and the plain download icon otherwise. Tapping it in any state calls
            // startDown, which ignores a position already running.
            if (mDownPosition.contains(String.valueOf(position))) {
                GlideUtils.setCoverGif(mRequestManager, holder.mIvDownState, R.drawable.gif_loading, 0);
            } else if (mDownFailed.contains(String.valueOf(position))) {
                holder.mIvDownState.setImageResource(R.drawable.velite_ic_retry_gray);
            } else {
                holder.mIvDownState.setImageResource(R.drawable.velite_down_btn);
            }
            holder.mIvDownState.setOnClickListener(v -> startDown(position));
        }

    }

    /**
     * Replaces the list and clears the selection. Positions held in mDownPosition and mDownFailed
     * are not cleared here.
     */
    public void addStyles(ArrayList<WebMusicInfo> list) {
        lastCheck = -1;
        mMusicList.clear();
        if (list != null && list.size() > 0) {
            mMusicList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops every in-progress mark and cancels all downloads through DownLoadUtils.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    public WebMusicInfo getItem(int position) {
        if (position >= 0 && position < mMusicList.size()) {
            return mMusicList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra row is always added for the loading footer, which sits at index
        // mMusicList.size().
        return mMusicList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index is the footer. With 3 tracks the count is 4, so position 3 gets
        // TYPE_FOOTER and positions 0 to 2 get TYPE_ITEM.
        if ((position + 1) >= getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public int getMax() {
        return mMax;
    }

    @Override
    public void setChecked(int position) {
        // Selecting the row that is already checked pauses it. Any other row becomes checked, gets
        // loaded into the player, and the list is redrawn.
        if (lastCheck == position) {
            onPause();
        } else {
            lastCheck = position;
            loadMusic();
            notifyDataSetChanged();
        }
    }

    public int getMin() {
        return mMin;
    }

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

    /**
     * Cancels downloads and releases the player. A later loadMusic would create a new one.
     */
    public void recycle() {
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    public void setLoadingStatue(FootLoading percentage) {
        mLoadingStatue = percentage;
        // The footer is the row after the last track, so only it is refreshed, through the
        // REFRESH_FOOT payload.
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }

    public void startDown(int position) {
        int networkType = CoreUtils.checkNetworkInfo(mContext);
        // A network type of 0 shows a toast asking the user to check the network, and the method
        // goes on past it.
        if (networkType == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
        }
        // A position that is already downloading, or a request made while MAX_DOWN downloads are
        // running, is ignored.
        if (mDownPosition.contains(String.valueOf(position))) {
            return;
        }
        if (position >= 0 && position < mMusicList.size()) {
            if (mDownPosition.size() >= MAX_DOWN) {
                return;
            }
            WebMusicInfo model = getItem(position);
            if (model == null)
                return;
            // Marked before the download starts, so the REFRESH_UI rebind already shows the
            // loading gif.
            mDownPosition.add(String.valueOf(position));
            notifyItemChanged(position, REFRESH_UI);
            String path = model.getLocalPath();
            // Without a stored local path, the target path is derived from the music URL through
            // PathUtils.getMusicPath.
            if (TextUtils.isEmpty(path)) {
                path = PathUtils.getMusicPath(model.getMusicUrl());
            }
            downFile(position, model.getMusicUrl(), path);
        }
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_sound, parent, false);
            BaseItemClickListener clickListener = new BaseItemClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Rows with a download running ignore clicks.
                    if (mDownPosition.contains(String.valueOf(position)))
                        return;
                    // Clicking the checked row unchecks it and stops playback. Clicking another
                    // row checks it, resets the range to that track's full duration and loads it.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                        notifyDataSetChanged();
                    } else {
                        lastCheck = position;
                        WebMusicInfo item = mMusicList.get(lastCheck);
                        mMin = 0;
                        mMax = (int) item.getDuration();
                        loadMusic();
                        notifyDataSetChanged();
                        // onPreview is only called when the registered listener implements
                        // ItemClickListener.
                        if (mOnItemClickListener instanceof ItemClickListener) {
                            ((ItemClickListener) mOnItemClickListener).onPreview(position);
                        }
                    }
                }
            };
            view.setOnClickListener(clickListener);
            // Kept as the tag so that binding can update the position this listener acts on when
            // the holder is reused.
            view.setTag(clickListener);
            return new SoundItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View notice = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_foot, parent, false);
            return new SoundFootHolder(notice);
        }
        return new SoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder soundItemHolder = (SoundItemHolder) holder;
            // Rows below the footer index map directly to mMusicList. A null entry hides all of
            // the row's content instead of binding it.
            WebMusicInfo item = mMusicList.get(position);
            if (item == null) {
                soundItemHolder.mRlPreview.setVisibility(View.GONE);
                soundItemHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                soundItemHolder.mIvDownState.setVisibility(View.GONE);
                soundItemHolder.mTvName.setVisibility(View.INVISIBLE);
                soundItemHolder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                ((BaseItemClickListener) soundItemHolder.itemView.getTag()).setPosition(position);
                updateUI(soundItemHolder, item, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder soundFootHolder = (SoundFootHolder) holder;
            if (mLoadingStatue == FootLoading.LOADING) {
                soundFootHolder.mLoading.setVisibility(View.GONE);
                soundFootHolder.mTvPrompt.setVisibility(View.GONE);
                soundFootHolder.mTvPrompt.setText(mContext.getString(R.string.up_load_more));

            } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                soundFootHolder.mLoading.setVisibility(View.GONE);
                soundFootHolder.mTvPrompt.setVisibility(View.GONE);
                soundFootHolder.mTvPrompt.setText(mContext.getString(R.string.loading));
            } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                soundFootHolder.mTvPrompt.setVisibility(View.VISIBLE);
                soundFootHolder.mLoading.setVisibility(View.GONE);
                soundFootHolder.mTvPrompt.setText(mContext.getString(R.string.already_bottom));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the full bind runs through the superclass. With a payload, only its
        // first entry is read as a REFRESH_* code.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof SoundItemHolder) {
                SoundItemHolder itemHolder = (SoundItemHolder) holder;
                if (payloads.size() > 0) {
                    int code = (int) payloads.get(0);
                    if (code == REFRESH_POSITION) {
                        // Progress ticks also reset the play icon once playback has stopped or
                        // paused, for example after the range end is reached.
                        itemHolder.mSbTime.setProgress(mPosition);
                        if (!isPlaying())
                            itemHolder.mIvPlayState.setImageResource(R.drawable.veliteuisdk_tool_btn_edit_play);
                    } else if (code == REFRESH_STATUE) {
                        itemHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.veliteuisdk_tool_btn_edit_pause
                                : R.drawable.veliteuisdk_tool_btn_edit_play);
                    } else if (code == REFRESH_UI) {
                        updateUI(itemHolder, getItem(position), position);
                    }
                } else {
                    onBindViewHolder(holder, position);
                }
            } else if (holder instanceof SoundFootHolder) {
                SoundFootHolder soundFootHolder = (SoundFootHolder) holder;
                // A footer row reacts only to REFRESH_FOOT and then repeats the footer handling of
                // the full bind.
                if (payloads.size() > 0 && (int) payloads.get(0) == REFRESH_FOOT) {
                    if (mLoadingStatue == FootLoading.LOADING) {
                        soundFootHolder.mLoading.setVisibility(View.GONE);
                        soundFootHolder.mTvPrompt.setVisibility(View.GONE);
                        soundFootHolder.mTvPrompt.setText(mContext.getString(R.string.up_load_more));

                    } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                        soundFootHolder.mLoading.setVisibility(View.GONE);
                        soundFootHolder.mTvPrompt.setVisibility(View.GONE);
                        soundFootHolder.mTvPrompt.setText(mContext.getString(R.string.loading));
                    } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                        soundFootHolder.mLoading.setVisibility(View.GONE);
                        soundFootHolder.mTvPrompt.setVisibility(View.VISIBLE);
                        soundFootHolder.mTvPrompt.setText(mContext.getString(R.string.already_bottom));
                    }
                }
            }
        }
    }

    /**
     * Footer states set through setLoadingStatue. LOADING_NO shows the already-at-bottom prompt.
     */
    public enum FootLoading {
        LOADING,
        LOADING_ING,
        LOADING_NO
    }

    /**
     * Common holder type, so the adapter can hold both track rows and the footer.
     */
    public class SoundHolder extends RecyclerView.ViewHolder {

        public SoundHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class SoundItemHolder extends SoundHolder {
        Button mBtnAdd;
        ImageView mIvDownState;
        TextView mTvName;
        TextView mTvDuration;
        ImageView mIvPlayState;
        ExpRangeSeekBar mSbTime;
        RelativeLayout mRlPreview;

        public SoundItemHolder(View itemView) {
            super(itemView);
            mBtnAdd = Utils.$(itemView, R.id.item_add);
            mIvDownState = Utils.$(itemView, R.id.down_state);
            mTvName = Utils.$(itemView, R.id.name);
            mTvDuration = Utils.$(itemView, R.id.duration);
            mIvPlayState = Utils.$(itemView, R.id.play_state);
            mSbTime = Utils.$(itemView, R.id.seek);
            mRlPreview = Utils.$(itemView, R.id.rl_preview);
        }

    }

    public class SoundFootHolder extends SoundHolder {
        TextView mTvPrompt;
        ProgressBar mLoading;

        public SoundFootHolder(View itemView) {
            super(itemView);
            mTvPrompt = Utils.$(itemView, R.id.tv_prompt);
            mLoading = Utils.$(itemView, R.id.progress);

        }
    }

    /**
     * Item listener with an extra callback, invoked when a row is checked for preview.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int position);
    }
}

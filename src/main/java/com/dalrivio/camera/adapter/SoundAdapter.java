/*
 * Feeds a RecyclerView with a list of music entries followed by one footer row that shows the
 * load-more state. Tapping a row selects it, loads its local file into one shared MusicPlayer and
 * opens a preview strip with a play button and a range seek bar whose handles set mMin and mMax.
 * The player's progress callback keeps playback inside that range. Rows without a local file offer
 * a download: in-progress and failed positions are kept in two string lists, and the download
 * callbacks update them and redraw. Partial redraws go through payload flags, and recycle()
 * cancels downloads and releases the player.
 */
package com.dalrivio.camera.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import android.annotation.SuppressLint;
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
import com.dalrivio.camera.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.camera.model.MusicData;
import com.pelvovik.ui.ExpRangeSeekBar;
import com.pelvovik.ui.RangeSeekBar;
import com.pelvovik.utils.DateTimeUtils;
import com.dalrivio.camera.utils.GlideUtils;
import com.dalrivio.camera.utils.PathUtils;
import com.dalrivio.camera.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐
 */
@SuppressLint("NotifyDataSetChanged")
public class SoundAdapter extends BaseRVAdapter<SoundAdapter.SoundHolder> {

    /**
     * View types: positions below the list size are items, and the one extra last position is the
     * footer.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;
    /**
     * Payload flags passed to notifyItemChanged and read by the three-argument onBindViewHolder,
     * so only part of a row is redrawn.
     */
    private final static int REFRESH_POSITION = 1;
    private final static int REFRESH_STATUE = 2;
    private final static int REFRESH_FOOT = 3;
    private final static int REFRESH_UI = 4;
    /**
     * Cap on parallel downloads: startDown returns without effect once mDownPosition holds this
     * many entries.
     */
    private final static int MAX_DOWN = 10;

    private final ArrayList<MusicData> mMusicList = new ArrayList<>();
    /**
     * Positions are stored as strings, so remove(String.valueOf(3)) removes the entry "3" and not
     * the element at index 3.
     */
    private final ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Positions whose download failed; a row here shows the retry icon until a later download of
     * it finishes.
     */
    private final ArrayList<String> mDownFailed = new ArrayList<>();
    private final Context mContext;
    private final RequestManager mRequestManager;

    private MusicPlayer mMusicPlayer;
    private boolean mIsLoad = false;
    /**
     * Preview range chosen on the seek bar; the progress callback in loadMusic keeps playback
     * between these two values.
     */
    private int mMin = 0;
    private int mMax = -1;
    private int mDuration = 0;
    /**
     * Whether playback was running when the seek bar was touched, so it resumes after the drag
     * only in that case.
     */
    private boolean mPlaying;
    /**
     * Last position reported by the player, pushed to the seek bar through REFRESH_POSITION.
     */
    private int mPosition;
    private FootLoading mLoadingStatue = FootLoading.LOADING;
    /**
     * Index whose file was last loaded through the play button; when it differs from lastCheck,
     * the button reloads before starting.
     */
    private int palyPosition = -1;
    /**
     * Raised whenever the list is replaced, so download callbacks from an earlier list are ignored.
     */
    private int mListVersion = 0;

    public SoundAdapter(Context context, RequestManager glide) {
        TAG = this.toString();
        mContext = context;
        mRequestManager = glide;
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each item holder gets its own click listener, kept as the view's tag so onBindViewHolder
        // can update its position when the view is reused.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vecamera_item_sound, parent, false);

            BaseItemClickListener listener = new BaseItemClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Clicks on a row that is still downloading are ignored.
                    if (mDownPosition.contains(String.valueOf(position))) return;
                    // Tapping the selected row again deselects it and stops playback; tapping
                    // another row selects it, resets the range and loads its file.
                    if (position == lastCheck) {
                        lastCheck = -1;
                        onStop();
                        notifyDataSetChanged();
                    } else {
                        lastCheck = position;
                        MusicData style = mMusicList.get(lastCheck);
                        mMin = 0;
                        // This value comes from the item data; loadMusic replaces it with the
                        // player's own duration when the file exists locally.
                        mMax = (int) style.getDuration();
                        loadMusic();
                        notifyDataSetChanged();
                        // onPreview is only reported when the listener implements the
                        // ItemClickListener interface below.
                        if (mOnItemClickListener instanceof ItemClickListener) {
                            ((ItemClickListener<MusicData>) mOnItemClickListener).onPreview(position);
                        }
                    }
                }
            };
            view.setOnClickListener(listener);
            view.setTag(listener);
            return new SoundItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vecamera_item_foot, parent, false);
            return new SoundFootHolder(view);
        }
        return new SoundHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vecamera_item_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        if (holder instanceof SoundItemHolder) {
            SoundItemHolder viewHolder = (SoundItemHolder) holder;
            MusicData item = mMusicList.get(position);
            // A null entry in the list binds as an empty row with its text and controls hidden.
            if (item == null) {
                viewHolder.mRlPreview.setVisibility(View.GONE);
                viewHolder.mBtnAdd.setVisibility(View.INVISIBLE);
                viewHolder.mIvDownState.setVisibility(View.GONE);

                viewHolder.mTvName.setVisibility(View.INVISIBLE);
                viewHolder.mTvDuration.setVisibility(View.INVISIBLE);
            } else {
                BaseItemClickListener listener = (BaseItemClickListener) viewHolder.itemView.getTag();
                listener.setPosition(position);
                updateUI(viewHolder, item, position);
            }
        } else if (holder instanceof SoundFootHolder) {
            SoundFootHolder viewHolder = (SoundFootHolder) holder;
            // Footer text follows mLoadingStatue: more to load, loading now, or end of list.
            if (mLoadingStatue == FootLoading.LOADING) {
                viewHolder.mLoading.setVisibility(View.VISIBLE);
                viewHolder.mTvPrompt.setText(mContext.getString(R.string.vecamera_up_load_more));
            } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                viewHolder.mLoading.setVisibility(View.VISIBLE);
                viewHolder.mTvPrompt.setText(mContext.getString(R.string.vecamera_loading));
            } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                viewHolder.mLoading.setVisibility(View.GONE);
                viewHolder.mTvPrompt.setText(mContext.getString(R.string.vecamera_already_bottom));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the superclass performs a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof SoundItemHolder) {
                SoundItemHolder viewHolder = (SoundItemHolder) holder;
                // Only the first payload is read, so when several notifications are merged, the
                // later flags have no effect.
                int flag = (int) payloads.get(0);
                // REFRESH_POSITION moves only the seek bar, REFRESH_STATUE swaps the play/pause
                // icon, and REFRESH_UI rebinds the whole row.
                if (flag == REFRESH_POSITION) {
                    viewHolder.mSbTime.setProgress(mPosition);
                } else if (flag == REFRESH_STATUE) {
                    viewHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.vecamera_edit_music_pause : R.drawable.vecamera_edit_music_play);
                } else if (flag == REFRESH_UI) {
                    updateUI(viewHolder, getItem(position), position);
                }
            } else if (holder instanceof SoundFootHolder) {
                int flag = (int) payloads.get(0);
                // Same footer logic as the full bind, applied for the REFRESH_FOOT flag sent by
                // setLoadingStatue.
                if (flag == REFRESH_FOOT) {
                    SoundFootHolder viewHolder = (SoundFootHolder) holder;
                    if (mLoadingStatue == FootLoading.LOADING) {
                        viewHolder.mLoading.setVisibility(View.VISIBLE);
                        viewHolder.mTvPrompt.setText(mContext.getString(R.string.vecamera_up_load_more));
                    } else if (mLoadingStatue == FootLoading.LOADING_ING) {
                        viewHolder.mLoading.setVisibility(View.VISIBLE);
                        viewHolder.mTvPrompt.setText(mContext.getString(R.string.vecamera_loading));
                    } else if (mLoadingStatue == FootLoading.LOADING_NO) {
                        viewHolder.mLoading.setVisibility(View.GONE);
                        viewHolder.mTvPrompt.setText(mContext.getString(R.string.vecamera_already_bottom));
                    }
                }
            }
        }
    }

    private void updateUI(SoundItemHolder viewHolder, MusicData item, int position) {
        viewHolder.mTvName.setText(item.getName());
        viewHolder.mTvDuration.setText(DateTimeUtils.stringForTime(item.getDuration()));
        // Downloaded items show the add button, and only the selected one also shows the preview
        // strip; the others show the download state icon. The listeners set here capture the bound
        // position.
        if (item.isExists()) {
            viewHolder.mBtnAdd.setVisibility(View.VISIBLE);
            viewHolder.mIvDownState.setVisibility(View.GONE);
            // The preview is paused before the item is reported to the listener.
            viewHolder.mBtnAdd.setOnClickListener(view -> {
                onPause();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            });
            if (position == lastCheck) {
                viewHolder.mRlPreview.setVisibility(View.VISIBLE);
                viewHolder.mIvPlayState.setImageResource(isPlaying() ? R.drawable.vecamera_edit_music_pause : R.drawable.vecamera_edit_music_play);
                viewHolder.mIvPlayState.setOnClickListener(view -> {
                    // If the player already holds this item, the button toggles pause and play;
                    // otherwise it reloads the selected file, starts it and records it in
                    // palyPosition.
                    if (palyPosition == lastCheck) {
                        if (isPlaying()) onPause();
                        else onStart();
                    } else {
                        loadMusic();
                        onStart();
                        palyPosition = lastCheck;
                    }
                });

                // Each bind of the selected row sets the duration, puts the handles at the current
                // range and resets the progress.
                viewHolder.mSbTime.setDuration((int) item.getDuration());
                viewHolder.mSbTime.setHandleValue(mMin, mMax);
                viewHolder.mSbTime.resetProgress();
                viewHolder.mSbTime.setAutoScroll();
                viewHolder.mSbTime.canTouchRight();
                viewHolder.mSbTime.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, int minValue, int maxValue) {
                        // Dragged handle values become the range that the progress callback
                        // enforces.
                        mMin = minValue;
                        mMax = maxValue;
                    }

                    @Override
                    public void onActionDown(int tag) {
                        // Touch-down remembers whether playback was running and pauses it; onPlay
                        // then seeks to the new start and resumes only if it had been playing.
                        mPlaying = isPlaying();
                        onPause();
                    }

                    @Override
                    public void onPlay(int tag) {
                        seek(mMin);
                        if (mPlaying) {
                            onStart();
                        }
                    }
                });
            } else {
                viewHolder.mRlPreview.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mBtnAdd.setVisibility(View.GONE);
            viewHolder.mIvDownState.setVisibility(View.VISIBLE);

            viewHolder.mRlPreview.setVisibility(View.GONE);

            // A running download outranks a past failure, so a retried row shows the loading GIF
            // rather than the retry icon.
            if (mDownPosition.contains(String.valueOf(position))) {
                GlideUtils.setCoverGif(mRequestManager, viewHolder.mIvDownState, R.drawable.vecamera_gif_loading, 0);
            } else if (mDownFailed.contains(String.valueOf(position))) {
                viewHolder.mIvDownState.setImageResource(R.drawable.vecamera_ic_retry_gray);
            } else {
                viewHolder.mIvDownState.setImageResource(R.drawable.vecamera_down_btn);
            }

            // Tapping the icon starts a download; startDown ignores a position that is already
            // downloading.
            viewHolder.mIvDownState.setOnClickListener(v -> {
                startDown(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows the footer at position 0.
        return mMusicList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items the count is 6; position 5 gives 5 + 1 >= 6, so it is the footer, and
        // positions 0 to 4 are items.
        return (position + 1 >= getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void setChecked(int position) {
        // Selecting the current row pauses it. Selecting another row loads it, but unlike a row
        // click it keeps the current mMin.
        if (lastCheck == position) {
            onPause();
        } else {
            lastCheck = position;
            loadMusic();
            notifyDataSetChanged();
        }
    }

    public void addStyles(ArrayList<MusicData> list) {
        // The old selection index refers to the previous list, so it is cleared. A list that does
        // not carry on the previous one (another category, not a further page) also drops the
        // download markers, and the downloads of the previous list no longer report to it.
        lastCheck = -1;
        // With 20 items shown, a 40-item list whose first 20 match element by element with equals
        // counts as the next page, so its markers stay valid. A null list, a list of 15, or a list
        // with a different head raises the version.
        if (list == null || list.size() < mMusicList.size() || !list.subList(0, mMusicList.size()).equals(mMusicList)) {
            mListVersion++;
            mDownPosition.clear();
            mDownFailed.clear();
        }
        mMusicList.clear();
        if (list != null && list.size() > 0) {
            mMusicList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public MusicData getItem(int index) {
        // Any index outside the list, including the footer position, gives null.
        if (index >= 0 && index < mMusicList.size()) {
            return mMusicList.get(index);
        }
        return null;
    }

    /**
     * Cancels all downloads, then releases the player and drops it, so a later loadMusic builds a
     * new one.
     */
    public void recycle() {
        closeDown();
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    public void onStop() {
        // Like the other player controls, this does nothing until loadMusic has loaded a file, and
        // it only repaints the selected row's icon.
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.stop();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    public void onPause() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.pause();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private void onStart() {
        if (mMusicPlayer != null && mIsLoad) {
            mMusicPlayer.start();
            notifyItemChanged(lastCheck, REFRESH_STATUE);
        }
    }

    private boolean isPlaying() {
        if (mMusicPlayer != null && mIsLoad) {
            return mMusicPlayer.isPlaying();
        }
        return false;
    }

    private void seek(int currentPosition) {
        if (mMusicPlayer != null && mIsLoad) {
            // Values here are on the seek bar's scale and are converted with Utils.ms2s before
            // seekTo; the progress callback converts back with Utils.s2ms.
            mMusicPlayer.seekTo(Utils.ms2s(currentPosition));
        }
    }

    private void loadMusic() {
        // The player is created once. Its progress callback keeps playback between mMin and mMax:
        // with 2000 to 5000, a report of 1500 seeks to 2000, and a report of 5100 seeks to 2000
        // and pauses.
        if (mMusicPlayer == null && mContext != null) {
            mMusicPlayer = new MusicPlayer(mContext);
            mMusicPlayer.setProgressListener((object, time) -> {
                mPosition = Utils.s2ms(time);
                if (mPosition < mMin) {
                    seek(mMin);
                } else if (mPosition >= mMax) {
                    seek(mMin);
                    onPause();
                }
                notifyItemChanged(lastCheck, REFRESH_POSITION);
            });
        }

        if (mMusicPlayer != null) {
            // Playback stops on every call, so a new selection halts the previous track even when
            // the new item has no local file and nothing is loaded.
            mMusicPlayer.stop();
            if (lastCheck >= 0 && lastCheck < mMusicList.size()) {
                MusicData current = mMusicList.get(lastCheck);
                if (current.isExists()) {
                    mMusicPlayer.reset();
                    mMusicPlayer.setDataSource(current.getLocalPath());
                    mMusicPlayer.build();
                    // mMax is reset to the full length, so a newly loaded track previews to its
                    // end.
                    mDuration = mMax = Utils.s2ms(mMusicPlayer.getDuration());
                    mIsLoad = true;
                }
            }
        }
    }

    public void startDown(int position) {
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.vecamera_please_check_network), Toast.LENGTH_LONG).show();
        }
        // Checks in order: already downloading, out of range, limit reached, null item. Each
        // returns without marking the position.
        if (mDownPosition.contains(String.valueOf(position))) return;
        if (position < 0 || position >= mMusicList.size()) return;
        if (mDownPosition.size() >= MAX_DOWN) return;
        MusicData item = getItem(position);
        if (item == null) return;

        // The position is marked before the download starts, so REFRESH_UI shows the loading GIF
        // at once.
        mDownPosition.add(String.valueOf(position));

        notifyItemChanged(position, REFRESH_UI);

        // Saves to the item's own local path, or else to a path that PathUtils builds from the
        // music URL.
        String path = item.getLocalPath();
        if (TextUtils.isEmpty(path))
            path = PathUtils.getMusicPath(item.getMusicUrl());
        downFile(position, item.getMusicUrl(), path);
    }

    private void downFile(int position, final String url, final String path) {
        // The list version is captured at start, so callbacks from a download begun before
        // addStyles replaced the list leave the new list alone. The callbacks treat object as the
        // row position.
        final int version = mListVersion;
        (new DownLoadUtils(mContext, position, url, path)).DownFile(new IDownListener() {
            @Override
            public void onProgress(long object, int progress) {

            }

            @Override
            public void onFailed(long object, int reason) {
                if (version != mListVersion) return;
                // A failed position is recorded once, and endDown then clears its in-progress
                // mark.
                if (!mDownFailed.contains(String.valueOf(object))) {
                    mDownFailed.add(String.valueOf(object));
                }
                endDown((int) object);
            }

            @Override
            public void Finished(long object, String path) {
                if (version != mListVersion) return;
                downFinished((int) object, path);
            }

            @Override
            public void Canceled(long object) {
                if (version != mListVersion) return;
                endDown((int) object);
            }
        });
    }

    private void downFinished(int positon, String path) {
        // The new path is stored on the item. If nothing is selected, the finished item becomes
        // the selection and is loaded.
        if (positon >= 0 && positon < mMusicList.size()) {
            MusicData item = mMusicList.get(positon);
            item.setLocalPath(path);
            if (lastCheck == -1) {
                lastCheck = positon;
                loadMusic();
                // These run after loadMusic, so the item's stored duration replaces the one
                // loadMusic read from the player.
                mMin = 0;
                mMax = (int) item.getDuration();
            }
            mDownFailed.remove(String.valueOf(positon));
            endDown(positon);
        } else {
            // An out-of-range position is still unmarked, so it does not count toward MAX_DOWN.
            endDown(positon);
        }
    }

    private void endDown(int position) {
        mDownPosition.remove(String.valueOf(position));
        // A full refresh, since the selection and several rows may have changed.
        notifyDataSetChanged();
    }

    public void closeDown() {
        // Clears the in-progress marks and cancels every download through DownLoadUtils; failed
        // marks are kept.
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    public void setLoadingStatue(FootLoading statue) {
        mLoadingStatue = statue;
        // The footer sits at position mMusicList.size(), so only the footer is repainted.
        notifyItemChanged(mMusicList.size(), REFRESH_FOOT);
    }

    /**
     * LOADING prompts for more items, LOADING_ING shows that a page is being fetched, and
     * LOADING_NO marks the end of the list.
     */
    public enum FootLoading {
        LOADING, LOADING_ING, LOADING_NO
    }

    /**
     * Shared base type, so the adapter handles both item rows and the footer through one holder
     * type.
     */
    public static class SoundHolder extends RecyclerView.ViewHolder {

        public SoundHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class SoundItemHolder extends SoundHolder {
        Button mBtnAdd;
        ImageView mIvDownState;
        TextView mTvName;
        TextView mTvDuration;
        ImageView mIvPlayState;
        ExpRangeSeekBar mSbTime;
        RelativeLayout mRlPreview;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public SoundItemHolder(View view) {
            super(view);
            mBtnAdd = (Button) Utils.$(view, R.id.item_add);
            mIvDownState = (ImageView) Utils.$(view, R.id.down_state);
            mTvName = (TextView) Utils.$(view, R.id.name);
            mTvDuration = (TextView) Utils.$(view, R.id.duration);
            mIvPlayState = (ImageView) Utils.$(view, R.id.play_state);
            mSbTime = (ExpRangeSeekBar) Utils.$(view, R.id.seek);
            mRlPreview = (RelativeLayout) Utils.$(view, R.id.rl_preview);
        }
    }

    public static class SoundFootHolder extends SoundHolder {
        TextView mTvPrompt;
        ProgressBar mLoading;

        public SoundFootHolder(View itemView) {
            super(itemView);
            mTvPrompt = (TextView) Utils.$(itemView, R.id.tv_prompt);
            mLoading = (ProgressBar) Utils.$(itemView, R.id.progress);
        }
    }

    /**
     * Adds onPreview, which is called with the index when a row click selects a new item.
     */
    public interface ItemClickListener<E> extends OnItemClickListener<E> {
        void onPreview(int index);
    }
}

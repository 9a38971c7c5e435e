/*
 * Backs a ListView of music rows in which at most one row, the one at mTempPosition, is expanded
 * with a range seek bar, a play/pause icon and an add button. A single MusicPlayer, created on
 * first use, plays the expanded row's local file between mMin and mMax milliseconds. Player and
 * seek-bar callbacks find that row's on-screen view through getItemView, so setListView must be
 * called before any of them can update the row. onItemClick collapses the old row, resets the
 * player and prepares the new one; the add button passes the chosen range, in seconds, to the
 * selection listener. The host's lifecycle calls set isRunning, which gates auto-play, and stop or
 * release the player.
 */
package com.dalrivio.camera.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvaza.MusicPlayer;
import com.alvaza.VirtualVideo;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.camera.R;
import com.dalrivio.camera.fragment.CloudSoundFragment;
import com.dalrivio.camera.model.MusicData;
import com.pelvovik.ui.ExpRangeSeekBar;
import com.pelvovik.ui.RangeSeekBar;
import com.pelvovik.utils.DateTimeUtils;
import com.dalrivio.camera.utils.Utils;

import java.util.ArrayList;

/**
 * 本地音乐列表 适配器
 */
public class LocalMusicAdapter extends BaseAdapter {
    /**
     * Receives the chosen MusicData from the add button; while it is null, pressing add only
     * pauses playback.
     */
    private CloudSoundFragment.OnSelectionListener mListener;
    //音频时长
    private int mDuration;
    private final @NonNull LayoutInflater mGroupInflater;
    /**
     * Rows actually shown: getCount, getItem and getView read only this list, which replace fills.
     */
    private final @NonNull ArrayList<TreeNode> mTreeNodeGroups;
    /**
     * addTreeNode appends here and clear empties it; displayed rows come from mTreeNodeGroups
     * instead.
     */
    private final @NonNull ArrayList<TreeNode> mListTreeNode;
    //展开的页面
    private ListView mListView;
    private final Context mContext;
    /**
     * Created on first onPrepare and reused afterwards; onDestroy releases it and sets it to null,
     * so every use checks for null first.
     */
    private MusicPlayer mMusicPlayer;
    //这个默认值定为-1，不要改变。如果改变需要考虑所有调用到它的地方
    private final int DEFALUT_POSITION = -1;
    //mTempPosition用来保存正在播放音乐的item的positon,被点击的positon由adapter中的position得到
    public int mTempPosition;
    /**
     * Read when the player reports it is prepared: playback starts on its own only when this is
     * true. User play actions set it, completion clears it, and onItemClick copies isRunning into
     * it.
     */
    private boolean mCanAutoPlay = false;
    //音频开始时间
    private int mMin = 0;
    //音频结束时间
    private int mMax = 10000;

    /**
     * Starts with no expanded row (-1) and empty lists.
     */
    public LocalMusicAdapter(@NonNull Context context) {
        super();
        mTreeNodeGroups = new ArrayList<>();
        mListTreeNode = new ArrayList<>();
        mContext = context;
        mTempPosition = DEFALUT_POSITION;
        mGroupInflater = LayoutInflater.from(context);
    }

    public void addTreeNode(TreeNode tree) {
        mListTreeNode.add(tree);
    }

    /**
     * Stops playback but keeps the player for reuse, then empties both lists and collapses the
     * selection.
     */
    public void clear() {
        mTempPosition = DEFALUT_POSITION;
        if (mMusicPlayer != null)
            mMusicPlayer.stop();
        mTreeNodeGroups.clear();
        mListTreeNode.clear();
        notifyDataSetChanged();
    }

    /**
     * Position of the expanded row, or -1 when none.
     */
    public int getCheckId() {
        return mTempPosition;
    }

    @Override
    public int getCount() {
        return mTreeNodeGroups.size();
    }

    /**
     * The list is a new ArrayList, but it holds the same TreeNode objects, so changing their
     * selected flags changes the adapter's rows.
     */
    public ArrayList<TreeNode> getData() {
        return new ArrayList<>(mTreeNodeGroups);
    }

    @Override
    public TreeNode getItem(int groupPosition) {
        // An out-of-range index falls back to the last row; null is returned only when the list is
        // empty. For example, with 3 rows getItem(-1) throws inside and returns row 2, which is
        // what callers passing mTempPosition get while nothing is expanded.
        try {
            return mTreeNodeGroups.get(groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
            int len = mTreeNodeGroups.size() - 1;
            return len >= 0 ? mTreeNodeGroups.get(len) : null;
        }
    }

    @Override
    public long getItemId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        TreeNode pair = getItem(groupPosition);
        ItemHolder holder;
        View view;
        if (convertView == null) {
            view = mGroupInflater.inflate(R.layout.vecamera_item_music, null);
            holder = new ItemHolder(view);
            holder.mBar.canTouchRight();
            StateListener stateListener = new StateListener();
            holder.state.setOnClickListener(stateListener);
            holder.state.setTag(stateListener);
            // The checkbox finds its TreeNode through its tag, so the tag must be set on every
            // bind before setChecked. Otherwise a recycled checkbox would write into the previous
            // row's node.
            holder.delete.setOnCheckedChangeListener((buttonView, isChecked) -> ((TreeNode) buttonView.getTag()).selected = isChecked);
            holder.child_hint = view.findViewById(R.id.child_hintview);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ItemHolder) convertView.getTag();
        }
        // Must come before setChecked, so that a change fired by setChecked is stored in this
        // row's node.
        holder.delete.setTag(pair);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Section rows hide the whole content area and keep no other state.
        if (pair.type == TreeNode.SECTION) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            MusicData music = pair.childs;
            holder.songname.setText(music.getName());

            // mDownloading becomes null after onStop, and from then on no row counts as
            // downloading.
            boolean isDown = mDownloading != null && mDownloading.contains(music.getMusicUrl());
            int down_flag = View.GONE;
            // There are three cases. A missing file that is not downloading shows the state icon.
            // A file that is downloading shows the progress bar. A file that exists hides the
            // download area.
            if (!music.isExists() && !isDown) {
                down_flag = View.VISIBLE;
            }
            holder.music_down_layout.setVisibility(down_flag);
            if (down_flag == View.VISIBLE) {
                Utils.$(view, R.id.music_state).setVisibility(View.VISIBLE);
                Utils.$(view, R.id.music_pbar).setVisibility(View.GONE);
            } else {
                if (isDown) {
                    holder.music_down_layout.setVisibility(View.VISIBLE);
                    Utils.$(view, R.id.music_state).setVisibility(View.GONE);
                    Utils.$(view, R.id.music_pbar).setVisibility(View.VISIBLE);
                } else {
                    Utils.$(view, R.id.music_state).setVisibility(View.GONE);
                    Utils.$(view, R.id.music_pbar).setVisibility(View.GONE);
                }
            }
            // Only rows tagged 0 or 2 keep their artname text.
            if (pair.tag != 2 && pair.tag != 0)
                holder.artname.setText("");
            holder.tvDuration.setText(DateTimeUtils.stringForTime(music.getDuration()));
            // The expanded row is restored from mMin and mMax, so scrolling it away and back keeps
            // the user's range and reattaches the listeners.
            if (music.isExists() && groupPosition == mTempPosition) {
                if (mDuration > 0)
                    holder.mBar.setDuration(mDuration);
                holder.state.setVisibility(View.VISIBLE);
                holder.mLayout.setVisibility(View.VISIBLE);
                holder.mBar.setHandleValue(mMin, mMax);
                holder.mBar.setOnRangeSeekBarChangeListener(mOnRangeListener);
                holder.child_hint.setVisibility(View.VISIBLE);
                holder.addbtn.setVisibility(View.VISIBLE);
                holder.addbtn.setOnClickListener(mAddMusicListener);
                holder.artname.setVisibility(View.GONE);
            } else {
                // Rows tagged 3 show the checkbox bound to TreeNode.selected.
                if (pair.tag == 3) {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setChecked(pair.selected);
                } else {
                    holder.delete.setVisibility(View.GONE);
                }
                //控制隐藏显示seekbar
                holder.mLayout.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
                holder.addbtn.setVisibility(View.INVISIBLE);
                holder.child_hint.setVisibility(View.GONE);
                // Detaching the listeners stops a recycled, collapsed row from driving the shared
                // range or the add action.
                holder.addbtn.setOnClickListener(null);
                holder.mBar.setOnRangeSeekBarChangeListener(null);
                // While nothing is expanded, the row whose local path equals the last music passed
                // to replace is selected during its bind. Because onItemClick then sets
                // mTempPosition, later binds skip this.
                if (TextUtils.equals(mLastMusic, music.getLocalPath()) && mTempPosition == -1) {
                    onItemClick(view, groupPosition, true);
                }
            }
        }
        return view;
    }

    /**
     * 获取当前选中位置对应的可见item视图
     */
    private View getItemView() {
        // Turns the adapter position into a child index by subtracting the first visible position.
        // For example, with mTempPosition 7 and first visible 5 it returns child 2. It returns
        // null when there is no list, nothing is expanded (-1 minus the first visible position is
        // negative) or the row has scrolled out; getChildAt also returns null past the last child.
        if (mListView == null) {
            return null;
        }
        int pos = mListView.getFirstVisiblePosition();
        int index = mTempPosition - pos;
        if (index < 0) {
            return null;
        }
        try {
            return mListView.getChildAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pauses playback, then reads the bar's current milliseconds, converts them to seconds and
     * stores them on the row's music before handing it on. If the expanded row is off-screen,
     * nothing is sent.
     */
    private final View.OnClickListener mAddMusicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPlayerPause();
            View view = getItemView();
            if (view != null) {
                ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(view, R.id.mrangseekbar);
                if (rangseekbar != null) {
                    MusicData mMusic = getItem(mTempPosition).childs;
                    if (mListener != null) {
                        float start =
                                Utils.ms2s(rangseekbar.getSelectedMinValue());
                        float end = Utils.ms2s(rangseekbar.getSelectedMaxValue());
                        mMusic.getMusic().setTimeRange(start, end);
                        mListener.onSelection(mMusic);
                    }
                }
            }
        }
    };

    /**
     * Pressing a handle pauses playback and clears progress. Releasing to play restarts from the
     * new left handle with auto-play on. Moving the handles only records mMin and mMax.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        // Captured in onActionDown and used by onPlay, so onPlay expects onActionDown to have run
        // first and found the row's view.
        View itemView = null;
        private int tempStart = 0;
        private int tempEnd = 0;

        @Override
        public void onActionDown(int currentTracker) {
            itemView = getItemView();
            if (itemView != null) {
                ImageView musicState = (ImageView) Utils.$(itemView, R.id.iv_select_music_state);
                musicState.setImageResource(R.drawable.vecamera_edit_music_play);
                ExpRangeSeekBar seekBar = (ExpRangeSeekBar) Utils.$(itemView, R.id.mrangseekbar);
                if (seekBar != null) {
                    seekBar.resetProgress();
                }
            }
            onPlayerPause();
        }

        @Override
        public void onPlay(int currentTracker) {
            tempStart = currentTracker;
            mMin = tempStart;
            setCanAutoPlay(true);
            // Keeps the current right handle as the end, so only the start moves.
            onPrepare(itemView.getContext(), tempStart, mMax);
        }

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue) {
            tempStart = minValue;
            mMin = tempStart;
            tempEnd = maxValue;
            mMax = tempEnd;
        }
    };

    /**
     * Detaches every listener before release, so no player callback reaches the adapter
     * afterwards. The field is set to null so a later onPrepare builds a new player.
     */
    public void onDestroy() {
        View view = getItemView();
        if (view != null) {
            ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(view, R.id.mrangseekbar);
            if (rangseekbar != null)
                rangseekbar.setOnRangeSeekBarChangeListener(null);
        }
        if (mMusicPlayer != null) {
            mMusicPlayer.setOnCompletionListener(null);
            mMusicPlayer.setProgressListener(null);
            mMusicPlayer.setOnPreparedListener(null);
            mMusicPlayer.stop();
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    /**
     * 选择音乐条目
     *
     * @param v:点击条目引用
     * @param pos:点击条目位置
     * @param isSelected: true 选中 false 取消选中
     */
    public void onItemClick(View v, int pos, boolean isSelected) {
        // Positions past the end are ignored; getItem handles negative ones.
        if (v == null || pos >= getCount())
            return;
        Utils.$(v, R.id.artname).setVisibility(View.GONE);
        MusicData mMusic = getItem(pos).childs;
        if (mMusic == null) {
            return;
        }
        // If the same row is clicked with isSelected false, it collapses and playback stops. In
        // every other case, the previously expanded row's visible widgets are collapsed by hand
        // and the new row is then selected.
        if (mTempPosition != -1) {//上一次已经 mTempPosition != -1
            if (mTempPosition == pos && !isSelected) {
                //相同时
                if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
                    mMusicPlayer.stop();
                }
                Utils.$(v, R.id.iv_select_music_state).setVisibility(View.GONE);
                Utils.$(v, R.id.llRangeSeekBar).setVisibility(View.GONE);
                Utils.$(v, R.id.item_add).setVisibility(View.INVISIBLE);
                Utils.$(v, R.id.child_hintview).setVisibility(View.GONE);
                mTempPosition = DEFALUT_POSITION;
                return;
            } else {//之前选择，现在不同
                View tempView = getItemView();
                if (tempView != null) {
                    ExpRangeSeekBar rangeSeekBar = (ExpRangeSeekBar) Utils.$(tempView, R.id.mrangseekbar);
                    rangeSeekBar.setOnRangeSeekBarChangeListener(null);
                    Utils.$(tempView, R.id.llRangeSeekBar).setVisibility(View.GONE);
                    Utils.$(tempView, R.id.item_add).setVisibility(View.INVISIBLE);
                    Utils.$(tempView, R.id.iv_select_music_state)
                            .setVisibility(View.GONE);
                    Utils.$(tempView, R.id.child_hintview).setVisibility(View.GONE);

                    // Collapsing brings back the history checkbox on rows tagged 3.
                    if (mTreeNodeGroups.get(mTempPosition).tag == 3) {
                        Utils.$(tempView, R.id.cbHistoryCheck).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Auto-play is allowed only while the host is running, meaning after onStart or onResume
        // and before onPause or onStop.
        setCanAutoPlay(isRunning);
        if (mMusicPlayer != null) {
            if (mMusicPlayer.isPlaying()) {
                mMusicPlayer.stop();
            }
            // The player is reset so that onPrepare can give it a new data source.
            mMusicPlayer.reset();
        }
        // Set before the existence check, so a row whose file is missing still counts as selected
        // but gets no bar or player.
        mTempPosition = pos;

        if (!mMusic.isExists())//资源不存在
            return;
        // The whole track is selected at first: a 180000 ms track gives a range of 0..180000 and a
        // bar of the same length.
        mMax = mDuration = (int) mMusic.getDuration();
        ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(v, R.id.mrangseekbar);
        if (rangseekbar != null) {
            rangseekbar.setDuration(mDuration);
            rangseekbar.setHandleValue(0, mDuration);
            rangseekbar.resetProgress();
            rangseekbar.setAutoScroll();
            rangseekbar.canTouchRight();
            rangseekbar.setOnRangeSeekBarChangeListener(mOnRangeListener);

        }
        // Whether playback starts is decided later, in the prepared callback, from mCanAutoPlay.
        onPrepare(v.getContext(), 0, mDuration);
        Utils.$(v, R.id.iv_select_music_state).setVisibility(View.VISIBLE);
        Utils.$(v, R.id.llRangeSeekBar).setVisibility(View.VISIBLE);
        Utils.$(v, R.id.child_hintview).setVisibility(View.VISIBLE);
        View addView = Utils.$(v, R.id.item_add);
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(mAddMusicListener);
    }

    /**
     * True between onStart/onResume and onPause/onStop. It controls auto-play on selection and
     * whether the state button may create a player.
     */
    private boolean isRunning = false;

    /**
     * Keeps mMin and mMax, so the bar goes back to the user's range with its progress cleared and
     * the play icon shown.
     */
    public void onPause() {
        isRunning = false;
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
        }
        View view = getItemView();
        if (view != null) {
            ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(view, R.id.mrangseekbar);
            if (rangseekbar != null) {
                rangseekbar.setHandleValue(mMin, mMax);
                rangseekbar.resetProgress();
            }

            ImageView musicState = (ImageView) Utils.$(view, R.id.iv_select_music_state);
            musicState.setImageResource(R.drawable.vecamera_edit_music_play);
        }
    }

    public void onResume() {
        isRunning = true;
    }

    public void onStart() {
        isRunning = true;
    }

    /**
     * Rebinds only when there are rows.
     */
    public void onStartReload() {
        if (mTreeNodeGroups.size() == 0)
            return;
        notifyDataSetChanged();
    }

    /**
     * Also cancels every download and drops the downloading list. mLastMusic is cleared only when
     * that list still existed.
     */
    public void onStop() {
        isRunning = false;
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
        }
        View view = getItemView();
        if (view != null) {
            ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(view, R.id.mrangseekbar);
            if (rangseekbar != null)
                rangseekbar.resetProgress();
        }
        DownLoadUtils.forceCancelAll();
        if (mDownloading != null) {
            mLastMusic = "";
            mDownloading.clear();
            mDownloading = null;
        }
    }

    /**
     * Swaps in the new rows and collapses the selection without stopping the player. lastMusic is
     * remembered so getView can select it again.
     */
    public void replace(ArrayList<TreeNode> data, String lastMusic) {
        mTreeNodeGroups.clear();
        mTreeNodeGroups.addAll(data);
        mLastMusic = lastMusic;
        mTempPosition = DEFALUT_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Collapses the selection and stops the player without releasing it.
     */
    public void reset() {
        mTempPosition = DEFALUT_POSITION;
        if (mMusicPlayer != null) {
            mMusicPlayer.stop();
        }
        notifyDataSetChanged();
    }

    public void setCanAutoPlay(boolean canAutoPlay) {
        this.mCanAutoPlay = canAutoPlay;
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    /**
     * Sets the flag on every row, section rows included, then rebinds so the checkboxes show it.
     */
    public void setSelectAll(boolean isSelect) {
        for (TreeNode node : mTreeNodeGroups) {
            node.selected = isSelect;
        }
        notifyDataSetChanged();
    }

    public void setSoundListener(CloudSoundFragment.OnSelectionListener listener) {

        this.mListener = listener;
    }

    /**
     * Rewinds to 0 and turns auto-play off. The bar is put back to the stored range with the play
     * icon, ready for a manual replay.
     */
    private void onCompleted() {
        setCanAutoPlay(false);
        if (mMusicPlayer != null)
            mMusicPlayer.seekTo(0);
        View view = getItemView();
        if (view != null) {
            ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(view, R.id.mrangseekbar);
            if (rangseekbar != null) {
                rangseekbar.setHandleValue(mMin, mMax);
                rangseekbar.resetProgress();
            }
            ImageView musicState = (ImageView) Utils.$(view, R.id.iv_select_music_state);
            musicState.setImageResource(R.drawable.vecamera_edit_music_play);
        }
    }

    /**
     * Starts the player and switches the icon to pause when the row is visible.
     */
    private void onMediaPlay() {
        if (mMusicPlayer != null) {
            mMusicPlayer.start();
        }
        View view = getItemView();
        if (view != null) {
            ImageView musicState = (ImageView) Utils.$(view, R.id.iv_select_music_state);
            musicState.setImageResource(R.drawable.vecamera_edit_music_pause);
        }
    }

    private void onPlayerPause() {
        if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
            mMusicPlayer.pause();
        }
    }

    /**
     * Reuses the player if it exists. It reads the row at mTempPosition, so callers must set that
     * first. If the row has no local path, it returns after the reset and leaves the player
     * without a source. Start and end are in milliseconds and are converted to seconds, with the
     * end capped at the track length; for example, an end of 200000 with a 180000 ms track gives
     * 180 s.
     */
    private void onPrepare(Context context, int start, int end) {

        if (mMusicPlayer == null) {
            mMusicPlayer = new MusicPlayer(context);
        } else {
            mMusicPlayer.stop();
            mMusicPlayer.reset();
        }
        TreeNode node = getItem(mTempPosition);
        if (node == null) {
            return;
        }
        MusicData musicData = node.childs;
        if (musicData == null) {
            return;
        }
        String path = musicData.getLocalPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mDuration = (int) musicData.getDuration();

        mMin = start;
        mMax = end;
        mMusicPlayer.setDataSource(path);
        mMusicPlayer.setTimeRange(MiscUtils.ms2s(start), MiscUtils.ms2s(Math.min(end, mDuration)));
        // Progress arrives in seconds and is converted to milliseconds for the bar, and only while
        // the expanded row is on screen.
        mMusicPlayer.setProgressListener((musicPlayer, currTimeS) -> {
            View view = getItemView();
            if (view != null) {
                if (mMusicPlayer != null) {
                    ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(view, R.id.mrangseekbar);
                    rangseekbar.setProgress(Utils.s2ms(currTimeS));
                }
            }
        });
        // Once prepared, the bar is reset to the range, and playback begins only if auto-play was
        // requested.
        mMusicPlayer.setOnPreparedListener(musicPlayer -> {
            preparePlayer();
            if (mCanAutoPlay) {
                onMediaPlay();
            }
        });
        mMusicPlayer.setOnCompletionListener(mediaPlayer -> onCompleted());

        mMusicPlayer.build();
    }

    /**
     * 通知seekBar准备播放
     */
    private void preparePlayer() {
        // Applies mDuration, mMin and mMax to the visible expanded row and shows the play icon;
        // nothing happens if the row is off-screen.
        View curv;
        curv = getItemView();
        if (curv != null) {
            ExpRangeSeekBar rangseekbar = (ExpRangeSeekBar) Utils.$(curv, R.id.mrangseekbar);
            ImageView iplay = (ImageView) Utils.$(curv, R.id.iv_select_music_state);
            rangseekbar.setDuration(mDuration);
            rangseekbar.setHandleValue(mMin, mMax);
            rangseekbar.setAutoScroll();
            rangseekbar.canTouchRight();
            rangseekbar.resetProgress();
            iplay.setImageResource(R.drawable.vecamera_edit_music_play);
        }
    }

    /**
     * Local path of the music to select again on the next bind; set by replace.
     */
    private String mLastMusic = "";

    /**
     * URLs being downloaded, checked by getView to show the progress bar; set to null by onStop.
     */
    private ArrayList<String> mDownloading = new ArrayList<>();

    /**
     * Row model. SECTION rows hide their content. tag controls the artname text and, with the
     * value 3, the checkbox. selected is bound to that checkbox, and childs holds the music.
     */
    public static class TreeNode {
        public final static int SECTION = 1;
        public final static int ITEM = 0;
        public boolean selected = false;
        public int type = ITEM;
        public String text;
        public MusicData childs;
        public int sectionPosition;
        public int listPosition;
        public int tag = 0;

        @NonNull
        @Override
        public String toString() {
            // Omits selected and tag.
            return "TreeNode [type=" + type + ", text=" + text + ", childs="
                    + (childs != null ? childs.toString() : "null")
                    + ", sectionPosition=" + sectionPosition
                    + ", listPosition=" + listPosition + "]";
        }
    }

    /**
     * Toggles play and pause on an existing player and swaps the icon to match. With no player, it
     * works only while running: it reads the file's length through getMediaInfo, converts it with
     * s2ms, and prepares from 0 with auto-play on only if the length exceeds 10 ms and the row is
     * visible.
     */
    public class StateListener implements View.OnClickListener {

        private StateListener() {
        }

        @Override
        public void onClick(View v) {
            View view = getItemView();
            if (mMusicPlayer != null) {
                if (mMusicPlayer.isPlaying()) {
                    mMusicPlayer.pause();
                    if (view != null) {
                        ImageView musicState = (ImageView) Utils.$(view, R.id.iv_select_music_state);
                        musicState.setImageResource(R.drawable.vecamera_edit_music_play);
                    }
                } else {
                    mMusicPlayer.start();
                    setCanAutoPlay(true);
                    if (view != null) {
                        ImageView musicState = (ImageView) Utils.$(view, R.id.iv_select_music_state);
                        musicState.setImageResource(R.drawable.vecamera_edit_music_pause);
                    }
                }
            } else {
                if (!isRunning) {
                    return;
                }
                setCanAutoPlay(true);
                TreeNode node = getItem(mTempPosition);
                if (node == null) {
                    return;
                }
                MusicData musicData = node.childs;
                if (musicData == null) {
                    return;
                }
                String path = musicData.getLocalPath();
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                mDuration = Utils.s2ms(VirtualVideo.getMediaInfo(path, null));
                if (mDuration > 10 && view != null) {
                    onPrepare(view.getContext(), 0, mDuration);
                }
            }
        }
    }

    /**
     * Caches the row's widgets once per inflated view so binds avoid repeated lookups.
     */
    public static class ItemHolder {
        ImageView state;
        TextView songname, artname, tvDuration;
        View addbtn, child_hint, content;
        FrameLayout music_down_layout;
        View layout;
        CheckBox delete;
        ExpRangeSeekBar mBar;
        View mLayout;

        public ItemHolder(View view) {
            state = (ImageView) Utils.$(view, R.id.iv_select_music_state);
            delete = (CheckBox) Utils.$(view, R.id.cbHistoryCheck);
            songname = (TextView) Utils.$(view, R.id.songname);
            artname = (TextView) Utils.$(view, R.id.artname);
            addbtn = Utils.$(view, R.id.item_add);
            content = Utils.$(view, R.id.mymusic_item_content);
            layout = Utils.$(view, R.id.mymusic_item);
            mBar = (ExpRangeSeekBar) Utils.$(view, R.id.mrangseekbar);
            mLayout = Utils.$(view, R.id.llRangeSeekBar);
            tvDuration = (TextView) Utils.$(view, R.id.duration);
            music_down_layout = (FrameLayout) Utils.$(view, R.id.music_down_layout);
            child_hint = Utils.$(view, R.id.child_hintview);
        }
    }
}

/*
 * Lists song nodes as RecyclerView rows. Only one row at a time, tracked by lastCheck, expands to
 * show a range seek bar, a play/pause button and an add button. A click on a song name marks its
 * row and rebinds. The rebind then either downloads the missing file through onDownMusic, or
 * prepares and starts the single shared MusicPlayer through onPrepare. Range bar callbacks write
 * mMin and mMax, which onPrepare hands to the player as its time window. Player progress refreshes
 * the expanded row through a payload rebind. The add button releases the player and passes the
 * chosen range to the listener, or broadcasts it when no listener is set.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.adapter.BaseRVAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.MusicPlayer;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.SoundSelectionFragment;
import com.pelvovik.model.AudioMusicInfo;
import com.dalrivio.publik.model.MusicItems;
import com.dalrivio.publik.model.MyMusicInfo;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.ui.CircleProgressBarView;
import com.pelvovik.ui.ExpRangeSeekBar;
import com.pelvovik.ui.RangeSeekBar;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One MusicPlayer serves every row, and only the expanded row drives it, so switching rows stops
 * and resets it first.
 */
public class MusicDataAdapter extends
		BaseRVAdapter<MusicDataAdapter.MusicDataHolder> {

	private final   RequestManager mRequestManager;
	private Context mContext;
	/**
	 * Receives the chosen clip from onSendAddMessage; when null, a local broadcast is sent
	 * instead.
	 */
	private SoundSelectionFragment.OnSelectionListener mListner;
	private final int DEFALUTPOSITION = -1;
	/**
	 * Backing list for the rows: getItemCount and every position lookup index into it.
	 */
	private ArrayList<MyMusicAdapter.TreeNode> mTreeNodeGroups = new ArrayList<MyMusicAdapter.TreeNode>();
	/**
	 * Filled by addTreeNode and emptied by clear, while the rows themselves come from
	 * mTreeNodeGroups.
	 */
	private ArrayList<MyMusicAdapter.TreeNode> mListTreeNode = new ArrayList<MyMusicAdapter.TreeNode>();
	/**
	 * Created lazily in onPrepare and set to null in onDestroy, so most uses check for null first.
	 */
	private MusicPlayer mMusicPlayer;
	/**
	 * Node whose local file onPrepare loads; it must be assigned before onPrepare is called.
	 */
	private MyMusicAdapter.TreeNode mNode;
	private final String EXTENSION = "mp3";

	/**
	 * 进度条最小值
	 */
	private int mMin = 0;
	/**
	 * 进度条最大值
	 */
	private int mMax = 10000;
	/**
	 * 进度条毫秒值
	 */
	private int mDuration;
	public int mTempPosition = -1;

	private String mLastMusic = "";

	private boolean isRunning = false;

	/**
	 * One-shot flag set by a song-name click and consumed by the next bind of the expanded row to
	 * start playback. It is cleared only after playback starts, so while the file is missing it
	 * stays set, and a later rebind tries again.
	 */
	private boolean isSongname = false;

	/**
	 * 播放进度
	 */
	private float mPlayProgress = 0.0f;

	/**
	 * URLs with a download in flight, used to refuse a second download of the same track; Canceled
	 * and Finished remove them.
	 */
	private ArrayList<String> mDownloading = new ArrayList<String>();

	public MusicDataAdapter(Context context, RequestManager manager) {

		super();
		mRequestManager = manager;
		mContext = context;
	}

	public void setSoundListener(SoundSelectionFragment.OnSelectionListener listener) {
		mListner = listener;
	}

	public void addTreeNode(MyMusicAdapter.TreeNode node) {
		if (mListTreeNode != null) {
			mListTreeNode.add(node);
		}
	}

	/**
	 * Copies the given nodes into the adapter's own list, so later changes to the caller's list
	 * don't alter the rows.
	 */
	public void replace(ArrayList<MyMusicAdapter.TreeNode> treeNodeGroups,
						String lastLocalPath) {

		mTreeNodeGroups.clear();

		mTreeNodeGroups.addAll(treeNodeGroups);

		mLastMusic = lastLocalPath;

		mTempPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Stops playback but keeps the player for reuse, unlike onDestroy, which releases it.
	 */
	public void clear() {
		mTempPosition = -1;
		lastCheck = -1;
		if (mMusicPlayer != null) {
			mMusicPlayer.stop();
		}
		mTreeNodeGroups.clear();
		mListTreeNode.clear();
		notifyDataSetChanged();
	}

	/**
	 * Collapses the expanded row and stops audio without dropping any data.
	 */
	public void reset() {
		mTempPosition = -1;
		lastCheck = -1;
		if (mMusicPlayer != null) {
			mMusicPlayer.stop();
		}
		notifyDataSetChanged();
	}

	@Override
	public MusicDataAdapter.MusicDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		final View view = LayoutInflater.from(mContext).inflate(
				 R.layout.vepub_music_data_item, parent, false);
		MusicDataHolder mHolder = new MusicDataHolder(view);

		return mHolder;
	}

	@Override
	public void onBindViewHolder(final MusicDataHolder holder, final int position) {

		final MyMusicAdapter.TreeNode treeNode = mTreeNodeGroups.get(position);

		// Nodes of type 1 hide the content frame; other nodes carry a song in childs.
		if (treeNode.type == 1) {
			holder.mymusic_item_content.setVisibility(View.GONE);
		} else {

			holder.mymusic_item_content.setVisibility(View.VISIBLE);
			final MyMusicInfo child = treeNode.childs;
			holder.mSongname.setText(child.getInfo().getMusicName());
			child.getInfo().checkExists();
			long duration = child.getInfo().getDuration();
			// A known duration is shown directly; otherwise, if a local file exists, it is
			// measured off the main thread.
			if (duration > 0) {
				holder.mDuration.setText(DateTimeUtils
						.stringForTime(duration));
			} else if (!TextUtils.isEmpty(child.getInfo().getLocalPath())) {

				// tmp carries the measured value from onBackground to onEnd, and storing it on the
				// info lets later binds skip the probe.
				ThreadPoolUtils.executeEx(new
				ThreadPoolUtils.ThreadPoolRunnable(){
					long tmp = 0l;

					@Override
					public void onBackground() {

						tmp = MusicItems.getMusicItemDuration(
								child.getInfo().getLocalPath());
					}

					@Override
					public void onEnd() {
						super.onEnd();

						child.getInfo().setDuration(tmp);
						// The holder may have been recycled for another row while the probe ran,
						// so the text is written only if it still sits at the same position.
						if (holder.getAdapterPosition() == position)
							holder.mDuration.setText(DateTimeUtils
									.stringForTime(tmp));
					}
				});
			}

			// This is the expanded row: show the add button and the range bar.
			if (lastCheck == position) {
				holder.item_add.setVisibility(View.VISIBLE);
				holder.frBar.setVisibility(View.VISIBLE);

				if(isSongname){
					WebMusicInfo info = mTreeNodeGroups.get(position).childs.getInfo();
					if (mMusicPlayer != null) {
						if (mMusicPlayer.isPlaying())
							mMusicPlayer.stop();
						mMusicPlayer.reset();
					}
					info.checkExists();
					// The file is missing, so the download overlay is shown and the method returns
					// before the play-icon update below.
					if (!info.isExists()) {
						holder.music_down_layout.setVisibility(View.VISIBLE);
						onDownMusic(holder,position,info);
						return;
					} else {
						holder.music_down_layout.setVisibility(View.GONE);
						// The handles span the whole track: a 180000 ms song gives a selection
						// from 0 to 180000.
						mDuration = (int) info.getDuration();
						mMax = mDuration;
						holder.m_sbRanger.setDuration(mDuration);
						holder.m_sbRanger.setHandleValue(0, mDuration);
						holder.m_sbRanger.resetProgress();
						holder.m_sbRanger.setAutoScroll();
						holder.m_sbRanger.canTouchRight();

						mNode = treeNode;
						onPrepare(holder,mContext,0, mDuration);
						// onPrepare creates the player before any early return, so start is called
						// on an instance.
						mMusicPlayer.start();
						isSongname=false;
					}
				}

				if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
					holder.mBtnPlay
							.setImageResource(R.drawable.vepub_edit_music_pause);
				}
			} else {
				// Collapsed rows are reset to the play icon with the bar hidden.
				holder.item_add.setVisibility(View.GONE);
				holder.mBtnPlay.setImageResource(R.drawable.vepub_edit_music_play);
				holder.frBar.setVisibility(View.GONE);
			}
		}

		// A click on another row expands it and arms isSongname. A click on the expanded row
		// collapses it and pauses. notifyDataSetChanged then rebinds every row, so the previously
		// expanded row collapses.
		holder.mSongname.setOnClickListener((View.OnClickListener) v -> {

			if (lastCheck != position) {
				lastCheck = position;
				isSongname = true;
			}else{
				lastCheck = -1;
				if (mMusicPlayer != null)
					mMusicPlayer.pause();
				holder.mBtnPlay.setImageResource(R.drawable.vepub_edit_music_play);
			}
			notifyDataSetChanged();

		});
		holder.mBtnPlay.setOnClickListener((View.OnClickListener) v -> {

			if (mMusicPlayer == null)
				return;
			if (mMusicPlayer.isPlaying()) {
				holder.mBtnPlay
						.setImageResource(R.drawable.vepub_edit_music_play);
				mMusicPlayer.pause();
			} else {
				mMusicPlayer.start();
				holder.mBtnPlay
						.setImageResource(R.drawable.vepub_edit_music_pause);
			}
		});
		// Releases the player, then sends the clip with the bar's selected start and end plus the
		// full duration. lastCheck is cleared so the row collapses on the rebind.
		holder.item_add.setOnClickListener((View.OnClickListener) v -> {

			lastCheck = -1;

			// The bar's listener is detached first, so no callback reaches a released player.
			holder.m_sbRanger.setOnRangeSeekBarChangeListener(null);
			onDestroy();

			WebMusicInfo info = mTreeNodeGroups.get(position).childs.getInfo();

			onSendAddMessage(new AudioMusicInfo(info.getLocalPath(), info.getMusicName(), (int) (long) holder.m_sbRanger.getSelectedMinValue(),
					(int) (long) holder.m_sbRanger.getSelectedMaxValue(), (int) info.getDuration()));
			notifyDataSetChanged();
		});
		holder.m_sbRanger.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
			private int tempStart = 0;
			private int tempEnd = 0;

			@Override
			public void onActionDown(int StartCount) {
				holder.mBtnPlay.setImageResource(R.drawable.vepub_edit_music_play);
				holder.m_sbRanger.resetProgress();
				onPlayerPause();
			}

			@Override
			public void onPlay(int startTime) {
				tempStart = startTime;
				mMin = tempStart;
				MusicDataAdapter.this.onPrepare(holder,mContext,tempStart, tempEnd);
				mMusicPlayer.start();
				holder.mBtnPlay.setImageResource(R.drawable.vepub_edit_music_pause);
			}

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar bar,
													               int minValue,
													               int maxValue) {
				// Stores the range both locally and in mMin and mMax; mMin later offsets the
				// progress mark.
				tempStart = minValue;
				mMin = minValue;
				tempEnd = maxValue;
				mMax = maxValue;

			}
		});

	}

	/**
	 * Skips the download when there is no URL, when there is no network, or when the URL is
	 * already downloading. The download id is the URL's hash code.
	 */
	private void onDownMusic( final MusicDataHolder holder, int pos, final WebMusicInfo info) {

		if (info == null || TextUtils.isEmpty(info.getMusicUrl()))
			return;
		// A result of 0 from checkNetworkInfo is treated as offline.
		if (CoreUtils.checkNetworkInfo(mContext) == 0) {

			SysAlertDialog.showAutoHideDialog(mContext,
					0, R.string.please_check_network,
					0);

			return;
		}

		if (mDownloading == null)
			mDownloading = new ArrayList<String>();

		if (mDownloading.contains(info.getMusicUrl())) {
			return;
		}

		final DownLoadUtils file = new DownLoadUtils(mContext,
				info.getMusicUrl().hashCode(), info.getMusicUrl(),EXTENSION);
		file.setMethod(false);
		holder.music_state.setVisibility(View.GONE);
		holder.music_pbar.setVisibility(View.VISIBLE);
		holder.music_down_layout.setVisibility(View.VISIBLE);

		// Starting at 1 makes the progress ring visible before the first progress callback.
		holder.music_pbar.setProgress(1);
		file.DownFile(new IDownFileListener() {

			@Override
			public void onProgress(long totalLength, int percent) {

				holder.music_pbar.setProgress(percent);
				if (holder.music_pbar.getVisibility() != View.VISIBLE)
					holder.music_pbar.setVisibility(View.VISIBLE);

			}

			@Override
			public void Canceled(long totalLength) {
				if (mDownloading != null)
					mDownloading.remove(info.getMusicUrl());
			}

			@Override
			public void Finished(long totalLength, String filePath) {

				// If the download landed somewhere other than the expected local path, the old
				// target is removed, the file is copied there and the temporary copy is deleted.
				File check = new File(info.getLocalPath());
				File down = new File(filePath);
				if (!TextUtils.equals(filePath, check.getAbsolutePath())) {
					FileUtils.deleteAll(check);

					FileUtils.syncCopyFile(down, check, null);
					down.delete();
				}

				holder.music_down_layout.setVisibility(View.GONE);
				holder.music_state.setVisibility(View.GONE);
				holder.item_add.setVisibility(View.VISIBLE);
				if (mDownloading != null)
					mDownloading.remove(info.getMusicUrl());
			}
		});
		// The URL is recorded once the download has been started.
		mDownloading.add(info.getMusicUrl());
	}

	private void onPlayerPause() {
		if (mMusicPlayer != null && mMusicPlayer.isPlaying()) {
			mMusicPlayer.pause();
		}
	}

	private void onSendAddMessage(AudioMusicInfo obj) {
		if (mListner != null) {
			mListner.onSelection(obj);
		} else {
			// Fallback delivery: local broadcast action item_add, with the clip under
			// content_string.
			Intent mIntent = new Intent("item_add");
			mIntent.putExtra("content_string",obj);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
		}
	}


	@Override
	public int getItemCount() {
		return mTreeNodeGroups.size();
	}

	public class MusicDataHolder extends RecyclerView.ViewHolder {
		private FrameLayout mymusic_item_content;
		private FrameLayout frBar;
		private TextView mSongname;
		private TextView mDuration;
		private Button item_add;
		private CircleProgressBarView music_pbar;
		private FrameLayout llRangeSeekBar;
		private ExpRangeSeekBar m_sbRanger;
		private FrameLayout music_down_layout;
		private ImageView mBtnPlay;
		private ImageView music_state;
		/**
		 * Looks up each child view once per holder, so binds reuse the references.
		 */
		private MusicDataHolder(View itemView) {
			
			super(itemView);

			mymusic_item_content = (FrameLayout) itemView
					.findViewById(R.id.mymusic_item_content);
			frBar = (FrameLayout) itemView.findViewById(R.id.frBar);
			mDuration = (TextView) itemView.findViewById(R.id.duration);
			mSongname = (TextView) itemView.findViewById(R.id.songname);
			item_add = (Button) itemView.findViewById(R.id.item_add);
			mBtnPlay = (ImageView) itemView.findViewById(R.id
					.iv_select_music_state);

			music_down_layout = (FrameLayout) itemView.findViewById(R.id.music_down_layout);
			music_state = (ImageView) itemView.findViewById(R.id.music_state);
			music_pbar = (CircleProgressBarView) itemView.findViewById(R.id.music_pbar);
			m_sbRanger = (ExpRangeSeekBar) itemView
					.findViewById(R.id.mrangseekbar);

		}
	}

	/**
	 * 音频播放
	 * @param tempStart
	 * @param tempEnd
	 */
	private void onPrepare(MusicDataHolder holder,Context mContext,int tempStart, int tempEnd) {
		// Reuses the existing player by stopping and resetting it, or builds one on first use.
		if (mMusicPlayer == null) {
			mMusicPlayer = new MusicPlayer(mContext);
		} else {
			mMusicPlayer.stop();
			mMusicPlayer.reset();
		}
		// These early returns leave a player with no data source.
		if (mNode == null)
			return;
		final MyMusicInfo chilid = mNode.childs;
		if (chilid == null)
			return;
		String path = chilid.getInfo().getLocalPath();
		if (TextUtils.isEmpty(path))
			return;
		mDuration = (int) chilid.getInfo().getDuration();
		mMin = tempStart;
		mMax = tempEnd;
		mMusicPlayer.setDataSource(path);
		// The window is clamped to the track: tempEnd 200000 with mDuration 180000 passes 180000
		// to ms2s.
		mMusicPlayer.setTimeRange(MiscUtils.ms2s(tempStart),
				MiscUtils.ms2s(Math.min(tempEnd, mDuration)));
		mMusicPlayer.build();
		mMusicPlayer
				.setProgressListener(new MusicPlayer.OnProgressListener() {
					@Override
					public void onProgress(MusicPlayer mp, float progress) {
						mPlayProgress = progress;
						// The player reports progress relative to the window start, so the mark is
						// mMin plus that offset. notifyItemChanged with a payload then reapplies
						// it through the payload bind.
						holder.m_sbRanger.setProgress(mMin + Utils.s2ms(progress));
						notifyItemChanged(lastCheck,0);

					}
				});
		// Once prepared, the bar is restored to the current window and playback starts.
		mMusicPlayer.setOnPreparedListener(new MusicPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MusicPlayer mp) {

				holder.m_sbRanger.setDuration(mDuration);
				holder.m_sbRanger.setHandleValue(mMin, mMax);
				holder.m_sbRanger.setAutoScroll();
				holder.m_sbRanger.canTouchRight();
				holder.m_sbRanger.resetProgress();

				if (mMusicPlayer != null)
					mMusicPlayer.start();
				holder.mBtnPlay.setImageResource(R.drawable.vepub_edit_music_pause);
			}
		});
		mMusicPlayer
				.setOnCompletionListener(new MusicPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MusicPlayer mp) {

						// At the end of the track, playback rewinds and the handles and icon are
						// restored. A full rebind follows.
						if (mMusicPlayer != null)
							mMusicPlayer.seekTo(0.0f);
						holder.m_sbRanger.setHandleValue(mMin, mMax);
						holder.m_sbRanger.resetProgress();
						holder.mBtnPlay.setImageResource(R.drawable.vepub_edit_music_play);
						MusicDataAdapter.this.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Listeners are detached before release so that no callback touches rows afterwards. The
	 * player is set to null so the next onPrepare builds a new one.
	 */
	public void onDestroy() {
		lastCheck = -1;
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
	 * Collapses the expanded row and stops audio but keeps the player instance.
	 */
	public void onPause() {
		isRunning = false;
		lastCheck = -1;
		if (mMusicPlayer != null) {
			mMusicPlayer.stop();
		}
	}

	@Override
	public void onBindViewHolder(final MusicDataHolder holder, int position, List<Object> payloads) {
		super.onBindViewHolder(holder, position, payloads);
		// An empty payload means a full bind. A progress tick only moves the bar mark, so it
		// avoids resetting views and re-attaching listeners.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			holder.m_sbRanger.setProgress(mMin + Utils.s2ms(mPlayProgress));
		}
	}

}

/*
 * Shows a list of MediaInfo items, each with a cover, a selection border, a loading indicator and
 * a retry icon. It downloads an item's file to its local path when that item is selected and the
 * file is not yet on disk. Download state is kept as position strings in two lists, running and
 * failed, and binding reads them to choose which overlay to show. lastCheck is the checked
 * position. When a download finishes while its item is still checked, the item click listener
 * fires so the caller can apply the file.
 */
package com.pelvovik.demo.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class MediaDataAdapter extends BaseRVAdapter<MediaDataAdapter.StickerDataHolder> {
	private final ArrayList<MediaInfo> mMediaInfoList;
	/**
	 * Positions, as strings, of downloads in progress. startDown uses this list to skip duplicates
	 * and to enforce MAX_DOWN, and binding uses it to show the loading view.
	 */
	private final ArrayList<String> mDownList;
	/**
	 * Positions, as strings, whose last download failed. A position is removed only when a later
	 * download for it finishes, so replacing the data does not clear it.
	 */
	private final ArrayList<String> mDownFailList;
	private final Context mContext;

	private final RequestManager mRequestManager;
	/**
	 * Cap on concurrent downloads. Once mDownList holds this many entries, startDown drops new
	 * requests instead of queueing them.
	 */
	private static final int MAX_DOWN = 10;
	/**
	 * Payload for notifyItemChanged, so that the partial bind redraws only the selection border.
	 */
	private static final int BACKGROUND = 101;

	private static final int ROUNDED_CORNER = 3;

	public MediaDataAdapter(Context context, RequestManager requestManager) {
		super();
		lastCheck = 0;
		mMediaInfoList = new ArrayList<>();
		mDownList = new ArrayList<>();
		mDownFailList = new ArrayList<>();
		mContext = context;
		mRequestManager = requestManager;
	}

	/**
	 * The position is passed as the download id, so each callback casts the id back to int to find
	 * the item.
	 */
	private void downFile(int position, String url, String localPath) {
		DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, localPath);
		downLoadUtils.setConfig(0, 50, 100);
		downLoadUtils.DownFile(new IDownListener() {
			@Override
			public void Canceled(long id) {
				endDown((int) id);
			}

			@Override
			public void Finished(long id, String path) {
				downFinished((int) id, path);
			}

			@Override
			public void onFailed(long id, int code) {
				String key = String.valueOf(id);
				if (!mDownFailList.contains(key)) {
					mDownFailList.add(key);
				}
				// If the failed item is still the checked one, lastCheck becomes -1, which leaves
				// no item with a selected border.
				if (lastCheck == id) {
					lastCheck = -1;
				}
				endDown((int) id);
			}

			@Override
			public void onProgress(long id, int progress) {

			}
		});
	}

	/**
	 * The listener fires only if the file now exists and the position is still checked, so a
	 * download finishing after the user moved to another item does not apply it. A position
	 * outside the current list only clears its running state.
	 */
	private void downFinished(int position, String path) {
		mDownFailList.remove(String.valueOf(position));
		if (position >= 0 && position < mMediaInfoList.size()) {
			MediaInfo mediaInfo = mMediaInfoList.get(position);
			//获取时查询状态
			if (FileUtils.isExist(path)) {
				if (position == lastCheck && mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(position, mediaInfo);
				}
			}
			//处理完毕.才修改状态
			endDown(position);
		} else {
			endDown(position);
		}
	}

	/**
	 * A full refresh follows so that both the loading and retry overlays redraw for that position.
	 */
	private void endDown(int position) {
		mDownList.remove(String.valueOf(position));
		notifyDataSetChanged();
	}

	/**
	 * A null or empty list leaves the adapter empty. The running and failed lists are keyed by
	 * position and are not reset here.
	 */
	public void addDataAll(ArrayList<MediaInfo> list, int lastCheck) {
		this.lastCheck = lastCheck;
		mMediaInfoList.clear();
		if (list != null && list.size() > 0) {
			mMediaInfoList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Failure marks are kept, so retry icons stay visible after closing.
	 */
	public void closeDown() {
		mDownList.clear();
		DownLoadUtils.forceCancelAll();
	}

	public MediaInfo getItem(int position) {
		if (position >= 0 && position < mMediaInfoList.size()) {
			return mMediaInfoList.get(position);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return mMediaInfoList.size();
	}

	/**
	 * Returns the first index whose resource id equals name, or -1 for a null or empty name or
	 * when nothing matches. Calling equals on name means a null resource id does not throw.
	 */
	public int getPosition(String name) {
		if (TextUtils.isEmpty(name)) {
			return -1;
		}
		int count = getItemCount();
		int pos = -1;
		for (int i = 0; i < count; i++) {
			if (name.equals(getItem(i).getResourceId())) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * @param position .当前的位置
	 */
	@Override
	public void setChecked(int position) {
		// On a change, the old and new rows get the BACKGROUND payload so that only their borders
		// redraw. The download attempt below runs even when the position is unchanged, so
		// re-checking a failed item retries it.
		if (position != lastCheck) {
			int tempPosition = lastCheck;
			lastCheck = position;
			notifyItemChanged(tempPosition, BACKGROUND);
			notifyItemChanged(lastCheck, BACKGROUND);// CHECKED
		}
		if (lastCheck >= 0 && lastCheck < mMediaInfoList.size()) {
			startDown(lastCheck);
		}
	}

	/**
	 * 启动下载
	 */
	public void startDown(int position) {
		// The no-network toast does not stop the method; the remaining guards and the download
		// still run.
		if (CoreUtils.checkNetworkInfo(mContext) == 0) {
			Utils.autoToastNormal(mContext, R.string.please_check_network);
		}
		if (mDownList.contains(String.valueOf(position))) {
			return;
		}

		if (position < 0 || position >= mMediaInfoList.size()) {
			return;
		}

		if (mDownList.size() >= MAX_DOWN) {
			return;
		}
		MediaInfo stickerInfo = getItem(position);
		if (stickerInfo != null) {
			// Nothing happens when the file already exists, so the caller must apply an existing
			// item through the click listener.
			if (!FileUtils.isExist(stickerInfo.getLocalPath())) {
				mDownList.add(String.valueOf(position));
				notifyDataSetChanged();
				downFile(position, stickerInfo.getUrlPath(),
						stickerInfo.getLocalPath());
			}
		}

	}


	@NonNull
	@Override
	public StickerDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
		BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
			@Override
			public void onSingleClick(View view) {
				// A whole-item click acts only when repeat clicks are enabled or the item is not
				// already checked. It checks the item, which may start a download, and notifies
				// the listener immediately, even before the file exists.
				if (enableRepeatClick || lastCheck != position) {
					setChecked(position);
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(position, getItem(position));
					}
				}
			}
		};
		view.setOnClickListener(baseItemClickListener);
		view.setTag(baseItemClickListener);
		return new StickerDataHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull StickerDataHolder holder, int position) {
		// Icon click: the listener is notified at once only if the file exists; otherwise a
		// download starts. lastCheck is set after startDown, and downFinished compares against
		// lastCheck only when the download completes, so the listener still fires then if this
		// item stays checked.
		holder.mIcon.setOnClickListener(v -> {
			MediaInfo stickerInfo = getItem(position);
			if (FileUtils.isExist(stickerInfo.getLocalPath())) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(position, stickerInfo);
				}
			} else {
				startDown(position);
			}
			lastCheck = position;
			notifyDataSetChanged();
		});

		holder.mBorderView.setSelected(lastCheck == position);
		MediaInfo stickerInfo = mMediaInfoList.get(position);
		if (stickerInfo != null) {
			GlideUtils.setCover(mRequestManager, holder.mIcon, stickerInfo.getCoverPath());
		}
		String key = String.valueOf(position);
		// Overlay rules: a running download shows the loading view and hides retry. Otherwise the
		// loading view is hidden and the retry icon shows only for a failed position.
		if (mDownList.contains(key)) {
			holder.mLoadingView.setVisibility(View.VISIBLE);
			holder.mIvFailAgain.setVisibility(View.GONE);
		} else {
			holder.mLoadingView.setVisibility(View.GONE);
			if (mDownFailList.contains(key)) {
				holder.mIvFailAgain.setVisibility(View.VISIBLE);
			} else {
				holder.mIvFailAgain.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull StickerDataHolder holder, int position, List<Object> payloads) {
		// With a payload, only the first one is read, and only BACKGROUND has an effect, redrawing
		// the border. An empty payload list falls back to the full bind.
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			int tag = (int) payloads.get(0);
			if (tag == BACKGROUND) {
				holder.mBorderView.setSelected(lastCheck == position);
			}
		}
	}

	public class StickerDataHolder extends RecyclerView.ViewHolder {
		ExtListItemStyle mBorderView;
		ImageView mIcon;
		LoadingView mLoadingView;
		ImageView mIvFailAgain;

		/**
		 * Styling that does not vary per item is done once here: the rounded corners, the gray
		 * border background and the retry icon image.
		 */
		public StickerDataHolder(View itemView) {
			super(itemView);
			mBorderView = (ExtListItemStyle) itemView.findViewById(R.id.item_border);
			mIcon = (ImageView) itemView.findViewById(R.id.icon);
			mLoadingView = (LoadingView) itemView.findViewById(R.id.loading);
			mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
			mBorderView.setRoundRadius(ROUNDED_CORNER);
			mBorderView.setBackColor(ContextCompat.getColor(mContext, R.color.bg_gray));
			GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
			mLoadingView.setRound(ROUNDED_CORNER);
		}
	}
}

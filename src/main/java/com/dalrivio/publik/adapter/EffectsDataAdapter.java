/*
 * Shows a list of effects as selectable thumbnails and keeps each row's checked state, download
 * progress and download icon up to date. A click either applies an effect that is already on disk
 * through the ICallBack, or starts a download tracked in mDownloading under a hash of the effect
 * URL. When a download finishes, the archive is unzipped and registered with EffectManager.
 * Freeze-frame effects first get a snapshot image built on a worker thread. Rows are tied to the
 * sort index in use when they were checked or downloaded, so the same position under a different
 * sort index is not highlighted or refreshed.
 */
package com.dalrivio.publik.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import com.pelvovik.adapter.BaseRVAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.camera.model.IApiInfo;
import com.dalrivio.publik.R;
import com.pelvovik.database.EffectData;
import com.dalrivio.publik.model.DownLoadInfo;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.manager.EffectManager;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EffectsDataAdapter extends BaseRVAdapter<EffectsDataAdapter.EffectsHolder> {
    /**
     * Replaced as a whole by addAll; row positions stored in downloads and in the checked state
     * refer to this list as it was at that time.
     */
    private ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();
    private ICallBack mCallback;
    private Context mContext;
    /**
     * Sort index of the list now shown; -1 until setCurrentSortIndex is called.
     */
    private int currentSortIndex = -1;
    /**
     * Sort index that was current when the checked row was chosen; a row is drawn checked only
     * while this equals currentSortIndex.
     */
    private int lastCheckedSortIndex = -1;
    private int mColorNormal, mColorSelected;
    private final RequestManager mRequestManager;
    /**
     * Active downloads keyed by Utils.getHash of the effect URL; created on the first download,
     * and entries are removed on finish, failure or cancel.
     */
    private SparseArray<DownLoadInfo> mDownloading = null;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public EffectsDataAdapter(Context context, RequestManager rm) {
        mContext = context;
        mRequestManager = rm;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.transparent_white);
        mColorSelected = resources.getColor(R.color.theme_color);
    }

    @Override
    public EffectsHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflate = inflater.inflate(R.layout.vepub_effect_item, parent, false);
        // The click listener is stored as the image's tag so each bind can reuse it and only
        // update its position.
        EffectsHolder effectsHolder = new EffectsHolder(inflate);
        ViewClickListener viewClickListener = new ViewClickListener();
        effectsHolder.mImageView.setOnClickListener(viewClickListener);
        effectsHolder.mImageView.setTag(viewClickListener);
        return effectsHolder;
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        EffectFilterInfo effectInfo = mEffectList.get(position);
        ViewClickListener listener = (ViewClickListener) holder.mImageView.getTag();
        listener.setPosition(position);
        holder.mText.setText(effectInfo.getName());

        // Time-type effects keep a drawable resource id as their cover string, so it is parsed to
        // an int; any other type passes the cover as a string.
        if (mContext.getString(R.string.effcet_time).equals(effectInfo.getType())) {
            GlideUtils.setCover(mRequestManager, holder.mImageView, Integer.parseInt(effectInfo.getCover()));
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImageView, effectInfo.getCover());
        }
        updateCheckProgress(holder, position);
    }

    /**
     * Sets the progress overlay, checked highlight and download icon for one row from mDownloading
     * and the current selection.
     */
    private void updateCheckProgress(EffectsHolder holder, int position) {
        IApiInfo info = mEffectList.get(position);
        int key = Utils.getHash(info.getUrl());
        DownLoadInfo downInfo = null;
        if (mDownloading != null) {
            downInfo = mDownloading.get(key);
        }
        if (downInfo != null) {
            holder.mImageView.setProgress(downInfo.getProgress());
        } else {
            // With no active download the overlay is drawn at 100, the same as finished.
            holder.mImageView.setProgress(100);
        }

        if (lastCheck != -1 && position == lastCheck && currentSortIndex == lastCheckedSortIndex) {
            holder.mImageView.setChecked(true);
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mImageView.setChecked(false);
            holder.mText.setTextColor(mColorNormal);
        }
        // The download icon is hidden once the effect has a local path, or while a download is
        // running below 100. For example, no local path and no entry shows the icon, and an entry
        // at 40 hides it.
        boolean hasDown = info.getLocalPath() != null || !(downInfo == null || downInfo.getProgress() == 100);
        holder.ivDown.setVisibility(hasDown ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    public void setCurrentSortIndex(int index) {
        currentSortIndex = index;
    }

    public void setCallback(ICallBack cb) {
        mCallback = cb;
    }

    /**
     * Null or an empty list leaves the adapter empty.
     */
    public void addAll(ArrayList<EffectFilterInfo> list) {
        mEffectList.clear();
        if (list != null && list.size() > 0) {
            mEffectList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Checks the first item whose core filter id matches and ties it to the current sort index; if
     * none matches, the previous selection stays but rows are still redrawn.
     */
    public void setEffectChecked(int coreFilterId) {
        for (int i = 0; i < mEffectList.size(); i++) {
            EffectFilterInfo info = mEffectList.get(i);
            if (info.getCoreFilterId() == coreFilterId) {
                lastCheckedSortIndex = currentSortIndex;
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public EffectFilterInfo getItem(int position) {
        // Valid positions are 0 to size-1; anything else, including any position in an empty list,
        // returns null.
        if (position < 0 || position > (getItemCount() - 1)) {
            return null;
        }
        return mEffectList.get(position);
    }

    public int getCheckedSortIndex() {
        return lastCheckedSortIndex;
    }

    public interface ICallBack {
        void onItemClick(EffectFilterInfo info);

        VirtualVideoView getPlayer();
    }

    /**
     * Needed by freeze-frame effects: mCallback is cast to this type before a snapshot is taken or
     * a revoke check is made.
     */
    public interface FreezeCallback extends ICallBack {
        VirtualVideo getThumbVirtualVideo();

        int getSnapAtTime();

        boolean isRevokeFreeze(EffectFilterInfo info);
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            // A second click on the checked row is ignored unless repeat clicks are enabled.
            if (lastCheck != position || enableRepeatClick) {
                // The old checked row is only redrawn if it belongs to the sort index now shown;
                // otherwise its position would point at a different item.
                if (lastCheck != -1 && !(lastCheckedSortIndex != currentSortIndex)) {
                    notifyItemChanged(lastCheck);
                }
                lastCheck = position;
                lastCheckedSortIndex = currentSortIndex;
                notifyItemChanged(position);
                // Sort index and item are captured now because the thumbnail work finishes later
                // on another thread.
                final int sortIndex = currentSortIndex;
                final EffectFilterInfo info = getItem(position);
                if (info == null) {
                    return;
                }
                final int key = Utils.getHash(info.getUrl());
                if (FileUtils.isExist(info.getLocalPath())) {
                    // A freeze-frame effect already on disk still needs a fresh snapshot unless
                    // the callback reports this click as a revoke. Registration runs with canSave
                    // false because the effect needs no saving again.
                    if (isFreeze(info.getType())) {
                        FreezeCallback back = (FreezeCallback) mCallback;
                        if (back.isRevokeFreeze(info)) {
                            mCallback.onItemClick(info);
                        } else {
                            creatThumb(thumb -> {
                                if (!((Activity) mContext).isDestroyed()) {
                                    mHandler.post(() -> registerFilter(info, key, sortIndex, position, thumb, false));
                                }
                            });
                        }
                    } else {
                        mCallback.onItemClick(info);
                    }
                } else {
                    // The slow and repeat time effects, matched by localized name, have no file to
                    // download and go straight to the callback.
                    if (!info.getName().equals(mContext.getString(R.string.effect_time_slow)) &&
                            !info.getName().equals(mContext.getString(R.string.effect_time_repeat))) {
                        down(v.getContext(), position, info);
                    } else {
                        mCallback.onItemClick(info);
                    }
                }
            }
        }

    }

    public class EffectsHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ExtRoundRectSimpleDraweeView mImageView;
        ImageView ivDown;

        public EffectsHolder(View itemView) {
            super(itemView);
            mText = Utils.$(itemView, R.id.tvItemCaption);
            mImageView = Utils.$(itemView, R.id.ivItemImage);
            ivDown = Utils.$(itemView, R.id.ivDown);
        }

    }

    /**
     * Matches the freeze-frame type by its two literal names; a null type throws
     * NullPointerException.
     */
    public static final boolean isFreeze(String type) {
        return type.equals("定格") || type.equals("Freeze-Frame");
    }

    /**
     * Starts one download per URL hash and records the sort index and position it was started
     * from; a second request for the same key only logs.
     */
    private void down(final Context context, final int position, final EffectFilterInfo info) {
        final int key = Utils.getHash(info.getUrl());
        if (mDownloading == null) {
            mDownloading = new SparseArray<>();
        }
        if (mDownloading.get(key) == null) {
            DownLoadUtils downLoadUtils = new DownLoadUtils(context, key, info.getFile(), getDstPath(info.getFile()));
            final DownLoadInfo downInfo = new DownLoadInfo(currentSortIndex, position, downLoadUtils);
            mDownloading.put(key, downInfo);
            downLoadUtils.DownFile(new IDownListener() {

                @Override
                public void onProgress(long id, int percent) {
                    setDownProgress((int) id, percent);
                }

                @Override
                public void onFailed(long id, int errorcode) {
                    // The listener id is the key passed to DownLoadUtils, so casting it back to
                    // int finds the mDownloading entry.
                    int k = (int) id;
                    setDownFailed(k);
                    if (mDownloading != null) {
                        mDownloading.remove(k);
                    }
                }

                @Override
                public void Canceled(long id) {
                    Log.e(TAG, "Canceled: xxx" + id);
                    setDownFailed((int) id);
                    if (mDownloading != null) {
                        mDownloading.remove((int) id);
                    }
                }

                @Override
                public void Finished(long id, String path) {
                    int k = (int) id;
                    DownLoadInfo downLoadInfo = null;
                    if (mDownloading != null) {
                        downLoadInfo = mDownloading.get(k);
                        mDownloading.remove(k);
                    }
                    if (downLoadInfo != null) {
                        final int sortIndex = downLoadInfo.getSortId();
                        final int downPosition = downLoadInfo.getPosition();
                        if (!((Activity) mContext).isDestroyed()) {
                            try {
                                // Unzips into a folder under the filter directory named after the
                                // hash of the downloaded file path.
                                File dstPath = new File(PathUtils.getFilterPath(), String.valueOf(path.hashCode()));
                                String unzipPath = FileUtils.unzip(path, dstPath.getAbsolutePath());

                                if (isFreeze(info.getType())) {
                                    creatThumb(thumb -> {
                                        if (!((Activity) mContext).isDestroyed()) {
                                            // The snapshot callback runs on a worker thread, so
                                            // registration and list updates are posted to the
                                            // main-thread handler.
                                            mHandler.post(() -> {
                                                // The list may have been replaced during the
                                                // download, so the current instance with the same
                                                // URL gets the local path.
                                                EffectFilterInfo it = getActualEffectInfo(info);
                                                it.setLocalPath(unzipPath);
                                                registerFilter(it, id, sortIndex, downPosition, thumb, true);
                                                if (sortIndex == currentSortIndex) {
                                                    notifyItemChanged(position);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    EffectFilterInfo it = getActualEffectInfo(info);
                                    it.setLocalPath(unzipPath);
                                    registerFilter(it, id, sortIndex, downPosition, null, true);
                                    if (sortIndex == currentSortIndex) {
                                        notifyItemChanged(position);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        } else {
            Log.e(TAG, "download " + info.getFile() + "  is mDownloading");
        }
    }

    /**
     * Looks up the list entry with the same URL (TextUtils.equals, so two null URLs match) and
     * falls back to the given object.
     */
    private EffectFilterInfo getActualEffectInfo(EffectFilterInfo info) {
        for (EffectFilterInfo filterInfo : mEffectList) {
            if (TextUtils.equals(filterInfo.getUrl(), info.getUrl())) {
                return filterInfo;
            }
        }
        return info;
    }

    /**
     * Registers the effect with EffectManager and stores the snapshot path, which is null for
     * non-freeze effects. When canSave is true it also saves the effect to EffectData, then clears
     * the progress overlay. The effect is applied only if the user still has this row checked
     * under the same sort index.
     */
    private void registerFilter(EffectFilterInfo info, long id, int sortIndex, int position, String time, boolean canSave) {
        EffectManager.getInstance().init(info);
        EffectManager.getInstance().add(info.getFile(), info.getCoreFilterId());
        info.setFreeZePath(time);
        if (canSave) {
            EffectData.getInstance().replace(info);
        }
        EffectManager.getInstance().addEffectFilter(info);
        setDownEnd((int) id);
        if (lastCheckedSortIndex == sortIndex && lastCheck == position) {
            mCallback.onItemClick(info);
        }
    }

    private String getDstPath(String host) {
        String dstPath = PathUtils.getFilterPath();

        // Download target is the filter directory plus the MD5 of the file URL, so one URL always
        // maps to the same path.
        dstPath += "/" + MD5.getMD5(host);

        return dstPath;
    }

    private void setDownProgress(int key, int progress) {
        DownLoadInfo downInfo;
        if (mDownloading != null && (downInfo = mDownloading.get(key)) != null) {
            downInfo.setProgress(progress);
            // Only redraws when the download's sort index is shown, since its stored position is
            // meaningless in another list.
            if (downInfo.getSortId() == currentSortIndex) {
                notifyItemChanged(downInfo.getPosition());
            }
        }
    }

    private void setDownEnd(int key) {
        setDownProgress(key, 100);
    }

    private void setDownFailed(int key) {
        DownLoadInfo downInfo = mDownloading.get(key);
        if (downInfo != null) {
            // A failed or cancelled download resets progress to 100 so the overlay clears, then a
            // network toast is shown.
            downInfo.setProgress(100);
            if (downInfo.getSortId() == currentSortIndex) {
                notifyItemChanged(downInfo.getPosition());
            }
        }
        Utils.autoToastNormal(mContext, R.string.please_check_network);
    }

    /**
     * Builds a freeze-frame snapshot on the thread pool and reports the saved JPEG path, or null
     * if the snapshot failed, to the callback on that worker thread.
     */
    private void creatThumb(IThumbCallBack cb) {
        ThreadPoolUtils.executeEx(() -> {
            FreezeCallback callback = (FreezeCallback) mCallback;
            VirtualVideo speedVideo = callback.getThumbVirtualVideo();
            float time = Utils.ms2s(callback.getSnapAtTime());
            // The snapshot time in seconds is clamped to at least 0.1.
            time = Math.max(0.1f, time);
            float ration;
            try {
                ration = (float) mCallback.getPlayer().getVideoWidth() / (float) mCallback.getPlayer().getVideoHeight();
            } catch (Exception e) {
                e.printStackTrace();
                ration = 1;
            }
            // A zero video height gives Infinity or NaN, and a throwing player call leaves the
            // ratio at 1 as well, so the bitmap stays square.
            if (Float.isInfinite(ration) || Float.isNaN(ration)) {
                ration = 1;
            }
            int w, h;
            int videoMinSide = BaseSdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            // The size keeps the player's aspect with the shorter side at the export minimum. With
            // a minimum of 720 and a ratio of 1.777, w is 720 and h is 405. With a ratio of
            // 0.5625, w is 405 and h is 720.
            if (ration > 1) {
                w = videoMinSide;
            } else {
                w = (int) (videoMinSide * ration);
            }
            h = (int) (w / ration);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            String path = null;
            if (speedVideo.getSnapshot(mContext, time, bitmap, true)) {
                path = PathUtils.getTempFileNameForSdcard("temp_ding_ge", "jpg");
                BitmapUtils.saveBitmapToFile(bitmap, path);
            }
            // The bitmap is recycled after saving whether or not the snapshot succeeded.
            bitmap.recycle();
            cb.onSuccess(path);
        });
    }

    public interface IThumbCallBack {
        void onSuccess(String path);
    }

}

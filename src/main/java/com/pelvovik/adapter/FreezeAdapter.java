/*
 * Shows a list of downloadable effect filters and applies the one the user taps. A tap on an item
 * that is already stored locally applies it right away. A tap on an item with a remote file starts
 * a download keyed by its list position, and progress, failure and completion all come back
 * through `lastCheck` and `mDownloadProgress` to redraw the row. For the one type string compared
 * in the code, the adapter also snapshots the player's current frame on a pool thread. It then
 * posts back through `mHandler` to register the filter and report the thumbnail path to the
 * `OnCallBack`. The callback must be set with `setCallback` before any tap, and the context must
 * be an `Activity`, since both are used without checks.
 */
package com.pelvovik.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.EffectData;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.BitmapUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreezeAdapter extends BaseRVAdapter<FreezeAdapter.EffectsHolder> {

    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();


    /**
     * Supplies the live player, the video used for snapshots, and the sink for selection results.
     * `thumbnail` is null for items that are not of the snapshot type.
     */
    public interface OnCallBack {
        VirtualVideoView getPlayer();

        VirtualVideo getThumbVirtualVideo();

        void onItemClick(int position, String thumbnail);
    }

    /**
     * Receives the saved snapshot path. The path is null when no snapshot could be taken, and the
     * call arrives on the pool thread, not the thread that started it.
     */
    public interface IThumbCallBack {
        void onSuccess(String path);
    }

    private OnCallBack mCallback;
    private final Context mContext;
    private final int mColorNormal;
    private final int mColorSelected;
    private final RequestManager mRequestManager;


    public FreezeAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        Resources resources = context.getResources();
        mColorNormal = resources.getColor(R.color.transparent_white);
        mColorSelected = resources.getColor(R.color.main_orange);
        mRequestManager = requestManager;
    }

    /**
     * Runs on a pool thread, so every caller posts the result back through `mHandler` before
     * touching the adapter. The bitmap keeps the player's aspect ratio with its short side equal
     * to the export config's minimum side. For example, a 1920x1080 video (ratio 1.78) with a 720
     * minimum gives 1280x720, and a 1080x1920 video (ratio 0.5625) gives 720x1280.
     */
    private void createThumb(final IThumbCallBack callBack) {
        ThreadPoolUtils.executeEx(() -> {
            final BaseVirtual mediaThumb = mCallback.getThumbVirtualVideo();
            final float currentPos = mCallback.getPlayer().getCurrentPosition();
            float ratio = 1;
            try {
                // A zero height makes the division Infinity or NaN, not an exception, which is why
                // the check below resets the ratio to 1 as well.
                ratio = mCallback.getPlayer().getVideoWidth() / (float) mCallback.getPlayer().getVideoHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Float.isInfinite(ratio) || Float.isNaN(ratio)) {
                ratio = 1;
            }
            int px_size = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            if (ratio > 1) {
                px_size = (int) (px_size * ratio);
            }
            Bitmap bitmap = Bitmap.createBitmap(px_size, (int) (px_size / ratio), Bitmap.Config.ARGB_8888);
            Bitmap bmp = null;
            // Draws the frame at the player's current position into the preallocated bitmap. On
            // false, `path` stays null and nothing is written.
            boolean result = mediaThumb.getSnapshot(mContext, currentPos, bitmap, false);
            String path = null;
            if (result) {
                Matrix matrix = new Matrix();
                matrix.postTranslate(bitmap.getWidth(), 0);
                try {
                    // The transformed copy is saved when it can be made. If it runs out of memory,
                    // the untransformed snapshot is saved to the same path instead.
                    bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    bmp = null;
                }
                path = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
                if (bmp != null) {
                    BitmapUtils.saveBitmapToFile(bmp, path);
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap, path);
                }
            }
            // Recycled only after both possible saves have used it.
            bitmap.recycle();
            callBack.onSuccess(path);
        });

    }

    /**
     * Maps a list position to its running download, so a second tap on the same position while it
     * downloads is only logged. Created lazily, and entries are removed on finish, failure and
     * cancel.
     */
    private SparseArray<DownLoadUtils> mDownloading = null;
    /**
     * The value 100 means idle or done and 0 means failed. Only values strictly between them show
     * the loading view on the checked row.
     */
    private int mDownloadProgress = 100;
    /**
     * The callback consumes no messages; the handler is used only to post the snapshot results
     * back to its own thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * The position doubles as the download id. Each listener callback casts the id back to int to
     * find the row, so ids and positions must stay in step.
     */
    private void down(Context context, int position, EffectFilterInfo info) {
        if (mDownloading == null) {
            mDownloading = new SparseArray<>();
        }
        if (mDownloading.get(position) == null) {
            DownLoadUtils downloader = new DownLoadUtils(context,
                    position, info.getFile(), getDstPath(info.getFile()));
            downloader.DownFile(new IDownListener() {
                @Override
                public void onProgress(long id, int num) {
                    setDownProgress((int) id, num);
                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void Finished(long id, String filepath) {
                    //下载完成
                    //解压
                    if (mDownloading != null) {
                        mDownloading.remove((int) id);
                    }
                    // Bails out after the map cleanup, so a closed screen is never redrawn or
                    // registered into.
                    if (((Activity) mContext).isDestroyed()) {
                        return;
                    }
                    try {
                        // Unpacks into a folder under the effects directory named by the hash of
                        // the downloaded path, and the archive is then deleted. Failing to unpack
                        // counts as a download failure.
                        final String newPath = FileUtils.unzip(filepath, PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(filepath.hashCode())));
                        FileUtils.deleteAll(filepath);
                        final int pos = (int) id;
                        // Looks up by the position captured when the download started, and goes on
                        // only if that position still holds the downloaded item.
                        EffectFilterInfo effectInfo = getItem(pos);
                        if (effectInfo != null && effectInfo == info) {
                            effectInfo.setLocalPath(newPath);
                            // Only this type needs a frame snapshot before registering; the others
                            // register at once with no thumbnail.
                            if (TextUtils.equals(effectInfo.getType(), "定格")) {
                                createThumb(thumbPath -> {
                                    if (((Activity) mContext).isDestroyed()) {
                                        return;
                                    }
                                    mHandler.post(() -> registerFilter(effectInfo, pos, thumbPath, true));
                                });
                            } else {
                                registerFilter(effectInfo, pos, null, true);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        setDownFailed((int) id);
                    }
                }

                @Override
                public void onFailed(long id, int statusCode) {
                    //下载失败
                    final int index = (int) id;
                    setDownFailed(index);
                    // -1 is taken as a network problem and shows the extra network hint.
                    if (statusCode == -1) {
                        //网络问题
                        Utils.autoToastNormal(context, R.string.please_check_network);
                    }
                    if (mDownloading != null) {
                        mDownloading.remove(index);
                    }
                }

                @Override
                public void Canceled(long id) {
                    Log.e(TAG, "Canceled: xxx" + id);
                    final int index = (int) id;
                    setDownFailed(index);
                    if (mDownloading != null) {
                        mDownloading.remove(index);
                    }
                }
            });
            mDownloading.put(position, downloader);
        } else {
            Log.e(TAG, "download " + info.getFile() + "  is mDownloading");
        }
    }

    /**
     * The download target is named by the MD5 of the remote file string, so the same file always
     * maps to the same local path.
     */
    private String getDstPath(String file) {
        return PathUtils.getRdEffects() + "/" + MD5.getMD5(file);
    }

    /**
     * Sets up the effect manager for this item, maps its file to its core filter id, and records
     * the snapshot path on it. Only a fresh download is written back to `EffectData`. The whole
     * list is then pushed to the manager, and the row is marked done before the callback learns of
     * the selection.
     */
    private void registerFilter(EffectFilterInfo effectInfo, int index, String thumbPath, boolean isDownLoad) {
        EffectManager.getInstance().init(effectInfo);
        EffectManager.getInstance().add(effectInfo.getFile(), effectInfo.getCoreFilterId());
        effectInfo.setFreeZePath(thumbPath);
        if (isDownLoad) {
            EffectData.getInstance().replace(effectInfo);
        }
        EffectManager.getInstance().setFilterList(mEffectList);
        setDownEnd(index);
        mCallback.onItemClick(index, thumbPath);
    }

    private void setDownEnd(int position) {
        lastCheck = position;
        mDownloadProgress = 100;
        notifyDataSetChanged();
    }

    private void setDownFailed(int position) {
        lastCheck = position;
        mDownloadProgress = 0;
        notifyDataSetChanged();
        Utils.autoToastNormal(mContext, R.string.please_check_network);
    }

    /**
     * The previously checked row gets the "check" payload. The downloading row gets its own
     * position as a string payload, which the payload overload of `onBindViewHolder` matches, so
     * only the border, label colour and loading view redraw.
     */
    private void setDownProgress(int position, int progress) {
        final int last = lastCheck;
        lastCheck = position;
        mDownloadProgress = progress;
        if (last != position && last >= 0) {
            notifyItemChanged(last, "check");
        }
        notifyItemRangeChanged(position, 1, "" + position);
    }

    public static class EffectsHolder extends RecyclerView.ViewHolder {
        TextView mText;
        com.google.android.material.imageview.ShapeableImageView mImageView;
        LoadingView mLoadingView;

        public EffectsHolder(View itemView) {
            super(itemView);
            mText = (TextView) Utils.$(itemView, R.id.tvItemCaption);
            mImageView = (com.google.android.material.imageview.ShapeableImageView) Utils.$(itemView, R.id.ivItemImage);
            mLoadingView = itemView.findViewById(R.id.loading);
        }
    }


    /**
     * Any previous download progress is reset to 100, so no loading view shows until a new
     * download reports progress.
     */
    public void addAll(ArrayList<EffectFilterInfo> list, int select) {
        mEffectList.clear();
        if (list != null && list.size() > 0) {
            mEffectList.addAll(list);
        }
        lastCheck = select;
        mDownloadProgress = 100;
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public EffectFilterInfo getItem(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return null;
        }
        return mEffectList.get(position);
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    /**
     * Returns the first position whose core filter id matches, or -1 when none does.
     */
    public int getPosition(int filterId) {
        for (int i = 0, size = getItemCount(); i < size; i++) {
            if (getItem(i).getCoreFilterId() == filterId) {
                return i;
            }
        }
        return -1;
    }


    public void setCallback(OnCallBack callback) {
        mCallback = callback;
    }

    public void setCheckItem(int position) {
        if (position != lastCheck) {
            lastCheck = position;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public EffectsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_freeze, parent, false);

        EffectsHolder holder = new EffectsHolder(view);
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                final int last = lastCheck;
                // The listener's `position` is updated on every bind, so it names the row now
                // shown, not the one it was created for.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyItemChanged(last, "check");
                    notifyItemChanged(position, "check");

                    final EffectFilterInfo item = getItem(position);
                    // A file already present on disk needs no download. Only the snapshot type
                    // goes through `createThumb` and `registerFilter`, without rewriting the
                    // stored data. Other types report straight to the callback with a null
                    // thumbnail.
                    if (FileUtils.isExist(item.getLocalPath())) {
                        //直接设置
                        if (TextUtils.equals("定格", item.getType())) {
                            //定格效果
                            createThumb(thumbPath -> {
                                if (((Activity) mContext).isDestroyed()) {
                                    return;
                                }
                                mHandler.post(() -> registerFilter(item, position, thumbPath, false));
                            });

                        } else {
                            mCallback.onItemClick(position, null);
                        }
                    } else {
                        // An item with no remote file is reported as selected without any
                        // download.
                        if (TextUtils.isEmpty(item.getFile())) {
                            mCallback.onItemClick(position, null);
                        } else {
                            down(v.getContext(), position, item);
                        }
                    }
                }
            }
        };
        holder.mImageView.setOnClickListener(listener);
        // The listener is kept in the view's tag so each bind can update its position instead of
        // creating a new listener.
        holder.mImageView.setTag(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {
        ((BaseItemClickListener) holder.mImageView.getTag()).setPosition(position);
        EffectFilterInfo item = mEffectList.get(position);
        holder.mText.setText(item.getName());

        if (TextUtils.isEmpty(item.getType())) {
            // An item with an empty type has its cover parsed as an int, which throws if the cover
            // is not numeric. Typed items pass the cover string as is.
            GlideUtils.setCover(mRequestManager, holder.mImageView, Integer.parseInt(item.getCover()));
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImageView, item.getCover());
        }
        holder.mImageView.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.main_orange : R.color.transparent));
        if (lastCheck == position) {
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mText.setTextColor(mColorNormal);
        }
        updateCheckProgress(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectsHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read, and it is cast to String. Both the "check" payload and
        // the row's own position string redraw only the check and progress state, and any other
        // string changes nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            String str = (String) payloads.get(0);
            if ("check".equals(str)) {
                updateCheckProgress(holder, position);
            } else if (String.valueOf(position).equals(str)) {
                updateCheckProgress(holder, position);
            }
        }
    }

    private void updateCheckProgress(EffectsHolder holder, int position) {
        holder.mImageView.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.main_orange : R.color.transparent));
        // The loading view shows only on the checked row, so when the check moves to another row
        // the progress indicator moves with it.
        if (position == lastCheck) {
            if (mDownloadProgress < 100 && mDownloadProgress > 0) {
                holder.mLoadingView.setVisibility(View.VISIBLE);
            } else {
                holder.mLoadingView.setVisibility(View.GONE);
            }
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            holder.mText.setTextColor(mColorNormal);
        }
    }
}

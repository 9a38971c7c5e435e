/*
 * Shows effect items in a RecyclerView, tracks the checked item, and downloads and installs an
 * effect's package when it is picked but not yet on disk. A click moves lastCheck. It then applies
 * a local effect through the callback or starts a download. Downloads are keyed by list position
 * and tracked in an in-progress list and a failure list; updateItem reads both to show the loading
 * view or the retry icon. A finished zip is unzipped, loaded into EffectManager and registered.
 * For one effect type, a frame is first captured on a worker thread and registration is posted
 * back through the handler. setCallback must be called before clicks or downloads finish, because
 * those paths use mCallback directly.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.EffectData;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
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
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.model.IApiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class EffectsDataAdapter extends BaseRVAdapter<EffectsDataAdapter.EffectsHolder> {

    /**
     * Download cap: startDown ignores new requests while this many positions are in mDownList.
     */
    private final static int MAX_DOWN = 10;
    private final Context mContext;
    private final RequestManager mRequestManager;
    private final ArrayList<EffectFilterInfo> mEffectList = new ArrayList<>();
    /**
     * Positions with a running download, stored as decimal strings; these rows show the loading
     * view and cannot be started again.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose download failed; they show the retry icon until a later download of that
     * position finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final boolean mIsPad;
    private final int mColorSelected;
    private final int mColorNormal;
    private final int ROUNDED_CORNER;

    private OnCallBack mCallback;
    /**
     * Bound to the looper of the thread that constructs the adapter; the frame-capture callbacks
     * post registerFilter here to move off the worker thread.
     */
    private final Handler mHandler = new Handler(msg -> false);

    public EffectsDataAdapter(Context mContext, RequestManager requestManager) {
        this.mContext = mContext;
        mIsPad = SdkEntry.getSdkService().getUIConfig().isPad();
        mRequestManager = requestManager;
        mColorNormal = ContextCompat.getColor(mContext, R.color.transparent_white);
        mColorSelected = ContextCompat.getColor(mContext, R.color.main_orange);
        ROUNDED_CORNER = CoreUtils.dip2px(mContext, 4);
    }

    /**
     * A null or empty list leaves the adapter empty; position becomes the checked index without a
     * range check.
     */
    public void addAll(ArrayList<EffectFilterInfo> list, int position) {
        mEffectList.clear();
        if (list != null && list.size() > 0)
            mEffectList.addAll(list);
        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for any index outside 0..size-1.
     */
    public EffectFilterInfo getItem(int postion) {
        if (postion >= 0 && postion <= getItemCount() - 1)
            return mEffectList.get(postion);
        else return null;
    }

    /**
     * Forgets running positions and cancels downloads through DownLoadUtils; failure marks are
     * kept.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    /**
     * A position is ignored if it is already downloading, out of range, over the MAX_DOWN cap or
     * already on disk. Otherwise it is marked as downloading and redrawn with its loading view.
     * The zip is saved under the MD5 of its URL, so the same URL always maps to the same file.
     */
    public void startDown(int position) {
        // 判断网络状态
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (mDownList.contains(String.valueOf(position)))
            return;
        if (position >= 0 && position < mEffectList.size()) {
            if (mDownList.size() >= MAX_DOWN)
                return;
            IApiInfo configInfo = getItem(position);
            if (configInfo != null) {
                if (!configInfo.isExistFile(mContext)) {
                    Log.e(TAG, "startDown: xxxxxxxxxxxx");
                    mDownList.add(String.valueOf(position));
                    notifyDataSetChanged();
                    String url = configInfo.getFile();
                    String savePath = PathUtils.getDownloadZip(MD5.getMD5(url));
                    downFile(position, url, savePath);
                }
            }
        }
    }

    private void downFile(int pos, String url, String savePath) {
        // The list position is given to DownLoadUtils as the id, and every callback casts urlCode
        // back to that position.
        DownLoadUtils d = new DownLoadUtils(mContext, pos, url, savePath);
        d.DownFile(new IDownListener() {
            @Override
            public void onProgress(long urlCode, int progress) {

            }

            @Override
            public void Canceled(long urlCode) {
                int id = (int) urlCode;
                endDown(id);
            }

            @Override
            public void Finished(long urlCode, String pathToFile) {
                int pos = (int) urlCode;
                downFinished(pos, pathToFile);
            }

            @Override
            public void onFailed(long urlCode, int error) {

                // Records each failed position only once and clears the checked index if it was
                // this item, so registerFilter will not report it as clicked; the row then leaves
                // mDownList.
                String key = String.valueOf(urlCode);
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                if (lastCheck == urlCode) {
                    lastCheck = -1;
                }
                endDown((int) urlCode);
            }
        });
    }

    /**
     * Unzips into a folder named after the zip path's hash. Only a non-empty result deletes the
     * zip, stores the path and parameter lists on the item and registers it. On an IOException the
     * path stays null, so the item is not registered. In every case the position leaves mDownList.
     */
    private void downFinished(int pos, String zipPath) {
        mDownFailList.remove(String.valueOf(pos));
        if (pos >= 0 && pos < mEffectList.size()) {
            EffectFilterInfo item = mEffectList.get(pos);
            String newPath = PathUtils.getFilePath(PathUtils.getRdEffects(), String.valueOf(zipPath.hashCode()));
            String path = null;
            try {
                path = FileUtils.unzip(zipPath, newPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (item != null && !TextUtils.isEmpty(path)) {
                FileUtils.deleteAll(zipPath);
                item.setLocalPath(path);
                item.setParamList(EffectManager.getInstance().getParamList(path));
                item.setEffectRepeats(EffectManager.getInstance().getRepeatParamList(path));
                // Items whose type equals this literal wait for a captured frame before
                // registering; mContext is cast to Activity, and the step is dropped if that
                // Activity is destroyed. The true flag makes registerFilter persist the item in
                // EffectData.
                if (TextUtils.equals(item.getType(), "\u5b9a\u683c")) {
                    createThumb(s -> {
                        if (!((Activity) mContext).isDestroyed()) {
                            mHandler.post(() -> registerFilter(item, pos, s, true));
                        }
                    });
                } else {
                    registerFilter(item, pos, null, true);
                }
            }
            endDown(pos);
        } else {
            endDown(pos);
        }
    }

    private void endDown(int pos) {
        mDownList.remove(String.valueOf(pos));
        notifyDataSetChanged();
    }

    /**
     * Persists the item only when checked is true, which is the download path and not the click
     * path. onItemClick fires only if pos is still the checked index; s is null when no frame was
     * captured.
     */
    private void registerFilter(EffectFilterInfo item, int pos, String s, boolean checked) {
        EffectManager.getInstance().init(item);
        EffectManager.getInstance().add(item.getFile(), item.getCoreFilterId());
        item.setFreeZePath(s);
        if (checked) {
            EffectData.getInstance().replace(item);
        }
        EffectManager.getInstance().setFilterList(mEffectList);
        if (pos == lastCheck) {
            mCallback.onItemClick(pos, s);
        }
    }

    /**
     * Runs on a thread-pool worker. The ratio falls back to 1 when it cannot be read or is
     * infinite or NaN, for example when the height is 0.
     */
    private void createThumb(IThumbCallBack callBack) {
        ThreadPoolUtils.executeEx(() -> {
            BaseVirtual thumbVirtualVideo = mCallback.getThumbVirtualVideo();
            float time = mCallback.getPlayer().getCurrentPosition();
            float originalRatio;
            try {
                originalRatio = mCallback.getPlayer().getVideoWidth() / (mCallback.getPlayer().getVideoHeight() + 0.0f);
            } catch (Exception e) {
                originalRatio = 1.0f;
                e.printStackTrace();
            }
            if (Float.isInfinite(originalRatio) || Float.isNaN(originalRatio)) {
                originalRatio = 1.0f;
            }
            // With a minimum side of 720, a 16:9 video gives a 1280x720 bitmap and a 9:16 video
            // gives 720x1280.
            int min = SdkEntry.getSdkService().getExportConfig().getVideoMinSide();
            if (originalRatio > 1) {
                min = (int) (min * originalRatio);
            }

            Bitmap bitmap = Bitmap.createBitmap(min, (int) (min / originalRatio), Bitmap.Config.ARGB_8888);
            String freeZePath = null;
            // If the snapshot fails, freeZePath stays null and the callback receives null. If the
            // transformed copy throws OutOfMemoryError, the original bitmap is saved instead.
            if (thumbVirtualVideo.getSnapshot(mContext, time, bitmap, false)) {
                Bitmap temp = null;
                Matrix m = new Matrix();
                m.postTranslate(bitmap.getWidth(), 0);
                try {
                    temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), m, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                freeZePath = PathUtils.getTempFileNameForSdcard("freeze", "jpg");
                if (temp != null) {
                    BitmapUtils.saveBitmapToFile(temp,
                            freeZePath);
                } else {
                    BitmapUtils.saveBitmapToFile(bitmap,
                            freeZePath);
                }

            }
            bitmap.recycle();
            callBack.onSuccess(freeZePath);

        });
    }

    @NonNull
    @Override
    public EffectsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Pad and phone layouts differ; the holder finds only the views of the active layout, so
        // the other layout's fields stay null.
        View inflate;
        if (mIsPad) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.pad_item_effect, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_effect, viewGroup, false);
        }
        EffectsHolder holder = new EffectsHolder(inflate);

        // One listener per holder, kept as the view's tag so onBindViewHolder can reset its
        // position field instead of creating a new listener.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e(TAG, "onSingleClick: " + position + " >" + this);
                // Runs for a different item, or for the same item when enableRepeatClick is set.
                // The old and new rows get the "check" payload, which takes the partial rebind
                // path.
                if (lastCheck != position || enableRepeatClick) {
                    int num = lastCheck;
                    lastCheck = position;
                    notifyItemChanged(num, "check");
                    notifyItemChanged(position, "check");

                    EffectFilterInfo data = getItem(position);
                    // A local effect is applied at once; the special type needs a frame first and
                    // is not persisted here. Without a file, the two time effects matched by name
                    // are applied anyway and every other item is downloaded.
                    if (FileUtils.isExist(data.getLocalPath())) {
                        if (TextUtils.equals("\u5b9a\u683c", data.getType())) {
                            createThumb(s -> {
                                if (!((Activity) mContext).isDestroyed()) {
                                    mHandler.post(() -> registerFilter(data, position, s, false));
                                }
                            });
                        } else {
                            mCallback.onItemClick(position, null);
                        }
                    } else {
                        if (data.getName().equals(mContext.getString(R.string.effect_time_slow))
                                || data.getName().equals(mContext.getString(R.string.effect_time_repeat))) {
                            mCallback.onItemClick(position, null);
                        } else {
                            startDown(position);
                        }
                    }
                }
            }
        };
        holder.mLlEffect.setOnClickListener(listener);
        holder.mLlEffect.setTag(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(EffectsHolder holder, int position) {

        BaseItemClickListener listener = (BaseItemClickListener) holder.mLlEffect.getTag();
        listener.setPosition(position);
        EffectFilterInfo item = mEffectList.get(position);
        holder.mText.setText(item.getName());
        ImageView imageView;
        if (mIsPad) {
            imageView = holder.mImageView2;
        } else {
            imageView = holder.mImageView;
        }
        // For the time-effect type, getCover holds a number that is parsed and passed to setCover.
        // Other covers ending in "gif", in any case, load as animated.
        if (mContext.getString(R.string.effcet_time).equals(item.getType())) {
            GlideUtils.setCover(mRequestManager, imageView, Integer.parseInt(item.getCover()), 5);
        } else {
            if (!TextUtils.isEmpty(item.getCover()) && item.getCover().toLowerCase().endsWith("gif")) {
                GlideUtils.setCoverGif(mRequestManager, imageView, item.getCover(), 5);
            } else {
                GlideUtils.setCover(mRequestManager, imageView, item.getCover(), 5);
            }
        }

        updateItem(holder, position);
    }


    @Override
    public void onBindViewHolder(@NonNull EffectsHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind through super; any payload, such as "check", only refreshes
        // state and does not reload the cover.
        if (payloads == null || payloads.size() <= 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateItem(holder, position);
        }
    }

    /**
     * While a download runs the loading view shows; after a failure the retry icon shows.
     * Otherwise the adjust bar appears only on the checked row of an adjustable item.
     */
    private void updateItem(EffectsHolder holder, int position) {
        EffectFilterInfo item = mEffectList.get(position);
        if (lastCheck == position) {
            holder.mText.setTextColor(mColorSelected);
        } else {
            holder.mText.setTextColor(mColorNormal);
        }
        if (mIsPad) {
            holder.mImageView2.setChecked(lastCheck == position);
        } else {
            holder.mBorder.setSelected(lastCheck == position);
        }

        if (holder.mIvAdjust != null) {
            holder.mIvAdjust.setVisibility(View.GONE);
        }

        final String pos = String.valueOf(position);
        if (mDownList.contains(pos)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(pos)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
                if (lastCheck == position && item.isAdjust()) {
                    if (holder.mIvAdjust != null) {
                        holder.mIvAdjust.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    /**
     * The retry icon, loading view and pad image get the 4dp corner radius computed in the
     * adapter's constructor.
     */
    public class EffectsHolder extends RecyclerView.ViewHolder {


        TextView mText;
        LinearLayout mLlEffect;
        ExtRoundRectSimpleDraweeView mImageView2;
        ExtListItemStyle mBorder;
        ImageView mImageView;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;
        LinearLayout mIvAdjust;


        public EffectsHolder(View view) {
            super(view);
            mLlEffect = Utils.$(view, R.id.ll_effect);
            mText = Utils.$(view, R.id.tvItemCaption);
            mLoadingView = view.findViewById(R.id.loading);
            mIvFailAgain = view.findViewById(R.id.iv_fail_again);
            mIvAdjust = view.findViewById(R.id.llAdjust);
            mLoadingView.setRound(ROUNDED_CORNER);
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            if (mIsPad) {
                mImageView2 = view.findViewById(R.id.ivItemImage2);
                mImageView2.setCornersRadius(ROUNDED_CORNER);
            } else {
                mImageView = Utils.$(view, R.id.icon);
                mBorder = Utils.$(view, R.id.ivBorder);
            }
        }
    }

    public interface OnCallBack {
        void onItemClick(int currentPosition, String freezePath);

        VirtualVideoView getPlayer();

        VirtualVideo getThumbVirtualVideo();

    }

    /**
     * Called on the worker thread with the saved frame path, or null when no snapshot was taken.
     */
    public interface IThumbCallBack {
        void onSuccess(String thumbPath);
    }

    public void setCallback(OnCallBack callback) {
        mCallback = callback;
    }

    /**
     * Returns the first index whose resource id equals resourceId, or -1 when none matches or
     * resourceId is null or empty.
     */
    public int getPosition(String resourceId) {
        int position = -1;
        if (TextUtils.isEmpty(resourceId)) {
            return position;
        }
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            if (resourceId.equals(getItem(i).getResourceId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * After the base handling, a download starts for an in-range checked position; startDown
     * returns early if the file exists or is already downloading.
     */
    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mEffectList.size()) {
            startDown(lastCheck);
        }
    }
}

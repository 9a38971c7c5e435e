package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class FontNewAdapter extends BaseRVAdapter<FontNewAdapter.CategoryHolder> {
    private static final int ROUNDED_CORNER = 3;
    /**
     * At most this many downloads are tracked in mDownList at once; further startDown calls are
     * ignored, not queued.
     */
    private static final int MAX_DOWN = 10;
    private final Context mContext;
    private final CategoryConfig mConfig;
    private final List<ICategoryApi> mCategoryList = new ArrayList<>();
    /**
     * Keys are String.valueOf(position). addAll clears them, and callbacks of downloads started
     * before it are ignored.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Copied into each download's callbacks when it starts and compared on every callback.
     */
    private int mListVersion;
    /**
     * Rows whose last download failed, same key form as mDownList; bound as the retry icon and
     * cleared when that row finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    private final RequestManager mRequestManager;

    public FontNewAdapter(Context context, CategoryConfig config, RequestManager requestManager) {
        this.mContext = context;
        this.mConfig = config;
        this.mRequestManager = requestManager;
    }

    /**
     * Resets both download lists along with the data, because their keys are positions in the old
     * list; transfers already running are not canceled here.
     */
    public void addAll(List<ICategoryApi> categoryList, int lastCheck) {
        mListVersion++;
        mDownList.clear();
        mDownFailList.clear();
        mCategoryList.clear();
        if (categoryList != null && categoryList.size() > 0) {
            mCategoryList.addAll(categoryList);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public ICategoryApi getItem(int position) {
        // Returns null instead of throwing for a position outside the list, including any position
        // when the list is empty.
        return position >= 0 && position <= getItemCount() - 1 ? mCategoryList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    /**
     * Linear scan returning the first row whose id equals mId; -1 for an empty or null id or when
     * nothing matches.
     */
    public int getPosition(String mId) {
        if (TextUtils.isEmpty(mId)) return -1;

        int len = getItemCount();
        int position = -1;
        for (int i = 0; i < len; i++) {
            ICategoryApi api = getItem(i);
            if (mId.equals(api.getId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if (lastCheck >= 0 && lastCheck < mCategoryList.size()) {
            startDown(lastCheck);
        }
    }

    /**
     * Does not bump mListVersion, so Canceled callbacks from these transfers still pass the
     * version check and rebind.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    public void startDown(int position) {
        // The no-network notice does not return; the request still goes on.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mCategoryList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        final ICategoryApi api = getItem(position);
        if (api == null) {
            return;
        }
        String path = getDownPath(api);
        // The local path is set before the existence check, so a file already on disk only records
        // its path and starts nothing; a null URL also starts nothing.
        api.setLocalPath(path);
        String url = api.getFile();
        if (url == null || FileUtils.isExist(path)) {
            return;
        }
        mDownList.add(String.valueOf(position));
        // Rebinding here shows the loading overlay on the row at once.
        notifyDataSetChanged();
        final int version = mListVersion;
        if (url.startsWith("asset://")) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    CoreUtils.assetRes2File(mContext.getAssets(), url.substring(8), path);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if (version == mListVersion) {
                        downFinished(position, path);
                    }
                }
            });
        } else {
            downFile(position, url, path);
        }
    }

    private void downFile(int position, String url, String path) {
        // The row position is passed as the download id, so every callback's id is that position
        // again.
        final DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, path);
        final int version = mListVersion;
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onFailed(long id, int e) {
                if (version != mListVersion) {
                    return;
                }
                String key = String.valueOf(id);
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                // A failed checked row loses the check: it falls back to row 0 when the config has
                // a none entry, otherwise to no selection (-1).
                if (lastCheck == id) {
                    lastCheck = mConfig.isNone ? 0 : -1;
                }
                endDown((int) id);
            }

            @Override
            public void Canceled(long id) {
                if (version != mListVersion) {
                    return;
                }
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {

            }

            @Override
            public void Finished(long id, String filePath) {
                if (version != mListVersion) {
                    return;
                }
                downFinished((int) id, filePath);
            }
        });
    }

    /**
     * Shared end point of both the asset copy and the network download. The range check covers a
     * list that shrank; the listener fires only if the finished row is still checked, so a
     * selection made while loading is applied once the file exists.
     */
    private void downFinished(int position, String filePath) {
        mDownFailList.remove(String.valueOf(position));
        if (position < 0
                || position >= mCategoryList.size()) {
            endDown(position);
            return;
        }
        ICategoryApi api = mCategoryList.get(position);
        api.setLocalPath(filePath);
        if (lastCheck == position) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }
        endDown(position);
    }

    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    private String getDownPath(ICategoryApi iCategoryApi) {
        String downZipFilePath = PathUtils.getDownloadZip(iCategoryApi.getFile());
        return downZipFilePath;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_new, parent, false);
        // position is the value the listener receives from setPosition at bind time. A click on
        // the already checked row does nothing unless enableRepeatClick is set; otherwise the row
        // becomes checked, all rows rebind, and the listener receives that item.
        final BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(lastCheck));
                    }
                }
            }
        };
        itemView.setOnClickListener(baseItemClickListener);
        itemView.setTag(baseItemClickListener);
        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        ICategoryApi api = mCategoryList.get(position);
        // A cover id of 0 means no resource is set, so the cover from getCover is loaded instead.
        if (api.getCoverId() == 0) {
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, api.getCover());
        } else {
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, api.getCoverId());
        }
        holder.mIcon.setStrokeColor(lastCheck == position ? AppCompatResources.getColorStateList(mContext, R.color.main_orange) : AppCompatResources.getColorStateList(mContext, R.color.transparent));
        String key = String.valueOf(position);

        // The loading overlay wins over the retry icon: a row both downloading and marked failed
        // shows only the overlay.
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

    public class CategoryHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIcon;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;

        /**
         * The retry icon and the loading overlay get the same ROUNDED_CORNER radius.
         */
        public CategoryHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mLoadingView = itemView.findViewById(R.id.loading);
            mIvFailAgain = (ImageView) Utils.$(itemView, R.id.iv_fail_again);

            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }

    /**
     * Checks the first row whose id matches; an empty id or no match leaves the default of row 0
     * for a none config, or -1 otherwise. Unlike setChecked(int), this starts no download.
     */
    public void setChecked(String id) {
        lastCheck = mConfig.isNone ? 0 : -1;
        if (!TextUtils.isEmpty(id)) {
            int len = mCategoryList.size();
            for (int i = 0; i < len; i++) {
                ICategoryApi api = mCategoryList.get(i);
                if (id.equals(api.getId())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

}

/*
 * Shows category icons with captions in a RecyclerView and keeps each category's zip file
 * downloaded, drawing loading and retry state per row. A tap only moves the selection and reports
 * the item. Within this class downloads start from setChecked(int), which calls startDown for the
 * new selection. When the file arrives, downFinished reports the item again if it is still
 * selected. Files are copied from app assets on a worker thread or fetched by DownLoadUtils, using
 * the row position as download id. Each job records mListVersion and every callback checks it
 * first, so late results cannot mark or report rows of a newer list.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 分组
 */
@SuppressLint("NotifyDataSetChanged")
public class CategoryNameAdapter extends BaseRVAdapter<CategoryNameAdapter.CategoryHolder> {

    /**
     * Corner radius for the retry icon and the spinner in each holder.
     */
    private static final int   ROUNDED_CORNER     = 3;
    /**
     * startDown refuses new jobs while mDownList holds this many positions.
     */
    private static final int   MAX_DOWN           = 10;

    private final List<ICategoryApi> mCategoryList    = new ArrayList<>();
    private final CategoryConfig     mConfig;
    private final Context            mContext;

    /**
     * In-progress positions as strings; remove(String) removes by value, not by index.
     */
    private final ArrayList<String> mDownList     = new ArrayList<>();
    /**
     * Failed positions; cleared per row by downFinished and wholesale by addAll.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();
    /**
     * Bumped by addAll, so callbacks of downloads started before it are ignored.
     */
    private int mListVersion;

    private final RequestManager mRequestManager;

    public CategoryNameAdapter(Context context, CategoryConfig config, RequestManager requestManager) {
        this.mContext = context;
        this.mConfig = config;
        this.mRequestManager = requestManager;
    }

    /**
     * Clearing both marker lists along with the version bump stops positions from the old list
     * drawing spinners or retry icons on rows of the new one.
     */
    public void addAll(List<ICategoryApi> categoryList, int checkPosition) {
        mCategoryList.clear();
        mListVersion++;
        mDownList.clear();
        mDownFailList.clear();
        if (categoryList != null && categoryList.size() > 0) {
            mCategoryList.addAll(categoryList);
        }
        this.lastCheck = checkPosition;
        notifyDataSetChanged();
    }

    /**
     * Clears markers and cancels downloads but keeps mListVersion, so a callback that still
     * arrives passes the version check.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    public List<ICategoryApi> getCategoryList() {
        return mCategoryList;
    }

    /**
     * Returns null outside 0..size-1, e.g. pos 2 in a two-item list.
     */
    public ICategoryApi getItem(int pos) {
        if (pos < 0 || pos > getItemCount() - 1) return null;
        return mCategoryList.get(pos);
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    /**
     * First row whose id equals categoryId, or -1 for a null, empty or unmatched id.
     */
    public int getPosition(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return -1;
        }
        for (int i = 0, size = getItemCount(); i < size; i++) {
            if (categoryId.equals(getItem(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The base class sets lastCheck first; a download starts only when it falls inside the list,
     * while -1 or too large a value just changes the selection.
     */
    @Override
    public void setChecked(int position) {
        super.setChecked(position);
        if(this.lastCheck >= 0 && this.lastCheck < mCategoryList.size()) {
            startDown(lastCheck);
        }
    }

    public void startDown(final int position) {
        // Only warns when offline; asset copies and files on disk still proceed.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // Checks run in this order: already downloading, bad position, then the cap of MAX_DOWN.
        if (mDownList.contains(String.valueOf(position))) return;
        if (position < 0 || position >= mCategoryList.size()) return;
        if(mDownList.size() >= MAX_DOWN) return;
        ICategoryApi categoryBean = getItem(position);
        if(categoryBean == null) return;
        final String zipDownPath = getDownPath(categoryBean);
        // The path is set even when the method returns just below, so an item whose file exists
        // gets its path without any callback.
        categoryBean.setLocalPath(zipDownPath);
        final String url = categoryBean.getFile();
        // Nothing to fetch, or already on disk: return with no marker, no refresh and no listener
        // call.
        if (url == null || FileUtils.isExist(zipDownPath)) {
            return;
        }
        // Marked only for a real copy or download, and redrawn so the spinner appears at once.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        // Version snapshot for the asset copy; if addAll runs before the copy ends, onEnd skips
        // downFinished, because position may name a different item by then.
        final int version = mListVersion;
        if (url.startsWith("asset://")) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    CoreUtils.assetRes2File(mContext.getAssets(), url.substring("asset://".length()), zipDownPath);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if (version == mListVersion) {
                        downFinished(position, zipDownPath);
                    }
                }
            });
        } else {
            downFile(position, url, zipDownPath);
        }
    }

    private String getDownPath(ICategoryApi categoryBean) {
        return PathUtils.getDownloadZip(categoryBean.getFile());
    }

    /**
     * The download id is the row position, and each callback casts it back to int to find the row.
     */
    private void downFile(int position, String url, String fileName) {
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, url, fileName);
        downLoadUtils.setConfig(0, 50, 100);
        // Same snapshot for network jobs; each callback below returns early if the list was
        // replaced meanwhile.
        final int version = mListVersion;
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Canceled(long id) {
                if (version != mListVersion) {
                    return;
                }
                endDown((int) id);
            }

            @Override
            public void Finished(long downId, String filePath) {
                if (version != mListVersion) {
                    return;
                }
                downFinished((int) downId, filePath);
            }

            @Override
            public void onFailed(long errorId, int errorCode) {
                if (version != mListVersion) {
                    return;
                }
                // Records the failure once even if it repeats, and resets a selected failed row to
                // the default, 0 with isNone or -1 otherwise, so no frame stays on a row without a
                // file.
                String id = String.valueOf(errorId);
                if (!mDownFailList.contains(id)) {
                    mDownFailList.add(id);
                }
                //当前选中项下载失败，恢复默认选中
                if (lastCheck == errorId) {
                    lastCheck = mConfig.isNone ? 0 : -1;
                }
                endDown((int) errorId);
            }
        });
    }

    /**
     * Clears an earlier failure and stores the path; the listener is called only if the row is
     * still selected, and an out-of-range position just clears its marker.
     */
    private void downFinished(int position, String filePath) {
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mCategoryList.size()) {
            mCategoryList.get(position).setLocalPath(filePath);
            if (lastCheck == position && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, getItem(position));
            }
            endDown(position);
        } else {
            endDown(position);
        }
    }

    /**
     * Shared end for success, failure and cancel; the redraw hides the spinner.
     */
    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * The click listener set as this view's tag in onCreateViewHolder stays with the recycled
     * view, so its position is updated on every bind before a tap can read it.
     */
    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        ((BaseItemClickListener)holder.itemView.getTag()).setPosition(position);
        final ICategoryApi bean = mCategoryList.get(position);
        // Cover choice: id "-1" gets the none drawable, a non-zero resource id is set directly,
        // otherwise Glide loads the cover.
        if ("-1".equals(bean.getId())) {
            holder.mIcon.setImageResource(R.drawable.none);
        } else if (bean.getCoverId() != 0) {
            holder.mIcon.setImageResource(bean.getCoverId());
        }else{
            GlideUtils.setGlideCover(mRequestManager, holder.mIcon, bean.getCover());
        }
        holder.mIcon.setBackgroundColor(mConfig.backgroundColor);
        // The selection frame lives on the separate mSelect view; only the selected row's stroke
        // is orange, others are transparent so recycled views lose old frames.
        holder.mSelect.setBackgroundColor(mConfig.backgroundColor);
        holder.mSelect.setStrokeColor(AppCompatResources.getColorStateList(mContext,
                lastCheck == position ? R.color.main_orange : R.color.transparent));

        holder.mText.setText(bean.getName());
        String pos = String.valueOf(position);
        // The spinner takes priority; the retry icon shows only for a failed row not currently
        // downloading.
        if (mDownList.contains(pos)) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        } else {
            holder.mLoadingView.setVisibility(View.GONE);
            if (mDownFailList.contains(pos)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            } else {
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @NonNull
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both layouts must contain si_select, icon, loading, iv_fail_again and tvItemCaption.
        if (mConfig.isHorizontal) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_hor_name, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_name, parent, false);
        }
        // One listener per created view, reading the position set during bind. A tap on the
        // already selected row is ignored unless enableRepeatClick is set; otherwise the selection
        // moves, the list redraws and the listener gets the item.
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, getItem(lastCheck));
                    }
                }
            }
        };
        view.setOnClickListener(clickListener);
        // Stored as the tag so onBindViewHolder can reach it and set the position.
        view.setTag(clickListener);
        return new CategoryHolder(view);
    }

    /**
     * Selects by id without starting a download, unlike setChecked(int); the default is 0 when
     * config.isNone is set, else -1.
     */
    public void setChecked(String categoryId) {
        lastCheck = mConfig.isNone ? 0 : -1;
        if (!TextUtils.isEmpty(categoryId)) {
            for (int i = 0, size = mCategoryList.size(); i < size; i++) {
                if (categoryId.equals(mCategoryList.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An inner class so it can use the adapter's RequestManager; views are found once, and the
     * retry icon and spinner get the shared corner radius.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mSelect;
        ShapeableImageView mIcon;
        LoadingView        mLoadingView;
        ImageView          mIvFailAgain;
        TextView mText;

        public CategoryHolder(View itemView) {
            super(itemView);
            mSelect = (ShapeableImageView) itemView.findViewById(R.id.si_select);
            mIcon = (ShapeableImageView) itemView.findViewById(R.id.icon);
            mLoadingView = (LoadingView) itemView.findViewById(R.id.loading);
            mIvFailAgain = Utils.$(itemView, R.id.iv_fail_again);
            mText = itemView.findViewById(R.id.tvItemCaption);
            GlideUtils.setCover(mRequestManager, mIvFailAgain, R.drawable.ic_fail_again, ROUNDED_CORNER);
            mLoadingView.setRound(ROUNDED_CORNER);
        }
    }
}

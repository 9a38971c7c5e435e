/*
 * Lists AnimPaint brush animations in a RecyclerView, showing row 0 as a title instead of an icon.
 * A click selects a row through the inherited lastCheck. Row 0, or an item whose local path
 * exists, is reported to the inherited click listener at once; any other item gets its zip fetched
 * by startDown. downFile keys each job by row index. When the job finishes for an item with the
 * same URL, downFinished unzips it, stores the unzipped path on the item and reports the item if
 * its row is still selected.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 画笔动画适配
 */

public class AnimPaintAdapter extends BaseRVAdapter<AnimPaintAdapter.ItemHolder> {

    /**
     * Border back colors for unselected (colorN) and selected (colorP) rows, read once from
     * resources.
     */
    private final int colorN;
    private final int colorP;
    private final Context mContext;
    /**
     * Upper bound on downloads tracked in mDownList at the same time.
     */
    private final static int MAX_DOWN = 10;

    private RequestManager mRequestManager;
    private final ArrayList<AnimPaint> mList = new ArrayList<>();
    /**
     * Positions, as strings, of rows whose download is running; startDown skips them.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions, as strings, of rows whose download failed. Each row is added once and removed
     * when a later download of it finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();

    public AnimPaintAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
        colorN = ContextCompat.getColor(context, R.color.vemultitrack_item_bg);
        colorP = ContextCompat.getColor(context, R.color.fragment_titlebar_bg);
    }

    /**
     * Starts one download with the row index as the file id. Each cancel, finish or failure ends
     * in endDown, which clears the running mark and redraws.
     */
    private void downFile(final int position, String weburl, String savePath) {
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, weburl, savePath);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long FileId) {
                endDown((int) FileId);
            }

            @Override
            public void Finished(long FileId, String path) {
                AnimPaint current = getItem((int) FileId);
                // Checks by URL, not identity. If addAll reloaded the list and the row now holds
                // an item with a different URL, the file is dropped without unzipping.
                if (current != null && TextUtils.equals(weburl, current.getUrl())) {
                    downFinished((int) FileId, path);
                } else {
                    endDown((int) FileId);
                }
            }

            @Override
            public void onProgress(long FileId, int position) {
            }

            @Override
            public void onFailed(long FileId, int status) {
                String key = String.valueOf(FileId);
                if (!mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                //下载失败记录
                if (lastCheck == FileId) {
                    // Clears the selection entirely with -1, so no row stays highlighted after a
                    // failed download.
                    lastCheck = -1;
                }
                endDown((int) FileId);
            }
        });
    }

    /**
     * @param position 位置
     * @param path     下载后的文件名
     */
    private void downFinished(int position, String path) {
        // Drops any earlier failure mark before unzipping.
        mDownFailList.remove(String.valueOf(position));
        if (position >= 0 && position < mList.size()) {
            AnimPaint item = getItem(position);
            String unzip = null;
            try {
                // unzip stays null if an IOException is thrown; the item is updated only when
                // FileUtils.isExist accepts the returned path.
                unzip = FileUtils.unzip(mContext, path, item.getLocalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (FileUtils.isExist(unzip)) {
                // The item now points at the unzipped path, which the row click checks so it does
                // not download again.
                item.setLocalPath(unzip);
                FileUtils.deleteAll(path);
                // Reports the item only if its row is still selected.
                if (lastCheck == position) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(lastCheck, getItem(lastCheck));
                    }
                }
            }
            // A failed unzip adds no failure mark here, and the item keeps its previous local
            // path.
            endDown(position);
        } else {
            // An index outside the current list still needs its running mark removed.
            endDown(position);
        }

    }

    private void endDown(int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and sets the selection to the given index; an index outside the list
     * highlights no row.
     */
    public void addAll(List<AnimPaint> list, int position) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * 关闭下载
     */
    public void closeDown() {
        // Clears the running marks only; failure marks are kept.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }


    public AnimPaint getItem(int position) {
        // Same as 0 <= position < size; positions out of range return null.
        if (position >= 0 && position <= getItemCount() - 1)
            return mList.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setIndex(int index) {
        // Refreshes only when the selection actually changes.
        if (index != lastCheck) {
            lastCheck = index;
            notifyDataSetChanged();
        }
    }

    public void startDown(int position) {
        // Only warns; without a network the checks below still run and the download may still
        // start.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // There is no downloaded check here. The row click only calls this when the item's local
        // path is missing.
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mList.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        AnimPaint item = getItem(position);
        if (item == null) {
            return;
        }
        String url = item.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();
        // The zip path comes from an MD5 of the URL, so items sharing a URL share one zip file.
        String savePath = PathUtils.getDownloadZip(MD5.getMD5(item.getUrl()));
        downFile(position, url, savePath);
    }


    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Holders are reused, so the stored listener gets this row's position on each bind.
        BaseItemClickListener itemListener = (BaseItemClickListener) holder.itemView.getTag();
        itemListener.setPosition(position);
        holder.mBorderView.setBackColor(lastCheck == position ? colorP : colorN);

        // Row 0 shows the title text; every other row loads its item's icon.
        if (position ==0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.mIvIcon.setVisibility(View.GONE);
        } else {

            holder.mIvIcon.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility(View.GONE);

            AnimPaint filter = getItem(position);
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, filter.getIcon());
        }

        // Sets the selected state as well as the explicit back color above.
        holder.mBorderView.setSelected(lastCheck == position);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anim_paint_layout, parent, false);
        ItemHolder animHolder = new ItemHolder(itemView);
        BaseItemClickListener itemListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Acts on a new row, or on the same row again when the inherited enableRepeatClick
                // is set; position is the listener field set at bind time.
                if (lastCheck != position || enableRepeatClick) {
                    // Selection moves before the download starts, so downFinished later sees
                    // lastCheck equal to this row and reports the item when the file arrives.
                    lastCheck = position;
                    AnimPaint item = getItem(position);
                    // Row 0 needs no file and is reported directly.
                    if(position == 0){
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, item);
                        }
                    }else {
                        // Reports the item at once when its unzipped files exist; otherwise the
                        // report waits for downFinished.
                        if (FileUtils.isExist(item.getLocalPath())) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position, item);
                            }
                        } else {
                            startDown(lastCheck);
                        }
                    }

                    // Redraws every row so the old and new borders both update.
                    notifyDataSetChanged();
                }
            }
        };
        itemView.setOnClickListener(itemListener);
        itemView.setTag(itemListener);
        return animHolder;
    }


    /**
     * Holds the title, the icon and the border view whose back color marks the selection.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView mIvIcon;
        ExtListItemStyle mBorderView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = Utils.$(itemView, R.id.tvTitle);
            mIvIcon = Utils.$(itemView, R.id.iv_icon);
            mBorderView = Utils.$(itemView, R.id.item_border);
        }
    }

}

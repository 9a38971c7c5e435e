/*
 * Shows subtitle animations with a cover, a name and a selection highlight, and downloads and
 * unzips an animation when it is selected. Downloads are tracked by row position, kept as strings
 * in mDownList while running and in mDownFailList after a failure, and the download id given to
 * DownLoadUtils is that same position. setCheckItem and startDown begin a transfer, and every
 * callback ends in downFinished or endDown. A finished download for the row that is still selected
 * is passed to the item-click listener, and each row's click listener is kept in the view tag so
 * that binding can point it at the row the view now shows.
 */
package com.dalrivio.publik.fragment.subtitle.adapter;

import com.pelvovik.listener.BaseItemClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.publik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.ui.ExtListItemStyle;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class SubtitleAnimAdapter extends BaseRVAdapter<SubtitleAnimAdapter.ViewHolder> {
    private final List<AnimInfo> mArrStyleInfo = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private RequestManager mRequestManager;
    /**
     * Name text colours: colorP for the selected row, colorN for the others.
     */
    private final int colorN, colorP;

    /**
     * Static, so every constructor overwrites it with 4dp converted to pixels for the current
     * context.
     */
    private static int ROUNDED_CORNER;
    private final Context mContext;

    /**
     * Positions with a running download, at most MAX_DOWN of them; taps on these rows are ignored.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    /**
     * Positions whose last download failed; downFinished clears a position's mark when a later
     * download of it finishes.
     */
    private final ArrayList<String> mDownFailList = new ArrayList<>();

    public SubtitleAnimAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        Log.e(TAG, "SubtitleAnimAdapter===》: " + lastCheck);
        mLayoutInflater = LayoutInflater.from(context);
        mRequestManager = requestManager;

        ROUNDED_CORNER = CoreUtils.dip2px(context, 4);

        colorN = ContextCompat.getColor(context, R.color.transparent_white);
        colorP = ContextCompat.getColor(context, R.color.white);
    }

    private void downFile(final int position, String url, String dst) {
        DownLoadUtils utils = new DownLoadUtils(mContext, position, url, dst);
        utils.setConfig(0, 50, 100);
        utils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            @Override
            public void onFailed(long id, int reason) {
                String str = String.valueOf(id);
                if (!mDownFailList.contains(str)) {
                    mDownFailList.add(str);
                }
                // If the failed item was selected, the selection falls back to row 0.
                if (lastCheck == id) {
                    lastCheck = 0;
                }
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String local_path) {
                // Only while the row still holds the item whose file this is (a new list may have
                // put another item there).
                AnimInfo info = getItem((int) id);
                if (info != null && TextUtils.equals(url, info.getInternetFile())) {
                    downFinished((int) id, local_path);
                } else {
                    endDown((int) id);
                }
            }
        });
    }

    private void downFinished(int position, String local_path) {
        // The failure mark is cleared even when the position is now out of range.
        mDownFailList.remove(String.valueOf(position));
        if (position < 0 || position >= mArrStyleInfo.size()) {
            endDown(position);
            return;
        }
        AnimInfo info = this.mArrStyleInfo.get(position);
        try {
            // Unzips into the item's local path and then deletes the archive. If unzip throws, the
            // item stays not downloaded and the archive is kept, but endDown still runs.
            FileUtils.unzip(local_path, info.getLocalFilePath());
            FileUtils.deleteAll(local_path);
            info.setDownloaded(true);
            // Only the selected row is reported again, so the listener gets the item already
            // marked downloaded.
            if (lastCheck == position) {
                mOnItemClickListener.onItemClick(position, info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        endDown(position);
    }

    /**
     * Every download ends here, whether it succeeded or not, to free its slot and redraw all rows.
     */
    private void endDown(final int position) {
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * Replaces the items. mDownList and mDownFailList are keyed by position and are left as they
     * are.
     */
    public void addList(List<AnimInfo> animList) {
        mArrStyleInfo.clear();
        if (animList != null && animList.size() > 0) {
            mArrStyleInfo.addAll(animList);
        }
        notifyDataSetChanged();
    }

    /**
     * Both lists are cleared before cancelling, so any Canceled callbacks that follow only trigger
     * a redraw.
     */
    public void closeDown() {
        mDownList.clear();
        mDownFailList.clear();
        DownLoadUtils.forceCancelAll();
    }

    public AnimInfo getItem(final int i) {
        if (i >= 0 && i < mArrStyleInfo.size())
            return mArrStyleInfo.get(i);
        return null;
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }


    /**
     * Linear search for the first row with this resource id; an empty id and no match both give
     * -1.
     */
    public int getPosition(String resourceId) {
        if (TextUtils.isEmpty(resourceId))
            return -1;

        int position = -1;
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
     * Selects the first matching row and redraws only if the selection moved, then always calls
     * startDown for the selection. With no match the old selection stays and its download is still
     * tried, so with lastCheck 2 row 2 is downloaded if it is not on disk.
     */
    public void setCheckItem(String resourceId) {
        if (TextUtils.isEmpty(resourceId))
            return;

        int size = mArrStyleInfo.size();
        for (int i = 0; i < size; i++) {
            if (resourceId.equals(mArrStyleInfo.get(i).getResourceId())) {
                if (i != lastCheck) {
                    lastCheck = i;
                    notifyDataSetChanged();
                }
                break;
            }
        }
        startDown(lastCheck);
    }

    @Override
    public void setChecked(int lastCheck) {
        this.lastCheck = lastCheck;
        Log.e(TAG, "checked===>: " + lastCheck);
        notifyDataSetChanged();
    }

    private static final int MAX_DOWN = 10;

    public void startDown(final int position) {
        // Being offline only shows a toast here. The other checks still run and the download is
        // still requested.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        if (mDownList.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mArrStyleInfo.size()) {
            return;
        }
        if (mDownList.size() >= MAX_DOWN) {//最大10個
            return;
        }
        AnimInfo info = getItem(position);
        if (null == info || info.isDownloaded()) {
            return;
        }
        // Marked as running before the download starts, so a repeated call for this position stops
        // at the contains check.
        mDownList.add(String.valueOf(position));
        notifyDataSetChanged();

        // The archive path comes from the MD5 of the name, so two items with the same name share
        // one archive file.
        String dst = PathUtils.getAnimPath(MD5.getMD5(info.getName()));
        downFile(position, info.getInternetFile(), dst);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        // A negative selection is set to 0 during binding, so row 0 is shown as selected when
        // nothing else is.
        if (lastCheck < 0) lastCheck = 0;
        if (lastCheck == position) {
            holder.mBorder.setSelected(true);
            holder.mTvName.setTextColor(colorP);
        } else {
            holder.mBorder.setSelected(false);
            holder.mTvName.setTextColor(colorN);
        }

        AnimInfo info = mArrStyleInfo.get(position);
        holder.mTvName.setText(info.getName());

        if (!TextUtils.isEmpty(info.getCover())) {
            // Row 0's cover holds an integer resource id as text; if it doesn't parse, the
            // exception is printed and the icon is left as it was. Other rows load the cover as a
            // GIF.
            if (position == 0) {
                try {
                    int res = Integer.parseInt(info.getCover());
                    GlideUtils.setCover(mRequestManager, holder.mIvIcon, res, ROUNDED_CORNER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                GlideUtils.setCoverGif(mRequestManager, holder.mIvIcon, info.getCover(), ROUNDED_CORNER);
            }
        }

        String str = String.valueOf(position);
        boolean isDownload = mDownList.contains(str);
        if (!isDownload && mDownFailList.contains(str)) {
            // 下載失敗

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ExtListItemStyle mBorder;
        private final ImageView mIvIcon;
        private final TextView mTvName;

        public ViewHolder(@NonNull View view) {
            super(view);
            mIvIcon = (ImageView) view.findViewById(R.id.icon);
            mBorder = (ExtListItemStyle) view.findViewById(R.id.border);
            mTvName = (TextView) view.findViewById(R.id.tvName);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.vepub_item_subtitle_anim, parent, false);
        BaseItemClickListener baseItemClickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // position is the value onBindViewHolder last set on this listener. Taps on a row
                // that is still downloading are ignored; any other tap selects the row and reports
                // it, whether downloaded or not.
                if (mDownList.contains(String.valueOf(position))) {
                    return;
                }
                setChecked(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        view.setOnClickListener(baseItemClickListener);
        view.setTag(baseItemClickListener);
        return new ViewHolder(view);
    }
}

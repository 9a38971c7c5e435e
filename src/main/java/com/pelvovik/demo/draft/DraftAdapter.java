/*
 * Binds IShortVideoInfo items to item_draft rows and sends row events to OnDraftRecyclerListener.
 * Selection is kept as decimal position strings in mChoicePosition, and running downloads as
 * positions in mDownList. Both index into mList, so addData drops the selection. For backups, a
 * tap goes through down, which shows the row's progress bar, fetches the zip, and calls
 * onClickEdit when it finishes. Multi-select is switched on and off only through
 * setMultipleChoice.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿列表（type 1：本地草稿，可多选）与云端备份列表（type 2：点开先下载备份包）
 */
public class DraftAdapter extends BaseRVAdapter<DraftAdapter.DraftHolder> {

    public interface OnDraftRecyclerListener {
        /**
         * 多选时选中项变化
         */
        void onClickChoice();

        /**
         * @param isUnpack 备份：true 为重新下载、重新解析
         */
        void onClickEdit(int position, boolean isUnpack);

        void onClickMore(int position);

        /**
         * 长按进入多选
         */
        void onClickMultiple();

        void onClickPlay(int position);
    }

    private final ArrayList<IShortVideoInfo> mList = new ArrayList<>();
    /**
     * Keys are String.valueOf(position), kept in the order they were picked; binding tests
     * contains with the same key.
     */
    private final ArrayList<String> mChoicePosition = new ArrayList<>();
    /**
     * Positions of rows whose download is running. The values are boxed Integers, so removal must
     * be by value.
     */
    private final ArrayList<Integer> mDownList = new ArrayList<>();
    private final Context mContext;
    private final int mType;
    private final RequestManager mRequestManager;
    private OnDraftRecyclerListener mListener;
    private boolean mMultipleChoice = false;

    /**
     * @param type 1 本地草稿，2 云端备份
     */
    public DraftAdapter(Context context, int type, RequestManager requestManager) {
        mContext = context;
        mType = type;
        mRequestManager = requestManager;
    }

    public void setListener(OnDraftRecyclerListener listener) {
        mListener = listener;
    }

    /**
     * 替换全部数据；调用方可传入自己持有的列表
     */
    public void addData(List<IShortVideoInfo> list) {
        // Copying before the clear keeps the data when the caller passes mList itself.
        ArrayList<IShortVideoInfo> copy = new ArrayList<>();
        if (list != null) {
            copy.addAll(list);
        }
        mList.clear();
        mList.addAll(copy);
        // Old positions mean nothing for new data, so the selection is dropped.
        mChoicePosition.clear();
        notifyDataSetChanged();
    }

    public void setMultipleChoice(boolean multipleChoice) {
        mMultipleChoice = multipleChoice;
        // Leaving multi-select drops the selection, but entering keeps it, so a key seeded by a
        // long press survives.
        if (!multipleChoice) {
            mChoicePosition.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 选中项的位置（十进制字符串），按选中的先后
     */
    public List<String> getChoicePosition() {
        // Returns the live list, not a copy, so later selection changes show through it.
        return mChoicePosition;
    }

    public void setChoicePosition(ArrayList<String> positions) {
        mChoicePosition.clear();
        mChoicePosition.addAll(positions);
        notifyDataSetChanged();
    }

    public void onSelectAll(boolean isAll) {
        mChoicePosition.clear();
        // With isAll every index becomes a key, so three rows give "0", "1" and "2"; otherwise the
        // selection ends empty. The listener is told in both cases.
        if (isAll) {
            for (int i = 0; i < mList.size(); i++) {
                mChoicePosition.add(String.valueOf(i));
            }
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onClickChoice();
        }
    }

    /**
     * 备份：删掉已下载的包，重新下载后重新解析
     */
    public void upload(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        // Deleting the cached zip forces a fresh download; a plain tap would otherwise open the
        // file already on disk.
        String zip = PathUtils.getDownloadZip(mList.get(position).getBackupFile());
        if (zip != null) {
            FileUtils.deleteAll(zip);
        }
        // isUnpack true reaches onClickEdit once this download finishes.
        down(position, true);
    }

    /**
     * 取消全部下载
     */
    public void closeDown() {
        // Clears the tracked positions and cancels downloads through DownLoadUtils.forceCancelAll.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public DraftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, parent, false);
        return new DraftHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DraftHolder holder, int position) {
        IShortVideoInfo info = mList.get(position);
        GlideUtils.setCover(mRequestManager, holder.ivCover, info.getCover());
        holder.tvName.setText(info.getName());
        // The duration is scaled by 1000 before formatting, so 12.5 becomes 12500.
        holder.tvDuration.setText(DateTimeUtils.stringForTime((long) (info.getDuration() * 1000)));
        holder.tvTime.setText(mContext.getString(R.string.vemultitrack_update_time, DateTimeUtils.getDate(info.getUpdateTime())));
        String key = String.valueOf(position);
        // The check box shows only in multi-select, and the more button only outside it.
        holder.ivCheck.setVisibility(mMultipleChoice ? View.VISIBLE : View.GONE);
        holder.ivCheck.setSelected(mChoicePosition.contains(key));
        holder.ivMore.setVisibility(mMultipleChoice ? View.GONE : View.VISIBLE);
        holder.pbDown.setVisibility(mDownList.contains(position) ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(v -> {
            if (mMultipleChoice) {
                // Toggle: remove returns false when the key is absent, and then the key is added.
                if (!mChoicePosition.remove(key)) {
                    mChoicePosition.add(key);
                }
                notifyItemChanged(position);
                if (mListener != null) {
                    mListener.onClickChoice();
                }
            } else if (mType == 2) {
                String zip = PathUtils.getDownloadZip(info.getBackupFile());
                if (FileUtils.isExist(zip)) {
                    if (mListener != null) {
                        mListener.onClickEdit(position, false);
                    }
                } else {
                    down(position, false);
                }
            } else if (mListener != null) {
                mListener.onClickEdit(position, false);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Only local drafts outside multi-select start it by long press; returning false
            // leaves the press unhandled. The pressed row becomes the only selected key before the
            // listener is told.
            if (mType != 1 || mMultipleChoice) {
                return false;
            }
            mChoicePosition.clear();
            mChoicePosition.add(key);
            if (mListener != null) {
                mListener.onClickMultiple();
                mListener.onClickChoice();
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        holder.ivMore.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickMore(position);
            }
        });
        holder.ivCover.setOnClickListener(v -> {
            // Outside plain draft mode, a tap on the cover acts like a tap on the row; in plain
            // draft mode the cover plays the draft.
            if (mMultipleChoice || mType != 1) {
                holder.itemView.performClick();
            } else if (mListener != null) {
                mListener.onClickPlay(position);
            }
        });
    }

    /**
     * 下载备份包，完成后交给 onClickEdit
     */
    private void down(int position, boolean isUnpack) {
        // A row that is already downloading is not started a second time.
        if (mDownList.contains(position)) {
            return;
        }
        IShortVideoInfo info = mList.get(position);
        String zip = PathUtils.getDownloadZip(info.getBackupFile());
        // Without a download path, nothing is recorded or started.
        if (zip == null) {
            return;
        }
        // The row is recorded and redrawn first, so its progress bar shows while the file
        // downloads.
        mDownList.add(position);
        notifyItemChanged(position);
        // The row position serves as the download id and comes back as FileId in each callback.
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, position, info.getBackupFile(), zip);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long FileId) {
                endDown((int) FileId);
            }

            @Override
            public void Finished(long FileId, String path) {
                endDown((int) FileId);
                // FileId is checked against the current size because the list may have been
                // replaced while the file downloaded.
                if (mListener != null && FileId < mList.size()) {
                    mListener.onClickEdit((int) FileId, isUnpack);
                }
            }

            @Override
            public void onProgress(long FileId, int progress) {
            }

            @Override
            public void onFailed(long FileId, int status) {
                endDown((int) FileId);
            }
        });
    }

    private void endDown(int position) {
        // Integer.valueOf selects remove(Object), so the value is removed rather than the element
        // at that index.
        mDownList.remove(Integer.valueOf(position));
        // Rows that no longer exist are not redrawn.
        if (position < mList.size()) {
            notifyItemChanged(position);
        }
    }

    static class DraftHolder extends RecyclerView.ViewHolder {
        ImageView ivCover, ivCheck, ivMore;
        TextView tvName, tvDuration, tvTime;
        ProgressBar pbDown;

        DraftHolder(@NonNull View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            ivCheck = view.findViewById(R.id.iv_check);
            ivMore = view.findViewById(R.id.iv_more);
            tvName = view.findViewById(R.id.tv_name);
            tvDuration = view.findViewById(R.id.tv_duration);
            tvTime = view.findViewById(R.id.tv_time);
            pbDown = view.findViewById(R.id.pb_down);
        }
    }
}

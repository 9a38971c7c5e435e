/*
 * Binds a list of draft upload entries to rows of a RecyclerView, each showing the draft's cover,
 * name, size in MiB, a time or status hint and an icon chosen by the entry's integer status. The
 * list is owned here and replaced wholesale by addAllData, while getInfoList hands out the same
 * list object so a caller can change entry statuses and then ask for a redraw. Tapping a failed
 * row's icon marks it with status 4 for retry, and tapping a queued row's icon removes it and
 * fires OnUploadListener.onRefresh.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UploadAdapter extends BaseRVAdapter<UploadAdapter.UploadHolder> {
    /**
     * Backing list for every row; addAllData clears and refills it, so this object is never
     * swapped for another.
     */
    private final ArrayList<DraftUpload> mInfoList = new ArrayList<>();
    private final Context mContext;
    private RequestManager mRequestManager;
    private OnUploadListener mListener;

    public UploadAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * Callback fired after a queued entry is removed by a tap, so the owner can recount its
     * totals.
     */
    public interface OnUploadListener {
        void onRefresh();
    }

    /**
     * Formats a last-edit time as a relative hint. Anything older than five hours (18,000,000 ms),
     * or a zero time, uses the dated string; otherwise hours take precedence over minutes.
     * Example: 5,400,000 ms ago gives 90 minutes, so hour 1 and the hour string; 45 seconds ago
     * gives 0 minutes and the now string. A time in the future makes the interval negative, which
     * also ends on the now string.
     */
    private String getUpdateTime(long time) {
        long interval = System.currentTimeMillis() - time;
        if (interval > 5 * 60 * 60 * 1000 || time == 0) {
            return mContext.getString(R.string.vemultitrack_update_time, DateTimeUtils.getDate(time));
        } else {

            long seconds = interval / 1000;
            long minutes = seconds / 60;
            int minute = (int) (minutes % 60);
            int hour = (int) (minutes / 60);
            if (hour > 0) {
                return mContext.getString(R.string.vemultitrack_update_time_hour, hour);
            } else if (minute >= 1) {
                return mContext.getString(R.string.vemultitrack_update_time_seconds, minute);
            } else {
                return mContext.getString(R.string.vemultitrack_update_time_now);
            }
        }
    }

    /**
     * Replaces the whole list; a null or empty argument leaves it empty. Because the list is
     * cleared first, passing the list from getInfoList itself would wipe it.
     */
    public void addAllData(List<DraftUpload> list) {
        mInfoList.clear();
        if (list != null && list.size() > 0)
            mInfoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes to its entries appear after a notify
     * call.
     */
    public ArrayList<DraftUpload> getInfoList() {
        return mInfoList;
    }

    /**
     * Out-of-range positions, including any position on an empty list, give null instead of
     * throwing.
     */
    public DraftUpload getItem(int position) {
        if (position >= 0 && position < mInfoList.size()) {
            return mInfoList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    public void setListener(OnUploadListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UploadHolder holder, int position) {
        DraftUpload upload = mInfoList.get(position);
        ShortVideoInfoImp draftEditInfo = upload.getInfo();

        GlideUtils.setCover(mRequestManager, holder.ivThumb, draftEditInfo.getCover());

        holder.tvName.setText(draftEditInfo.getName());
        // Bytes are converted to whole MiB by truncation, e.g. 1,572,864 bytes is 1.5 and shows as
        // 1; drafts under 1 MiB give 0 and hide the label while keeping its space in the layout.
        int draftSize = (int) (draftEditInfo.getDraftSize() / 1024f / 1024f);

        if (draftSize > 0) {
            String size = mContext.getString(R.string.vemultitrack_draft_size,
                    draftSize);
            holder.tvSize.setText(size);

            holder.tvSize.setVisibility(View.VISIBLE);
        } else {
            holder.tvSize.setVisibility(View.INVISIBLE);
        }

        int statue = upload.getStatue();
        // Status 5 shows a fixed text in place of the update time.
        String hint = statue == 5 ? mContext.getString(R.string.vemultitrack_unmodifieds) : getUpdateTime(draftEditInfo.getUpdateTime());
        holder.tvPrompt.setText(hint);

        // Rows are recycled, so a click handler left over from a failed or queued entry must be
        // cleared before the status branch sets a new one.
        holder.ivStatue.setOnClickListener(null);
        if (statue == 1) {
            //上传中
            GlideUtils.setCoverGif(mRequestManager, holder.ivStatue, R.drawable.animated, 0);
        } else if (statue == 2 || statue == 5) {
            //上传成功
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_success, 0);
        } else if (statue == 4) {
            //重传
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_again, 0);
        } else if (statue == 3) {
            //上传失败
            if (upload.getMsg() != null) {
                holder.tvPrompt.setText(String.format(Locale.CHINA, "error:%s", upload.getMsg()));
            }
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_fail, 0);
            // Status 4 is what the upload screen's queue logic later picks up as an entry to
            // retry.
            holder.ivStatue.setOnClickListener(view -> {
                upload.setStatue(4);
                notifyDataSetChanged();
            });
        } else if (statue == 0) {
            //排队中
            GlideUtils.setCover(mRequestManager, holder.ivStatue, R.drawable.ic_draft_cancel, 0);
            holder.ivStatue.setOnClickListener(view -> {
                // Removes by the position given at bind time, then lets the owner recount before
                // redrawing.
                mInfoList.remove(position);
                if (mListener != null) {
                    mListener.onRefresh();
                }
                notifyDataSetChanged();
            });
        } else {
            // Any other status clears the icon by loading resource 0.
            GlideUtils.setCover(Glide.with(mContext), holder.ivStatue, 0, 0);
        }
    }

    @NonNull
    @Override
    public UploadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_backup, parent, false);
        return new UploadHolder(view);
    }

    public static class UploadHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb, ivStatue;
        TextView tvName, tvPrompt, tvSize;

        public UploadHolder(@NonNull View view) {
            super(view);
            ivThumb = view.findViewById(R.id.iv_cover);
            tvName = view.findViewById(R.id.tv_name);
            tvSize = view.findViewById(R.id.tv_size);
            ivStatue = view.findViewById(R.id.iv_statue);
            tvPrompt = view.findViewById(R.id.tv_prompt);
        }
    }
}

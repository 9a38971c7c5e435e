/*
 * Pages AE templates in a RecyclerView, with a footer holder added after the items for the loading
 * state. Each item binds its name and cover, and its button text depends on mRecordAE. A click on
 * the button reports the item's current index and template to the base class's item click
 * listener. getItem and updateItem ignore positions outside the list.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.dalrivio.lite.R;
import com.dalrivio.lite.ui.exoplayer.ExtExoPlayerView;
import com.dalrivio.publik.model.particle.AETemplateInfo;
import com.pelvovik.adapter.BasePageAdapter;

/**
 * The AE templates a page at a time, each a whole page: its preview (its cover until the video plays), its name and
 * its use (record with it, or make a video with it); the footer tells of the next page.
 */
public class AEPreviewAdapter extends BasePageAdapter<AETemplateInfo> {
    private final Context mContext;
    private final RequestManager mRequestManager;
    /**
     * Decides the button text for every item, so changing it rebinds the whole list.
     */
    private boolean mRecordAE;

    public AEPreviewAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    /**
     * The use is recording with the template (else making a video with it).
     */
    public void setRecordAE(boolean recordAE) {
        mRecordAE = recordAE;
        notifyDataSetChanged();
    }

    public AETemplateInfo getItem(int position) {
        // Returns null for a position outside the list, such as the footer.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void updateItem(int position, AETemplateInfo item) {
        // A position outside the list is ignored; a valid one changes only that item.
        if (position >= 0 && position < mList.size()) {
            mList.set(position, item);
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer type is the base adapter's, and its holder comes from the base adapter too.
        if (viewType == TYPE_FOOTER) {
            return createFootHolder(parent);
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.velite_item_ae_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (holder instanceof FootHolder) {
            // The footer shows the base adapter's current loading state.
            updateFooter((FootHolder) holder, mLoadingStatue);
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        AETemplateInfo item = mList.get(position);
        viewHolder.mName.setText(item.getName());
        viewHolder.mUse.setText(mRecordAE ? R.string.velite_ae_record : R.string.velite_ae_use);
        // Reset to visible on every bind, as holders are reused.
        viewHolder.mImageView.setVisibility(View.VISIBLE);
        mRequestManager.load(item.getCoverUrl()).into(viewHolder.mImageView);
        viewHolder.mUse.setOnClickListener(v -> {
            // The index is read at click time, not captured at bind time, so the item's current
            // index is used after moves. A holder being removed gives -1, which the check below
            // drops.
            int index = viewHolder.getAdapterPosition();
            if (mOnItemClickListener != null && index >= 0 && index < mList.size()) {
                mOnItemClickListener.onItemClick(index, mList.get(index));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull java.util.List<Object> payloads) {
        // Only a footer bound with a payload is updated partially; every other bind is a full
        // bind.
        if (payloads.isEmpty() || !(holder instanceof FootHolder)) {
            onBindViewHolder(holder, position);
        } else {
            updateFooter((FootHolder) holder, mLoadingStatue);
        }
    }

    public static class ViewHolder extends ItemHolder {
        public final ImageView mImageView;
        /**
         * Is looked up here but not used by this adapter.
         */
        public final ExtExoPlayerView mExoPlayerView;
        final TextView mName;
        final TextView mUse;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.ivCover);
            mExoPlayerView = itemView.findViewById(R.id.exoPlayer);
            mName = itemView.findViewById(R.id.tvName);
            mUse = itemView.findViewById(R.id.tvUse);
        }
    }
}

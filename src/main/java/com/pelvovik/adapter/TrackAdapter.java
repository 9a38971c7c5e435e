/*
 * Lists track names as single-text RecyclerView rows. Each row view carries one reusable click
 * listener in its tag, and every bind refreshes that listener's position. A tap then marks that
 * row as checked and passes its index and name to the item click listener.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.alvaza.base.lib.ui.ExtTextView;

import java.util.ArrayList;

public class TrackAdapter extends BaseRVAdapter<TrackAdapter.TrackHolder> {

    /**
     * Names currently shown; addStyles replaces them all at once.
     */
    private final ArrayList<String> mTrackList = new ArrayList<>();

    /**
     * Null or empty input leaves the list empty; the full refresh runs in every case.
     */
    public void addStyles(ArrayList<String> styles) {
        mTrackList.clear();
        if (styles != null && styles.size() > 0)
            mTrackList.addAll(styles);

        notifyDataSetChanged();
    }

    /**
     * Returns null for an index outside the list.
     */
    public String getItem(int pos) {
        String styleInfo = null;
        if (pos >= 0 && pos < mTrackList.size()) {
            styleInfo = mTrackList.get(pos);
        }
        return styleInfo;
    }

    @Override
    public int getItemCount() {
        return mTrackList.size();
    }

    @NonNull
    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track,
                parent, false);
        // One listener is made per created view and stored as the view's tag, so binding only
        // updates its position instead of allocating a new listener.
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                // setChecked runs before the item click listener is called.
                TrackAdapter.this.setChecked(position);
                OnItemClickListener listener = TrackAdapter.this.mOnItemClickListener;
                if (listener != null) {
                    listener.onItemClick(position, TrackAdapter.this.getItem(position));
                }
            }
        };
        itemView.setOnClickListener(clickListener);
        itemView.setTag(clickListener);
        return new TrackHolder(itemView);
    }

    /**
     * Relies on the tag set in onCreateViewHolder; a holder whose view lacks that tag would fail
     * the cast.
     */
    @Override
    public void onBindViewHolder(@NonNull TrackHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        holder.mName.setText(mTrackList.get(position));
    }

    public static class TrackHolder extends RecyclerView.ViewHolder {
        ExtTextView mName;

        public TrackHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
        }
    }
}

/*
 * Holds the text lines of a multi-line subtitle template. A tap checks a line and passes its
 * position and text to the item click listener. modifyName then writes the edited text back into
 * whichever line is checked.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行字幕模板的各行文字：点一行就编辑这一行
 */
public class SubtitleListAdapter extends BaseRVAdapter<SubtitleListAdapter.Holder> {
    private final ArrayList<String> mList = new ArrayList<>();

    public void addAll(List<String> list) {
        mList.clear();
        // A null list just empties the adapter.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 改选中这行的文字
     */
    public void modifyName(String text) {
        // Ignored when no line is checked, or when the checked index lies past the end after a
        // refill.
        if (lastCheck >= 0 && lastCheck < mList.size()) {
            mList.set(lastCheck, text);
            notifyItemChanged(lastCheck);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layout's root must be a TextView, because the holder casts it directly.
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subtitle_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.mText.setText(mList.get(position));
        holder.mText.setSelected(lastCheck == position);
        holder.mText.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            // NO_POSITION is skipped. Re-tapping the checked line is ignored unless repeat clicks
            // are enabled.
            if (p < 0 || (p == lastCheck && !enableRepeatClick)) {
                return;
            }
            setChecked(p);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(p, mList.get(p));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mText;

        Holder(TextView itemView) {
            super(itemView);
            mText = itemView;
        }
    }
}

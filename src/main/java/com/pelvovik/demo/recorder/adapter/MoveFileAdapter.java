/*
 * Shows RecordAudioInfo entries as single-choice rows. lastCheck holds the chosen position, and
 * addAll resets it to -1 so a fresh list starts with nothing chosen. A tap makes that row the
 * choice, reports it to the base adapter's item listener when one is set, and rebinds all rows, so
 * only that row shows the selected icon.
 */
package com.pelvovik.demo.recorder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.recorder.bean.RecordAudioInfo;

import java.util.ArrayList;
import java.util.List;

public class MoveFileAdapter extends BaseRVAdapter<MoveFileAdapter.ViewHolder> {
    private ArrayList<RecordAudioInfo> audioList = new ArrayList<>();

    public void addAll(List<RecordAudioInfo> data) {
        audioList.clear();
        audioList.addAll(data);
        lastCheck = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_move_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordAudioInfo audioInfo = audioList.get(position);
        // The name is set only for folder entries.
        if (audioInfo.isDirectory()) {//文件夹
            holder.mName.setText(audioInfo.getName());
        }
        if (lastCheck == position) {
            holder.cbChoice.setImageResource(R.drawable.ic_select_p);
        } else {
            holder.cbChoice.setImageResource(R.drawable.ic_select_n);
        }
        holder.rl_item.setOnClickListener(v -> {
            lastCheck = position;
            // The listener gets the position and a null view.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, null);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    public RecordAudioInfo getAudio(int position) {
        return audioList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_item;
        private TextView mName;
        ImageView cbChoice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            mName = itemView.findViewById(R.id.tv_name);
            cbChoice = itemView.findViewById(R.id.holdChoice);
        }
    }

}

/*
 * Shows a list of word entries as plain text rows, filled by replacing the whole backing list
 * through addAll.
 */
package com.pelvovik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.WordInfoExt;

import java.util.ArrayList;

public class TrackInfoPipTextAdapter extends BaseRVAdapter<TrackInfoPipTextAdapter.PipTextHolder> {
    private ArrayList<WordInfoExt> pipTextList = new ArrayList<>();

    /**
     * Replaces the contents, and speedInfos must not be null. No notify call is made here, so the
     * rows change only after the caller refreshes the adapter.
     */
    public void addAll(ArrayList<WordInfoExt> speedInfos) {
        pipTextList.clear();
        pipTextList.addAll(speedInfos);
    }

    @Override
    public int getItemCount() {
        return pipTextList.size();
    }

    @NonNull
    @Override
    public PipTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pip_text,
                parent, false);
        return new PipTextHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PipTextHolder holder, int position) {
        // Each row shows only the entry's text.
        WordInfoExt ext = pipTextList.get(position);
        holder.mTvTord.setText(ext.getText());
    }

    /**
     * Holds the single text view; as a non-static inner class, each holder keeps a reference to
     * its adapter.
     */
    public class PipTextHolder extends RecyclerView.ViewHolder {

        TextView mTvTord;

        public PipTextHolder(@NonNull View itemView) {
            super(itemView);
            mTvTord = itemView.findViewById(R.id.tv_word);
        }
    }
}

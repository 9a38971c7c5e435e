/*
 * Shows ten equalizer bands in a RecyclerView, each with a frequency label, a gain value and a
 * vertical slider, and writes slider moves back into the shared band array. Slider progress 0–100
 * maps linearly to gain 0–20 in both directions, so binding and dragging agree. Every slider
 * start, move and stop is reported to one optional ChangeListener.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.equalizer.EqualizerItem;
import com.pelvovik.ui.VerticalSeekBar;

public class EqualizerAdapter extends BaseRVAdapter<EqualizerAdapter.ViewHolder> {
    /**
     * Fixed ten slots that start null, so addDataAll must fill them before any row is bound.
     */
    private final EqualizerItem[] mEqualizerList = new EqualizerItem[10];
    private ChangeListener mListener;

    /**
     * Copies only an array of exactly ten items; a null array or any other length leaves the old
     * bands in place, yet the list is still refreshed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addDataAll(EqualizerItem[] list) {
        if(list!=null&&list.length==mEqualizerList.length) {
            System.arraycopy(list,0,mEqualizerList,0,mEqualizerList.length);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, so gains set by the sliders are visible to the caller.
     */
    public EqualizerItem[] getData() {
        return mEqualizerList;
    }

    @Override
    public int getItemCount() {
        return mEqualizerList.length;
    }

    public void setListener(ChangeListener listener) {
        this.mListener = listener;
    }
    /**
     * Labels of 1000 and up are shown in whole thousands by integer division, e.g. 1500 becomes
     * "1k". A gain of 10 puts the slider at 10/20*100 = 50. A new listener on each bind ties the
     * slider to this row's position.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EqualizerItem mBean = mEqualizerList[position];
        int value = mBean.getFrequency();
        String ds = String.valueOf(value);
        if (value >= 1000) {
            ds = (value / 1000) + "k";
        }
        holder.tvName.setText(ds);
        holder.tvValue.setText(String.valueOf(mBean.getGain()));
        holder.seekBar.setProgress((float) mBean.getGain() / 20 * 100F);
        holder.seekBar.setOnSlideChangeListener(new SlideChangeListener(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equalizer, parent, false);
        return new ViewHolder(view);
    }

    public class SlideChangeListener implements VerticalSeekBar.SlideChangeListener {
        private final int position;

        public SlideChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onProgress(VerticalSeekBar seekBar, float progress) {
            // Progress 75 gives (int)(75/100*20) = 15; the row is redrawn so its value text
            // follows the drag.
            mEqualizerList[position].setGain((int) (progress / 100F * 20));
            notifyItemChanged(position);
            if (mListener != null) {
                mListener.onProgress();
            }
        }

        @Override
        public void onStart(VerticalSeekBar seekBar, float progress) {
            // Gain is stored at touch start without redrawing the row.
            mEqualizerList[position].setGain((int) (progress / 100F * 20));
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        public void onStop(VerticalSeekBar seekBar, float progress) {
            notifyItemChanged(position);
            if (mListener != null) {
                mListener.onStop();
            }
        }

    }

    public interface ChangeListener {
        void onStart();

        void onStop();

        void onProgress();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        VerticalSeekBar seekBar;
        TextView tvName;
        TextView tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            seekBar = itemView.findViewById(R.id.seekBar);
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }

}

/*
 * Lists the effects added to the video and lights those that the player's position falls in.
 * addAll replaces the rows and sets the checked one. setProgress stores the position in mProgress,
 * redraws every row, and returns the index of the first effect that covers it. onBindViewHolder
 * reads mProgress and lastCheck to pick each row's alpha and selection. A tap checks the row first
 * and then reports it to the listener.
 */
package com.dalrivio.publik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.EffectInfo;
import com.dalrivio.publik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * The effects added to the video, in a row: each one's name and span; those the player's position falls in are
 * lit.
 */
public class EffectsAdapter extends BaseRVAdapter<EffectsAdapter.ViewHolder> {
    /**
     * The same list object is returned by getEffectList, so a caller changing it changes the rows,
     * though they are only redrawn after a notify.
     */
    private final ArrayList<EffectInfo> mList = new ArrayList<>();
    /**
     * The last position passed to setProgress; it starts at 0 and is used only when rows are
     * bound.
     */
    private int mProgress;

    /**
     * The elements are copied into the adapter's own list; checked becomes lastCheck without being
     * compared against the new size.
     */
    public void addAll(ArrayList<EffectInfo> list, int checked) {
        mList.clear();
        mList.addAll(list);
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public ArrayList<EffectInfo> getEffectList() {
        return mList;
    }

    /**
     * A position outside the list gives null rather than throwing.
     */
    public EffectInfo getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * indexOf compares with equals; an effect not in the list passes -1 on to setChecked.
     */
    public void setChecked(EffectInfo info) {
        setChecked(mList.indexOf(info));
    }

    public void setCheck(int position) {
        setChecked(position);
    }

    /**
     * Both ends are inclusive: for an effect spanning 1000 to 3000 ms after s2ms, progress 1000,
     * 2000 and 3000 are covered but 3001 is not.
     */
    private boolean covers(EffectInfo info, int progress) {
        return Utils.s2ms(info.getStartTime()) <= progress && progress <= Utils.s2ms(info.getEndTime());
    }

    /**
     * The player's position (ms).
     *
     * @return the first effect it falls in, or -1
     */
    public int setProgress(int progress) {
        mProgress = progress;
        // The redraw comes before the search, so every row's alpha follows the new position even
        // though only one index is returned.
        notifyDataSetChanged();
        for (int i = 0; i < mList.size(); i++) {
            if (covers(mList.get(i), progress)) {
                // With overlapping effects the lowest index wins.
                return i;
            }
        }
        return -1;
    }

    /**
     * How many effects the position (ms) falls in.
     */
    public int getProgresItem(int progress) {
        // Example: with effects spanning 0–2000 and 1000–3000 ms, progress 1500 counts 2 and
        // progress 2500 counts 1.
        int count = 0;
        for (EffectInfo info : mList) {
            if (covers(info, progress)) {
                count++;
            }
        }
        return count;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_effect_item, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EffectInfo info = mList.get(position);
        Object tag = info.getTag();
        // A tag that is null or of any other type falls back to the name of the effect type's enum
        // constant.
        holder.mName.setText(tag instanceof EffectsTag ? ((EffectsTag) tag).getName() : info.getEffectType().name());
        holder.mTime.setText(DateTimeUtils.stringForMillisecondTime(Utils.s2ms(info.getStartTime()), false, true));
        holder.itemView.setSelected(position == lastCheck);
        // Rows covering mProgress are fully opaque and the others are drawn at half alpha.
        holder.itemView.setAlpha(covers(info, mProgress) ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> {
            // The index is read when the tap happens, so a row that has moved since binding
            // reports where it is now; NO_POSITION is ignored.
            int index = holder.getAdapterPosition();
            // A tap on the already checked row does nothing unless enableRepeatClick is set.
            if (index == RecyclerView.NO_POSITION || (!enableRepeatClick && index == lastCheck)) {
                return;
            }
            // The check is set before the listener runs, so the listener already sees the new
            // selection.
            setChecked(index);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index, mList.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mTime;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tvName);
            mTime = itemView.findViewById(R.id.tvTime);
        }
    }
}

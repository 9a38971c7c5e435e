/*
 * Lists languages with a checkbox and ticks only the one at the checked position. addAll finds the
 * position by matching the selected item against the new list. A tap on the row container or on
 * the checkbox both report the item, move the check and redraw all rows, so only one box stays
 * ticked.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter2 extends BaseRVAdapter<LanguageAdapter2.ImageHolder> {
    private List<ISortApi> languageList = new ArrayList<>();
    private final Context mContext;

    public LanguageAdapter2(Context context) {
        mContext = context;
    }

    public void addAll(List<ISortApi> list, ISortApi sel) {
        languageList.clear();
        languageList.addAll(list);
        // indexOf matches by equals, so if sel is not in the list, lastCheck becomes -1 and no box
        // is ticked.
        lastCheck = list.indexOf(sel);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ISortApi iSortApi = languageList.get(position);
        holder.mName.setText(iSortApi.getName());

        // The row container and the checkbox get the same handler, so a tap on either one gives
        // the same result.
        holder.mLlTick.setOnClickListener(v -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, iSortApi);
            lastCheck = position;
            notifyDataSetChanged();
        });
        // A tap toggles the box on its own first, but the redraw then sets every box from
        // lastCheck, so tapping the ticked box leaves it ticked.
        holder.mTick.setOnClickListener(v -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, iSortApi);
            lastCheck = position;
            notifyDataSetChanged();
        });
        // Only click listeners are attached, so this call does not fire them.
        holder.mTick.setChecked(lastCheck == position);

    }


    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.vemultitrack_item_tts_language_layout, parent, false);
        return new ImageHolder(itemView);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        TextView mName;
        CheckBox mTick;
        LinearLayout mLlTick;

        public ImageHolder(View itemView) {
            super(itemView);
            mLlTick = (LinearLayout) itemView.findViewById(R.id.ll_tick);
            mName = (TextView) itemView.findViewById(R.id.cbItem);
            mTick = (CheckBox) itemView.findViewById(R.id.tick);
        }
    }

}

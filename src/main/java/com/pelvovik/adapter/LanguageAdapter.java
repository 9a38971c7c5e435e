/*
 * Lists languages by name and colours the checked one orange, all others in the normal text
 * colour. A row click first reports the position and item to the listener, then moves the check
 * and redraws every row.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseRVAdapter<LanguageAdapter.ImageHolder> {
    /**
     * Items are copied in by addAll, so later changes to the caller's list do not show here.
     */
    private List<ISortApi> languageList = new ArrayList<>();
    private final Context mContext;
    private int colorN;
    private int colorP;

    public LanguageAdapter(Context context) {
        mContext = context;
        colorN = ContextCompat.getColor(context, R.color.pad_btn_text_color);
        colorP = ContextCompat.getColor(context, R.color.main_orange);
    }

    public void addAll(List<ISortApi> list, int lastCheck) {
        languageList.clear();
        // ArrayList.addAll throws on a null list, so callers must pass a list, even an empty one.
        languageList.addAll(list);
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    public ISortApi getItem(int position) {
        return languageList.get(position);
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ISortApi iSortApi = getItem(position);
        holder.mName.setText(iSortApi.getName());
        // The listener runs while lastCheck still holds the old position, and the check moves only
        // after the call returns.
        holder.itemView.setOnClickListener(v->{
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, iSortApi);
            lastCheck=position;
            notifyDataSetChanged();
        });
        // The colour is set on every bind, so a recycled row never keeps the colour from its last
        // item.
        holder.mName.setTextColor(lastCheck == position ? colorP : colorN);
    }


    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        return new ImageHolder(itemView);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        TextView mName;

        public ImageHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.language);
        }
    }

}

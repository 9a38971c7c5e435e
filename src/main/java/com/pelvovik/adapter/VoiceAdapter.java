/*
 * Lists text-to-speech voices by title and colors the checked one. addAll replaces the list and
 * checks the first voice whose shortName matches. With no match, or an empty name, no voice is
 * checked. On a tap, the click listener is called first, then the check moves to the tapped row
 * and every row is redrawn.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;

import java.util.ArrayList;
import java.util.List;

/**
 * 朗读的声音列表：选中的声音用主题色标出
 */
public class VoiceAdapter extends BaseRVAdapter<VoiceAdapter.VoiceHolder> {
    /**
     * Owned copy of the voices; addAll copies items in, so later changes to the caller's list do
     * not show here.
     */
    private final List<ItemVoice> mList = new ArrayList<>();
    private final Context mContext;
    /**
     * colorN is the text color of unchecked rows, colorP of the checked one.
     */
    private final int colorN;
    private final int colorP;

    public VoiceAdapter(Context context) {
        mContext = context;
        colorN = ContextCompat.getColor(context, R.color.pad_btn_text_color);
        colorP = ContextCompat.getColor(context, R.color.main_orange);
    }

    /**
     * @param checkShortName 选中的声音（shortName）；没有或不在列表里时不选
     */
    public void addAll(List<ItemVoice> list, String checkShortName) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Reset before searching, so a name that is missing from the list leaves nothing checked
        // rather than the old row.
        lastCheck = -1;
        if (!TextUtils.isEmpty(checkShortName)) {
            for (int i = 0; i < mList.size(); i++) {
                // Stops at the first match; for example, if items 2 and 5 share the name, item 2
                // is checked.
                if (checkShortName.equals(mList.get(i).getShortName())) {
                    lastCheck = i;
                    break;
                }
            }
        }
        // Redraws every row so the old checked color is cleared.
        notifyDataSetChanged();
    }

    public ItemVoice getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        ItemVoice voice = getItem(position);
        holder.mName.setText(voice.getTitle());
        holder.mName.setTextColor(lastCheck == position ? colorP : colorN);
        // The click uses the position and voice captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            // The listener runs before lastCheck changes, so a second tap on the checked voice
            // can be told from a tap on another one.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, voice);
            lastCheck = position;
            // A full redraw is needed so the previously checked row loses its highlight along with
            // the new one gaining it.
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        return new VoiceHolder(itemView);
    }

    public static class VoiceHolder extends RecyclerView.ViewHolder {
        TextView mName;

        public VoiceHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.language);
        }
    }
}

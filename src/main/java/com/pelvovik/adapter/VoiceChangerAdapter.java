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
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 变声列表：单选，选中项（lastCheck）用主题色文字与边框标出
 */
public class VoiceChangerAdapter extends BaseRVAdapter<VoiceChangerAdapter.ViewHolder> {

    private final int textColorN;
    private final int textColorP;
    private final LayoutInflater mLayoutInflater;
    private final List<MusicEffectInfo> mList = new ArrayList<>();

    public VoiceChangerAdapter(Context context) {
        textColorN = ContextCompat.getColor(context, R.color.pad_btn_text_color);
        textColorP = ContextCompat.getColor(context, R.color.main_orange);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * @param id 选中的位置
     */
    public void addData(ArrayList<MusicEffectInfo> array, int id) {
        mList.clear();
        if (array != null)
            mList.addAll(array);
        lastCheck = id;
        notifyDataSetChanged();
    }

    public MusicEffectInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        MusicEffectInfo info = getItem(position);
        holder.mTvName.setText(info.getText());
        holder.mBorder.setSelected(lastCheck == position);
        holder.mTvName.setTextColor(lastCheck == position ? textColorP : textColorN);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_music_effect, parent, false);
        ViewClickListener clickListener = new ViewClickListener();
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ExtListItemStyle mBorder;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mBorder = itemView.findViewById(R.id.item_border);
        }
    }

    private class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            // A repeat click on the selected row is ignored unless enableRepeatClick is set.
            if (lastCheck == position && !enableRepeatClick)
                return;
            lastCheck = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, mList.get(position));
        }
    }
}

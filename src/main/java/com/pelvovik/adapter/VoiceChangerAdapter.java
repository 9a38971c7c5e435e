/*
 * A RecyclerView adapter that lists voice effects by name and keeps one row checked, the one whose
 * position equals lastCheck. The checked row is selected and gets the theme text color; colorP and
 * colorN read the same color resource, so its background matches the other rows. Each row view
 * carries its click listener as its tag, and binding updates the position that listener reports. A
 * tap or onItemChecked sets lastCheck, redraws every row and hands the position and its effect to
 * the item listener.
 */
package com.pelvovik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.MusicEffectInfo;
import com.pelvovik.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

import static com.pelvovik.utils.Utils.$;

public class VoiceChangerAdapter extends BaseRVAdapter<VoiceChangerAdapter.ViewHolder> {

    private final int textColorN;
    private final int textColorP;
    private final int colorP;
    private final int colorN;

    private LayoutInflater mLayoutInflater = null;
    private List<MusicEffectInfo> mList = new ArrayList<>();

    /**
     * The four colors are resolved once here, so binding a row only applies them.
     */
    public VoiceChangerAdapter(Context mContext) {
        textColorN = ContextCompat.getColor(mContext, R.color.vepub_main_text_text_color);
        textColorP = ContextCompat.getColor(mContext, R.color.theme_color);
        mLayoutInflater = LayoutInflater.from(mContext);
        colorP = ContextCompat.getColor(mContext, R.color.vepub_music_effect_bg);
        colorN = ContextCompat.getColor(mContext, R.color.vepub_music_effect_bg);
    }

    /**
     * The list is replaced, and id is taken as the checked position rather than an effect id. A
     * null array leaves the list empty.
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
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Unlike a tap, this reports to the listener even when the position is already checked. A
     * position outside the list makes mList.get throw.
     */
    public void onItemChecked(int selectPosition) {
        lastCheck = selectPosition;
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(selectPosition, mList.get(selectPosition));
        notifyDataSetChanged();
    }

    /**
     * Recycled rows keep the listener made in onCreateViewHolder, so its position is rewritten
     * here before the row shows another effect.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        MusicEffectInfo info = getItem(position);

        holder.mTvName.setText(info.getText());
        holder.mBorder.setSelected(lastCheck == position);
        // For example, with lastCheck 2 only row 2 gets textColorP, and every other row gets
        // textColorN.
        if (lastCheck == position) {
            holder.mBorder.setBackColor(colorP);
            holder.mTvName.setTextColor(textColorP);
        } else {
            holder.mBorder.setBackColor(colorN);
            holder.mTvName.setTextColor(textColorN);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.vepub_item_music_effect_layout,
                parent, false);
        ViewClickListener clickListener = new ViewClickListener();
        view.setOnClickListener(clickListener);
        // The tag is how onBindViewHolder reaches this listener.
        view.setTag(clickListener);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ExtListItemStyle mBorder;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = $(itemView, R.id.tv_name);
            mBorder = $(itemView, R.id.item_border);
        }
    }

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onSingleClick(View v) {
            // Tapping the checked row does nothing unless enableRepeatClick is set. Otherwise
            // every row is redrawn, so the old checked row loses its highlight, and then the
            // listener hears the new choice.
            Log.e(TAG, "onClick: " + position + " >" + enableRepeatClick);
            if (lastCheck == position && !enableRepeatClick)
                return;
            lastCheck = position;
            notifyDataSetChanged();
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(position, mList.get(position));
        }
    }
}

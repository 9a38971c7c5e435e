/*
 * Shows one row per AdjustMenu, with its capitalized title and a seek bar set from the menu's
 * value. addAll replaces the rows. While the user drags, each change is stored back as a new
 * AdjustMenu in mMenuList and reported with isDrag true. On release the stored row is reported
 * again with isDrag false.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.pelvovik.ui.ExtSeekBar2;

import java.util.ArrayList;

/**
 * 调节参数列表：每行一个名称和一个 0~1 的滑杆
 */
public class AdjustAdapter extends BaseRVAdapter<AdjustAdapter.ItemHolder> {
    private final AdjustListener mListener;
    private final ArrayList<AdjustMenu> mMenuList = new ArrayList<>();

    public AdjustAdapter(AdjustListener listener) {
        this.mListener = listener;
    }

    /**
     * Upper-cases only the first character: "edge" becomes "Edge".
     */
    private String formatTitle(String title) {
        String temp = title;
        if (!TextUtils.isEmpty(temp)) {
            // Null or empty titles come back unchanged; a one-letter title such as "a" becomes
            // "A", since substring(1) is empty.
            temp = temp.substring(0, 1).toUpperCase() + temp.substring(1);
        }
        return temp;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<AdjustMenu> list) {
        mMenuList.clear();
        // The rows are copied into the adapter's own list, so later adds or removals on the passed
        // list do not show.
        mMenuList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        AdjustMenu menu = mMenuList.get(position);
        holder.mTvName.setText(formatTitle(menu.getTitle()));
        // The 0 to 1 value is scaled to the bar's maximum and truncated: with a maximum of 100, a
        // value of 0.456 gives progress 45.
        holder.mSeekBar.setProgress((int) (menu.getValue() * holder.mSeekBar.getMax()));
        // A new listener replaces the old one on each bind, so it captures this row's menu and
        // holder.
        holder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes not made by the user, such as the setProgress call in a bind, are
                // neither stored nor reported.
                if (!fromUser) {
                    return;
                }
                // The row keeps the new value, so a rebind shows where the bar was left.
                AdjustMenu value = new AdjustMenu(menu.getMark(), menu.getTitle(), progress * 1.0f / seekBar.getMax());
                mMenuList.set(holder.getAdapterPosition(), value);
                mListener.onProgressChanged(value, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the row's stored value, the last one set while dragging, is reported
                // once more with isDrag false.
                mListener.onProgressChanged(mMenuList.get(holder.getAdapterPosition()), false);
            }
        });
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adjust, parent, false);
        return new ItemHolder(view);
    }

    public interface AdjustListener {
        /**
         * @param menu   调整后的参数
         * @param isDrag true：拖动中；false：松手
         */
        void onProgressChanged(AdjustMenu menu, boolean isDrag);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ExtSeekBar2 mSeekBar;

        public ItemHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tvName);
            mSeekBar = view.findViewById(R.id.seekBar);
            mSeekBar.setProportion(100);
        }
    }
}

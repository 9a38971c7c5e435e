/*
 * Shows a list of AdjustMenu entries, each with its formatted title and a seek bar. The bar
 * position is the menu value scaled to the bar's maximum. User drags write the value back and
 * report it to the AdjustListener on every change, then once more when the drag ends.
 */
package com.dalrivio.lite.demo.matting.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.matting.AdjustMenu;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.ui.ExtSeekBar2;

import java.util.ArrayList;

public class AdjustAdapter extends BaseRVAdapter<AdjustAdapter.ItemHolder> {
    private final AdjustListener mListener;
    private final ArrayList<AdjustMenu> mMenuList = new ArrayList<>();
    private static final int TYPE_INT = 1;

    /**
     * Uppercases only the first character: "edge" becomes "Edge" and "a" becomes "A", while null
     * or empty titles come back unchanged.
     */
    private String formatTitle(String title) {
        String temp = title;
        if (!TextUtils.isEmpty(temp)) {
            if (temp.length() > 1) {
                String sub = temp.substring(0, 1);
                temp = temp.substring(1);
                temp = sub.toUpperCase() + temp;
            } else {
                temp = temp.toUpperCase();
            }
        }
        return temp;
    }

    /**
     * Replaces the whole list; later structural changes to the passed list do not show until
     * addAll is called again.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addAll(ArrayList<AdjustMenu> list) {
        mMenuList.clear();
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
        // With a maximum of 100, a value of 0.35 gives progress 35, and any fraction is truncated.
        holder.mSeekBar.setProgress((int) (menu.getValue() * holder.mSeekBar.getMax()));
        holder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener is replaced only after setProgress above, so a recycled holder's
                // old listener sees that programmatic change; this guard keeps it from writing
                // into the previous row's menu.
                if (!fromUser) {
                    return;
                }
                // Converts back to the 0-1 range, so progress 35 of 100 gives 0.35; false marks
                // this as an intermediate change.
                menu.setValue(progress * 1.0f / seekBar.getMax());
                mListener.onProgressChanged(menu, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the value once more with isStopTracing true after the drag ends.
                mListener.onProgressChanged(menu, true);
            }
        });
    }


    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.velite_item_adjust, parent, false);
        return new ItemHolder(view);
    }

    public interface AdjustListener {
        /**
         * 滑动回调方法
         *
         * @param menu          调整类型
         * @param isStopTracing 是否为停止拖动时的回调
         */
        void onProgressChanged(AdjustMenu menu, boolean isStopTracing);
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

    public AdjustAdapter(AdjustListener listener) {
        this.mListener = listener;
    }
}

/*
 * Lists selectable colors in a RecyclerView, either with a leading "none" slot or without one, and
 * draws every cell as a circle or a rectangle. Both choices come from constructor flags, are kept
 * in final fields and cannot change for the adapter's life. The palette array is built in the
 * constructor, and the selection is the inherited index lastCheck. Binding passes the position to
 * the click listener stored in the view's tag and draws the checked state. In none mode it also
 * marks index 0 as the none slot. A click calls setChecked and then tells the optional item
 * listener the position and color.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.ui.ColorView;

public class ColorGlobalAdapter extends BaseRVAdapter<ColorGlobalAdapter.ItemHolder> {

    /**
     * The contents depend on isNone and are fixed once the constructor returns. Each entry is an
     * opaque ARGB int parsed from #rrggbb.
     */
    private final int[] colorArr;
    /**
     * Read only when a holder is created, so every cell made by this adapter uses the same shape.
     */
    private final boolean isCircle;
    /**
     * When true, index 0 is the none slot, and onBindViewHolder shows the none state for that
     * position.
     */
    private final boolean isNone;

    public ColorGlobalAdapter(boolean isCircle, boolean isNone) {
        this.isCircle = isCircle;
        this.isNone = isNone;
        if (isNone) {
            // Index 0 holds an extra #cccccc that serves as the none slot, so every later entry
            // sits one place higher than in the other array. For example, #000000 is at index 5
            // here and at index 4 there.
            colorArr = new int[]{
                    //灰色 白色 黑色
                    Color.parseColor("#cccccc"),
                    Color.parseColor("#cccccc"),
                    Color.parseColor("#999999"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#666666"),
                    Color.parseColor("#000000"),
                    //红色系
                    Color.parseColor("#ffcdd2"),

                    Color.parseColor("#ff8a80"),
                    Color.parseColor("#fe5252"),
                    Color.parseColor("#fe0000"),
                    Color.parseColor("#ff1838"),
                    Color.parseColor("#b61c1c"),

                    //褐色系
                    Color.parseColor("#ffd9c6"),
                    Color.parseColor("#ffb18b"),
                    Color.parseColor("#fa864b"),
                    Color.parseColor("#ff7101"),
                    Color.parseColor("#ab4a37"),
                    //黄色系
                    Color.parseColor("#f9f3c3"),

                    Color.parseColor("#fff589"),
                    Color.parseColor("#ffde00"),
                    Color.parseColor("#ffbf17"),
                    Color.parseColor("#ab7433"),

                    //粉色系
                    Color.parseColor("#ffd9e8"),
                    Color.parseColor("#ffaac1"),
                    Color.parseColor("#ff619c"),
                    Color.parseColor("#fb00ff"),
                    Color.parseColor("#fe287e"),

                    Color.parseColor("#8f1e4a"),

                    //紫色系
                    Color.parseColor("#e7e2ff"),
                    Color.parseColor("#c5c4fe"),
                    Color.parseColor("#85808e"),
                    Color.parseColor("#9055ff"),
                    Color.parseColor("#42369a"),

                    //蓝色系
                    Color.parseColor("#b7dcf6"),

                    Color.parseColor("#8fc2f4"),
                    Color.parseColor("#479df4"),
                    Color.parseColor("#047afe"),
                    Color.parseColor("#0024ff"),
                    Color.parseColor("#2d5094"),

                    //青色系
                    Color.parseColor("#c0f1f5"),

                    Color.parseColor("#96e6ed"),
                    Color.parseColor("#61dce4"),
                    Color.parseColor("#00cce5"),
                    Color.parseColor("#016f88"),

                    //绿色系
                    Color.parseColor("#d3f1e9"),

                    Color.parseColor("#b6f5cb"),
                    Color.parseColor("#69f0ae"),
                    Color.parseColor("#00e676"),
                    Color.parseColor("#00ff55"),
                    Color.parseColor("#19893f"),

                    //棕绿色系
                    Color.parseColor("#e9eac8"),

                    Color.parseColor("#c3cf47"),
                    Color.parseColor("#899523"),
                    Color.parseColor("#517933"),
                    Color.parseColor("#3c5c37"),


                    //咖啡色系
                    Color.parseColor("#dad0ce"),
                    Color.parseColor("#b3a6a0"),
                    Color.parseColor("#88776d"),
                    Color.parseColor("#6b5a50"),
                    Color.parseColor("#4a4138"),

                    //枣红色系
                    Color.parseColor("#efd2cc"),
                    Color.parseColor("#d37971"),
                    Color.parseColor("#a64f58"),

                    //沙金色系
                    Color.parseColor("#f0c195"),
                    Color.parseColor("#dd9775"),
                    Color.parseColor("#bb7d56"),

                    //卡其色系
                    Color.parseColor("#e9d8a4"),
                    Color.parseColor("#edc654"),
                    Color.parseColor("#c9a562"),
                    Color.parseColor("#c0c37e"),
                    Color.parseColor("#899b73"),

                    //国风色系
                    Color.parseColor("#4f6f58"),
                    Color.parseColor("#70a19d"),
                    Color.parseColor("#009488"),
                    Color.parseColor("#277f73"),
                    Color.parseColor("#90c2cd"),
                    Color.parseColor("#70bec2"),
                    Color.parseColor("#177e9d"),
                    Color.parseColor("#a4bdd3"),
                    Color.parseColor("#6b8fc1"),
                    Color.parseColor("#465773"),

                    //蔷薇色系
                    Color.parseColor("#ceb7c9"),
                    Color.parseColor("#a9a3a8"),
                    Color.parseColor("#7e526d"),
            };
        } else {
            // The same palette without the leading none slot, so #cccccc is the first selectable
            // color.
            colorArr = new int[]{
                    //灰色 白色 黑色
                    Color.parseColor("#cccccc"),
                    Color.parseColor("#999999"),
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#666666"),
                    Color.parseColor("#000000"),
                    //红色系
                    Color.parseColor("#ffcdd2"),

                    Color.parseColor("#ff8a80"),
                    Color.parseColor("#fe5252"),
                    Color.parseColor("#fe0000"),
                    Color.parseColor("#ff1838"),
                    Color.parseColor("#b61c1c"),

                    //褐色系
                    Color.parseColor("#ffd9c6"),
                    Color.parseColor("#ffb18b"),
                    Color.parseColor("#fa864b"),
                    Color.parseColor("#ff7101"),
                    Color.parseColor("#ab4a37"),
                    //黄色系
                    Color.parseColor("#f9f3c3"),

                    Color.parseColor("#fff589"),
                    Color.parseColor("#ffde00"),
                    Color.parseColor("#ffbf17"),
                    Color.parseColor("#ab7433"),

                    //粉色系
                    Color.parseColor("#ffd9e8"),
                    Color.parseColor("#ffaac1"),
                    Color.parseColor("#ff619c"),
                    Color.parseColor("#fb00ff"),
                    Color.parseColor("#fe287e"),

                    Color.parseColor("#8f1e4a"),

                    //紫色系
                    Color.parseColor("#e7e2ff"),
                    Color.parseColor("#c5c4fe"),
                    Color.parseColor("#85808e"),
                    Color.parseColor("#9055ff"),
                    Color.parseColor("#42369a"),

                    //蓝色系
                    Color.parseColor("#b7dcf6"),

                    Color.parseColor("#8fc2f4"),
                    Color.parseColor("#479df4"),
                    Color.parseColor("#047afe"),
                    Color.parseColor("#0024ff"),
                    Color.parseColor("#2d5094"),

                    //青色系
                    Color.parseColor("#c0f1f5"),

                    Color.parseColor("#96e6ed"),
                    Color.parseColor("#61dce4"),
                    Color.parseColor("#00cce5"),
                    Color.parseColor("#016f88"),

                    //绿色系
                    Color.parseColor("#d3f1e9"),

                    Color.parseColor("#b6f5cb"),
                    Color.parseColor("#69f0ae"),
                    Color.parseColor("#00e676"),
                    Color.parseColor("#00ff55"),
                    Color.parseColor("#19893f"),

                    //棕绿色系
                    Color.parseColor("#e9eac8"),

                    Color.parseColor("#c3cf47"),
                    Color.parseColor("#899523"),
                    Color.parseColor("#517933"),
                    Color.parseColor("#3c5c37"),


                    //咖啡色系
                    Color.parseColor("#dad0ce"),
                    Color.parseColor("#b3a6a0"),
                    Color.parseColor("#88776d"),
                    Color.parseColor("#6b5a50"),
                    Color.parseColor("#4a4138"),

                    //枣红色系
                    Color.parseColor("#efd2cc"),
                    Color.parseColor("#d37971"),
                    Color.parseColor("#a64f58"),

                    //沙金色系
                    Color.parseColor("#f0c195"),
                    Color.parseColor("#dd9775"),
                    Color.parseColor("#bb7d56"),

                    //卡其色系
                    Color.parseColor("#e9d8a4"),
                    Color.parseColor("#edc654"),
                    Color.parseColor("#c9a562"),
                    Color.parseColor("#c0c37e"),
                    Color.parseColor("#899b73"),

                    //国风色系
                    Color.parseColor("#4f6f58"),
                    Color.parseColor("#70a19d"),
                    Color.parseColor("#009488"),
                    Color.parseColor("#277f73"),
                    Color.parseColor("#90c2cd"),
                    Color.parseColor("#70bec2"),
                    Color.parseColor("#177e9d"),
                    Color.parseColor("#a4bdd3"),
                    Color.parseColor("#6b8fc1"),
                    Color.parseColor("#465773"),

                    //蔷薇色系
                    Color.parseColor("#ceb7c9"),
                    Color.parseColor("#a9a3a8"),
                    Color.parseColor("#7e526d"),
            };

        }
        // The starting selection is index 0, which is the none slot when isNone is true and
        // #cccccc otherwise.
        lastCheck = 0;
    }

    /**
     * There is no range check, so an out-of-range position throws ArrayIndexOutOfBoundsException.
     */
    public int getItem(int position) {
        return colorArr[position];
    }

    @Override
    public int getItemCount() {
        return colorArr.length;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setColor(int color) {
        lastCheck = 0;
        // The first match wins. In none mode, indexes 0 and 1 both hold #cccccc, so
        // setColor(#cccccc) selects index 0, the none slot, and setColor can never select index 1.
        for (int i = 0; i < colorArr.length; i++) {
            if (colorArr[i] == color) {
                lastCheck = i;
                break;
            }
        }
        // Runs whether or not a match was found, so the old check is cleared even when the
        // selection falls back to index 0.
        notifyDataSetChanged();
    }

    /**
     * Holders are recycled, so the listener kept in the tag gets the newly bound position here.
     * Otherwise a click would report the position the view held before.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        holder.mColorView.setColor(colorArr[position]);
        // Only none mode calls setNone. In the other mode this adapter never sets the none state
        // on any cell.
        if (isNone) {
            // False is passed for every position except 0, so a recycled view that showed the none
            // slot is reset when bound elsewhere.
            holder.mColorView.setNone(position == 0);
        }
        // Only the cell whose position equals lastCheck is drawn checked. Passing false for the
        // rest clears stale checks on recycled views.
        holder.mColorView.setChecked(lastCheck == position);
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vemultitrack_item_color, parent, false);
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Runs before the outside listener is called, using the position set by the latest
                // bind.
                setChecked(position);

                // The outside listener is optional; without it a click only calls setChecked.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        };
        view.setOnClickListener(clickListener);
        // The tag is how onBindViewHolder finds this view's listener to update its position.
        view.setTag(clickListener);

        // isCircle is final, so every holder from this adapter gets the same mode.
        ColorView.MODE mode = isCircle ? ColorView.MODE.Circle : ColorView.MODE.Rectangle;

        return new ItemHolder(view, mode);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        ColorView mColorView;

        /**
         * The mode is applied once when the holder is built, and rebinding does not change it.
         */
        public ItemHolder(View itemView, ColorView.MODE mode) {
            super(itemView);
            mColorView = itemView.findViewById(R.id.ivColor);
            mColorView.setMode(mode);
        }
    }

}

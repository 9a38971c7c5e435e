/*
 * Declares callback interfaces for a media grid: ClickListener for position-based add and
 * long-press events, and IAdapterListener for item-based events plus the append and add-button
 * state the grid asks for.
 */
package com.pelvovik.adapter;

import android.view.MotionEvent;

import com.pelvovik.model.ImageItem;

public class MediaListAdapter {
    public interface ClickListener {
        void onAdd(int position, boolean isPad);

        void onLongView(int position, MotionEvent event, int[] location);
    }

    public interface IAdapterListener {
        void onAdd(ImageItem imageItem, boolean longView);

        int getNum();

        boolean isAppend();

        boolean isShowAddBtn();

        void onEdit(int position);

        void onLongView(ImageItem imageItem, MotionEvent event, int[] location);
    }
}

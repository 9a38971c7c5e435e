package com.altavan.akasodv.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of names of which one is selected (the camera's work modes on the preview). Tapping a
 * name, or setting the selected position, selects it and tells the listener; touch can be turned off while the camera is busy.
 */
public class StringScrollPicker extends LinearLayout {

    public interface OnSelectedListener {
        void onSelected(StringScrollPicker picker, int position);
    }

    /** The selected name's colour, on the live view's dark bar. */
    private static final int SELECTED_COLOR = 0xFF9CE65A;

    private final List<CharSequence> mData = new ArrayList<>();
    private int mSelectedPosition = -1;
    private boolean mDisallowTouch;
    private OnSelectedListener mListener;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<? extends CharSequence> data) {
        mData.clear();
        mData.addAll(data);
        removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(mData.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(12);
            item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{SELECTED_COLOR, Color.WHITE}));
            item.setSelected(i == mSelectedPosition);
            item.setOnClickListener(v -> {
                if (mDisallowTouch) return;
                setSelectedPosition(position);
            });
            // the names share the row's width, so that each stays on the screen
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mSelectedPosition >= mData.size()) mSelectedPosition = -1;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /** Selects the name at position and, when that changes the selection, tells the listener. */
    public void setSelectedPosition(int position) {
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (changed && position >= 0 && position < mData.size() && mListener != null) {
            mListener.onSelected(this, position);
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public void setDisallowTouch(boolean disallowTouch) {
        mDisallowTouch = disallowTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDisallowTouch || super.onInterceptTouchEvent(ev);
    }
}

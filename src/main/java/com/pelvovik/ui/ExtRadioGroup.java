/*
 * Radio group that reports the position of the checked button rather than its id. addMenu rebuilds
 * the buttons from names.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 单选组：选中项变化时回调它在组内的序号
 */
public class ExtRadioGroup extends RadioGroup {

    public interface OnCheckedIndexListener {
        void onChecked(int index);
    }

    private OnCheckedIndexListener mListener;

    public ExtRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID comes when the check is cleared; that is not reported.
            if (mListener == null || checkedId == NO_ID) {
                return;
            }
            // The index is the child position, so any other child view in the group shifts the
            // numbers.
            int index = indexOfChild(findViewById(checkedId));
            if (index >= 0) {
                mListener.onChecked(index);
            }
        });
    }

    public void setListener(OnCheckedIndexListener listener) {
        mListener = listener;
    }

    /**
     * 按名字建一组单选按钮（等分一行），选中第 index 个
     */
    public void addMenu(int index, String[] names) {
        removeAllViews();
        for (String name : names) {
            RadioButton button = new RadioButton(getContext());
            // Generated ids are unique, which check() needs in order to find the right button.
            button.setId(View.generateViewId());
            button.setText(name);
            button.setTextColor(Color.WHITE);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // check fires the listener with index when one is set; index must lie within names.
        check(getChildAt(index).getId());
    }
}

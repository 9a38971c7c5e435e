package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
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
            if (mListener == null || checkedId == NO_ID) {
                return;
            }
            int index = indexOfChild(findViewById(checkedId));
            if (index >= 0) {
                mListener.onChecked(index);
            }
        });
    }

    public void setListener(OnCheckedIndexListener listener) {
        mListener = listener;
    }
}

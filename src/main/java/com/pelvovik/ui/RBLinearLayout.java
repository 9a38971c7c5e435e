/*
 * Turns a linear layout into a checkable row that keeps a checked flag and mirrors it into the
 * selected state.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 可选中的一行（像单选按钮）：选中状态传给子控件
 */
public class RBLinearLayout extends LinearLayout implements Checkable {

    private boolean mChecked;

    public RBLinearLayout(Context context) {
        super(context);
    }

    public RBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // setSelected also passes the selected state to every child, so child selectors follow the
        // check.
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}

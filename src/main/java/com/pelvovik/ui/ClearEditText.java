/*
 * Extends an EditText with a clear icon in the end compound-drawable slot, shown only while there
 * is text. A text watcher refreshes the icon on each change. A touch-up over the icon's area
 * empties the field and calls Callback.onClear.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：有文字时末尾显示清除图标，点它清空并回调
 */
public class ClearEditText extends AppCompatEditText {

    public interface Callback {
        void onClear();
    }

    private final Drawable mClearDrawable;
    private Callback mCallback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            int size = (int) getTextSize();
            // Sizing the icon to the text size gives it bounds. setCompoundDrawablesRelative needs
            // those bounds to draw the icon, and onTouchEvent uses their width for its hit zone.
            mClearDrawable.setBounds(0, 0, size, size);
        }
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = getText() != null && getText().length() > 0;
        // Slots run start, top, end, bottom; only the end slot changes, so other drawables set on
        // the field are kept.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawablesRelative()[2];
        // The hit zone is measured from the end edge: the right side in left-to-right layouts and
        // the left side in right-to-left ones. Its width is the end padding plus the icon width.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingEnd() + clear.getBounds().width()
                        : event.getX() >= getWidth() - getPaddingEnd() - clear.getBounds().width())) {
            // Clearing the text also fires the watcher, which hides the icon.
            setText("");
            if (mCallback != null) {
                mCallback.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Keeps the last non-empty label in mText, so that after hideText(true) clears the text,
 * hideText(false) can put it back.
 */
package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * 拍摄菜单的一项：图标在上，文字在下；文字可以收起（只留图标）
 */
public class CameraMenu extends AppCompatTextView {
    private CharSequence mText;

    public CameraMenu(Context context) {
        this(context, null);
    }

    public CameraMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = getText();
    }

    public void hideText(boolean hide) {
        // Saving only non-empty text means a second hide call does not overwrite the saved label
        // with "".
        if (hide && getText().length() > 0) {
            mText = getText();
        }
        setText(hide ? "" : mText);
    }

    /**
     * 换图标
     */
    public void setSrc(int resId) {
        // Puts the drawable on top at its own size; the left, right and bottom drawables become
        // null.
        setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), resId), null, null);
    }
}

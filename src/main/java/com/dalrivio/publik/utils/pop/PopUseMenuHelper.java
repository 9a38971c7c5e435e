/*
 * Shows a popup menu of five actions above an anchor view, sends each tap to a Callback, and then
 * closes the popup. show first closes any popup still held, then inflates the layout and wires the
 * buttons. It places the window with PopUtils.calculatePopWindowPos. The mPopMenu field is shared
 * by show, dismiss, isShowing and every click handler, and each handler nulls it after dismissing.
 * The text and volume buttons are disabled when their flags are false.
 */
package com.dalrivio.publik.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;

public class PopUseMenuHelper {
    private PopupWindow mPopMenu;

    public void dismiss() {
        if (mPopMenu != null) {
            mPopMenu.dismiss();
            mPopMenu = null;
        }
    }

    public boolean isShowing() {
        return mPopMenu != null && mPopMenu.isShowing();
    }


    public void show(Context mContext, View anchor, final boolean hasVolume, final boolean hasText, final Callback callback) {
        // Closing the earlier popup first means one helper holds at most one menu; with a null
        // anchor the method then returns and leaves no popup.
        dismiss();
        if (anchor == null)
            return;
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        final View layout = mLayoutInflater.inflate(R.layout.vepub_popup_use_menu, null);
        mPopMenu = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.findViewById(R.id.btn_replace).setOnClickListener((view) -> {
            callback.onReplace();
            mPopMenu.dismiss();
            mPopMenu = null;
        });
        layout.findViewById(R.id.btn_crop).setOnClickListener((view) -> {
            callback.onCrop();
            mPopMenu.dismiss();
            mPopMenu = null;
        });
        // The recorder button reports onFilter.
        layout.findViewById(R.id.btn_recorder).setOnClickListener((view) -> {
            callback.onFilter();
            mPopMenu.dismiss();
            mPopMenu = null;
        });
        if (hasText) {
            layout.findViewById(R.id.btn_text).setEnabled(true);
            layout.findViewById(R.id.btn_text).setOnClickListener((view) -> {
                callback.onEditText();
                mPopMenu.dismiss();
                mPopMenu = null;
            });
        } else {
            // No listener is attached to a disabled button, so onEditText is never reached.
            layout.findViewById(R.id.btn_text).setEnabled(false);
        }
        if (hasVolume) {
            layout.findViewById(R.id.btn_volume).setOnClickListener(view -> {
                callback.onVolume();
                mPopMenu.dismiss();
                mPopMenu = null;
            });
        } else {
            layout.findViewById(R.id.btn_volume).setEnabled(false);
        }
        mPopMenu.setAnimationStyle(R.style.vepub_popup);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside close the menu; that path does not null mPopMenu, so isShowing then relies on
        // PopupWindow.isShowing.
        mPopMenu.setBackgroundDrawable(new ColorDrawable(0));
        mPopMenu.setOutsideTouchable(true);
        mPopMenu.setFocusable(true);
        int[] xy = PopUtils.calculatePopWindowPos(anchor, layout);
        // dip2px of -12 is negative, so subtracting it moves the popup 12dp down toward the
        // anchor; at density 2, y grows by 24.
        xy[1] -= CoreUtils.dip2px(mContext, -12);
        mPopMenu.showAtLocation(anchor, Gravity.START | Gravity.TOP, xy[0], xy[1]);
    }


    public interface Callback {
        void onReplace();

        void onVolume();

        void onCrop();

        void onEditText();

        void onFilter();
    }
}

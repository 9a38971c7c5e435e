/*
 * Shows a caller-supplied view as a full-width dialog fragment placed by a chosen gravity and
 * sized to half the screen height plus 200 pixels. The two-argument constructor stores the view
 * and gravity. onCreate applies the dialog style and closes an instance that has no view.
 * onCreateView hands back the stored view, and onStart sizes and places the window once the dialog
 * exists.
 */
package com.altavan.akasodv.common.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.altavan.akasodv.common.R;

/**
 * 底部对话框
 */
public class BottomDialog extends DialogFragment {

    /**
     * Gravity constant applied to the window in onStart, such as Gravity.BOTTOM from
     * BottomListDialog.
     */
    public int gravity;

    public View contentView;

    /**
     * For the fragment manager, which makes the dialog again when its activity is recreated. Such
     * a dialog has no content view, and onCreate closes it.
     */
    public BottomDialog() {
    }

    public BottomDialog(View contentView, int gravity) {
        this.contentView = contentView;
        this.gravity = gravity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CommCenterDiaog);
        if (contentView == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, and adding an attached view to the new dialog would
        // throw. If the view is still attached from an earlier showing, clearing the old parent
        // detaches it first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            // On a screen 1920 pixels tall this gives 1920 / 2 + 200 = 1160 pixels of height.
            int height = dm.heightPixels / 2 + 200;
            View decorView = window.getDecorView();
            // Removing the decor padding lets the content reach the screen edges.
            decorView.setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
            window.setGravity(gravity);
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setAttributes(attributes);
        }
    }
}

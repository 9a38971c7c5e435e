/*
 * Base dialog fragment that shows a caller-supplied view in a window 93.6% of the screen wide,
 * wrapped to its content height and placed by a given gravity. The constructor sets the content
 * view and gravity. onCreate sets the style and closes an instance without a view, and
 * onCreateView returns the view after detaching it from any old parent. onStart sizes the window,
 * and show adds the fragment through a transaction that tolerates lost state. Subclasses fill in
 * the view in onViewCreated.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altavan.akasodv.common.R;

/**
 * 通用对话框
 */
public class CommDialog extends DialogFragment {

    public int gravity;

    public View contentView;

    /**
     * For the fragment manager, which makes the dialog again when its activity is recreated. Such
     * a dialog has no content view, and onCreate closes it.
     */
    public CommDialog() {
    }

    public CommDialog(View contentView, int gravity) {
        this.contentView = contentView;
        this.gravity = gravity;
    }

    /**
     * Returns false before the dialog is created, after it is gone, and while it is hidden.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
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
        // A view can have only one parent, so clearing an earlier parent lets the same view be
        // attached to a new dialog without throwing.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        return contentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // state is deliberately not saved
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // Lets a tap outside close the dialog; subclasses may turn this off after calling
        // super.onStart.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // On a 1080-pixel-wide screen this is 1080 × 0.936 = 1010.88, truncated to 1010
            // pixels.
            window.setLayout((int) (dm.widthPixels * 0.936f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The margin is a fraction of the screen height: 0.012 of 1920 pixels is about 23
            // pixels, keeping the window off the edge its gravity points to.
            attributes.verticalMargin = 0.012f;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void show(FragmentManager manager,String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Removing first, in the same transaction, re-adds a fragment that is already present
            // under the new tag instead of adding it twice.
            ft.remove(this);
            ft.add(this, tag);
            // This commit does not throw when the activity has already saved its state. It runs
            // later on the main thread, so the dialog is not yet showing when show returns.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

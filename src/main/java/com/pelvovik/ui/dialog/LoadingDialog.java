/*
 * Centered loading dialog that neither back presses nor outside touches can close, yet it
 * dismisses itself when its window loses focus. setText updates its message.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvovik.R;

public class LoadingDialog extends Dialog {

    private TextView mtv_text;

    public LoadingDialog(Context context) {
        this(context, R.style.Dialog_Loading);
    }

    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        if (null == getWindow()) {
            return;
        }
        setContentView(R.layout.view_dialog_loading);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Stays null if the window check returned early.
        mtv_text = (TextView) findViewById(R.id.tv_loading_text);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismiss();
        }
    }

    /**
     * The update is posted to the text view's queue, so it runs on the UI thread and may be
     * requested from another thread.
     */
    public void setText(final String text) {
        mtv_text.post(new Runnable() {
            @Override
            public void run() {
                mtv_text.setText(text);
            }
        });
    }
}

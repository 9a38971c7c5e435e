/*
 * Shows a centered, non-cancelable dialog that lets the user edit a name supplied by the listener.
 * The static show method sets the listener before show(), because onCreate calls its getText to
 * fill the field. It inflates the same layout as the new-folder dialog and differs only in its
 * title and the filled-in text. Confirming hides the keyboard, dismisses, then hands the edited
 * text to onSure.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.InputUtls;

/**
 *默认文件名称修改
 */
public class RenameDialog extends Dialog {
    private Activity mActivity;
    private OnRenameListener mOnRenameListener;
    private EditText mEditText;

    private RenameDialog(Activity context, int theme) {
        super(context, theme);
        mActivity = context;
    }

    private void hideKeyboard() {
        InputUtls.hideKeyboard(mEditText);
        dismiss();
    }

    public static void show(Activity context, OnRenameListener lisener) {
        RenameDialog dialog = new RenameDialog(context, R.style.dialog_style);
        dialog.mOnRenameListener = lisener;
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_new_folder);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_rename));
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            hideKeyboard();
        });
        mEditText = findViewById(R.id.et_text);
        // getText is called here during onCreate, so the listener must be set before show(), which
        // the static show method does.
        mEditText.setText(mOnRenameListener.getText());
        // Puts the cursor after the last character, so typing adds to the end. For example, a
        // filled-in "abc" gets selection 3.
        mEditText.setSelection(mEditText.getText().length());
        findViewById(R.id.tv_sure).setOnClickListener(view -> {
            hideKeyboard();
            mOnRenameListener.onSure(mEditText.getText().toString());
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Implemented by callers: getText supplies the starting name, and onSure receives the field's
     * final text.
     */
    public interface OnRenameListener {
        void onSure(String text);

        String getText();
    }
}

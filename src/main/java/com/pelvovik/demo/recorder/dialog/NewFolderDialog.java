/*
 * Shows a centered dialog with one text field for typing a new folder name, and reuses
 * RenameDialog's listener interface. Callers go through the static show method, which stores the
 * listener before show() so that onCreate's buttons can reach it. Close hides the keyboard and
 * dismisses. Confirm does the same and then passes the typed text to onSure. getText is never
 * called here, so the field starts with whatever the layout gives it.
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
 * 新建文件夹
 */
public class NewFolderDialog extends Dialog {
    private Activity mActivity;
    private RenameDialog.OnRenameListener mOnRenameListener;
    private EditText mEditText;

    private NewFolderDialog(Activity context, int theme) {
        super(context, theme);
        mActivity = context;
    }

    /**
     * Shared by both buttons: the keyboard is hidden through the edit text first, then the dialog
     * is dismissed.
     */
    private void hideKeyboard() {
        InputUtls.hideKeyboard(mEditText);
        dismiss();
    }

    public static void show(Activity context, RenameDialog.OnRenameListener lisener) {
        NewFolderDialog dialog = new NewFolderDialog(context, R.style.dialog_style);
        dialog.mOnRenameListener = lisener;
        // Because cancel is disabled, the back key does not close the dialog, so the two buttons
        // are the ways out.
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_new_folder);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_file_library_news));
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            hideKeyboard();
        });
        mEditText = findViewById(R.id.et_text);
        findViewById(R.id.tv_sure).setOnClickListener(view -> {
            hideKeyboard();
            // The text is read after dismiss. An empty field reaches onSure as an empty string,
            // since nothing here checks it.
            mOnRenameListener.onSure(mEditText.getText().toString());
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }
}

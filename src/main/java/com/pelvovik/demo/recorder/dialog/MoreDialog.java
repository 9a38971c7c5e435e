/*
 * Bottom sheet of actions on a chosen recording or folder: convert to text, rename, move and
 * delete. show records the listener and whether the target is a directory before showing, because
 * onCreate reads both. For a directory the convert and move rows are hidden, leaving rename and
 * delete. Each row reports to the listener and closes the sheet.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class MoreDialog extends Dialog {

    private Activity mActivity;
    private OnMoreLinstener mOnShareLinstener;
    /**
     * True when the target is a folder. It is read once in onCreate, so changing it after the
     * dialog is first shown does not change which rows appear.
     */
    private boolean isDirectory;

    public MoreDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public static void show(Activity activity, boolean isDirs, OnMoreLinstener onShareLinstener) {
        MoreDialog moveDialog = new MoreDialog(activity);
        moveDialog.mOnShareLinstener = onShareLinstener;
        moveDialog.isDirectory = isDirs;
        moveDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_file_library_move);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_more_actions));

        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        // Convert and rename dismiss before notifying the listener, while move and delete notify
        // first and dismiss after.
        findViewById(R.id.rl_convert_to_text).setOnClickListener(view -> {
            dismiss();
            //转文字
            mOnShareLinstener.onConvertToText();
        });

        // GONE removes these rows from the layout, so their click handlers cannot fire for a
        // folder.
        if (isDirectory) {
            findViewById(R.id.rl_convert_to_text).setVisibility(View.GONE);
            findViewById(R.id.rl_move).setVisibility(View.GONE);
        }
        
        findViewById(R.id.rl_rename).setOnClickListener(view -> {
            dismiss();
            mOnShareLinstener.onRename();
        });

        findViewById(R.id.rl_move).setOnClickListener(view -> {
            mOnShareLinstener.onMove();
            dismiss();
        });

        findViewById(R.id.rl_delete).setOnClickListener(view -> {
            mOnShareLinstener.onDelete();
            dismiss();
        });
        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Full-width, content-height window anchored to the bottom with the menu animation.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            //横向全屏显示
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }


    /**
     * Each method maps to one row; onConvertToText and onMove are never called when isDirectory is
     * true.
     */
    public interface OnMoreLinstener {
        //转文字
        void onConvertToText();

        //重命名文件
        void onRename();

        //移动文件
        void onMove();

        //删除文件
        void onDelete();
    }
}

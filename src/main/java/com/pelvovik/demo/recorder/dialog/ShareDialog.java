/*
 * Shows a bottom sheet dialog with four export or share actions for a recording, and forwards each
 * one to an OnShareLinstener. The static show method sets the listener before show(), since
 * onCreate wires every action button to it. Each action button calls its listener method first and
 * dismisses afterwards. The close icon and the spacer view dismiss without any callback. The
 * dialog is left cancelable, so the back key closes it too.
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

/**
 * 录音分享
 */
public class ShareDialog extends Dialog {
    private Activity mActivity;
    private OnShareLinstener mOnShareLinstener;

    public ShareDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
    }

    public static void show(Activity context, OnShareLinstener lisener) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.mOnShareLinstener = lisener;
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_file_library_share);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_share));
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_export_texts).setOnClickListener(view -> {
            mOnShareLinstener.onExportText();
            dismiss();
        });
        findViewById(R.id.tv_export_word).setOnClickListener(view -> {
            mOnShareLinstener.onExportWord();
            dismiss();
        });
        findViewById(R.id.tv_stare_audio).setOnClickListener(view -> {
            mOnShareLinstener.onShareAudio();
            dismiss();
        });
        findViewById(R.id.tv_stare_video).setOnClickListener(view -> {
            mOnShareLinstener.onGenerateVideo();
            dismiss();
        });
        View view = findViewById(R.id.view);
        view.setOnClickListener(v -> dismiss());
        // The cast assumes the spacer's parent is a LinearLayout. Any other parent would throw
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The bottom margin is 55dp when Utils reports a navigation bar and 10dp otherwise.
        // CoreUtils converts that value to pixels before it is stored in the layout params.
        if (Utils.navigationBarExist(mActivity)) {
            lp.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            lp.bottomMargin = CoreUtils.dpToPixel(10);
        }
        // The params are set again so the changed margin is applied to the view.
        view.setLayoutParams(lp);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Uses the vemultitrack_menu_anim style for the window's enter and exit animations,
            // together with bottom gravity.
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }

    public interface OnShareLinstener {
        void onExportText();

        void onExportWord();

        void onGenerateVideo();

        void onShareAudio();
    }
}

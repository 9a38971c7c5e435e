/*
 * Shows a full-screen dialog whose one action notifies an OnAddVideoListener that the user wants
 * to add a video. The static show method stores the listener before show(), because onCreate binds
 * the add button to it. That button calls onVideo and then dismisses. In the title bar, the close
 * icon is hidden and the left icon is made visible as the other way to dismiss, besides the back
 * key.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * 视频转文字
 */
public class VideoToTextDialog extends Dialog {
    private OnAddVideoListener mListener;

    public VideoToTextDialog(@NonNull Activity context) {
        super(context);
    }

    public static void show(Activity context, OnAddVideoListener listener) {
        VideoToTextDialog dialog = new VideoToTextDialog(context);
        dialog.mListener = listener;
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_video_to_text);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.vemultitrack_recorder_video2text);
        // The left icon is shown in place of the close icon, which is hidden on the next line.
        // Only the left icon gets a dismiss handler.
        findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_close).setVisibility(View.GONE);
        findViewById(R.id.iv_left).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_add_video).setOnClickListener(view -> {
            mListener.onVideo();
            dismiss();
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Both dimensions are MATCH_PARENT, so the window takes the full screen area rather
            // than wrapping its content as the other dialogs do.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface OnAddVideoListener {
        void onVideo();
    }
}

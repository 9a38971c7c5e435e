/*
 * Shows a non-cancelable dialog pinned to the bottom of the screen that asks the user to confirm
 * audio conversion, and reports the confirmation to a listener. The static show() builds the
 * dialog, stores the listener and displays it. onCreate then inflates the layout, wires the close
 * and confirm buttons, and styles the window. A spacer view's bottom margin is enlarged when a
 * navigation bar is present, so the buttons sit above it.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class AudioTranscriptionDialog extends Dialog {

    private AudioTranscriptionListener mAudioTranscriptionListener;
    private Activity mActivity;

    public AudioTranscriptionDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * The confirm handler calls the listener without a null check, so callers pass a non-null
     * listener.
     */
    public static void show(Activity activity, AudioTranscriptionListener listener) {
        AudioTranscriptionDialog dialog = new AudioTranscriptionDialog(activity);
        dialog.setCancelable(false);
        dialog.mAudioTranscriptionListener = listener;
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_audio_transcription);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.vemultitrack_recorder_audio_convert);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // The dialog has no input field, so confirmation always reports an empty string.
            mAudioTranscriptionListener.onSure("");
            dismiss();

        });
        View view = findViewById(R.id.view);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (Utils.navigationBarExist(mActivity)) {
            // 55dp clears the navigation bar; 10dp is only a small gap.
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55.0F);

        } else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10.0F);
        }
        view.setLayoutParams(layoutParams);

        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Full screen width, with height taken from the layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }


    }

    public interface AudioTranscriptionListener {

        void onSure(String content);
    }
}

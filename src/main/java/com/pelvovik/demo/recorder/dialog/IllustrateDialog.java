/*
 * Full-screen, centered dialog that shows its layout under a title taken from a string resource.
 * Its back arrow replaces the hidden close icon and is the one control wired here; it dismisses
 * the dialog.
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

public class IllustrateDialog extends Dialog {

    private Activity mActivity;

    public IllustrateDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * Creates and shows a new instance on each call; nothing is passed in but the host activity.
     */
    public static void show(Activity activity) {
        IllustrateDialog illustrateDialog = new IllustrateDialog(activity);
        illustrateDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_illustrate);

        View ivLeft = findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_close).setVisibility(View.GONE);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_dialog_third_party_import));

        ivLeft.setOnClickListener(view -> dismiss());

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // Matching the parent in both directions, with a transparent background, makes the
            // layout fill the screen.
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }
}

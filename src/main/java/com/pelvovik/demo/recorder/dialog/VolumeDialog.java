/*
 * Shows a bottom sheet with two seek bars, one for app volume and one for microphone volume, and
 * reports both levels when confirmed. The static show method sets the listener before show().
 * Dragging a bar updates its number label. The confirm button reads both progress values, passes
 * them to onSure as (app, mic), and then dismisses. Close dismisses without a callback. Nothing
 * here sets the bars' starting values, so they and the labels start from the layout.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

/**
 * 应用与麦克风音量调节
 */
public class VolumeDialog extends Dialog {
    private Activity mActivity;
    private OnVolumeLinstener mOnVolumeLinstener;
    /**
     * These are fields rather than locals because the confirm lambda reads the bars when it is
     * clicked, which is after onCreate has assigned them.
     */
    private ExtSeekBar2 mSbApp, mSbMic;
    private TextView mTvApp, mTvMic;

    public VolumeDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
    }

    public static void show(Activity context, OnVolumeLinstener lisener) {
        VolumeDialog dialog = new VolumeDialog(context);
        dialog.mOnVolumeLinstener = lisener;
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_tape_volume);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mActivity.getResources().getString(R.string.vemultitrack_recorder_volume));
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_sure).setOnClickListener(view -> {
            // This lambda is created before mSbApp and mSbMic are assigned. That works because it
            // reads them only on click, after onCreate has finished.
            mOnVolumeLinstener.onSure(mSbApp.getProgress(), mSbMic.getProgress());
            dismiss();
        });
        mSbApp = findViewById(R.id.sb_app);
        mSbMic = findViewById(R.id.sb_mic);

        mTvApp = findViewById(R.id.tv_app);
        mTvMic = findViewById(R.id.tv_mic);
        mSbApp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user update the label, for example a drag to 40 shows
                // "40". Changes made in code, with fromUser false, leave the label unchanged.
                if (b) {
                    mTvApp.setText("" + i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbMic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same rule as the app bar, but for the microphone bar: the label follows only
                // changes the user makes.
                if (b) {
                    mTvMic.setText("" + i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The spacing rule matches the share dialog: a 55dp bottom margin with a navigation bar
        // and 10dp without. Unlike there, tapping this spacer does nothing.
        if (Utils.navigationBarExist(mActivity)) {
            lp.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            lp.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(lp);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Enter and exit animations come from the same menu style as the share dialog,
            // together with bottom gravity.
            window.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }

    public interface OnVolumeLinstener {
        void onSure(int app, int mic);
    }
}

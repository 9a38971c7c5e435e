/*
 * Shows the recording-completed alert by passing that string and the positive-button label to
 * SysAlertDialog.showAlertDialog, with every other argument null.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;

import com.pelvovik.R;
import com.pelvovik.utils.SysAlertDialog;

/**
 * 录音完成的提示
 */
public class CompleteDialog {

    public static void show(Activity activity) {
        SysAlertDialog.showAlertDialog(activity, activity.getString(R.string.vemultitrack_recording_completed),
                null, null, activity.getString(R.string.vemultitrack_ar_dialog_pos), null);
    }
}

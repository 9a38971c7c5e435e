/*
 * Shows the move tip by passing that string and the positive-button label to
 * SysAlertDialog.showAlertDialog, with every other argument null.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;

import com.pelvovik.R;
import com.pelvovik.utils.SysAlertDialog;

/**
 * 没有可移入的文件夹时的提示
 */
public class MoveTipsDialog {

    public static void show(Activity activity) {
        SysAlertDialog.showAlertDialog(activity, activity.getString(R.string.vemultitrack_move_tips),
                null, null, activity.getString(R.string.vemultitrack_ar_dialog_pos), null);
    }
}

/*
 * Centered confirmation dialog with a title, a message, a cancel button and a confirm button.
 * Views are bound in onCreate, which Dialog runs on the first show(), so showAlert shows the
 * dialog before filling its texts. Either button goes through onButtonClick, which dismisses the
 * dialog and then calls the matching listener if one was set.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class AlertDialog extends Dialog {
    /**
     * These three stay null until onCreate has run.
     */
    TextView tvTitle;
    TextView tvMsg;
    TextView tvSure;

    private DialogInterface.OnClickListener m_positiveButtonClickListener;
    private DialogInterface.OnClickListener m_negativeButtonClickListener;

    public AlertDialog(@NonNull Context context) {
        super(context, R.style.vemultitrack_dialog);
    }

    /**
     * show() must come first because it triggers onCreate, and before that tvTitle, tvMsg and
     * tvSure are null.
     */
    public static AlertDialog showAlert(Context context, String title, String msg, String sureText) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.show();
        dialog.tvTitle.setText(title);
        dialog.tvMsg.setText(msg);
        dialog.tvSure.setText(sureText);
        return dialog;
    }

    /**
     * Dismisses before notifying, so the listener sees an already dismissed dialog. Any result
     * other than BUTTON_POSITIVE or BUTTON_NEGATIVE is ignored.
     */
    public void onButtonClick(int result) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            dismiss();
            if (null != m_positiveButtonClickListener) {
                m_positiveButtonClickListener.onClick(this, result);
            }
        } else if (result == DialogInterface.BUTTON_NEGATIVE) {
            dismiss();
            if (null != m_negativeButtonClickListener) {
                m_negativeButtonClickListener.onClick(this, result);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.vemultitrack_dialog_alert_layout, null);
        setContentView(layout);
        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        // Cancel maps to BUTTON_NEGATIVE and confirm to BUTTON_POSITIVE, the two constants
        // onButtonClick tests.
        layout.findViewById(R.id.tvCancel).setOnClickListener(v -> onButtonClick(BUTTON_NEGATIVE));
        tvSure = layout.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(v -> onButtonClick(BUTTON_POSITIVE));
        Window win = getWindow();
        DisplayMetrics displayMetrics = CoreUtils.getMetrics();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Width is three quarters of the CoreUtils screen width, truncated to an int, so a
        // 1080-pixel-wide display gives 810.
        layoutParams.width = (int) (displayMetrics.widthPixels * 0.75);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        win.setAttributes(layoutParams);
    }

    public void setNegativeButton(DialogInterface.OnClickListener negativeButtonClickListener) {
        m_negativeButtonClickListener = negativeButtonClickListener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener positiveButtonClickListener) {
        m_positiveButtonClickListener = positiveButtonClickListener;
    }
}

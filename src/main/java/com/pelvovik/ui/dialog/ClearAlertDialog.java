/*
 * Centered dialog with a title, a message, a cancel button and a confirm button. It follows the
 * same flow as AlertDialog but inflates vemultitrack_dialog_clear_layout. Views are bound in
 * onCreate, which Dialog runs on the first show(). Both buttons route through onButtonClick, which
 * dismisses the dialog and then calls the matching listener if one is set.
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

public class ClearAlertDialog extends Dialog {
    /**
     * These stay null until onCreate binds them, which is why showAlert sets their text only after
     * show().
     */
    TextView tvTitle;
    TextView tvMsg;
    TextView tvSure;

    private DialogInterface.OnClickListener m_positiveButtonClickListener;
    private DialogInterface.OnClickListener m_negativeButtonClickListener;

    public ClearAlertDialog(@NonNull Context context) {
        super(context, R.style.vemultitrack_dialog);
    }

    /**
     * Returns the dialog already showing. Callers attach listeners afterwards, which still works
     * because onButtonClick reads the fields only at click time.
     */
    public static ClearAlertDialog showAlert(Context context, String title, String msg, String sureText) {
        ClearAlertDialog dialog = new ClearAlertDialog(context);
        dialog.show();
        dialog.tvTitle.setText(title);
        dialog.tvMsg.setText(msg);
        dialog.tvSure.setText(sureText);
        return dialog;
    }

    /**
     * Null listeners are skipped, so a button with no listener only dismisses. Other result codes
     * do nothing.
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
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.vemultitrack_dialog_clear_layout, null);
        setContentView(layout);
        tvTitle = findViewById(R.id.tvTitle);
        tvMsg = findViewById(R.id.tvMsg);
        // The cancel view is used only for its click handler, so it is not kept in a field.
        layout.findViewById(R.id.tvCancel).setOnClickListener(v -> onButtonClick(BUTTON_NEGATIVE));
        tvSure = layout.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(v -> onButtonClick(BUTTON_POSITIVE));
        Window win = getWindow();
        DisplayMetrics displayMetrics = CoreUtils.getMetrics();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Width is three quarters of the CoreUtils screen width, so 1440 pixels gives 1080.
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

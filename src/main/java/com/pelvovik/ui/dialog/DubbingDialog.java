/*
 * Confirmation dialog that reuses a shared toast layout. It hides the layout's loading view and
 * shows the dubbing panel with a replace checkbox. Both buttons go through onButtonClick, which
 * calls the matching listener first and then cancels the dialog, so a listener can read isChecked
 * before the dialog closes.
 */
package com.pelvovik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pelvovik.R;

public class DubbingDialog extends Dialog {

    private DialogInterface.OnClickListener m_positiveButtonClickListener;
    private DialogInterface.OnClickListener m_negativeButtonClickListener;
    private CheckBox mCheckBox;

    public DubbingDialog(@NonNull Context context) {
        super(context, R.style.vemultitrack_dialog);
    }

    /**
     * Reads the checkbox bound in onCreate, so the dialog must have been shown first.
     */
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    /**
     * cancel() rather than dismiss() also fires any OnCancelListener set on the dialog. Codes
     * other than the two button constants do nothing.
     */
    public void onButtonClick(int result) {
        if (result == DialogInterface.BUTTON_POSITIVE) {

            if (null != m_positiveButtonClickListener) {
                m_positiveButtonClickListener.onClick(this, result);
            }
            cancel();
        } else if (result == DialogInterface.BUTTON_NEGATIVE) {
            if (null != m_negativeButtonClickListener) {
                m_negativeButtonClickListener.onClick(this, result);
            }
            cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.vecommon_layout_toast, null);
        setContentView(layout);
        // The layout holds both a loading view and this panel, and only the panel is shown here.
        layout.findViewById(R.id.loading_black).setVisibility(View.GONE);
        LinearLayout dubbingDialog = layout.findViewById(R.id.dubbingDialog);
        dubbingDialog.setVisibility(View.VISIBLE);
        mCheckBox = layout.findViewById(R.id.cbReplace);
        layout.findViewById(R.id.cancel).setOnClickListener(v -> onButtonClick(BUTTON_NEGATIVE));
        layout.findViewById(R.id.start).setOnClickListener(v -> onButtonClick(BUTTON_POSITIVE));
    }

    public void setNegativeButton(DialogInterface.OnClickListener negativeButtonClickListener) {
        m_negativeButtonClickListener = negativeButtonClickListener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener positiveButtonClickListener) {
        m_positiveButtonClickListener = positiveButtonClickListener;
    }
}

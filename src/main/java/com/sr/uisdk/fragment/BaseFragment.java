/*
 * Helpers for fragments that keep their layout in rootView: a typed view lookup, short toasts, and
 * two-button or progress dialogs built on the fragment's context.
 */
package com.sr.uisdk.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sr.uisdk.R;

/**
 * Base of the screen-recording fragments: finds views in rootView, shows toasts and dialogs.
 */
public class BaseFragment extends Fragment {
    public View rootView;

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        // rootView must be set before this is called. The cast is unchecked, so asking for the
        // wrong view type fails at the caller's assignment.
        return (T) rootView.findViewById(id);
    }

    /**
     * The string is resolved through getString, so the fragment must be attached.
     */
    public void onToast(int resId) {
        onToast(getString(resId));
    }

    public void onToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public AlertDialog showMessageDialog(int msgId, DialogInterface.OnClickListener onSure,
                                         DialogInterface.OnClickListener onCancel) {
        // Returns the dialog already showing, so the caller can dismiss it later.
        return new AlertDialog.Builder(getContext())
                .setMessage(msgId)
                .setPositiveButton(R.string.sr_sure, onSure)
                .setNegativeButton(R.string.sr_cancel, onCancel)
                .show();
    }

    public AlertDialog showChoiceDialog(String msg, String sure, DialogInterface.OnClickListener onSure,
                                        String cancel, DialogInterface.OnClickListener onCancel) {
        return new AlertDialog.Builder(getContext())
                .setMessage(msg)
                .setPositiveButton(sure, onSure)
                .setNegativeButton(cancel, onCancel)
                .show();
    }

    public ProgressDialog showProgressDialog(String msg) {
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(msg);
        // The dialog can't be cancelled by back or an outside touch, so the caller must dismiss
        // the returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}

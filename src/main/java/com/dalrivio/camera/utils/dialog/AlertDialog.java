package com.dalrivio.camera.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;

/**
 * The editor's confirm dialog with the recorder's message and the words of its two buttons.
 */
public class AlertDialog extends com.pelvovik.ui.dialog.AlertDialog {
    /**
     * These texts are only put on the views in onCreate, so they must be set before the dialog is
     * first shown.
     */
    private CharSequence mMessage, mPositive, mNegative;

    public AlertDialog(@NonNull Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositive = text;
        // Passes the listener to the superclass's overload, which takes no text.
        setPositiveButton(listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegative = text;
        setNegativeButton(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are looked up only after super.onCreate has run; a null text shows as empty.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvMsg)).setText(mMessage);
        ((TextView) findViewById(R.id.tvSure)).setText(mPositive);
        ((TextView) findViewById(R.id.tvCancel)).setText(mNegative);
    }
}

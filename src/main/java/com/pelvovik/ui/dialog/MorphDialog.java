/*
 * Builder-made, non-cancelable centered dialog with confirm, close and prompt buttons. The Builder
 * inflates the content once at construction and wires each button to the listener set with
 * setListener. The listener is checked for null at click time, so clicks before one is set are
 * ignored. create() wraps that view in a MorphDialog sized by device type. None of the buttons
 * dismisses the dialog, so closing is left to the listener or caller.
 */
package com.pelvovik.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;

public class MorphDialog extends Dialog {
    public MorphDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Built once per Builder, so each Builder supplies content for one dialog, since a view
         * can have only one parent.
         */
        private final View mView;

        private MorphDialog.OnClickListener mListener;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_morph, null);
            initView();
        }

        private void initView() {
            mView.findViewById(R.id.btnSure).setOnClickListener(v -> {
                if (mListener != null) mListener.onSure();
            });

            mView.findViewById(R.id.btnClose).setOnClickListener(v -> {
                if (mListener != null) mListener.onCancel();
            });

            mView.findViewById(R.id.btnPrompt).setOnClickListener(v -> {
                if (mListener != null) mListener.onPrompt();
            });
        }

        public MorphDialog create() {
            MorphDialog dialog = new MorphDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Width follows the SDK UI config: 30 percent of screen width on a pad and 60
                // percent otherwise, so 1080 pixels gives 324 or 648. Height wraps the content.
                if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.3), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.6), WindowManager.LayoutParams.WRAP_CONTENT);
                }

                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Returns the builder for chaining. The buttons read mListener at click time, so it may be
         * set before or after create().
         */
        public Builder setListener(MorphDialog.OnClickListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnClickListener {
        void onSure();

        void onCancel();

        void onPrompt();
    }
}

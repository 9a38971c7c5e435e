/*
 * Builds a centred alert that reports a failed permission request and offers two choices, exit and
 * authorize, and that the user cannot dismiss. The Builder inflates the alert layout and wires
 * both buttons in its constructor. create() wraps that view in a styled dialog window, and
 * setListener() supplies the callback target. The click handlers read the listener at click time,
 * so setListener() may come before or after create().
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
import android.widget.Button;
import android.widget.TextView;

import com.pelvovik.R;
import com.pelvovik.adapter.PermissionAdapter;
import com.alvaza.base.lib.utils.CoreUtils;

public class PermissionFailDialog extends Dialog {

    private PermissionFailDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickItemListener {
        void onCancel();

        void onSure();
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        /**
         * Read on each click; while it is null, button taps do nothing.
         */
        private OnClickItemListener mListener;
        private PermissionAdapter mAdapter;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.veuisdk_alert_dialog, null);
            initView();
        }

        private void initView() {
            TextView textView = mView.findViewById(R.id.tvMessage);
            textView.setText(mContext.getString(R.string.vemultitrack_dialog_message_permission));

            // The btnPositive button carries the exit label and reports onCancel, while
            // btnNegative carries the authorization label and reports onSure, so each callback
            // follows its button's label rather than its id.
            Button btnPositive = mView.findViewById(R.id.btnPositive);
            btnPositive.setText(mContext.getString(R.string.vemultitrack_exit));
            btnPositive.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onCancel();
                }
            });
            Button btnNegative = mView.findViewById(R.id.btnNegative);
            btnNegative.setText(mContext.getString(R.string.vemultitrack_authorization));
            btnNegative.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onSure();
                }
            });
        }


        public PermissionFailDialog create() {
            final PermissionFailDialog dialog = new PermissionFailDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Width is 80% of the screen width truncated to int, e.g. 1080 px gives 864 px;
                // height follows the content.
                window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            // Outside taps and the back key are both disabled, and neither button handler
            // dismisses the dialog, so only code holding the dialog can close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        public Builder setListener(OnClickItemListener listener) {
            mListener = listener;
            return this;
        }
    }
}

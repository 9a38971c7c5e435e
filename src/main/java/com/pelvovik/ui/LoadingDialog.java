/*
 * Wraps the base loading dialog with a builder that sets cancel behaviour. When a listener is
 * given, both a dialog cancel and a tap on the cancel view reach that listener. setProgress passes
 * its text straight to setText.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.view.View;

import com.pelvovik.R;

/**
 * 带进度文字的加载框：取消（返回键、点外部、或 setIsShake 时的取消按钮）交给监听
 */
public class LoadingDialog extends com.pelvovik.ui.dialog.LoadingDialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public void setProgress(String progress) {
        setText(progress);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mIsShake;
        private OnCancelListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setIsShake(boolean isShake) {
            mIsShake = isShake;
            return this;
        }

        public Builder setListener(OnCancelListener listener) {
            mListener = listener;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Without a listener the cancel view is left untouched, and no cancel callback is
            // installed here.
            if (mListener != null) {
                dialog.setOnCancelListener(d -> mListener.onCancel());
                View cancel = dialog.findViewById(R.id.tv_loading_cancel);
                cancel.setVisibility(mIsShake ? View.VISIBLE : View.GONE);
                // The click handler only calls the listener. It neither dismisses the dialog nor
                // goes through the dialog's cancel path.
                cancel.setOnClickListener(v -> mListener.onCancel());
            }
            return dialog;
        }
    }
}

/*
 * Shows a centered confirmation dialog with a title, a message, and cancel and confirm buttons
 * whose labels default to string resources. A Builder gathers the texts, the listener, whether to
 * hide cancel, and an optional cancelable flag. build creates the dialog through the constructor,
 * which inflates the layout for CommDialog, and applies the flag only when one was set.
 * onViewCreated fills the views and wires each button to the listener, or to dismiss when no
 * listener is set.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altavan.akasodv.common.R;

/**
 * 中间提示对话框
 */
public class CenterTipsDialog extends CommDialog {

    public TextView tipsView;
    /**
     * Holds the message text view. The name contentView is already used by the root view field
     * inherited from CommDialog.
     */
    public TextView contentView2;
    public TextView cancelView;
    public TextView sureView;

    public String tips;
    public String content;
    public TipsListener listener;
    public boolean hideCancel;
    /**
     * Null means the button shows its default label from resources; sureText works the same way.
     */
    public String cancelText;
    public String sureText;

    /**
     * For the fragment manager; CommDialog's onCreate closes a dialog made this way.
     */
    public CenterTipsDialog() {
    }

    public CenterTipsDialog(Context context, String tips, String content, TipsListener listener, boolean hideCancel, String cancelText, String sureText) {
        super(LayoutInflater.from(context).inflate(R.layout.center_tips_dialog, null), Gravity.CENTER);
        this.tips = tips;
        this.content = content;
        this.listener = listener;
        this.hideCancel = hideCancel;
        this.cancelText = cancelText;
        this.sureText = sureText;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = view.findViewById(R.id.tv_center_tips);
        contentView2 = view.findViewById(R.id.tv_center_tips_content);
        cancelView = view.findViewById(R.id.btn_center_tips_cancel);
        sureView = view.findViewById(R.id.btn_center_tips_sure);
        tipsView.setText(tips == null ? "" : tips);
        contentView2.setText(content == null ? "" : content);
        // getContext returns a context here because the fragment is attached while its view is
        // being created.
        cancelView.setText(cancelText==null?getContext().getString(R.string.cancel):cancelText);
        sureView.setText(sureText==null?getContext().getString(R.string.sure):sureText);
        // With a listener, the button only reports the tap and the listener decides whether to
        // dismiss. Without one, the tap simply closes the dialog.
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel(this);
            } else {
                dismiss();
            }
        });
        sureView.setOnClickListener(v -> {
            if (listener != null) {
                listener.ok(this);
            } else {
                dismiss();
            }
        });
        // GONE, unlike INVISIBLE, also frees the button's space in the layout.
        if (hideCancel) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    public interface TipsListener {
        // 点击取消
        void cancel(CenterTipsDialog dialog);
        // 点击确定
        void ok(CenterTipsDialog dialog);
    }

    public static class Builder {
        public String tips;
        public String content;
        public String cancelText;
        public String sureText;
        public TipsListener listener;
        /**
         * By default the cancel button is shown.
         */
        public boolean hideCancel = false;

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        /**
         * Alias of setTips. Both write the same field, so whichever is called last wins.
         */
        public Builder setTitle(String title) {
            return setTips(title);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHideCancel(boolean hideCancel) {
            this.hideCancel = hideCancel;
            return this;
        }
        public Builder setListener(TipsListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        /**
         * Left unset, the dialog keeps its own cancelable default.
         */
        public Boolean cancelable;

        /**
         * Storing the value in the Boolean field marks the flag as set, which build checks for
         * non-null.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a separate dialog from the builder's current values.
         */
        public CenterTipsDialog build(Context context) {
            CenterTipsDialog dialog = new CenterTipsDialog(context, tips, content, listener, hideCancel, cancelText, sureText);
            if (cancelable != null) {
                dialog.setCancelable(cancelable);
            }
            return dialog;
        }
    }
}

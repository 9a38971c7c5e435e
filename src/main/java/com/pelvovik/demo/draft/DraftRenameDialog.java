/*
 * Builds a centered rename dialog with a name field, a confirm button and a close button. The
 * Builder inflates its layout in the constructor, so setName can fill the field before create.
 * Both buttons only report to the OnClickRenameListener and leave dismissing the dialog to it.
 */
package com.pelvovik.demo.draft;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelvovik.R;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

public class DraftRenameDialog extends Dialog {


    private DraftRenameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private EditText mEtName;
        private OnClickRenameListener mListener;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_draft_rename, null);
            initView();
        }

        private void initView() {
            mEtName = mView.findViewById(R.id.etName);
            Button btnSure = mView.findViewById(R.id.btnSure);
            // An empty name is ignored without any message. Otherwise the keyboard is hidden, then
            // the listener receives the text exactly as typed, untrimmed.
            btnSure.setOnClickListener(v -> {
                String name = mEtName.getText().toString();
                if (TextUtils.isEmpty(name))
                    return;
                InputUtls.hideKeyboard(mEtName);
                if (mListener != null)
                    mListener.changeName(name);
            });
            mView.findViewById(R.id.btnClose).setOnClickListener(v -> {
                if (mListener != null)
                    mListener.cancel();
            });
        }

        /**
         * Each call reuses the Builder's single inflated view, so one Builder should create only
         * one dialog.
         */
        public DraftRenameDialog create() {
            DraftRenameDialog dialog = new DraftRenameDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Width is 80% of the screen width from CoreUtils: for example, 1080 px gives 864
                // px. Height wraps the content.
                window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setListener(OnClickRenameListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setName(String name) {
            mEtName.setText(name);
            return this;
        }
    }

    public interface OnClickRenameListener {
        void changeName(String name);

        void cancel();
    }
}

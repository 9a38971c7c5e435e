/*
 * Collects a width and a height from two text fields and reports their ratio as one float
 * proportion, or a cancellation when the input is unusable. The Builder inflates the layout and
 * wires the confirm and close buttons in its constructor. create() sizes the window narrower on
 * tablets. setListener() may be called at any point, since the handlers read the listener on each
 * click. Neither handler dismisses the dialog, so closing it is left to the caller.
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
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

public class ProportionDialog extends Dialog {

    public ProportionDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickListener {
        void onCancel();

        void onSure(float proportion);
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickListener mListener;
        private EditText mWidthView;
        private EditText mHeightView;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_proportion, null);
            initView();
        }

        private void initView() {
            mWidthView = mView.findViewById(R.id.width);
            mHeightView = mView.findViewById(R.id.height);
            mView.findViewById(R.id.btnSure).setOnClickListener(v -> {
                // Hiding the keyboard first means it closes on every confirm path, including the
                // cancel outcomes below.
                InputUtls.hideKeyboard(mWidthView);
                try {
                    // Empty or non-numeric text makes parseFloat throw NumberFormatException,
                    // which the catch turns into onCancel; surrounding whitespace is trimmed, so "
                    // 12 " still parses.
                    float width = Float.parseFloat(mWidthView.getText().toString());
                    float height = Float.parseFloat(mHeightView.getText().toString());
                    // Zero or negative values end in onCancel here, which also keeps a zero height
                    // out of the division below.
                    if (width <= 0 || height <= 0) {
                        if (null != mListener) {
                            mListener.onCancel();
                        }
                        return;
                    }
                    if (null != mListener) {
                        // The ratio is width over height, e.g. 16 and 9 give about 1.778, while 9
                        // and 16 give 0.5625.
                        mListener.onSure(width / height);
                    }
                } catch (NumberFormatException e) {
                    if (null != mListener) {
                        mListener.onCancel();
                    }
                }
            });
            mView.findViewById(R.id.btnClose).setOnClickListener(v -> {
                InputUtls.hideKeyboard(mWidthView);
                if (null != mListener) {
                    mListener.onCancel();
                }
            });
            // Lets the width field take focus, including from a touch.
            mWidthView.setFocusable(true);
            mWidthView.setFocusableInTouchMode(true);
        }


        public ProportionDialog create() {
            final ProportionDialog dialog = new ProportionDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Tablets get 30% of the screen width and phones 80%, e.g. a 2000 px screen gives
                // 600 px or 1600 px; the height wraps the content.
                if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.3), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                }
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            // Unlike the buttons, outside taps and the back key cancel this dialog directly
            // without calling this Builder's listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }
    }
}

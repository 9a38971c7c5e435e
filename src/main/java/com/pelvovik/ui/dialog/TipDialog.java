/*
 * Shows a full-screen tip panel whose text is read from a bundled asset file. It can be closed by
 * a close button or through the slide layout's hide callback. Both exits route to the same
 * onCancel, read at the moment of the event, so setListener() may follow create(). create() wraps
 * the view inflated in the Builder constructor in a transparent, screen-wide window with the menu
 * animation.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.ui.SlideContentLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

public class TipDialog extends Dialog {

    public TipDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickListener {
        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickListener mListener;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
            initView();
        }

        private void initView() {
            mView.findViewById(R.id.btnClose).setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onCancel();
                }
            });
            TextView textContent = mView.findViewById(R.id.textContent);
            // The text is loaded while the Builder is being constructed, from the morphTip.txt
            // asset.
            textContent.setText(FileUtils.readTxtFile(mContext, "asset://morphTip.txt"));
            SlideContentLayout slideView = mView.findViewById(R.id.slideView);
            // Sliding is set to the downward direction, and the checker below never asks to
            // intercept.
            slideView.setDirectionMode(SlideContentLayout.DirectionMode.DOWN_MODE);
            slideView.setInterceptChecker(new SlideContentLayout.IInterceptChecker() {
                @Override
                public boolean checkIfIntercept() {
                    return false;
                }

                @Override
                public void onHide() {
                    if (null != mListener) {
                        mListener.onCancel();
                    }
                }
            });
        }


        public TipDialog create() {
            final TipDialog dialog = new TipDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // Width equals the full screen width and height matches the parent, so the panel
                // covers the screen.
                window.setLayout(CoreUtils.getMetrics().widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_menu_anim);
            }
            // The back key cancels the dialog but outside taps do not; a back-key cancel does not
            // go through the listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            return dialog;
        }

        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }
    }
}

/*
 * Shows five options, each reporting its fixed number from 1 to 5 through onSure, with separate
 * layout and placement for tablets and phones. The Builder's constructor picks the layout from the
 * tablet flag in the SDK UI config and wires the five views. create(centerX) then places the
 * window near the bottom of the screen; on phones it is shifted horizontally by the given x
 * coordinate. Nothing here calls onCancel, and no handler dismisses the dialog, so the caller must
 * close it.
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
import com.pelvovik.api.SdkEntry;
import com.alvaza.base.lib.utils.CoreUtils;

public class UnifiedSettingDialog extends Dialog {

    public UnifiedSettingDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public interface OnClickListener {
        void onCancel();

        void onSure(int value);
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;
        private OnClickListener mListener;
        /**
         * Only the view ids tv_1 to tv_5 tie these fields to the values 1 to 5; swapping ids in a
         * layout changes which number an option reports.
         */
        private TextView tv1, tv2, tv3, tv4, tv5;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            if (SdkEntry.getSdkService().getUIConfig().isPad()) {//检测程序是否是在pad上运行
                mView = LayoutInflater.from(context).inflate(R.layout.dialog_unified_setting_pad, null);
            } else {
                mView = LayoutInflater.from(context).inflate(R.layout.dialog_unified_setting, null);
            }
            // Both layouts must contain tv_1 to tv_5, because initView sets listeners on the
            // looked-up views without null checks.
            initView();
        }

        private void initView() {
            tv1 = mView.findViewById(R.id.tv_1);
            tv2 = mView.findViewById(R.id.tv_2);
            tv3 = mView.findViewById(R.id.tv_3);
            tv4 = mView.findViewById(R.id.tv_4);
            tv5 = mView.findViewById(R.id.tv_5);
            tv1.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(1);
                }
            });
            tv2.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(2);
                }
            });
            tv3.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(3);
                }
            });
            tv4.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(4);
                }
            });
            tv5.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onSure(5);
                }
            });
        }


        /**
         * centerX is read only in the phone branch below; tablets ignore it.
         */
        public UnifiedSettingDialog create(int centerX) {
            final UnifiedSettingDialog dialog = new UnifiedSettingDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                if (SdkEntry.getSdkService().getUIConfig().isPad()) {
                    // Tablets get 23% of the screen width, centred horizontally, with 280 px
                    // bottom padding on the decor view; a 2000 px wide screen gives a 460 px
                    // panel.
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.23), WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    window.getDecorView().setPadding(0, 0, 0, 280);
                } else {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
                    // Phones get 75% width anchored left, with left padding of centerX minus 32.5%
                    // of the screen width. For a 1080 px screen and centerX 540 this is 540 - 351
                    // = 189 px, next to a 810 px wide panel and 200 px of bottom padding.
                    window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    window.getDecorView().setPadding((int) (centerX - CoreUtils.getMetrics().widthPixels * 0.65 / 2), 0, 0, 200);
                }
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }
            // Neither outside taps nor the back key close it, so it stays until code dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Returns the Builder for chaining; calling it before or after create() makes no
         * difference, since clicks read the listener when they happen.
         */
        public Builder setListener(OnClickListener listener) {
            mListener = listener;
            return this;
        }
    }
}

/*
 * Non-cancelable centered dialog listing permissions, with confirm and cancel buttons. The Builder
 * inflates the content at construction, sets a title formatted with the app name, wires both
 * buttons to the listener and attaches a PermissionAdapter to the list. setPermissionList feeds
 * items into that adapter, and create() wraps the view in a dialog whose width depends on isPad.
 * Buttons only notify the listener, leaving dismissal to it or the caller.
 */
package com.pelvovik.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.PermissionAdapter;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.PermissionInfo;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class PermissionDialog extends Dialog {


    /**
     * Private, so dialogs are created only through Builder.create().
     */
    private PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Masks the screen-size bits of screenLayout and compares them with SCREENLAYOUT_SIZE_LARGE.
     * Large and xlarge screens count as pads; small and normal ones do not.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static class Builder {
        private final Context mContext;
        private final View mView;

        private OnClickItemListener mListener;
        private PermissionAdapter mAdapter;

        @SuppressLint("InflateParams")
        public Builder(Context context) {
            mContext = context;
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
            initView();
        }

        private void initView() {
            TextView tvTitle = mView.findViewById(R.id.tvTitle);
            tvTitle.setText(mContext.getString(R.string.vemultitrack_permission_msg, mContext.getString(R.string.app_name)));
            mView.findViewById(R.id.btnSure).setOnClickListener(v -> {
                if (mListener != null) mListener.onSure();
            });

            mView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
                if (mListener != null) mListener.onCancel();
            });

            // The adapter receives a Glide request manager for this context.
            mAdapter = new PermissionAdapter(Glide.with(mContext));

            RecyclerView rvData = mView.findViewById(R.id.rvData);
            rvData.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions.
            rvData.setHasFixedSize(true);
            rvData.setAdapter(mAdapter);
        }

        public PermissionDialog create() {
            PermissionDialog dialog = new PermissionDialog(mContext, R.style.dialog_style);
            dialog.setContentView(mView);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // On pads the window takes 40 percent of screen width and otherwise 80 percent, so
                // 1080 pixels gives 432 or 864.
                if (isPad(mContext)) {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.4), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setLayout((int) (CoreUtils.getMetrics().widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
                }

                window.setGravity(Gravity.CENTER_VERTICAL);
                window.setWindowAnimations(R.style.vemultitrack_rename_anim);
            }

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        public Builder setListener(OnClickItemListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * mAdapter is set in initView during construction, so the list always reaches the adapter.
         * Returns the builder for chaining.
         */
        public Builder setPermissionList(ArrayList<PermissionInfo> list) {
            if (mAdapter != null) {
                mAdapter.addPermissionList(list);
            }
            return this;
        }
    }

    public interface OnClickItemListener {
        void onSure();

        void onCancel();
    }
}

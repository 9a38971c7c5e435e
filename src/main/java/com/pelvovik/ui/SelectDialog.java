/*
 * Builds an option list dialog anchored at the bottom of the screen. create inflates a
 * RecyclerView, fills a DialogOptionAdapter with the options, and forwards the position of each
 * item click to the listener. The constructor is private, so instances come only from
 * Builder.create, and each call builds a new dialog and adapter.
 */
package com.pelvovik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.DialogOptionAdapter;

import java.util.ArrayList;

/**
 * 底部选项菜单：每项一个图标与名称，选中后回调其位置
 */
public class SelectDialog extends Dialog {

    private SelectDialog(Context context) {
        super(context, R.style.dialog_style_bottom);
    }

    /**
     * Holds the label and icon for one row in final fields.
     */
    public static class SelectOption {
        public final String name;
        public final Drawable drawable;

        public SelectOption(String name, Drawable drawable) {
            this.name = name;
            this.drawable = drawable;
        }
    }

    public interface OnSelectListener {
        void onSelect(int which);
    }

    public static class Builder {
        private final Context mContext;
        private ArrayList<SelectOption> mOptions;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private OnSelectListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The list is handed to the adapter as it stands when create runs, so a later call before
         * create replaces it.
         */
        public Builder setOption(ArrayList<SelectOption> options) {
            mOptions = options;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setListener(OnSelectListener listener) {
            mListener = listener;
            return this;
        }

        public SelectDialog create() {
            SelectDialog dialog = new SelectDialog(mContext);
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(mContext)
                    .inflate(R.layout.dialog_select_editor, null);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            DialogOptionAdapter adapter = new DialogOptionAdapter();
            adapter.addAll(mOptions);
            // The click only forwards the position. It does not dismiss the dialog.
            adapter.setOnItemClickListener((position, item) -> {
                if (mListener != null) {
                    mListener.onSelect(position);
                }
            });
            recyclerView.setAdapter(adapter);
            dialog.setContentView(recyclerView);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // The window is sized after setContentView, at full width and content height, placed
            // at the bottom. getWindow may return null, hence the check.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }
    }
}

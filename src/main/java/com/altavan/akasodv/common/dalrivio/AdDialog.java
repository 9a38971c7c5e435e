/*
 * Builds a confirm dialog on the shared center tips layout, with a title asking to keep exporting
 * and the body text hidden. Its cancel and sure buttons report to an OnClickAdListener. Create it
 * through Builder, which copies the listener into the dialog before it is shown.
 */
package com.altavan.akasodv.common.dalrivio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altavan.akasodv.common.R;

/**
 * 导出前的广告弹窗。No ad service can be had here: a plain dialog with no ad behind it, asking
 * whether to go on with the export.
 */
public class AdDialog extends Dialog {

    private OnClickAdListener mListener;

    public AdDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById calls below return null.
        setContentView(R.layout.center_tips_dialog);
        ((TextView) findViewById(R.id.tv_center_tips)).setText(R.string.keep_export);
        findViewById(R.id.tv_center_tips_content).setVisibility(View.GONE);
        // The buttons only call the listener and never dismiss the dialog, so the listener decides
        // whether it closes; with no listener, a tap does nothing.
        findViewById(R.id.btn_center_tips_cancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        findViewById(R.id.btn_center_tips_sure).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSure();
            }
        });
    }

    public interface OnClickAdListener {
        void onCancel();

        void onSure();
    }

    public static class Builder {
        private final Context mContext;
        private OnClickAdListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(OnClickAdListener listener) {
            mListener = listener;
            return this;
        }

        public AdDialog create() {
            AdDialog dialog = new AdDialog(mContext);
            dialog.mListener = mListener;
            return dialog;
        }
    }
}

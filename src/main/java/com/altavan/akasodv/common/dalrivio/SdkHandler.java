/*
 * Shows a confirmation dialog whenever the SDK reports an export or a template export, and tells
 * the SDK to continue only when the user confirms. Both callbacks share one dialog field, so a
 * second event that arrives while a dialog is showing is ignored.
 */
package com.altavan.akasodv.common.dalrivio;

import android.content.Context;

import com.pelvovik.api.SdkEntry;
import com.pelvovik.callback.IExportCallBack;

/**
 * 在这里处理SDK事件
 */
public class SdkHandler {
    private final String TAG = "SdkHandler";
    /**
     * Holds the latest dialog made by either callback; its showing state is what blocks a second
     * dialog from opening.
     */
    private AdDialog mAdDialog;//广告弹窗

    private final IExportCallBack sdkExportBack = new IExportCallBack() {
        /**
         * 导出事件
         */
        @Override
        public void onExport(Context context) {
            if (mAdDialog != null && mAdDialog.isShowing()) {
                return;
            }
            mAdDialog = new AdDialog.Builder(context)
                    .setListener(new AdDialog.OnClickAdListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling only closes the dialog, so the SDK is never told to
                            // continue the export.
                            mAdDialog.dismiss();
                        }

                        @Override
                        public void onSure() {
                            mAdDialog.dismiss();
                            // The dialog is dismissed first, then the SDK resumes the export with
                            // true passed as its second argument.
                            SdkEntry.onContinueExport(context, true);
                        }
                    }).create();
            mAdDialog.show();
        }


        @Override
        public void onExportTemplate(Context context) {
            if (mAdDialog != null && mAdDialog.isShowing()) {
                return;
            }
            mAdDialog = new AdDialog.Builder(context)
                    .setListener(new AdDialog.OnClickAdListener() {
                        @Override
                        public void onCancel() {
                            mAdDialog.dismiss();
                        }

                        @Override
                        public void onSure() {
                            mAdDialog.dismiss();
                            SdkEntry.onContinueExportTemplate(context);
                        }
                    }).create();
            mAdDialog.show();
        }
    };

    /**
     * Returns the same callback object on every call.
     */
    public IExportCallBack getExportCallBack() {
        return sdkExportBack;
    }
}

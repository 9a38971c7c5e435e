/*
 * Lazily created singleton holding the app's export callback, set from SdkEntry.initialize. An
 * export click goes to that callback, or straight to a watermarked export when none is set.
 */
package com.pelvovik.api;

import android.app.Activity;

import com.pelvovik.callback.IExportCallBack;

/**
 * 持有应用的导出回调
 */
public class SdkEntryHandler {

    private static SdkEntryHandler instance;
    private IExportCallBack mIExportCallBack;

    public static SdkEntryHandler getInstance() {
        if (null == instance) {
            instance = new SdkEntryHandler();
        }
        return instance;
    }

    public void setIExportCallBack(IExportCallBack callBack) {
        mIExportCallBack = callBack;
    }

    /**
     * 点击导出：有应用回调时交给它，否则直接继续导出
     */
    public void onExportClick(Activity activity) {
        // The callback is then expected to call SdkEntry.onContinueExport itself.
        if (null != mIExportCallBack) {
            mIExportCallBack.onExport(activity);
        } else {
            SdkEntry.onContinueExport(activity, true);
        }
    }
}

/*
 * Hook the app implements to run its own step before exporting a project or a template.
 */
package com.pelvovik.callback;

import android.content.Context;

/**
 * 导出前交给应用处理（如广告），处理完后调用 SdkEntry.onContinueExport / onContinueExportTemplate
 */
public interface IExportCallBack {
    void onExport(Context context);

    void onExportTemplate(Context context);
}

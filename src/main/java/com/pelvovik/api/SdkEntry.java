package com.pelvovik.api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 编辑器入口
 */
public class SdkEntry {

    public static final String MSG_EXPORT = "msg_export";
    public static final String MSG_EXPORT_WATERMARK = "msg_export_watermark";

    private static SdkService sdkService;

    public static SdkService getSdkService() {
        if (null == sdkService) {
            sdkService = new SdkService();
        }
        return sdkService;
    }

    /**
     * 广告等流程结束后继续导出：通知编辑界面开始导出
     */
    public static void onContinueExport(Context context, boolean withWatermark) {
        Intent intent = new Intent(MSG_EXPORT);
        intent.putExtra(MSG_EXPORT_WATERMARK, withWatermark);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 模板导出：广告等流程结束后继续导出（编辑界面只收 msg_export）
     */
    public static void onContinueExportTemplate(Context context) {
        onContinueExport(context, true);
    }
}

package com.pelvovik.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AlvaZa;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.callback.IExportCallBack;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;

/**
 * 编辑器入口
 */
public class SdkEntry {

    public static final String MSG_EXPORT = "msg_export";
    public static final String MSG_EXPORT_WATERMARK = "msg_export_watermark";

    private static SdkService sdkService;
    private static boolean mIsInitialized;

    /**
     * 初始化编辑器：工作目录与应用的导出回调；重复调用直接返回
     *
     * @param customRootPath 工作目录，为空时用应用外部文件目录下的 ve
     * @param exportCall     导出前交给应用的回调（如广告）
     */
    public static boolean initialize(Context context, String customRootPath, IExportCallBack exportCall) {
        if (mIsInitialized) {
            return true;
        }
        context = context.getApplicationContext();
        Utils.initialize(context, customRootPath);
        SdkEntryHandler.getInstance().setIExportCallBack(exportCall);
        mIsInitialized = true;
        return true;
    }

    public static boolean isInitialized() {
        return mIsInitialized;
    }

    public static SdkService getSdkService() {
        if (null == sdkService) {
            sdkService = new SdkService();
        }
        return sdkService;
    }

    /**
     * 打开编辑器的相册（任意个图片或视频）；SDK 的授权不通过时不打开
     */
    public static void selectMedia(Context context, int requestCode) {
        if (!AlvaZa.checkAppKey(context)) {
            return;
        }
        SelectMediaActivity.selectMedia(context, requestCode);
    }

    /**
     * 用图片、视频打开编辑；没有媒体或 SDK 的授权不通过时不打开
     *
     * @param isBook 绘本（模板的自定义绘本）
     */
    public static boolean editMedia(Activity activity, ArrayList<String> mediaList, boolean isBook, int requestCode) {
        if (mediaList == null || mediaList.isEmpty() || !AlvaZa.checkAppKey(activity)) {
            return false;
        }
        PadEditActivity.onEdit(activity, mediaList, isBook, requestCode);
        return true;
    }

    /**
     * 提取音乐：选一个视频，返回路径（album_result）
     */
    public static void extractMusic(Context context, int requestCode) {
        SelectMediaActivity.extractMusic(context, requestCode);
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

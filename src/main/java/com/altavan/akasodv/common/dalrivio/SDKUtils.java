package com.altavan.akasodv.common.dalrivio;

import android.content.Context;

import com.altavan.akasodv.common.base.BaseApplication;
import com.altavan.akasodv.common.net.UrlConstant;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用进入编辑器的入口
 */
public class SDKUtils {

    private static SDKUtils instance;
    private final SdkHandler mSdkHandler = new SdkHandler();

    public static SDKUtils getInstance() {
        if (instance == null) {
            instance = new SDKUtils();
        }
        return instance;
    }

    /**
     * 初始化编辑器，导出前交给 SdkHandler（广告弹窗）；编辑器的资源服务器在应用的服务器地址下
     */
    public void initConfig() {
        SdkEntry.initialize(BaseApplication.Companion.getAppContext(), null, mSdkHandler.getExportCallBack());
        String base = UrlConstant.INSTANCE.getBASE_URL();
        // 导出前先交给应用的回调（广告弹窗），确认后再由 SdkEntry.onContinueExport 继续
        SdkEntry.getSdkService().getExportConfig().setUseCustomExportGuide(true);
        UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();
        ui.mResTypeUrl = ui.soundTypeUrl = base + "editor/sort";
        ui.mEffectUrl = ui.subUrl = ui.fontUrl = ui.stickerUrl = ui.soundUrl = ui.filterUrl
                = ui.transitionUrl = ui.backgroundUrl = base + "editor/data";
        ui.backupUrl = base + "editor/backup";
        ui.setArticleUrl(base + "editor/article");
        ui.setSearchUrl(base + "editor/search");
    }

    /**
     * 一键剪辑：打开编辑器的相册，选任意个图片或视频
     */
    public static void selectMediaNew(Context context, int requestCode) {
        SdkEntry.selectMedia(context, requestCode);
    }

    /**
     * 编辑器的草稿
     *
     * @param draftType 0：普通草稿，1：模板草稿，其他值：全部
     */
    public List<IShortVideoInfo> getDraftList(int draftType) {
        initConfig();
        List<IShortVideoInfo> list = new ArrayList<>();
        for (IShortVideoInfo info : SdkEntry.getDraftList(BaseApplication.Companion.getAppContext())) {
            if (draftType != 0 && draftType != 1 || info.getExtDraftType() == draftType) {
                list.add(info);
            }
        }
        return list;
    }

    public boolean deleteDraft(IShortVideoInfo info) {
        return SdkEntry.deleteDraft(BaseApplication.Companion.getAppContext(), info);
    }

    public static boolean updateNameDraft(String name, IShortVideoInfo info) {
        return SdkEntry.updateNameDraft(name, info);
    }
}

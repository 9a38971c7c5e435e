package com.altavan.akasodv.common.dalrivio;

import com.altavan.akasodv.common.base.BaseApplication;
import com.pelvovik.api.SdkEntry;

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
     * 初始化编辑器，导出前交给 SdkHandler（广告弹窗）
     */
    public void initConfig() {
        SdkEntry.initialize(BaseApplication.Companion.getAppContext(), null, mSdkHandler.getExportCallBack());
    }
}

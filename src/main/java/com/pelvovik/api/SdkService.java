package com.pelvovik.api;

import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.api.manager.TrimConfiguration;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;

/**
 * 编辑器的界面与导出配置
 */
public class SdkService {

    private UIConfiguration mUIConfig = new UIConfiguration();
    private ExportConfiguration mExportConfig = new ExportConfiguration();
    private TrimConfiguration mTrimConfig = new TrimConfiguration();
    private CompressConfiguration mCompressConfig = new CompressConfiguration.Builder().get();

    public void initConfiguration(ExportConfiguration exportConfig, UIConfiguration uiConfig) {
        if (null != exportConfig) {
            mExportConfig = exportConfig;
        }
        if (null != uiConfig) {
            mUIConfig = uiConfig;
        }
    }

    public UIConfiguration getUIConfig() {
        return mUIConfig;
    }

    public ExportConfiguration getExportConfig() {
        return mExportConfig;
    }

    public TrimConfiguration getTrimConfig() {
        return mTrimConfig;
    }

    /**
     * 压缩视频（SdkEntry.onCompressVideo）的配置
     */
    public void initCompressConfiguration(CompressConfiguration compressConfig) {
        if (null != compressConfig) {
            mCompressConfig = compressConfig;
        }
    }

    public CompressConfiguration getCompressConfig() {
        return mCompressConfig;
    }

    /**
     * 回到默认的配置
     */
    public void reset() {
        mUIConfig = new UIConfiguration();
        mExportConfig = new ExportConfiguration();
        mTrimConfig = new TrimConfiguration();
        mCompressConfig = new CompressConfiguration.Builder().get();
    }
}

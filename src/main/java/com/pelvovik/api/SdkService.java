package com.pelvovik.api;

import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;

/**
 * 编辑器的界面与导出配置
 */
public class SdkService {

    private UIConfiguration mUIConfig = new UIConfiguration();
    private ExportConfiguration mExportConfig = new ExportConfiguration();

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

    /**
     * 回到默认的配置
     */
    public void reset() {
        mUIConfig = new UIConfiguration();
        mExportConfig = new ExportConfiguration();
    }
}

/*
 * Holds the editor's UI, export, trim and compress configurations and the camera and network ones,
 * each starting with defaults. The init methods replace only the arguments that are not null.
 * reset returns all six to defaults. SdkEntry.getSdkService shares a single instance, so settings
 * made here apply to every later screen and export.
 */
package com.pelvovik.api;

import com.dalrivio.api.manager.CompressConfiguration;
import com.dalrivio.api.manager.TrimConfiguration;
import com.dalrivio.camera.api.manager.CameraConfiguration;
import com.dalrivio.camera.api.manager.NetWorkConfiguration;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.UIConfiguration;

/**
 * 编辑器的界面与导出配置，手机拍摄的配置
 */
public class SdkService {

    private UIConfiguration mUIConfig = new UIConfiguration();
    private ExportConfiguration mExportConfig = new ExportConfiguration();
    private TrimConfiguration mTrimConfig = new TrimConfiguration();
    /**
     * Compress and network defaults come from their builders with no options set.
     */
    private CompressConfiguration mCompressConfig = new CompressConfiguration.Builder().get();
    private CameraConfiguration mCameraConfig = new CameraConfiguration();
    private NetWorkConfiguration mNetConfig = new NetWorkConfiguration.Builder().get();

    /**
     * A null argument keeps the current configuration; for example, passing only a UI
     * configuration leaves the export settings unchanged.
     */
    public void initConfiguration(ExportConfiguration exportConfig, UIConfiguration uiConfig) {
        if (null != exportConfig) {
            mExportConfig = exportConfig;
        }
        if (null != uiConfig) {
            mUIConfig = uiConfig;
        }
    }

    /**
     * 手机拍摄（com.dalrivio.camera）的配置与它取资源（滤镜、粒子、模板、音乐）的地址
     */
    public void initConfiguration(CameraConfiguration cameraConfig, NetWorkConfiguration netConfig) {
        if (null != cameraConfig) {
            mCameraConfig = cameraConfig;
        }
        if (null != netConfig) {
            mNetConfig = netConfig;
        }
    }

    public CameraConfiguration getCameraConfig() {
        return mCameraConfig;
    }

    public NetWorkConfiguration getNetConfig() {
        return mNetConfig;
    }

    public UIConfiguration getUIConfig() {
        return mUIConfig;
    }

    public ExportConfiguration getExportConfig() {
        return mExportConfig;
    }

    /**
     * No setter exists here for the trim configuration; only reset replaces it.
     */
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
        // Callers that already fetched a configuration keep the old object; only later getter
        // calls see the defaults.
        mUIConfig = new UIConfiguration();
        mExportConfig = new ExportConfiguration();
        mTrimConfig = new TrimConfiguration();
        mCompressConfig = new CompressConfiguration.Builder().get();
        mCameraConfig = new CameraConfiguration();
        mNetConfig = new NetWorkConfiguration.Builder().get();
    }
}

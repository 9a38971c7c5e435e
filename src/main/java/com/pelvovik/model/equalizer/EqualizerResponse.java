package com.pelvovik.model.equalizer;

import android.text.TextUtils;

import com.alvaza.base.http.MD5;
import com.pelvovik.utils.PathUtils;

/**
 * 均衡器预设：服务器上的一项（id、名称、压缩包地址，解压到本地目录），或“自定义”一项
 */
public class EqualizerResponse {

    private final String mResourceId;
    private final String mName;
    private final String mUrl;
    private final String mLocalPath;
    private final boolean mCustomize;

    /**
     * 自定义：从平直的均衡器开始调
     */
    public EqualizerResponse(String name) {
        mResourceId = "0";
        mName = name;
        mUrl = null;
        mLocalPath = null;
        mCustomize = true;
    }

    public EqualizerResponse(String resourceId, String name, String url) {
        mResourceId = resourceId;
        mName = name;
        mUrl = url;
        mLocalPath = TextUtils.isEmpty(url) ? null : PathUtils.getDownloadPath(MD5.getMD5(url));
        mCustomize = false;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 解压后的目录（config.json 在其中）
     */
    public String getLocalPath() {
        return mLocalPath;
    }

    public boolean isCustomize() {
        return mCustomize;
    }

    /**
     * 自定义一项不用下载；预设在本地目录存在时算已下载
     */
    public boolean isDownload() {
        return mCustomize || PathUtils.fileExists(mLocalPath);
    }
}

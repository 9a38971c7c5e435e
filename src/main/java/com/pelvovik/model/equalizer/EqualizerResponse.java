/*
 * Describes one equalizer preset, either a downloadable entry with id, name and archive url or a
 * custom entry built from a name alone. Whether it is downloaded depends on whether its local
 * folder exists.
 */
package com.pelvovik.model.equalizer;

import android.text.TextUtils;

import com.alvaza.base.http.MD5;
import com.pelvovik.utils.PathUtils;

/**
 * 均衡器预设：服务器上的一项（id、名称、压缩包地址 file，解压到本地目录；字段与资源的字段同名），
 * 或“自定义”一项
 */
public class EqualizerResponse {

    private String id;
    private String name;
    private String file;
    private boolean customize;

    /**
     * 自定义：从平直的均衡器开始调
     */
    public EqualizerResponse(String name) {
        // The custom entry uses id "0" and has no file, so it has no local folder.
        this.id = "0";
        this.name = name;
        this.customize = true;
    }

    public String getResourceId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return file;
    }

    /**
     * 解压后的目录（config.json 在其中）
     */
    public String getLocalPath() {
        // The folder is named by the MD5 of the archive url under PathUtils.getDownloadPath; null
        // when there is no url.
        return TextUtils.isEmpty(file) ? null : PathUtils.getDownloadPath(MD5.getMD5(file));
    }

    public boolean isCustomize() {
        return customize;
    }

    /**
     * 自定义一项不用下载；预设在本地目录存在时算已下载
     */
    public boolean isDownload() {
        return customize || PathUtils.fileExists(getLocalPath());
    }
}

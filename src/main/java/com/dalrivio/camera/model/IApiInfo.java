/*
 * Holds one catalogue resource's server data, and tells whether its downloaded file is on the
 * device. The four-argument constructor sets localPath to an empty string, so isExistFile stays
 * false until setLocalPath names a file that exists. resourceId is set only through its setter and
 * is null until then.
 */
package com.dalrivio.camera.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 资源服务器上的一项（滤镜、特效……）：名称、文件地址、封面、更新时间，下载后的本地路径
 */
public class IApiInfo {

    private String name;
    private String url;
    private String cover;
    private String localPath;
    private long updatetime;
    private String resourceId;

    public IApiInfo(String name, String url, String cover, long updatetime) {
        this(name, url, cover, "", updatetime);
    }

    public IApiInfo(String name, String url, String cover, String localPath, long updatetime) {
        this.name = name;
        this.url = url;
        this.cover = cover;
        this.localPath = localPath;
        this.updatetime = updatetime;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 资源文件地址
     */
    public String getFile() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * 是否已下载到本地
     */
    public boolean isExistFile() {
        // A null or empty path counts as not downloaded; otherwise only File.exists is checked,
        // which is also true for a directory.
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    /**
     * The context is not used; the result is always the same as isExistFile().
     */
    public boolean isExistFile(Context context) {
        return isExistFile();
    }
}

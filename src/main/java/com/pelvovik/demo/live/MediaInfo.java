/*
 * Immutable record of one background media resource. Its id, remote address, cover and downloaded
 * local path are set once in the constructor and only read after that.
 */
package com.pelvovik.demo.live;

/**
 * 直播间的背景媒体（资源服务器上的一项）：资源 id、文件地址、封面，下载后的本地路径
 */
public class MediaInfo {
    private final String resourceId;
    private final String urlPath;
    private final String coverPath;
    private final String localPath;

    public MediaInfo(String resourceId, String urlPath, String coverPath, String localPath) {
        this.resourceId = resourceId;
        this.urlPath = urlPath;
        this.coverPath = coverPath;
        this.localPath = localPath;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}

/*
 * Holds a transition's resource data as plain fields with setters. Url, data id and type can only
 * be written; path, sort id and resource id can also be read back. The class has no logic beyond
 * isTheme.
 */
package com.pelvovik.model;

/**
 * 转场的资源信息（Transition 的 tag）：本地路径、下载地址、分类与资源 id、数据 id、类型、主题
 */
public class TransitionTagInfo {
    private String mPath;
    private String mUrl;
    private String mSortId;
    private String mResourceId;
    private int mDataId;
    private int mType;
    private int mThemeId;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getSortId() {
        return mSortId;
    }

    public void setSortId(String sortId) {
        mSortId = sortId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void setDataId(int dataId) {
        mDataId = dataId;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setThemeId(int themeId) {
        mThemeId = themeId;
    }

    /**
     * Any positive theme id counts as a theme; zero (the default) and negative ids do not.
     */
    public boolean isTheme() {
        return mThemeId > 0;
    }
}

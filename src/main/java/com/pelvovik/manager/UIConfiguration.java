/*
 * Holds settings for the editor UI: public URLs for each resource kind, minimum resource versions,
 * cloud music authorization, and private flags and URLs behind getters and setters. It is
 * Java-serializable, so a non-null mCloudAuthorizationInfo must also be Serializable or writing
 * throws NotSerializableException. Builder sets only the media count limit on the one instance it
 * holds.
 */
package com.pelvovik.manager;

import com.pelvovik.model.CloudAuthorizationInfo;

/**
 * 编辑器界面配置：资源服务器地址与界面形态
 */
public class UIConfiguration implements java.io.Serializable {

    /**
     * 资源分类地址
     */
    public String mResTypeUrl;
    public String mEffectUrl;
    public String subUrl;
    public String fontUrl;
    public String stickerUrl;
    public String soundUrl;
    public String soundTypeUrl;
    /**
     * 配乐（背景音乐）列表
     */
    public String newMusicUrl;
    /**
     * 云音乐的分类、列表
     */
    public String newCloudMusicTypeUrl;
    public String newCloudMusicUrl;
    /**
     * AE 模板、抠像背景等素材
     */
    public String mAEUrl;
    public String filterUrl;
    public String transitionUrl;
    public String backgroundUrl;
    public String backupUrl;
    /**
     * The private cloud URL and its key are kept as plain public strings and are serialized with
     * the rest.
     */
    public String mPrivateCloudUrl;
    public String mPrivateCloudKey;
    public String mFunctionCheckUrl;
    /**
     * 资源的最低版本
     */
    public int mMinVerSub;
    /**
     * The minimum versions are plain ints with default 0.
     */
    public int mMinVerSticker;
    public int mMinVerEffect;
    public int mMinVerFilter;
    public int mMinVerTransition;
    /**
     * 云音乐的授权
     */
    public CloudAuthorizationInfo mCloudAuthorizationInfo;

    /**
     * 选媒体时图片也能进编辑
     */
    public boolean openEditbyPicture = false;
    /**
     * Defaults: pad false, deluxe true, books false and editMode 0. pad and editMode have getters
     * but no setters here.
     */
    private boolean pad = false;
    private boolean deluxe = true;
    private boolean books = false;
    private int editMode = 0;
    private String asrModel;
    private String searchUrl;
    private String articleUrl;
    /**
     * 相册最多选几个（0：不限）
     */
    private int mediaCountLimit = 0;

    public boolean isPad() {
        return pad;
    }

    public boolean isDeluxe() {
        return deluxe;
    }

    public void setDeluxe(boolean deluxe) {
        this.deluxe = deluxe;
    }

    public boolean isBooks() {
        return books;
    }

    public void setBooks(boolean books) {
        this.books = books;
    }

    public String getEffectUrl() {
        return mEffectUrl;
    }

    public int getEditMode() {
        return editMode;
    }

    public String getAsrModel() {
        return asrModel;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    /**
     * 图片搜索（文字成片的配图）
     */
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    /**
     * 网页文章的标题与正文（文字成片）
     */
    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public int getMediaCountLimit() {
        return mediaCountLimit;
    }

    public static class Builder {
        /**
         * All builder calls write into this single instance.
         */
        private final UIConfiguration mConfig = new UIConfiguration();

        public Builder setMediaCountLimit(int limit) {
            // No range check is made, so 0 means no limit and a negative value is stored as is.
            mConfig.mediaCountLimit = limit;
            return this;
        }

        /**
         * Every call returns the same object, so later builder calls change a configuration
         * already handed out.
         */
        public UIConfiguration get() {
            return mConfig;
        }
    }
}

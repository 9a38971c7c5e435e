/*
 * Describes one transition that is either downloaded or bundled with the app. Base fields go to
 * IApiInfo, and each instance gets an id from Utils.getId(). The content type stays null until one
 * of the three setters marks it.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import com.dalrivio.camera.model.IApiInfo;
import com.pelvovik.utils.Utils;

/**
 * 资源服务器上的一个转场：下载后按内容分为 glsl（着色器）、json（配置目录）、jpg（灰度遮罩）
 */
public class TransitionInfo extends IApiInfo {

    public enum Type {
        GLSL, JSON, JPG
    }

    private final int mId;
    private Type mType;

    public TransitionInfo(String url, String cover, String name, String localPath, long updatetime) {
        // The arguments reach the super constructor in a different order: name comes first there,
        // then url, cover and localPath.
        super(name, url, cover, localPath, updatetime);
        mId = Utils.getId();
    }

    public int getId() {
        return mId;
    }

    /**
     * @return 未准备好（未下载解析）时为 null
     */
    public Type getType() {
        return mType;
    }

    public void setGlsl() {
        mType = Type.GLSL;
    }

    public void setJson() {
        mType = Type.JSON;
    }

    public void setJpg() {
        mType = Type.JPG;
    }

    /**
     * 随应用带的资源：没有下载地址，只有本地路径
     */
    public boolean isBuiltIn() {
        // A transition counts as built in only when it has both an empty URL and a non-empty local
        // path; with no URL and a blank path it is neither.
        return TextUtils.isEmpty(getUrl()) && !TextUtils.isEmpty(getLocalPath());
    }
}

/*
 * Plain font record; isdownloaded checks the disk on every call, so a deleted file reads false at
 * once.
 */
package com.pelvovik.model;

import android.text.TextUtils;

import java.io.File;

/**
 * 字体：编号、代码、下载地址、图标与下载后的本地文件
 */
public class TtfInfo {
    public int id;
    public String code;
    public String url;
    public String icon;
    public String local_path;

    /**
     * 本地字体文件是否在
     */
    public boolean isdownloaded() {
        return !TextUtils.isEmpty(local_path) && new File(local_path).exists();
    }
}

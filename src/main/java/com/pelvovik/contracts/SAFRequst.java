/*
 * Input for SAFContract: MIME types to filter by (null or empty means any type) and whether
 * several files may be picked.
 */
package com.pelvovik.contracts;

/**
 * 用系统文件选择器（SAF）选文件：文件类型，是否可多选
 */
public class SAFRequst {

    private final String[] mMimeTypes;
    private final boolean mMultiple;

    public SAFRequst(String[] mimeTypes, boolean multiple) {
        mMimeTypes = mimeTypes;
        mMultiple = multiple;
    }

    public String[] getMimeTypes() {
        return mMimeTypes;
    }

    public boolean isMultiple() {
        return mMultiple;
    }
}

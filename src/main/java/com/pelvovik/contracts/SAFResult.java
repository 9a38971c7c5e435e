/*
 * Output of SAFContract: the picked Uris, never empty when built there, and the result intent's
 * flags.
 */
package com.pelvovik.contracts;

import android.net.Uri;

import java.util.List;

/**
 * 文件选择器选中的文件与授予的权限标志
 */
public class SAFResult {

    private final List<Uri> mUriList;
    private final int mFlags;

    public SAFResult(List<Uri> uriList, int flags) {
        mUriList = uriList;
        mFlags = flags;
    }

    public List<Uri> getUriList() {
        return mUriList;
    }

    public int getFlags() {
        return mFlags;
    }
}

/*
 * Describes one mask entry with four values fixed at construction. The render object may be null,
 * so check it before drawing a draggable shape on the preview.
 */
package com.pelvovik.model;

import com.pelvovik.ui.mask.MaskRender;

/**
 * 蒙版列表的一项：显示名、引擎里的名称、图标、在预览上的画法（没有可拖的形状时为 null）
 */
public class MaskInfo {
    private final String mName;
    private final String mCoreName;
    private final int mDrawbleId;
    private final MaskRender mMaskRender;

    public MaskInfo(String name, String coreName, int drawbleId, MaskRender maskRender) {
        mName = name;
        mCoreName = coreName;
        mDrawbleId = drawbleId;
        mMaskRender = maskRender;
    }

    public String getName() {
        return mName;
    }

    public String getCoreName() {
        return mCoreName;
    }

    public int getDrawbleId() {
        return mDrawbleId;
    }

    public MaskRender getMaskRender() {
        return mMaskRender;
    }
}

/*
 * Holder for a shadow image path, word entries and stickers. The constructor stores the given
 * references and each getter returns its own one unchanged.
 */
package com.pelvovik.fragment.cover.bean;

import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.WordInfoExt;

import java.util.List;

public class CoverTemplateResult {
    private String mShadowPath;
    private List<WordInfoExt> list;
    private List<StickerInfo> mStickerInfos;

    public CoverTemplateResult(String mShadowPath, List<WordInfoExt> list, List<StickerInfo> stickerInfos) {
        this.mShadowPath = mShadowPath;
        this.list = list;
        this.mStickerInfos = stickerInfos;
    }

    public List<WordInfoExt> getList() {
        return list;
    }

    public String getShadowPath() {
        return mShadowPath;
    }

    public List<StickerInfo> getStickerInfos() {
        return mStickerInfos;
    }
}

/*
 * Immutable grouping of a design aspect ratio with its caption and sticker lists for one
 * orientation of a cover template. The lists are stored as passed, not copied, so changes the
 * caller makes show through the getters.
 */
package com.pelvovik.model;

import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateWordExt;

import java.util.List;

/**
 * 封面模板的一种朝向：设计的宽高比、字幕与贴纸
 */
public class CoverConfig {
    private final float mAsp;
    private final List<TemplateWordExt> mWordExtList;
    private final List<TemplateSticker> mStickerList;

    public CoverConfig(float asp, List<TemplateWordExt> wordExtList, List<TemplateSticker> stickerList) {
        mAsp = asp;
        mWordExtList = wordExtList;
        mStickerList = stickerList;
    }

    public float getAsp() {
        return mAsp;
    }

    public List<TemplateWordExt> getWordExtList() {
        return mWordExtList;
    }

    public List<TemplateSticker> getStickerList() {
        return mStickerList;
    }
}

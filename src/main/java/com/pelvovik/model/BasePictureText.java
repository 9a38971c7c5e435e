/*
 * Base holder for a picture with text: the original image URL, a crop rectangle, a replace flag
 * and a list of text entries, all open to subclasses as protected fields.
 */
package com.pelvovik.model;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * 带文字的图片（画中画、模板素材）：原图、裁剪区域、图上的文字，以及是否替换文字
 */
public class BasePictureText {

    protected boolean addTextReplaceType;
    protected String addTextOriginalImageUrl;
    protected RectF addTextCrop;
    /**
     * Created eagerly and not reassigned in this class, so getAddTextList does not return null and
     * callers get the live list.
     */
    protected ArrayList<WordInfoExt> addTextList = new ArrayList<>();

    public boolean isAddTextReplaceType() {
        return addTextReplaceType;
    }

    public void setAddTextReplaceType(boolean addTextReplaceType) {
        this.addTextReplaceType = addTextReplaceType;
    }

    public String getAddTextOriginalImageUrl() {
        return addTextOriginalImageUrl;
    }

    public void setAddTextOriginalImageUrl(String url) {
        this.addTextOriginalImageUrl = url;
    }

    public RectF getAddTextCrop() {
        return addTextCrop;
    }

    public void setAddTextCrop(RectF rect) {
        // Stored by reference, so the caller's RectF stays shared with this object.
        this.addTextCrop = rect;
    }

    public ArrayList<WordInfoExt> getAddTextList() {
        return addTextList;
    }

    public void setAddTextList(ArrayList<WordInfoExt> wordList) {
        // Copies entries into the existing list instead of storing the argument, so later changes
        // to wordList don't leak in; null simply clears it.
        addTextList.clear();
        if (wordList != null) {
            addTextList.addAll(wordList);
        }
    }
}

/*
 * Groups three lists of render objects under a caption id: mask captions, captions and label
 * objects. getInsertAt and getAfterInsertAt pick an anchor element by searching the lists in
 * opposite orders, and recycle releases every element before dropping the lists. The lists are
 * stored and returned as given, not copied.
 */
package com.alvaza.models.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

public class CaptionSeo {

    private final String mId;
    private List<SEO> captionList;
    private ArrayList<LabelObject> labelObjectList;
    private List<SEO> maskCaption;

    public CaptionSeo(String id) {
        mId = id;
    }

    /**
     * Searches label objects first, then captions, then mask captions, and returns the last
     * element of the first non-empty list. It returns null when all three lists are null or empty.
     */
    public VisualM getAfterInsertAt() {
        VisualM item = null;
        if (labelObjectList != null && labelObjectList.size() > 0)
            item = labelObjectList.get(labelObjectList.size() - 1);
        else if (captionList != null && captionList.size() > 0)
            item = captionList.get(captionList.size() - 1);
        else if (maskCaption != null && maskCaption.size() > 0)
            item = maskCaption.get(maskCaption.size() - 1);
        return item;
    }

    public List<SEO> getCaptionList() {
        return captionList;
    }

    public String getId() {
        return mId;
    }

    /**
     * Mirrors getAfterInsertAt: mask captions are searched first, and the first element of the
     * first non-empty list is returned.
     */
    public VisualM getInsertAt() {
        VisualM item = null;
        if (maskCaption != null && maskCaption.size() > 0)
            item = maskCaption.get(0);
        else if (captionList != null && captionList.size() > 0)
            item = captionList.get(0);
        else if (labelObjectList != null && labelObjectList.size() > 0)
            item = labelObjectList.get(0);
        return item;
    }

    public ArrayList<LabelObject> getLabelObjectList() {
        return labelObjectList;
    }

    public List<SEO> getMaskCaption() {
        return maskCaption;
    }

    /**
     * After release, all three lists are set to null, so the getters and both insert lookups
     * return null until new lists are set.
     */
    public void recycle() {
        if (null != captionList) {
            for (SEO seoItem : captionList) {
                seoItem.release();
            }
        }
        if (null != labelObjectList) {
            for (LabelObject labelObject : labelObjectList) {
                labelObject.release();
            }
        }
        if (null != maskCaption) {
            for (SEO seoItem : maskCaption) {
                seoItem.release();
            }
        }
        captionList = null;
        labelObjectList = null;
        maskCaption = null;
    }

    public void setCaptionList(List<SEO> list) {
        captionList = list;
    }

    public void setLabelObjectList(ArrayList<LabelObject> list) {
        labelObjectList = list;
    }

    public void setMaskCaption(List<SEO> list) {
        maskCaption = list;
    }

    @Override
    public String toString() {
        return "CaptionSeo{" +
                "mId='" + mId + '\'' +
                ", captionList=" + captionList +
                ", labelObjectList=" + labelObjectList +
                ", maskCaption=" + maskCaption +
                '}';
    }
}

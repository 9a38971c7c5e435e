/*
 * Builds and reapplies the SEO items for a CaptionExtObject, which holds an optional mask lite, a
 * list of caption lites, and label objects. create makes a new CaptionSeo and stores each lite's
 * SEO list on the lite. apply only updates the lists already stored there, then refreshes the
 * listener.
 */
package com.alvaza.utils.internal.seo;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.utils.internal.CaptionSegmentBuilder;
import com.alvaza.utils.internal.SeoUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptionSeoFactory {
    /**
     * Sets the ext's parent size first, then builds mask SEOs and caption SEOs with SeoUtils. All
     * caption SEOs go into one list on the CaptionSeo, and labels are attached only when the list
     * is non-empty. size must not be null.
     */
    public static CaptionSeo create(CaptionExtObject ext, BaseVirtual.Size size, boolean isWriteList, boolean ignoreHidden) {
        CaptionSeo seo = new CaptionSeo(ext.getId());
        ext.setParentSize(size.width, size.height, isWriteList);
        CaptionLiteObject maskCaption = ext.getMaskLiteObject(ignoreHidden);
        if (maskCaption != null) {
            List<SEO> seos = SeoUtils.buildSeoList(maskCaption, size);
            maskCaption.bindInternalObject(seos);
            seo.setMaskCaption(seos);
        }
        List<CaptionLiteObject> captionLiteObjectList = ext.getCaptionLiteList(ignoreHidden);
        List<SEO> seos;
        List<SEO> captionSeos = new ArrayList<>();
        // setCaptionList runs inside the loop with the same growing list, so when there are no
        // caption lites the CaptionSeo's caption list is never set.
        for (CaptionLiteObject caption : captionLiteObjectList) {
            seos = SeoUtils.buildSeoList(caption, size);
            caption.bindInternalObject(seos);
            captionSeos.addAll(seos);
            seo.setCaptionList(captionSeos);
        }
        ArrayList<LabelObject> labelObjects = ext.getLabelObjectList(ignoreHidden);
        if (labelObjects != null && labelObjects.size() > 0) {
            seo.setLabelObjectList(labelObjects);
        }
        return seo;
    }

    /**
     * 将一个场景设置中的一个组内容进行赋值
     *
     * @param autoApply 为 false 时清除已有的关键帧
     */
    public static void apply(VisualListener listener, CaptionExtObject ext, BaseVirtual.Size size, CaptionSegmentBuilder segmentBuilder, boolean autoApply) {
        // A group listener makes the third argument of segmentBuilder.apply true and puts labels
        // into group mode; any other listener gets false for both.
        boolean isAddToGroup = listener instanceof VisualGroupListener;
        CaptionLiteObject mc = ext.getMaskLiteObject(false);
        if (mc != null) {
            List<SEO> ms = mc.getBindInternalObject();
            if (ms != null) {
                for (SEO item : ms) {
                    // autoApply false clears keyframes before properties are reapplied; true keeps
                    // them.
                    if (!autoApply) {
                        item.setKeyFrames(null);
                    }
                    SeoUtils.applyProperties(item, mc, size);
                }
                segmentBuilder.apply(mc, ms, isAddToGroup);
            }
        }

        // Only lites that already carry a stored list are updated; nothing is built here.
        List<CaptionLiteObject> captionLiteObjectList = ext.getCaptionLiteList(false);
        if (captionLiteObjectList != null && captionLiteObjectList.size() > 0) {
            List<SEO> ss;
            for (CaptionLiteObject caption : captionLiteObjectList) {
                ss = caption.getBindInternalObject();
                if (ss != null) {
                    for (SEO item : ss) {
                        if (!autoApply) {
                            item.setKeyFrames(null);
                        }
                        SeoUtils.applyProperties(item, caption, size);
                    }
                    segmentBuilder.apply(caption, ss, isAddToGroup);
                }

            }
        }

        List<LabelObject> labels = ext.getLabelObjectList(false);
        if (labels != null && labels.size() > 0) {
            for (LabelObject label : labels) {
                label.setGroupMode(isAddToGroup);
            }
        }
        listener.refresh();
    }
}

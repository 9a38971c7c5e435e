/*
 * Adds a CaptionSeo's items to an MGroup scene as children: mask SEOs first, then caption SEOs,
 * then labels.
 */
package com.alvaza.utils.internal.seo;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionSeo;

import java.util.List;

public class CaptionSeoGroupFiller {
    /**
     * Skips SEOs whose timeline start is not before their end, the same rule bindSeo uses for
     * listeners; labels get no such check.
     */
    private void addSeos(List<SEO> seos, MGroup group) {
        if (seos == null) {
            return;
        }
        for (SEO seoitem : seos) {
            if (seoitem.getTimelineStart() < seoitem.getTimelineEnd()) {
                group.addChild(seoitem);
            }
        }
    }

    /**
     * 对一个场景进行字幕写入
     *
     * @param group 场景
     * @param seo   字幕
     */
    public void fill(MGroup group, CaptionSeo seo) {
        // A null group or a null seo leaves the group unchanged.
        if (group == null || seo == null) {
            return;
        }

        addSeos(seo.getMaskCaption(), group);
        addSeos(seo.getCaptionList(), group);
        addLabels(seo.getLabelObjectList(), group);
    }

    private void addLabels(List<LabelObject> labelList, MGroup group) {
        if (labelList == null) {
            return;
        }
        for (LabelObject label : labelList) {
            group.addChild(label);
        }
    }
}

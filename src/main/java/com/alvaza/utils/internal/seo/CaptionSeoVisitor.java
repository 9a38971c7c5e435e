/*
 * Walks a CaptionSeo's mask SEOs, caption SEOs and labels, in that order, and forwards each one to
 * a VisualListener. One overload inserts the items and the other removes them.
 */
package com.alvaza.utils.internal.seo;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.caption.CaptionSeo;

import java.util.List;

public class CaptionSeoVisitor {
    /**
     * @param listener 通知监听
     * @param apply    需要绑定上到 SEO 和 LabelObject 上
     */
    public static void visit(VisualListener listener, CaptionSeo seo, VisualM apply, boolean silent, boolean autoApply) {
        List<SEO> seos = seo.getMaskCaption();
        if (seos != null) {
            for (SEO item : seos) {
                listener.onInsert(item, apply, silent, autoApply);
            }
        }
        seos = seo.getCaptionList();
        if (seos != null) {
            for (SEO item : seos) {
                listener.onInsert(item, apply, silent, autoApply);
            }
        }
        List<LabelObject> labels = seo.getLabelObjectList();
        if (labels != null) {
            for (VisualM item : labels) {
                listener.onInsert(item, apply, silent, autoApply);
            }
        }
    }

    /**
     * 绑定一个组里面的内容
     */
    public static void visit(VisualListener listener, CaptionSeo seo, boolean autoApply) {
        List<SEO> seos = seo.getMaskCaption();
        if (seos != null) {
            for (SEO item : seos) {
                listener.onRemove(item, false);
            }
        }
        seos = seo.getCaptionList();
        if (seos != null) {
            for (SEO item : seos) {
                listener.onRemove(item, false);
            }
        }
        List<LabelObject> labels = seo.getLabelObjectList();
        if (labels != null) {
            for (VisualM item : labels) {
                listener.onRemove(item, autoApply);
            }
        }
    }
}

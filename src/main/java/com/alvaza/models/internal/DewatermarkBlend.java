/*
 * Wraps an SEO region in an MGroup and a timeline span, then builds a BlendVisualM that applies a
 * filter chosen by the type, with strength as the filter's default value. The constructor rebases
 * the SEO's timeline to start at zero, while apply places the blend at the absolute
 * lineFrom..lineTo span. bindSeo positions the SEO through SeoUtils, and release frees the group,
 * SEO and blend. apply reads the group, so it must follow construction and come before release.
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.internal.SeoUtils;

public class DewatermarkBlend {


    private int lineFrom;
    private int lineTo;
    private float strength = 0.5f;
    private DewatermarkObject.Type type;

    /**
     * Transient, so serializers skip the group and SEO; only the span, strength, type and blend
     * are kept as state.
     */
    private transient MGroup group;
    private transient SEO seo;

    private BlendVisualM blend;

    public SEO getSeo() {
        return seo;
    }

    private DewatermarkBlend() {

    }

    public void release() {
        if (group != null) {
            group.release();
            group = null;
        }
        if (seo != null) {
            seo.release();
        }
        if (blend != null) {
            blend.release();
            blend = null;
        }
    }

    /**
     * Builds a new blend each call. The blur type picks one filter id, and every other type picks
     * the other, including a null type.
     */
    public void apply() {
        int id;
        if (type == DewatermarkObject.Type.blur) {
            id = 65548;
        } else {
            id = 65554;
        }
        VisualFilterConfig filter = new VisualFilterConfig(id);
        filter.setDefaultValue(strength);

        // The blend is built on the group that the constructor made from the SEO, so a call after
        // release passes a null group.
        blend = new BlendVisualM(4, group);
        blend.setTimelinePosition(lineFrom, lineTo);
        blend.applyFilterParams(filter.getId(), filter.build());
    }


    public BlendVisualM getBlend() {
        return blend;
    }

    @Override
    public String toString() {
        return "ExtMosaic{" +
                "hash=" + this.hashCode() +
                ", mMGroup=" + group +
                ", lineFrom=" + lineFrom +
                ", lineTo=" + lineTo +
                ", value=" + strength +
                '}';
    }

    public DewatermarkBlend(SEO seo, int lineFrom, int lineTo, DewatermarkObject.Type type, float strength) {
        this.seo = seo;
        // The SEO is timed relative to its group. For example, lineFrom 1000 and lineTo 3000 give
        // the SEO 0..2000, while apply sets the blend to 1000..3000.
        seo.setTimelinePosition(0, lineTo - lineFrom);
        this.group = new MGroup(this.seo);
        this.lineFrom = lineFrom;
        this.lineTo = lineTo;
        this.strength = strength;
        this.type = type;
    }

    public void bindSeo(int i, BaseVirtual.Size surfaceSize, RectF rectF) {
        SeoUtils.applyRect(seo, i, surfaceSize, rectF);
    }
}

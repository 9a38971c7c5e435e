/*
 * Builds a DewatermarkObject's internal binding from its type. Mosaic and blur turn the lite
 * caption into an SEO and wrap it in an applied DewatermarkBlend spanning the object's timeline.
 * Watermark binds the effect the object creates for itself. If the lite object or the effect is
 * null, or the type is anything else, nothing is bound, and the caller has already cleared the old
 * binding.
 */
package com.alvaza.utils.internal.pip;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.DewatermarkBlend;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.SeoUtils;

public class WatermarkConverter {

    public static void convert(DewatermarkObject object, BaseVirtual.Size size) {
        if (object.getType() == DewatermarkObject.Type.mosaic
                || object.getType() == DewatermarkObject.Type.blur) {
            CaptionLiteObject lite = object.getLiteObject();
            if (lite != null) {
                SEO seo = SeoUtils.buildSeo(lite, size);
                DewatermarkBlend blend = new DewatermarkBlend(seo, MiscUtils.s2ms(object.getTimelineStart()), MiscUtils.s2ms(object.getTimelineEnd()), object.getType(), object.getValue());
                blend.apply();
                object.bindInternalObject(blend);
            }
        } else if (object.getType() == DewatermarkObject.Type.watermark) {
            AnimationEffects effects = object.createEffect();
            if (effects != null) {
                object.bindInternalObject(effects);
            }
        }
    }

}

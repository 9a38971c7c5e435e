/*
 * Turns lists of caption base objects into render items and filter blends. resolve builds and
 * stores SEOs for a lite, a CaptionObject or a CaptionExtObject, and returns a list, a map or a
 * CaptionSeo. buildSeoList flattens those results into one list, and getBlendVisuals groups
 * filtered lites into one blended visual.
 */
package com.alvaza.utils.internal.seo;

import android.util.Log;

import com.alvaza.BaseVirtual;
import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.caption.CaptionObject;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.models.internal.BaseObject;
import com.alvaza.utils.internal.CaptionSegmentBuilder;
import com.alvaza.utils.internal.SeoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeoUtil {
    /**
     * Every lite with at least one filter adds one SEO to a shared group, but only the first
     * filter of the last such lite configures the blend. With no filtered lite the result is
     * empty; otherwise it holds exactly one BlendVisualM.
     */
    public static List<BlendVisualM> getBlendVisuals(List<CaptionLiteObject> will, BaseVirtual.Size size) {
        List<BlendVisualM> list = new ArrayList<>();
        // 检测是否有需要同步的滤镜
        if (will.size() > 0) {
            MGroup group = new MGroup().setLocked(false);
            VisualFilterConfig config = null;
            for (CaptionLiteObject lite : will) {
                if (lite.getFilterList() != null && lite.getFilterList().size() > 0) {
                    config = (VisualFilterConfig) lite.getFilterList().get(0);
                    group.addChild(SeoUtils.buildSeo(lite, size));
                }
            }
            if (config != null && group.childCount() > 0) {
                BlendVisualM blendVisualM = new BlendVisualM(4, group);
                blendVisualM.applyFilterParams(config.getId(), config.build());
                list.add(blendVisualM);
            }
        }
        return list;
    }


    /**
     * Sets the builder's size before resolving, because non-animated lites are built by
     * segmentBuilder; ext objects are resolved with ignoreHidden true. A map result adds every
     * list in its values. Any other result, including null for unhandled object types, is logged
     * and skipped.
     */
    public static List<Object> buildSeoList(List<BaseObject> localObject, BaseVirtual.Size size, CaptionSegmentBuilder segmentBuilder, boolean inList) {
        List<Object> result = new ArrayList<>();
        segmentBuilder.setSize(size);
        for (BaseObject object : localObject) {
            Object object1 = resolve(object, size, segmentBuilder, inList, true);
            if (object1 instanceof List) {
                result.addAll((List) object1);
            } else if (object1 instanceof HashMap) {
                Set<Map.Entry<String, List<SEO>>> set = ((HashMap) object1).entrySet();
                for (Map.Entry<String, List<SEO>> entry : set) {
                    result.addAll(entry.getValue());
                }
            } else if (object1 instanceof CaptionSeo) {
                result.add((CaptionSeo) object1);
            } else {
                Log.e("SEOUtil", "applySubtitleObject: " + object1);
            }
        }
        return result;
    }

    /**
     * Each branch also stores its result on the object through bindInternalObject; other object
     * types return null and store nothing.
     */
    public static Object resolve(BaseObject object, BaseVirtual.Size size, CaptionSegmentBuilder segmentBuilder, boolean inList, boolean ignoreHidden) {
        Object object1 = null;
        if (object instanceof CaptionLiteObject) {
            CaptionLiteObject object2 = (CaptionLiteObject) object;
            List<SEO> seos = SeoUtils.buildSeoList(object2, size);
            object2.bindInternalObject(seos);
            object1 = seos;
        } else if (object instanceof CaptionObject) {
            CaptionObject object2 = (CaptionObject) object;
            HashMap<String, List<SEO>> map = new HashMap<>();
            List<CaptionLiteObject> list = object2.getList();
            List<SEO> seoItems;
            for (CaptionLiteObject lite : list) {
                // Uses the same animated or segmented split and the same keyOf keys as
                // CaptionSeoBinder.bindObject, but in a plain HashMap, so iteration order need not
                // follow the lite list.
                if (lite.isAnimTypeByAnimationList()) {
                    seoItems = SeoUtils.buildSeoList(lite, size);
                } else {
                    seoItems = segmentBuilder.build(lite);
                }
                map.put(CaptionSeoBinder.keyOf(lite), seoItems);
            }
            object2.bindInternalObject(map);
            object1 = map;
        } else if (object instanceof CaptionExtObject) {
            CaptionExtObject ext = (CaptionExtObject) object;
            CaptionSeo seo = CaptionSeoFactory.create(ext, size, inList, ignoreHidden);
            // 对应的需要写入到场景中
            if (ext.getApplyScene() != null) {
                MGroup mGroup = ext.getApplyScene().getExtScene().getMGroup();
                new CaptionSeoGroupFiller().fill(mGroup, seo);
            }
            ext.bindInternalObject(seo);
            object1 = seo;
        }
        return object1;
    }

}

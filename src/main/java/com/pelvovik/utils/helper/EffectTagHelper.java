/*
 * Fills the EffectsTag carried by an ExtEffectInfo from the fields of an EffectFilterInfo.
 */
package com.pelvovik.utils.helper;

import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.EffectsTag;
import com.pelvovik.model.ExtEffectInfo;
import com.pelvovik.utils.Utils;

public class EffectTagHelper {

    private static final String TAG = "EffectTagHelper";



    /**
     * Reuses the existing tag and so keeps its id. When there is none, it creates one with an id
     * from Utils.getId. A null effectFilterInfo leaves info unchanged.
     */
    public static void initEffectTag(ExtEffectInfo info,EffectFilterInfo effectFilterInfo){
        if(effectFilterInfo==null) return;
        EffectsTag tag = (EffectsTag) info.getTag();
        if(tag==null){
            tag = new EffectsTag(effectFilterInfo.getFile(),effectFilterInfo.getName(),effectFilterInfo.getType(), Utils.getId());
        }
        tag.setEffectType(effectFilterInfo.getType());
        tag.setName(effectFilterInfo.getName());
        tag.setUrl(effectFilterInfo.getUrl());
        tag.setCategory(effectFilterInfo.getCategory());
        tag.setResourceId(effectFilterInfo.getResourceId());
        tag.setDataId(effectFilterInfo.getId());
        info.setTag(tag);
    }

    /**
     * Always replaces the tag with a new one under a new id. Category comes from the argument, and
     * duration is converted with Utils.s2ms. URL and effect type are not set separately.
     */
    public static void initEffectTag(ExtEffectInfo info,String category,EffectFilterInfo effectFilterInfo){
        EffectsTag tag = new EffectsTag(effectFilterInfo.getFile(),effectFilterInfo.getName(),effectFilterInfo.getType(), Utils.getId());
        tag.setCategory(category);
        tag.setResourceId(effectFilterInfo.getResourceId());
        tag.setDataId(effectFilterInfo.getId());
        tag.setDuration(Utils.s2ms(effectFilterInfo.getDuration()));
        info.setTag(tag);
    }

}

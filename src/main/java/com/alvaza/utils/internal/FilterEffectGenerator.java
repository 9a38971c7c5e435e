/*
 * Produces exactly one AnimationEffects spanning start..end in milliseconds. With a filter config,
 * key frames are split by FilterKeyFrameSegmenter over the length end - start; without key frames,
 * the config's single built params and id are used. Without a config, the stored effectId is used,
 * with params only when a cycle or uniform params exist. The effect then either applies to
 * everything (applyRange 1) or is linked to the media's bound visual and also registered on its
 * internal object.
 */
package com.alvaza.utils.internal;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.VisualFilterConfigKeyFrame;

import java.util.ArrayList;
import java.util.List;

class FilterEffectGenerator implements EffectHelper.EffectGenerator {
    private int effectId;
    private int cycle;
    private VisualFilterConfig filterConfig;
    @EffectApplyRange
    private int applyRange;
    private MediaObject mediaObject;
    private ArrayList<UniformParam> uniformParams;

    /**
     * Stores every argument by reference, so later changes to the uniform param list show up in
     * later generate calls.
     */
    public FilterEffectGenerator(int effectId, int cycle, VisualFilterConfig filterConfig, @EffectApplyRange int applyRange, MediaObject mediaObject, ArrayList<UniformParam> uniformParams) {
        this.effectId = effectId;
        this.cycle = cycle;
        this.filterConfig = filterConfig;
        this.applyRange = applyRange;
        this.mediaObject = mediaObject;
        this.uniformParams = uniformParams;
    }

    @Override
    public List<AnimationEffects> generate(float start, float end, EffectResourceStore resourceStore) {
        List<AnimationEffects> effectsList = new ArrayList<>();
        AnimationEffects filterEffect;

        if (null != filterConfig) {
            List<VisualFilterConfigKeyFrame> keyFrameList = filterConfig.getKeyFrames();
            if (null != keyFrameList && keyFrameList.size() != 0) {
                List<VisualM.EffectParams> paramList = FilterKeyFrameSegmenter.segment(keyFrameList, end - start, filterConfig);
                filterEffect = new AnimationEffects(paramList, (int) (start * 1000), (int) (end * 1000));
            } else {
                VisualM.EffectParams params = filterConfig.build();
                filterEffect = new AnimationEffects(params.id, params, (int) (start * 1000), (int) (end * 1000));
            }
        } else {
            // For example, cycle 0 with a null or empty uniform list yields a plain effect without
            // params.
            if (cycle > 0 || (uniformParams != null && uniformParams.size() > 0)) {
                VisualM.EffectParams params = new VisualM.EffectParams();
                params.setCycle(cycle);
                if (uniformParams != null && uniformParams.size() > 0) {
                    for (UniformParam param : uniformParams) {
                        // Each uniform param writes its values into the same shared params object,
                        // in list order.
                        param.build(params);
                    }
                }
                filterEffect = new AnimationEffects(this.effectId, params, (int) (start * 1000), (int) (end * 1000));
            } else {
                filterEffect = new AnimationEffects(this.effectId, (int) (start * 1000), (int) (end * 1000));
            }
        }
        // When the range is not 1 and the media or its bound visual is missing, the effect is
        // still returned but is neither linked nor registered.
        if (applyRange == 1) {
            filterEffect.setApplyToAll(true);
        } else {
            // 不作用于全部时，将滤镜绑定到所属媒体
            filterEffect.setApplyToAll(false);
            if (mediaObject != null) {
                if (mediaObject.getBindedImageObject() != null) {
                    filterEffect.setLinkedVisual((VisualM) mediaObject.getBindedImageObject());
                    // The effect is registered on the media's internal object as well as being
                    // returned in the list.
                    mediaObject.getInternalObj().addAnimation(filterEffect);
                }
            }
        }
        effectsList.add(filterEffect);
        return effectsList;
    }
}

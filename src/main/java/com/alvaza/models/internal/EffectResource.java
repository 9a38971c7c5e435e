/*
 * Holds one effect's settings: filter config and id, time span, type, apply range,
 * picture-in-picture media, uniform parameters and extra arguments. It passes data reads and
 * writes on to an EffectResourceStore when one is present. It is built either from an EffectInfo,
 * which then has this object bound back to it, or from explicit values, where a store given as the
 * first extra argument becomes the data store.
 */
package com.alvaza.models.internal;

import com.alvaza.annotation.EffectApplyRange;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Pip;
import com.alvaza.models.UniformParam;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 效果数据
 */
public final class EffectResource implements EffectResourceStore, Pip {
    private VisualFilterConfig filterConfig;
    /**
     * Stays -1 when an instance comes from the private constructor and is not set by copy.
     */
    private int filterId = -1;
    /**
     * The EffectInfo constructor fills this through MiscUtils.s2ms; the value constructor stores
     * it as given.
     */
    private int singleDuration = 0;
    private float timeStart;
    private float timeEnd;
    private EffectResourceStore resourceStore;
    private EffectType effectType;
    @EffectApplyRange
    private int applyRange = 1;
    private int id;
    private MediaObject pipMedia;
    private ArrayList<UniformParam> uniformParams;
    private Object[] extraArgs;
    /**
     * Transient and not carried over by copy, so a copy starts with no bound object.
     */
    private transient Object bindObject;

    private EffectResource() {

    }

    @EffectApplyRange
    public int getApplyRange() {
        return applyRange;
    }

    public int getSingleDuration() {
        return singleDuration;
    }

    public float getTimeStart() {
        return timeStart;
    }

    public ArrayList<UniformParam> getUniformParams() {
        return uniformParams;
    }

    public int getFilterId() {
        return filterId;
    }

    public float getTimeEnd() {
        return timeEnd;
    }

    public EffectType getEffectType() {
        return effectType;
    }

    public EffectResource copy() {
        // A shallow copy: the config, store, media, parameter list and argument array are shared
        // with the original, not duplicated.
        final EffectResource effectResource = new EffectResource();
        effectResource.id = id;
        effectResource.effectType = effectType;
        effectResource.filterConfig = filterConfig;
        effectResource.filterId = filterId;
        effectResource.singleDuration = singleDuration;
        effectResource.timeStart = timeStart;
        effectResource.timeEnd = timeEnd;
        effectResource.resourceStore = resourceStore;
        effectResource.extraArgs = extraArgs;
        effectResource.applyRange = applyRange;
        effectResource.pipMedia = pipMedia;
        effectResource.uniformParams = uniformParams;
        return effectResource;
    }

    @Override
    public Object getBindObject() {
        return bindObject;
    }

    @Override
    public Object getData() {
        // Returns null when no store was given.
        if (resourceStore != null)
            return resourceStore.getData();
        return null;
    }

    @Override
    public VisualM getInsertAtImp() {
        // Returns the bound object only when it is an AnimationEffects, and null otherwise.
        if (bindObject instanceof AnimationEffects) {
            return (VisualM) bindObject;
        }
        return null;
    }

    public MediaObject getPipMedia() {
        return pipMedia;
    }

    public Object[] getExtraArgs() {
        return extraArgs;
    }

    @Override
    public void setData(Object data) {
        // Does nothing when no store was given.
        if (resourceStore != null)
            resourceStore.setData(data);
    }

    public VisualFilterConfig getFilterConfig() {
        return filterConfig;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EffectResource{");
        sb.append("mEffectType=").append(effectType);
        sb.append(", nFilterId=").append(filterId);
        sb.append(", mTimeStart=").append(timeStart);
        sb.append(", mTimeEnd=").append(timeEnd);
        sb.append(", mResourceStore=").append(resourceStore);
        sb.append(", extraArgs=").append(Arrays.toString(extraArgs));
        sb.append('}');
        return sb.toString();
    }

    public EffectResource(EffectInfo effect) {
        filterId = effect.getFilterId();
        singleDuration = MiscUtils.s2ms(effect.getSingleDuration());
        filterConfig = effect.getFilterConfig();
        effectType = effect.getEffectType();
        timeStart = effect.getStartTime();
        timeEnd = effect.getEndTime();
        applyRange = effect.getApplyRange();
        pipMedia = effect.getPIPMediaobject();
        uniformParams = effect.getUniformParamList();
        // Binds this object back to the effect. This path sets no extra arguments and no store, so
        // getData returns null and setData does nothing.
        effect.bindInternalObject(this);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    public EffectResource(VisualFilterConfig filterConfig,
                          int filterId,
                          int singleDuration,
                          EffectType effectType,
                          float timeStart,
                          float timeEnd,
                          MediaObject pipMedia,
                          @EffectApplyRange int applyRange,
                          Object... args) {
        this.filterConfig = filterConfig;
        this.filterId = filterId;
        this.singleDuration = singleDuration;
        this.effectType = effectType;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.extraArgs = args;
        this.applyRange = applyRange;
        this.pipMedia = pipMedia;
        // Only the first argument can become the store; all arguments are still kept in extraArgs.
        if (null != args && args.length > 0) {
            if (null != args[0] && args[0] instanceof EffectResourceStore) {
                resourceStore = (EffectResourceStore) args[0];
            }
        }

    }

}

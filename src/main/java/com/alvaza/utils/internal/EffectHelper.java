/*
 * Turns an EffectResource into AnimationEffects, choosing between two paths by the resource's
 * filter id. When the id is not -1, a FilterEffectGenerator is built from the resource's filter
 * settings. Otherwise the generator registered for the resource's EffectType is looked up in a
 * static map, which is filled once in the static initializer. Both paths write the first generated
 * effect's id back onto the resource, and the filter path also binds that effect to it. The
 * prepare overloads wrap EffectInfo items in EffectResource objects and run the filter path on
 * each.
 */
package com.alvaza.utils.internal;

import android.graphics.Matrix;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.models.EffectType;
import com.alvaza.models.internal.EffectResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectHelper {

    /**
     * Shared by every caller; register is private and only called from the static block, so the
     * map is written only during class initialization and only read afterwards.
     */
    private static Map<EffectType, EffectGenerator> generators = new HashMap<EffectType, EffectGenerator>();
    static Matrix matrix = new Matrix();

    static {
        register(EffectType.AWAKENE, new MoveEffectBuilder());
        register(EffectType.HEARTBEAT, new HeartbeatEffectBuilder());
        register(EffectType.TREMBLE, new FadeEffectGenerator());
        register(EffectType.SPOTLIGHT, new AnimationEffectBuilder());
    }

    public interface EffectGenerator {
        /**
         * Callers pass the resource's start and end times after checking start < end, and pass the
         * resource itself as the store.
         */
        List<AnimationEffects> generate(float startTime, float endTime, EffectResourceStore store);
    }

    private static void register(EffectType effectType, EffectGenerator builder) {
        generators.put(effectType, builder);
    }

    /**
     * Returns null when the filter id is -1, when the time range is empty or reversed, or when the
     * generator returns no effects; only a non-null result changes the resource.
     */
    public static AnimationEffects applyEffect(EffectResource result){
        if(result.getFilterId() != -1){
            EffectGenerator effectGenerator = new FilterEffectGenerator(result.getFilterId(), result.getSingleDuration(),result.getFilterConfig(),result.getApplyRange(),result.getPipMedia(),result.getUniformParams());
            if (result.getTimeStart() < result.getTimeEnd()) {
                List<AnimationEffects> l = effectGenerator.generate((float) result.getTimeStart(),  result.getTimeEnd(),result);
                if(l.size() > 0){
                    AnimationEffects effect1 = l.get(0);
                    result.setId(effect1.getId());
                    result.setBindObject(effect1);
                    return effect1;
                }
            }
        }
        return null;
    }
    /**
     * Returns null only for a non-filter resource whose time range is empty or whose type has no
     * generator; the filter branch, also taken when the effect type is null, always returns a list
     * of size zero or one.
     */
    public static List<AnimationEffects> buildAnimations(EffectResource result) {
        if (result.getEffectType() != null && result.getFilterId() == -1) {
            EffectGenerator builder = generators.get(result.getEffectType());
            if (result.getTimeStart() < result.getTimeEnd() && builder != null) {
                List<AnimationEffects> l = builder.generate((float) result.getTimeStart(),  result.getTimeEnd(),result);
                // Registered generators must return a non-empty list here, because an empty one
                // makes get(0) throw IndexOutOfBoundsException.
                AnimationEffects effect = l.get(0);
                result.setId(effect.getId());
                return l;
            } else {
                return null;
            }
        }else{
            List<AnimationEffects> l = new ArrayList<AnimationEffects>();
            AnimationEffects e = applyEffect(result);
            if(e != null){
                l.add(e);
            }
            return l;
        }
    }

    public static void prepare(EffectInfo info) {
        EffectResource result = new EffectResource(info);
        applyEffect(result);
    }

    /**
     * Every item gets a resource in the bound list in input order, whether or not applyEffect
     * produced an effect for it; a null or empty input binds nothing.
     */
    public static void prepare(EffectMultiple info) {
        if (null != info && info.hasData()) {
            List<EffectResourceStore> effecList = new ArrayList<EffectResourceStore>();
            for (int i = 0; i < info.getList().size(); i++) {
                EffectInfo item = (EffectInfo) info.getList().get(i);
                EffectResource result = new EffectResource(item);
                applyEffect(result);
                effecList.add(result);
            }
            info.bindInternalObject(effecList);
        }
    }
}

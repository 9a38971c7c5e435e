/*
 * Fills start..end (multiplied by 1000 and truncated to int) with a repeating pattern, one step
 * every stepMs (500). Each step emits two effects over the first half-step only, clipped to the
 * end. The first is a fixed-id effect with a half-step fade time. The second is a decelerating
 * MOVE between the full unit rect and that rect scaled by 0.666 about its center. The scaled rect
 * is computed with the shared static EffectHelper.matrix, which is reset first because other code
 * also uses it.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 按固定步长生成一组组动效
 */
class FadeEffectGenerator implements EffectHelper.EffectGenerator {

    private int stepMs = 500;

    @Override
    public List<AnimationEffects> generate(float start, float end, EffectResourceStore resourceStore) {
        List<AnimationEffects> effectsList = new ArrayList<>();
        int startMs = (int) (start * 1000);
        int endMs = (int) (end * 1000);
        int effectStart;
        // For example, 0..1.2 s gives steps at 0, 500 and 1000 ms. The last step's half range is
        // min(1200, 1250) = 1200, and start >= end yields an empty list.
        while ((effectStart = startMs) < endMs) {
            AnimationEffects effect = new AnimationEffects(65551, effectStart, Math.min(endMs, effectStart + stepMs / 2));
            effect.setFadeTimes(stepMs / 2, 0);
            effectsList.add(effect);

            effect = new AnimationEffects(stepMs / 2, VisualM.AnimationType2.MOVE, effectStart, Math.min(endMs, effectStart + stepMs / 2));
            effect.setAnimType(VisualM.AnimationType2.MOVE, VisualM.Interpolator2.DECELERATE);
            RectF midEnd = new RectF(0, 0, 1.0f, 1.0f);
            RectF start2 = new RectF(midEnd);
            EffectHelper.matrix.reset();
            EffectHelper.matrix.setScale(0.666F, 0.666F, 0.5F, 0.5F);
            EffectHelper.matrix.mapRect(start2, midEnd);
            effect.setRects(midEnd, start2);
            effectsList.add(effect);
            startMs = (int) (stepMs + effectStart);
        }
        return effectsList;
    }
}

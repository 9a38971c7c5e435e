/*
 * Builds a move animation for the span from..to given in seconds. It adds one STATIC effect
 * covering the whole span, then a MOVE effect starting every step milliseconds. Each move lasts
 * half a step and shrinks the unit rect to 0.666 about its centre.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

class MoveEffectBuilder implements EffectHelper.EffectGenerator {

    /**
     * Gap in ms between move starts; each move lasts step / 2 = 250 ms.
     */
    private int step = 500;

    public MoveEffectBuilder() {}

    @Override
    public List<AnimationEffects> generate(float from, float to, EffectResourceStore store) {
        List<AnimationEffects> list = new ArrayList<>();
        int end, start;
        // Seconds are truncated to milliseconds, so 1.2 becomes 1200.
        start = (int) (from * 1000);
        end = (int) (to * 1000);

        // add a static frame
        list.add(new AnimationEffects(VisualM.AnimationType2.STATIC, start, end));
        // For 0..1.2 s, moves start at 0, 500 and 1000, and Math.min cuts the last one to
        // 1000..1200.
        while (start < end) {

            AnimationEffects information = new AnimationEffects(step / 2,
                    VisualM.AnimationType2.MOVE, start, Math.min(end, start + step / 2));
            RectF src = new RectF(0, 0, 1, 1);
            RectF des = new RectF(src);
            // EffectHelper.matrix is shared static state, so it is reset before each use. The
            // mapped des rect spans about 0.167..0.833 on both axes.
            EffectHelper.matrix.reset();
            EffectHelper.matrix.setScale(0.666f, 0.666f, 0.5f, 0.5f);
            EffectHelper.matrix.mapRect(des, src);
            information.setRects(src, des);
            information.setTiming(0, step / 2, null);
            information.setCurve(100, 100, 20);
            list.add(information);

            start += step;
        }

        return list;
    }
}

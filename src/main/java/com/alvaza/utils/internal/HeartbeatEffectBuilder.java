/*
 * Builds a heartbeat animation over from..to (seconds). One static effect covers the whole span.
 * Then each 500 ms step adds a scale-out MOVE over its first quarter and a scale-back MOVE over
 * its second, both clipped to the end. The beat rectangle is computed once through the shared
 * EffectHelper.matrix, which is reset first so no earlier transform carries in.
 */
package com.alvaza.utils.internal;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectResourceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Heartbeat: over a static frame, every 500 ms step the picture beats out to 0.9 of the frame about
 * its centre in the first quarter and back in the second, clipped to the end.
 */
class HeartbeatEffectBuilder implements EffectHelper.EffectGenerator {

    private int step = 500;

    @Override
    public List<AnimationEffects> generate(float from, float to, EffectResourceStore store) {
        List<AnimationEffects> list = new ArrayList<>();
        int start = (int) (from * 1000);
        int end = (int) (to * 1000);
        list.add(new AnimationEffects(VisualM.AnimationType2.STATIC, start, end));
        RectF full = new RectF(0, 0, 1, 1);
        RectF beat = new RectF();
        EffectHelper.matrix.reset();
        // Scaling by 0.9 about (0.5, 0.5) maps the unit rect to 0.05..0.95 on both axes.
        EffectHelper.matrix.setScale(0.9f, 0.9f, 0.5f, 0.5f);
        EffectHelper.matrix.mapRect(beat, full);
        // With a 500 ms step this is 125 ms; the last two quarters of each step hold the full
        // frame.
        int quarter = step / 4;
        for (; start < end; start += step) {
            AnimationEffects out = new AnimationEffects(quarter, VisualM.AnimationType2.MOVE, start, Math.min(end, start + quarter));
            out.setRects(full, beat);
            out.setTiming(0, quarter, null);
            list.add(out);
            // Example: for 0 to 1.3 s, the step at 1000 beats out over 1000..1125 and back over
            // 1125..1250. For an end of 1100, the out beat is cut to 1000..1100 and no back beat
            // is added.
            if (start + quarter < end) {
                AnimationEffects back = new AnimationEffects(quarter, VisualM.AnimationType2.MOVE, start + quarter, Math.min(end, start + 2 * quarter));
                back.setRects(beat, full);
                back.setTiming(0, quarter, null);
                list.add(back);
            }
        }
        return list;
    }
}

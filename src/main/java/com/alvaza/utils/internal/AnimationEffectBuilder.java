/*
 * Builds a list of alternating effect segments covering start to end, both converted to
 * milliseconds. Each round adds a stepLength segment with code 0, then a gapLength segment
 * carrying the next code from a short array and fading in and out over half the gap each. The
 * codes come from the resource store's data when it holds a short array; otherwise random codes
 * are made and written back to the store, so a later call with the same store reuses them. Time
 * left once the codes run out becomes one closing code-0 segment.
 */
package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.EffectResourceStore;
import com.alvaza.utils.internal.EffectHelper.EffectGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class AnimationEffectBuilder implements EffectGenerator {

    private int stepLength = 100;

    private int gapLength = 200;

    private static Random random;


    public AnimationEffectBuilder() {
        random = new Random();
    }


    @Override
    public List<AnimationEffects> generate(float start, float end, EffectResourceStore resourceStore) {
        List<AnimationEffects> out = new ArrayList<>();

        int endMs = (int) (end * 1000);
        int startMs = (int) (start * 1000);
        int length = endMs - startMs;

        short[] shorts = null;
        // A failed read or a failed cast of the store's data falls back to generating fresh codes.
        try {
            if (resourceStore != null) {
                shorts = (short[]) resourceStore.getData();
            }
        } catch (Exception e) {
            shorts = null;
        }

        if (shorts == null) {

            // One code per full step-plus-gap round: start 0 and end 1.0 give length 1000 and 1000
            // / 300 = 3 codes; anything under 300 ms yields no codes and an empty list.
            int num = length / (stepLength + gapLength);

            if (0 >= num) {
                return out;
            }

            shorts = new short[num];
            for (int i = 0; i < shorts.length; i++) {
                shorts[i] = randomCode();
            }
            if (resourceStore != null)
                resourceStore.setData(shorts);
        }


        int i = 0;
        // With 3 codes over 0..1000: step 0-100, gap 100-300, step 300-400, gap 400-600, step
        // 600-700, gap 700-900, then the tail 900-1000 is added below. Every end is clipped to
        // endMs by Math.min.
        while (i < shorts.length && startMs < endMs) {

            out.add(new AnimationEffects(65552, 0,
                    startMs, Math.min(stepLength + startMs, endMs)));

            startMs += stepLength;
            if (startMs < endMs) {
                AnimationEffects f = new AnimationEffects(65552, shorts[i],
                        startMs, Math.min(gapLength + startMs, endMs));
                f.setFadeTimes(gapLength / 2, gapLength / 2);
                out.add(f);
                startMs += gapLength;
            }
            i++;
        }

        if (shorts.length > 0 && startMs < endMs) {
            out.add(new AnimationEffects(65552, 0,
                    startMs, endMs));
        }
        return out;
    }

    /**
     * Returns a random code in 1..31; 0 is excluded.
     */
    private short randomCode() {
        short a;
        do {
            // nextInt(32) yields 0..31, so the loop only repeats when it draws 0.
            a = (short) random.nextInt(32);

        } while (a == 0);
        return a;
    }
}

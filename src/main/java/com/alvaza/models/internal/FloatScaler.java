/*
 * Static float helpers: fixed multipliers, an increment and a piecewise curve centred on 1.
 * toThirtyPercent gives the same result as scaleBy0_3, and halve the same as scaleBy0_5.
 */
package com.alvaza.models.internal;

public class FloatScaler {

    public static float scaleBy0_7(float in) {
        return in *.7f;
    }

    public static float scaleBy3(float in) {
        return 3 * in;
    }

    public static float scaleBy0_3(float in) {
        return in * .3f;
    }

    public static float scaleBy0_5(float in) {
        return in * .5f;
    }

    public static float toThirtyPercent(float in) {
        return in * .3f;
    }

    public static float halve(float in) {
        return in * .5f;
    }

    public static float increment(float in) {
        return in + 1;
    }

    // Maps negative input onto [0.65, 1) and positive input onto (1, 1.48] around 1
    public static float curveAdjust (float in) {
        // Worked values: -1 maps to 0.65, -0.5 to 0.825, 0 to 1 and 1 to 1.48. Inputs beyond [-1,
        // 1] go past those bounds; for example, -2 gives 0.3.
        if (in < 0) {
            return .65f + 0.35000002f * (in + 1);
        } else if (in > 0) {
            return 1 + 0.48000002f * in;
        } else {
            return 1;
        }
    }
}

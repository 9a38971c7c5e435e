/*
 * Scales seven hue-range rectangles, red through magenta, by per-hue constants and stores each
 * under its Hue_ key in the effect parameters. Each helper builds a new RectF from the input's
 * left, top and right, ignores its bottom and sets bottom to 0. The second overload sends an extra
 * rect per hue through the same scaling as a second value under the same key.
 */
package com.alvaza.utils.internal.filter;

import android.graphics.RectF;

import com.alvaza.internal.editor.modal.VisualM;

public class HueRangeConfig {

    /**
     * Blue, unlike the others, is offset as well as scaled: a rect with left, top and right of 1
     * becomes (0.05, 1.6, 1.28, 0).
     */
    private static RectF blueRange(RectF rect) {
        return new RectF(
                rect.left * 0.05f,
                1f + rect.top * 0.6f,
                1f + rect.right * 0.28f,
                0f
        );
    }

    /**
     * Example: left, top and right of 1 become (47, 65, 65, 0); a null rect throws
     * NullPointerException.
     */
    private static RectF redRange(RectF rect) {
        return new RectF(
                rect.left * 47f,
                rect.top * 65f,
                rect.right * 65f,
                0f
        );
    }

    /**
     * Purple, green and magenta share a factor of 100 on all three sides.
     */
    private static RectF purpleRange(RectF rect) {
        return new RectF(
                rect.left * 100f,
                rect.top * 100f,
                rect.right * 100f,
                0f
        );
    }

    private static RectF greenRange(RectF rect) {
        return new RectF(
                rect.left * 100f,
                rect.top * 100f,
                rect.right * 100f,
                0f
        );
    }
    private static RectF magentaRange(RectF rect){
        return new RectF(
                rect.left * 100f,
                rect.top * 100f,
                rect.right * 100f,
                0f
        );
    }

    /**
     * Yellow reverses red's factors, so 1, 1, 1 becomes (65, 65, 47, 0).
     */
    private static RectF yellowRange(RectF rect) {
        return new RectF(
                rect.left * 65f,
                rect.top * 65f,
                rect.right * 47f,
                0f
        );
    }

    /**
     * Orange turns 1, 1, 1 into (52, 65, 65, 0).
     */
    private static RectF orangeRange(RectF rect) {
        return new RectF(
                rect.left * 52f,
                rect.top * 65f,
                rect.right * 65f,
                0f
        );
    }

    /**
     * Every rect must be non-null; the inputs are only read, and new rects are stored.
     */
    public static void applyHueRanges(
            VisualM.EffectParams filter,
            RectF red,
            RectF orange,
            RectF yellow,
            RectF green,
            RectF blue,
            RectF purple,
            RectF magenta
    ) {
        filter.putRectF("Hue_Red", redRange(red));
        filter.putRectF("Hue_Orange", orangeRange(orange));
        filter.putRectF("Hue_Yellow", yellowRange(yellow));
        filter.putRectF("Hue_Green", greenRange(green));
        filter.putRectF("Hue_Blue", blueRange(blue));
        filter.putRectF("Hue_Purple", purpleRange(purple));
        filter.putRectF("Hue_Magenta", magentaRange(magenta));
    }

    public static void applyHueRanges(
            VisualM.EffectParams filter,
            RectF red, RectF orange, RectF yellow, RectF green, RectF blue, RectF purple, RectF magenta,
            RectF redExt, RectF orangeExt, RectF yellowExt, RectF greenExt, RectF blueExt, RectF purpleExt, RectF magentaExt
    ) {
        filter.putRectF("Hue_Red", redRange(red), redRange(redExt));
        filter.putRectF("Hue_Orange", orangeRange(orange), orangeRange(orangeExt));
        filter.putRectF("Hue_Yellow", yellowRange(yellow), yellowRange(yellowExt));
        filter.putRectF("Hue_Green", greenRange(green), greenRange(greenExt));
        filter.putRectF("Hue_Blue", blueRange(blue), blueRange(blueExt));
        filter.putRectF("Hue_Purple", purpleRange(purple), purpleRange(purpleExt));
        filter.putRectF("Hue_Magenta", magentaRange(magenta), magentaRange(magentaExt));
    }
}

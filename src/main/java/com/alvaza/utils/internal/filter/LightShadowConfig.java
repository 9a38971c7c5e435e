package com.alvaza.utils.internal.filter;

import com.alvaza.internal.editor.modal.VisualM;

public class LightShadowConfig {

    /**
     * Sets each light/shadow key from a single value.
     */
    public static void applyLightShadow(VisualM.EffectParams effectParams, int lightMode, float lightAlpha, int shadowMode, float shadowAlpha) {
        effectParams.set("lightMode", lightMode);
        effectParams.set("tingeSptLightAlpha", lightAlpha);
        effectParams.set("shadowMode", shadowMode);
        effectParams.set("tingeSptShadowAlpha", shadowAlpha);
    }

    /**
     * Only the two alpha keys take a second value. The mode keys are set from lightMode and
     * shadowMode alone.
     */
    public static void applyLightShadow(VisualM.EffectParams effectParams, int lightMode, float lightAlpha, int shadowMode, float shadowAlpha, int lightModeExt, float lightAlphaExt, int shadowModeExt, float shadowAlphaExt) {
        effectParams.set("lightMode", lightMode);
        effectParams.set("tingeSptLightAlpha", lightAlpha, lightAlphaExt);
        effectParams.set("shadowMode", shadowMode);
        effectParams.set("tingeSptShadowAlpha", shadowAlpha, shadowAlphaExt);
    }
}

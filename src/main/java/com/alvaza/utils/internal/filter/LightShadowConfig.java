/*
 * Writes light and shadow blend modes and their alphas into effect parameters under four fixed
 * keys.
 */
package com.alvaza.utils.internal.filter;

import com.alvaza.internal.editor.modal.VisualM;

public class LightShadowConfig {

    public static void applyLightShadow(VisualM.EffectParams effectParams, int lightMode, float lightAlpha, int shadowMode, float shadowAlpha) {
        effectParams.putIntPair("lightMode", lightMode);
        effectParams.putFloat("tingeSptLightAlpha", lightAlpha);
        effectParams.putIntPair("shadowMode", shadowMode);
        effectParams.putFloat("tingeSptShadowAlpha", shadowAlpha);
    }

    /**
     * Each alpha key receives the Ext alpha as a second value beside the first alpha.
     */
    public static void applyLightShadow(VisualM.EffectParams effectParams, int lightMode, float lightAlpha, int shadowMode, float shadowAlpha, int lightModeExt, float lightAlphaExt, int shadowModeExt, float shadowAlphaExt) {
        effectParams.putIntPair("lightMode", lightMode);
        effectParams.putFloat("tingeSptLightAlpha", lightAlpha, lightAlphaExt);
        effectParams.putIntPair("shadowMode", shadowMode);
        effectParams.putFloat("tingeSptShadowAlpha", shadowAlpha, shadowAlphaExt);
    }
}

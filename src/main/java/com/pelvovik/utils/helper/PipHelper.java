/*
 * Gives the default picture-in-picture area as fractions of the container, sized to the canvas
 * aspect ratio with a 5% margin on the side that limits it.
 */
package com.pelvovik.utils.helper;

import android.graphics.RectF;
import android.view.ViewGroup;

public class PipHelper {
    /**
     * 获取画中画默认展示区域
     *
     * @param parent      编辑区域的容器
     * @param ratioCanvas 画布比例 要以原始画布比例
     * @return rectF
     */
    public static RectF getDefaultShowRectF(ViewGroup parent, float ratioCanvas) {
        int parentW = parent.getWidth();
        int parentH = parent.getHeight();
        float ratioParent = parentW * 1.0f / parentH;
        // Example: a square container (ratio 1) with a 16:9 canvas takes the else branch, scale
        // 0.9 / 1.778 ≈ 0.506, giving 0.05, 0.247, 0.95, 0.753.
        if (ratioParent > ratioCanvas) {
            float scale = 0.9f * ratioCanvas / ratioParent;
            return new RectF((1 - scale) / 2, 0.05f, (1 + scale) / 2, 0.95f);
        } else {
            float scale = 0.9f / ratioCanvas * ratioParent;
            return new RectF(0.05f, (1 - scale) / 2, 0.95f, (1 + scale) / 2);
        }
    }
}

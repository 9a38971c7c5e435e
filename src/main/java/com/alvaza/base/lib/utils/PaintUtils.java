/*
 * Measures text drawn with a `Paint`: font box height and descent for vertical centering, and a
 * string's width as the sum of per-character widths, each rounded up.
 */
package com.alvaza.base.lib.utils;

import android.graphics.Paint;
import android.text.TextUtils;

/**
 * Paint 工具类
 */
public final class PaintUtils {

    /**
     * 获取最佳垂直居中的高
     */
    public static int[] getHeight(Paint p) {
        if (null == p)
            return new int[]{0, 0};
        int[] size = new int[2];
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Example: top -22.3 and bottom 5.8 give 28.1, so 29; descent 5.1 gives 6.
        float ftHeight = fontMetrics.bottom - fontMetrics.top;
        size[0] = (int) Math.ceil(ftHeight);
        size[1] = (int) Math.ceil(fontMetrics.descent);
        return size;
    }

    public static int getWidth(Paint p, String text) {
        int result = 0;
        if (null == p || TextUtils.isEmpty(text))
            return result;
        int textSize = text.length();
        float[] widths = new float[textSize];
        p.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i = 0; i < textSize; ++i) {
            // Rounding each character up can exceed the whole-string width: three characters of
            // 7.2 give 24, not 21.6.
            textWidth += (int) Math.ceil(widths[i]);
        }
        result = textWidth;
        return result;
    }
}

/*
 * Rewrites text for vertical layout by putting a line break between its characters.
 */
package com.pelvovik.utils;

/**
 * 文字处理
 */
public class StringUtils {

    /**
     * 竖排：每个字符一行
     */
    public static String char2VerChar(String text) {
        // Null text and single-character text are returned as they are.
        if (text == null || text.length() < 2) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            // Steps by code point so a surrogate pair stays on one line; for example, "ab" gives
            // "a\nb".
            int cp = text.codePointAt(i);
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.appendCodePoint(cp);
            i += Character.charCount(cp);
        }
        return builder.toString();
    }
}

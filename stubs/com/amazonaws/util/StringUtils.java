/*
 * Stand-in for the AWS SDK's com.amazonaws.util.StringUtils (the AWS Android SDK is not served
 * here): the member the app calls.
 */
package com.amazonaws.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}

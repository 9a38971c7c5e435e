/*
 * Stands in for the iCatch camera SDK (closed, native) class NativeValueExtractor: reads the value out of
 * what the SDK's native layer answers. Here an answer is the value itself.
 */
package com.evsalor.pancam.core.jni.extractor;

public class NativeValueExtractor {

    public static String extractNativeStringValue(String nativeValue) {
        return nativeValue;
    }

    public static boolean extractNativeBoolValue(String nativeValue) {
        return Boolean.parseBoolean(nativeValue);
    }
}

package com.dalrivio.lite.ae;

import android.util.Base64;

/**
 * Bytes as Base64 text (one line), as the image services take a picture.
 */
public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

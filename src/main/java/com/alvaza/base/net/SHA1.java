/*
 * Hashes text to a lower-case hex SHA-1 string.
 */
package com.alvaza.base.net;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SHA1 {
    /**
     * Lower-case hex SHA-1 of the UTF-8 text.
     */
    static String toSHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as "ff"
                // in two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrows the checked exception unchecked, so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }
}

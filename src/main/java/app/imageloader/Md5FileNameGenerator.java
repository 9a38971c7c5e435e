package app.imageloader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import diagnostics.ErrorLog;

import naming.CacheNameGenerator;

public class Md5FileNameGenerator implements CacheNameGenerator {

    @Override
    public String generateFileName(String imageUri) {
        // getBytes() uses the platform default charset. The name is the absolute MD5 value in base
        // 36, with variable length and no padding.
        byte[] md5 = md5(imageUri.getBytes());
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(36);
    }

    /**
     * Returns null when MD5 is unavailable.
     */
    public final byte[] md5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            ErrorLog.log(e);
        }
        return hash;
    }
}

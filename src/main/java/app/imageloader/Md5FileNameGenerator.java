/*
 * Names disk-cache files by the MD5 digest of the image URI, written in base 36.
 */
package app.imageloader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.L;

public class Md5FileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        byte[] md5 = md5(imageUri.getBytes());
        // The digest is read as a signed two's-complement number and made non-negative. For
        // example, bytes 0x01 0x00 give 256, which base 36 writes as "74" (7 × 36 + 4).
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(36);
    }

    public final byte[] md5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }
        return hash;
    }
}

/*
 * Builds an access token by encrypting a comma-separated record of app id, platform, package name,
 * current time and a fixed tag with an RSA public key, then returning the result as Base64.
 * Returns null when any input is missing or when key parsing or encryption throws.
 */
package com.alvaza.base.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class VEToken {
	/**
	 * 创建授权token
	 */
	public static String createToken(Context context, String appid,
			String appkey) {
		if (null == context || TextUtils.isEmpty(appid)
				|| TextUtils.isEmpty(appkey)) {
			return null;
		}
		long timestamp = System.currentTimeMillis();
		// Example: appid a, package p and time 1000 give a,android,p,1000,sdk.
		String data = String.format("%s,%s,%s,%d,%s", appid, "android",
				context.getPackageName(), timestamp, "sdk");
		String token = null;
		// appkey must be Base64 of an X.509-encoded RSA public key; Base64.decode throws
		// IllegalArgumentException on bad input, which the catch blocks below do not handle.
		byte[] encodedKey = Base64.decode(appkey, Base64.DEFAULT);
		X509EncodedKeySpec spec = new X509EncodedKeySpec(encodedKey);
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					spec);
			// OAEP with SHA-256 leaves room for the key length in bytes minus 66, for example 190
			// bytes of data with a 2048-bit key.
			Cipher cipher = Cipher
					.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey, new SecureRandom());
			byte[] encryptByte = cipher.doFinal(data
					.getBytes(StandardCharsets.UTF_8));
			// DEFAULT breaks long output into lines, which the next line strips out.
			token = Base64.encodeToString(encryptByte,
					Base64.DEFAULT);
            token = token.replaceAll("\\s", ""); // remove whitespace and line breaks
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		return token;
	}
}

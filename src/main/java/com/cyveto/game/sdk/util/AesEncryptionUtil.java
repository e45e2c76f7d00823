/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, taking key and IV as UTF-8 strings, and
 * returns unwrapped Base64. Any failure, including a wrong key or IV length, is printed and
 * returned as null, so callers must check for null.
 */
package com.cyveto.game.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC加密，用于账号和密码的传输
 */
public class AesEncryptionUtil {

	/**
	 * 加密并返回Base64字符串，失败返回null
	 */
	public static String encrypt(String text, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(iv.getBytes("UTF-8")));
			// Padding always adds 1 to 16 bytes: a 5-byte input gives 16 bytes of ciphertext and
			// 24 Base64 characters.
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

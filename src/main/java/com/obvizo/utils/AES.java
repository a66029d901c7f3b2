/*
 * Static helpers that encrypt and decrypt UTF-8 text with AES in ECB mode with PKCS5 padding,
 * passing the ciphertext as Base64 text. Each call builds its own Cipher from the key's UTF-8
 * bytes, so the two methods share no state. decrypt reverses encrypt only when given the same key.
 */
package com.obvizo.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 与服务器约定的 AES 加解密：AES/ECB/PKCS5Padding，密钥为16字节字符串，密文为 Base64 文本
 */
public class AES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";

	/**
	 * 加密，返回 Base64 文本
	 */
	public static String encrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key's UTF-8 byte length must be 16, 24 or 32 for AES, or init throws. ASCII keys
		// give one byte per character.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(CHARSET), "AES"));
		// PKCS5 padding grows the data to the next multiple of 16 bytes and adds a whole block
		// when it already fits. So 5 bytes become 16 (24 Base64 characters) and 16 bytes become 32
		// (44 characters).
		byte[] out = cipher.doFinal(text.getBytes(CHARSET));
		// NO_WRAP keeps the Base64 on one line with no trailing newline.
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * 解密 Base64 密文
	 */
	public static String decrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(CHARSET), "AES"));
		// DEFAULT decoding accepts Base64 with or without line breaks. A wrong key or altered text
		// usually makes doFinal throw, and the exception propagates to the caller.
		byte[] out = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
		return new String(out, CHARSET);
	}
}

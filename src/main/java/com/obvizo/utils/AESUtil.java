/*
 * Encrypts text with AES under a key hashed from the password, and renders bytes as uppercase hex
 * so the ciphertext can be stored or sent as text.
 */
package com.obvizo.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：由口令的 MD5 得到128位密钥，AES/ECB/PKCS5Padding 加密，结果转十六进制文本
 */
public class AESUtil {

	/**
	 * 加密，失败时返回 null
	 */
	public static byte[] encrypt(String content, String password) {
		try {
			// MD5 always yields 16 bytes, so the key is 128-bit AES whatever the password length.
			byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(content.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 字节转十六进制(大写)
	 */
	public static String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			// Masking with 0xFF turns negative bytes into 0 to 255, and a one-digit result such as
			// "a" is padded to "0A".
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}
}

/*
 * Two stateless string-to-string helpers: an MD5 digest printed as lowercase hex, and DESede
 * encryption printed as Base64.
 */
package com.allator.security;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

	/**
	 * MD5 摘要，小写十六进制
	 */
	public static String MD5(String text, String charset) {
		try {
			// Charset.forName throws an unchecked exception for an unknown charset name; that
			// exception is not caught here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName(charset)));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so %02x prints
				// "ff". Small values get a leading zero, so the 16-byte digest always gives 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 3DES（DESede/ECB/PKCS5Padding）加密，Base64 输出；密钥取 UTF-8 字节补零或截断到 24 字节
	 */
	public static String encrypt3DES(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			// Arrays.copyOf pads or truncates to exactly 24 bytes. A 10-byte key gets 14 zero
			// bytes appended, and a 30-byte key keeps only its first 24 bytes.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

}

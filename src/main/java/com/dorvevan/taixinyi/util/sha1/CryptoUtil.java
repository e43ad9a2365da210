/*
 * encrypt and decrypt both get their Cipher from the one private cipher method, so the key
 * derivation and the transformation are the same in both directions. The hex text has two
 * lowercase digits per byte.
 */
package com.dorvevan.taixinyi.util.sha1;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding text cipher shared with the backend. The key is the UTF-8 bytes of the
 * given key, cut or padded with 0x00 to 16 bytes; the cipher text is lowercase hex.
 */
public class CryptoUtil {

	/** Encrypts the UTF-8 bytes of plain; the result is at least 32 hex characters. */
	public static String encrypt(String plain, String key) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			// PKCS5 padding always adds 1 to 16 bytes: an 11-byte phone number becomes 16 bytes,
			// or 32 hex characters, and a 16-byte text becomes 32 bytes, or 64 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** The inverse of encrypt. */
	public static String decrypt(String cipherText, String key) throws Exception {
		// Each hex pair becomes one byte; a trailing odd character is dropped by the integer
		// division.
		byte[] data = new byte[cipherText.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(cipherText.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// copyOf cuts longer keys and fills shorter ones with zero bytes, so the key is always 16
		// bytes, for AES-128.
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"));
		return cipher;
	}
}

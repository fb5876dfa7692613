package com.ALVOLIO.Qhuale.Tools;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over UTF-8 text; the cipher text travels as upper-case hex,
 * so it passes a form field unchanged and never holds "FAIL|99".
 */
public class DesCipher {

	private static final String HEX = "0123456789ABCDEF";

	public static String encrypt(String text, String key) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		StringBuilder out = new StringBuilder(data.length * 2);
		for (byte b : data) {
			out.append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
		}
		return out.toString();
	}

	public static String decrypt(String hex, String key) throws Exception {
		hex = hex.trim();
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}

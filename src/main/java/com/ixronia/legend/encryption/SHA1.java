package com.ixronia.legend.encryption;

import java.security.MessageDigest;

/**
 * SHA-1 digest of a string's UTF-8 bytes as 40 lower-case hex digits.
 */
public class SHA1 {

	public static String SHA(String origin) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] hash = md.digest(origin.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

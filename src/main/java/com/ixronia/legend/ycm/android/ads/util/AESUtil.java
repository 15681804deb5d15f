/*
 * Encrypts and decrypts with AES in ECB mode with PKCS7 padding, using the seed's bytes unchanged
 * as the key, and converts between bytes and uppercase hex. The String overloads wrap the byte
 * overloads: encrypt hands back hex and decrypt takes hex. The one-argument byte overloads use the
 * class's default seed. Crypto exceptions are caught, printed and turned into null, which toHex in
 * the string encrypt turns into an empty string.
 */
package com.ixronia.legend.ycm.android.ads.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

	public static final String TAG = "AESUtils";

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	public static byte[] toByte(String hexString) {
		// Integer division drops a trailing odd character. Each pair is parsed base 16, so "4A"
		// gives 74 and "FF" gives 255, which byteValue turns into -1. A non-hex pair throws
		// NumberFormatException.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		// The right shift keeps the sign, so both masks are needed: for byte -1, (-1 >> 4) & 0x0f
		// is 15, which gives "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	// The seed bytes are used directly as the AES key.
	private static byte[] getRawKey(byte[] seed) {
		return seed;
	}

	private static final String DEFAULTSEED_STRING = "AES_KEY_PLACEHOLDER_32_CHARS_XXX";

	public static String encrypt(String seed, String cleartext) {
		byte[] result = encrypt(seed.getBytes(), cleartext.getBytes());
		return toHex(result);
	}

	public static byte[] encrypt(byte[] clear) {
		return encrypt(DEFAULTSEED_STRING.getBytes(), clear);
	}

	public static byte[] encrypt(byte[] seed, byte[] clear) {
		byte[] result = null;
		try {
			result = doEncrypt(getRawKey(seed), clear);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static byte[] doEncrypt(byte[] key, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		// init throws InvalidKeyException unless the seed yields 16, 24 or 32 bytes, and getBytes
		// uses the platform default charset.
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// Padding fills whole 16-byte blocks, so 5 bytes of clear text give 16 bytes and 16 give
		// 32.
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	public static String decrypt(String seed, String encrypted) {
		String result = null;
		try {
			byte[] enc = toByte(encrypted);
			byte[] decrypted = AESUtil.decrypt(seed.getBytes(), enc);
			// If decryption fails, decrypted is null and new String throws NullPointerException,
			// which the catch below also turns into a null result.
			result = new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] decrypt(byte[] encrypted) {
		return decrypt(DEFAULTSEED_STRING.getBytes(), encrypted);
	}

	public static byte[] decrypt(byte[] seed, byte[] encrypted) {
		byte[] decrypted = null;
		try {
			decrypted = doDecrypt(getRawKey(seed), encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	private static byte[] doDecrypt(byte[] key, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		return cipher.doFinal(encrypted);
	}
}

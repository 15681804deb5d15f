/*
 * Sends encryption and decryption to the scheme named by DEFAULT_ENCRYPT_TYPE. That is AES, so
 * both calls end in AESUtil with its default seed, and a failure there comes back as null.
 */
package com.ixronia.legend.ycm.android.ads.util;

/**
 * @ClassName: EncryptUtil
 * @Description: 加密工具
 */
public class EncryptUtil {

	public static enum EncryptType {
		AZIP, AES
	}

	private static EncryptType DEFAULT_ENCRYPT_TYPE = EncryptType.AES;

	public static byte[] encrypt(byte[] in) {
		byte[] result = null;
		switch (DEFAULT_ENCRYPT_TYPE) {
		// AZIP does nothing, so with it selected both methods return null.
		case AZIP:
			break;

		case AES:
			result = AESUtil.encrypt(in);
			break;

		default:
			break;
		}

		return result;
	}

	public static byte[] decrypt(byte[] in) {
		byte[] result = null;
		switch (DEFAULT_ENCRYPT_TYPE) {
		case AZIP:
			break;

		case AES:
			result = AESUtil.decrypt(in);
			break;

		default:
			break;
		}

		return result;

	}
}

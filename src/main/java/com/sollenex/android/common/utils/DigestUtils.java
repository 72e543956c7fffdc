/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA1 and renders the digest as lowercase hexadecimal
 * through toHexString. If the algorithm or encoding is missing, the error is logged via LogUtils
 * and an empty string is returned.
 */
package com.sollenex.android.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密相关操作类
 */
public final class DigestUtils {

	/**
	 * MD5加密字符串
	 *
	 * @param v 待加密字符串
	 * @return md5加密后的字符串
	 */
	public static String md5(String v) {
		// Stays empty if hashing fails; a null v throws NullPointerException at getBytes, which is
		// not caught.
		String result = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(v.getBytes("UTF-8"));
			byte[] hash = md5.digest();
			// The 16 MD5 bytes give 32 hex characters.
			result = toHexString(hash);
		} catch (NoSuchAlgorithmException e) {
			LogUtils.logError("MD5", "MD5 NoSuchAlgorithmException");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			LogUtils.logError("MD5", "to md5 string not support UTF-8 to bytes");
			e1.printStackTrace();
		}
		return result;
	}
	
	/**
	 * SHA1加密字符串
	 *
	 * @param v 待加密字符串
	 * @return sha1加密后的字符串
	 */
	public static String sha1(String v) {
		String result = "";
		try {
			// Same steps as md5; the 20-byte SHA1 digest gives 40 hex characters.
			MessageDigest md5 = MessageDigest.getInstance("SHA1");
			md5.update(v.getBytes("UTF-8"));
			byte[] hash = md5.digest();
			result = toHexString(hash);
		} catch (NoSuchAlgorithmException e) {
			LogUtils.logError("MD5", "MD5 NoSuchAlgorithmException");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			LogUtils.logError("MD5", "to md5 string not support UTF-8 to bytes");
			e1.printStackTrace();
		}
		return result;
	}

    /**
     * 字节数组转换为字符串
     *
     * @param b 字节数组
     * @return 结果字符串
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < b.length; i++) {
            // The mask undoes sign extension: byte 0xA3 is -93, shifting gives -6, and & 0x0f
            // leaves 10.
            int high = b[i] >> 4 & 0x0f;
            int low = b[i] & 0x0f;
            // 10 to 15 map to 'a' to 'f' (97 is 'a') and 0 to 9 map to '0' to '9' by adding 48, so
            // 10 gives 'a' and 3 gives '3'.
            if (high > 9) {
                high = high - 10 + 97;
            } else {
                high = high + 48;
            }
            sb.append((char) (high));
            if (low > 9) {
                low = low - 10 + 97;
            } else {
                low = low + 48;
            }
            sb.append((char) (low));
        }
        return sb.toString();
    }
}

/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 and returns the digest as lowercase hex, two
 * characters per byte. Both public methods share the private hex encoder and return an empty
 * string when the algorithm or the UTF-8 encoding is unavailable.
 */
package com.sollenex.fund.djbasiclib.utils;

import com.sollenex.android.foundation.c.Logger2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes("UTF-8"));
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger2.d("MD5", "MD5 NoSuchAlgorithmException");
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            Logger2.d("MD5", "to md5 string not support UTF-8 to bytes");
            e.printStackTrace();
            return "";
        }
        // MD5 yields 16 bytes, so a successful result is 32 hex characters; the empty failure
        // value is therefore distinguishable by length.
        return toHexString(hash);
    }

    public static String sha1(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(string.getBytes("UTF-8"));
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger2.d("MD5", "MD5 NoSuchAlgorithmException");
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            Logger2.d("MD5", "to md5 string not support UTF-8 to bytes");
            e.printStackTrace();
            return "";
        }
        // SHA-1 yields 20 bytes, giving a 40-character hex string.
        return toHexString(hash);
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        int value;
        int hi;
        int lo;
        for (int i = 0; i < bytes.length; ++i) {
            // Java bytes are signed, so the mask after the shift strips the sign bits: byte 0xAB
            // is -85, (-85 >> 4) & 0x0F = 10 -> 'a', and -85 & 0x0F = 11 -> 'b'.
            value = bytes[i];
            hi = (value >> 4) & 0x0F;
            lo = value & 0x0F;
            // Nibbles 10 to 15 map to 'a' to 'f' and 0 to 9 map to '0' to '9', so the output is
            // always lowercase.
            if (hi > 9)
                hi = ('a' + (hi - 10));
            else
                hi += '0';
            builder.append((char) hi);

            if (lo > 9)
                lo = ('a' + (lo - 10));
            else
                lo += '0';
            builder.append((char) lo);
        }
        return builder.toString();
    }
}

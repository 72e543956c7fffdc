package com.sollenex.fund.commonlib.manager;

import com.sollenex.fund.AppEngine;
import com.sollenex.fund.djbasiclib.utils.cypher.Cipher;

import java.nio.charset.Charset;

/**
 * Turns the masked fields kept in the user database (names, phone, id card, card numbers, lock
 * pattern) into stored bytes and back, through the app's native cipher (libfundcipher).
 */
public final class TokenCodec {
    /**
     * Must be set before init() runs, because it is used for every conversion in this class.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static Cipher cipher;

    private TokenCodec() {
    }

    /**
     * Call once before any conversion. Until then cipher is null and every method below fails.
     * Being synchronized, concurrent first calls create only one Cipher.
     */
    public static synchronized void init() {
        if (cipher == null) {
            cipher = new Cipher();
        }
    }

    /**
     * Text to stored bytes.
     */
    public static byte[] decodeBytes(String text) {
        byte[] input = text.getBytes(UTF8);
        byte[] output = new byte[input.length];
        cipher.encrypt(AppEngine.getContext(), input, output, 0, input.length);
        return output;
    }

    /**
     * Stored bytes back to text.
     */
    public static String decodeBytes(byte[] stored) {
        return encodeBytes(stored);
    }

    /**
     * Stored bytes back to text.
     */
    public static String encodeBytes(byte[] stored) {
        byte[] output = new byte[stored.length];
        cipher.decrypt(AppEngine.getContext(), stored, output, 0, stored.length);
        return new String(output, UTF8);
    }
}

/*
 * Exposes native encrypt and decrypt calls backed by a library loaded at class initialization. A
 * failed load is only printed, which leaves the native methods unlinked.
 */
package com.sollenex.fund.utils;

import android.content.Context;

public class Cipher {
    static {
        try {
            System.loadLibrary("snbcipher");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public native int encrypt(Context context, byte[] input, byte[] output, int offset, int len);

    public native int decrypt(Context context, byte[] input, byte[] output, int offset, int len);
}

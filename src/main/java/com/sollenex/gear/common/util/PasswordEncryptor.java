package com.sollenex.gear.common.util;

import com.sollenex.android.common.utils.DigestUtils;

/**
 * Passwords leave the app only in encrypted form (lowercase hex MD5).
 */
public final class PasswordEncryptor {

    private PasswordEncryptor() {
    }

    /**
     * The same input always gives the same 32-character hex string.
     */
    public static String encrypt(String password) {
        return DigestUtils.md5(password);
    }
}

package com.sollenex.fund.start;

import com.sollenex.fund.djbasiclib.utils.cypher.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native cipher (libfundcipher), which this host lacks: the account
 * fields AccountDaoHelper stores go through it after sign-in. A reversible byte mask, so stored
 * fields read back as they were written.
 */
@Implements(Cipher.class)
public class ShadowCipher {
    private static final int MASK = 0x5a;

    /**
     * Replaces Cipher's static initializer with nothing, so loading the class runs none of its own
     * setup.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int encrypt(Object owner, byte[] input, byte[] output, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            output[i] = (byte) (input[i] ^ MASK);
        }
        return length;
    }

    @Implementation
    protected int decrypt(Object owner, byte[] input, byte[] output, int offset, int length) {
        // XOR with the same mask twice restores a byte (0x41 ^ 0x5a = 0x1b, 0x1b ^ 0x5a = 0x41),
        // so decrypt is encrypt.
        return encrypt(owner, input, output, offset, length);
    }
}

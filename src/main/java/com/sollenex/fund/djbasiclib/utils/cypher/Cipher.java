/*
 * Binds encrypt and decrypt to native code in the fundcipher library, which the static block loads
 * when the class first initializes.
 */
package com.sollenex.fund.djbasiclib.utils.cypher;

public class Cipher {
    static {
        try {
            System.loadLibrary("fundcipher");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public native int decrypt(Object owner, byte[] input, byte[] output, int offset, int length);

    public native int encrypt(Object owner, byte[] input, byte[] output, int offset, int length);
}

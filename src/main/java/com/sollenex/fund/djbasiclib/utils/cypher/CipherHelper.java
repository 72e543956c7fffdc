/*
 * Singleton that holds one Cipher, whose creation loads the native library, plus a static helper
 * that renders bytes as lowercase hex.
 */
package com.sollenex.fund.djbasiclib.utils.cypher;

public final class CipherHelper {
    private static CipherHelper INSTANCE = new CipherHelper();
    private static String SECRET_KEY = "YOUR_CIPHER_KEY";
    static byte marker;
    static String encodingName = "utf-8";
    private Cipher cipher;

    private CipherHelper() {
        cipher = new Cipher();
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            // Masking with 255 maps a signed byte to 0..255, so -1 becomes 255 and prints as ff.
            int i = value & 255;
            // Values below 16 are padded so every byte takes two characters, e.g. 10 gives 0a.
            if (i < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
}

/*
 * Reverses TeaEncryptor: each 8-byte block is decrypted in place with 16 rounds, then the leading
 * padding is dropped, its length read from the first decrypted byte.
 */
package com.zalrino.message.crypto;

public final class TeaDecryptor {

    /**
     * data must be a multiple of 8 bytes and key at least 16 bytes, or an index goes out of range;
     * data is overwritten.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        final int DELTA = 0x9e3779b9;
        final int k[] = new int[4];
        int len = data.length;

        for (int i = 0, j = 0; i < 4; ++i) {
            k[i] = (key[j++] & 0xFF) << 24;
            k[i] |= (key[j++] & 0xFF) << 16;
            k[i] |= (key[j++] & 0xFF) << 8;
            k[i] |= (key[j++] & 0xFF);
        }

        for (int i = 0; i < len; i += 8) {
            int y = (data[i++] & 0xFF) << 24;
            y |= (data[i++] & 0xFF) << 16;
            y |= (data[i++] & 0xFF) << 8;
            y |= (data[i++] & 0xFF);

            int z = (data[i++] & 0xFF) << 24;
            z |= (data[i++] & 0xFF) << 16;
            z |= (data[i++] & 0xFF) << 8;
            z |= (data[i++] & 0xFF);

            // 16 times DELTA, wrapped to 32 bits, is the sum the encryptor ends with, so the
            // rounds run back in reverse order.
            int sum = 0xe3779b90;
            for (int ct = 0; ct < 16; ++ct) {
                z -= (y << 4) + k[2] ^ y + sum ^ (y >> 5) + k[3];
                y -= (z << 4) + k[0] ^ z + sum ^ (z >> 5) + k[1];
                sum -= DELTA;
            }

            // i is past the block here; writing backwards brings it back to the block start before
            // the loop adds 8.
            data[--i] = (byte) z;
            data[--i] = (byte) (z >> 8);
            data[--i] = (byte) (z >> 16);
            data[--i] = (byte) (z >> 24);
            data[--i] = (byte) y;
            data[--i] = (byte) (y >> 8);
            data[--i] = (byte) (y >> 16);
            data[--i] = (byte) (y >> 24);
        }
        // With a stored length of 3, bytes 0 to 2 are skipped.
        int zeroFillLen = data[0] & 0x0f;
        byte[] realData = new byte[data.length - zeroFillLen];
        System.arraycopy(data, zeroFillLen, realData, 0, realData.length);
        return realData;
    }

}

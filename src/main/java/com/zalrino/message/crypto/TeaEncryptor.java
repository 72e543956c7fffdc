/*
 * Pads the input to a multiple of 8 bytes, with the pad length in the first byte, then encrypts
 * each 8-byte block in place with 16 add, shift and xor rounds keyed by four big-endian ints taken
 * from a 16-byte key.
 */
package com.zalrino.message.crypto;

public final class TeaEncryptor {

    public static byte[] encrypt(byte[] data, byte[] key) {
        final int DELTA = 0x9e3779b9;
        final int k[] = new int[4];
        for (int i = 0, j = 0; i < 4; ++i) {
            k[i] = (key[j++] & 0xFF) << 24;
            k[i] |= (key[j++] & 0xFF) << 16;
            k[i] |= (key[j++] & 0xFF) << 8;
            k[i] |= (key[j++] & 0xFF);
        }
        // Always 1 to 8: 13 bytes give 3 pad bytes and a 16-byte buffer, while 16 bytes give a
        // whole extra block of 8.
        int zeroFillLen = 8 - (data.length & 7);
        byte[] tempBuf = new byte[data.length + zeroFillLen];
        // The low four bits are enough to hold 8, and TeaDecryptor reads them back to strip this
        // prefix.
        tempBuf[0] = (byte) (zeroFillLen & 0x0f);
        for (int i = 1; i < zeroFillLen; ++i) {
            // These filler bytes are never read back; decryption skips them.
            tempBuf[i] = (byte) ((int) (System.nanoTime()));
        }

        System.arraycopy(data, 0, tempBuf, zeroFillLen, data.length);

        for (int i = 0; i < tempBuf.length; i += 8) {
            int y = (tempBuf[i++] & 0xFF) << 24;
            y |= (tempBuf[i++] & 0xFF) << 16;
            y |= (tempBuf[i++] & 0xFF) << 8;
            y |= (tempBuf[i++] & 0xFF);

            int z = (tempBuf[i++] & 0xFF) << 24;
            z |= (tempBuf[i++] & 0xFF) << 16;
            z |= (tempBuf[i++] & 0xFF) << 8;
            z |= (tempBuf[i++] & 0xFF);

            int sum = 0;

            for (int ct = 0; ct < 16; ++ct) {
                // sum grows before each round and ends at 0xe3779b90, where decryption starts.
                sum += DELTA;
                y += (z << 4) + k[0] ^ z + sum ^ (z >> 5) + k[1];
                z += (y << 4) + k[2] ^ y + sum ^ (y >> 5) + k[3];
            }

            tempBuf[--i] = (byte) z;
            tempBuf[--i] = (byte) (z >> 8);
            tempBuf[--i] = (byte) (z >> 16);
            tempBuf[--i] = (byte) (z >> 24);
            tempBuf[--i] = (byte) y;
            tempBuf[--i] = (byte) (y >> 8);
            tempBuf[--i] = (byte) (y >> 16);
            tempBuf[--i] = (byte) (y >> 24);
        }

        return tempBuf;
    }

}

package com.zalrino.message.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TeaCipherTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void decryptReturnsWhatWasEncryptedForEveryPaddingLength() {
        // Lengths 0 to 17 reach every remainder of 8 at least twice, empty input included; the
        // output must be whole 8-byte blocks.
        for (int length = 0; length <= 17; length++) {
            byte[] plain = new byte[length];
            for (int i = 0; i < length; i++) {
                plain[i] = (byte) (i * 31 + 7);
            }
            byte[] sealed = TeaEncryptor.encrypt(plain, KEY);
            assertEquals(0, sealed.length % 8);
            assertArrayEquals(plain, TeaDecryptor.decrypt(sealed, KEY));
        }
    }
}

/*
 * Encrypts data of any length with RSA/ECB/PKCS1Padding by cutting it into chunks that fit one RSA
 * block and concatenating the ciphertexts. lenMod is the key modulus in bits, and each chunk holds
 * at most lenMod/8-11 bytes because PKCS#1 v1.5 padding takes 11. With a 1024-bit key, 300 bytes
 * split into 117+117+66 and give 3×128 = 384 bytes. Empty input returns an empty array.
 */
package com.zalrino.message.crypto;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaCipher {

    public static byte[] encrypt(byte[] data, Key key, int lenMod) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int maxEncryptBlockSize = lenMod / 8 - 11;
        int n = 0;
        for (int pos = 0; (data.length - pos) > 0; pos = n * maxEncryptBlockSize) {
            int len = Math.min(data.length - pos, maxEncryptBlockSize);
            byte[] tmp = cipher.doFinal(data, pos, len);
            out.write(tmp, 0, tmp.length);
            n++;
        }
        return out.toByteArray();
    }
}

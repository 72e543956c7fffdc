/*
 * Parses X.509-encoded bytes into an RSA public Key through KeyFactory. Malformed bytes raise
 * InvalidKeySpecException.
 */
package com.zalrino.message.crypto;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public abstract class RsaKeys {

    public static Key parsePublicKey(byte[] data) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(data));
    }

}

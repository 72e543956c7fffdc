/*
 * Contract for turning bytes into a String, allowed to signal undecodable input with
 * CharacterCodingException.
 */
package com.sollenex.fund.djbasiclib.utils.encoding;

import java.nio.charset.CharacterCodingException;

public interface Decoder {
    String decode(byte[] bytes) throws CharacterCodingException;
}

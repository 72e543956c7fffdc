package com.sollenex.fund.djbasiclib.utils.encoding;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes bytes with one charset, failing on bytes that are not valid in it.
 */
public final class CharsetStringDecoder implements Decoder {
    private final Charset charset;
    /**
     * Stored as given; nothing checks it against charset.
     */
    final boolean isUtf8;

    public CharsetStringDecoder(Charset charset, boolean isUtf8) {
        this.charset = charset;
        this.isUtf8 = isUtf8;
    }

    @Override
    public String decode(byte[] bytes) throws CharacterCodingException {
        // A fresh decoder per call, because CharsetDecoder keeps state, so one instance can serve
        // several threads. REPORT makes bad input throw CharacterCodingException instead of
        // becoming replacement characters.
        return charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString();
    }
}

/*
 * Parses one fragment that starts at offset in a byte buffer. It checks the 12-byte minimum, the
 * version nibble, the declared size, the header length and the payload checksum. It then unpacks
 * the header flags and bit fields into a new Fragment that holds a copy of the payload.
 */
package com.zalrino.message.io.codec;

import com.zalrino.message.io.Fragment;
import com.zalrino.message.io.Protocol;

public class FragmentDecoder {
    // We should validate the fragment is valid.
    public static Fragment decode(byte[] bytes, int offset)
        throws CorruptedFragmentException, UnsupportedCodecException {
        if (offset < 0 || bytes.length - offset < 12) {
            throw new CorruptedFragmentException();
        } else if (((bytes[offset] >> 4) & 0xff) != 2) {
            throw new UnsupportedCodecException();
        } else {
            long size = Protocol.ofUnsignedInt(bytes, offset + 8);
            // The low nibble of byte 0 counts 4-byte words, so 3 gives the minimum 12-byte header
            // and 5 gives 20.
            int headerLength = (bytes[offset] & 0xf) * 4;
            // The size read at offset+8 covers header plus payload, and must fit in the buffer
            // past offset.
            if (bytes.length - offset < size || headerLength < 12 || size < headerLength) {
                throw new CorruptedFragmentException();
            } else {
                int bStart = offset + headerLength;
                int bLength = (int) (size - headerLength);
                // Byte 3 holds the checksum of the payload only, not of the header.
                if ((bytes[offset + 3] & 0xff) != Protocol.checksum(bytes, bStart, bLength)) {
                    throw new CorruptedFragmentException();
                } else {
                    Fragment fragment = new Fragment().setTimestamp(System.currentTimeMillis());
                    fragment.setEncrypted((bytes[offset + 1] & 0x80) > 0);
                    fragment.setCompressed((bytes[offset + 1] & 0x40) > 0);
                    fragment.setType((bytes[offset + 2] >> 4) & 0xf);
                    fragment.setAckrequired((bytes[offset + 2] & 0x8) > 0);
                    fragment.setEndpoint(bytes[offset + 2] & 0x7);
                    fragment.setSequence(Protocol.ofUnsignedInt(bytes, offset + 4));
                    byte[] payload = new byte[bLength];
                    System.arraycopy(bytes, bStart, payload, 0, bLength);
                    return fragment.setPayload(payload);
                }
            }
        }
    }
}

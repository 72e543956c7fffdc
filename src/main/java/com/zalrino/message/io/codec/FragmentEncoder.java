/*
 * Serializes a Fragment into one byte array: a fixed 12-byte header carrying version, flags, type,
 * endpoint, checksum, sequence and total length, followed by the raw payload.
 */
package com.zalrino.message.io.codec;

import com.zalrino.message.io.Fragment;
import com.zalrino.message.io.FragmentSupport;
import com.zalrino.message.io.Protocol;

/**
 * Makes bytes of fragment.
 */
public class FragmentEncoder {
    public static byte[] encode(Fragment fragment) {
        // The total size is the payload length plus the 12-byte header, so an empty payload gives
        // exactly 12 bytes.
        byte[] bytes = new byte[FragmentSupport.payloads(fragment) + 12];
        // version 2 in the high nibble, header length in 4-byte words in the low nibble
        bytes[0] = (byte) (2 << 4);
        bytes[0] |= ((12 / 4) & 0xf);
        // Bit 7 of byte 1 is the encrypted flag and bit 6 is the compressed flag.
        bytes[1] = (byte) (FragmentSupport.encrypted(fragment) << 7);
        bytes[1] |= (byte) (FragmentSupport.compressed(fragment) << 6);
        // Byte 2 packs the type in the high nibble, the ack-required flag in bit 3, and the
        // endpoint masked to its low three bits.
        bytes[2] = (byte) (fragment.getType() << 4);
        bytes[2] |= (byte) (FragmentSupport.ackrequired(fragment) << 3);
        bytes[2] |= (byte) (fragment.getEndpoint() & 0x7);
        Protocol.toUnsignedInt(bytes, 4, fragment.getSequence());
        // Offset 8 holds the whole array length, header included, which is the value a decoder
        // reads back and checks against 12.
        Protocol.toUnsignedInt(bytes, 8, bytes.length);
        if (FragmentSupport.payloads(fragment) <= 0) {
            // Without a payload the checksum byte stays zero.
            bytes[3] = 0;
        } else {
            byte[] payload = fragment.getPayload();
            bytes[3] = (byte) Protocol.checksum(payload, 0, payload.length);
            System.arraycopy(payload, 0, bytes, 12, payload.length);
        }
        return bytes;
    }
}

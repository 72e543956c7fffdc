package com.zalrino.messageplatform.protocol.codec;

import java.nio.charset.Charset;

/**
 * Writes packet fields in the form VarintInputStream reads them: big-endian ints and longs,
 * varints with the high groups first, strings and byte arrays behind a varint length, and bits
 * packed from the high end of a byte.
 */
public class PacketOutput extends BufferedOutput {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private int bitBuffer;
    private int bitCount;

    public final int length() {
        return getLogicalCount();
    }

    public final void writeByte(int value) {
        write(value & 0xff);
    }

    /**
     * Written as a varint, which is how the reader takes the format and action numbers.
     */
    public final void writeShort(int value) {
        writeVarint(value);
    }

    public final void writeInt(int value) {
        write((value >>> 24) & 0xff);
        write((value >>> 16) & 0xff);
        write((value >>> 8) & 0xff);
        write(value & 0xff);
    }

    public final void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public final void writeVarint(int value) {
        // Taken as unsigned, so a negative value always takes five groups.
        long v = value & 0xffffffffL;
        int groups = 1;
        while ((v >>> (7 * groups)) != 0) {
            groups++;
        }
        // High groups come first, with the top bit set on all but the last: 300 is written as 0x82
        // 0x2C.
        for (int i = groups - 1; i >= 0; i--) {
            int group = (int) ((v >>> (7 * i)) & 0x7f);
            write(i > 0 ? group | 0x80 : group);
        }
    }

    public final void writeByteArray(byte[] bytes) {
        writeVarint(bytes.length);
        write(bytes);
    }

    public final void writeString(String text) {
        writeByteArray(text == null ? new byte[0] : text.getBytes(UTF8));
    }

    public final void writeBit(boolean bit) {
        bitBuffer = (bitBuffer << 1) | (bit ? 1 : 0);
        bitCount++;
        // A full byte is written at once; a partial one waits for flushBits.
        if (bitCount == 8) {
            flushBits();
        }
    }

    /**
     * Writes pending bits as one byte, padded with zeros at the low end.
     */
    public final void flushBits() {
        if (bitCount > 0) {
            // Shifts the pending bits to the top of the byte: the three bits 101 become 0xA0.
            write((bitBuffer << (8 - bitCount)) & 0xff);
            bitBuffer = 0;
            bitCount = 0;
        }
    }
}

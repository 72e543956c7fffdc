/*
 * Reads the platform's binary format from a buffered stream: big-endian fixed-width numbers,
 * varints, length-prefixed strings and byte arrays, and single bits. Every read keeps bytesRead in
 * step with the bytes consumed, which MessageDecoder uses to measure records. End of input is
 * reported as an IOException instead of -1. readUnsignedShort, readInt, readVarint and readBytes
 * set bitCount to 0, and the reads built on them inherit this, so leftover bits of a partly used
 * byte are dropped.
 */
package com.zalrino.messageplatform.protocol.codec;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class VarintInputStream extends BufferedInputStream {
  private static final int CHUNK_SIZE = 8192;
  /**
   * bitBuffer holds the unread low bitCount bits of the byte currently being read bit by bit.
   */
  private int markedBytesRead, bitBuffer;
  public int bitCount, bytesRead;

  public VarintInputStream(final InputStream in) { super(in); }

  public final void readFully(final byte[] buf) throws IOException {
    int size = buf.length;
    int readSofar = 0;
    int n;

    while (size > 0) {
      n = read(buf, readSofar, size);
      if (n <= 0) {
        throw new IOException("EOF");
      }
      readSofar += n;
      size -= n;
    }
  }

  @Override public final int read() throws IOException {
    final int v = super.read();
    if (v == -1) throw new IOException("EOF");
    bytesRead += 1;
    return v;
  }

  @Override public final int read(final byte[] bs, final int off, final int len) throws IOException {
    final int v = super.read(bs, off, len);
    if (v == -1) throw new IOException("EOF");
    bytesRead += v;
    return v;
  }

  @Override public final synchronized long skip(final long n) throws IOException {
    final long v = super.skip(n);
    bytesRead += v;
    return v;
  }

  public final int readUnsignedByte() throws IOException {
    if (pos < count) {
      bytesRead += 1;
      return buf[pos++] & 0xFF;
    }
    // Falls back to read(), which throws at end of input; -1 comes back only when in is null. Bit
    // state is left as it is.
    return in != null ? read() : -1;
  }

  public final int readUnsignedShort() throws IOException {
    bitCount = 0;
    if ((count - pos) >= 2) {
      final int p0 = pos;
      final byte[] bs = buf;
      final int ch1 = 255 & bs[p0];
      final int p1 = p0 + 1;
      final int ch2 = 255 & bs[p1];
      final int value = (ch1 << 8) | ch2;
      pos += 2;
      bytesRead += 2;
      return value;
    }
    if (in == null) {
      throw new IOException("EOF");
    }
    // Java evaluates operands left to right, so the first byte read becomes the high byte; bytes
    // 0x01 0x02 give 258.
    return read() << 8 | read();
  }

  private long readUnsignedInt() throws IOException {
    // Masking keeps the value unsigned, so a low word of 0xFFFFFFFF does not sign-extend into the
    // high word in readLong.
    return (long) readInt() & 0xFFFFFFFFL;
  }

  public final int readInt() throws IOException {
    bitCount = 0;
    if ((count - pos) >= 4) {
      final int p0 = pos;
      final byte[] bs = buf;
      final int byte0 = (255 & bs[p0]) << 24;
      final int p1 = p0 + 1;
      final int byte1 = (255 & bs[p1]) << 16;
      final int p2 = p1 + 1;
      final int byte2 = (255 & bs[p2]) << 8;
      final int p3 = p2 + 1;
      final int ch4 = byte2 | byte1 | byte0 | (255 & bs[p3]);
      bytesRead += 4;
      pos += 4;
      return ch4;
    }
    if (in == null) {
      throw new IOException("EOF");
    }
    return read() << 24 | read() << 16 | read() << 8 | read();
  }

  public final long readLong() throws IOException {
    return (readUnsignedInt() << 32) | (readUnsignedInt() & 0xffffffffL);
  }

  public final boolean readBoolean() throws IOException {
    return readBit() != 0;
  }

  // takes the next bit from the current byte, most significant bit first
  private int readBit() throws IOException {
    int i = 1;
    int result = 0;
    if (bitCount == 0) {
      bitBuffer = readUnsignedByte();
      bitCount = 8;
    }

    i -= bitCount;
    while (i > 0) {
      result |= bitBuffer << i;
      i -= 8;
      bitBuffer = readUnsignedByte();
      bitCount = 8;
    }
    // Example: byte 0xA0 yields 1, 0, 1 on three calls, as bitCount drops from 8 to 5 and
    // bitBuffer keeps only the bits not yet returned.
    int bits = bitBuffer;
    bitCount = -i;
    bitBuffer = (255 >> (8 - bitCount)) & bits;
    return result | bits >> (0 - i);
  }

  public final double readDouble() throws IOException {
    return Double.longBitsToDouble(readLong());
  }

  @Override
  public final void mark(final int readlimit) {
    // Saving bytesRead keeps the counter consistent with the position that reset rewinds to.
    this.markedBytesRead = bytesRead;
    super.mark(readlimit);
  }

  @Override
  public final void reset() throws IOException {
    this.bytesRead = markedBytesRead;
    super.reset();
  }

  public final String readString() throws IOException {
    final int length = readVarint();
    final byte[] bytes = readExactly(length);
    return new String(bytes, 0, length, "UTF8").intern();
  }

  // reads length bytes, growing the result only as data actually arrives
  private byte[] readExactly(final int length) throws IOException {
    if (length < 0) {
      throw new ProtocolException("invalid length: " + length);
    }
    // Up to 8192 bytes fit one array; beyond that, a declared length the stream cannot supply ends
    // in an EOF error.
    if (length <= CHUNK_SIZE) {
      final byte[] bytes = new byte[length];
      readFully(bytes);
      return bytes;
    }
    final ByteArrayOutputStream out = new ByteArrayOutputStream(CHUNK_SIZE);
    final byte[] chunk = new byte[CHUNK_SIZE];
    int remain = length;
    while (remain > 0) {
      final int n = read(chunk, 0, Math.min(chunk.length, remain));
      if (n <= 0) {
        throw new IOException("EOF");
      }
      out.write(chunk, 0, n);
      remain -= n;
    }
    return out.toByteArray();
  }

  public final int readVarint() throws IOException {
    bitCount = 0;
    int ch = readUnsignedByte();
    // Seven bits per byte, most significant group first, with the top bit set on every byte but
    // the last: 0x81 0x00 gives 1, then 1 << 7 = 128.
    long value = ch & 0x7f;
    while (ch >>> 7 != 0) {
      ch = readUnsignedByte();
      value = value << 7 | ch & 0x7f;
    }
    // Only the low 32 bits of the accumulated value survive this cast.
    return (int) value;
  }

  public final byte[] readBytes() throws IOException {
    bitCount = 0;
    final int length = readVarint();
    return readExactly(length);
  }
}

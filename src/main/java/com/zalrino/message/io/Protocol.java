/*
 * Static helpers for the wire format: frame layout constants, a one-byte checksum, big-endian
 * fixed-width integer coding, and a variable-length integer code with seven data bits per byte.
 * Each encoder writes into a caller-supplied array at a given offset, so a target that is too
 * short throws ArrayIndexOutOfBoundsException.
 */
package com.zalrino.message.io;

import java.util.zip.CRC32;

/**
 * 协议处理
 *
 */
public final class Protocol {

	public static final int STANDARD_META_LENGTH = 12;
	
	public static final int META_LENGTH_UNIT = 4;

	public static final int PROTOCOL_VERSION = 2;

	public static final int MAX_FRAME_LENGTH = Integer.MAX_VALUE;

	public static final int LENGTH_FIELD_LENGTH = 4;

	public static final int LENGTH_FIELD_OFFSET = 8;

	public static int checksum(byte[] src, int offset, int length) {
		CRC32 crc32 = new CRC32();
		crc32.update(src, offset, length);
		// Only the low 8 bits of the CRC-32 are kept, so the result lies in 0 to 255.
		return (int) (crc32.getValue() & 0xFF);
	}

	public static long ofUnsignedInt(byte[] src, int offset) {
		// Reads four bytes big-endian; the final mask stops sign extension, so bytes FF FF FF FF
		// yield 4294967295 rather than -1.
		return ((src[offset++] & 0xFF) << 24 | (src[offset++] & 0xFF) << 16 | (src[offset++] & 0xFF) << 8
				| (src[offset++] & 0xFF)) & 0xFFFFFFFFL;
	}

	public static void toUnsignedInt(byte[] tar, int offset, long value) {
		tar[offset++] = (byte) (value >>> 24);
		tar[offset++] = (byte) (value >>> 16);
		tar[offset++] = (byte) (value >>> 8);
		tar[offset++] = (byte) (value);
	}

	public static void toLong(byte[] tar, int offset, long value) {
		tar[offset++] = (byte) (value >>> 56);
		tar[offset++] = (byte) (value >>> 48);
		tar[offset++] = (byte) (value >>> 40);
		tar[offset++] = (byte) (value >>> 32);
		tar[offset++] = (byte) (value >>> 24);
		tar[offset++] = (byte) (value >>> 16);
		tar[offset++] = (byte) (value >>> 8);
		tar[offset++] = (byte) (value);
	}

	public static long dynamic(byte[] src, int offset, int length) {
		long value = 0;
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			// Groups arrive most significant first, and a byte with its high bit clear ends the
			// value; length caps how many bytes are read, so 0x82 0x2C gives (2 << 7) | 44 = 300.
			value = (value << 7) | (src[i] & 0x7F);
			if (src[i] >>> 7 == 0)
				break;
		}

		return value;
	}

	public static int dynamic(byte[] tar, int offset, long value) {
		// Ten slots fit any long, since 64 bits need at most ten 7-bit groups.
		byte[] tmp = new byte[10];
		int idx = 0;

		// Groups are collected least significant first and written in reverse with the high bit
		// set: 300 yields groups 0x2C and 0x02, written as 0x82 0x2C.
		tmp[idx++] = (byte) value;
		value >>>= 7;
		while (value > 0) {
			tmp[idx++] = (byte) value;
			value >>>= 7;
		}

		for (int i = idx - 1; i >= 0; i--) {
			tar[offset++] = (byte) (tmp[i] | 0x80);
		}

		// Clears the continuation bit on the last byte so the decoder stops there.
		tar[offset - 1] &= 0x7f;

		return idx;
	}

	/**
	 * 返回字节数据二进制为1的个数
	 */
	public static int bits(byte b) {
		// Sums set bits in adjacent pairs, then nibbles, then halves; masking after each shift
		// discards the sign-extended bits of a negative byte, so 0xFF becomes 0xAA, then 0x44,
		// then 8.
		b = (byte) ((b & 0x55) + (b >>> 1 & 0x55));
		b = (byte) ((b & 0x33) + (b >>> 2 & 0x33));
		b = (byte) ((b & 0x0f) + (b >>> 4 & 0x0f));
		return b;
	}
}

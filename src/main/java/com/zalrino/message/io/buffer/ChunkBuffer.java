/*
 * A byte store tracked by a position and a remaining count, with bulk reads and writes against
 * byte arrays and access to its backing ByteBuffer or array.
 */
package com.zalrino.message.io.buffer;

import java.nio.ByteBuffer;

/**
 * 底层数据操作实现
 *
 */
public interface ChunkBuffer {

	int capacity();

	boolean isDirect();

	int position();

	ChunkBuffer position(int newPosition);

	int remaining();

	ChunkBuffer remaining(int remaining);

	ChunkBuffer clear();

	boolean hasArray();

	byte[] toArray();

	ByteBuffer toByteBuffer();

	int read(byte[] dst, int offset, int length);

	int write(byte[] src, int offset, int length);
}

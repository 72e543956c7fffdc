/*
 * Ring buffer over a fixed ByteBuffer in which position marks where the next write goes and
 * remaining counts free bytes. Unread data therefore starts at (position + remaining) % capacity
 * and runs up to position. write fills forward from position, splitting the copy at the array end,
 * and shrinks remaining. read drains from the data start and grows remaining by the same amount.
 * Neither method checks length against free or stored bytes, so callers must stay within them.
 */
package com.zalrino.message.io.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 循环操作实现
 * 
 */
public class CycleChunkBuffer implements ChunkBuffer {

	/**
	 * 当前位置
	 */
	private int position = 0;

	/**
	 * 数据剩余量
	 */
	private int remaining = -1;

	private final int capacity;

	/**
	 * Read, write and toByteBuffer each set this buffer's limit and position before use, so its
	 * own cursor carries nothing between calls.
	 */
	private final ByteBuffer byteBuffer;

	public CycleChunkBuffer(ByteBuffer byteBuffer) {
		this.capacity = byteBuffer.capacity();
		this.remaining = capacity;
		this.byteBuffer = byteBuffer;
	}

	@Override
	public ChunkBuffer position(int newPosition) {
		this.position = newPosition;
		return this;
	}

	@Override
	public int position() {
		return position;
	}

	@Override
	public ChunkBuffer remaining(int remaining) {
		this.remaining = remaining;
		return this;
	}

	@Override
	public int remaining() {
		return this.remaining;
	}

	@Override
	public int capacity() {
		return capacity;
	}

	@Override
	public ChunkBuffer clear() {
		// Resets to an empty ring, with all capacity free and writing starting at index 0.
		this.remaining = capacity;
		this.position = 0;
		((Buffer) byteBuffer).clear();
		return this;
	}

	@Override
	public boolean isDirect() {
		return byteBuffer.isDirect();
	}

	@Override
	public boolean hasArray() {
		return byteBuffer.hasArray();
	}

	@Override
	public byte[] toArray() {
		// Check hasArray first, since ByteBuffer.array throws when no accessible array backs the
		// buffer.
		return byteBuffer.array();
	}

	@Override
	public ByteBuffer toByteBuffer() {
		// Exposes the free space from the write position, cut at the array end: position 20,
		// remaining 30 and capacity 32 give limit 32, and the part that would wrap is left out.
		int lastCapacity = position + remaining;
		((Buffer) byteBuffer).limit(lastCapacity > capacity ? capacity : lastCapacity);
		((Buffer) byteBuffer).position(position);
		return byteBuffer;
	}

	@Override
	public int read(byte[] dst, int offset, int length) {
		// Data begins just past the free space: position 10, remaining 22 and capacity 32 put the
		// read start at 0.
		int tracePos = (position + remaining) % capacity;
		int lastSpace = capacity - tracePos;

		((Buffer) byteBuffer).limit(capacity);
		((Buffer) byteBuffer).position(tracePos);

		if (lastSpace >= length) {
			byteBuffer.get(dst, offset, length);
		} else {
			// Wraps by taking the bytes up to the array end, then the rest from index 0.
			byteBuffer.get(dst, offset, lastSpace);
			((Buffer) byteBuffer).position(0);
			byteBuffer.get(dst, offset + lastSpace, (length - lastSpace));
		}

		// Consumed bytes become free space again.
		remaining += length;
		return length;
	}

	@Override
	public int write(byte[] src, int offset, int length) {
		int lastCapacity = capacity - position;

		((Buffer) byteBuffer).limit(capacity);
		((Buffer) byteBuffer).position(position);

		// lastCapacity is the room before the array end; a longer write carries on at index 0.
		if (lastCapacity >= length) {
			byteBuffer.put(src, offset, length);
		} else {
			byteBuffer.put(src, offset, lastCapacity);
			((Buffer) byteBuffer).position(0);
			byteBuffer.put(src, offset + lastCapacity, (length - lastCapacity));
		}

		remaining -= length;
		// Position wraps modulo capacity, so writing 8 bytes at 28 in a 32-byte buffer ends at 4.
		position = (position + length) % capacity;
		return length;
	}

	@Override
	public String toString() {
		return "CycleChunkBuffer [position=" + position + ", remaining=" + remaining + ", capacity=" + capacity() + "]";
	}
}
